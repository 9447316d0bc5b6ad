/*
 * Builds Argentina's suggested vaccination list for the primary baby registered on this device. It
 * loads that baby's date of birth and truncates it to the start of the day. It then turns each
 * schedule entry into a SuggestedVaccinationData with a name, an age offset (birth, 2, 4, 6, 12 or
 * 18 months) and a second text value such as a short code. VaccinationSuggestionService.populate
 * then inserts the list into the database.
 */
package au.com.melridex.android.babyfeeding.vaccinations.suggestions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class SuggestedVaccinationArgentinaDataFactory implements SuggestedVaccinationDataFactory {

    @Override
    public List<SuggestedVaccinationData> getAll(Context context) {
        BabyRegistryImpl babyRegistry = new BabyRegistryImpl(context);
        Date babyDate = babyRegistry.getPrimary().getBabyDateOfBirth().toDate();


        // new DateTime(Date) uses the default time zone, so a birth recorded at 14:20 becomes
        // 00:00 of that local day and offsets start from midnight rather than the recorded hour.
        Date dateOfBirth = new DateTime(babyDate).withTimeAtStartOfDay().toDate();

        // Arrays.asList returns a fixed-size list of these 16 entries: elements may be replaced,
        // but adding or removing throws UnsupportedOperationException. A vaccine given at several
        // ages, such as Sabin OPV at 2, 4, 6 and 18 months, appears once per age and becomes a
        // separate row.
        return Arrays.asList(
                SuggestedVaccinationData.atBirth(dateOfBirth, "BCG", "BCG"),
                SuggestedVaccinationData.atBirth(dateOfBirth, "Hepatitis B", "HB"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Neumococo Conjugada", 2, "Neumococo Conjugada"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Pentavalente", 2, "DTP-HB-Hib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Sabin OPV", 2, "Sabin OPV"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Neumococo Conjugada", 4, "Neumococo Conjugada"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Pentavalente", 4, "DTP-HB-Hib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Sabin OPV", 4, "Sabin OPV"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Pentavalente", 6, "DTP-HB-Hib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Sabin OPV", 6, "Sabin OPV"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Neumococo Conjugada", 12, "Neumococo Conjugada"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Tripal Viral SRP", 12, "Tripal Viral SRP"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Hepatitis A", 12, "HA"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Fiebre Amarilla", 12, "FA"),

                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Cuadruple DTP-Hib", 18, "DTP-Hib"),
                SuggestedVaccinationData.withMonthsFromBirth(dateOfBirth, "Sabin OPV", 18, "Sabin OPV")
        );
    }
}
