/*
 * Accumulates solid-food quantities in the unit type fixed at construction and reports the running
 * total. Quantities already in that type are added as they are; others are converted first, metric
 * ones with the grams-to-ounces converter and any other with the ounces-to-grams one.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.MeasurementType;
import au.com.melridex.android.babyfeeding.history.Quantity;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.utilities.units.Converter;

import java.math.BigDecimal;

public class SolidsFeedingTypeReport extends FeedingTypeReport<BottleFeedingHistory> {

    /**
     * Running total in the construction unit type; it is zero until the first quantity is added.
     */
    private BigDecimal solidsQuantityValue = BigDecimal.ZERO;
    private SolidsMeasurementType solidsMeasurementType;

    public SolidsFeedingTypeReport(BottleMeasurementType bottleMeasurementType, SolidsMeasurementType solidsMeasurementType) {
        super(FeedingType.SOLIDS, bottleMeasurementType);
        this.solidsMeasurementType = solidsMeasurementType;
    }

    @Override
    protected void addSolidQuantity(SolidsQuantity solidsQuantity) {
        SolidsMeasurementType measurementType = solidsQuantity.getMeasurementType();
        BigDecimal quantity = solidsQuantity.getQuantity();

        if (measurementType == solidsMeasurementType) {
            solidsQuantityValue = solidsQuantityValue.add(quantity);
        } else {
            // Reached only when the incoming type differs from the report's; every non-METRIC type
            // is treated as ounces.
            switch (measurementType) {
                case METRIC:
                    solidsQuantityValue = solidsQuantityValue.add(convertToOz(quantity));
                    break;
                default:
                    solidsQuantityValue = solidsQuantityValue.add(convertToG(quantity));
                    break;
            }
        }
    }

    @Override
    public Quantity getQuantity(MeasurementType measurementType) {
        String unitOfMeasurement;
        // The label follows the requested type; the number is the accumulated total as held.
        switch (measurementType) {
            case METRIC:
                unitOfMeasurement = SolidsMeasurementType.METRIC.getLabel();
                break;
            default:
                unitOfMeasurement = SolidsMeasurementType.IMPERIAL.getLabel();
                break;
        }

        // The rounded value is written back to the field, so later additions start from it;
        // HALF_UP turns 12.345 into 12.35.
        solidsQuantityValue = solidsQuantityValue.setScale(2, BigDecimal.ROUND_HALF_UP);

        return new Quantity(unitOfMeasurement, solidsQuantityValue);
    }

    private BigDecimal convertToG(BigDecimal quantity) {
        return Converter.convertOzToG(quantity);
    }

    private BigDecimal convertToOz(BigDecimal quantity) {
        return Converter.convertGToOz(quantity);
    }
}
