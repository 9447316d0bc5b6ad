/*
 * DataManagementActivity hands an implementation to AndroidExternalFilesExporter with each export:
 * PrettyExportDataTransformer for the readable CSVs and ExportBackupDataTransformer for a backup.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing;

import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.growth.GrowthLengthUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthWeightUnitType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFoodType;
import au.com.melridex.android.babyfeeding.teeth.TeethPosition;

/**
 * Turns stored values into CSV cells: raw for a backup, readable for a pretty export.
 */
public interface ExportDataTransformer {

    /**
     * Each method returns the text of one cell; the String-typed ones receive the stored value
     * itself.
     */
    String formatTimeString(String time);

    String formatDayString(String time);

    String formatExcretionType(String excretionType);

    String formatNote(String note);

    String formatFeedingType(String feedingType);

    String formatPumpingMeasurementType(String pumpingMeasurementType);

    String formatMl(String ml);

    String formatOz(String oz);

    /**
     * Units, solid food types, note categories and tooth positions arrive as enum constants, so an
     * implementation chooses the cell text per constant.
     */
    String formatWeightUnit(GrowthWeightUnitType type);

    String formatLengthUnit(GrowthLengthUnitType type);

    String formatMedicineName(String name);

    String formatMedicineMeasurementType(String medicineMeasurementType);

    String formatSolidFoodType(SolidsFoodType foodType);

    String formatVaccinationName(String vaccinationName);

    String formatBottleLiquidType(String bottleLiquidType);

    String formatGeneralNotesCategoryType(GeneralNotesCategoryType generalNotesCategoryType);

    String formatGeneralNotesSubCategoryType(GeneralNotesSubCategoryType generalNotesSubCategoryType);

    String formatToothPosition(TeethPosition position);
}
