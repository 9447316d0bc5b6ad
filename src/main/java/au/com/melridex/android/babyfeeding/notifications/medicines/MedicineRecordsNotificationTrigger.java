/*
 * Holds one duration-based medicine reminder: the medicine, a repeat flag and an interval in
 * milliseconds, plus an id that stays null until it is passed to a constructor or setId.
 */
package au.com.melridex.android.babyfeeding.notifications.medicines;

import au.com.melridex.android.babyfeeding.medicines.Medicine;

public class MedicineRecordsNotificationTrigger {

    private Long id;
    private Medicine medicine;
    private boolean repeating;
    private Long durationInMilliseconds;

    public MedicineRecordsNotificationTrigger(Medicine medicine, boolean repeating, Long durationInMilliseconds) {
        this.medicine = medicine;
        this.repeating = repeating;
        this.durationInMilliseconds = durationInMilliseconds;
    }

    public MedicineRecordsNotificationTrigger(Long id, Medicine medicine, boolean repeating, Long durationInMilliseconds) {
        this.id = id;
        this.medicine = medicine;
        this.repeating = repeating;
        this.durationInMilliseconds = durationInMilliseconds;
    }

    public MedicineRecordsNotificationTrigger(Medicine medicine, boolean repeating, int hours, int minutes) {
        // The sum is computed in int before widening to Long. For example, 2 h 30 min gives
        // 7,200,000 + 1,800,000 = 9,000,000 ms, and the result is only valid while it stays within
        // int range, under about 596 hours.
        this(medicine, repeating, Long.valueOf(hours * 1000 * 60 * 60 + minutes * 1000 * 60));
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Medicine getMedicine() {
        return medicine;
    }

    public void setMedicine(Medicine medicine) {
        this.medicine = medicine;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    public Long getDurationInMilliseconds() {
        return durationInMilliseconds;
    }

    public void setDurationInMilliseconds(Long durationInMilliseconds) {
        this.durationInMilliseconds = durationInMilliseconds;
    }

    public int getHours() {
        // Uses truncating integer division. For example, 9,000,000 ms becomes 9,000 s, then 150
        // min, then 2 h; a null duration throws when unboxed.
        Long durationInSeconds = Long.valueOf(getDurationInMilliseconds() / 1000);
        Long durationInMinutes = durationInSeconds / 60;
        Long durationInHours = durationInMinutes / 60;
        return durationInHours.intValue();
    }

    public int getMinutesOfTheHour() {
        Long durationInSeconds = Long.valueOf(getDurationInMilliseconds() / 1000);
        Long durationInMinutes = durationInSeconds / 60;
        // Subtracts whole hours from total minutes: 150 minutes minus 2 × 60 leaves 30.
        Long minutesOfTheHour = durationInMinutes - getHours() * 60;
        return minutesOfTheHour.intValue();
    }

}
