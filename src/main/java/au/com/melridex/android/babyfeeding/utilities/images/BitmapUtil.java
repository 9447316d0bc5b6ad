/*
 * Makes round, centred crops of bitmaps. The source is never changed; a new square ARGB bitmap is
 * returned.
 */
package au.com.melridex.android.babyfeeding.utilities.images;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Bitmap helpers for the baby's photo.
 */
public class BitmapUtil {

    /**
     * The largest centred circle of the bitmap, transparent outside it; null stays null.
     */
    public static Bitmap cropToCircle(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The shader draws the source from its own top-left corner, so shifting it back by half
        // the excess centres the square window. For example, a 400x300 source gives size 300 and a
        // shift of -50 in x and 0 in y.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
