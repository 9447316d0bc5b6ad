/*
 * A Serializable holder for one baby_images row: id, type, encoded image bytes and the owning
 * baby's id. Its helpers decode the bytes into a Bitmap or a circle-cropped Bitmap.
 */
package au.com.melridex.android.babyfeeding.baby;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import au.com.melridex.android.babyfeeding.utilities.images.BitmapUtil;

import java.io.Serializable;

public class BabyImage implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 3624959612102797289L;

    private Long id;
    private BabyImageType type;
    private byte[] image;
    private Long babyId;

    public BabyImage() {
    }

    public BabyImage(Long id, BabyImageType type, byte[] image, Long babyId) {
        this.image = image;
        this.id = id;
        this.type = type;
        this.babyId = babyId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public BabyImageType getType() {
        return type;
    }

    public byte[] getImage() {
        return image;
    }

    public void setType(BabyImageType type) {
        this.type = type;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    /**
     * Decodes the whole array on each call; BitmapFactory returns null if the bytes cannot be
     * decoded.
     */
    public Bitmap getBitmap() {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public Bitmap getRoundedBitmap() {
        // Decodes again before cropping, so each call does the full decode.
        return BitmapUtil.cropToCircle(getBitmap());
    }

    public Long getBabyId() {
        return babyId;
    }

    public void setBabyId(Long babyId) {
        this.babyId = babyId;
    }

    /**
     * Returns true for every instance of this class; CachedBabyImage stores this value as its
     * has-image flag.
     */
    public boolean hasImage() {
        return true;
    }
}
