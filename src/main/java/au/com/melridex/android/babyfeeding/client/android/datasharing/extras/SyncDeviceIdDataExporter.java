/*
 * Exports the device id loaded from SyncDeviceIdRegistry as the whole content of the given file.
 * getTotal reports it as one item.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing.extras;

import android.content.Context;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.sync.SyncDeviceIdRegistry;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class SyncDeviceIdDataExporter implements AdditionalDataExporter {

	private final Context context;

	public SyncDeviceIdDataExporter(Context context) {
		this.context = context;
	}
	

	@Override
	public String getFileName() {
		return "sync_device_id.csv";
	}

	@Override
	public int getTotal() {
		return 1;
	}

	@Override
	public void export(ProgressUpdateListener progressUpdateListener, File saveToFile) {
		FileOutputStream fos = null;
		try {
			String idString = new SyncDeviceIdRegistry(context).loadId();
			// A missing id is written as placeholder text, so the file is never empty.
			if ( idString == null) idString = "[NOT SET]"; 
			fos = new FileOutputStream(saveToFile);
			// Writes the bare id with the platform default charset, with no header or line ending.
			IOUtils.write(idString, fos);
		} catch (FileNotFoundException e) {
			// Both I/O failures become unchecked because export declares no checked exceptions.
			// The finally block still runs.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			CloseableUtility.close(fos);
		}
	}

}
