/*
 * Holds one baby's id, type, editable name, gender, date of birth and a thumbnail that is set
 * after construction. Age is worked out from the date of birth, either as a day count handed to
 * BabyDateOfBirth or as a tokenised string built by getAgeString and part.
 */
package au.com.melridex.android.babyfeeding.baby;

import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * A row of the babies table with its date of birth and, once BabyRegistry has loaded it, its
 * thumbnail.
 */
public class Baby {

    private final Long id;
    private final BabyType type;
    private String name;
    private BabyGender gender;
    private BabyDateOfBirth babyDateOfBirth;
    private BabyImage primaryThumbnail;

    public Baby(long id, String name, BabyType type, BabyGender gender, BabyDateOfBirth babyDateOfBirth) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.gender = gender;
        this.babyDateOfBirth = babyDateOfBirth;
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
     * Null, empty or whitespace-only names all count as no name.
     */
    public boolean hasName() {
        return name != null && name.trim().length() > 0;
    }

    public BabyGender getGender() {
        return gender;
    }

    public void setGender(BabyGender gender) {
        this.gender = gender;
    }

    public BabyDateOfBirth getBabyDateOfBirth() {
        return babyDateOfBirth;
    }

    public void setBirthDate(BabyDateOfBirth babyDateOfBirth) {
        this.babyDateOfBirth = babyDateOfBirth;
    }

    /**
     * Delegates to the date of birth; the caller supplies the moment to count up to.
     */
    public int getDaysOld(DateTime currentlyAttainable) {
        return babyDateOfBirth.getDaysOld(currentlyAttainable);
    }

    /**
     * The age as years and months, months and weeks, or weeks, with [[..]] tokens that
     * InternationalizableStringSubstitutor translates. Before the birth date: [[still_incubating]].
     */
    public String getAgeString(DateTime now, Context context) {
        // Turned into a Joda DateTime so the Period below can measure from it.
        DateTime born = new DateTime(babyDateOfBirth.toDate());
        if (now.isBefore(born)) {
            return "[[still_incubating]]";
        }
        // The period has no weeks field, so the days hold everything left after whole months and
        // dividing by seven gives whole weeks; e.g. born 1 January, now 20 March gives 2 months
        // and 19 days, so 2 weeks and "2 [[months]], 2 [[weeks]]".
        Period age = new Period(born, now, PeriodType.yearMonthDayTime());
        int years = age.getYears();
        int months = age.getMonths();
        int weeks = age.getDays() / 7;
        // From one year up only years and months are shown, and any leftover weeks are dropped.
        if (years > 0) {
            return part(years, "year") + (months > 0 ? ", " + part(months, "month") : "");
        }
        if (months > 0) {
            return part(months, "month") + (weeks > 0 ? ", " + part(weeks, "week") : "");
        }
        // Under a month only the week count is shown, and in the first six days that count is 0,
        // giving "0 [[weeks]]".
        return part(weeks, "week");
    }

    /**
     * The unit token is plural unless the count is exactly 1: part(1, "week") gives "1 [[week]]"
     * and part(0, "week") gives "0 [[weeks]]".
     */
    private static String part(int count, String unit) {
        return count + " [[" + unit + (count == 1 ? "" : "s") + "]]";
    }

    public BabyImage getPrimaryThumbnail() {
        return primaryThumbnail;
    }

    public void setPrimaryThumbnail(BabyImage primaryThumbnail) {
        this.primaryThumbnail = primaryThumbnail;
    }
}
