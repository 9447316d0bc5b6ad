/*
 * Checked exception that only carries a detail message, passed to Exception.
 */
package au.com.melridex.android.babyfeeding.history;

public class InvalidFeedingHistoryException extends Exception {

    public InvalidFeedingHistoryException(String detailMessage) {
        super(detailMessage);
    }
}
