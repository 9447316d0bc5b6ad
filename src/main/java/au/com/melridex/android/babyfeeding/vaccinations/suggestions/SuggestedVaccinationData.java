/*
 * Holds one suggested vaccination as a name, a date and a note, and offers static builders that
 * turn a birth date plus an offset in days, weeks or months into that date. Each builder adds its
 * offset with Joda DateTime, overwrites the hour and minute with the current clock time, then
 * calls the constructor.
 */
package au.com.melridex.android.babyfeeding.vaccinations.suggestions;

import java.util.Date;

import org.joda.time.DateTime;

public class SuggestedVaccinationData {

    public static SuggestedVaccinationData atBirth(Date vaccinationDate, String note, String name) {
        DateTime vaccinationDateTime = new DateTime(vaccinationDate);
        vaccinationDateTime = adjustHoursAndMinutes(vaccinationDateTime);
        return new SuggestedVaccinationData(
                name,
                vaccinationDateTime.toDate(),
                note
        );
    }

    /**
     * Weeks are exact seven-day steps, so 6 weeks adds 42 days.
     */
    public static SuggestedVaccinationData withWeeksFromBirth(Date dateOfBirth, String note, int weeksFromBirth, String name) {
        DateTime vaccinationDate = new DateTime(dateOfBirth).plusWeeks(weeksFromBirth);
        vaccinationDate = adjustHoursAndMinutes(vaccinationDate);

        return new SuggestedVaccinationData(
                name,
                vaccinationDate.toDate(),
                note
        );
    }

    public static SuggestedVaccinationData withDaysFromBirth(Date dateOfBirth, String note, int daysFromBirth, String name) {
        DateTime vaccinationDate = new DateTime(dateOfBirth).plusDays(daysFromBirth);
        vaccinationDate = adjustHoursAndMinutes(vaccinationDate);

        return new SuggestedVaccinationData(
                name,
                vaccinationDate.toDate(),
                note
        );
    }

    /**
     * plusMonths keeps the day of the month when the target month has it, and otherwise uses that
     * month's last day.
     */
    public static SuggestedVaccinationData withMonthsFromBirth(Date dateOfBirth, String note, int monthsFromBirth, String name) {
        DateTime vaccinationDate = new DateTime(dateOfBirth).plusMonths(monthsFromBirth);
        vaccinationDate = adjustHoursAndMinutes(vaccinationDate);

        return new SuggestedVaccinationData(
                name,
                vaccinationDate.toDate(),
                note
        );
    }

    // Moves the date to the current hour and minute of the day.
    private static DateTime adjustHoursAndMinutes(DateTime vaccinationDateTime) {
        // Seconds and milliseconds are left as they were, so they are zero only for a midnight
        // input. Each call reads the clock separately.
        DateTime now = new DateTime();
        return vaccinationDateTime.withHourOfDay(now.getHourOfDay()).withMinuteOfHour(now.getMinuteOfHour());
    }

    private final String note;

    private final String name;

    private final Date vaccinationDate;

    /**
     * The parameter order here is (name, date, note), while the builders take (date, note, offset,
     * name). So the factories' long descriptions land in note and their short codes in name.
     */
    public SuggestedVaccinationData(String name, Date vaccinationDate, String note) {
        this.note = note;
        this.name = name;
        this.vaccinationDate = vaccinationDate;
    }

    public String getNote() {
        return note;
    }

    public String getName() {
        return name;
    }

    public Date getVaccinationDate() {
        return vaccinationDate;
    }
}
