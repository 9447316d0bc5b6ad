/*
 * Builds each flattened widget directly from a hand-made attribute set and checks that every given
 * value lands on the matching inner view. Values checked are a button's text and colour, a button
 * row's texts, right-hand weight and right-hand colour, a row's styled blurb, a header's text and
 * an edit field's initial text. Each widget is created against a live activity so it can inflate
 * its layout. The assertions reach inner views by id, so a layout without one of these ids fails
 * with a cast or null error rather than an assertion.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.ComingSoonActivity;
import au.com.veltelor.android.babyfeeding.client.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The views read their attributes by index: each must get the attribute its layout names.
 */
@RunWith(RobolectricTestRunner.class)
public class FlattenedViewAttributesTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity.
     */
    private final Activity screen = Robolectric.buildActivity(ComingSoonActivity.class).setup().get();

    @Test
    public void buttonsTakeTheirTextColourAndWeights() {
        FlattenedButton button = new FlattenedButton(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "Save").addAttribute(R.attr.textColor, "#FF00FF00").build());
        Button inner = (Button) button.findViewById(R.id.flattened_button);
        assertEquals("Save", inner.getText().toString());
        // 0xFF00FF00 is the ARGB int of "#FF00FF00": alpha FF, red 00, green FF, blue 00.
        assertEquals(0xFF00FF00, inner.getCurrentTextColor());

        FlattenedDialogThreeButtons three = new FlattenedDialogThreeButtons(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftText, "Cancel").addAttribute(R.attr.middleText, "Edit").addAttribute(R.attr.rightText, "Done")
                .addAttribute(R.attr.rightWeight, "2").build());
        assertEquals("Cancel", text(three, R.id.dialog_three_buttons_left));
        assertEquals("Edit", text(three, R.id.dialog_three_buttons_middle));
        assertEquals("Done", text(three, R.id.dialog_three_buttons_right));
        // A delta of 0 means the weight must be exactly 2.0.
        assertEquals(2f, ((LinearLayout.LayoutParams) three.findViewById(R.id.dialog_three_buttons_right).getLayoutParams()).weight, 0f);

        FlattenedDialogTwoButtons two = new FlattenedDialogTwoButtons(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftText, "No").addAttribute(R.attr.rightText, "Yes").addAttribute(R.attr.rightTextColor, "#FFFF0000").build());
        assertEquals("No", text(two, R.id.dialog_two_buttons_left));
        // Each button of a row is a wrapper, so the real Button is found by flattened_button
        // inside the row button's view.
        assertEquals(0xFFFF0000, ((Button) two.findViewById(R.id.dialog_two_buttons_right).findViewById(R.id.flattened_button)).getCurrentTextColor());
    }

    @Test
    public void rowsAndLabelsTakeTheirTexts() {
        FlattenedUnclickableRowView row = new FlattenedUnclickableRowView(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.blurb_text, "Left").addAttribute(R.attr.blurb_text_strength, "1").build());
        TextView blurb = (TextView) row.findViewById(R.id.blurb_text);
        assertEquals("Left", blurb.getText().toString());
        // The first StyleSpan over characters 0 to 4, the whole of "Left", must be bold; with no
        // StyleSpan at all, indexing the empty array throws instead of failing the assertion.
        assertTrue(((android.text.Spanned) blurb.getText()).getSpans(0, 4, android.text.style.StyleSpan.class)[0].getStyle() == Typeface.BOLD);

        FlattenedRowSectionHeaderView header = new FlattenedRowSectionHeaderView(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "Totals").addAttribute(R.attr.buttonMode, "1").build());
        // The header shows its text upper-cased: "Totals" becomes "TOTALS".
        assertEquals("TOTALS", ((TextView) header.findViewById(R.id.widget_layout_flattened_row_section_header_text)).getText().toString());

        FlattendEditText edit = new FlattendEditText(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "Panadol").addAttribute(R.attr.hint, "Name").build());
        // Compared through equals with a String, so this passes only if getText returns a String
        // (or an object equal to one), not an Editable.
        assertEquals("Panadol", edit.getText());
    }

    /**
     * Reads the label of one button in a button row, going through the wrapper to the Button
     * inside it.
     */
    private String text(LinearLayout buttons, int id) {
        return ((Button) buttons.findViewById(id).findViewById(R.id.flattened_button)).getText().toString();
    }
}
