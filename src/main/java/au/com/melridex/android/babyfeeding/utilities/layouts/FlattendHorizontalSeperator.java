/*
 * Skinned separator: inflates its line layout into itself and paints its background with the
 * skin's page background. It does this at construction and again when reTheme is called after a
 * skin change.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class FlattendHorizontalSeperator extends LinearLayout implements CustomFeedBabyView {
    public FlattendHorizontalSeperator(Context context) {
        super(context);
        initView();
    }

    public FlattendHorizontalSeperator(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    private SkinConfigFactory initView() {
        // Hands this view to the helper before inflation, the same step every flattened widget's
        // initView starts with.
        CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);

        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = registry.skin().f();

        inflate(getContext(), R.layout.widget_layout_flattened_horizontal_seperator, this);
        this.setBackgroundResource(skinConfig.pageBackground());

        return skinConfig;
    }

    @Override
    public void reTheme() {
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = registry.skin().f();
        this.setBackgroundResource(skinConfig.pageBackground());
    }

}
