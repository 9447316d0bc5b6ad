/*
 * Exports the baby images through BabyImageExporter and supplies the file name baby_images.csv.
 * getTotal returns a single progress unit rather than the number of images. export writes into the
 * given file and closes the stream in all cases.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing.extras;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyImageDao;
import au.com.melridex.android.babyfeeding.baby.BabyImageDaoImpl;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.exports.BabyImageExporter;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class BabyImageDataExporter implements AdditionalDataExporter {
	private final Context context;
	private BabyImageDao babyImageDao;

	public BabyImageDataExporter(Context context) {
		this.context = context;
		
		babyImageDao = new BabyImageDaoImpl(context);
	}

	@Override
	public int getTotal() {
		// The image export counts as one unit of progress. For example, 5 stored images give 1 and
		// none gives 0, so a caller that checks for a total of zero can tell that there is nothing
		// to export.
		if (babyImageDao.getCount() > 0) {
			return 1;
		}
		
		return 0;
	}

	@Override
	public void export(ProgressUpdateListener progressUpdateListener, File directory) {
		FileOutputStream os = null;
		
		try {
			BabyImageExporter feedingsExporter = new BabyImageExporter(context, progressUpdateListener);
			// The File argument is the output file itself, which is created or emptied before
			// writing.
			os = new FileOutputStream(directory);
			
			feedingsExporter.exportTo(os);
			
		} catch (FileNotFoundException e) {
			// The override cannot throw FileNotFoundException, so the failure is rethrown wrapped
			// in an unchecked exception.
			throw new RuntimeException(e);
		} finally {
			// This runs on success and on failure alike. os is still null if opening the file
			// failed.
			CloseableUtility.close(os);
		}
	}

	@Override
	public String getFileName() {
		return "baby_images.csv";
	}

}
