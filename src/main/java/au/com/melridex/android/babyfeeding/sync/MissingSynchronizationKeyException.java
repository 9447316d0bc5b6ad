/*
 * Checked exception that carries only a caller-supplied message.
 */
package au.com.melridex.android.babyfeeding.sync;

public class MissingSynchronizationKeyException extends Exception {

    public MissingSynchronizationKeyException(String message) {
        super(message);
    }
}
