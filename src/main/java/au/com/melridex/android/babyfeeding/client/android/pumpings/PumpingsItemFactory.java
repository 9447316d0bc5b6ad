/*
 * Inflates pumping rows and fills them from a PumpingRecord, styling each one with the current
 * skin. injectDataForView sets the side, quantity and time text, then attaches a note dialog
 * entity to the note view. A delete through that entity also refreshes the host screen when the
 * host is an application activity. The time text joins the clock time with a day relative to
 * today, and a timed pumping adds its duration.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Builds the pumping rows: side, quantity as recorded, time (and duration of a timed pumping) and
 * the note, whose dialog saves, edits or deletes the record.
 */
public class PumpingsItemFactory {

    private final Activity activity;
    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
    private final InternationalizableDateFormatter relativeDateFormatter;

    public PumpingsItemFactory(Activity activity) {
        this.activity = activity;
        relativeDateFormatter = new InternationalizableDateFormatter(activity);
    }

    public View createViewForItem() {
        // Inflated without a parent, so the row comes back unattached for the list to place.
        return activity.getLayoutInflater().inflate(R.layout.pumpings_row, null);
    }

    /**
     * The list passes false as the second flag, which changes nothing here.
     */
    public void injectDataForView(PumpingItemViewHolder holder, PumpingRecord record, boolean noteDialogEnabled, boolean unused) {
        // The skin is read again on each bind, so a skin change shows on the next bind without a
        // new factory.
        SkinConfigFactory skin = new ApplicationPropertiesRegistryImpl(activity).skin().f();
        holder.row.setBackgroundResource(skin.colorRow());
        holder.side.setTextAppearance(activity, skin.formLabel());
        holder.quantity.setTextAppearance(activity, skin.formLabel());
        holder.time.setTextAppearance(activity, skin.incidental());
        holder.side.setText(record.getPumpingSide().getLabelResource());
        holder.quantity.setText(record.getPumpingQuantity().getLabel());
        // The clock time and the day relative to today both come from the record's pumping time
        // and fill the pumpings_row string.
        String time = activity.getString(R.string.pumpings_row, dateFormatter.formatTime(record.getPumpingTime(), activity),
                relativeDateFormatter.formatEnglishDateFromToday(record.getPumpingTime()));
        // Only timer records wrap that text in pumpings_row_duration with their formatted length;
        // the others show it as is.
        holder.time.setText(record.isUsesTimer()
                ? activity.getString(R.string.pumpings_row_duration, time, relativeDateFormatter.formatForDuration(record.getDurationInMilliseconds()))
                : time);
        // Created for its effect on the note view; no reference to the entity is stored here.
        new EditPumpingsShortNoteDialogEntity(record, holder.note, activity, noteDialogEnabled) {
            @Override
            public void doDelete() {
                super.doDelete();
                // Other hosts get no refresh after a delete.
                if (activity instanceof AbstractApplicationActivity) {
                    ((AbstractApplicationActivity) activity).fullRefreshSafely();
                }
            }
        };
    }
}
