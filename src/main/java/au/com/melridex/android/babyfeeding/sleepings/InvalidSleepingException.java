/*
 * Checked exception that carries only a message about an invalid sleep.
 */
package au.com.melridex.android.babyfeeding.sleepings;

public class InvalidSleepingException extends Exception {

    public InvalidSleepingException(String message) {
        super(message);
    }

}
