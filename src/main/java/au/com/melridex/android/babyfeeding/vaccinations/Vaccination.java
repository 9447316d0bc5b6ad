/*
 * Holds one vaccination record: a fixed id plus a name, date, given flag and notes that can be
 * changed in place. Other code reads its date as the start time through StartTimeProviderEntity.
 */
package au.com.melridex.android.babyfeeding.vaccinations;

import au.com.melridex.android.babyfeeding.utilities.entity.StartTimeProviderEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * One vaccination, given or due: a row of the vaccinations table.
 */
public class Vaccination implements Serializable, StartTimeProviderEntity {

    /**
     * A fixed serial version keeps stored serialized records readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Only the constructor sets the id, and it may be null.
     */
    private final Long id;
    private String name;
    private Date startTime;
    private boolean vaccinated;
    private String notes;

    public Vaccination(Long id, String name, Date startTime, boolean vaccinated, String notes) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.vaccinated = vaccinated;
        this.notes = notes;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the same Date object that was passed in, because the constructor and the setter
     * store it directly. Changing that object therefore changes this record.
     */
    @Override
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public boolean isVaccinated() {
        return vaccinated;
    }

    public void setVaccinated(boolean vaccinated) {
        this.vaccinated = vaccinated;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
