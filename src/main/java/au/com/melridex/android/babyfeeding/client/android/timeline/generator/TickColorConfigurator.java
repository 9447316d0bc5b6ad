/*
 * Supplies one colour int for each kind and side of record, plus one per general note category and
 * per medicine; tick factories receive it to colour the ticks they create.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.medicines.Medicine;

/**
 * The colour of each kind of tick.
 */
public interface TickColorConfigurator {

    int feed_left();

    int feed_right();

    int feed_bottle();

    int feed_solid();

    int sleep();

    int excretion_pee();

    int excretion_poo();

    int excretion_both();

    int excretion_dry();

    int pumping_left();

    int pumping_right();

    int pumping_both();

    int category(GeneralNotesCategoryType category);

    int medicine(Medicine medicine);
}
