/*
 * Starts a bottle feed from a widget using the saved default bottle quantity and liquid type, and
 * refuses with a toast if a feed is already in progress. The in-progress check runs on the calling
 * thread, and the rest is posted to the inherited handler. There the defaults are loaded and four
 * listeners run in order: open the large timer for BOTTLE, sync the widget to a started bottle
 * feed, post the sticky notification, and finally record the start. Recording happens on a
 * separate new thread, so the timer, widget and notification are triggered before the start is
 * stored and the alarms are resynced.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyFeedingNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.LoadLargeFeedTimerActivityListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.SynchronizeStartFeedWidgetListener;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingService;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedDurationAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public class StartBottleAppStartBreastFeedingWidgetService extends AbstractWidgetSupportService {

    public StartBottleAppStartBreastFeedingWidgetService() {
        super("StartBottleAppStartBreastFeedingWidgetService");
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
                    // Defaults are read at the moment of the tap, so a later change in settings
                    // affects only later starts.
                    ApplicationPropertiesRegistry registry = new ApplicationPropertiesRegistryImpl(context);
                    final BottleQuantity defaultBottleQuantity = registry.loadDefaultBottleQuantity().getBottleQuantity();
                    final BottleLiquidType liquidType = registry.getDefaultBottleLiquidType();
                    // Created here and captured as a final local by the recording listener's
                    // background thread below.
                    final BottleFeedingService bottleFeedingService = new BottleFeedingServiceImpl(context);

                    final View.OnClickListener[] activitiesListeners = new View.OnClickListener[] {
                            new LoadLargeFeedTimerActivityListener(context, FeedingType.BOTTLE),
                            new SynchronizeStartFeedWidgetListener(context, FeedingType.BOTTLE),
                            new CreateStickyFeedingNotificationListener(context, FeedingType.BOTTLE),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A fresh thread per tap keeps the storage write and alarm
                                    // resync off the handler's thread; nothing waits for its
                                    // result and no exception is caught here.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            bottleFeedingService.start(defaultBottleQuantity, liquidType);
                                            // The resync runs after start so the feed-duration
                                            // alarms see the newly stored bottle feed.
                                            FeedDurationAlarmSynchronizer.reSync(context);
                                        }
                                    }.start();
                                }
                            }
                    };

                    for (View.OnClickListener onClickListener : activitiesListeners) {
                        // Each listener receives null instead of a view.
                        onClickListener.onClick(null);
                    }
                }
            });
        }
    }
}
