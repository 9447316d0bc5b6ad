/*
 * Looks up the three text views of a diaper row once, so filling the row later needs no view
 * search.
 */
package au.com.melridex.android.babyfeeding.client.android.excretions;

import android.view.View;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The views of one diaper row.
 */
public class ExcretionItemViewHolder {

    /**
     * Kept so the factory can set the row background.
     */
    final View row;
    final TextView type;
    final TextView time;
    final TextView note;

    public ExcretionItemViewHolder(View row) {
        this.row = row;
        type = (TextView) row.findViewById(R.id.excretions_row_type);
        time = (TextView) row.findViewById(R.id.excretions_row_time);
        note = (TextView) row.findViewById(R.id.excretions_row_note);
    }
}
