/*
 * Maps infinite or NaN doubles to zero and returns finite values unchanged.
 */
package au.com.melridex.android.babyfeeding.utilities.numbers;

public class NumberUtility {
	public static double protectAgainstInfinity(double value) {
		if (Double.isInfinite(value) || Double.isNaN(value)) {
			return 0;
		}
		return value;
	}
}
