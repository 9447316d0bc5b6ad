/*
 * Two genders, each carrying a fixed English display label, such as "Boy".
 */
package au.com.melridex.android.babyfeeding.baby;

/**
 * Stored by name in babies.gender.
 */
public enum BabyGender {
    MALE("Boy"),
    FEMALE("Girl");

    private final String label;

    BabyGender(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
