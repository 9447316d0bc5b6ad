/*
 * Keeps a bottle feed's amount in ml and in oz at once, with the unit the amount was entered in,
 * so either figure can be read without converting. setBottleQuantity fills both amounts from one
 * entered amount. initializeQuantities sets both as given.
 */
package au.com.melridex.android.babyfeeding.history.bottle;

import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.MeasurementType;
import au.com.melridex.android.babyfeeding.utilities.units.Converter;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A bottle feed's row of bottle_feeding_history_details: the amount in both ml and oz, the unit it
 * was given in, and the liquid (null when not given).
 */
public class BottleFeedingHistoryDetail implements Serializable {

    private static final long serialVersionUID = -2262531398575311862L;

    private Long id;
    /**
     * The defaults describe an empty metric bottle: 0 ml, zero oz, METRIC and no liquid.
     */
    private Integer ml = 0;
    private BottleQuantity oz = BottleQuantity.zero(MeasurementType.IMPERIAL);
    private BottleMeasurementType bottleMeasurementType = BottleMeasurementType.METRIC;
    private BottleLiquidType bottleLiquidType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMl() {
        return ml;
    }

    public BottleQuantity getOz() {
        return oz;
    }

    /**
     * Sets both amounts as given, without converting or changing the entered unit, so the caller
     * must keep them matching.
     */
    public void initializeQuantities(Integer ml, BottleQuantity oz) {
        this.ml = ml;
        this.oz = oz;
    }

    /**
     * Keeps the quantity's unit and stores the amount in the other unit too.
     */
    public void setBottleQuantity(BottleQuantity bottleQuantity) {
        // The entered unit is recorded first and then picks the branch below.
        bottleMeasurementType = bottleQuantity.getBottleMeasurementType();
        BigDecimal quantity = bottleQuantity.getQuantity();
        if (bottleMeasurementType == BottleMeasurementType.METRIC) {
            // Metric: whole ml comes from intValue, which drops any fraction (120.7 gives 120).
            // The oz figure comes from Converter using the full amount.
            initializeQuantities(quantity.intValue(), new BottleQuantity(Converter.convertMlToOz(quantity), MeasurementType.IMPERIAL));
        } else {
            // Imperial: the given quantity is kept as the oz figure, and the Converter result is
            // rounded half up to whole ml.
            initializeQuantities(Converter.convertToMl(quantity).setScale(0, BigDecimal.ROUND_HALF_UP).intValue(), bottleQuantity);
        }
    }

    public BottleMeasurementType getBottleMeasurementType() {
        return bottleMeasurementType;
    }

    public void setBottleMeasurementType(BottleMeasurementType bottleMeasurementType) {
        this.bottleMeasurementType = bottleMeasurementType;
    }

    public BottleLiquidType getBottleLiquidType() {
        return bottleLiquidType;
    }

    public void setBottleLiquidType(BottleLiquidType bottleLiquidType) {
        this.bottleLiquidType = bottleLiquidType;
    }

    /**
     * The liquid_type column's value: the liquid's name, or null.
     */
    public String getBottleLiquidTypeStorableName() {
        return bottleLiquidType == null ? null : bottleLiquidType.name();
    }
}
