/*
 * Holds what every summary page shares: the handheld's response and a listener that reloads all
 * pages. Subclasses inflate their layout through configure or generalConfigure, both of which make
 * the whole page a reload target. They then fill text views from response keys with show, or add
 * buttons with addAction, which send a message to the handheld before calling the listener.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.screens;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.wearable.R;
import au.com.veltelor.android.babyfeeding.client.android.wearable.RequestHandheldSummaryDataService;
import au.com.veltelor.android.babyfeeding.client.android.wearable.response.HandheldResponse;
import au.com.veltelor.android.babyfeeding.client.android.wearable.utils.GeneralListener;

/**
 * A summary page built from the handheld's response; tapping it reloads every page.
 */
public abstract class AbstractWearableSummaryScreen implements WearableSummaryScreen {

    protected final GeneralListener resetAllScreensListener;

    protected final HandheldResponse response;

    public AbstractWearableSummaryScreen(GeneralListener resetAllScreensListener, HandheldResponse response) {
        this.resetAllScreensListener = resetAllScreensListener;
        this.response = response;
    }

    protected View generalConfigure(Context context, int layoutResourceId) {
        // Inflated with no parent, so the root's layout attributes are not applied here; the pager
        // adds the view to its container later.
        View view = LayoutInflater.from(context).inflate(layoutResourceId, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the page background reloads every page, not just this one.
                resetAllScreensListener.onEvent();
            }
        });
        return view;
    }

    /**
     * Shows the string resource filled with the response's value for key ("-" when the handheld sent none).
     */
    protected void show(View view, int textViewId, Context context, int format, String key) {
        String value = response.getData().get(key);
        ((TextView) view.findViewById(textViewId)).setText(context.getString(format, value == null ? "-" : value));
    }

    /**
     * Adds a button that sends the action to the handheld and then reloads every page.
     */
    protected void addAction(final Context context, View view, int label, final String path, final String data) {
        // The view must come from a layout that has the action buttons container; each call
        // appends one more button, so buttons appear in call order.
        Button button = new Button(context);
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(R.drawable.wearable_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is handed to the service before the reload is triggered, so it is
                // queued first.
                RequestHandheldSummaryDataService.sendAction(context, path, data);
                resetAllScreensListener.onEvent();
            }
        });
        ((ViewGroup) view.findViewById(R.id.wearable_summary_action_screen_buttons)).addView(button);
    }

    /**
     * The layout must contain the shared title TextView; otherwise findViewById returns null and
     * setting the text fails.
     */
    protected View configure(Context context, int layoutResourceId, int title) {
        View view = generalConfigure(context, layoutResourceId);
        ((TextView) view.findViewById(R.id.wearable_summary_screen_title)).setText(title);
        return view;
    }
}
