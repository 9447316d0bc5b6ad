/*
 * A process-wide static cache of each baby's thumbnail bitmap and has-image flag, with one pair
 * for the primary baby and maps keyed by BabyIdControl.get(context) for the others. A miss loads
 * the baby through BabyRegistryImpl, which may create a placeholder record, and stores the
 * thumbnail's bitmap with its hasImage value. The overloads without a BabyIdControl use
 * BabyIdControl.CURRENTLY(context).
 */
package au.com.melridex.android.babyfeeding.baby;

import android.content.Context;
import android.graphics.Bitmap;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.images.BitmapUtil;

import java.util.HashMap;
import java.util.Map;

public class CachedBabyImage {
    
    private static Bitmap primaryCachedImage;
    private static boolean primaryHasCachedImage;
    private static Map<String, Bitmap> secondarBabyIdsToCachedImage = new HashMap<String, Bitmap>();
    private static Map<String, Boolean> secondarBabyIdsToHasImage = new HashMap<String, Boolean>();
    
    public static synchronized Bitmap getCachedImage(Context context) {
   		BabyIdControl babyIdControl = BabyIdControl.CURRENTLY(context); 
    	return getCachedImage(context, babyIdControl);
    }

    public static synchronized Bitmap getCachedRoundedImage(Context context) {
        // Crops again on every call; only the uncropped bitmap is cached.
        return BitmapUtil.cropToCircle(getCachedImage(context));
    }

    /**
     * Replaces the maps with new ones instead of clearing them.
     */
    public synchronized static void clearAll() {
    	primaryCachedImage = null;
    	primaryHasCachedImage = false;
    	secondarBabyIdsToCachedImage = new HashMap<String, Bitmap>();
    	secondarBabyIdsToHasImage = new HashMap<String, Boolean>();
	}
    
    public static synchronized Bitmap getCachedImage(Context context, BabyIdControl babyIdControl) {
        final String currentlyViewedBabyId = babyIdControl.get(context);
    	final Bitmap cachedImage;
        if (babyIdControl.isPrimary(context)) {
        	cachedImage = primaryCachedImage;
        } else {
        	cachedImage = secondarBabyIdsToCachedImage.get(currentlyViewedBabyId);
        }
        // Only a null bitmap counts as a miss. If decoding gives null, the slot stays null and the
        // next call loads from the database again.
        if (cachedImage == null) {
            BabyRegistry registry = new BabyRegistryImpl(context, babyIdControl);
            BabyImage primaryThumbnail = registry.getPrimary().getPrimaryThumbnail();
            // This local hides the static field of the same name; the static is only written
            // through setCachedImage.
            Bitmap primaryCachedImage = primaryThumbnail.getBitmap();
            setCachedImage(context, primaryCachedImage, babyIdControl, primaryThumbnail.hasImage()); 
            return primaryCachedImage;
        } else {
            return cachedImage;
        }
    }  
    
    public static synchronized boolean hasImage(Context context) {
   		BabyIdControl babyIdControl = BabyIdControl.CURRENTLY(context); 
    	return hasImage(context, babyIdControl);
    }  
    

	/**
	 * For the primary baby the miss test is the cached bitmap, not the flag. For other babies it
	 * is the flag map, and the result is false if loading still leaves no entry.
	 */
	public static boolean hasImage(Context context,
			BabyIdControl babyIdControl) {
		if (babyIdControl.isPrimary(context)) {
			if (primaryCachedImage == null) {
				getCachedImage(context, babyIdControl);
				return primaryHasCachedImage;
			} else {
				return primaryHasCachedImage;
			}
		} else {
			Boolean hasImage = secondarBabyIdsToHasImage.get(babyIdControl.get(context));
			if (hasImage == null) {
				getCachedImage(context, babyIdControl);
				hasImage = secondarBabyIdsToHasImage.get(babyIdControl.get(context));
			}
			if (hasImage == null) {
				return false;
			}
			return hasImage;
		}
	}
    
    public static synchronized void setCachedImage(Context context, Bitmap primaryCachedImage, boolean hasImage) {
    	BabyIdControl babyIdControl = BabyIdControl.CURRENTLY(context);
    	setCachedImage(context, primaryCachedImage, babyIdControl, hasImage);    	
    }
    
	/**
	 * Writes the bitmap and flag together, so the primary pair or the map entries for one id
	 * always come from the same load or save.
	 */
	public static synchronized void setCachedImage(Context context,
			Bitmap babysPrimaryThumbnail, BabyIdControl babyIdControl, boolean hasImage) {
		if (babyIdControl.isPrimary(context)) {
			CachedBabyImage.primaryCachedImage = babysPrimaryThumbnail;
			CachedBabyImage.primaryHasCachedImage = hasImage;
		} else {
        	secondarBabyIdsToCachedImage.put(babyIdControl.get(context), babysPrimaryThumbnail);
        	secondarBabyIdsToHasImage.put(babyIdControl.get(context), hasImage);
		}
	}
    
}
