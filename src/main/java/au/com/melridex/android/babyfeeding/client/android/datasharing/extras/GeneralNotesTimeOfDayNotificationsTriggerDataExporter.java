/*
 * Exports general-notes time-of-day notification triggers into a CSV file. getTotal asks the
 * trigger DAO built at construction for a count. export creates an exporter from the stored
 * context and the caller's listener, then writes through it into the destination file, and
 * getFileName names that file.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing.extras;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportBackupDataTransformer;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.notifications.timeofday.generalnotes.TimeOfDayGeneralNotesNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class GeneralNotesTimeOfDayNotificationsTriggerDataExporter implements AdditionalDataExporter {

    private final Context context;
    private ExportBackupDataTransformer transformer;
    private TimeOfDayGeneralNotesNotificationTriggerDao triggerDao;

    public GeneralNotesTimeOfDayNotificationsTriggerDataExporter(Context context) {
        this.context = context;
        transformer = new ExportBackupDataTransformer();
        triggerDao = new TimeOfDayGeneralNotesNotificationTriggerDao(context);
    }

    /**
     * The count is fetched from the DAO on every call; nothing is stored here.
     */
    @Override
    public int getTotal() {
        return triggerDao.getCount();
    }

    /**
     * If the destination cannot be opened, the FileNotFoundException is rethrown unchecked with
     * the original as cause. The stream, still null in that case, always goes to
     * CloseableUtility.close.
     */
    @Override
    public void export(ProgressUpdateListener progressUpdateListener, File destinationFile) {
        FileOutputStream fileOutputStream = null;
        try {
            // Written with the full package path because this exporter class is not imported.
            au.com.melridex.android.babyfeeding.data.exports.GeneralNotesTimeOfDayNotificationsTriggerExporter exporter = new au.com.melridex.android.babyfeeding.data.exports.GeneralNotesTimeOfDayNotificationsTriggerExporter(context, progressUpdateListener);
            fileOutputStream = new FileOutputStream(destinationFile);
            exporter.exportTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            CloseableUtility.close(fileOutputStream);
        }
    }

    @Override
    public String getFileName() {
        return "general_notes_time_of_day_notification_triggers.csv";
    }

}
