/*
 * Restores a baby image from the in-memory map of extra backup files. baby_images.csv supplies the
 * row metadata, and a separate entry named "baby_images_image_" plus the row id supplies the
 * picture bytes. A missing CSV makes the import a no-op. The row is inserted only when its image
 * bytes exist, but progress advances either way.
 */
package au.com.melridex.android.babyfeeding.data.imports.importers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.data.ProgressUpdateListener;
import au.com.melridex.android.babyfeeding.data.imports.ProcessStatus;
import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

public class BabyImagesImporter implements ExtraFilesImporter {

    private final Context context;

    public BabyImagesImporter(Context context) {
        this.context = context;
    }

    @Override
    public void doImport(ProcessStatus processStatus, ProgressUpdateListener progressUpdateListener, Map<String, byte[]> files, SQLiteDatabase db) throws IOException {
        // An absent CSV means the backup has no baby images, so nothing is inserted and progress
        // is left unchanged.
        byte[] bytesCsv = files.get("baby_images.csv");
        if (bytesCsv == null) {
            return;
        }

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytesCsv);
        InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream);
        BufferedReader br=new BufferedReader(inputStreamReader);

        // Skips the header, then reads only the next line. An empty body leaves line null, so
        // nothing is inserted.
        br.readLine();
        String line = br.readLine();
        if (line != null && processStatus.isActive()) {
            String[] values = line.split(",", -10);
            String id = values[0];
            String type = values[1];
            // Field 0 both identifies the row and names the image entry: id "7" looks up
            // "baby_images_image_7". Field 2 is not read.
            byte[] bytes = files.get("baby_images_image_" + id);
            String babyId = values[3];
            if (bytes != null) {
                db.execSQL("insert into baby_images values (?, ?, ?, ?)", new Object[] { id, type, bytes, babyId });
            }
            progressUpdateListener.incrementBy(1);
        }

        // The readers wrap a byte array, so closing them releases nothing external. They are
        // closed from outermost to innermost.
        CloseableUtility.close(br);
        CloseableUtility.close(inputStreamReader);
        CloseableUtility.close(byteArrayInputStream);
    }

}
