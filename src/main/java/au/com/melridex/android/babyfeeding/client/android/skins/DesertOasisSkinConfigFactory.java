/*
 * Maps the DesertOasis skin onto resources: the page, header and row methods give colour ids, the
 * row-activation and button methods give drawable ids, and h1 gives a style id.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class DesertOasisSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.DesertOasis_background; }
    public int backgroundHeader() { return R.color.DesertOasis_header; }
    public int colorRow() { return R.color.DesertOasis_row; }
    public int colorAlternateRow() { return R.color.DesertOasis_alternateRow; }
    public int colorRowClickedOn() { return R.color.DesertOasis_pressed; }
    public int colorRowClickedActivatable() { return R.drawable.desertoasis_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.desertoasis_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.desertoasis_header_button; }
    public int h1() { return R.style.DesertOasis_h1; }
    /**
     * A hard-coded int instead of a resource id, while every other method here defers to R.
     */
    public int borderless_button_highlight_text_color() { return 0xFF1E6B52; }
}
