/*
 * Test helpers that click the inner flattened_button of a compound button, or tap the title text
 * of a flattened row, rather than the outer view.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.view.View;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Clicks the app's own flattened buttons and rows.
 */
public final class HealthScreenTests {

    public static void click(View flattenedButton) {
        flattenedButton.findViewById(R.id.flattened_button).performClick();
    }

    public static void tapRow(View flattenedRow) {
        flattenedRow.findViewById(R.id.flattened_row_title_text).performClick();
    }
}
