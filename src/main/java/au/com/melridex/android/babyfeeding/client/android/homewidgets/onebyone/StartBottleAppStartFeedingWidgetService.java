/*
 * Opens the bottle feeding start screen from a widget, or shows a toast instead when a feed is
 * already in progress. The check runs on the calling thread, and either outcome is posted to the
 * inherited handler. This service records nothing itself and leaves the actual start to the
 * launched activity.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.StartBottleFeedingActivity;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;

public class StartBottleAppStartFeedingWidgetService extends AbstractWidgetSupportService {

    public StartBottleAppStartFeedingWidgetService() {
        super("StartBottleAppStartFeedingWidgetService");
    }

    @Override
    protected void doLicensedWork(final Intent intent, final Context context) {
        final FeedingService feedingService = new FeedingServiceImpl(context);
        if (feedingService.isFeedInProgress()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "You cannot start another feed whilst one is currently in progress!", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Shadows the intent parameter; this new intent only targets
                    // StartBottleFeedingActivity.
                    Intent intent = new Intent(context, StartBottleFeedingActivity.class);
                    // NEW_TASK lets the activity be launched from a non-activity context, such as
                    // a service's.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

}
