package au.com.melridex.android.babyfeeding.client.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.function.BooleanSupplier;

/**
 * Clicks the app's own buttons and waits for what worker threads post to the screen.
 */
public final class HealthScreenTests {

    public static void click(View flattenedButton) {
        flattenedButton.findViewById(R.id.flattened_button).performClick();
    }

    public static void tapRow(View flattenedRow) {
        flattenedRow.findViewById(R.id.flattened_row_title_text).performClick();
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
