/*
 * Backs the SkyBlue skin with constant R ids for colours, drawables and the h1 style; other
 * members come from AbstractSkinConfigFactory.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class SkyBlueSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.SkyBlue_background; }
    public int backgroundHeader() { return R.color.SkyBlue_header; }
    public int colorRow() { return R.color.SkyBlue_row; }
    public int colorAlternateRow() { return R.color.SkyBlue_alternateRow; }
    public int colorRowClickedOn() { return R.color.SkyBlue_pressed; }
    /**
     * Gives a drawable id, not a colour id.
     */
    public int colorRowClickedActivatable() { return R.drawable.skyblue_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.skyblue_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.skyblue_header_button; }
    public int h1() { return R.style.SkyBlue_h1; }
    /**
     * A literal int held in code, not an R id.
     */
    public int borderless_button_highlight_text_color() { return 0xFF0D47A1; }
}
