/*
 * Draws a divider between dialog buttons: an inflated layout with an inset strip painted in the
 * skin's page background and a second strip painted in the skin's off-state button background.
 * Both constructors call initView to hand the view to CustomerFeedBabyViewActivityCacheHelper and
 * paint the strips. reTheme repaints the same two views from the current skin without inflating
 * again.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class FlattenedButtonSeperator extends LinearLayout implements CustomFeedBabyView {

    /**
     * Kept as fields so reTheme can repaint them; both ids must exist in
     * widget_layout_flattened_button_seperator, or the background calls that follow the lookups
     * fail.
     */
    private View dialog_three_buttons_inset_seperator;
    private View dialog_three_buttons_seperator;

    public FlattenedButtonSeperator(Context context) {
        super(context);
        initView();
    }

    public FlattenedButtonSeperator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns the skin config, although both constructors ignore the result.
     */
    private SkinConfigFactory initView() {
        CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);

        ApplicationPropertiesRegistryImpl props = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = props.skin().f();
        // The return value is ignored; findViewById below searches the children this call has just
        // attached to this layout.
        inflate(getContext(), R.layout.widget_layout_flattened_button_seperator, this);

        dialog_three_buttons_inset_seperator = findViewById(R.id.dialog_three_buttons_inset_seperator);
        dialog_three_buttons_inset_seperator.setBackgroundResource(skinConfig.pageBackground());

        dialog_three_buttons_seperator = findViewById(R.id.dialog_three_buttons_seperator);

        dialog_three_buttons_seperator.setBackgroundResource(skinConfig.widget_layout_flattened_dialog_three_buttons_background_off());
        return skinConfig;
    }

    @Override
    public void reTheme() {
        ApplicationPropertiesRegistryImpl props = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = props.skin().f();

        dialog_three_buttons_inset_seperator.setBackgroundResource(skinConfig.pageBackground());
        dialog_three_buttons_seperator.setBackgroundResource(skinConfig.widget_layout_flattened_dialog_three_buttons_background_off());
    }
}
