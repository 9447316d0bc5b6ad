/*
 * Turns a Bitmap into a BabyImage by PNG-encoding it and tagging it with the baby's id. create
 * then saves it through BabyImageDaoImpl as the new primary thumbnail, while createButDoNotSave
 * returns it unsaved, with null id and null type.
 */
package au.com.melridex.android.babyfeeding.baby;

import android.app.Activity;
import android.graphics.Bitmap;

import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.io.ByteArrayOutputStream;

public class BabyImageRepositoryImpl implements BabyImageRepository {

    private final Activity activity;
    private BabyImageDao babyImageDao;

    public BabyImageRepositoryImpl(Activity activity) {
        this.activity = activity;
        this.babyImageDao = new BabyImageDaoImpl(activity);
    }

    @Override
    public BabyImage create(Baby baby, Bitmap bitmap) {
        BabyImage babyImage = createButDoNotSave(baby, bitmap);
        return babyImageDao.saveAsPrimary(babyImage);
    }

    @Override
    public BabyImage createButDoNotSave(Baby baby, Bitmap bitmap) {
        BabyImage babyImage = new BabyImage();
        babyImage.setBabyId(baby.getId());

        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument of 0.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);

            // toByteArray copies the buffer, so the bytes stay valid after the stream is closed.
            byte[] image = outputStream.toByteArray();
            babyImage.setImage(image);
        } finally {
            CloseableUtility.close(outputStream);
        }
        return babyImage;
    }

}
