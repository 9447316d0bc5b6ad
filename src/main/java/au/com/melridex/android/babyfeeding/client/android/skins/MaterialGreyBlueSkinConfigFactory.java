/*
 * Provides the MaterialGreyBlue skin as a set of fixed resource lookups with no state, so one
 * instance can answer for any screen; members absent here fall back to AbstractSkinConfigFactory.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class MaterialGreyBlueSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.MaterialGreyBlue_background; }
    public int backgroundHeader() { return R.color.MaterialGreyBlue_header; }
    public int colorRow() { return R.color.MaterialGreyBlue_row; }
    public int colorAlternateRow() { return R.color.MaterialGreyBlue_alternateRow; }
    public int colorRowClickedOn() { return R.color.MaterialGreyBlue_pressed; }
    /**
     * Despite the colour-style name, this hands back a drawable id.
     */
    public int colorRowClickedActivatable() { return R.drawable.materialgreyblue_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.materialgreyblue_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.materialgreyblue_header_button; }
    public int h1() { return R.style.MaterialGreyBlue_h1; }
    /**
     * A literal int, unlike the R ids returned above.
     */
    public int borderless_button_highlight_text_color() { return 0xFF263238; }
}
