/*
 * Declares the bottle quantity report queries: quantities per day and per hour, a total from a
 * date onward, and liquid-type splits either per day or over a whole period.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.history.BottleQuantity;

import java.util.Date;
import java.util.List;

/**
 * Bottle quantity reports; implemented by BottleReportsTopologyImpl.
 */
public interface BottleReportsTopology {

    List<DailyBottleQuantity> getDailyQuantitiesFor(Date from, Date to);

    DailyBottleQuantity getDailyQuantity(Date day);

    HourlyBottleQuantity getHourlyQuantity(Date date);

    BottleQuantity getTotalQuantityFrom(Date from);

    List<DailyBottleLiquidTypesQuantity> getDailyLiquidTypeQuantitiesFor(Date from, Date to);

    DailyBottleLiquidTypesQuantity getPeriodLiquidTypeQuantitiesFor(Date from, Date to);
}
