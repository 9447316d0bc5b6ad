/*
 * Looks up the dose row's child views once, in the constructor, into package-private fields read
 * by MedicineRecordsItemFactory. The row must be inflated from the medicine_records_row layout, as
 * createViewForItem does, or the lookups return null. The note view is handed to the note dialog
 * entity rather than filled directly.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The views of one dose row.
 */
public class MedicineRecordItemViewHolder {

    final View row;
    final View color;
    final ImageView image;
    final TextView name;
    final TextView quantity;
    final TextView time;
    final TextView note;

    public MedicineRecordItemViewHolder(View row) {
        this.row = row;
        color = row.findViewById(R.id.medicine_records_row_color);
        image = (ImageView) row.findViewById(R.id.medicine_records_row_image);
        name = (TextView) row.findViewById(R.id.medicine_records_row_name);
        quantity = (TextView) row.findViewById(R.id.medicine_records_row_quantity);
        time = (TextView) row.findViewById(R.id.medicine_records_row_time);
        note = (TextView) row.findViewById(R.id.medicine_records_row_note);
    }
}
