/*
 * Checked exception with a fixed message refusing a synchronization while an automatic backup runs
 * in the background.
 */
package au.com.melridex.android.babyfeeding.sync;

public class SynchronizationAttemptedDuringAutoBackupException extends
		Exception {

	public SynchronizationAttemptedDuringAutoBackupException() {
		super("An automatic backup is currently happening in the background. You cannot perform a synchronization at this time. Please try again in a few minutes.");
	}

}
