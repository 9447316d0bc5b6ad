/*
 * Maps a pager position to a calendar day. `startingPosition` stands for today and each step below
 * it is one day earlier. Setting a date goes the other way, and any future date snaps back to
 * today's position.
 */
package au.com.melridex.android.babyfeeding.client.android.today;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class CurrentPositionProvider {

    private final int startingPosition;
    private int currentPosition;

    public CurrentPositionProvider() {
        // This index is today's page, leaving room below it for earlier days.
        this.startingPosition = 3359;
        this.currentPosition = startingPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public DateTime getDateOfCurrentPosition() {
        // Uses the absolute distance, so position 3357 and position 3361 both give two days before
        // the current moment, time of day kept.
        return new DateTime().minusDays(Math.abs(currentPosition - startingPosition));
    }

    public void setDateOfCurrentPosition(DateTime dateTime) {
        DateTime present = new DateTime();
        // Future dates cannot be shown, so they map to today's page.
        if (dateTime.isAfter(present)) {
            currentPosition = startingPosition;
        } else {
            // Counts calendar days, so any time yesterday gives 1.
            int diff = Math.abs(Days.daysBetween(dateTime.toLocalDate(), present.toLocalDate()).getDays());
            currentPosition = startingPosition - diff;
        }
    }
}
