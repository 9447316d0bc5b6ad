/*
 * Builds a back-button bar by inflating a layout that holds one image, then painting that image
 * and the bar's own background from the current skin. Both constructors run initView, which hands
 * the view to CustomerFeedBabyViewActivityCacheHelper, reads the skin and inflates. reTheme later
 * repeats only the two skin lookups against the image already found, without inflating again.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class FlattenedBackButton extends LinearLayout implements CustomFeedBabyView {

    /**
     * Set once by initView from the inflated layout and reused by reTheme, so re-skinning only
     * changes resources and never searches the layout again.
     */
    private ImageView widget_layout_flattened_back_button_image;

    public FlattenedBackButton(Context context) {
        super(context);
        initView();
    }

    public FlattenedBackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);

        ApplicationPropertiesRegistryImpl props = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = props.skin().f();
        // Passing this as the root attaches the inflated children to this LinearLayout, so v is
        // this view itself and the lookup below searches its new children.
        View v = inflate(getContext(), R.layout.widget_layout_flattened_back_button,  this);
        widget_layout_flattened_back_button_image = (ImageView) v.findViewById(R.id.widget_layout_flattened_back_button_image);
        widget_layout_flattened_back_button_image.setImageResource(skinConfig.widget_layout_flattened_back_button_image());
        setBackgroundResource(skinConfig.drawableBannerBackgroundHeader());
    }

    @Override
    public void reTheme() {
        ApplicationPropertiesRegistryImpl props = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = props.skin().f();
        widget_layout_flattened_back_button_image.setImageResource(skinConfig.widget_layout_flattened_back_button_image());
        setBackgroundResource(skinConfig.drawableBannerBackgroundHeader());
    }
}
