/*
 * Looks up a pumping row's four text views once, so the row can be filled again without searching
 * its layout.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.view.View;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The views of one pumping row.
 */
public class PumpingItemViewHolder {

    /**
     * The row itself is kept so the factory can set its background from the skin.
     */
    final View row;
    final TextView side;
    final TextView quantity;
    final TextView time;
    final TextView note;

    public PumpingItemViewHolder(View row) {
        this.row = row;
        side = (TextView) row.findViewById(R.id.pumpings_row_side);
        quantity = (TextView) row.findViewById(R.id.pumpings_row_quantity);
        time = (TextView) row.findViewById(R.id.pumpings_row_time);
        note = (TextView) row.findViewById(R.id.pumpings_row_note);
    }
}
