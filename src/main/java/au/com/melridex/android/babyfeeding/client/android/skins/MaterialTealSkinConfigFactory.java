/*
 * Resolves each skinned element of the MaterialTeal skin to an R id: colours for backgrounds and
 * rows, drawables for activatable rows and buttons, and a style for h1.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class MaterialTealSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.MaterialTeal_background; }
    public int backgroundHeader() { return R.color.MaterialTeal_header; }
    public int colorRow() { return R.color.MaterialTeal_row; }
    public int colorAlternateRow() { return R.color.MaterialTeal_alternateRow; }
    public int colorRowClickedOn() { return R.color.MaterialTeal_pressed; }
    public int colorRowClickedActivatable() { return R.drawable.materialteal_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.materialteal_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.materialteal_header_button; }
    public int h1() { return R.style.MaterialTeal_h1; }
    /**
     * An int literal set in code, the only value here not taken from R.
     */
    public int borderless_button_highlight_text_color() { return 0xFF004D40; }
}
