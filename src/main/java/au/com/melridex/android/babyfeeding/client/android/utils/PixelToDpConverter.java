/*
 * Scales an integer by the display density of the held context, truncating toward zero; for
 * example, 10 at density 2.75 gives 27.
 */
package au.com.melridex.android.babyfeeding.client.android.utils;

import android.content.Context;

public class PixelToDpConverter {

    private final Context context;

    public PixelToDpConverter(Context context) {
        this.context = context;
    }

    public int convert(int pixelInt) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pixelInt * scale);
    }
}
