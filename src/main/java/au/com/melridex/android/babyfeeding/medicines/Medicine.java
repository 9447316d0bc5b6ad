/*
 * A medicine with a display colour, a bundled image, and a default unit and quantity. Instances
 * are Serializable, and the cached image bytes are serialized with them because that field is not
 * transient.
 */
package au.com.melridex.android.babyfeeding.medicines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.Serializable;
import java.math.BigDecimal;

public class Medicine implements Serializable {
    private static final long serialVersionUID = 3363521071011870833L;
    private Long id;
    private String name;
    private PreBundledMedicineImageType image;
    private byte[] cachedImageBytes;
    private String colorCode;
    private MedicationMeasurementType defaultMeasurementType = null;
    /**
     * Starts at zero for the no-argument constructor. The full constructor stores whatever it is
     * given, unrounded.
     */
    private BigDecimal defaultQuantity = BigDecimal.ZERO;

    /**
     * Colour is left null so getColorCode returns the fallback colour.
     */
    public static Medicine defaultMedicine() {
        Medicine medicine = new Medicine();
        medicine.setColorCode(null);
        return medicine;
    }


    public Medicine() {

    }

    public Medicine(Long id, String name, PreBundledMedicineImageType image, String colorCode, MedicationMeasurementType defaultMeasurementType, BigDecimal defaultQuantity) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.cachedImageBytes = null;
        this.colorCode = colorCode;
        this.defaultMeasurementType = defaultMeasurementType;
        this.defaultQuantity = defaultQuantity;
    }

    /**
     * Returns the stored code only if Color.parseColor accepts it. Null, blank or unparsable codes
     * fall back to "#f27737", so callers get a colour string parseColor accepts.
     */
    public String getColorCode() {
        if (colorCode == null || "".equals(colorCode.trim())) {
            return "#f27737";
        } else {
            try {
                Color.parseColor(colorCode);
                return colorCode;
            } catch (IllegalArgumentException e) {
                return "#f27737";
            }
        }
    }

    public MedicationMeasurementType getDefaultMeasurementType() {
        return defaultMeasurementType;
    }

    public void setDefaultMeasurementType(MedicationMeasurementType defaultMeasurementType) {
        this.defaultMeasurementType = defaultMeasurementType;
    }

    public BigDecimal getDefaultQuantity() {
        return defaultQuantity;
    }

    public void setDefaultQuantity(BigDecimal defaultQuantity) {
        // Rounds to two decimals half up: 1.005 becomes 1.01. A null argument throws because
        // setScale is called on it.
        this.defaultQuantity = defaultQuantity.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PreBundledMedicineImageType getImage() {
        return image;
    }

    public void setImage(PreBundledMedicineImageType image) {
        this.image = image;
        // Clearing the cache makes the next getBitmap call read the new image's bytes.
        this.cachedImageBytes = null;
    }

    /**
     * Only the raw bytes are cached; a new Bitmap is decoded on every call. image must be set
     * before the first call, since its bytes are fetched when the cache is empty.
     */
    public Bitmap getBitmap(Context context) {
        if (cachedImageBytes == null) {
            cachedImageBytes = image.getImageBytes(context);
        }
        return BitmapFactory.decodeByteArray(cachedImageBytes, 0, cachedImageBytes.length);
    }
}
