/*
 * Looks up the five child views of a vaccination row once, so later binds can reuse these
 * references. markDone stays a plain View because binding only sets its visibility and click
 * listener.
 */
package au.com.melridex.android.babyfeeding.client.android.vaccinations;

import android.view.View;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The views of one vaccination row.
 */
public class VaccinationItemViewHolder {

    final View row;
    final TextView name;
    final TextView date;
    final TextView status;
    final View markDone;
    final TextView note;

    public VaccinationItemViewHolder(View row) {
        this.row = row;
        name = (TextView) row.findViewById(R.id.vaccinations_row_name);
        date = (TextView) row.findViewById(R.id.vaccinations_row_date);
        status = (TextView) row.findViewById(R.id.vaccinations_row_status);
        markDone = row.findViewById(R.id.vaccinations_row_mark_done);
        note = (TextView) row.findViewById(R.id.vaccinations_row_note);
    }
}
