/*
 * Immutable pair of a medicine and its dose count, read by MedicinesItemFactory. There the count
 * both picks the plural wording and is printed in the row summary.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import au.com.melridex.android.babyfeeding.medicines.Medicine;

/**
 * A medicine with the number of doses recorded of it.
 */
public class MedicineAndSummaryItem {

    private final Medicine medicine;
    private final int numberOfRecords;

    public MedicineAndSummaryItem(Medicine medicine, int numberOfRecords) {
        this.medicine = medicine;
        this.numberOfRecords = numberOfRecords;
    }

    public Medicine getMedicine() {
        return medicine;
    }

    public int getNumberOfRecords() {
        return numberOfRecords;
    }
}
