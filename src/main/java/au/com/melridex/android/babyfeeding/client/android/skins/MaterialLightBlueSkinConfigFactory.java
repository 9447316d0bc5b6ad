/*
 * Gives the MaterialLightBlue skin: each call returns a constant R id for a colour, drawable or
 * style, so answers never vary between calls; members not declared here are inherited from
 * AbstractSkinConfigFactory.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class MaterialLightBlueSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.MaterialLightBlue_background; }
    public int backgroundHeader() { return R.color.MaterialLightBlue_header; }
    public int colorRow() { return R.color.MaterialLightBlue_row; }
    public int colorAlternateRow() { return R.color.MaterialLightBlue_alternateRow; }
    public int colorRowClickedOn() { return R.color.MaterialLightBlue_pressed; }
    public int colorRowClickedActivatable() { return R.drawable.materiallightblue_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.materiallightblue_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.materiallightblue_header_button; }
    public int h1() { return R.style.MaterialLightBlue_h1; }
    /**
     * Returns a raw int literal rather than a resource id, unlike every other method here.
     */
    public int borderless_button_highlight_text_color() { return 0xFF01579B; }
}
