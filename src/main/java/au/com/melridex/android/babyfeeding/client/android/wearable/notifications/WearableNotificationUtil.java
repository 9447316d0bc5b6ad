/*
 * Builds a wearable extender that carries the given actions in the order passed, sets the cached
 * baby image as its background when one exists, and applies the extender to the notification
 * builder before returning it.
 */
package au.com.melridex.android.babyfeeding.client.android.wearable.notifications;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import au.com.melridex.android.babyfeeding.baby.CachedBabyImage;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;

public class WearableNotificationUtil {

	public static NotificationCompat.WearableExtender createDefaultExtender(Context context, NotificationCompat.Builder builder, int notificationId, BabyIdControl babyIdControl, NotificationCompat.Action... actions) {
		Bitmap banner = CachedBabyImage.getCachedImage(context, babyIdControl);
		NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
		if (CachedBabyImage.hasImage(context)) {
			wearableExtender.setBackground(banner);
		}
		for (NotificationCompat.Action action : actions) {
			// The extender returned by addAction is kept, so chained and in-place forms both work.
			wearableExtender = wearableExtender.addAction(action);
		}
        // extend is called on the caller's builder, so that builder is changed as a side effect.
        builder.extend(wearableExtender);
		return wearableExtender;
	}

}
