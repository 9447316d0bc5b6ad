package au.com.melridex.android.babyfeeding.baby;

/**
 * Stored by name in baby_images.type: one primary thumbnail, earlier ones demoted to secondary.
 */
public enum BabyImageType {
    PRIMARY_THUMBNAIL,
    SECONDARY_THUMBNAIL
}
