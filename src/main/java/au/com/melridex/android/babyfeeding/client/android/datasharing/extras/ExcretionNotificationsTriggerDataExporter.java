/*
 * Exports the excretion notification triggers and supplies the file name
 * excretion_notification_triggers.csv. getTotal asks the trigger DAO how many triggers are stored,
 * so the caller can size its progress display. export hands a freshly opened stream on the target
 * file to ExcretionNotificationsTriggerExporter, which writes the rows and reports progress
 * through the listener. The stream is closed whether the export succeeds or throws.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing.extras;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportBackupDataTransformer;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.exports.ExcretionNotificationsTriggerExporter;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionNotificationTriggersDao;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionNotificationTriggersDaoImpl;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ExcretionNotificationsTriggerDataExporter implements AdditionalDataExporter {
	private final Context context;
	private ExcretionNotificationTriggersDao triggerDao;
	
	private ExportBackupDataTransformer transformer;

	public ExcretionNotificationsTriggerDataExporter(Context context) {
		this.context = context;
		transformer = new ExportBackupDataTransformer();
		// The DAO is built once here and reused by every getTotal call on this instance.
		triggerDao = new ExcretionNotificationTriggersDaoImpl(context);
	}

	@Override
	public int getTotal() {
		return triggerDao.getCount();
	}

	@Override
	public void export(ProgressUpdateListener progressUpdateListener, File directory) {
		FileOutputStream os = null;
		
		try {
			ExcretionNotificationsTriggerExporter feedingsExporter = new ExcretionNotificationsTriggerExporter(context, progressUpdateListener);
			// The File argument is the output file itself; opening it creates it or empties it.
			os = new FileOutputStream(directory);
			
			feedingsExporter.exportTo(os);
			
		} catch (FileNotFoundException e) {
			// Because export declares no checked exceptions, an unopenable file is rethrown
			// wrapped in a RuntimeException.
			throw new RuntimeException(e);
		} finally {
			// os is null when opening failed, and it reaches this call either way.
			CloseableUtility.close(os);
		}
	}

	@Override
	public String getFileName() {
		return "excretion_notification_triggers.csv";
	}

}
