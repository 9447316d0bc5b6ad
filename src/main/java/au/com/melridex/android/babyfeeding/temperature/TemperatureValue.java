/*
 * Holds a temperature number with its unit and, when built by the two-argument constructor, sorts
 * it once into one of five bands against the unit's thresholds, storing a display colour and an
 * important flag. The band checks compare the stored colour with the band constants, and the label
 * methods split the number into text. convertTo builds a new value, so its band is recomputed for
 * the target unit.
 */
package au.com.melridex.android.babyfeeding.temperature;

import android.graphics.Color;

import java.io.Serializable;
import java.math.BigDecimal;

public class TemperatureValue implements Serializable {

    private static final long serialVersionUID = -6125376127372L;

    /**
     * Each band colour also serves as the band's identity for the isX checks, so these five values
     * must stay distinct.
     */
    public final static int COLD_VALUE = Color.parseColor("#1EAAF1");

    public final static int NORMAL_VALUE = Color.parseColor("#CCCCCC");
    public final static int WARMING_LEVEL = Color.parseColor("#FFC107");
    public final static int ALERT_VALUE = Color.parseColor("#FF9800");
    public final static int SERIOUS_VALUE = Color.parseColor("#F44336");

    private TemperatureUnitType unitType;
    private BigDecimal temperatureValue;
    private int colorCode;
    private boolean important;

    /**
     * Leaves colorCode at 0 and important false; the setters do not classify, so a value built
     * this way matches no band check.
     */
    public TemperatureValue() {
    }

    public TemperatureValue(TemperatureUnitType unitType, BigDecimal temperatureValue) {
        this.unitType = unitType;
        this.temperatureValue = temperatureValue;

        // Thresholds and value are compared as floats, at float rather than BigDecimal precision.
        float dTemperatureValue = temperatureValue.floatValue();

        // Bands: below the cold value is cold; from cold up to normal max inclusive is normal;
        // above each max up to the next max inclusive is warming, then alert; above alert max is
        // serious. Only the top three set important.
        if (dTemperatureValue < unitType.getColdValue().floatValue()){
            this.important = false;
            this.colorCode = COLD_VALUE;
        } else if (dTemperatureValue >= unitType.getColdValue().floatValue() && dTemperatureValue <= unitType.getNormalValueMax().floatValue()){
            this.important = false;
            this.colorCode = NORMAL_VALUE;
        } else if (dTemperatureValue > unitType.getNormalValueMax().floatValue() && dTemperatureValue <= unitType.getWarmingValueMax().floatValue()){
            this.important = true;
            this.colorCode = WARMING_LEVEL;
        } else if (dTemperatureValue > unitType.getWarmingValueMax().floatValue() && dTemperatureValue <= unitType.getAlertLevelMax().floatValue()){
            this.important = true;
            this.colorCode = ALERT_VALUE;
        } else if (dTemperatureValue > unitType.getAlertLevelMax().floatValue()){
            this.important = true;
            this.colorCode = SERIOUS_VALUE;
        }

    }

    public boolean isNormal(){
        return colorCode == NORMAL_VALUE;
    }

    public boolean isCold(){
        return colorCode == COLD_VALUE;
    }

    public boolean isWarming(){
        return colorCode == WARMING_LEVEL;
    }

    public boolean isAlert(){
        return colorCode == ALERT_VALUE;
    }

    public boolean isSerious(){
        return colorCode == SERIOUS_VALUE;
    }

    public boolean isImportant() {
        return important;
    }

    public TemperatureUnitType getUnitType() {
        return unitType;
    }

    public void setUnitType(TemperatureUnitType unitType) {
        this.unitType = unitType;
    }

    public BigDecimal getTemperatureValue() {
        return temperatureValue;
    }

    /**
     * Changing the number or unit through a setter leaves colorCode and important as they were.
     */
    public void setTemperatureValue(BigDecimal temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public String getLabel(){
        return temperatureValue.toPlainString() + unitType.getSymbol();
    }

    public String getLabelTemperatureOnly() {
        return temperatureValue.toPlainString();
    }

    public String getLabelTemperatureBig(){
        // intValue truncates toward zero: 37.8 gives "37".
        return String.valueOf(temperatureValue.intValue());
    }

    public String getLabelTemperatureSmall(){
        // Returns the digits after the point: 37.8 gives "8"; a number with no point, such as 38
        // at scale 0, has no second part and the index throws.
        return temperatureValue.toPlainString().split("\\.")[1];
    }

    public int getColorCode() {
        return colorCode;
    }

    /**
     * The same unit returns this; a Celsius value goes through the Celsius-to-Fahrenheit formula
     * and a Fahrenheit value through the reverse, with the result tagged with to; any other unit
     * returns this.
     */
    public TemperatureValue convertTo(TemperatureUnitType to){
        if (unitType == to) {
            return this;
        }
        if (unitType == TemperatureUnitType.CELCIUS) {
            BigDecimal farenheit = TemperatureUnitTransformationUtil.convertCelsiusToFarenheit(temperatureValue);
            return new TemperatureValue(to, farenheit);
        }
        if (unitType == TemperatureUnitType.FARENHEIT) {
            BigDecimal celcius = TemperatureUnitTransformationUtil.convertFarenheitToCelsius(temperatureValue);
            return new TemperatureValue(to, celcius);
        }
        return this;
    }

    public boolean isMax() {
        // True only when the whole part equals the unit's max value and the fraction text is "0",
        // e.g. 42.0 against a max of 42, while 42.5 is not.
        return unitType.getMaxValue() == temperatureValue.intValue() && "0".equals(getLabelTemperatureSmall());
    }
}
