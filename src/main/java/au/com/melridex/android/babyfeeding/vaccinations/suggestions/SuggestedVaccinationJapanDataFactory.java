/*
 * Builds a fixed suggested vaccination schedule for the primary baby, with every entry given as a
 * month offset from birth. getAll looks up the baby's date of birth and trims it to local
 * midnight. It then passes that single anchor to each withMonthsFromBirth call, so all 19 entries
 * are measured from the same day boundary. The list runs in non-decreasing month order from 2 to
 * 18, and several vaccines share a month.
 */
package au.com.melridex.android.babyfeeding.vaccinations.suggestions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import static au.com.melridex.android.babyfeeding.vaccinations.suggestions.SuggestedVaccinationData.withMonthsFromBirth;

/**
 * Holds no state of its own, so each getAll call reads the registry afresh and builds a new list.
 */
public class SuggestedVaccinationJapanDataFactory implements SuggestedVaccinationDataFactory {
    @Override
    public List<SuggestedVaccinationData> getAll(Context context) {
        // A primary baby with a date of birth must be registered. A new BabyRegistryImpl is built
        // from the given context on every call, so a change of primary baby shows up on the next
        // call.
        Date babyDateOfBirth = new BabyRegistryImpl(context).getPrimary().getBabyDateOfBirth().toDate();

        // DateTime(Date) works in the device's default time zone, so a birth recorded at 14:30
        // becomes 00:00 of that local day. Every offset therefore starts from the day boundary,
        // not from the recorded hour.
        Date dateAtStartOfDay = new DateTime(babyDateOfBirth).withTimeAtStartOfDay().toDate();

        // Arrays.asList gives a fixed-size list: callers may replace elements, but add or remove
        // throws UnsupportedOperationException. The 12-month group holds six entries that share
        // one anchor and one offset.
        return Arrays.asList(
                withMonthsFromBirth(dateAtStartOfDay, "Haemophilus influenzae type b", 2, "HIB"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal conjugate", 2, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal conjugate", 3, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Haemophilus influenzae type b", 3, "HIB"),
                withMonthsFromBirth(dateAtStartOfDay, "Diphtheria and tetanus toxoid with acellular pertussis", 3, "DTaP"),
                withMonthsFromBirth(dateAtStartOfDay, "Diphtheria and tetanus toxoid with acellular pertussis", 4, "DTaP"),
                withMonthsFromBirth(dateAtStartOfDay, "Haemophilus influenzae type b", 4, "HIB"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal conjugate", 4, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Diphtheria and tetanus toxoid with acellular pertussis", 5, "DTaP"),
                withMonthsFromBirth(dateAtStartOfDay, "Diphtheria and tetanus toxoid with acellular pertussis", 6, "DTaP"),
                withMonthsFromBirth(dateAtStartOfDay, "Oral polio", 6, "OPV"),
                withMonthsFromBirth(dateAtStartOfDay, "Bacille Calmette-Guerin", 6, "BCG"),
                withMonthsFromBirth(dateAtStartOfDay, "Pneumococcal conjugate", 12, "Pneumo Conj"),
                withMonthsFromBirth(dateAtStartOfDay, "Measles", 12, "Measles"),
                withMonthsFromBirth(dateAtStartOfDay, "Measles and rubella", 12, "MR"),
                withMonthsFromBirth(dateAtStartOfDay, "Rubella", 12, "Rubella"),
                withMonthsFromBirth(dateAtStartOfDay, "Oral polio", 12, "OPV"),
                withMonthsFromBirth(dateAtStartOfDay, "Haemophilus influenzae type b", 12, "HIB"),
                withMonthsFromBirth(dateAtStartOfDay, "Diphtheria and tetanus toxoid with acellular pertussis", 18, "DTaP")
        );
    }
}
