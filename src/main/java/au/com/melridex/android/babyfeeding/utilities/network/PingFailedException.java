/*
 * Checked exception with a message and an optional cause. ping throws it for an unpaid install and
 * when no host answers.
 */
package au.com.melridex.android.babyfeeding.utilities.network;

public class PingFailedException extends Exception {
		
		public PingFailedException(String message) {
			super(message);
		}
		
		public PingFailedException(String message, Throwable cause) {
			super(message, cause);
		}

}
