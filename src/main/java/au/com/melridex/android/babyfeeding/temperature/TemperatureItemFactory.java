/*
 * Builds and fills the rows of the temperature list. createViewForItem inflates an empty row, and
 * injectDataForView fills a TemperatureItemViewHolder from one record. For each row it reads the
 * unit and skin from a fresh settings registry, so a change to the settings shows on the next
 * fill. bandOf maps a converted value to a band string resource, and MainTemperatureActivity also
 * uses it for the latest reading.
 */
package au.com.melridex.android.babyfeeding.temperature;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Builds the temperature rows: the reading in the chosen unit with its band in the band's colour,
 * the time and the note, whose dialog saves, edits or deletes the reading.
 */
public class TemperatureItemFactory {

    private final Activity activity;
    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
    /**
     * Used for the date part of the time text, relative to today; dateFormatter supplies the clock
     * part.
     */
    private final InternationalizableDateFormatter relativeDateFormatter;

    public TemperatureItemFactory(Activity activity) {
        this.activity = activity;
        relativeDateFormatter = new InternationalizableDateFormatter(activity);
    }

    public View createViewForItem() {
        // The row is inflated without a parent view.
        return activity.getLayoutInflater().inflate(R.layout.temperature_row, null);
    }

    public void injectDataForView(TemperatureItemViewHolder holder, TemperatureRecord record, boolean noteDialogEnabled) {
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(activity);
        SkinConfigFactory skin = registry.skin().f();
        // The row always shows the reading in the settings unit, whatever unit the reading was
        // saved in.
        TemperatureValue value = record.getTemperature().convertTo(registry.getTemperatureUnitType());
        holder.row.setBackgroundResource(skin.colorRow());
        holder.value.setTextAppearance(activity, skin.formLabel());
        holder.time.setTextAppearance(activity, skin.incidental());
        holder.value.setText(value.getLabel());
        holder.band.setText(bandOf(value));
        holder.band.setBackgroundColor(value.getColorCode());
        // The time text is the formatted clock time, a space, then the date relative to today.
        holder.time.setText(dateFormatter.formatTime(record.getRecordedTime(), activity) + " "
                + relativeDateFormatter.formatEnglishDateFromToday(record.getRecordedTime()));
        // The dialog entity is created for the note view and not kept. The flag passed in decides
        // whether the note opens its dialog.
        new EditTemperatureShortNoteDialogEntity(record, holder.note, activity, noteDialogEnabled) {
            @Override
            public void doDelete() {
                // The base deletion runs first. The whole screen is refreshed only when the host
                // is an AbstractApplicationActivity; any other activity is not refreshed here.
                super.doDelete();
                if (activity instanceof AbstractApplicationActivity) {
                    ((AbstractApplicationActivity) activity).fullRefreshSafely();
                }
            }
        };
    }

    /**
     * The checks run in order and the first one that holds wins. A value that passes none of them
     * falls through to the serious band.
     */
    static int bandOf(TemperatureValue value) {
        return value.isCold() ? R.string.temperature_band_cold
                : value.isNormal() ? R.string.temperature_band_normal
                : value.isWarming() ? R.string.temperature_band_warming
                : value.isAlert() ? R.string.temperature_band_alert
                : R.string.temperature_band_serious;
    }
}
