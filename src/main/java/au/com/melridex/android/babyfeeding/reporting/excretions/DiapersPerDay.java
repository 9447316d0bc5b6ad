/*
 * Holds one day's diaper count for a type as an immutable value. Getters expose only the day and
 * the count.
 */
package au.com.melridex.android.babyfeeding.reporting.excretions;

import au.com.melridex.android.babyfeeding.excretions.ExcretionType;

import java.util.Date;

/**
 * How many diapers of a type (null: all types) a day had.
 */
public class DiapersPerDay {

    /**
     * Null means every type is counted together.
     */
    private final ExcretionType excretionType;
    private final Date day;
    /**
     * A boxed Integer, so the count can be null as well as zero.
     */
    private final Integer quantity;

    public DiapersPerDay(ExcretionType excretionType, Date day, Integer quantity) {
        this.excretionType = excretionType;
        this.day = day;
        this.quantity = quantity;
    }

    public Date getDay() {
        return day;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
