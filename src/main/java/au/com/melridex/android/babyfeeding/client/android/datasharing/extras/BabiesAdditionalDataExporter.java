/*
 * Exports every baby record and supplies the file name babies.csv for it. getTotal returns
 * BabyDao's row count so the caller can size its progress display before calling export. export
 * opens an output stream on the given file, lets BabiesExporter write the rows and report progress
 * to the listener, and closes the stream in all cases.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing.extras;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.client.android.datasharing.ExportBackupDataTransformer;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.exports.BabiesExporter;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class BabiesAdditionalDataExporter implements AdditionalDataExporter {
	private final Context context;
	private ExportBackupDataTransformer transformer;
	private BabyDao babyDao;

	public BabiesAdditionalDataExporter(Context context) {
		this.context = context;
		
		transformer = new ExportBackupDataTransformer();
		babyDao = new BabyDao(context);
	}

	@Override
	public int getTotal() {
		return babyDao.getCount();
	}

	@Override
	public void export(ProgressUpdateListener progressUpdateListener, File directory) {
		FileOutputStream os = null;
		
		try {
			BabiesExporter feedingsExporter = new BabiesExporter(context, progressUpdateListener, transformer);
			// Although the parameter is called directory, it is opened as the output file itself,
			// and FileOutputStream creates it or empties it.
			os = new FileOutputStream(directory);
			
			feedingsExporter.exportTo(os);
			
		} catch (FileNotFoundException e) {
			// The override declares no checked exceptions, so a target that is missing or cannot
			// be written is wrapped in a RuntimeException and rethrown.
			throw new RuntimeException(e);
		} finally {
			// This runs whether or not writing succeeds. If the stream could not be opened, os is
			// still null here.
			CloseableUtility.close(os);
		}
	}

	@Override
	public String getFileName() {
		return "babies.csv";
	}

}
