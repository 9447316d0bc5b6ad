/*
 * Saves a baby image as primary, reads the primary thumbnail and counts images.
 */
package au.com.melridex.android.babyfeeding.baby;

public interface BabyImageDao {

    BabyImage saveAsPrimary(BabyImage babyImage);

    BabyImage getPrimaryThumbnail();

    int getCount();
}
