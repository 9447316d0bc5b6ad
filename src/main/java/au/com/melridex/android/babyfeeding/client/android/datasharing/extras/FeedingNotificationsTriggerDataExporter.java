/*
 * Exports the feeding notification triggers and supplies the file name
 * feeding_notification_triggers.csv. getTotal returns the trigger count from
 * FeedingNotificationTriggerDaoImpl so the caller can size its progress display in advance. export
 * streams the triggers into the given file through FeedingNotificationsTriggerExporter, which
 * reports progress to the listener, and closes the stream on every path.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing.extras;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportBackupDataTransformer;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.exports.FeedingNotificationsTriggerExporter;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTriggerDaoImpl;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FeedingNotificationsTriggerDataExporter implements AdditionalDataExporter {
	private final Context context;
	private FeedingNotificationTriggerDao triggerDao;
	
	private ExportBackupDataTransformer transformer;

	public FeedingNotificationsTriggerDataExporter(Context context) {
		this.context = context;
		transformer = new ExportBackupDataTransformer();
		// The trigger DAO is made once and reused for each getTotal call.
		triggerDao = new FeedingNotificationTriggerDaoImpl(context);
	}

	@Override
	public int getTotal() {
		return triggerDao.getCount();
	}

	@Override
	public void export(ProgressUpdateListener progressUpdateListener, File directory) {
		FileOutputStream os = null;
		
		try {
			FeedingNotificationsTriggerExporter feedingsExporter = new FeedingNotificationsTriggerExporter(context, progressUpdateListener);
			// The File argument is used as the output file itself; opening it creates it or
			// truncates it.
			os = new FileOutputStream(directory);
			
			feedingsExporter.exportTo(os);
			
		} catch (FileNotFoundException e) {
			// The override cannot throw checked exceptions, so a failure to open the file becomes
			// a RuntimeException.
			throw new RuntimeException(e);
		} finally {
			// This runs after success or failure. os is null if the stream was never opened.
			CloseableUtility.close(os);
		}
	}

	@Override
	public String getFileName() {
		return "feeding_notification_triggers.csv";
	}

}
