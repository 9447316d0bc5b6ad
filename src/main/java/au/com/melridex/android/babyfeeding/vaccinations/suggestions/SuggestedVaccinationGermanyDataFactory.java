/*
 * Builds a German list of 26 suggested vaccinations, all placed by whole-month offsets from the
 * primary baby's date of birth. The birth date is read through BabyRegistryImpl and set to
 * midnight. Each array element then calls withMonthsFromBirth, which adds the months and applies
 * the current hour and minute. No entry is dated at birth: the earliest offset is 2 months and the
 * latest is 15.
 */
package au.com.melridex.android.babyfeeding.vaccinations.suggestions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.withMonthsFromBirth;

public class SuggestedVaccinationGermanyDataFactory implements SuggestedVaccinationDataFactory {

    @Override
    public List<SuggestedVaccinationData> getAll(Context applicationContext) {
        // If the registry has no primary baby, or that baby has no birth date, the call chain
        // fails here before any entry is built.
        Date dateOfBirth = new BabyRegistryImpl(applicationContext).getPrimary().getBabyDateOfBirth().toDate();
        // Cutting to midnight first means that, once the builders run, the offset dates carry only
        // the current hour and minute, with zero seconds.
        Date startOfDayDateOfBirth = new DateTime(dateOfBirth).withTimeAtStartOfDay().toDate();

        // Offsets are grouped at 2, 3, 4, 11 and 15 months, with 5, 4, 5, 9 and 3 entries; all
        // dates within a group match. For a baby born on the 30th, the 11-month entries land on
        // the 30th, or on the month's last day when that month has fewer days.
        SuggestedVaccinationData [] vaccinations = {
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal conjugate", 2, "Pneumo Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis, Hib and IPV", 2, "DTaPHibIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis", 2, "DTaP"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hepatitis B", 2, "HepB"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 2, "DTaPHibHepIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis", 3, "DTaP"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis, Hib and IPV", 3, "DTaPHibIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal conjugate", 3, "Pneumo Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 3, "DTaPHibHepIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis", 4, "DTaP"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal conjugate", 4, "Pneumo Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis, Hib and IPV", 4, "DTaPHibIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hepatitis B", 4, "HepB"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 4, "DTaPHibHepIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis, Hib and IPV", 11, "DTaPHibIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal conjugate", 11, "Pneumo Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hepatitis B", 11, "HepB"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Measles mumps and rubella", 11, "MMR"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Varicella", 11, "Varicella"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 11, "DTaPHibHepIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Meningococcal C conjugate", 11, "MenC Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Measles, mumps, rubella and varicella", 11, "MMRV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis", 11, "DTaP"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Measles mumps and rubella", 15, "MMR"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Measles, mumps, rubella and varicella", 15, "MMRV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Varicella", 15, "Varicella")
        };

        // The list keeps the array's ascending offset order, and its size is fixed at 26.
        return Arrays.asList(vaccinations);
    }
}
