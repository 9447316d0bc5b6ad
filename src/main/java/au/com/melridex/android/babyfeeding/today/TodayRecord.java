package au.com.melridex.android.babyfeeding.today;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

/**
 * One record shown on the today screen and the timeline. Each kind of record is its own class,
 * since the timeline picks its tick factory by the exact class.
 */
public abstract class TodayRecord {

    public abstract Date getStartTime();

    protected abstract int getIconResource();

    protected abstract String getTitle(Context context);

    protected abstract String getDetails(Context context);

    /**
     * The layout of the record's row.
     */
    public int getViewId() {
        return R.layout.today_record_row;
    }

    public void injectData(View view) {
        Context context = view.getContext();
        ((ImageView) view.findViewById(R.id.today_record_icon)).setImageResource(getIconResource());
        ((TextView) view.findViewById(R.id.today_record_time)).setText(DateFormat.getTimeFormat(context).format(getStartTime()));
        ((TextView) view.findViewById(R.id.today_record_title)).setText(getTitle(context));
        ((TextView) view.findViewById(R.id.today_record_details)).setText(getDetails(context));
    }

    protected String duration(Context context, long milliseconds) {
        return new InternationalizableDateFormatter(context).formatForDuration(milliseconds);
    }
}
