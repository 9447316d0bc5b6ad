package au.com.melridex.android.babyfeeding.baby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stands in for a baby without a photo (or when photos are a paid feature): a plain placeholder,
 * blue for boys and pink for girls.
 */
public class NullBabyImage extends BabyImage {

    private static final int SIZE = 96;

    private final BabyGender gender;

    public NullBabyImage(Context context, Baby baby) {
        super(null, BabyImageType.PRIMARY_THUMBNAIL, null, baby.getId());
        this.gender = baby.getGender();
    }

    @Override
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(gender == BabyGender.FEMALE ? Color.rgb(0xF4, 0x8F, 0xB1) : Color.rgb(0x64, 0xB5, 0xF6));
        return bitmap;
    }

    @Override
    public boolean hasImage() {
        return false;
    }
}
