/*
 * Builds an Israeli list of 25 suggested vaccinations dated from the primary baby's birth. getAll
 * reads the birth date from BabyRegistryImpl, sets it to midnight, and creates each entry with
 * atBirth or withMonthsFromBirth. Those builders add the offset and put in the current hour and
 * minute. Only the hepatitis B entry is at birth; the rest run from 1 to 24 months.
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

public class SuggestedVaccinationIsraelDataFactory implements SuggestedVaccinationDataFactory {

    /**
     * Returns a new list on every call; the factory keeps no state and shares none between calls.
     */
    @Override
    public List<SuggestedVaccinationData> getAll(Context applicationContext) {
        // Only the primary baby's birth date is read, and a missing primary baby or birth date
        // stops the call with an exception.
        Date dateOfBirth = new BabyRegistryImpl(applicationContext).getPrimary().getBabyDateOfBirth().toDate();
        // A birth at 06:30 becomes 00:00 here. The builders then move each offset day to the
        // current hour and minute, leaving seconds at zero.
        Date startOfDayDateOfBirth = new DateTime(dateOfBirth).withTimeAtStartOfDay().toDate();

        // Offsets of 2, 4 and 6 months each carry five entries, and 12 months carries six; all
        // entries with one offset share one date. The 18- and 24-month hepatitis A entries are
        // twelve calendar months apart. For a baby born on the 29th, each falls on the 29th unless
        // that month has fewer days.
        SuggestedVaccinationData [] vaccinations = {
            atBirth(startOfDayDateOfBirth, "Hepatitis B Vaccine", "HBV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hepatitis B Vaccine", 1, "HBV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Inactivated Polio Vaccine", 2, "IPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis", 2, "DTAP"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Haemophilus influenzae type b", 2, "Hib"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal Conjugate Vaccine", 2, "PCV13"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Rotavirus Vaccine", 2, "Rota"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Inactivated Polio Vaccine", 4, "IPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis", 4, "DTAP"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Haemophilus influenzae type b", 4, "Hib"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal Conjugate Vaccine", 4, "PCV13"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Rotavirus Vaccine", 4, "Rota"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Inactivated Polio Vaccine", 6, "IPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hepatitis B Vaccine", 6, "HBV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis", 6, "DTAP"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Haemophilus influenzae type b", 6, "Hib"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Rotavirus Vaccine", 6, "Rota"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Inactivated Polio Vaccine", 12, "IPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis", 12, "DTAP"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Haemophilus influenzae type b", 12, "Hib"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal Conjugate Vaccine", 12, "PCV13"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Measles - Mumps - Rubella Vaccine", 12, "MMR"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Varicella Vaccine", 12, "Var"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hepatitis A", 18, "HAV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hepatitis A", 24, "HAV")
        };

        // Arrays.asList returns a fixed-size view in the order written above.
        return Arrays.asList(vaccinations);
    }
}
