/*
 * Builds Australia's suggested vaccination list for the primary baby registered on this device.
 * getAll reads that baby's date of birth through BabyRegistryImpl and truncates it to the start of
 * the day. It maps each schedule entry to a SuggestedVaccinationData carrying a long name, an age
 * offset in months and a short code. VaccinationSuggestionService.populate consumes the list and
 * writes one database row per entry, and because nothing is kept between calls, each call reads
 * the registry again.
 */
package au.com.melridex.android.babyfeeding.vaccinations.suggestions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * One of the per-country SuggestedVaccinationDataFactory implementations; it shares the same
 * birth-date handling with the Argentina and Brazil versions and differs from them only in the
 * entries it returns.
 */
public class SuggestedVaccinationAustraliaDataFactory implements SuggestedVaccinationDataFactory {

    @Override
    public List<SuggestedVaccinationData> getAll(Context context) {
        // A new registry is created from the supplied context on every call; the factory has no
        // fields and caches nothing.
        BabyRegistryImpl babyRegistry = new BabyRegistryImpl(context);
        // The results of getPrimary and getBabyDateOfBirth are dereferenced without checks, so a
        // primary baby with a birth date must exist before this method is called.
        Date babyDate = babyRegistry.getPrimary().getBabyDateOfBirth().toDate();


        // Truncation uses the default time zone: a birth stored at 21:45 becomes 00:00 of that
        // local day, so each offset is counted from midnight of the birth day, not from the
        // recorded hour.
        Date dateOfBirth = new DateTime(babyDate).withTimeAtStartOfDay().toDate();

        // 37 entries in ascending offset order: 1 at birth, then 9 at 2 months, 9 at 4, 8 at 8, 7
        // at 12 and 3 at 18. Within an age group, combined and single-antigen forms sit side by
        // side, such as DTaPHibHepIPV alongside DTaP, Hib, HepB and IPV at 2 months, and each
        // still becomes its own row. Order inside a group does not affect display, because
        // VaccinationService.getAll sorts by vaccination_time. Arrays.asList makes the list
        // fixed-size, so adding or removing entries throws UnsupportedOperationException.
        return Arrays.asList(
                SuggestedVaccinationData.atBirth(dateOfBirth, "Hepatitis B", "HepB"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 2, "DTaPHibHepIPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Haemophilus influenzae type b vaccine and Hepatitis B", 2, "HibHepB"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis, HepB and IPV", 2, "DTaPHepIPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Haemophilus influenzae type b", 2, "Hib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Rotavirus", 2, "Rotavirus"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis", 2, "DTaP"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Inactivated polio", 2, "IPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hepatitis B", 2, "HepB"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Pneumococcal conjugate", 2, "Pneumo Conj"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Pneumococcal conjugate", 4, "Pneumo Conj"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Haemophilus influenzae type b vaccine and Hepatitis B", 4, "HibHepB"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Haemophilus influenzae type b ", 4, "Hib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Inactivated polio", 4, "IPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis, HepB and IPV", 4, "DTaPHepIPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis", 4, "DTaP"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Rotavirus", 4, "Rotavirus"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hepatitis B ", 4, "HepB"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 4, "DTaPHibHepIPV"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Haemophilus influenzae type b", 8, "Hib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Inactivated polio", 8, "IPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis, HepB and IPV", 8, "DTaPHepIPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Rotavirus", 8, "Rotavirus"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 8, "DTaPHibHepIPV"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hepatitis B", 8, "HepB"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Diphtheria and tetanus toxoid with acellular pertussis", 8, "DTaP"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Pneumococcal conjugate", 8, "Pneumo Conj"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hepatitis B", 12, "HepB"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Measles mumps and rubella", 12, "MMR"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Haemophilus influenzae type b vaccine and Hepatitis B", 12, "HibHepB"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Meningococcal C conjugate", 12, "MenC Conj"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Pneumococcal conjugate", 12, "Pneumo Conj"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hepatitis A", 12, "HepA"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Haemophilus influenzae type b", 12, "Hib"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hepatitis A", 18, "HepA"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Varicella", 18, "Varicella"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Pneumococcal polysaccharide", 18, "Pneumo Ps")
        );
    }
}
