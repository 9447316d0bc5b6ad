/*
 * Builds the Russian suggested schedule for the primary baby, mixing a birth entry, a day offset
 * and month offsets. getAll reads the baby's birth date and truncates it to local midnight. It
 * passes that anchor to atBirth, withDaysFromBirth and withMonthsFromBirth for 23 entries.
 * Combined protection is split into single entries: four separate vaccines each get their own
 * entry at 3, 4, 6 and 18 months.
 */
package au.com.melridex.android.babyfeeding.vaccinations.suggestions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.atBirth;
import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.withDaysFromBirth;
import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.withMonthsFromBirth;

/**
 * Stateless; the vaccines and offsets are fixed, and only the anchor date varies from baby to
 * baby.
 */
public class SuggestedVaccinationRussiaDataFactory implements SuggestedVaccinationDataFactory {
    @Override
    public List<SuggestedVaccinationData> getAll(Context context) {
        // Reads through a BabyRegistryImpl created per call, so a change of primary baby is
        // reflected on the next call.
        Date babyDateOfBirth = new BabyRegistryImpl(context).getPrimary().getBabyDateOfBirth().toDate();

        // Anchoring at midnight ties the 3-day Tuberculosis entry to the birth day instead of the
        // birth hour. A birth at 22:00 and one at 01:00 on the same day get the same anchor.
        Date dateAtStartOfDay = new DateTime(babyDateOfBirth).withTimeAtStartOfDay().toDate();

        // Entries are in ascending order: birth, day 3, month 1, then groups at 3, 4, 6, 12 and 18
        // months, ending with a lone Polio entry at 20 months. Polio therefore appears five times.
        // Arrays.asList returns a fixed-size list.
        return Arrays.asList(
                atBirth(dateAtStartOfDay, "Hepatitis B", "Hepatitis B "),
                withDaysFromBirth(dateAtStartOfDay, "Tuberculosis", 3, "Tuberculosis"),
                withMonthsFromBirth(dateAtStartOfDay, "Hepatitis B", 1, "Hepatitis B"),
                withMonthsFromBirth(dateAtStartOfDay, "Diptheria", 3, "Diptheria"),
                withMonthsFromBirth(dateAtStartOfDay, "Pertussis", 3, "Pertussis"),
                withMonthsFromBirth(dateAtStartOfDay, "Tetanus", 3, "Tetanus"),
                withMonthsFromBirth(dateAtStartOfDay, "Polio", 3, "Polio"),
                withMonthsFromBirth(dateAtStartOfDay, "Diptheria", 4, "Diptheria"),
                withMonthsFromBirth(dateAtStartOfDay, "Pertussis", 4, "Pertussis"),
                withMonthsFromBirth(dateAtStartOfDay, "Tetanus", 4, "Tetanus"),
                withMonthsFromBirth(dateAtStartOfDay, "Polio", 4, "Polio"),
                withMonthsFromBirth(dateAtStartOfDay, "Diptheria", 6, "Diptheria"),
                withMonthsFromBirth(dateAtStartOfDay, "Pertussis", 6, "Pertussis"),
                withMonthsFromBirth(dateAtStartOfDay, "Tetanus", 6, "Tetanus"),
                withMonthsFromBirth(dateAtStartOfDay, "Polio", 6, "Polio"),
                withMonthsFromBirth(dateAtStartOfDay, "Measles", 12, "Measles"),
                withMonthsFromBirth(dateAtStartOfDay, "Rubella", 12, "Rubella"),
                withMonthsFromBirth(dateAtStartOfDay, "Mumps", 12, "Mumps"),
                withMonthsFromBirth(dateAtStartOfDay, "Diptheria", 18, "Diptheria"),
                withMonthsFromBirth(dateAtStartOfDay, "Pertussis", 18, "Pertussis"),
                withMonthsFromBirth(dateAtStartOfDay, "Tetanus", 18, "Tetanus"),
                withMonthsFromBirth(dateAtStartOfDay, "Polio", 18, "Polio"),
                withMonthsFromBirth(dateAtStartOfDay, "Polio", 20, "Polio")
        );
    }
}
