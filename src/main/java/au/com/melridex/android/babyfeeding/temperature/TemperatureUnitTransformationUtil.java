/*
 * Converts between Celsius and Fahrenheit in BigDecimal, scaling the input and constants to five
 * decimals, rounding half up at each step and returning one decimal place.
 */
package au.com.melridex.android.babyfeeding.temperature;

import java.math.BigDecimal;

public class TemperatureUnitTransformationUtil {

    private static final int SCALE = 5;

    public static BigDecimal convertCelsiusToFarenheit(BigDecimal celsiusValue){
        // Example: 37.0 becomes 37.00000, times 9.00000 gives 333.0000000000, the divide keeps
        // that ten-decimal scale for 66.6000000000, and adding 32 then rounding yields 98.6.
        return celsiusValue
                .setScale(SCALE, BigDecimal.ROUND_HALF_UP)
                .multiply(createRoundedBigDecimal(9))
                .divide(createRoundedBigDecimal(5), BigDecimal.ROUND_HALF_UP)
                .add(createRoundedBigDecimal(32))
                .setScale(1, BigDecimal.ROUND_HALF_UP);
    }

    public static BigDecimal convertFarenheitToCelsius(BigDecimal farenheitValue){
        // Example: 100 becomes 68.00000 after subtracting 32, 340.0000000000 after times 5,
        // 37.7777777778 after the divide, and 37.8 after rounding.
        return farenheitValue
                .setScale(SCALE, BigDecimal.ROUND_HALF_UP)
                .subtract(createRoundedBigDecimal(32))
                .multiply(createRoundedBigDecimal(5))
                .divide(createRoundedBigDecimal(9), BigDecimal.ROUND_HALF_UP)
                .setScale(1, BigDecimal.ROUND_HALF_UP);
    }

    private static BigDecimal createRoundedBigDecimal(int value){
        return new BigDecimal(value).setScale(SCALE, BigDecimal.ROUND_HALF_UP);
    }

}
