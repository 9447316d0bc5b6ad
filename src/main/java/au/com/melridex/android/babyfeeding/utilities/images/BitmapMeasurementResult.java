/*
 * Holds one image's width and height, fixed at construction, and derives scaled and halved sizes
 * from them without changing the stored values.
 */
package au.com.melridex.android.babyfeeding.utilities.images;

public class BitmapMeasurementResult {

	private final int imageHeight;
	private final int imageWidth;
	
	public BitmapMeasurementResult(int imageWidth, int imageHeight) {
		this.imageHeight = imageHeight;
		this.imageWidth = imageWidth;
	}
	
	/**
	 * Multiplies, then truncates toward zero, so a width of 101 at scale 0.5f gives 50.
	 */
	public int getScaledWidth(float scalingWidth) {
		return (int) (imageWidth * scalingWidth);
	}

	public int getScaledHeight(float scalingHeight) {
		return (int) (imageHeight * scalingHeight);
	}
	
	public int getHalfImageWidth() {
		return imageWidth / 2;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}
}
