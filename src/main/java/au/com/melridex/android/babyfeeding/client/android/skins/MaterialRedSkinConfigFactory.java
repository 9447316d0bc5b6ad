/*
 * Describes the MaterialRed skin purely as constant resource ids, so every call answers the same;
 * members not written here are inherited from AbstractSkinConfigFactory.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class MaterialRedSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.MaterialRed_background; }
    public int backgroundHeader() { return R.color.MaterialRed_header; }
    public int colorRow() { return R.color.MaterialRed_row; }
    public int colorAlternateRow() { return R.color.MaterialRed_alternateRow; }
    public int colorRowClickedOn() { return R.color.MaterialRed_pressed; }
    /**
     * A drawable id, where the row methods above return colour ids.
     */
    public int colorRowClickedActivatable() { return R.drawable.materialred_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.materialred_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.materialred_header_button; }
    public int h1() { return R.style.MaterialRed_h1; }
    /**
     * A literal int, not an R id.
     */
    public int borderless_button_highlight_text_color() { return 0xFFB71C1C; }
}
