/*
 * The dark skin supplies its base colours, row and button selectors and h1 style from Black
 * resources, along with an orange highlight text colour, and overrides one shared colour for its
 * buttons.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class BlackSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.Black_background; }
    public int backgroundHeader() { return R.color.Black_header; }
    public int colorRow() { return R.color.Black_row; }
    public int colorAlternateRow() { return R.color.Black_alternateRow; }
    public int colorRowClickedOn() { return R.color.Black_pressed; }
    public int colorRowClickedActivatable() { return R.drawable.black_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.black_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.black_header_button; }
    public int h1() { return R.style.Black_h1; }
    public int borderless_button_highlight_text_color() { return 0xFFE65100; }
    /**
     * Replaces the shared dark grey 0xFF212121 with opaque white so that borderless button text
     * shows on the dark buttons.
     */
    @Override public int borderless_button_default_text_color() { return 0xFFFFFFFF; }
}
