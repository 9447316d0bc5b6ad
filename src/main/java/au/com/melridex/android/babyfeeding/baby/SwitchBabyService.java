/*
 * Targets the companion build of the app: a pro build points at the lite build's provider and
 * launcher activity, any other at the pro ones. It provides the content provider URI for reading
 * the other app's baby details and an explicit launcher Intent to open its MainActivity.
 */
package au.com.melridex.android.babyfeeding.baby;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import au.com.melridex.android.babyfeeding.providers.baby.LiteBabyDetailsProvider;
import au.com.melridex.android.babyfeeding.providers.baby.ProBabyDetailsProvider;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public class SwitchBabyService {

	private final Activity activity;
	private final ApplicationPropertiesRegistry registry;
	
	public SwitchBabyService(Activity activity) {
		this.activity = activity;
		registry = new ApplicationPropertiesRegistryImpl(this.activity);
	}

	public Uri getOtherAppBabyContentProviderUri() {
		if (registry.isUnderlyingPro()) {
			return LiteBabyDetailsProvider.CONTENT_URI;
		} else {
			return ProBabyDetailsProvider.CONTENT_URI;
		}
	}

	public Intent getIntentForOtherApp() {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
        if (registry.isUnderlyingPro()) {
        	// The component string is package/class; the class name is the same for both builds,
        	// and only the package differs by its .pro suffix.
        	intent.setComponent(ComponentName.unflattenFromString("au.com.veltelor.android.babyfeeding.client.android/au.com.melridex.android.babyfeeding.client.android.MainActivity"));
        } else {
            intent.setComponent(ComponentName.unflattenFromString("au.com.veltelor.android.babyfeeding.client.android.pro/au.com.melridex.android.babyfeeding.client.android.MainActivity"));
        }
		
		// ACTION_MAIN with CATEGORY_LAUNCHER matches how a home-screen launcher starts the app.
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
	}
	
}
