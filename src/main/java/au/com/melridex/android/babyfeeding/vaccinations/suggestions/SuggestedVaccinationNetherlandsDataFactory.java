/*
 * Produces the Dutch suggested schedule for the primary baby: four doses at 6 weeks, then
 * month-based doses at 3, 4, 11 and 14 months, 17 entries in all. The birth date is read from the
 * registry and cut back to local midnight. Every entry is offset from that single anchor, so
 * entries with equal offsets share a due day. Because 6 weeks (42 days) falls before 3 months,
 * putting the week-based entries first keeps the list in ascending date order.
 */
package au.com.melridex.android.babyfeeding.vaccinations.suggestions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.withMonthsFromBirth;
import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.withWeeksFromBirth;

public class SuggestedVaccinationNetherlandsDataFactory implements SuggestedVaccinationDataFactory {
    @Override
    public List<SuggestedVaccinationData> getAll(Context context) {
        // Relies on the registry having a primary baby whose date of birth is set. Nothing is
        // cached between calls.
        Date babyDateOfBirth = new BabyRegistryImpl(context).getPrimary().getBabyDateOfBirth().toDate();

        // Start of day is taken in the device's default zone. Where a daylight-saving change skips
        // midnight, Joda returns the first valid instant of that day instead.
        Date dateAtStartOfDay = new DateTime(babyDateOfBirth).withTimeAtStartOfDay().toDate();

        // Pneumococcal Disease has no 3-month entry, so it appears only at 6 weeks, 4 months and
        // 11 months. Arrays.asList makes the returned list fixed-size.
        return Arrays.asList(
                withWeeksFromBirth(dateAtStartOfDay, "Diphtheria Tetanus Pertussis - Polio", 6, "DTaP-IPV"),
                withWeeksFromBirth(dateAtStartOfDay, "Hepatitis B", 6, "HBV"),
                withWeeksFromBirth(dateAtStartOfDay, "Haemophilus Influenzae Type B", 6, "Hib"),
                withWeeksFromBirth(dateAtStartOfDay, "Pneumococcal Disease", 6, "PCV"),
                withMonthsFromBirth(dateAtStartOfDay, "Diphtheria Tetanus Pertussis - Polio", 3, "DTaP-IPV"),
                withMonthsFromBirth(dateAtStartOfDay, "Hepatitis B", 3, "HBV"),
                withMonthsFromBirth(dateAtStartOfDay, "Haemophilus Influenzae Type B", 3, "Hib"),
                withMonthsFromBirth(dateAtStartOfDay, "Diphtheria Tetanus Pertussis - Polio", 4, "DTaP-IPV"),
                withMonthsFromBirth(dateAtStartOfDay, "Hepatitis B", 4, "HBV"),
                withMonthsFromBirth(dateAtStartOfDay, "Haemophilus Influenzae Type B", 4, "Hib"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal Disease", 4, "PCV"),
                withMonthsFromBirth(dateAtStartOfDay, "Diphtheria Tetanus Pertussis - Polio", 11, "DTaP-IPV"),
                withMonthsFromBirth(dateAtStartOfDay, "Hepatitis B", 11, "HBV"),
                withMonthsFromBirth(dateAtStartOfDay, "Haemophilus Influenzae Type B", 11, "Hib"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal Disease", 11, "PCV"),
                withMonthsFromBirth(dateAtStartOfDay, "Mumps Measles Rubella", 14, "MMR"),
                withMonthsFromBirth(dateAtStartOfDay, "Meningococcal Disease", 14, "MenC")
        );
    }
}
