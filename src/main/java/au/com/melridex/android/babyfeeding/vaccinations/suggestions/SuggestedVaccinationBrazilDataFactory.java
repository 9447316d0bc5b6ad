/*
 * Builds Brazil's suggested vaccination list for the primary baby registered on this device.
 * getAll reads that baby's date of birth through BabyRegistryImpl and truncates it to the start of
 * the day. It maps each schedule entry to a SuggestedVaccinationData with a long name, an age
 * offset and a short code, and VaccinationSuggestionService.populate writes one row per entry.
 * Unlike the Argentina and Australia factories, it mixes month offsets with two day offsets.
 */
package au.com.melridex.android.babyfeeding.vaccinations.suggestions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Its schedule is the longest of the three factories and runs from birth to 24 months.
 */
public class SuggestedVaccinationBrazilDataFactory implements SuggestedVaccinationDataFactory {

    @Override
    public List<SuggestedVaccinationData> getAll(Context context) {
        // A new registry is built from the supplied context on every call; the factory holds no
        // fields and caches nothing.
        BabyRegistryImpl babyRegistry = new BabyRegistryImpl(context);
        // getPrimary and getBabyDateOfBirth results are used without null checks, so a primary
        // baby with a birth date must exist before populate is called for Brazil.
        Date babyDate = babyRegistry.getPrimary().getBabyDateOfBirth().toDate();


        // new DateTime(Date) applies the default time zone, so a birth stored at 08:15 becomes
        // 00:00 of that local day, and both day and month offsets are measured from that midnight.
        Date dateOfBirth = new DateTime(babyDate).withTimeAtStartOfDay().toDate();

        // 45 entries: birth via atBirth, then month offsets 1, 2, 3, 4, 6, 7, 9, 12, 15, 18 and
        // 24, except the two Rotavirus doses. Those use withDaysFromBirth with 35 and 97 days and
        // sit in the list after the 1-month and 3-month entries. List position does not set
        // display order, since VaccinationService.getAll sorts rows by vaccination_time. Repeated
        // vaccines such as Hib at 2, 4, 6 and 15 months become separate rows, and the fixed-size
        // list from Arrays.asList rejects add and remove with UnsupportedOperationException.
        return Arrays.asList(
                SuggestedVaccinationData.atBirth(dateOfBirth, "Bacille Calmette-Guerin", "BCG"),
                SuggestedVaccinationData.atBirth(dateOfBirth, "Hepatitis B", "HepB"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hepatitis B", 1, "HepB"),

                SuggestedVaccinationData.withDaysFromBirth(dateOfBirth, "Rotavirus", 35, "Rotavirus"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis, Hib and HepB", 2, "DTwPHibHep"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis and Hib", 2, "DTwPHib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Haemophilus influenzae type b", 2, "Hib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Tetanus and diphtheria toxoid childrens", 2, "DT"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Pneumococcal conjugate", 2, "Pneumo Conj"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Inactivated polio", 2, "IPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Oral polio", 2, "OPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Meningococcal C conjugate", 3, "MenC Conj"),

                SuggestedVaccinationData.withDaysFromBirth(dateOfBirth, "Rotavirus", 97, "Rotavirus"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis, Hib and HepB", 4, "DTwPHibHep"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis and Hib", 4, "DTwPHib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Haemophilus influenzae type b", 4, "Hib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Tetanus and diphtheria toxoid childrens", 4, "DT"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Pneumococcal conjugate", 4, "Pneumo Conj"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Inactivated polio", 4, "IPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Oral polio", 4, "OPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Meningococcal C conjugate", 4, "MenC Conj"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis, Hib and HepB", 6, "DTwPHibHep"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Oral polio", 6, "OPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Inactivated polio", 6, "IPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Haemophilus influenzae type b", 6, "Hib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Tetanus and diphtheria toxoid childrens", 6, "DT"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis and Hib", 6, "DTwPHib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Pneumococcal conjugate", 6, "Pneumo Conj"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Influenza", 6, "Influenza"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hepatitis B ", 6, "HepB"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Influenza", 7, "Influenza"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Yellow fever", 9, "YF"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hepatitis A", 12, "HepA"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Measles mumps and rubella", 12, "MMR"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Pneumococcal conjugate", 12, "Pneumo Conj"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Varicella", 12, "Varicella"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Oral polio", 15, "OPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Haemophilus influenzae type b", 15, "Hib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Meningococcal C conjugate", 15, "MenC Conj"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Diphtheria and tetanus toxoid with whole cell pertussis ", 15, "DTwP"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Inactivated polio", 15, "IPV"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hepatitis A", 18, "HepA"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Typhoid fever", 24, "Typhoid"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Cholera", 24, "Cholera"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Meningococcal AC", 24, "MenAC")
        );
    }
}
