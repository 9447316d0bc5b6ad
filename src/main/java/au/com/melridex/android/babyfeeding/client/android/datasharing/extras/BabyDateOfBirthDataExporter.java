/*
 * Exports each baby's date of birth and supplies the file name baby_date_of_birth.csv. The total
 * is BabyDao's baby count, so progress counts babies. export streams the rows into the given file
 * through BabyDateOfBirthExporter, which also reports progress, and closes the file afterwards.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing.extras;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.exports.BabyDateOfBirthExporter;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class BabyDateOfBirthDataExporter implements AdditionalDataExporter {
	private final Context context;
	private final BabyDao babyDao;

	public BabyDateOfBirthDataExporter(Context context) {
		this.context = context;
		
		// The DAO is created once per instance and reused by every getTotal call.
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
			BabyDateOfBirthExporter feedingsExporter = new BabyDateOfBirthExporter(context, progressUpdateListener);
			// The File argument is opened as the output file itself, which is created or emptied
			// before any rows are written.
			os = new FileOutputStream(directory);
			
			feedingsExporter.exportTo(os);
			
		} catch (FileNotFoundException e) {
			// A file that cannot be opened is rethrown unchecked because export declares no
			// checked exceptions.
			throw new RuntimeException(e);
		} finally {
			CloseableUtility.close(os);
		}
	}

	@Override
	public String getFileName() {
		return "baby_date_of_birth.csv";
	}

}
