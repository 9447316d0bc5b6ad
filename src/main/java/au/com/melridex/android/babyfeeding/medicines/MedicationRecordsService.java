/*
 * Sits over the two DAOs and replaces the id-only medicines on records and summaries with full
 * Medicine objects from MedicineDao. Read methods load records, build an id-to-medicine map and
 * swap each stub for its entry; writes pass straight to MedicationRecordDao. It also picks up to
 * three recent latest-per-medicine records and the top three medicines by total quantity. The
 * totals are ranked in the unit loaded from application properties.
 */
package au.com.melridex.android.babyfeeding.medicines;

import android.content.Context;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class MedicationRecordsService {

	private final Context context;
    private final MedicineDao medicineDao;
    private final MedicationRecordDao medicationRecordDao;
    private final MedicinesService medicinesService;
    private final ApplicationPropertiesRegistryImpl registry;

    public MedicationRecordsService(final Context context) {
		this.context = context;
        this.medicineDao = new MedicineDao(context);
        this.medicationRecordDao = new MedicationRecordDao(context);
        this.medicinesService = new MedicinesService(context);
        this.registry = new ApplicationPropertiesRegistryImpl(context);
	}

	/**
	 * Loads every medicine once instead of one lookup per record. A record whose medicine id is
	 * missing from the map ends up with a null medicine.
	 */
	public List<MedicationRecord> getAll(int maxCount) {
        List<Medicine> medicines = medicineDao.getAll();

        Map<Long, Medicine> medicinesMap = createMedicinesMap(medicines);

        List<MedicationRecord> all = medicationRecordDao.getAll(maxCount);

        initializeMedicines(medicinesMap, all);

        return all;
	}

    /**
     * Integer.MAX_VALUE as the SQL limit returns every record.
     */
    public List<MedicationRecord> getAll() {
        return getAll(Integer.MAX_VALUE);
    }

    private void initializeMedicines(Map<Long, Medicine> medicinesMap, List<MedicationRecord> all) {
        for (MedicationRecord medication : all) {
            medication.setMedicine(medicinesMap.get(medication.getMedicine().getId()));
        }
    }

    /**
     * If two medicines share an id, the later one in the list wins.
     */
    private Map<Long, Medicine> createMedicinesMap(List<Medicine> medicines) {
        Map<Long, Medicine> medicinesMap = new HashMap<Long, Medicine>();

        for (Medicine medicine : medicines) {
            medicinesMap.put(medicine.getId(), medicine);
        }
        return medicinesMap;
    }

    public void delete(Long id) {
		medicationRecordDao.delete(id);
	}

	public void update(MedicationRecord medication) {
		medicationRecordDao.update(medication);
	}

	public void deleteAll() {
		medicationRecordDao.deleteAll();
	}

	/**
	 * Two lookups: first the record, then its full medicine by the id held in the record's stub.
	 */
	public MedicationRecord get(Long id) {
        MedicationRecord medicationRecord = medicationRecordDao.findById(id);

        Long medicineId = medicationRecord.getMedicine().getId();

        Medicine medicine = medicineDao.findById(medicineId);

        medicationRecord.setMedicine(medicine);

        return medicationRecord;
	}

	public void create(MedicationRecord medication) {
		medicationRecordDao.create(medication);
	}

	public List<MedicationRecord> getAll(Date minDate, Date maxDate) {
		List<MedicationRecord> all = medicationRecordDao.getAll(minDate, maxDate);

        List<Medicine> medicines = medicineDao.getAll();

        Map<Long, Medicine> medicinesMap = createMedicinesMap(medicines);

        initializeMedicines(medicinesMap, all);

        return all;
	}

    /**
     * Takes each medicine's latest record from MedicinesService and loads the full medicine for
     * it. It then sorts newest first, keeps records under 48 hours old by getHoursSince, and
     * returns at most three. Example: latest records 2, 30, 50 and 10 hours old give [2, 10, 30].
     */
    public List<MedicationRecord> getLatestMedicationRecords() {

        List<Medicine> medicines = medicineDao.getAll();

        List<MedicationRecord> medicationRecords = new ArrayList<MedicationRecord>();

        for (Medicine medicine : medicines) {
            Long medicineId = medicine.getId();
            MedicationRecord latestMedicationRecord = medicinesService.getLatestByType(medicineId);
            if (latestMedicationRecord != null) {
                Medicine fullMedicine = medicineDao.findById(medicineId);
                latestMedicationRecord.setMedicine(fullMedicine);
                medicationRecords.add(latestMedicationRecord);
            }
        }

        Collections.sort(medicationRecords, new Comparator<MedicationRecord>() {
            public int compare(MedicationRecord lhs, MedicationRecord rhs) {
                return rhs.getMeasurementTime().compareTo(lhs.getMeasurementTime());
            }
        });

        List<MedicationRecord> recentRecords = new ArrayList<MedicationRecord>();

        for (MedicationRecord medicationRecord : medicationRecords) {
            if (medicationRecord.getHoursSince() < 48) {
                recentRecords.add(medicationRecord);
            }
        }

        if (recentRecords.size() < 3) {
            return recentRecords;
        } else {
            // subList returns a view backed by recentRecords, not a copy.
            return recentRecords.subList(0, 3);
        }



    }

    /**
     * Uses the 24 hours ending now.
     */
    public List<MedicationRecordSummary> getTopMedicationRecordSummary() {

        DateTime nowTime = new DateTime(new Date());

        DateTime start24hoursAgo = nowTime.minusHours(24);

        return getTopMedicationRecordSummary(start24hoursAgo.toDate(), nowTime.toDate());
    }

    /**
     * Sorts by quantity converted into the unit loaded from the registry, so imperial and metric
     * summaries are compared in one unit, largest first. Then it keeps at most three.
     */
    public List<MedicationRecordSummary> getTopMedicationRecordSummary(Date minDate, Date maxDate) {
        List<MedicationRecordSummary> medicationRecordSummaryList = medicationRecordDao.getAllMedicationRecordSummary(minDate, maxDate);

        final MedicationMeasurementType measurementType = registry.loadMedicationMeasurementType();

            Collections.sort(medicationRecordSummaryList, new Comparator<MedicationRecordSummary>() {
                public int compare(MedicationRecordSummary left, MedicationRecordSummary right) {
                    BigDecimal leftQuantity = left.getQuantity(measurementType);
                    BigDecimal rightQuantity = right.getQuantity(measurementType);
                    return rightQuantity.compareTo(leftQuantity);
                }
            });

        List<MedicationRecordSummary> medicines;

        if (medicationRecordSummaryList.size() > 3) {
            medicines = medicationRecordSummaryList.subList(0, 3);
        } else {
            medicines = medicationRecordSummaryList;
        }

        // Only the kept summaries, up to three, get their stub medicine replaced with the full
        // one.
        Map<Long, Medicine> medicinesMap = createMedicinesMap(medicineDao.getAll());

        for (MedicationRecordSummary medicationRecordSummary : medicines) {
            medicationRecordSummary.setMedicine(medicinesMap.get(medicationRecordSummary.getMedicine().getId()));
        }

        return medicines;
    }

}
