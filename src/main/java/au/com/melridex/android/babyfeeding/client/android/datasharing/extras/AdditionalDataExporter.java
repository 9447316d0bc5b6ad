package au.com.melridex.android.babyfeeding.client.android.datasharing.extras;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;

import java.io.File;

/**
 * Writes one extra file of a backup. getTotal and getFileName are asked before export.
 */
public interface AdditionalDataExporter {

    int getTotal();

    void export(ProgressUpdateListener progressUpdateListener, File destination);

    String getFileName();
}
