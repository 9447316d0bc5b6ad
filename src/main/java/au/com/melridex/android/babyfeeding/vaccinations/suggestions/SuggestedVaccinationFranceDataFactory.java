/*
 * Builds a French list of 14 suggested vaccinations dated from the primary baby's birth. getAll
 * fetches the date of birth, moves it to midnight, and creates one entry per array element through
 * the SuggestedVaccinationData builders. Only BCG is given at birth; the rest use month offsets
 * from 2 to 16.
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

public class SuggestedVaccinationFranceDataFactory implements SuggestedVaccinationDataFactory {

    @Override
    public List<SuggestedVaccinationData> getAll(Context applicationContext) {
        // Each call constructs its own BabyRegistryImpl from the supplied context and reads the
        // primary baby's birth date from it.
        Date dateOfBirth = new BabyRegistryImpl(applicationContext).getPrimary().getBabyDateOfBirth().toDate();
        Date startOfDayDateOfBirth = new DateTime(dateOfBirth).withTimeAtStartOfDay().toDate();

        // The 12- and 13-month MMR entries are one calendar month apart. A baby born on the 15th
        // gets them on the 15th, twelve and thirteen months after birth, at the same clock time.
        SuggestedVaccinationData [] vaccinations = {
            atBirth(startOfDayDateOfBirth, "Bacille Calmette-Guerin", "BCG"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 2, "DTaPHibHepIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Human Papillomavirus", 2, "HPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal conjugate", 2, "Pneumo Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis, Hib and IPV", 3, "DTaPHibIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal conjugate", 4, "Pneumo Conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 4, "DTaPHibHepIPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Human Papillomavirus", 6, "HPV"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Pneumococcal conjugate", 12, "Pneumo_conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Meningococcal C conjugate", 12, "MenC_conj"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Measles mumps and rubella", 12, "MMR"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Yellow fever", 12, "YF"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Measles mumps and rubella", 13, "MMR"),
            withMonthsFromBirth(startOfDayDateOfBirth, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 16, "DTaPHibHepIPV")
        };

        // The returned list writes through to this local array, which no other code holds, and it
        // cannot change size.
        return Arrays.asList(vaccinations);
    }
}
