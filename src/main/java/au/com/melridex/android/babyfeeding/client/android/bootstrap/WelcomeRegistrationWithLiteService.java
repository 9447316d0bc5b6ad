/*
 * Checks whether the Lite edition is present by querying its content provider through the activity
 * and logs the answer; a null cursor or one with no rows counts as not installed.
 */
package au.com.melridex.android.babyfeeding.client.android.bootstrap;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import au.com.melridex.android.babyfeeding.providers.NotifyLiteThatProJustInstalledContentProvider;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;

public class WelcomeRegistrationWithLiteService {
	
	private final Activity activity;
	
	public WelcomeRegistrationWithLiteService(final Activity activity) {
		this.activity = activity;
	}
	
	public void register() {
		Uri uri = NotifyLiteThatProJustInstalledContentProvider.CONTENT_URI;
		
		// managedQuery hands the cursor's lifecycle to the activity, which is why it is never
		// closed here.
		Cursor cursor = activity.managedQuery(uri, null, null, null, null);
		
		boolean liteIsInstalled = false;
		
		if (cursor != null && cursor.getCount() > 0) {
			liteIsInstalled = true;
		}
		
		FeedBabyLogger.i("Is Feed Baby Lite installed? [" + liteIsInstalled + "]");
	}

}
