/*
 * Holds one daily reminder for a general-notes entry: an hour and minute, whether it repeats, an
 * optional sub category and a category. The DAO in this package builds these objects from table
 * rows and writes them back. getTime turns the stored hour and minute into a Date on the current
 * day.
 */
package au.com.melridex.android.babyfeeding.notifications.timeofday.generalnotes;

import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.notifications.timeofday.feeding.TimeOfDayNotification;

import java.util.Date;

import org.joda.time.DateTime;

public class TimeOfDayGeneralNotesNotification implements TimeOfDayNotification {

    /**
     * Null until the object is built from a stored row; the DAO's save never fills it in.
     */
    private Long id;
    private boolean repeating;
    /**
     * Expected to be 0 to 23, because getTime hands it to Joda, which throws for values outside
     * that range.
     */
    private int hourInTwentyFourHourFormat;
    private int minuteInHour;
    /**
     * May be null, meaning no sub category; the DAO writes that as SQL NULL and reads NULL or
     * blank back as null.
     */
    private GeneralNotesSubCategoryType subCategory;
    private GeneralNotesCategoryType category;

    /**
     * Defaults to a non-repeating 00:00 reminder with no id, no sub category and the DIARY
     * category.
     */
    public TimeOfDayGeneralNotesNotification() {
        this(null, false, 0, 0, null, GeneralNotesCategoryType.DIARY);
    }

    public TimeOfDayGeneralNotesNotification(Long id, boolean repeating, int hourInTwentyFourHourFormat, int minuteInHour, GeneralNotesSubCategoryType subCategory, GeneralNotesCategoryType category) {
        this.id = id;
        this.repeating = repeating;
        this.hourInTwentyFourHourFormat = hourInTwentyFourHourFormat;
        this.minuteInHour = minuteInHour;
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

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public boolean isRepeating() {
        return repeating;
    }

    @Override
    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    /**
     * Starts from the current instant in the default time zone and replaces only the hour and
     * minute, so the date, seconds and milliseconds come from now. Called at 14:37:12.500 with
     * hour 9 and minute 30, it returns today at 09:30:12.500, which may already be past.
     */
    @Override
    public Date getTime() {
        return new DateTime()
                .withHourOfDay(hourInTwentyFourHourFormat)
                .withMinuteOfHour(minuteInHour)
                .toDate();
    }

    @Override
    public int getHourInTwentyFourHourFormat() {
        return hourInTwentyFourHourFormat;
    }

    @Override
    public void setHourInTwentyFourHourFormat(int hourInTwentyFourHourFormat) {
        this.hourInTwentyFourHourFormat = hourInTwentyFourHourFormat;
    }

    @Override
    public int getMinuteInHour() {
        return minuteInHour;
    }

    @Override
    public void setMinuteInHour(int minuteInHour) {
        this.minuteInHour = minuteInHour;
    }
}
