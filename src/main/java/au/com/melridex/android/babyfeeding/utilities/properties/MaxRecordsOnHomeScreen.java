/*
 * Choices for how many records the home screen lists, each with a display label, an item count and
 * a position, plus lookups by name or label that fall back to SEVEN.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

public enum MaxRecordsOnHomeScreen {
    SEVEN("7", 7, 0),
    TEN("10", 10, 1),
    TWENTY("20", 20, 2),
    FIFTY("50", 50, 3);
    private final String label;
    private final int items;
    private final int order;

    public static MaxRecordsOnHomeScreen valueSafely(String name) {
        for (MaxRecordsOnHomeScreen screen : values()) {
            if (screen.name().equals(name)) {
                return screen;
            }
        }
        // Unknown or null names give SEVEN rather than the exception valueOf would throw.
        return SEVEN;
    }

    public static MaxRecordsOnHomeScreen fromLabel(String label) {
        for (MaxRecordsOnHomeScreen screen : values()) {
            if (screen.getLabel().equals(label)) {
                return screen;
            }
        }
        return SEVEN;
    }

    public static MaxRecordsOnHomeScreen[] orderedValues() {
        // Builds a new array on each call, so a caller may reorder it without affecting others.
        return new MaxRecordsOnHomeScreen[]{SEVEN, TEN, TWENTY, FIFTY};
    }

    MaxRecordsOnHomeScreen(String label, int items, int order) {
        this.label = label;
        this.items = items;
        this.order = order;
    }

    public String getLabel() {
        return label;
    }

    public int getItems() {
        return items;
    }

    public int getOrder() {
        return order;
    }
}
