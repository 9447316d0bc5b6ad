/*
 * Coordinates bottle feeds, starting, recording, editing and deleting them through the
 * feeding-history DAO, the bottle detail DAO and the pause DAO, and reports totals. start records
 * the current time with no end and then calls StopSleepManager.stopSleep, while add stores a
 * finished feed with both times. Totals come from two raw queries over the joined history and
 * detail tables, in the unit taken from the user's stored measurement preference.
 */
package au.com.melridex.android.babyfeeding.history.bottle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.sleepings.StopSleepManager;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.FeedingHistoryDao;
import au.com.melridex.android.babyfeeding.history.FeedingHistorySqlLiteDao;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPauseServiceDao;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class BottleFeedingServiceImpl implements BottleFeedingService {

    private Context context;
    private FeedingHistoryDao feedingHistoryDao;
    private BottleFeedingHistoryDetailDao detailDao;
    private FeedingPauseServiceDao feedingPauseServiceDao;
    private StopSleepManager stopSleepManager;

    public BottleFeedingServiceImpl(Context context) {
        this.context = context;
        this.feedingHistoryDao = new FeedingHistorySqlLiteDao(context);
        this.detailDao = new BottleFeedingHistoryDetailDaoImpl(context);
        this.feedingPauseServiceDao = new FeedingPauseServiceDao(context);
        this.stopSleepManager = new StopSleepManager(context);
    }

    @Override
    public BottleFeedingHistory start(BottleQuantity bottleQuantity, BottleLiquidType bottleLiquidType) {
        // Only the start time is set; the end stays empty so create inserts an open feed.
        BottleFeedingHistory bottleFeedingHistory = new BottleFeedingHistory();
        bottleFeedingHistory.setStartTime(new Date());
        bottleFeedingHistory.setFeedingType(FeedingType.BOTTLE);
        bottleFeedingHistory.getDetail().setBottleQuantity(bottleQuantity);
        bottleFeedingHistory.getDetail().setBottleLiquidType(bottleLiquidType);

        BottleFeedingHistory output = create(bottleFeedingHistory);

        // Called only after create has returned.
        stopSleepManager.stopSleep();

        return output;
    }

    @Override
    public BottleFeedingHistory add(BottleQuantity bottleQuantity, Date startTime, Date endTime, BottleLiquidType bottleLiquidType) {
        BottleFeedingHistory bottleFeedingHistory = new BottleFeedingHistory();
        bottleFeedingHistory.setStartTime(startTime);
        bottleFeedingHistory.setEndTime(endTime);
        bottleFeedingHistory.setFeedingType(FeedingType.BOTTLE);
        bottleFeedingHistory.getDetail().setBottleQuantity(bottleQuantity);
        bottleFeedingHistory.getDetail().setBottleLiquidType(bottleLiquidType);

        // detailDao.add writes the history and detail rows together and sets the history's id.
        detailDao.add(bottleFeedingHistory, bottleFeedingHistory.getDetail());

        return bottleFeedingHistory;
    }


    /**
     * Writes an open feed and its detail; the history gains its id from the insert.
     */
    public BottleFeedingHistory create(BottleFeedingHistory input) {
        detailDao.create(input, input.getDetail());
        return input;
    }

    @Override
    public BottleFeedingHistory update(BottleFeedingHistory input) {
        // Pauses are updated first, then the history row, then the detail row; each call runs its
        // own command.
        feedingPauseServiceDao.updatePausesFor(input);
        feedingHistoryDao.update(input);
        detailDao.update(input.getDetail());
        return input;
    }

    @Override
    public void delete(BottleFeedingHistory bottleFeedingHistory) {
        // The detail row goes first, then the parent history row.
        detailDao.purge(bottleFeedingHistory.getDetail().getId());
        feedingHistoryDao.purge(bottleFeedingHistory.getId());
    }

    @Override
    public void tweak(BottleFeedingHistoryDetail detail) {
        // Changes only the detail row, leaving times and pauses as they are.
        detailDao.update(detail);
    }

    @Override
    public boolean hasRecentActivity() {
        // The window runs from this moment three days ago up to now.
        DateTime pastThreeDays = new DateTime().minusDays(3);
        Date now = new Date();

        return feedingHistoryDao.getCountByType(pastThreeDays.toDate(), now, FeedingType.BOTTLE) > 0;
    }

    @Override
    public BottleFeedingHistory getLatestBottleByLiquidType(BottleLiquidType bottleLiquidType) {
        return feedingHistoryDao.getLatestBottleByLiquidType(bottleLiquidType);
    }

    private BigDecimal getTotalBottleQuantityFor(final BottleLiquidType bottleLiquidType, final BottleMeasurementType bottleMeasurementType) {
        DatabaseCommandExecutor databaseCommandExecutor = new DatabaseCommandExecutor(context);

        // Counts matching bottle feeds first; the JOIN combined with the WHERE on
        // feeding_history_id acts as an inner join.
        Integer countOfRowsMatching = databaseCommandExecutor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> cursors) {
                String query = "select count(*) as totalCountOfRowsMatching FROM feeding_histories fh" +
                    " JOIN bottle_feeding_history_details bfhd" +
                    " WHERE fh.id = bfhd.feeding_history_id" +
                    " AND type = ?" +
                    " AND bfhd.liquid_type = ? ";

                Cursor totalResult = database.rawQuery(query, new String[]{FeedingType.BOTTLE.name(), bottleLiquidType.name()});
                cursors.add(totalResult);
                totalResult.moveToFirst();
                // isAfterLast right after moveToFirst means the cursor is empty, which is treated
                // as a count of zero.
                if (totalResult.isAfterLast()) {
                    return 0;
                }

                return totalResult.getInt(0);
            }
        }, DatabaseAccessType.READ);

        // SQL SUM over no rows gives NULL, which BigDecimal could not parse, so zero rows return
        // ZERO without running the sum.
        if (countOfRowsMatching == 0) {
            return BigDecimal.ZERO;
        }

        return databaseCommandExecutor.execute(new DatabaseCommand<BigDecimal>() {
            @Override
            public BigDecimal execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Sums the ml and oz columns in one query, casting them to NUMERIC, and reads the
                // sums back as strings; rows of 120 and 90 ml give 210 for METRIC.
                String query = "select SUM(castedQuantityMetric) as totalQuantityMetric, SUM(castedQuantityImperial) as totalQuantityImperial" +
                        " from (select CAST(ml AS NUMERIC) as castedQuantityMetric, CAST(oz AS NUMERIC) as castedQuantityImperial FROM feeding_histories fh" +
                        " JOIN bottle_feeding_history_details bfhd" +
                        " WHERE fh.id = bfhd.feeding_history_id" +
                        " AND type = ?" +
                        " AND bfhd.liquid_type = ? )";

                Cursor totalquery = database.rawQuery(query, new String[]{FeedingType.BOTTLE.name(), bottleLiquidType.name()});
                cursors.add(totalquery);

                totalquery.moveToFirst();
                if (totalquery.isAfterLast()) {
                    return null;
                }

                String metricQuantity = totalquery.getString(0);
                String imperialQuantity = totalquery.getString(1);

                // Any type other than METRIC reads the imperial sum.
                switch (bottleMeasurementType) {
                    case METRIC: {
                        return new BigDecimal(metricQuantity);
                    }
                    default: {
                        return new BigDecimal(imperialQuantity);
                    }
                }
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    public TotalBottleQuantity getTotalQuantityEver(BottleLiquidType bottleLiquidType) {
        // The preference is read on every call, so a change of unit shows up in the next total.
        ApplicationPropertiesRegistry applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
        BottleMeasurementType usersPreferredBottleMeasurementType = applicationPropertiesRegistry.loadBottleMeasurementType();
        BigDecimal bottleQuantityTotal = getTotalBottleQuantityFor(bottleLiquidType, usersPreferredBottleMeasurementType);
        return new TotalBottleQuantity(bottleQuantityTotal, usersPreferredBottleMeasurementType);
    }
}
