/*
 * Declares the bottle-feed operations. start and add take the amount and the liquid, update and
 * delete work on a whole bottle feed, and tweak works on its detail. It also declares lookups of
 * the latest feed and the total ever per liquid.
 */
package au.com.melridex.android.babyfeeding.history.bottle;

import au.com.melridex.android.babyfeeding.history.BottleQuantity;

import java.util.Date;

/**
 * Bottle feeds; implemented by BottleFeedingServiceImpl.
 */
public interface BottleFeedingService {

    BottleFeedingHistory start(BottleQuantity bottleQuantity, BottleLiquidType bottleLiquidType);

    BottleFeedingHistory add(BottleQuantity bottleQuantity, Date startTime, Date endTime, BottleLiquidType bottleLiquidType);

    BottleFeedingHistory update(BottleFeedingHistory input);

    void delete(BottleFeedingHistory bottleFeedingHistory);

    void tweak(BottleFeedingHistoryDetail detail);

    boolean hasRecentActivity();

    BottleFeedingHistory getLatestBottleByLiquidType(BottleLiquidType bottleLiquidType);

    TotalBottleQuantity getTotalQuantityEver(BottleLiquidType bottleLiquidType);
}
