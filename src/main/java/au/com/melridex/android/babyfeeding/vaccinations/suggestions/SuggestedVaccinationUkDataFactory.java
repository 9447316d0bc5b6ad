/*
 * Builds a fixed schedule of suggested vaccinations for the primary baby registered on the device.
 * getAll reads that baby's date of birth and truncates it to midnight. It passes that one date
 * into every entry, using atBirth for birth-time doses and withMonthsFromBirth with a month count
 * for later ones. A new list is built on each call, so it always reflects the date of birth held
 * by the registry at that moment.
 */
package au.com.melridex.android.babyfeeding.vaccinations.suggestions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class SuggestedVaccinationUkDataFactory implements SuggestedVaccinationDataFactory {
    @Override
    public List<SuggestedVaccinationData> getAll(Context context) {

        Date dateOfBirth = new BabyRegistryImpl(context).getPrimary().getBabyDateOfBirth().toDate();
        // Truncating to the start of the day in the default time zone anchors every suggestion at
        // midnight, so a birth recorded at 14:30 gives the same anchor as one at 00:05 that day.
        Date dateOfBirthStartOfDay = new DateTime(dateOfBirth).withTimeAtStartOfDay().toDate();

        // Arrays.asList returns a fixed-size list backed by the array, so a caller that adds or
        // removes entries gets UnsupportedOperationException. Entries keep the order written here,
        // which is not strictly by month: the month-4 Varicella and HepB doses come before the
        // month-2 ones.
        return Arrays.asList(
                SuggestedVaccinationData.atBirth(dateOfBirthStartOfDay, "Varicella", "Varicella"),

                SuggestedVaccinationData.atBirth(dateOfBirthStartOfDay, "Bacille Calmette-Guerin", "BCG"),

                SuggestedVaccinationData.atBirth(dateOfBirthStartOfDay, "Hepatitis B", "HepB"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay , "Human Papillomavirus", 1, "HPV"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Varicella", 1, "Varicella"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Hepatitis B", 1, "HepB"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Varicella", 4, "Varicella"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Hepatitis B", 4, "HepB"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Pneumococcal conjugate", 2, "Pneumo Conj"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Diphtheria and tetanus toxoid with acellular pertussis, Hib and IPV", 2, "DTaPHibIPV"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Diphtheria and tetanus toxoid with acellular pertussis, Hib and IPV", 3, "DTaPHibIPV"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Meningococcal C conjugate", 3, "MenC Conj"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Diphtheria and tetanus toxoid with acellular pertussis, Hib and IPV", 4, "DTaPHibIPV"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Meningococcal C conjugate", 4, "MenC Conj"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Pneumococcal conjugate", 4, "Pneumo Conj"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Human Papillomavirus", 6, "HPV"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Hepatitis B", 6, "HepB"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Haemophilus influenza type b, Meningococcal C", 12, "HibMenC"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Pneumococcal conjugate", 12, "Pneumo Conj"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirthStartOfDay, "Measles mumps and rubella", 13, "MMR")
        );
    }
}
