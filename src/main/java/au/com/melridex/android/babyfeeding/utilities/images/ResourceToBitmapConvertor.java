/*
 * Decodes a drawable resource and resizes it to the platform's large notification icon width and
 * height.
 */
package au.com.melridex.android.babyfeeding.utilities.images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ResourceToBitmapConvertor {

	public Bitmap convert(int resourceId, Context context) {
		Resources resources = context.getResources();
		Bitmap sourceBitmap = BitmapFactory.decodeResource(resources, resourceId);
		// getDimension returns floats that are cut to whole pixels, and scaling runs with
		// filtering off.
		return Bitmap.createScaledBitmap(sourceBitmap, 
				(int) resources.getDimension(android.R.dimen.notification_large_icon_width),
				(int) resources.getDimension(android.R.dimen.notification_large_icon_height), false);
	}
}
