/*
 * Builds an Indian list of 23 suggested vaccinations and supplements from the primary baby's date
 * of birth. The birth date is read through BabyRegistryImpl and cut to midnight. Each entry is
 * then made by atBirth, withWeeksFromBirth or withMonthsFromBirth, and each of these sets the
 * current hour and minute on the computed day.
 */
package au.com.melridex.android.babyfeeding.vaccinations.suggestions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.atBirth;
import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.withWeeksFromBirth;
import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.withMonthsFromBirth;

/**
 * India schedule. It mixes offsets: three doses at birth, then week offsets of 6, 10 and 14, then
 * month offsets from 9 to 24.
 */
public class SuggestedVaccinationIndiaDataFactory implements SuggestedVaccinationDataFactory {

    /**
     * Recomputes the whole schedule on each call from the registry's current primary baby.
     */
    @Override
    public List<SuggestedVaccinationData> getAll(Context applicationContext) {
        // getPrimary() and the birth date it carries are used without a null check, so both must
        // be present when this runs.
        Date dateOfBirth = new BabyRegistryImpl(applicationContext).getPrimary().getBabyDateOfBirth().toDate();
        // Week offsets from this midnight date are exact day counts: 6, 10 and 14 weeks add 42, 70
        // and 98 days, whatever the month lengths. Even the 98-day entries sit far before any
        // 9-month date, which is over 250 days out.
        Date startOfDayDateOfBirth = new DateTime(dateOfBirth).withTimeAtStartOfDay().toDate();

        // A month offset of 9 lands on the same day of the month nine months later.
        // Week-based entries come first, so the array stays in date order.
        SuggestedVaccinationData [] vaccinations = {
            atBirth(startOfDayDateOfBirth, "Bacille Calmette-Guerin", "BCG"),
            atBirth(startOfDayDateOfBirth, "Oral polio", "OPV"),
            atBirth(startOfDayDateOfBirth, "Hepatitis B", "HepB"),
            withWeeksFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis", 6, "DTwP"),
            withWeeksFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis, Hib and HepB", 6, "DTwPHibHep"),
            withWeeksFromBirth(startOfDayDateOfBirth, "Oral polio", 6, "OPV"),
            withWeeksFromBirth(startOfDayDateOfBirth, "Hepatitis B", 6, "HepB"),
            withWeeksFromBirth(startOfDayDateOfBirth, "Oral polio", 10, "OPV"),
            withWeeksFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis", 10, "DTwP"),
            withWeeksFromBirth(startOfDayDateOfBirth, "Hepatitis B", 10, "HepB"),
            withWeeksFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis, Hib and HepB", 10, "DTwPHibHep"),
            withWeeksFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis", 14, "DTwP"),
            withWeeksFromBirth(startOfDayDateOfBirth, "Hepatitis B", 14, "HepB"),
            withWeeksFromBirth(startOfDayDateOfBirth, "Oral polio", 14, "OPV"),
            withWeeksFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis, Hib and HepB", 14, "DTwPHibHep"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Vitamin A supplementation", 9, "VitaminA"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Measles", 9, "Measles"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis", 16, "DTwP"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Japanese encephalitis", 16, "JapEnc"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Oral polio", 16, "OPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Measles", 16, "Measles"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Vitamin A supplementation", 18, "VitaminA"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Vitamin A supplementation", 24, "VitaminA")
        };

        // Entries that share an offset, such as the four at 6 weeks, get the same date. The list
        // holds them in array order and cannot grow or shrink.
        return Arrays.asList(vaccinations);
    }
}
