/*
 * Fills one day with a left breast feed that has a pause, an unfinished right feed, a bottle feed
 * and a solids feed, each stored through its own DAO. It then reads that day's entry from
 * ReportsTopologySqlImpl.getDailyReportsFor. The checks cover the feed count, the left feed's
 * duration with the pause taken off, and the bottle and solids amounts in metric. Metric units are
 * saved first, because the reported quantities depend on them.
 */
package au.com.melridex.android.babyfeeding.reporting;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingHistorySqlLiteDao;
import au.com.melridex.android.babyfeeding.history.MeasurementType;
import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistoryDetailDaoImpl;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPause;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPauseDao;
import au.com.melridex.android.babyfeeding.history.solids.SolidsDao;
import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.math.BigDecimal;
import java.util.Date;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportsTopologySqlImplTest {

    private static final long MINUTE = 60000L;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dailyReportSumsEachKindOfFeedWithoutPauses() {
        // Saving metric units for both bottles and solids fixes the unit the report amounts are
        // read in.
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(context);
        registry.saveBottleMeasurementType(BottleMeasurementType.METRIC);
        registry.saveWeightUnitType(SolidsMeasurementType.METRIC);
        // The feeds start an hour ago and end 30 minutes later, so each finished feed is over by
        // now.
        Date start = new Date(System.currentTimeMillis() - 60 * MINUTE);
        Date end = new Date(start.getTime() + 30 * MINUTE);

        FeedingHistorySqlLiteDao dao = new FeedingHistorySqlLiteDao(context);
        // The constructor takes only a start time and a type, so the end time is set after create
        // and then saved with update.
        FeedingHistory left = dao.create(new FeedingHistory(start, FeedingType.LEFT));
        left.setEndTime(end);
        dao.update(left);
        // The pause runs from minute 10 to minute 15 of the left feed. The left duration is
        // therefore 30 − 5 = 25 minutes.
        new FeedingPauseDao(context).create(left, new FeedingPause(null, new Date(start.getTime() + 10 * MINUTE), new Date(start.getTime() + 15 * MINUTE)));
        // This right feed has no end time, and the report later counts zero right feeds for it.
        dao.create(new FeedingHistory(start, FeedingType.RIGHT));

        BottleFeedingHistory bottle = new BottleFeedingHistory();
        bottle.setFeedingType(FeedingType.BOTTLE);
        bottle.setStartTime(start);
        bottle.setEndTime(end);
        // The bottle detail holds 120 in metric. It is stored together with its history through
        // the detail DAO.
        bottle.getDetail().setBottleQuantity(BottleQuantity.metricValueOf(120));
        new BottleFeedingHistoryDetailDaoImpl(context).add(bottle, bottle.getDetail());

        SolidsFeedingHistory solids = new SolidsFeedingHistory();
        solids.setFeedingType(FeedingType.SOLIDS);
        solids.setStartTime(start);
        solids.setEndTime(end);
        solids.getDetail().setQuantity(SolidsQuantity.METRIC_10);
        new SolidsDao(context).add(solids, solids.getDetail());

        // The day key is midnight of the day the feeds started. This still matches if the feeds
        // began before midnight and the test runs just after it.
        Date day = new DateTime(start).withTimeAtStartOfDay().toDate();
        DailyFeedingReport report = null;
        // The range runs from two days ago until now, and the loop keeps the report whose day
        // equals the key. If none matches, report stays null and the asserts below throw.
        for (DailyFeedingReport each : new ReportsTopologySqlImpl(context).getDailyReportsFor(new DateTime().minusDays(2).toDate(), new Date())) {
            if (each.getDay().equals(day)) {
                report = each;
            }
        }

        // Three feeds are counted: the left, bottle and solids feeds. The unfinished right feed is
        // not.
        assertEquals(Integer.valueOf(3), report.getCountOfAllFeeds());
        assertEquals(25 * MINUTE, report.getLeftTypeReport().getDurationInMilliseconds());
        assertEquals(Integer.valueOf(0), report.getRightTypeReport().getCountOfAllFeeds());
        assertEquals(new BigDecimal("120"), report.getBottleTypeReport().getQuantity(MeasurementType.METRIC).getAmount());
        // assertEquals on BigDecimal also compares scale, so the solids amount must come back as
        // 10.00 and not 10.
        assertEquals(new BigDecimal("10.00"), report.getSolidsTypeReport().getQuantity(MeasurementType.METRIC).getAmount());
    }
}
