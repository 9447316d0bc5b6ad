package au.com.melridex.android.babyfeeding.temperature;

import java.math.BigDecimal;

/**
 * Stored by its storable value ("C" or "F") in temperatures.unit_type and the settings. The band
 * limits are the same readings in each scale: below 36.0 C cold, to 37.5 C normal, to 38.0 C
 * warming, to 39.0 C alert, above that serious; readings go up to 42 C.
 */
public enum TemperatureUnitType {

    CELCIUS("C", "\u00B0C", "36.0", "37.5", "38.0", "39.0", 42),
    FARENHEIT("F", "\u00B0F", "96.8", "99.5", "100.4", "102.2", 108);

    private final String storableValue;
    private final String symbol;
    private final BigDecimal coldValue;
    private final BigDecimal normalValueMax;
    private final BigDecimal warmingValueMax;
    private final BigDecimal alertLevelMax;
    private final int maxValue;

    TemperatureUnitType(String storableValue, String symbol, String coldValue, String normalValueMax, String warmingValueMax, String alertLevelMax, int maxValue) {
        this.storableValue = storableValue;
        this.symbol = symbol;
        this.coldValue = new BigDecimal(coldValue);
        this.normalValueMax = new BigDecimal(normalValueMax);
        this.warmingValueMax = new BigDecimal(warmingValueMax);
        this.alertLevelMax = new BigDecimal(alertLevelMax);
        this.maxValue = maxValue;
    }

    /**
     * Throws IllegalArgumentException for a value no constant stores.
     */
    public static TemperatureUnitType fromStorableValue(String storableValue) {
        for (TemperatureUnitType type : values()) {
            if (type.storableValue.equals(storableValue)) {
                return type;
            }
        }
        throw new IllegalArgumentException("No temperature unit stored as " + storableValue);
    }

    public String getStorableValue() {
        return storableValue;
    }

    public String getSymbol() {
        return symbol;
    }

    public BigDecimal getColdValue() {
        return coldValue;
    }

    public BigDecimal getNormalValueMax() {
        return normalValueMax;
    }

    public BigDecimal getWarmingValueMax() {
        return warmingValueMax;
    }

    public BigDecimal getAlertLevelMax() {
        return alertLevelMax;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
