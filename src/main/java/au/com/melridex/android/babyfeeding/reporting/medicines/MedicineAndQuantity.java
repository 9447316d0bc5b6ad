/*
 * Tallies one medicine's doses: a running BigDecimal total and the number of amounts added.
 */
package au.com.melridex.android.babyfeeding.reporting.medicines;

import au.com.melridex.android.babyfeeding.medicines.Medicine;

import java.math.BigDecimal;

public class MedicineAndQuantity {

    private final Medicine medicine;
    private BigDecimal quantity;
    private int count;

    public MedicineAndQuantity(Medicine medicine) {
        this.medicine = medicine;
        this.quantity = BigDecimal.ZERO;
        this.count = 0;
    }

    public void add(BigDecimal amount) {
        // Each call adds one to the count, whatever the amount is.
        count++;
        quantity = quantity.add(amount);
    }

    public Medicine getMedicine() {
        return medicine;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public int getCount() {
        return count;
    }
}
