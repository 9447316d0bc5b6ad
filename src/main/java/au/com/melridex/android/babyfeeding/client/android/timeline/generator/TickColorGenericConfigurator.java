/*
 * Supplies one fixed colour per tick kind by parsing hex strings with Color.parseColor. Left and
 * right breast feeds share a colour, as do the four excretion kinds and the three pumping kinds.
 * The category and medicine arguments are ignored, so every general note gets one colour and every
 * medicine gets another.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import android.graphics.Color;

import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.medicines.Medicine;

/**
 * Has no fields, so one instance can be passed to any number of generator calls.
 */
public class TickColorGenericConfigurator implements TickColorConfigurator {

    @Override
    public int feed_left() {
        // The string is parsed again on each call, which yields the same int every time.
        return Color.parseColor("#2885C5");
    }

    @Override
    public int feed_right() {
        return Color.parseColor("#2885C5");
    }

    @Override
    public int feed_bottle() {
        return Color.parseColor("#ff9051");
    }

    @Override
    public int feed_solid() {
        return Color.parseColor("#37aa3f");
    }

    @Override
    public int sleep() {
        return Color.parseColor("#eee053");
    }

    @Override
    public int excretion_pee() {
        return Color.parseColor("#9a5745");
    }

    @Override
    public int excretion_poo() {
        return Color.parseColor("#9a5745");
    }

    @Override
    public int excretion_both() {
        return Color.parseColor("#9a5745");
    }

    @Override
    public int excretion_dry() {
        return Color.parseColor("#9a5745");
    }

    @Override
    public int pumping_left() {
        return Color.parseColor("#fea6e2");
    }

    @Override
    public int pumping_right() {
        return Color.parseColor("#fea6e2");
    }

    @Override
    public int pumping_both() {
        return Color.parseColor("#fea6e2");
    }

    @Override
    public int category(GeneralNotesCategoryType category) {
        return Color.parseColor("#B8F840");
    }

    @Override
    public int medicine(Medicine medicine) {
        return Color.parseColor("#ff514f");
    }
}
