/*
 * Holds one diaper change's id, time, type and notes as a plain serializable bean, and reports its
 * time as the start time through StartTimeProviderEntity.
 */
package au.com.melridex.android.babyfeeding.excretions;

import au.com.melridex.android.babyfeeding.utilities.entity.StartTimeProviderEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * One diaper change: a row of the excretions table.
 */
public class Excretion implements Serializable, StartTimeProviderEntity {

    /**
     * A fixed version id, so a serialized Excretion keeps the same class version as long as its
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private Date excretionTime;
    private ExcretionType type;
    private String notes;

    public Excretion() {
    }

    /**
     * The no-argument constructor leaves every field null; this one sets all four.
     */
    public Excretion(Long id, Date excretionTime, ExcretionType type, String notes) {
        this.id = id;
        this.excretionTime = excretionTime;
        this.type = type;
        this.notes = notes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getExcretionTime() {
        return excretionTime;
    }

    public void setExcretionTime(Date excretionTime) {
        this.excretionTime = excretionTime;
    }

    public ExcretionType getType() {
        return type;
    }

    public void setType(ExcretionType type) {
        this.type = type;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Returns the same Date as getExcretionTime.
     */
    @Override
    public Date getStartTime() {
        return excretionTime;
    }
}
