/*
 * Summarises the most recent pumping entry on the wearable from a HandheldResponse. The
 * constructor copies three entries (time, quantity and side) out of the response's data map.
 * create builds the view through the shared generalConfigure using its own layout. The side then
 * picks a background colour resource and a matching text colour for both text fields. Finally, the
 * card is anchored to the bottom of its scroll view.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.screens;

import android.content.Context;
import android.graphics.Color;
import android.support.wearable.view.CardScrollView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.wearable.R;
import au.com.veltelor.android.babyfeeding.client.android.wearable.response.HandheldResponse;
import au.com.veltelor.android.babyfeeding.client.android.wearable.utils.GeneralListener;

public class WearableSummary_Pumpings_Last_Screen extends AbstractWearableSummaryScreen implements WearableSummaryScreen {

    private final String pumps_lastPumpAt;

    private final String pumps_lastQuantity;

    private final String lastType;

    public WearableSummary_Pumpings_Last_Screen(HandheldResponse response, GeneralListener resetAllScreensListener)
    {
        super(resetAllScreensListener, response);
        // A key absent from the decoded payload leaves the matching field null.
        pumps_lastPumpAt = response.getData().get("pumps_lastPumpAt");
        pumps_lastQuantity = response.getData().get("pumps_lastQuantity");
        lastType = response.getData().get("pumps_lastType");
    }

    @Override
    public View create(Context context) {

        View view = generalConfigure(context, R.layout.wearable_summary_pumpings_last_screen);

        // Dark grey text on the layout's own background is kept when the type is null or anything
        // other than the three sides; matching is exact and case-sensitive, so "left" falls to
        // this default.
        String colorString = "#333333";

        if (lastType != null) {
            if ("LEFT".equals(lastType)) {
                view.setBackgroundResource(R.color.wearable_pumpings_left);
                colorString = "#2f8bdd";
            } else if ("RIGHT".equals(lastType)) {
                view.setBackgroundResource(R.color.wearable_pumpings_right);
                colorString = "#a473d6";
            } else if ("LEFT_AND_RIGHT".equals(lastType)) {
                view.setBackgroundResource(R.color.wearable_pumpings_leftnright);
                colorString = "#404e71";
            }
        }

        // Despite their feed-style ids, the started and finished fields show the last pump time
        // and quantity, both in the side colour.
        TextView wearable_summary_feeds_last_event_screen_started = (TextView)view.findViewById(R.id.wearable_summary_feeds_last_event_screen_started);
        wearable_summary_feeds_last_event_screen_started.setText(pumps_lastPumpAt);
        wearable_summary_feeds_last_event_screen_started.setTextColor(Color.parseColor(colorString));

        TextView wearable_summary_feeds_last_event_screen_finished = (TextView)view.findViewById(R.id.wearable_summary_feeds_last_event_screen_finished);
        wearable_summary_feeds_last_event_screen_finished.setText(pumps_lastQuantity);
        wearable_summary_feeds_last_event_screen_finished.setTextColor(Color.parseColor(colorString));

        CardScrollView cardScrollerView = (CardScrollView)view.findViewById(R.id.card_scroll_view);
        // Anchors the card to the bottom of the scroll view's area instead of the top.
        cardScrollerView.setCardGravity(Gravity.BOTTOM);

        return view;
    }

}
