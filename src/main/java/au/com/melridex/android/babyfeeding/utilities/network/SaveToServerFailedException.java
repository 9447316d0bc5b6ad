/*
 * Checked exception with a message only. merge throws it for every upload failure.
 */
package au.com.melridex.android.babyfeeding.utilities.network;

public class SaveToServerFailedException extends Exception {
		
	public SaveToServerFailedException(String message) {
		super(message);
	}
	
}
