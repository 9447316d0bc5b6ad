/*
 * Pairs each bracketed placeholder token, such as [[year]], with the id of the string resource
 * whose localized text belongs in its place. It covers year, month and week in singular and
 * plural, plus a still-incubating marker.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import au.com.veltelor.android.babyfeeding.client.android.R;

public enum InternationalizableSubstitutionString {

    YEAR("[[year]]", R.string.InternationalizableSubstitutionString_year),
    YEARS("[[years]]", R.string.InternationalizableSubstitutionString_years),
    MONTH("[[month]]", R.string.InternationalizableSubstitutionString_month),
    MONTHS("[[months]]", R.string.InternationalizableSubstitutionString_months),
    WEEK("[[week]]", R.string.InternationalizableSubstitutionString_week),
    WEEKS("[[weeks]]", R.string.InternationalizableSubstitutionString_weeks),
    STILL_INCUBATING("[[still_incubating]]", R.string.InternationalizableSubstitutionString_still_incubating),
    ;

    private final int resource;
    private final String substitutable;

    /**
     * Arguments arrive token first and resource second, the reverse of the field declarations, so
     * new constants must follow this constructor order.
     */
    InternationalizableSubstitutionString(String substitutable, int resource) {
        this.resource = resource;
        this.substitutable = substitutable;
    }

    public int getResource() {
        return resource;
    }

    public String getSubstitutable() {
        return substitutable;
    }
}
