/*
 * Implements ExportDataTransformer for the backup format, where output mirrors stored values
 * rather than display text. Most values pass through as the stored string, and enum values are
 * written as their constant names. Free text (notes, medicine and vaccination names, and anything
 * given to escapeUnsafeCsv) goes through NotesFormatter.formatForBackup. Only the sub-category
 * method accepts null; every other enum method calls name() directly, so a null argument there
 * throws NullPointerException.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing;

import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.growth.GrowthLengthUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthWeightUnitType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFoodType;
import au.com.melridex.android.babyfeeding.teeth.TeethPosition;
import au.com.melridex.android.babyfeeding.utilities.notes.NotesFormatter;

public class ExportBackupDataTransformer implements ExportDataTransformer {

    /**
     * Shared by every free-text method, so a change to backup escaping applies to all of them at
     * once.
     */
    private NotesFormatter notesFormatter = new NotesFormatter();

    /**
     * Time and day values stay as the raw stored string, which the pretty transformer reads as
     * epoch milliseconds; no date formatting is applied for backups.
     */
    public String formatTimeString(final String time) {
        return time;
    }

    public String formatDayString(final String time) {
        return time;
    }

    public String formatExcretionType(final String excretionType) {
        return excretionType;
    }

    public String formatNote(final String note) {
        return notesFormatter.formatForBackup(note);
    }

    /**
     * Uses the same formatting as notes, so backup output applies one escaping rule to all free
     * text.
     */
    public String escapeUnsafeCsv(final String string) {
        return notesFormatter.formatForBackup(string);
    }

    public String formatFeedingType(final String feedingType) {
        return feedingType;
    }

    public String formatPumpingMeasurementType(final String pumpingMeasurementType) {
        return pumpingMeasurementType;
    }

    public String formatMl(final String ml) {
        return ml;
    }

    public String formatOz(final String oz) {
        return oz;
    }

    @Override
    public String formatWeightUnit(final GrowthWeightUnitType type) {
        // name() gives the constant's identifier regardless of locale, for example a constant
        // named KG is written as "KG".
        return type.name();
    }

    @Override
    public String formatLengthUnit(final GrowthLengthUnitType type) {
        return type.name();
    }

    @Override
    public String formatMedicineName(final String name) {
        return notesFormatter.formatForBackup(name);
    }

    @Override
    public String formatMedicineMeasurementType(final String medicineMeasurementType) {
        return medicineMeasurementType;
    }

    @Override
    public String formatSolidFoodType(final SolidsFoodType foodType) {
        return foodType.name();
    }

    @Override
    public String formatVaccinationName(final String vaccinationName) {
        return notesFormatter.formatForBackup(vaccinationName);
    }

    @Override
    public String formatBottleLiquidType(final String bottleLiquidType) {
        return bottleLiquidType;
    }

    @Override
    public String formatGeneralNotesCategoryType(final GeneralNotesCategoryType generalNotesCategoryType) {
        return generalNotesCategoryType.name();
    }

    @Override
    public String formatGeneralNotesSubCategoryType(final GeneralNotesSubCategoryType generalNotesCategoryType) {
        // A missing sub-category becomes an empty field instead of throwing.
        if (generalNotesCategoryType == null) {
            return "";
        }
        return generalNotesCategoryType.name();
    }

    @Override
    public String formatToothPosition(final TeethPosition position) {
        return position.name();
    }
}
