/*
 * Keeps a running bottle quantity for each hour of a 24-hour window that ends at a given hour. The
 * constructor seeds each hour of day with zero, newest first, and later additions update those
 * entries in place.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class HourlyBottleQuantity {

    private final BottleMeasurementType bottleMeasurementType;
    /**
     * LinkedHashMap keeps the seeding order, so values come out latest to oldest; e.g. latestHour
     * 14:30 gives keys 14, 13, ..., 0, 23, ..., 15.
     */
    private final Map<Integer, BottleQuantity> quantityPerHourOfDay;

    public HourlyBottleQuantity(BottleMeasurementType bottleMeasurementType, Date latestHour) {
        this.bottleMeasurementType = bottleMeasurementType;
        this.quantityPerHourOfDay = new LinkedHashMap<Integer, BottleQuantity>();

        DateTime dateTime = new DateTime(latestHour);
        for (int index = 0; index <= 23; index++) {
            DateTime currentDateTime = dateTime.minusHours(index);
            quantityPerHourOfDay.put(currentDateTime.getHourOfDay(), BottleQuantity.zero(bottleMeasurementType.getMeasurementType()));
        }
    }

    public BottleMeasurementType getBottleMeasurementType() {
        return bottleMeasurementType;
    }

    /**
     * hourOfDay must be a seeded key (0–23); any other value finds no entry, and add is then
     * called on null.
     */
    public void addForHourOfDay(Integer hourOfDay, BottleQuantity quantity) {
        BottleQuantity existingQuantity = quantityPerHourOfDay.get(hourOfDay);
        BottleQuantity updatedQuantity = existingQuantity.add(quantity);
        quantityPerHourOfDay.put(hourOfDay, updatedQuantity);
    }

    public List<BottleQuantity> getQuantitiesFromLatestToOldest() {
        Collection<BottleQuantity> values = quantityPerHourOfDay.values();
        return new ArrayList<BottleQuantity>(values);
    }

}
