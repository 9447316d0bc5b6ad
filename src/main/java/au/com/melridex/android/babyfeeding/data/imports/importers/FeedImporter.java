/*
 * Imports feeding history from a CSV zip entry. Every data line becomes a feeding_histories row,
 * and bottle or solids lines also add a detail row in a second table keyed by the feed id. Blank
 * end times are stored as NULL, and notes pass through NotesFormatter. Missing measurement types
 * are filled from the app's saved bottle or solids preference, with fixed default quantities. For
 * solids, the id of the new detail row is read back by querying the highest id, and each
 * semicolon-separated food type becomes a solids_feeding_food_types row linked to it.
 */
package au.com.melridex.android.babyfeeding.data.imports.importers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.ProcessStatus;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.utilities.notes.NotesFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipInputStream;

public class FeedImporter implements Importer {

    private final Context context;
    private ApplicationPropertiesRegistry registry;
    /**
     * Read once in the constructor, so a preference change during an import is not seen.
     */
    private BottleMeasurementType defaultBottleMeasurementType;
    private NotesFormatter notesFormatter;

    public FeedImporter(Context context) {
        this.context = context;
        this.registry = new ApplicationPropertiesRegistryImpl(context);
        this.defaultBottleMeasurementType = registry.loadBottleMeasurementType();
        this.notesFormatter = new NotesFormatter();
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase db) throws IOException {
        BufferedReader br=new BufferedReader(new InputStreamReader(zipInputStream));
        br.readLine();
        String line;
        while ((line=br.readLine()) != null && processStatus.isActive()) {
            // Bottle and solids rows read indexes up to 9 directly, so those lines need at least
            // ten fields; the negative limit keeps trailing empty fields in the count. Index 7 is
            // never read.
            String[] values = line.split(",", -10);
            String id = values[0];
            String startTime = values[1];
            String endTime = values[2];
            // A blank or whitespace-only end time is stored as NULL rather than as an empty
            // string.
            if (!isNotBlank(endTime)) {
                endTime = null;
            }

            // valueOf throws IllegalArgumentException for a name that is not a FeedingType
            // constant, which aborts the import.
            FeedingType type = FeedingType.valueOf(values[3]);
            String quantity = values[4];
            String metricQuantity = values[5];
            String note = values[6];

            note = notesFormatter.parseFromBackup(note);

            // The main row is inserted first because the detail rows refer to it by id.
            db.execSQL("insert into feeding_histories values (?, ?, ?, ?, ?)", new Object[] { id, type.name(), startTime, endTime, note });

            if (FeedingType.BOTTLE.equals(type)) {
                String measurementType = values[9];

                // When the measurement type is blank, both quantities are replaced as well as the
                // type: metric becomes the storable form of 5 and imperial the storable form of
                // "0.25".
                if (measurementType == null || "".equals(measurementType.trim())) {
                    measurementType = defaultBottleMeasurementType.name();
                    metricQuantity = BottleQuantity.metricValueOf(5).getStorableQuantity();
                    quantity = BottleQuantity.imperialValueOf("0.25").getStorableQuantity();
                }

                // Index 10 is absent in shorter rows, so getCsvIndexSafely returns "" for them.
                // The null check below stores NULL whenever valueOfSafely gives no type.
                BottleLiquidType bottleLiquidType = BottleLiquidType.valueOfSafely(CsvImporterUtil.getCsvIndexSafely(values, 10));

                // Passing NULL for the id lets SQLite assign the detail row id. The remaining
                // columns are metric, imperial, measurement type, feed id, liquid type.
                db.execSQL("insert into bottle_feeding_history_details values (NULL, ?, ?, ?, ?, ?)", new Object[] { metricQuantity, quantity, measurementType, id, bottleLiquidType != null ? bottleLiquidType.name() : null });
            } else if (FeedingType.SOLIDS.equals(type)) {
                String foodTypes = values[8];
                String measurementType = values[9];
                // With no stored type, the saved solids preference decides: METRIC gives METRIC_10
                // and any other value gives IMPERIAL_05, replacing whatever quantity the row held.
                if (measurementType == null || "".equals(measurementType.trim())) {
                    SolidsMeasurementType measurementTypeEnum = registry.loadSOlidsMeasurementType();
                    measurementType = measurementTypeEnum.name();
                    switch (measurementTypeEnum) {
                        case METRIC:
                            quantity = SolidsQuantity.METRIC_10.getStorableQuantity();
                            break;
                        default:
                            quantity = SolidsQuantity.IMPERIAL_05.getStorableQuantity();
                            break;
                    }
                } else {
                    // With a stored type, METRIC takes the metric column, or METRIC_10 if that is
                    // blank. Other types keep the imperial column, or IMPERIAL_05 if that is
                    // blank. Solids details have a single quantity column, so the metric value is
                    // copied into quantity. valueOf throws for an unknown name.
                    final SolidsMeasurementType measurementTypeEnum = SolidsMeasurementType.valueOf(measurementType);
                    switch (measurementTypeEnum) {
                        case METRIC:
                            if (metricQuantity == null || "".equals(metricQuantity.trim())) {
                                quantity = SolidsQuantity.METRIC_10.getStorableQuantity();
                            } else {
                                quantity = metricQuantity;
                            }
                            break;
                        default:
                            if (quantity == null || "".equals(quantity.trim())) {
                                quantity = SolidsQuantity.IMPERIAL_05.getStorableQuantity();
                            }
                            break;
                    }
                }

                db.execSQL("insert into solids_feeding_history_details(id, quantity, measurement_type, feeding_history_id) values (NULL, ?, ?, ?)", new Object[]{ quantity, measurementType, id });

                // The row with the highest id is taken as the one just inserted. This holds only
                // while new ids exceed all existing ones and no other insert happens in between.
                Long solidsDetailsRowId = getLatestSolidsId(db);

                // Pieces are split on semicolons; blank pieces, such as the empty one after a
                // trailing ";", are skipped and the rest are trimmed. So "rice; peas;" gives
                // "rice" and "peas", and an empty foodTypes gives no rows.
                String[] foods = foodTypes.split(";");
                for (String foodTypeString : foods) {
                    if (isNotBlank(foodTypeString)) {
                        String trimmedFoodTypeString = foodTypeString.trim();
                        db.execSQL("insert into solids_feeding_food_types(id, food_type, solids_id) values (NULL, ?, ?)", new Object[] { trimmedFoodTypeString, solidsDetailsRowId });
                    }
                }
            }

            progressUpdateListener.incrementBy(1);
        }
    }

    /**
     * True for a non-null string with a non-whitespace character.
     */
    private boolean isNotBlank(String value) {
        return value != null && !"".equals(value.trim());
    }

    /**
     * Returns column 0 of the solids detail row with the greatest id, or null when the table is
     * empty. getLong(0) depends on id being the first column returned by select *.
     */
    private Long getLatestSolidsId(SQLiteDatabase db) {
        Long solidsDetailsRowId;
        Cursor cursor = db.rawQuery("select * from solids_feeding_history_details order by id desc limit 1", new String[]{});
        if (cursor.moveToFirst()) {
            solidsDetailsRowId = cursor.getLong(0);
        } else {
            solidsDetailsRowId = null;
        }
        cursor.close();
        return solidsDetailsRowId;
    }

}
