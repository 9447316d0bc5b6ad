/*
 * Header button that shows the skin's add icon over the skin's header button background. Both are
 * set when the layout is inflated and set again by reTheme from a fresh skin lookup. The two
 * constructors behave the same, and no XML attributes are read.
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

public class FlattenedHeaderAddButton extends LinearLayout implements CustomFeedBabyView {
	
	private ImageView widget_layout_flattened_back_button_image;

	public FlattenedHeaderAddButton(Context context) {
		super(context);
		initView();
	}
	
	public FlattenedHeaderAddButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		View layout = inflate(getContext(), R.layout.widget_layout_flattened_header_add, this);
		// The image view is found inside the inflated layout, so inflation must come before the
		// image is assigned.
		widget_layout_flattened_back_button_image = (ImageView) layout.findViewById(R.id.widget_layout_flattened_header_add);
		widget_layout_flattened_back_button_image.setImageResource(config.widget_layout_flattened_header_add_button());
		setBackgroundResource(config.widget_layout_flattened_header_button_background());
	}
	
	/**
	 * Re-reads the skin instead of caching it, so a skin changed since construction is picked up.
	 */
	@Override
	public void reTheme() {
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		widget_layout_flattened_back_button_image.setImageResource(config.widget_layout_flattened_header_add_button());
		setBackgroundResource(config.widget_layout_flattened_header_button_background());
	}
}
