/*
 * Inserts one starter medicine row into the medicines table. Its default measurement type is read
 * from the stored application properties, so the new row's unit follows the user's current
 * setting.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.medicines.MedicationMeasurementType;
import au.com.melridex.android.babyfeeding.medicines.PreBundledMedicineImageType;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class CreateDefaultMedicine {

    public static void create(SQLiteDatabase db, Context context) {
        ApplicationPropertiesRegistryImpl applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
        MedicationMeasurementType medicationMeasurementType = applicationPropertiesRegistry.loadMedicationMeasurementType();

        // Passing NULL for id lets the INTEGER PRIMARY KEY pick the next id. The name is the
        // localized default-medicine string, which Migration63 also compares against when it
        // assigns the PANADOL_1 image.
        db.execSQL(
                "insert into medicines (id, name, color_code, medicine_image_type, default_quantity, default_measurement_type) values (NULL, ?, ?, ?, ?, ?);",
                new Object[]{context.getString(R.string.medicines_default_first_medicine), "#ffff9933", PreBundledMedicineImageType.PANADOL_1.name(), "0.0", medicationMeasurementType.name()});
    }
}
