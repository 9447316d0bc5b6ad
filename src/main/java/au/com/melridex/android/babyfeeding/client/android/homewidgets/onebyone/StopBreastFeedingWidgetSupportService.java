/*
 * Ends the current breast feed from a widget, or from a pending intent built by
 * createStopFeedIntent. There is no in-progress check and no handler posting. Four listeners run
 * directly, in order: stop the sticky notifications, stop the recorder, sync the widget to the
 * ended state, and then close the large timer screen and refresh whatever app screen is currently
 * shown.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.ApplicationContext;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.listeners.StopStickyFeedNotificationsListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.StopFeedingRecorderListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.SynchronizeEndFeedWidgetListener;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;

public class StopBreastFeedingWidgetSupportService extends AbstractWidgetSupportService {

    /**
     * Wraps a stop request for the given baby in a broadcast PendingIntent, with request code 0
     * and the flags chosen by NotificationUtil.
     */
    public static PendingIntent createStopFeedIntent(Context context, BabyIdControl babyIdControl){
        Intent stopFeedingIntent = new Intent(context, StopBreastFeedingWidgetSupportService.class);
        addBabyIdentifierWithSeperateAction(stopFeedingIntent, babyIdControl, context);
        return PendingIntent.getBroadcast(context, 0, stopFeedingIntent, NotificationUtil.getAlarmBroadcastFlag());
    }

    public StopBreastFeedingWidgetSupportService() {
        super("StopBreastFeedingWidgetSupportService");
    }

    @Override
    protected void doLicensedWork(final Intent intent, final Context context) {
        final View.OnClickListener[] activitiesListeners = new View.OnClickListener[] {
                new StopStickyFeedNotificationsListener(context),
                new StopFeedingRecorderListener(context),
                new SynchronizeEndFeedWidgetListener(context),
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The static references in ApplicationContext may be null when the timer
                        // screen or the app is not open, hence the checks.
                        if (ApplicationContext.largeFeedTimerActivity != null) {
                            ApplicationContext.largeFeedTimerActivity.finish();
                        }

                        // Cleared unconditionally so the field does not keep pointing at a
                        // finished activity.
                        ApplicationContext.largeFeedTimerActivity = null;

                        AbstractApplicationActivity currentActivity = ApplicationContext.currentActivity;
                        if (currentActivity != null) {
                            // The refresh runs last, after the recorder has stopped, so the
                            // visible screen reflects the ended feed.
                            currentActivity.fullRefreshSafely();
                        }
                    }
                }
        };

        for (View.OnClickListener onClickListener : activitiesListeners) {
            onClickListener.onClick(null);
        }
    }

}
