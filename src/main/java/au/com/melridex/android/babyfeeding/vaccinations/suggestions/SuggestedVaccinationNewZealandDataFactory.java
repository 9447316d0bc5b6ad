/*
 * Returns the New Zealand suggested schedule for the primary baby, from an optional BCG at birth
 * through 15 months, 13 entries in all. getAll reads the birth date through a new BabyRegistryImpl
 * and normalises it to midnight in the default time zone. It feeds that anchor to atBirth and to
 * the week and month helpers. Each dose of a multi-dose vaccine is its own entry with its own
 * offset.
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
import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.withWeeksFromBirth;

public class SuggestedVaccinationNewZealandDataFactory implements SuggestedVaccinationDataFactory {
    @Override
    public List<SuggestedVaccinationData> getAll(Context context) {
        // Precondition: the registry must return a primary baby that has a date of birth.
        Date babyDateOfBirth = new BabyRegistryImpl(context).getPrimary().getBabyDateOfBirth().toDate();

        // Dropping the time of day makes every offset start from the same day boundary. For
        // example, a birth at 06:15 anchors at 00:00 of that day.
        Date dateAtStartOfDay = new DateTime(babyDateOfBirth).withTimeAtStartOfDay().toDate();

        // The 6-week Rotavirus entry carries dosing guidance in its description slot rather than a
        // vaccine name. The groups at 3, 5 and 15 months each hold three entries, and the order is
        // ascending. The list is fixed-size, so adding or removing entries throws.
        return Arrays.asList(
                atBirth(dateAtStartOfDay, "Bacille Calmette-Guerin ... optional (consult your health professional)", "BCG"),
                withWeeksFromBirth(dateAtStartOfDay, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 6, "DTaPHibHepIPV"),
                withWeeksFromBirth(dateAtStartOfDay, "Pneumococcal conjugate", 6, "Pneumo Conj"),
                withWeeksFromBirth(dateAtStartOfDay, "start first dose before 15 weeks", 6, "Rotavirus"),
                withMonthsFromBirth(dateAtStartOfDay, "", 3, "Rotavirus"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal conjugate", 3, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 3, "DTaPHibHepIPV"),
                withMonthsFromBirth(dateAtStartOfDay, "", 5, "Rotavirus"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal conjugate", 5, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Hexavalent diphtheria, tetanus toxoid with acellular pertussis, Hib, hepatitis B and IPV", 5, "DTaPHibHepIPV"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal conjugate", 15, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Haemophilus influenzae type b", 15, "Hib"),
                withMonthsFromBirth(dateAtStartOfDay, "Measles mumps and rubella", 15, "MMR")
        );
    }
}
