/*
 * Builds a Canadian list of suggested vaccinations from the primary baby's date of birth. getAll
 * reads that date through BabyRegistryImpl, truncates it to midnight, and hands it to the static
 * builders of SuggestedVaccinationData. Those builders add each offset and stamp the current hour
 * and minute. The 22 entries come back in ascending offset order, from birth to 18 months.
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

public class SuggestedVaccinationCanadaDataFactory implements SuggestedVaccinationDataFactory {

    @Override
    public List<SuggestedVaccinationData> getAll(Context applicationContext) {
        // A fresh registry is built on every call. The chain dereferences getPrimary() and its
        // birth date without checks, so a missing primary baby or birth date ends in an exception
        // instead of an empty list.
        Date dateOfBirth = new BabyRegistryImpl(applicationContext).getPrimary().getBabyDateOfBirth().toDate();
        // Midnight in the default time zone zeroes seconds and milliseconds, and the builders
        // later overwrite only the hour and minute. So a birth at 23:10, with the clock reading
        // 14:05, gives each entry 14:05:00 on its offset day.
        Date startOfDayDateOfBirth = new DateTime(dateOfBirth).withTimeAtStartOfDay().toDate();

        SuggestedVaccinationData [] vaccinations = {
            atBirth(startOfDayDateOfBirth, "Human Papillomavirus", "HPV"),
            atBirth(startOfDayDateOfBirth, "Bacille Calmette-Guerin", "BCG"),
            atBirth(startOfDayDateOfBirth, "Hepatitis B", "HepB"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hepatitis B", 1, "HepB"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Meningococcal C conjugate", 2, "MenC Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hepatitis B", 2, "HepB"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal conjugate", 2, "Pneumo Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis, Hib and IPV ", 2, "DTaPHibIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Human Papillomavirus", 2, "HPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis, Hib and IPV", 4, "DTaPHibIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal conjugate", 4, "Pneumo Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Meningococcal C conjugate", 4, "MenC Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Meningococcal C conjugate", 6, "MenC Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Human Papillomavirus", 6, "HPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis, Hib and IPV", 6, "DTaPHibIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal conjugate", 6, "Pneumo Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Measles mumps and rubella", 12, "MMR"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal conjugate", 12, "Pneumo Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hepatitis A ", 12, "HepA"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Varicella", 12, "Varicella"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis, Hib and IPV", 18, "DTaPHibIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Measles mumps and rubella", 18, "MMR")
        };

        // Arrays.asList is backed by the array, so the list keeps the order above and has a fixed
        // size: add or remove throws UnsupportedOperationException.
        return Arrays.asList(vaccinations);
    }
}
