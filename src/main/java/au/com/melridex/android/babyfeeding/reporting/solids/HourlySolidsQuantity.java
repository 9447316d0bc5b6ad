/*
 * Keeps a 24-hour histogram of solids quantities keyed by hour of day, all in one unit. The
 * constructor seeds every bucket with zero in newest-to-oldest order from the reference time,
 * addForHourOfDay adds readings into those buckets after any unit conversion, and
 * getQuantitiesFromLatestToOldest reads them back in that seeded order.
 */
package au.com.melridex.android.babyfeeding.reporting.solids;

import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.utilities.units.Converter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class HourlySolidsQuantity {

    private final SolidsMeasurementType type;
    private final Map<Integer, BigDecimal> quantityPerHourOfDay;

    public HourlySolidsQuantity(SolidsMeasurementType type, Date referenceDate) {
        this.type = type;
        // A LinkedHashMap keeps insertion order, and putting an existing key again in
        // addForHourOfDay does not move it, so the order set here is the order reported.
        this.quantityPerHourOfDay = new LinkedHashMap<Integer, BigDecimal>();

        DateTime referenceDateTime = new DateTime(referenceDate);
        // Example: a reference time of 14:30 seeds keys 14, 13, ..., 0, 23, ..., 15.
        for (int i=0; i<=23; i++) {
            quantityPerHourOfDay.put(referenceDateTime.minusHours(i).getHourOfDay(), BigDecimal.ZERO);
        }
    }

    public SolidsMeasurementType getType() {
        return type;
    }

    public void addForHourOfDay(Integer hourOfDay, SolidsQuantity quantity) {
        // hourOfDay must be a key seeded by the constructor; any other key returns null here and
        // the add below would throw.
        BigDecimal currentQuantity = quantityPerHourOfDay.get(hourOfDay);
        BigDecimal result;

        if (quantity.getMeasurementType() == type) {
            result = currentQuantity.add(quantity.getQuantity());
        } else {
            BigDecimal convertedQuantity;
            switch(quantity.getMeasurementType()) {
                case METRIC:
                    convertedQuantity = convertToOz(quantity.getQuantity());
                    break;
                default:
                    convertedQuantity = convertToG(quantity.getQuantity());
                    break;
            }
            result = currentQuantity.add(convertedQuantity);
        }

        quantityPerHourOfDay.put(hourOfDay, result);
    }

    private BigDecimal convertToG(BigDecimal quantity) {
        return Converter.convertOzToG(quantity);
    }

    private BigDecimal convertToOz(BigDecimal quantity) {
        return Converter.convertGToOz(quantity);
    }

    public List<BigDecimal> getQuantitiesFromLatestToOldest() {
        Collection<BigDecimal> values = quantityPerHourOfDay.values();
        // A new ArrayList, so callers changing the list do not touch the map.
        return new ArrayList<BigDecimal>(values);
    }

}
