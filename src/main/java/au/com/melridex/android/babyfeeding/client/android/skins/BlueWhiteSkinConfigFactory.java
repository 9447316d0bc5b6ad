/*
 * Binds the BlueWhite look to resource ids: every method returns one generated R id, for a colour,
 * drawable or style, and members not defined here are inherited from AbstractSkinConfigFactory.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class BlueWhiteSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.BlueWhite_background; }
    public int backgroundHeader() { return R.color.BlueWhite_header; }
    public int colorRow() { return R.color.BlueWhite_row; }
    public int colorAlternateRow() { return R.color.BlueWhite_alternateRow; }
    public int colorRowClickedOn() { return R.color.BlueWhite_pressed; }
    public int colorRowClickedActivatable() { return R.drawable.bluewhite_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.bluewhite_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.bluewhite_header_button; }
    public int h1() { return R.style.BlueWhite_h1; }
    /**
     * The only value here that is a literal int rather than an R id, so it is changed in code, not
     * in a resource file.
     */
    public int borderless_button_highlight_text_color() { return 0xFF1F5F99; }
}
