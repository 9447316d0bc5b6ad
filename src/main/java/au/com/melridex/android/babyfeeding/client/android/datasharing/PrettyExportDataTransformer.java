/*
 * Implements ExportDataTransformer for human-readable CSV. Stored epoch-millisecond strings become
 * formatted dates, stored enum names become localised labels looked up through the Context, and
 * free text goes through NotesFormatter.formatForCsv. Amounts pass through unchanged. Feeding and
 * excretion types use valueOf directly, so an unknown stored name throws IllegalArgumentException,
 * while measurement and bottle liquid types fall back to the stored string.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing;

import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.growth.GrowthLengthUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthWeightUnitType;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFoodType;
import au.com.melridex.android.babyfeeding.medicines.MedicationMeasurementType;
import au.com.melridex.android.babyfeeding.pumping.PumpingMeasurementType;
import au.com.melridex.android.babyfeeding.teeth.TeethPosition;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.notes.NotesFormatter;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class PrettyExportDataTransformer implements ExportDataTransformer {

    /**
     * One formatter for every instance, and both date methods go through it.
     */
    private static final BabyFeedingDateFormatter FORMATTER = new BabyFeedingDateFormatter();

    /**
     * Constant names are computed once so formatPumpingMeasurementType can compare stored strings
     * against them directly.
     */
    private static final String METRIC_NAME = PumpingMeasurementType.METRIC.name();
    private static final String IMPERIAL_NAME = PumpingMeasurementType.IMPERIAL.name();

    private final NotesFormatter notesFormatter;

    private final Context context;

    public PrettyExportDataTransformer(final Context context) {
        this.context = context;
        notesFormatter = new NotesFormatter();
    }

    public String formatTimeString(final String time) {
        // StringUtils.isBlank covers null, empty and whitespace-only input, which becomes an empty
        // cell instead of failing in Long.valueOf.
        if (StringUtils.isBlank(time)) {
            return "";
        }
        // The stored value is epoch milliseconds, for example "0" is the start of 1970 UTC; a
        // non-numeric string throws NumberFormatException.
        Long timeLong = Long.valueOf(time);

        return FORMATTER.formatForReport(new Date(timeLong));
    }

    public String formatDayString(final String time) {
        if (StringUtils.isBlank(time)) {
            return "";
        }
        Long timeLong = Long.valueOf(time);

        // Same millisecond value as formatTimeString, rendered as a day only.
        return FORMATTER.formatDayForCsv(new Date(timeLong));
    }

    public String formatExcretionType(final String excretionType) {
        // valueOf needs the exact constant name: any other string throws IllegalArgumentException
        // and null throws NullPointerException.
        ExcretionType type = ExcretionType.valueOf(excretionType);
        // getResource() is used as a string resource id; getText returns a possibly styled
        // CharSequence, so toString gives plain text for the cell.
        return context.getText(type.getResource()).toString();
    }

    public String formatNote(final String note) {
        return notesFormatter.formatForCsv(note);
    }

    public String escapeUnsafeCsv(final String string) {
        return notesFormatter.formatForCsv(string);
    }

    public String formatFeedingType(final String feedingType) {
        // Same lookup as the excretion type, and an unknown name throws the same way.
        return context.getResources().getText(FeedingType.valueOf(feedingType).getResource()).toString();
    }

    public String formatPumpingMeasurementType(final String pumpingMeasurementType) {
        // Matches the stored constant name, for example "METRIC" gives the METRIC label; any other
        // string is exported as is, and null throws because equals is called on the argument.
        if (pumpingMeasurementType.equals(METRIC_NAME)) {
            return PumpingMeasurementType.METRIC.getLabel();
        } else if (pumpingMeasurementType.equals(IMPERIAL_NAME)) {
            return PumpingMeasurementType.IMPERIAL.getLabel();
        } else {
            return pumpingMeasurementType;
        }
    }

    public String formatMedicineMeasurementType(final String medicationMeasurementType) {
        // Same mapping as the pumping method, but the names are read through name() on each call.
        if (medicationMeasurementType.equals(MedicationMeasurementType.METRIC.name())) {
            return MedicationMeasurementType.METRIC.getLabel();
        } else if (medicationMeasurementType.equals(MedicationMeasurementType.IMPERIAL.name())) {
            return MedicationMeasurementType.IMPERIAL.getLabel();
        } else {
            return medicationMeasurementType;
        }
    }

    public String formatMl(final String ml) {
        return ml;
    }

    public String formatOz(final String oz) {
        return oz;
    }

    @Override
    public String formatWeightUnit(final GrowthWeightUnitType type) {
        // Writes the unit's minor label rather than its constant name as the backup format does.
        return type.getMinorLabel();
    }

    @Override
    public String formatSolidFoodType(final SolidsFoodType foodType) {
        return foodType.getLabel(context);
    }

    @Override
    public String formatLengthUnit(final GrowthLengthUnitType type) {
        return type.getMinorLabel();
    }

    @Override
    public String formatMedicineName(final String name) {
        return notesFormatter.formatForCsv(name);
    }

    @Override
    public String formatVaccinationName(final String vaccinationName) {
        return notesFormatter.formatForCsv(vaccinationName);
    }

    @Override
    public String formatBottleLiquidType(final String storedBottleLiquidType) {
        // When valueOfSafely gives null, the stored text is exported unchanged instead of a label.
        final BottleLiquidType bottleLiquidType = BottleLiquidType.valueOfSafely(storedBottleLiquidType);

        if (bottleLiquidType == null) {
            return storedBottleLiquidType;
        }

        return bottleLiquidType.getLabel(context);
    }

    @Override
    public String formatGeneralNotesCategoryType(final GeneralNotesCategoryType generalNotesCategoryType) {
        return generalNotesCategoryType.getLabel(context);
    }

    @Override
    public String formatGeneralNotesSubCategoryType(final GeneralNotesSubCategoryType generalNotesCategoryType) {
        // As in the backup format, a missing sub-category becomes an empty cell.
        if (generalNotesCategoryType == null) {
            return "";
        }
        return generalNotesCategoryType.getLabel(context);
    }

    @Override
    public String formatToothPosition(final TeethPosition position) {
        return position.getLabel(context);
    }
}
