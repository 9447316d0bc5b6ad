/*
 * Inflates journal rows and fills one from an entry: skin colours and text styles, the label from
 * labelOf, the duration of a timed entry, the start time with its day relative to today, and a
 * note dialog bound to the row's note view. labelOf is also used by the edit and timer screens.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Builds the journal rows: subcategory or category, the duration of a timed entry, the time and
 * the note, whose dialog saves, edits or deletes the entry.
 */
public class GeneralNotesItemFactory {

    private final Activity activity;
    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
    private final InternationalizableDateFormatter relativeDateFormatter;

    public GeneralNotesItemFactory(Activity activity) {
        this.activity = activity;
        relativeDateFormatter = new InternationalizableDateFormatter(activity);
    }

    public View createViewForItem() {
        return activity.getLayoutInflater().inflate(R.layout.general_notes_row, null);
    }

    /**
     * The list passes false as the second flag, which changes nothing here.
     */
    public void injectDataForView(GeneralNotesItemViewHolder holder, GeneralNote generalNote, boolean noteDialogEnabled, boolean unused) {
        // A registry is made on each fill, so the current skin applies to every row.
        SkinConfigFactory skin = new ApplicationPropertiesRegistryImpl(activity).skin().f();
        holder.row.setBackgroundResource(skin.colorRow());
        holder.category.setTextAppearance(activity, skin.formLabel());
        holder.duration.setTextAppearance(activity, skin.formLabel());
        holder.time.setTextAppearance(activity, skin.incidental());
        holder.category.setText(labelOf(activity, generalNote));
        // An untimed entry gets an empty duration, so a reused row drops the duration of the entry
        // it showed before.
        holder.duration.setText(generalNote.isUsesTimer() ? generalNote.getDurationString() : "");
        // Both parts go into the journal_row string, which decides their order and separator.
        holder.time.setText(activity.getString(R.string.journal_row, dateFormatter.formatTime(generalNote.getStartTime(), activity),
                relativeDateFormatter.formatEnglishDateFromToday(generalNote.getStartTime())));
        // The dialog object is not kept; only its delete behaviour is changed.
        new EditGeneralNotesShortNoteDialogEntity(generalNote, holder.note, activity, noteDialogEnabled) {
            @Override
            public void doDelete() {
                // After the dialog's own delete, the host screen gets a full refresh when it is an
                // application activity, which removes the deleted row.
                super.doDelete();
                if (activity instanceof AbstractApplicationActivity) {
                    ((AbstractApplicationActivity) activity).fullRefreshSafely();
                }
            }
        };
    }

    /**
     * The subcategory's label when the entry has one, else the category's.
     */
    static String labelOf(Context context, GeneralNote generalNote) {
        // Needs a category whenever the subcategory is null.
        return generalNote.getSubCategory() != null ? generalNote.getSubCategory().getLabel(context) : generalNote.getCategory().getLabel(context);
    }
}
