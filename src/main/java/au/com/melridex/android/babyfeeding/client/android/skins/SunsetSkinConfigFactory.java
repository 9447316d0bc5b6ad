/*
 * Maps every element of the Sunset skin to a constant resource id of the matching Sunset colour,
 * drawable or style; members missing here come from AbstractSkinConfigFactory.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class SunsetSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.Sunset_background; }
    public int backgroundHeader() { return R.color.Sunset_header; }
    public int colorRow() { return R.color.Sunset_row; }
    public int colorAlternateRow() { return R.color.Sunset_alternateRow; }
    public int colorRowClickedOn() { return R.color.Sunset_pressed; }
    public int colorRowClickedActivatable() { return R.drawable.sunset_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.sunset_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.sunset_header_button; }
    public int h1() { return R.style.Sunset_h1; }
    /**
     * The lone literal int; everything else is looked up through R.
     */
    public int borderless_button_highlight_text_color() { return 0xFF9E2A3A; }
}
