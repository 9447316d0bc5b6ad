package au.com.melridex.android.babyfeeding.sync;

/**
 * The row of synchronization_last_save_zip: its first column and the saved zip.
 */
public class LastSynchronization {

    private final Long lastModification;
    private final byte[] zip;

    public LastSynchronization(Long lastModification, byte[] zip) {
        this.lastModification = lastModification;
        this.zip = zip;
    }
}
