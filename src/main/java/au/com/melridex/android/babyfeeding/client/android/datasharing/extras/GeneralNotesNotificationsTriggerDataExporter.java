/*
 * Exports the general notes notification triggers and supplies the file name
 * general_notes_notification_triggers.csv. getTotal returns GeneralNotesTriggerDao's count for
 * sizing progress. export opens the given file, lets GeneralNotesNotificationsTriggerExporter
 * write the rows and report progress to the listener, and closes the stream afterwards whether or
 * not writing succeeded.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing.extras;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportBackupDataTransformer;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.exports.GeneralNotesNotificationsTriggerExporter;
import au.com.melridex.android.babyfeeding.notifications.generalnotes.GeneralNotesTriggerDao;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class GeneralNotesNotificationsTriggerDataExporter implements AdditionalDataExporter {
	private final Context context;
	private GeneralNotesTriggerDao triggerDao;
	
	private ExportBackupDataTransformer transformer;

	public GeneralNotesNotificationsTriggerDataExporter(Context context) {
		this.context = context;
		transformer = new ExportBackupDataTransformer();
		// The DAO is created once per instance and is reused by getTotal.
		triggerDao = new GeneralNotesTriggerDao(context);
	}

	@Override
	public int getTotal() {
		return triggerDao.getCount();
	}

	@Override
	public void export(ProgressUpdateListener progressUpdateListener, File directory) {
		FileOutputStream os = null;
		
		try {
			GeneralNotesNotificationsTriggerExporter feedingsExporter = new GeneralNotesNotificationsTriggerExporter(context, progressUpdateListener);
			// The File argument is opened as the output file itself, which creates it or empties
			// it.
			os = new FileOutputStream(directory);
			
			feedingsExporter.exportTo(os);
			
		} catch (FileNotFoundException e) {
			// Since export declares no checked exceptions, the failure to open the file is
			// rethrown as a RuntimeException.
			throw new RuntimeException(e);
		} finally {
			// This runs on success and failure alike. os is still null if the file could not be
			// opened.
			CloseableUtility.close(os);
		}
	}

	@Override
	public String getFileName() {
		return "general_notes_notification_triggers.csv";
	}

}
