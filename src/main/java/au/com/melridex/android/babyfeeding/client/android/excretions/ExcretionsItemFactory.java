/*
 * Inflates diaper rows and fills one from a record: skin colours and text styles, the type label,
 * the time followed by its day relative to today, and a note dialog bound to the row's note view.
 */
package au.com.melridex.android.babyfeeding.client.android.excretions;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Builds the diaper rows: type, time and the note, whose dialog saves, edits or deletes the record.
 */
public class ExcretionsItemFactory {

    private final Activity activity;
    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
    private final InternationalizableDateFormatter relativeDateFormatter;

    public ExcretionsItemFactory(Activity activity) {
        this.activity = activity;
        relativeDateFormatter = new InternationalizableDateFormatter(activity);
    }

    public View createViewForItem() {
        return activity.getLayoutInflater().inflate(R.layout.excretions_row, null);
    }

    public void injectDataForView(ExcretionItemViewHolder holder, Excretion excretion, boolean noteDialogEnabled) {
        // A registry is made on each fill, so the current skin applies to every row as it is
        // filled.
        SkinConfigFactory skin = new ApplicationPropertiesRegistryImpl(activity).skin().f();
        // Background, styles and texts are all set on every fill, so a reused row keeps nothing
        // from the record it showed before.
        holder.row.setBackgroundResource(skin.colorRow());
        holder.type.setTextAppearance(activity, skin.formLabel());
        holder.time.setTextAppearance(activity, skin.incidental());
        holder.type.setText(excretion.getType().getResource());
        holder.time.setText(dateFormatter.formatTime(excretion.getExcretionTime(), activity) + " "
                + relativeDateFormatter.formatEnglishDateFromToday(excretion.getExcretionTime()));
        // The dialog object is not kept; only its delete behaviour is changed here.
        new EditExcretionsShortNoteDialogEntity(excretion, holder.note, activity, noteDialogEnabled) {
            @Override
            public void doDelete() {
                // After the dialog's own delete, the host screen gets a full refresh when it is an
                // application activity, which drops the deleted row from view.
                super.doDelete();
                if (activity instanceof AbstractApplicationActivity) {
                    ((AbstractApplicationActivity) activity).fullRefreshSafely();
                }
            }
        };
    }
}
