/*
 * Exercises VaccinationService against the app's database under Robolectric. One test loads
 * country schedules through VaccinationSuggestionService and checks that they replace the existing
 * list and are dated from the baby's birth. The other creates a single vaccination, marks it done,
 * adds notes and reads it back. The schedule test stores the baby before populating, because the
 * asserted dates are counted from that date of birth.
 */
package au.com.melridex.android.babyfeeding.vaccinations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.baby.BabyGender;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VaccinationServiceTest {

    private final VaccinationService service = new VaccinationService(RuntimeEnvironment.getApplication());

    @Test
    public void countryScheduleReplacesTheListFromTheBabysBirth() {
        // By the assertion further down, BabyDateOfBirth(1, 3, 2024) means 1 March 2024, so its
        // arguments run day, month, year.
        new BabyRegistryImpl(RuntimeEnvironment.getApplication()).update(null, "Ava", new BabyDateOfBirth(1, 3, 2024), BabyGender.FEMALE);
        // This entry is created already vaccinated; once a schedule is loaded every entry is
        // unvaccinated, so this one must have been replaced.
        service.create("Own", new Date(), true);

        new VaccinationSuggestionService(RuntimeEnvironment.getApplication()).populate(VaccinationSuggestionCountry.UNITED_KINGDOM);

        List<Vaccination> all = service.getAll();
        assertTrue(all.size() > 1);
        for (Vaccination vaccination : all) {
            assertFalse(vaccination.isVaccinated());
        }
        // The first entry returned must fall on the birth date, 2024-03-01.
        assertEquals(new DateTime(2024, 3, 1, 0, 0).toLocalDate(), new DateTime(all.get(0).getStartTime()).toLocalDate());
        // The Pneumo Conj dose falls on 2024-05-01, two months after the birth date; on failure
        // the whole list is printed as the message.
        assertTrue(namesAndDates(all).toString(), namesAndDates(all).contains("Pneumo Conj 2024-05-01"));

        // A second country is loaded over the UK schedule, still counted from the same birth date.
        new VaccinationSuggestionService(RuntimeEnvironment.getApplication()).populate(VaccinationSuggestionCountry.INDIA);
        // The 6-week doses come 42 days after birth.
        assertTrue(namesAndDates(service.getAll()).toString(), namesAndDates(service.getAll()).contains("DTwP 2024-04-12"));
    }

    /**
     * Turns each vaccination into its name and local start date, as in "Pneumo Conj 2024-05-01",
     * in the default time zone.
     */
    private static List<String> namesAndDates(List<Vaccination> vaccinations) {
        List<String> namesAndDates = new ArrayList<String>();
        for (Vaccination vaccination : vaccinations) {
            namesAndDates.add(vaccination.getName() + " " + new DateTime(vaccination.getStartTime()).toLocalDate());
        }
        return namesAndDates;
    }

    @Test
    public void vaccinationIsStoredMarkedDoneAndNoted() {
        // Due one day from now; 24 * 60 * 60 * 1000L is 86,400,000 ms.
        Date due = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
        service.create("MMR", due, false);
        // get(0) takes the entry just created; the size check at the end confirms it is the only
        // one.
        Vaccination created = service.getAll().get(0);
        assertFalse(created.isVaccinated());

        service.markAsVaccinated(created.getId());
        Vaccination done = service.getAll().get(0);
        done.setNotes("left arm");
        // Notes are set on a read-back copy and saved with update, and the final read checks that
        // the name, due date, done mark and notes all survive it.
        service.update(done);

        List<Vaccination> all = service.getAll();
        assertEquals(1, all.size());
        assertEquals("MMR", all.get(0).getName());
        // Date equality holds only to the exact millisecond.
        assertEquals(due, all.get(0).getStartTime());
        assertTrue(all.get(0).isVaccinated());
        assertEquals("left arm", all.get(0).getNotes());
    }
}
