/*
 * Registers a view with its hosting activity when the view's context is an
 * AbstractApplicationActivity; a null or other context leaves it unregistered.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;

public class CustomerFeedBabyViewActivityCacheHelper {

	public static void attachFlattenedViewToActivity(CustomFeedBabyView customFeedBabyView) {
		Context context = customFeedBabyView.getContext();
		if ( context == null) {
			return;
		}
		
		if (context instanceof AbstractApplicationActivity) {
			AbstractApplicationActivity applicationActivity = (AbstractApplicationActivity) context;
			applicationActivity.addCustomFeedBabyView(customFeedBabyView);
		}
	}
}
