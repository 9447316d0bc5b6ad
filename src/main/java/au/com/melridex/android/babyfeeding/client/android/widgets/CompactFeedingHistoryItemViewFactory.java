/*
 * Inflates a compact feed row and fills a FeedingHistoryItemViewHolder from one FeedingHistory. It
 * applies skin styling, a description from describe and the start time with its relative day. Then
 * it shows either an in-progress label or the duration plus the time since the feed, and finally
 * adds an edit listener and a note dialog entity. A delete through the note refreshes the hosting
 * screen only when that screen is an AbstractApplicationActivity.
 */
package au.com.melridex.android.babyfeeding.client.android.widgets;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.BreastFeedingShortNoteDialogEntity;
import au.com.melridex.android.babyfeeding.client.android.listeners.EditFeedingHistoryItemListener;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistoryDetail;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * One line per feed: its kind (with the bottle's liquid and amount or the solids' amount), when it
 * started and how long ago, its duration, and the note, whose dialog saves, edits or deletes the
 * feed. A tap on the row opens the feed's edit screen.
 */
public class CompactFeedingHistoryItemViewFactory implements FeedingHistoryItemViewFactory {

    private final Activity activity;
    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
    /**
     * Built once from the activity and reused for every bind; the plain date formatter takes no
     * constructor argument.
     */
    private final InternationalizableDateFormatter internationalizableDateFormatter;

    public CompactFeedingHistoryItemViewFactory(Activity activity) {
        this.activity = activity;
        this.internationalizableDateFormatter = new InternationalizableDateFormatter(activity);
    }

    @Override
    public View createViewForItem() {
        return activity.getLayoutInflater().inflate(R.layout.feeding_history_item_compact, null);
    }

    @Override
    public void injectDataForView(FeedingHistoryItemViewHolder holder, FeedingHistory feedingHistory, boolean showTimeAgoUnits) {
        // The skin is read on every bind, so styling follows the current skin.
        SkinConfigFactory skin = new ApplicationPropertiesRegistryImpl(activity).skin().f();
        holder.row.setBackgroundResource(skin.colorRow());
        holder.time.setTextAppearance(activity, skin.incidental());
        holder.duration.setTextAppearance(activity, skin.formLabel());

        holder.type.setText(describe(feedingHistory));
        // The time text starts as the start time and relative day; finished feeds get the time
        // since appended.
        String time = dateFormatter.formatTime(feedingHistory.getStartTime(), activity) + " "
                + internationalizableDateFormatter.formatEnglishDateFromToday(feedingHistory.getStartTime());
        // An ongoing feed shows the in-progress label instead of a duration and gets no time-since
        // part.
        if (feedingHistory.isInProgress()) {
            holder.duration.setText(R.string.feeds_row_inProgress);
        } else {
            holder.duration.setText(internationalizableDateFormatter.formatForDuration(feedingHistory.getDurationInMilliseconds()));
            // The hours and minutes are the two format arguments, e.g. 2 and 15; showTimeAgoUnits
            // chooses the string with units over the plain one.
            long hours = feedingHistory.getHoursSinceThisFeed();
            long minutes = feedingHistory.getMinutesInHourSinceThisFeed();
            time += ", " + activity.getString(showTimeAgoUnits ? R.string.feeds_row_timeAgo_units : R.string.feeds_row_timeAgo, hours, minutes);
        }
        holder.time.setText(time);
        holder.row.setOnClickListener(new EditFeedingHistoryItemListener(activity, feedingHistory));

        // The entity is not stored. Its doDelete override adds a full refresh, and a host activity
        // of any other type is not refreshed.
        new BreastFeedingShortNoteDialogEntity(holder.note, true, activity, feedingHistory) {
            @Override
            public void doDelete() {
                super.doDelete();
                if (activity instanceof AbstractApplicationActivity) {
                    ((AbstractApplicationActivity) activity).fullRefreshSafely();
                }
            }
        };
    }

    private String describe(FeedingHistory feedingHistory) {
        // The feeding type's string resource starts the text; bottle and solids feeds then add
        // their amounts.
        String text = activity.getString(feedingHistory.getFeedingType().getResource());
        if (feedingHistory instanceof BottleFeedingHistory) {
            BottleFeedingHistoryDetail detail = ((BottleFeedingHistory) feedingHistory).getDetail();
            // The liquid label is added in parentheses only when a liquid type is set.
            if (detail.getBottleLiquidType() != null) {
                text += " (" + detail.getBottleLiquidType().getLabel(activity) + ")";
            }
            // METRIC shows the ml value and any other measurement type the displayable oz,
            // followed by the type's unit. With METRIC and 120 ml the text gains " 120 " and the
            // unit.
            text += " " + (detail.getBottleMeasurementType() == BottleMeasurementType.METRIC
                    ? detail.getMl() : detail.getOz().getDisplayableQuantity()) + " " + detail.getBottleMeasurementType().getUnit();
        } else if (feedingHistory instanceof SolidsFeedingHistory) {
            SolidsQuantity quantity = ((SolidsFeedingHistory) feedingHistory).getDetail().getQuantity();
            // Solids add the stored quantity and the measurement label, trimmed so no extra space
            // surrounds it.
            text += " " + quantity.getStorableQuantity() + " " + quantity.getMeasurementType().getLabel().trim();
        }
        return text;
    }
}
