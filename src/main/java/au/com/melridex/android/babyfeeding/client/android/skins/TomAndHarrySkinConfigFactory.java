/*
 * Supplies the TomAndHarry skin as fixed R ids for page, header and row colours, button and
 * activatable-row drawables and the h1 style, and inherits the rest from
 * AbstractSkinConfigFactory.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class TomAndHarrySkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.TomAndHarry_background; }
    public int backgroundHeader() { return R.color.TomAndHarry_header; }
    public int colorRow() { return R.color.TomAndHarry_row; }
    public int colorAlternateRow() { return R.color.TomAndHarry_alternateRow; }
    public int colorRowClickedOn() { return R.color.TomAndHarry_pressed; }
    public int colorRowClickedActivatable() { return R.drawable.tomandharry_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.tomandharry_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.tomandharry_header_button; }
    public int h1() { return R.style.TomAndHarry_h1; }
    /**
     * A hard-coded int literal, the only value here that no resource file defines.
     */
    public int borderless_button_highlight_text_color() { return 0xFF4E342E; }
}
