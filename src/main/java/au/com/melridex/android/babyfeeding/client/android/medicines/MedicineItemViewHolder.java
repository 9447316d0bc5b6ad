/*
 * Looks up the medicine row's child views once, in the constructor, and keeps them in
 * package-private fields that MedicinesItemFactory fills. The row passed in must come from the
 * medicines_row layout, or the lookups return null.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The views of one medicine row.
 */
public class MedicineItemViewHolder {

    final View row;
    final View color;
    final ImageView image;
    final TextView name;
    final TextView summary;

    public MedicineItemViewHolder(View row) {
        this.row = row;
        color = row.findViewById(R.id.medicines_row_color);
        image = (ImageView) row.findViewById(R.id.medicines_row_image);
        name = (TextView) row.findViewById(R.id.medicines_row_name);
        summary = (TextView) row.findViewById(R.id.medicines_row_summary);
    }
}
