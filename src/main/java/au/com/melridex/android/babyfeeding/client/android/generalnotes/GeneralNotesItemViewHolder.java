/*
 * Looks up the four text views of a journal row once, so filling the row later needs no view
 * search.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import android.view.View;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The views of one journal row.
 */
public class GeneralNotesItemViewHolder {

    /**
     * Kept so the factory can set the row background; the fields are package-private for that
     * factory.
     */
    final View row;
    final TextView category;
    final TextView duration;
    final TextView time;
    final TextView note;

    public GeneralNotesItemViewHolder(View row) {
        this.row = row;
        category = (TextView) row.findViewById(R.id.general_notes_row_category);
        duration = (TextView) row.findViewById(R.id.general_notes_row_duration);
        time = (TextView) row.findViewById(R.id.general_notes_row_time);
        note = (TextView) row.findViewById(R.id.general_notes_row_note);
    }
}
