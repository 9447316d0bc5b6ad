/*
 * Reads every feed joined to its bottle and solids details, oldest first, and writes one CSV line
 * per feed; each solids row triggers a second query for its food types. Which joined columns are
 * non-null decides whether a row is bottle, solids or neither, and detail columns it doesn't use
 * stay empty. Values pass through the ExportDataTransformer, except the id and a solids quantity,
 * which are written raw.
 */
package au.com.melridex.android.babyfeeding.data.exports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportDataTransformer;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFoodType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Exports feeds oldest first with their bottle or solids details, in the columns FeedImporter
 * reads: a solids quantity goes under oz or ml by its measurement type, food types are joined by
 * ";".
 */
public class FeedingHistoriesExporter extends CsvDataExporter {

    private final ExportDataTransformer transformer;

    public FeedingHistoriesExporter(Context context, ProgressUpdateListener listener, ExportDataTransformer transformer) {
        super(context, listener);
        this.transformer = transformer;
    }

    @Override
    protected void exportData(final ProgressUpdateListener listener) {
        new DatabaseCommandExecutor(context).execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursorTracker) {
                // Left outer joins keep feeds that have no detail row; their detail columns come
                // back null.
                Cursor cursor = database.rawQuery("select fh.id, fh.start_time, fh.end_time, fh.type, fh.note, b.oz, b.ml, b.measurement_type, b.liquid_type, s.id, s.quantity, s.measurement_type " +
                        "from feeding_histories fh left outer join bottle_feeding_history_details b on b.feeding_history_id = fh.id " +
                        "left outer join solids_feeding_history_details s on s.feeding_history_id = fh.id order by fh.start_time asc", new String[]{});
                cursorTracker.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String startTime = cursor.getString(1);
                    String endTime = cursor.getString(2);
                    // The duration is computed from the raw time strings, before they are
                    // formatted.
                    String duration = getDurationInMinutes(startTime, endTime);
                    String oz = "";
                    String ml = "";
                    String foodTypes = "";
                    String measurementType = "";
                    String liquidType = "";

                    // A non-null bottle measurement type marks a bottle feed. The bottle check
                    // comes first, so a row with both details is exported as a bottle.
                    if (!cursor.isNull(7)) {
                        oz = transformer.formatOz(cursor.getString(5));
                        ml = transformer.formatMl(cursor.getString(6));
                        measurementType = cursor.getString(7);
                        // The liquid type may be null, and then the column stays empty.
                        liquidType = cursor.isNull(8) ? "" : transformer.formatBottleLiquidType(cursor.getString(8));
                    } else if (!cursor.isNull(9)) {
                        measurementType = cursor.getString(11);
                        // A solids quantity goes under ml only for METRIC: METRIC with quantity 50
                        // gives ml "50" and oz "". Any other type, or none, puts the quantity
                        // under oz.
                        if (SolidsMeasurementType.METRIC.name().equals(measurementType)) {
                            ml = cursor.getString(10);
                        } else {
                            oz = cursor.getString(10);
                        }
                        // This nested query runs on the same database while the outer cursor is
                        // still open.
                        foodTypes = getFoodTypes(database, cursorTracker, cursor.getString(9));
                    }

                    // The eleven values follow the order of getHeaders; a plain feed with no
                    // details leaves oz, ml, foods, measurement and liquid empty.
                    writeNewLine(new String[]{cursor.getString(0), transformer.formatTimeString(startTime), transformer.formatTimeString(endTime),
                            transformer.formatFeedingType(cursor.getString(3)), oz, ml, transformer.formatNote(cursor.getString(4)), duration,
                            foodTypes, StringUtils.isBlank(measurementType) ? "" : transformer.formatPumpingMeasurementType(measurementType), liquidType});

                    cursor.moveToNext();
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    private String getFoodTypes(SQLiteDatabase database, List<Cursor> cursorTracker, String solidsId) {
        // The solids id is a bound argument, and the food types come back ordered by id.
        Cursor cursor = database.rawQuery("select food_type from solids_feeding_food_types where solids_id = ? order by id", new String[]{solidsId});
        cursorTracker.add(cursor);
        List<String> foodTypes = new ArrayList<String>();
        // moveToNext from before the first row visits each row; with no rows the result is an
        // empty string.
        while (cursor.moveToNext()) {
            SolidsFoodType foodType = SolidsFoodType.valueOfSafely(cursor.getString(0));
            // Food types for which valueOfSafely returns null are left out; the rest are joined
            // with ";", e.g. "first;second".
            if (foodType != null) {
                foodTypes.add(transformer.formatSolidFoodType(foodType));
            }
        }
        return StringUtils.join(foodTypes, ";");
    }

    @Override
    protected String[] getHeaders() {
        return new String[]{"Id", "Start Time", "End Time", "Type", "Quantity (oz)", "Quantity (ml)", "Note", "Duration (minutes)", "Foods", "Measurement Type", "Liquid Type"};
    }
}
