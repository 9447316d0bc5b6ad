/*
 * Answers the skin questions for MaterialIndigo by returning R ids from the MaterialIndigo colour,
 * drawable and style sets; nothing is computed, and unlisted members come from
 * AbstractSkinConfigFactory.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class MaterialIndigoSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.MaterialIndigo_background; }
    public int backgroundHeader() { return R.color.MaterialIndigo_header; }
    public int colorRow() { return R.color.MaterialIndigo_row; }
    public int colorAlternateRow() { return R.color.MaterialIndigo_alternateRow; }
    public int colorRowClickedOn() { return R.color.MaterialIndigo_pressed; }
    /**
     * A drawable id, whereas the row methods above give colour ids.
     */
    public int colorRowClickedActivatable() { return R.drawable.materialindigo_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.materialindigo_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.materialindigo_header_button; }
    public int h1() { return R.style.MaterialIndigo_h1; }
    /**
     * The single non-resource value: a fixed int literal kept in code.
     */
    public int borderless_button_highlight_text_color() { return 0xFF1A237E; }
}
