/*
 * Writes each kind of feed with the DAO that owns its extra data, then reads it back through
 * FeedingHistorySqlLiteDao, which must return the matching subtype. Breast feeds are created and
 * ended on the main DAO, with a pause added through FeedingPauseDao. Bottle and solids feeds are
 * written only through their own detail DAOs. All three tests use the same window: a feed that
 * starts an hour ago and lasts 30 minutes.
 */
package au.com.melridex.android.babyfeeding.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistoryDetailDaoImpl;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPause;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPauseDao;
import au.com.melridex.android.babyfeeding.history.solids.SolidsDao;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFoodType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each kind of feed as its DAO writes it and FeedingHistorySqlLiteDao reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedingHistorySqlLiteDaoTest {

    private static final long MINUTE = 60000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final FeedingHistorySqlLiteDao dao = new FeedingHistorySqlLiteDao(context);
    /**
     * Start and end are fixed per test instance, so every feed in a test covers the same 30
     * minutes, ending half an hour before now.
     */
    private final Date start = new Date(System.currentTimeMillis() - 60 * MINUTE);
    private final Date end = new Date(start.getTime() + 30 * MINUTE);

    @Test
    public void breastFeedWithPauseLeavesThePauseOutOfItsDuration() {
        // The feed is created with a start only, so it has no end and reads back as in progress.
        FeedingHistory feed = dao.create(new FeedingHistory(start, FeedingType.LEFT));
        assertTrue(dao.getLatest().isInProgress());
        feed.setEndTime(end);
        dao.update(feed);
        // The pause is added after the end is saved and lies wholly inside the feed, from minute
        // 10 to minute 15.
        new FeedingPauseDao(context).create(feed, new FeedingPause(null, new Date(start.getTime() + 10 * MINUTE), new Date(start.getTime() + 15 * MINUTE)));

        FeedingHistory read = dao.getLatest();
        assertEquals(feed.getId(), read.getId());
        assertEquals(FeedingType.LEFT, read.getFeedingType());
        assertEquals(start, read.getStartTime());
        assertEquals(end, read.getEndTime());
        assertEquals(1, read.getPauses().size());
        // 30 minutes of feed minus the 5-minute pause gives 25 minutes, so the pause is taken out
        // of the duration.
        assertEquals(25 * MINUTE, read.getDurationInMilliseconds());
    }

    @Test
    public void bottleFeedKeepsQuantityAndLiquid() {
        BottleFeedingHistory bottle = new BottleFeedingHistory();
        bottle.setFeedingType(FeedingType.BOTTLE);
        bottle.setStartTime(start);
        bottle.setEndTime(end);
        bottle.getDetail().setBottleQuantity(BottleQuantity.metricValueOf(120));
        bottle.getDetail().setBottleLiquidType(BottleLiquidType.FORMULA);
        // Only the detail DAO is called, yet getLatest then returns this bottle. The test
        // therefore expects this call to store the feed row as well.
        new BottleFeedingHistoryDetailDaoImpl(context).add(bottle, bottle.getDetail());

        BottleFeedingHistory read = (BottleFeedingHistory) dao.getLatest();
        assertEquals(Integer.valueOf(120), read.getDetail().getMl());
        // The millilitre amount is also offered in ounces: 120 / 29.57 ≈ 4.058, held as 4.06 at
        // two decimals.
        assertEquals(new BigDecimal("4.06"), read.getDetail().getOz().getQuantity());
        assertEquals(BottleMeasurementType.METRIC, read.getDetail().getBottleMeasurementType());
        assertEquals(BottleLiquidType.FORMULA, read.getDetail().getBottleLiquidType());
        assertEquals(bottle.getId(), dao.getLatestBottleByLiquidType(BottleLiquidType.FORMULA).getId());
        // No water bottle exists, so the lookup by liquid gives null rather than another feed.
        assertNull(dao.getLatestBottleByLiquidType(BottleLiquidType.WATER));
    }

    @Test
    public void solidsFeedKeepsQuantityAndFoods() {
        SolidsFeedingHistory solids = new SolidsFeedingHistory();
        solids.setFeedingType(FeedingType.SOLIDS);
        solids.setStartTime(start);
        solids.setEndTime(end);
        solids.getDetail().setQuantity(SolidsQuantity.METRIC_10);
        solids.getDetail().getSolidsFoodTypes().addAll(Arrays.asList(SolidsFoodType.RICE, SolidsFoodType.FRUIT));
        new SolidsDao(context).add(solids, solids.getDetail());

        SolidsFeedingHistory read = (SolidsFeedingHistory) dao.getLatest();
        assertEquals(SolidsMeasurementType.METRIC, read.getDetail().getQuantity().getMeasurementType());
        assertEquals(0, new BigDecimal("10").compareTo(read.getDetail().getQuantity().getQuantity()));
        // Foods written as RICE then FRUIT come back as FRUIT then RICE, so reads follow the
        // store's order, not the order the foods were added.
        assertEquals(Arrays.asList(SolidsFoodType.FRUIT, SolidsFoodType.RICE), read.getDetail().getSolidsFoodTypes());
    }
}
