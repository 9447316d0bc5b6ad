/*
 * Answers for the PureGreen skin with fixed resource ids and keeps no fields, so instances are
 * interchangeable; anything not declared here is inherited from AbstractSkinConfigFactory.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class PureGreenSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.PureGreen_background; }
    public int backgroundHeader() { return R.color.PureGreen_header; }
    public int colorRow() { return R.color.PureGreen_row; }
    public int colorAlternateRow() { return R.color.PureGreen_alternateRow; }
    public int colorRowClickedOn() { return R.color.PureGreen_pressed; }
    public int colorRowClickedActivatable() { return R.drawable.puregreen_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.puregreen_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.puregreen_header_button; }
    public int h1() { return R.style.PureGreen_h1; }
    /**
     * Unlike the rest, a literal int rather than a resource id, edited here and not in a resource
     * file.
     */
    public int borderless_button_highlight_text_color() { return 0xFF1B5E20; }
}
