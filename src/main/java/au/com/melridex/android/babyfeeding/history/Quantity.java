package au.com.melridex.android.babyfeeding.history;

import java.math.BigDecimal;

/**
 * An amount for a report, with the unit it is shown in.
 */
public class Quantity {

    public static final Quantity ZERO = new Quantity("", BigDecimal.ZERO);

    private final String unit;
    private final BigDecimal amount;

    public Quantity(String unit, BigDecimal amount) {
        this.unit = unit;
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
