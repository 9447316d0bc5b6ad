/*
 * Supplies the VintagePink skin as constant resource ids for colours, drawables and styles, and
 * inherits unlisted members from AbstractSkinConfigFactory.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class VintagePinkSkinConfigFactory extends AbstractSkinConfigFactory {
    public int pageBackground() { return R.color.VintagePink_background; }
    public int backgroundHeader() { return R.color.VintagePink_header; }
    public int colorRow() { return R.color.VintagePink_row; }
    public int colorAlternateRow() { return R.color.VintagePink_alternateRow; }
    public int colorRowClickedOn() { return R.color.VintagePink_pressed; }
    public int colorRowClickedActivatable() { return R.drawable.vintagepink_row; }
    public int widget_layout_flattened_dialog_three_buttons_background() { return R.drawable.vintagepink_button; }
    public int widget_layout_flattened_header_button_background() { return R.drawable.vintagepink_header_button; }
    public int h1() { return R.style.VintagePink_h1; }
    /**
     * A literal int kept in code rather than an R id.
     */
    public int borderless_button_highlight_text_color() { return 0xFF7A3B52; }
    /**
     * Of the skins shown, only this one overrides noNotesTextStyle; the others keep the inherited
     * style.
     */
    @Override public int noNotesTextStyle() { return R.style.VintagePink_noNoteTextStyle; }
}
