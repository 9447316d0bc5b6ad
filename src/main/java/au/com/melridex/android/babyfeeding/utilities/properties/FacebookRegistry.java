/*
 * Decides whether to show a row asking the user to like a page, keeping its state in a shared
 * preferences file: a liked flag that hides the row for good, and a stored time. The first check
 * only stores a time nine days ahead; after that the row shows once a day has passed beyond the
 * stored time, and markAsLater moves that time to now.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.content.Context;
import android.content.SharedPreferences;

public class FacebookRegistry extends AbstractPropertiesRegistry {
	private static final String HAS_LIKED = "au.com.melridex.android.babyfeeding.utilities.properties.FacebookRegistry.HAS_LIKED";
	private static final String LAST_ASKED_TO_LIKE_AT = "au.com.melridex.android.babyfeeding.utilities.properties.FacebookRegistry.LAST_LIKED_AT";

	public FacebookRegistry(Context context) {
		super(context);
	}
	
	private boolean hasLiked() {
		return getPreferences().getBoolean(HAS_LIKED, false);
	}
	
	public boolean isShowLikeRow() {
		if (hasLiked()) {
			return false;
		}
		long lastAskedAt = getPreferences().getLong(LAST_ASKED_TO_LIKE_AT, 0);
		// Zero means no time was ever stored. Example: a first check at time T stores T plus nine
		// days, so the row first shows after T plus ten days.
		if (lastAskedAt == 0) {
			// This is the first time we've asked the user, think about asking them in the future
			SharedPreferences.Editor editor = getPreferences().edit();
			
			long reminderTime = System.currentTimeMillis() + (get9Days());
			editor.putLong(LAST_ASKED_TO_LIKE_AT, reminderTime);
			editor.commit();
			
			return false;
		}
		long futureAskedAt = lastAskedAt + getLikeReminderSleepTime();
		boolean showFacebookRow = System.currentTimeMillis() > futureAskedAt;
		return showFacebookRow;
	}

	private long get9Days() {
		return getOneDayInMilliseconds() * 9;
	}

	public void markAsLiked() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(HAS_LIKED, true);
		editor.commit();
	}
	
	public void markAsLater() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong(LAST_ASKED_TO_LIKE_AT, System.currentTimeMillis());
		editor.commit();
	}

	private long getLikeReminderSleepTime() {
		return getOneDayInMilliseconds();
	}
	
	private SharedPreferences getPreferences() {
		return this.context.getSharedPreferences("au.com.veltelor.android.babyfeeding.client.android.PreferenceFile", Context.MODE_PRIVATE);
	}

	private long getOneDayInMilliseconds() {
		return 86400000L;
	}
}
