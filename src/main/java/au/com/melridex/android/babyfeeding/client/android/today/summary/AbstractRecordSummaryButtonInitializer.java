package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.reports.YAxisTimeFormatter;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * A button about the latest record of a kind: its title, what the record was and how long ago,
 * or "none yet" without one. A tap opens the kind's screen.
 */
abstract class AbstractRecordSummaryButtonInitializer extends AbstractTodaySummaryButtonInitializer {

    AbstractRecordSummaryButtonInitializer(Activity activity) {
        super(activity);
    }

    /**
     * When the record happened, or null without one.
     */
    protected abstract Date getTime();

    /**
     * What the record was, shown before its age; null for nothing.
     */
    protected String getDescription() {
        return null;
    }

    protected String getTitle() {
        return getActivity().getString(getButtonType().getTitleResource());
    }

    @Override
    public void initialize(View button) {
        TextView title = (TextView) button.findViewById(R.id.today_summary_button_title);
        TextView text = (TextView) button.findViewById(R.id.today_summary_button_text);
        title.setText(getTitle());
        text.setText(getText());
        configureTextViewColor(title);
        configureTextViewColor(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked();
            }
        });
    }

    protected void onClicked() {
        getActivity().startActivity(new Intent().setClassName(getActivity(), getButtonType().getScreen()));
    }

    private String getText() {
        Date time = getTime();
        if (time == null) {
            return getActivity().getString(R.string.today_summary_none);
        }
        String age;
        if (time.before(new DateTime().minusHours(MAX_TIMEFRAME_FOR_DAYS_AGO_TRUNCATION).toDate())) {
            age = TEXT_FOR_MAX_TIMEFRAME_AGO;
        } else {
            long minutes = Math.max(0, System.currentTimeMillis() - time.getTime()) / 60000L;
            age = getActivity().getString(R.string.today_summary_ago, new YAxisTimeFormatter(getActivity()).format(minutes));
        }
        String description = getDescription();
        return description == null ? age : description + "\n" + age;
    }
}
