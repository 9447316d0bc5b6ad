package au.com.melridex.android.babyfeeding.client.android.listeners.activities;

import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.ApplicationContext;

/**
 * Reloads the open screen, so its feed list shows the change; safe from any thread, the view may be null.
 */
public class UpdateFeedingHistoriesViewListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        AbstractApplicationActivity currentActivity = ApplicationContext.currentActivity;
        if (currentActivity != null) {
            currentActivity.fullRefreshSafely();
        }
    }
}
