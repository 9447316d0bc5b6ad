/*
 * Looks up the four text views of a feed row once and keeps the row itself, so each bind sets text
 * without searching the layout again.
 */
package au.com.melridex.android.babyfeeding.client.android.widgets;

import android.view.View;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The views of one feed row.
 */
public class FeedingHistoryItemViewHolder {

    /**
     * The root is kept so binding can set its background and click listener.
     */
    final View row;
    final TextView type;
    final TextView time;
    final TextView duration;
    final TextView note;

    public FeedingHistoryItemViewHolder(View row) {
        this.row = row;
        type = (TextView) row.findViewById(R.id.feeding_history_item_type);
        time = (TextView) row.findViewById(R.id.feeding_history_item_time);
        duration = (TextView) row.findViewById(R.id.feeding_history_item_duration);
        note = (TextView) row.findViewById(R.id.feeding_history_item_note);
    }
}
