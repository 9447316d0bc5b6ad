/*
 * Supplies the United States suggested schedule for the primary baby, 26 entries from a Hepatitis
 * B dose at birth to a 24-month pneumococcal polysaccharide dose. getAll fetches the birth date
 * through a freshly built BabyRegistryImpl and normalises it to midnight in the device's default
 * zone. It passes that anchor to atBirth and to each withMonthsFromBirth call. Entries are grouped
 * by offset in ascending order, so all doses due at one age sit together.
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

/**
 * Stateless; the schedule content is fixed, and only the anchor date varies between babies.
 */
public class SuggestedVaccinationUSDataFactory implements SuggestedVaccinationDataFactory {
    @Override
    public List<SuggestedVaccinationData> getAll(Context context) {
        // Requires a registered primary baby with a recorded date of birth.
        Date babyDateOfBirth = new BabyRegistryImpl(context).getPrimary().getBabyDateOfBirth().toDate();

        // Truncating to the start of the day gives babies born at 02:00 and at 21:00 on the same
        // local day identical anchors.
        Date dateAtStartOfDay = new DateTime(babyDateOfBirth).withTimeAtStartOfDay().toDate();

        // The 7-month group is the largest, with seven entries. Pneumococcal Conjugate appears at
        // 2, 4, 7 and 12 months, separate from the 24-month polysaccharide entry, which has its
        // own label. Arrays.asList returns a fixed-size view, so callers must copy it before
        // adding or removing entries.
        return Arrays.asList(
                atBirth(dateAtStartOfDay, "Hepatitis B", "HepB"),
                withMonthsFromBirth(dateAtStartOfDay, "Hepatitis B", 1, "HepB"),
                withMonthsFromBirth(dateAtStartOfDay, "Inactivated Polio", 2, "IPV"),
                withMonthsFromBirth(dateAtStartOfDay, "Diphtheria and Tetanus Toxoid with Acellular Pertussis", 2, "DTaP"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal Conjugate", 2, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Haemophilus Influenzae Type B", 2, "Hib"),
                withMonthsFromBirth(dateAtStartOfDay, "Rotavirus", 2, "Rotavirus"),
                withMonthsFromBirth(dateAtStartOfDay, "Haemophilus Influenzae Type B", 3, "Hib"),
                withMonthsFromBirth(dateAtStartOfDay, "Diphtheria and Tetanus Toxoid with Acellular Pertussis", 4, "DTaP"),
                withMonthsFromBirth(dateAtStartOfDay, "Rotavirus", 4, "Rotavirus"),
                withMonthsFromBirth(dateAtStartOfDay, "Inactivated Polio", 4, "IPV"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal Conjugate", 4, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Hepatitis B", 7, "HepB"),
                withMonthsFromBirth(dateAtStartOfDay, "Inactivated Polio", 7, "IPV"),
                withMonthsFromBirth(dateAtStartOfDay, "Rotavirus", 7, "Rotavirus"),
                withMonthsFromBirth(dateAtStartOfDay, "Haemophilus Influenzae Type B", 7, "Hib"),
                withMonthsFromBirth(dateAtStartOfDay, "Diphtheria and Tetanus Toxoid with Acellular Pertussis", 7, "DTaP"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal Conjugate", 7, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Influenza", 7, "Influenza"),
                withMonthsFromBirth(dateAtStartOfDay, "Hepatitis A", 12, "HepA"),
                withMonthsFromBirth(dateAtStartOfDay, "Varicella", 12, "Varicella"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal Conjugate", 12, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Measles Mumps and Rubella", 12, "MMR"),
                withMonthsFromBirth(dateAtStartOfDay, "Haemophilus Influenzae Type B", 12, "Hib"),
                withMonthsFromBirth(dateAtStartOfDay, "Diphtheria and Tetanus Toxoid with Acellular Pertussis", 15, "DTaP"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal Polysaccharide", 24, "Pneumo Ps")
        );
    }
}
