/*
 * Checked exception that carries only a message string.
 */
package au.com.melridex.android.babyfeeding.utilities.network;

public class FailedToRetrieveSynchronizationFileException extends Exception {

	public FailedToRetrieveSynchronizationFileException(String message) {
		super(message);
	}

}
