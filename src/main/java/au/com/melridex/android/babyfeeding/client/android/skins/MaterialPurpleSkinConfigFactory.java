/*
 * Supplies MaterialPurple resources for the skinning code: colour ids for page, header and rows,
 * drawable ids for buttons and activatable rows, and a style id for h1.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class MaterialPurpleSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.MaterialPurple_background; }
    public int backgroundHeader() { return R.color.MaterialPurple_header; }
    public int colorRow() { return R.color.MaterialPurple_row; }
    public int colorAlternateRow() { return R.color.MaterialPurple_alternateRow; }
    public int colorRowClickedOn() { return R.color.MaterialPurple_pressed; }
    public int colorRowClickedActivatable() { return R.drawable.materialpurple_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.materialpurple_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.materialpurple_header_button; }
    public int h1() { return R.style.MaterialPurple_h1; }
    /**
     * The one answer hard-coded as an int literal instead of drawn from R, so no resource file
     * changes it.
     */
    public int borderless_button_highlight_text_color() { return 0xFF4A148C; }
}
