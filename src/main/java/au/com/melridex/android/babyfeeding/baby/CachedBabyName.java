/*
 * Wraps a baby's name, treats null or blank as no name and gives the first space-separated word as
 * the first name.
 */
package au.com.melridex.android.babyfeeding.baby;

public class CachedBabyName {

    private final String fullName;

    public CachedBabyName(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean hasName() {
        return !(fullName == null || "".equals(fullName.trim()));
    }

    public String getFirstName() {
        if (hasName()) {
            // Splits on single spaces, so "Ann Lee" gives "Ann" but " Ann" gives an empty first
            // element.
            final String[] split = fullName.split(" ");
            if (split.length > 0) {
                return split[0];
            }
        }

        return "";
    }
}
