package au.com.melridex.android.babyfeeding.client.android.growths;

/**
 * The percentile tables growth charts draw, stored by name.
 */
public enum GrowthChartStandardType {
    CDC("CDC"),
    WHO("WHO");

    private final String label;

    GrowthChartStandardType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
