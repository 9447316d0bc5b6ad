/*
 * Looks up the views of one temperature_row once, so TemperatureItemFactory.injectDataForView can
 * fill the value, band, time and note without searching the row again.
 */
package au.com.melridex.android.babyfeeding.temperature;

import android.view.View;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The views of one temperature row.
 */
public class TemperatureItemViewHolder {

    /**
     * The fields are package-private and final; the factory reads them directly.
     */
    final View row;
    final TextView value;
    final TextView band;
    final TextView time;
    final TextView note;

    public TemperatureItemViewHolder(View row) {
        this.row = row;
        value = (TextView) row.findViewById(R.id.temperature_row_value);
        band = (TextView) row.findViewById(R.id.temperature_row_band);
        time = (TextView) row.findViewById(R.id.temperature_row_time);
        note = (TextView) row.findViewById(R.id.temperature_row_note);
    }
}
