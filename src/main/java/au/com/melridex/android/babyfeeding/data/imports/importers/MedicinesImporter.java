/*
 * Restores the medicine catalogue from a backup CSV into the medicines table. Rows from backups
 * with fewer columns are filled with defaults: a blue color code, quantity "0.0", the measurement
 * type currently held by ApplicationPropertiesRegistryImpl, and
 * PreBundledMedicineImageType.NO_IMAGE. The header line is skipped, names are decoded through
 * NotesFormatter.parseFromBackup, and progress rises by one per row until input ends or
 * processStatus turns inactive.
 */
package au.com.melridex.android.babyfeeding.data.imports.importers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.ProcessStatus;
import au.com.melridex.android.babyfeeding.medicines.MedicationMeasurementType;
import au.com.melridex.android.babyfeeding.medicines.PreBundledMedicineImageType;
import au.com.melridex.android.babyfeeding.utilities.notes.NotesFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipInputStream;

public class MedicinesImporter implements Importer {

    private final Context context;
    private NotesFormatter notesFormatter;
    private final ApplicationPropertiesRegistryImpl registry;

    public MedicinesImporter(Context context) {
        this.context = context;
        this.notesFormatter = new NotesFormatter();
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    @Override
    public void doImport(ZipInputStream zipInputStream, ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, SQLiteDatabase sqliteDatabase) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream));
        reader.readLine();
        String valuesLine = null;
        // Loaded once before the loop, so every row lacking a measurement-type column receives the
        // same currently configured type.
        MedicationMeasurementType currentMedicationMeasurementType = registry.loadMedicationMeasurementType();

        while ((valuesLine = reader.readLine()) != null && processStatus.isActive()) {
            String[] valuesSplit = valuesLine.split(",", -10);
            String id = valuesSplit[0];
            // Only the id and name are required; a row with a single field throws
            // ArrayIndexOutOfBoundsException.
            String name = notesFormatter.parseFromBackup(valuesSplit[1]);
            // Defaults apply only when a trailing column is absent, not when it is present but
            // empty. "3,Drops" gets "#0000FF" and "0.0", while "3,Drops,," keeps an empty color
            // and quantity.
            String color = valuesSplit.length > 2 ? valuesSplit[2] : "#0000FF";
            String defaultQuantity = valuesSplit.length > 3 ? valuesSplit[3] : "0.0";
            String defaultMeasurementType = currentMedicationMeasurementType.name(); //Default when the column is missing from the backup.
            // A four-field row keeps the registry default here, and a five-field row keeps
            // NO_IMAGE below.
            if (valuesSplit.length > 4) {
                defaultMeasurementType = valuesSplit[4];
            }
            String medicineImageType = PreBundledMedicineImageType.NO_IMAGE.name(); //Default when the column is missing from the backup.
            if (valuesSplit.length > 5) {
                medicineImageType = valuesSplit[5];
            }
            sqliteDatabase.execSQL("insert into medicines (id, name, color_code, default_quantity, default_measurement_type, medicine_image_type) values (?, ?, ?, ?, ?, ?)", new Object[] { id,
                    name, color, defaultQuantity, defaultMeasurementType, medicineImageType });
            progressUpdateListener.incrementBy(1);
        }
    }

}
