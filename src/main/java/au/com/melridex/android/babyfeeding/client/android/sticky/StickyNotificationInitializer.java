/*
 * Rebuilds the ongoing-activity notifications for every baby. It first cancels the feeding,
 * pumping, general-note and sleeping notifications of the primary baby and of each secondary baby.
 * Ids come from each listener's getBabyNotificationId, which gets null for the primary baby and
 * the identifier for a secondary one. It then checks each baby's services and re-posts a
 * notification only for activities still in progress. Because everything is cancelled first, an
 * activity that has ended since the last run loses its notification.
 */
package au.com.melridex.android.babyfeeding.client.android.sticky;

import android.app.NotificationManager;
import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyFeedingNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyGeneralNotesNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyPumpingsNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickySleepingNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;

import java.util.List;

public class StickyNotificationInitializer {
	
	/**
	 * Used for system services, registries, and every service and listener created here.
	 */
	private final Context context;
	
	public StickyNotificationInitializer(Context context) {
		this.context = context;
	}
	
	public void reInitializeAllStickies() {
		initializeInProgressStickyNotificationsForAllBabies();
	}

	private void initializeInProgressStickyNotificationsForAllBabies() {
		SelectedBabyRegistry registry = new SelectedBabyRegistry(context);
		// Read once and reused by both loops, so the set of babies whose notifications are
		// cancelled matches the set re-initialized.
		List<String> secondaryBabyIdentifiers = registry.getSecondaryBabyIdentifiers();
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Primary baby: null is passed here, where the secondary loop passes a baby identifier.
		notificationManager.cancel(CreateStickyFeedingNotificationListener.getBabyNotificationId(context, null));
		notificationManager.cancel(CreateStickyPumpingsNotificationListener.getBabyNotificationId(context, null));
		notificationManager.cancel(CreateStickyGeneralNotesNotificationListener.getBabyNotificationId(context, null));
		notificationManager.cancel(CreateStickySleepingNotificationListener.getBabyNotificationId(context, null));
		
		for (String baby : secondaryBabyIdentifiers) {
			notificationManager.cancel(CreateStickyFeedingNotificationListener.getBabyNotificationId(context, baby));
			notificationManager.cancel(CreateStickyPumpingsNotificationListener.getBabyNotificationId(context, baby));
			notificationManager.cancel(CreateStickyGeneralNotesNotificationListener.getBabyNotificationId(context, baby));
			notificationManager.cancel(CreateStickySleepingNotificationListener.getBabyNotificationId(context, baby));
		}
		
		// Re-posting starts only after every cancel has run, so no later cancel can remove a
		// freshly posted notification.
		initializeAllStickiesFor(BabyIdControl.PRIMARY());
		
		for (String baby : secondaryBabyIdentifiers) {
			initializeAllStickiesFor(BabyIdControl.FOR_ID(baby));
		}
	}

	private void initializeAllStickiesFor(BabyIdControl id) {
		// Each check builds a fresh service scoped to this baby id. The four checks are
		// independent, so any mix of in-progress activities each gets its own notification.
		FeedingServiceImpl feedingService = new FeedingServiceImpl(context, id);
		if (feedingService.isFeedInProgress()) {
			FeedingHistory latest = feedingService.getLatest();
			// The feeding notification needs the type of the latest feeding record, which is read
			// only when a feed is in progress.
			CreateStickyFeedingNotificationListener createStickyFeedingNotificationListener = new CreateStickyFeedingNotificationListener(context, latest.getFeedingType(), id);
			// The listener is fired directly with no view, reusing its click path to post the
			// notification.
			createStickyFeedingNotificationListener.onClick(null);
		}
		
		PumpingsService pumpingsService = new PumpingsService(context, id);
		if (pumpingsService.isPumpInProgress()) {
			CreateStickyPumpingsNotificationListener createStickyPumpingsNotificationListener = new CreateStickyPumpingsNotificationListener(context, id);
			createStickyPumpingsNotificationListener.onClick(null);
		}
		
		GeneralNotesService generalNotesService = new GeneralNotesService(context, id);
		if (generalNotesService.isGeneralNoteInProgress()) {
			CreateStickyGeneralNotesNotificationListener createStickyGeneralNotesNotificationListener = new CreateStickyGeneralNotesNotificationListener(context, id);
			createStickyGeneralNotesNotificationListener.onClick(null);
		}
		
		SleepingsRegistry sleepingsRegistry = new SleepingsRegistry(context, id);
		if (sleepingsRegistry.isSleepInProgress()) {
			CreateStickySleepingNotificationListener createStickySleepingNotificationListener = new CreateStickySleepingNotificationListener(context, id);
			createStickySleepingNotificationListener.onClick(null);
		}
		
	}
	
}
