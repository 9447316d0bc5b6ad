/*
 * Fills the summary button for the latest temperature reading, showing its band label above the
 * age of its recorded time. When the band counts as important, the header is tinted with the
 * band's colour.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import au.com.melridex.android.babyfeeding.temperature.TemperatureRecord;

import java.util.Date;

public class TodaySummaryButtonTemperatureInitializer extends AbstractRecordSummaryButtonInitializer {

    private final TemperatureRecord record;

    public TodaySummaryButtonTemperatureInitializer(Activity activity, TemperatureRecord record) {
        super(activity);
        this.record = record;
    }

    @Override
    public TodaySummaryButtonType getButtonType() {
        return TodaySummaryButtonType.TEMPERATURE;
    }

    @Override
    protected Date getTime() {
        // Temperature records are timed by getRecordedTime, unlike the other records, which use a
        // start time.
        return record == null ? null : record.getRecordedTime();
    }

    @Override
    protected String getDescription() {
        return record == null ? null : record.getTemperature().getLabel();
    }

    /**
     * An important reading fills the header with its band's colour.
     */
    @Override
    public boolean fillTopHeaderWithBackgroundColor() {
        return record != null && record.getTemperature().isImportant();
    }

    @Override
    public Drawable headerBackgroundDrawable() {
        // fillTopHeaderWithBackgroundColor is false for a null record, so record is non-null
        // whenever the colour is read; otherwise no drawable is returned.
        return fillTopHeaderWithBackgroundColor() ? new ColorDrawable(record.getTemperature().getColorCode()) : null;
    }
}
