/*
 * Supplies the Korean suggestion list for the primary baby, anchored at the start of the baby's
 * birth day. getAll fetches the date of birth from the registry and truncates it to local
 * midnight. It hands that anchor to atBirth, withWeeksFromBirth or withMonthsFromBirth for each of
 * the 14 entries. Two entries are at birth, eight use weeks and four use months.
 */
package au.com.melridex.android.babyfeeding.vaccinations.suggestions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.atBirth;
import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.withWeeksFromBirth;
import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.withMonthsFromBirth;

/**
 * Korean schedule mixing three anchors in one list: at birth, week offsets and month offsets.
 * Entries keep the order written here, with all week-based entries ahead of the month-based ones.
 */
public class SuggestedVaccinationKoreaDataFactory implements SuggestedVaccinationDataFactory {
    /**
     * The only input this method reads is the primary baby's birth date; the vaccines, offsets and
     * labels are fixed. A new registry is created on each call.
     */
    @Override
    public List<SuggestedVaccinationData> getAll(Context context) {
        Date babyDateOfBirth = new BabyRegistryImpl(context).getPrimary().getBabyDateOfBirth().toDate();

        // Truncation happens in the default time zone. A birth recorded at 23:50 still anchors at
        // 00:00 of that same day, never the next.
        Date dateAtStartOfDay = new DateTime(babyDateOfBirth).withTimeAtStartOfDay().toDate();

        // The list is not in date order. The 36-week and 60-week Measles entries (252 and 420
        // days, roughly 8 and 14 months) sit ahead of the 3-month Tetanus toxoid entry, so a
        // consumer that needs chronology must sort by due date. The list is fixed-size.
        return Arrays.asList(
                atBirth(dateAtStartOfDay, "Hepatitis B", "HepB"),
                atBirth(dateAtStartOfDay, "Bacille Calmette-Guerin", "BCG"),
                withWeeksFromBirth(dateAtStartOfDay, "Diphtheria and tetanus toxoid with whole cell pertussis and HepB", 6, "DTwPHep"),
                withWeeksFromBirth(dateAtStartOfDay, "Oral polio", 6, "OPV"),
                withWeeksFromBirth(dateAtStartOfDay, "Diphtheria and tetanus toxoid with whole cell pertussis and HepB", 10, "DTwPHep"),
                withWeeksFromBirth(dateAtStartOfDay, "Oral polio", 10, "OPV"),
                withWeeksFromBirth(dateAtStartOfDay, "Oral polio", 14, "OPV"),
                withWeeksFromBirth(dateAtStartOfDay, "Diphtheria and tetanus toxoid with whole cell pertussis and HepB", 14, "DTwPHep"),
                withWeeksFromBirth(dateAtStartOfDay, "Measles", 36, "Measles"),
                withWeeksFromBirth(dateAtStartOfDay, "Measles", 60, "Measles"),
                withMonthsFromBirth(dateAtStartOfDay, "Tetanus toxoid", 3, "TT"),
                withMonthsFromBirth(dateAtStartOfDay, "Tetanus toxoid", 4, "TT"),
                withMonthsFromBirth(dateAtStartOfDay, "Vitamin A supplementation", 6, "VitaminA"),
                withMonthsFromBirth(dateAtStartOfDay, "Vitamin A supplementation", 12, "VitaminA")
        );
    }
}
