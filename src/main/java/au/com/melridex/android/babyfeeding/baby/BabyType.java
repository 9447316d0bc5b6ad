package au.com.melridex.android.babyfeeding.baby;

/**
 * Stored by name in babies.type.
 */
public enum BabyType {
    PRIMARY
}
