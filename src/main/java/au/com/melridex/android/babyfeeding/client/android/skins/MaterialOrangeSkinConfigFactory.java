/*
 * Holds the MaterialOrange skin as constant lookups: colours for page, header and rows, drawables
 * for the activatable row and the two kinds of flattened button, and a style for h1.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class MaterialOrangeSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.MaterialOrange_background; }
    public int backgroundHeader() { return R.color.MaterialOrange_header; }
    public int colorRow() { return R.color.MaterialOrange_row; }
    public int colorAlternateRow() { return R.color.MaterialOrange_alternateRow; }
    public int colorRowClickedOn() { return R.color.MaterialOrange_pressed; }
    public int colorRowClickedActivatable() { return R.drawable.materialorange_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.materialorange_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.materialorange_header_button; }
    public int h1() { return R.style.MaterialOrange_h1; }
    /**
     * A literal int kept in code; all the other answers are R ids.
     */
    public int borderless_button_highlight_text_color() { return 0xFFBF360C; }
}
