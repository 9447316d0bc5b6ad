/*
 * Checked Throwable that holds only a detail message, with no cause.
 */
package au.com.melridex.android.babyfeeding.medicines;

public class MedicineException extends Throwable {

    public MedicineException(String detailMessage) {
        super(detailMessage);
    }
}
