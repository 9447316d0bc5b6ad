/*
 * Checked exception whose fixed message tells the user that no server data matches their
 * PassPhrase and baby's date of birth, and what to check before retrying.
 */
package au.com.melridex.android.babyfeeding.sync;

public class MissingSynchronizationFileException extends Exception {

	public MissingSynchronizationFileException() {
		super("No data exists on the Feed Baby server that matches your PassPhrase and babies Date of Birth. Check that your PassPhrase and babies Date of Birth is the same on all devices. Then make sure that you have performed a 'Save to Server' from at least one device before attempting this action again.");
	}

}
