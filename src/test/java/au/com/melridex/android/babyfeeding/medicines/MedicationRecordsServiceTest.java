/*
 * Checks that a medicine saved through MedicineDao and a dose saved through
 * MedicationRecordsService are read back as one record, and that the latest-doses query keeps one
 * dose per medicine. The DAO and the service share the same application context, so the service
 * sees the medicines the DAO writes. Each test relies on starting with no stored doses.
 */
package au.com.melridex.android.babyfeeding.medicines;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MedicationRecordsServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MedicineDao medicineDao = new MedicineDao(context);
    private final MedicationRecordsService service = new MedicationRecordsService(context);

    /**
     * Scans every stored medicine for an exact name match, because create returns nothing the test
     * can use for an id. If no medicine has that name, it fails with an AssertionError that
     * carries the name.
     */
    private Medicine medicineNamed(String name) {
        for (Medicine medicine : medicineDao.getAll()) {
            if (name.equals(medicine.getName())) {
                return medicine;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void medicineAndDoseAreStoredAndReadBackTogether() {
        medicineDao.create(new Medicine(null, "Syrup", PreBundledMedicineImageType.BOTTLE_BLUE, "#ff660066", MedicationMeasurementType.METRIC, new BigDecimal("5")));
        Medicine syrup = medicineNamed("Syrup");
        assertEquals(PreBundledMedicineImageType.BOTTLE_BLUE, syrup.getImage());
        assertEquals(MedicationMeasurementType.METRIC, syrup.getDefaultMeasurementType());

        // The dose is placed three hours before now so that getHoursSince, checked below, comes
        // out as 3.
        Date time = new Date(System.currentTimeMillis() - 3 * 60 * 60 * 1000L);
        service.create(new MedicationRecord(null, time, syrup, "with food", MedicationMeasurementType.METRIC, new BigDecimal("2.5")));

        List<MedicationRecord> all = service.getAll();
        assertEquals(1, all.size());
        MedicationRecord dose = service.get(all.get(0).getId());
        assertEquals("Syrup", dose.getMedicine().getName());
        assertEquals(time, dose.getMeasurementTime());
        assertEquals("with food", dose.getNotes());
        // compareTo ignores scale, so a stored value that reads back as 2.50 still matches 2.5.
        assertEquals(0, new BigDecimal("2.5").compareTo(dose.getQuantity()));
        assertEquals(3, dose.getHoursSince());
    }

    @Test
    public void latestDosesHoldOnePerMedicineFromTheLastTwoDays() {
        medicineDao.create(new Medicine(null, "Drops", PreBundledMedicineImageType.NO_IMAGE, null, MedicationMeasurementType.IMPERIAL, BigDecimal.ONE));
        Medicine drops = medicineNamed("Drops");
        long hour = 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        // Fifty hours ago lies outside a two-day window of 48 hours, so this older dose is
        // expected to be dropped.
        service.create(new MedicationRecord(null, new Date(now - 50 * hour), drops, null, MedicationMeasurementType.IMPERIAL, BigDecimal.ONE));
        service.create(new MedicationRecord(null, new Date(now - hour), drops, null, MedicationMeasurementType.IMPERIAL, new BigDecimal("2")));

        List<MedicationRecord> latest = service.getLatestMedicationRecords();
        assertEquals(1, latest.size());
        assertEquals("Drops", latest.get(0).getMedicine().getName());
        // Only the newer dose has quantity 2, and two imperial units read back as 59.15 metric,
        // which is about 29.57 per unit. The match therefore also proves that the kept record is
        // the one from an hour ago.
        assertEquals(0, new BigDecimal("59.15").compareTo(latest.get(0).getQuantityFor(MedicationMeasurementType.METRIC)));
    }
}
