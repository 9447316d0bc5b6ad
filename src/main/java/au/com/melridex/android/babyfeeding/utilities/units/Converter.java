/*
 * Converts quantities between fluid ounces and millilitres and between grams and ounces using
 * BigDecimal, multiplying by fixed factors and never rounding the product.
 */
package au.com.melridex.android.babyfeeding.utilities.units;

import java.math.BigDecimal;

public class Converter {
    public static BigDecimal convertToMl(BigDecimal selectedUnit) {
        // BigDecimal.equals also compares scale, so only an exact ZERO takes this shortcut. A
        // value like 0.00 goes on through the multiplication and still yields zero.
        if (BigDecimal.ZERO.equals(selectedUnit)) {
            return BigDecimal.ZERO;
        }

        BigDecimal quantity = new BigDecimal(selectedUnit.toPlainString());
        // Raising the scale before multiplying sets the scale of the result. For example, 1
        // becomes 1.0000000, and times 29.5735296 that gives 29.57352960000000 with scale 14.
        quantity = quantity.setScale(7, BigDecimal.ROUND_HALF_UP);
        quantity = quantity.multiply(new BigDecimal("29.5735296"));

        return quantity;
    }
    
    public static BigDecimal convertMlToOz(BigDecimal selectedUnit) {
        if (BigDecimal.ZERO.equals(selectedUnit)) {
            return BigDecimal.ZERO;
        }

        BigDecimal quantity = new BigDecimal(selectedUnit.toPlainString());
        quantity = quantity.setScale(10, BigDecimal.ROUND_HALF_UP);
        quantity = quantity.multiply(new BigDecimal("0.0338140227"));

        return quantity;
    }
    
    public static BigDecimal convertGToOz(BigDecimal selectedUnit) {
        if (BigDecimal.ZERO.equals(selectedUnit)) {
            return BigDecimal.ZERO;
        }

        BigDecimal quantity = new BigDecimal(selectedUnit.toPlainString());
        // Example: 100 grams becomes 100.0000000000, and times 0.035274 that gives 3.5274 carried
        // at scale 16.
        quantity = quantity.setScale(10, BigDecimal.ROUND_HALF_UP);
        quantity = quantity.multiply(new BigDecimal("0.035274"));

        return quantity;
    }
    
    public static BigDecimal convertOzToG(BigDecimal selectedUnit) {
        if (BigDecimal.ZERO.equals(selectedUnit)) {
            return BigDecimal.ZERO;
        }

        BigDecimal quantity = new BigDecimal(selectedUnit.toPlainString());
        quantity = quantity.setScale(10, BigDecimal.ROUND_HALF_UP);
        quantity = quantity.multiply(new BigDecimal("28.3495"));

        return quantity;
    }
}
