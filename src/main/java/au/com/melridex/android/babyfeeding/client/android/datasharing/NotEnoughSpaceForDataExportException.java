package au.com.melridex.android.babyfeeding.client.android.datasharing;

/**
 * Checked exception whose message reports the required and available space in megabytes. The
 * constructor takes available space first and required second, for example (12, 50) reads "at
 * least 50 MB ... only have 12 MB".
 */
public class NotEnoughSpaceForDataExportException extends Exception {

    public NotEnoughSpaceForDataExportException(final long megabytesOfAvailableSpace, final long requiredMegabytesOfSpace) {
        super("Feed Baby requires at least " + requiredMegabytesOfSpace + " MB of space to export data but you only have " + megabytesOfAvailableSpace + " MB of space. " +
                "Please free up some storage space and then try again.");
    }

}
