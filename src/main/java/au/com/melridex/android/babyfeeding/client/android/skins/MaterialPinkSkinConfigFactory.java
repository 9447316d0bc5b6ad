/*
 * Returns the MaterialPink skin's resource ids, one per skinned element, with no state and no
 * computation; what this class omits is taken from AbstractSkinConfigFactory.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class MaterialPinkSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.MaterialPink_background; }
    public int backgroundHeader() { return R.color.MaterialPink_header; }
    public int colorRow() { return R.color.MaterialPink_row; }
    public int colorAlternateRow() { return R.color.MaterialPink_alternateRow; }
    public int colorRowClickedOn() { return R.color.MaterialPink_pressed; }
    /**
     * A drawable id, not a colour id like the row methods before it.
     */
    public int colorRowClickedActivatable() { return R.drawable.materialpink_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.materialpink_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.materialpink_header_button; }
    public int h1() { return R.style.MaterialPink_h1; }
    /**
     * A fixed int literal, not resolved through R.
     */
    public int borderless_button_highlight_text_color() { return 0xFF880E4F; }
}
