/*
 * Gives the Spanish suggested schedule for the primary baby, 15 entries from a Hepatitis B dose at
 * birth to a 15-month group. getAll reads the birth date from the registry and trims it to the
 * start of that local day. The result is the single anchor for atBirth and for every
 * withMonthsFromBirth call. Months 2, 4 and 15 each hold three entries, so those entries share a
 * due day.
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

public class SuggestedVaccinationSpainDataFactory implements SuggestedVaccinationDataFactory {
    @Override
    public List<SuggestedVaccinationData> getAll(Context context) {
        // Each call builds its own BabyRegistryImpl, and the primary baby must have a date of
        // birth.
        Date babyDateOfBirth = new BabyRegistryImpl(context).getPrimary().getBabyDateOfBirth().toDate();

        // The default time zone applies, so a birth at 18:40 anchors at 00:00 that day.
        Date dateAtStartOfDay = new DateTime(babyDateOfBirth).withTimeAtStartOfDay().toDate();

        // Hepatitis B appears alone (at birth, 1 month and 6 months) and also inside the
        // hexavalent entry at 2, 4, 6 and 15 months. These are separate suggestions with different
        // short labels, HepB and DTaPHibHepIPV. The list is in ascending month order and
        // fixed-size.
        return Arrays.asList(
                atBirth(dateAtStartOfDay, "Hepatitis B", "HepB"),
                withMonthsFromBirth(dateAtStartOfDay, "Hepatitis B", 1, "HepB"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal conjugate", 2, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Meningococcal C conjugate", 2, "MenC Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 2, "DTaPHibHepIPV"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal conjugate", 4, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Meningococcal C conjugate", 4, "MenC Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 4, "DTaPHibHepIPV"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal conjugate", 6, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 6, "DTaPHibHepIPV"),
                withMonthsFromBirth(dateAtStartOfDay, "Hepatitis B", 6, "HepB"),
                withMonthsFromBirth(dateAtStartOfDay, "Measles mumps and rubella", 12, "MMR"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal conjugate", 15, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Meningococcal C conjugate", 15, "MenC Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 15, "DTaPHibHepIPV")
        );
    }
}
