/*
 * Holds a bottle amount as a BigDecimal tagged with its measurement type. The scale is fixed when
 * the value is built: whole millilitres for metric, two places for imperial. The arithmetic and
 * comparison methods convert the other operand into this value's units through Converter. They
 * then rebuild the result with valueOf, so every result is re-truncated or re-rounded to those
 * scales.
 */
package au.com.melridex.android.babyfeeding.history;

import au.com.melridex.android.babyfeeding.utilities.units.Converter;

import java.io.Serializable;
import java.math.BigDecimal;

public class BottleQuantity implements Serializable {

    private static final long serialVersionUID = -8737335359977557194L;

    public static BottleQuantity metricValueOf(Integer quantityInMl) {
        return new BottleQuantity(new BigDecimal(quantityInMl), MeasurementType.METRIC);
    }

    public static BottleQuantity imperialValueOf(String quantity) {
        return new BottleQuantity(new BigDecimal(quantity), MeasurementType.IMPERIAL);
    }

    public static BottleQuantity zero(MeasurementType measurementType) {
        return new BottleQuantity(BigDecimal.ZERO, measurementType);
    }

    /**
     * For metric, intValue drops any fraction before construction, so "12.7" becomes 12 ml instead
     * of failing setScale(0).
     */
    public static BottleQuantity valueOf(String quantity, MeasurementType measurementType) {
        switch (measurementType) {
            case METRIC:
                return BottleQuantity.metricValueOf(new BigDecimal(quantity).intValue());
            default:
                return BottleQuantity.imperialValueOf(quantity);
        }
    }

    public static BottleQuantity valueOf(BigDecimal bigDecimal, MeasurementType measurementType) {
        return valueOf(bigDecimal.toPlainString(), measurementType);
    }

    private final MeasurementType measurementType;
    private final BigDecimal quantity;

    /**
     * The per-type scale is applied here. It also governs equals and hashCode, because BigDecimal
     * equality depends on scale.
     */
    public BottleQuantity(BigDecimal quantity, MeasurementType measurementType) {
        this.measurementType = measurementType;
        switch (measurementType) {
            case METRIC:
                // setScale(0) with no rounding mode throws ArithmeticException for a non-zero
                // fraction, so a metric amount passed in directly must already be whole.
                this.quantity = quantity.setScale(0);
                break;
            case IMPERIAL:
                // Rounds half up to hundredths, so 1.005 becomes 1.01 and 2 becomes 2.00.
                this.quantity = quantity.setScale(2, BigDecimal.ROUND_HALF_UP);
                break;
            default:
                this.quantity = quantity;
                break;
        }
    }

    public String getDisplayableQuantity() {
        return quantity.toPlainString();
    }

    public String getStorableQuantity() {
        return quantity.toPlainString();
    }

    /**
     * Gives null for any measurement type other than METRIC or IMPERIAL.
     */
    public BottleMeasurementType getBottleMeasurementType() {
        switch (measurementType) {
            case METRIC:
                return BottleMeasurementType.METRIC;
            case IMPERIAL:
                return BottleMeasurementType.IMPERIAL;
        }
        return null;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Only the amount is compared. Because the scales differ, 5 ml (scale 0) and 5.00 oz (scale 2)
     * still compare unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BottleQuantity that = (BottleQuantity) o;

        if (quantity != null ? !quantity.equals(that.quantity) : that.quantity != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return quantity != null ? quantity.hashCode() : 0;
    }

    /**
     * A value that is not metric is treated as ounces and converted.
     */
    private BigDecimal getMl() {
        if (MeasurementType.METRIC == measurementType) {
            return quantity;
        }
        return convertToMl(this.quantity);
    }

    private BigDecimal getOz() {
        if (MeasurementType.IMPERIAL == measurementType) {
            return quantity;
        }
        return convertToOz(this.quantity);
    }

    private BigDecimal convertToMl(BigDecimal oz) {
        return Converter.convertToMl(oz);
    }

    private BigDecimal convertToOz(BigDecimal ml) {
        return Converter.convertMlToOz(ml);
    }

    /**
     * The result keeps this value's type. The other operand is converted first, and a metric sum
     * is cut to whole millilitres by valueOf.
     */
    public BottleQuantity add(BottleQuantity that) {
        BigDecimal thatValue;
        switch (measurementType) {
            case METRIC:
                thatValue = that.getMl();
                break;
            default:
                thatValue = that.getOz();
        }

        return BottleQuantity.valueOf(quantity.add(thatValue).toPlainString(), measurementType);
    }

    public boolean greaterThan(BottleQuantity that) {
        BigDecimal thisValue;
        BigDecimal thatValue;
        switch (measurementType) {
            case METRIC:
                thisValue = this.getMl();
                thatValue = that.getMl();
                break;
            default:
                thisValue = this.getOz();
                thatValue = that.getOz();
                break;
        }
        // compareTo yields -1, 0 or 1, so this is true only when this value is strictly larger
        // after conversion.
        return !(thisValue.compareTo(thatValue) != 1);
    }

    /**
     * Divides to ten places and then re-scales. Metric 100/3 gives 33.3333333333 and then 33;
     * imperial 1.00/3 gives 0.33.
     */
    public BottleQuantity divide(int denominator) {
        return BottleQuantity.valueOf(quantity.divide(new BigDecimal(denominator), 10, BigDecimal.ROUND_HALF_UP).toPlainString(), measurementType);
    }
}
