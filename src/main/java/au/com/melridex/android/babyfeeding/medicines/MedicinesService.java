package au.com.melridex.android.babyfeeding.medicines;

import android.content.Context;

import java.util.List;

/**
 * Per-medicine lookups over MedicationRecordDao.
 */
public class MedicinesService {

    private final MedicationRecordDao medicationRecordDao;

    public MedicinesService(Context context) {
        this.medicationRecordDao = new MedicationRecordDao(context);
    }

    /**
     * The newest dose of the medicine, holding only the medicine's id, or null.
     */
    public MedicationRecord getLatestByType(Long medicineId) {
        List<MedicationRecord> latest = medicationRecordDao.getAllByMedicine(1, medicineId);
        return latest.isEmpty() ? null : latest.get(0);
    }
}
