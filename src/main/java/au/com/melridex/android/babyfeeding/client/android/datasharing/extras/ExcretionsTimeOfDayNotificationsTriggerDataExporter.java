/*
 * Exports the time-of-day excretion notification triggers and supplies the file name
 * excretion_time_of_day_notification_triggers.csv. The total comes from
 * TimeOfDayExcretionNotificationTriggerDao, so progress counts triggers. export opens the given
 * file, lets ExcretionTimeOfDayNotificationsTriggerExporter write the rows and report progress to
 * the listener, and then closes the stream even if writing throws.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing.extras;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportBackupDataTransformer;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.exports.ExcretionTimeOfDayNotificationsTriggerExporter;
import au.com.melridex.android.babyfeeding.notifications.timeofday.excretions.TimeOfDayExcretionNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ExcretionsTimeOfDayNotificationsTriggerDataExporter implements AdditionalDataExporter {
	private final Context context;
	private TimeOfDayExcretionNotificationTriggerDao triggerDao;
	
	private ExportBackupDataTransformer transformer;

	public ExcretionsTimeOfDayNotificationsTriggerDataExporter(Context context) {
		this.context = context;
		transformer = new ExportBackupDataTransformer();
		// The DAO is created once per instance and is what getTotal queries.
		triggerDao = new TimeOfDayExcretionNotificationTriggerDao(context);
	}

	@Override
	public int getTotal() {
		return triggerDao.getCount();
	}

	@Override
	public void export(ProgressUpdateListener progressUpdateListener, File directory) {
		FileOutputStream os = null;
		
		try {
			ExcretionTimeOfDayNotificationsTriggerExporter feedingsExporter = new ExcretionTimeOfDayNotificationsTriggerExporter(context, progressUpdateListener);
			// The parameter named directory is opened as a file, and FileOutputStream creates it
			// or empties it.
			os = new FileOutputStream(directory);
			
			feedingsExporter.exportTo(os);
			
		} catch (FileNotFoundException e) {
			// The override allows only unchecked exceptions, so a file that cannot be opened is
			// wrapped and rethrown.
			throw new RuntimeException(e);
		} finally {
			// This close happens after writing, whether it succeeded or failed. If the file never
			// opened, os is still null.
			CloseableUtility.close(os);
		}
	}

	@Override
	public String getFileName() {
		return "excretion_time_of_day_notification_triggers.csv";
	}

}
