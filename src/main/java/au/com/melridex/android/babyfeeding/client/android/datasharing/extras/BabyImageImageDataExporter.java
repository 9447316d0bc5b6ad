/*
 * Counts, names and writes one file for the primary thumbnail, with each method querying
 * BabyImageDaoImpl afresh and keeping no image between calls.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing.extras;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyImage;
import au.com.melridex.android.babyfeeding.baby.BabyImageDao;
import au.com.melridex.android.babyfeeding.baby.BabyImageDaoImpl;
import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the raw bytes of the primary thumbnail that baby_images.csv lists, in the file
 * "baby_images_image_<id>" that BabyImagesImporter reads. Without an image the file is empty.
 */
public class BabyImageImageDataExporter implements AdditionalDataExporter {
	private final BabyImageDao babyImageDao;

	public BabyImageImageDataExporter(Context context) {
		babyImageDao = new BabyImageDaoImpl(context);
	}

	@Override
	public int getTotal() {
		// One progress step for a thumbnail, matching the single increment in export.
		return babyImageDao.getPrimaryThumbnail() != null ? 1 : 0;
	}

	@Override
	public void export(ProgressUpdateListener progressUpdateListener, File destination) {
		BabyImage image = babyImageDao.getPrimaryThumbnail();
		FileOutputStream os = null;
		try {
			// Opened before the image check, so a destination file is created on every call that
			// does not fail.
			os = new FileOutputStream(destination);
			if (image != null && image.getImage() != null) {
				os.write(image.getImage());
				progressUpdateListener.incrementBy(1);
			}
		} catch (IOException e) {
			// The interface's export declares no checked exception, so the IOException is wrapped.
			throw new RuntimeException(e);
		} finally {
			CloseableUtility.close(os);
		}
	}

	@Override
	public String getFileName() {
		BabyImage image = babyImageDao.getPrimaryThumbnail();
		// Without a thumbnail the name ends in "none".
		return "baby_images_image_" + (image != null ? image.getId() : "none");
	}

}
