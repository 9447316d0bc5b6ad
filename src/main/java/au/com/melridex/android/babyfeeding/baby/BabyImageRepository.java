/*
 * Builds a BabyImage for a baby from a bitmap, either saved or left unsaved.
 */
package au.com.melridex.android.babyfeeding.baby;

import android.graphics.Bitmap;

public interface BabyImageRepository {

    BabyImage create(Baby baby, Bitmap bitmap);

    BabyImage createButDoNotSave(Baby baby, Bitmap bitmap);
}
