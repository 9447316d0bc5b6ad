/*
 * Reports portrait or landscape, as a Configuration constant, for an activity by comparing the
 * width and height of its default display.
 */
package au.com.melridex.android.babyfeeding.client.android.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class ScreenOrientationHelper {

	private final Activity activity;

	public ScreenOrientationHelper(Activity activity) {
		this.activity = activity;
	}

	public int getOrientation() {
		WindowManager windowManager = activity.getWindowManager();
		if (windowManager != null) {
			Display display = windowManager.getDefaultDisplay();

			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);

			int height = display.getHeight();
			int width = display.getWidth();

			// A square display, where width equals height, counts as portrait; for example, 1080
			// by 1920 gives portrait and 1920 by 1080 gives landscape.
			if (width > height) {
				return Configuration.ORIENTATION_LANDSCAPE;
			} else {
				return Configuration.ORIENTATION_PORTRAIT;
			}
		} else {
			int rotation = windowManager.getDefaultDisplay().getRotation();
			if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
				return Configuration.ORIENTATION_PORTRAIT;
			}
			return Configuration.ORIENTATION_LANDSCAPE;
		}
	}
}
