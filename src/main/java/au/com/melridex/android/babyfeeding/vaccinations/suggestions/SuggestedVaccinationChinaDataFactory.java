/*
 * Builds a Chinese list of 17 suggested vaccinations, each dated relative to the primary baby's
 * date of birth. The birth date comes from BabyRegistryImpl and is cut to midnight. It is then fed
 * to the atBirth and withMonthsFromBirth builders of SuggestedVaccinationData. Entries run in
 * ascending month order from birth to 24 months.
 */
package au.com.melridex.android.babyfeeding.vaccinations.suggestions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.atBirth;
import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.withMonthsFromBirth;

public class SuggestedVaccinationChinaDataFactory implements SuggestedVaccinationDataFactory {

    /**
     * Every call recomputes all dates, since nothing is cached between calls.
     */
    @Override
    public List<SuggestedVaccinationData> getAll(Context applicationContext) {
        Date dateOfBirth = new BabyRegistryImpl(applicationContext).getPrimary().getBabyDateOfBirth().toDate();
        // Month offsets add calendar months to this midnight date. For a baby born on the 31st,
        // the 1-month entry falls on the last day of the next month when that month is shorter.
        Date startOfDayDateOfBirth = new DateTime(dateOfBirth).withTimeAtStartOfDay().toDate();

        // Entries that share an offset, such as the three at 18 months, get the same day. Each
        // builder reads the clock itself, so they normally also get the same hour and minute.
        SuggestedVaccinationData [] vaccinations = {
            atBirth(startOfDayDateOfBirth, "Bacille Calmette-Guerin", "BCG"),
            atBirth(startOfDayDateOfBirth, "Hepatitis B", "HepB"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hepatitis B", 1, "HepB"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Oral polio", 2, "OPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis", 3, "DTwP"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Oral polio", 3, "OPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis", 4, "DTwP"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Oral polio", 4, "OPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis", 5, "DTwP"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hepatitis B", 6, "HepB"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Meningococcal A", 6, "MenA"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Japanese encephalitis", 8, "JapEnc"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Measles and rubella", 8, "MR"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hepatitis A", 18, "HepA"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis", 18, "DTwP"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Measles mumps and rubella", 18, "MMR"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Japanese encephalitis", 24, "JapEnc")
        };

        return Arrays.asList(vaccinations);
    }
}
