package au.com.melridex.android.babyfeeding.medicines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

/**
 * The pictures a medicine can show, stored by name() in medicines.medicine_image_type. The
 * pictures are placeholders drawn here: one solid disc of the picture's colour, as PNG bytes.
 */
public enum PreBundledMedicineImageType {

    NO_IMAGE(0),
    PANADOL_1(Color.parseColor("#FFE53935")),
    BOTTLE_BLUE(Color.parseColor("#FF1E88E5"));

    private static final int SIZE = 96;

    private final int color;

    PreBundledMedicineImageType(int color) {
        this.color = color;
    }

    /**
     * NO_IMAGE for a null or unknown name (older rows held image bytes in this column).
     */
    public static PreBundledMedicineImageType valueOfSafely(String name) {
        for (PreBundledMedicineImageType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return NO_IMAGE;
    }

    /**
     * PNG bytes of the picture; empty for NO_IMAGE.
     */
    public byte[] getImageBytes(Context context) {
        if (this == NO_IMAGE) {
            return new byte[0];
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        bitmap.recycle();
        return bytes.toByteArray();
    }
}
