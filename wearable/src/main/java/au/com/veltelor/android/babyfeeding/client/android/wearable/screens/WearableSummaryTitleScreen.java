/*
 * Builds the title page of the wearable summary: an inflated layout showing the given icon and
 * title, a refresh button and an arrow image. Tapping the refresh button calls the listener
 * supplied at construction, and what a reset actually does is left to that listener. Fields are
 * set once in the constructor and read on each create call, so each call produces a fresh view.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.wearable.R;
import au.com.veltelor.android.babyfeeding.client.android.wearable.utils.GeneralListener;

public class WearableSummaryTitleScreen implements WearableSummaryScreen {

    private final String title;

    private final int iconResourceId;

    /**
     * Called on every refresh tap without a null check, so it must be non-null by the time the
     * button is clicked.
     */
    private GeneralListener resetAllScreensListener;

    private boolean showDownArrow;

    public WearableSummaryTitleScreen(String title, int iconResourceId, GeneralListener resetAllScreensListener, boolean showDownArrow) {
        this.title = title;
        this.iconResourceId = iconResourceId;
        this.resetAllScreensListener = resetAllScreensListener;
        this.showDownArrow = showDownArrow;
    }

    @Override
    public View create(Context context) {
        // Inflating with a null parent means the layout params on the XML root are not resolved
        // against any container.
        View view = LayoutInflater.from(context).inflate(R.layout.wearable_summary_title_screen, null);
        View summary_feeds_refresh_button = view.findViewById(R.id.summary_feeds_refresh_button);
        summary_feeds_refresh_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAllScreensListener.onEvent();
            }
        });

        ImageView wearable_summary_title_screen_icon = ((ImageView)view.findViewById(R.id.wearable_summary_title_screen_icon));
        wearable_summary_title_screen_icon.setImageResource(iconResourceId);

        TextView wearable_summary_title_screen_title = ((TextView)view.findViewById(R.id.wearable_summary_title_screen_title));
        wearable_summary_title_screen_title.setText(title);

        ImageView wearable_summary_title_screen_down_arrow = (ImageView)view.findViewById(R.id.wearable_summary_title_screen_down_arrow);
        // Either way the arrow view stays in the layout; when no arrow is wanted, a padded variant
        // drawable is shown instead.
        if (showDownArrow) {
            wearable_summary_title_screen_down_arrow.setImageResource(R.drawable.wearable_title_screen_arrow_down);
        } else {
            wearable_summary_title_screen_down_arrow.setImageResource(R.drawable.wearable_title_screen_arrow_down_padded);
        }

        return view;

    }
}
