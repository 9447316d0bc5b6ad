/*
 * Looks up the time, duration and note views of one sleep row once, from the row it is given, and
 * keeps them in fields beside the row. Whoever fills the row can then reuse them without searching
 * the view tree again.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings;

import android.view.View;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The views of one sleep row.
 */
public class SleepingsItemViewHolder {

  final View row;
  final TextView time;
  final TextView duration;
  final TextView note;

  public SleepingsItemViewHolder(View row) {
    this.row = row;
    time = (TextView) row.findViewById(R.id.sleepings_row_time);
    duration = (TextView) row.findViewById(R.id.sleepings_row_duration);
    note = (TextView) row.findViewById(R.id.sleepings_row_note);
  }
}
