/*
 * A plain data holder for one general-notes reminder: its id, whether it repeats, a delay in
 * milliseconds, and the category and optional sub category whose latest note the delay counts
 * from. setHoursAndMinutes stores an hours-and-minutes entry as milliseconds. getHours and
 * getMinutesOfTheHour split the stored value back into those parts.
 */
package au.com.melridex.android.babyfeeding.notifications.generalnotes;

import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;

public class GeneralNotesNotificationTrigger {

    private Long id;

    private boolean repeating;

    private Long durationInMilliseconds;

    /**
     * Null means the trigger applies to the whole category, which is how the alarm synchronizer
     * looks up its latest note.
     */
    private GeneralNotesSubCategoryType subCategory;

    private GeneralNotesCategoryType category;

    /**
     * Leaves every field null or false. getHours and getMinutesOfTheHour unbox the duration, so
     * they throw NullPointerException until a duration is set.
     */
    public GeneralNotesNotificationTrigger() {
    }

    /**
     * Sets no id; the next constructor takes one.
     */
    public GeneralNotesNotificationTrigger(boolean repeating, Long durationInMilliseconds, GeneralNotesCategoryType category, GeneralNotesSubCategoryType subCategory) {
        this.repeating = repeating;
        this.durationInMilliseconds = durationInMilliseconds;
        this.subCategory = subCategory;
        this.category = category;
    }

    public GeneralNotesNotificationTrigger(Long id, boolean repeating, Long durationInMilliseconds, GeneralNotesCategoryType category, GeneralNotesSubCategoryType subCategory) {
        this.id = id;
        this.repeating = repeating;
        this.durationInMilliseconds = durationInMilliseconds;
        this.subCategory = subCategory;
        this.category = category;
    }

    public GeneralNotesSubCategoryType getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(GeneralNotesSubCategoryType subCategory) {
        this.subCategory = subCategory;
    }

    public GeneralNotesCategoryType getCategory() {
        return category;
    }

    public void setCategory(GeneralNotesCategoryType category) {
        this.category = category;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    public void setHoursAndMinutes(int hoursDuration, int minutesDuration) {
        // For example, 2 hours 15 minutes gives 7,200,000 + 900,000 = 8,100,000 ms.
        this.durationInMilliseconds = (long) (hoursDuration * 1000 * 60 * 60 + minutesDuration * 1000 * 60);
    }

    public Long getDurationInMilliseconds() {
        return durationInMilliseconds;
    }

    public void setDurationInMilliseconds(Long durationInMilliseconds) {
        this.durationInMilliseconds = durationInMilliseconds;
    }

    public int getHours() {
        // Each division truncates, so leftover seconds are dropped: 8,100,000 ms gives 8,100 s,
        // then 135 min, then 2 hours.
        long durationInSeconds = getDurationInMilliseconds() / 1000;
        long durationInMinutes = durationInSeconds / 60;
        long durationInHours = durationInMinutes / 60;

        return new Long(durationInHours).intValue();
    }

    public int getMinutesOfTheHour() {
        long durationInSeconds = getDurationInMilliseconds() / 1000;
        long durationInMinutes = durationInSeconds / 60;
        // 135 minutes less 2 × 60 leaves 15.
        long minutesInTheHourToReturn = durationInMinutes - (getHours() * 60);

        return new Long(minutesInTheHourToReturn).intValue();
    }
}
