/*
 * Draws a two-part separator for header buttons: an inset view and a full view, each given one of
 * two skin backgrounds. The inverted flag, read from XML, decides which view gets the footer
 * background and which gets the header-off background. initView only inflates the layout and finds
 * the views. Backgrounds are assigned only by reTheme, which the XML constructor calls once after
 * reading the flag.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.pro.R;

public class FlattenedHeaderButtonSeperator extends LinearLayout implements CustomFeedBabyView {
	
	private View dialog_three_buttons_seperator_1;
	private View dialog_three_buttons_inset_seperator_1;
	
	/**
	 * False unless set by XML; the one-argument constructor never changes it.
	 */
	private boolean inverted;
	
	public FlattenedHeaderButtonSeperator(Context context) {
		super(context);
		initView();
	}
	
	public FlattenedHeaderButtonSeperator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		
		TypedArray a =  context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlattenedHeaderButtonSeperator, 0, 0);
        try {
	       inverted = a.getBoolean(0, false);
	       // Called after inverted is read so the first backgrounds match the flag. Without this
	       // call, the XML-built separator would have no skin backgrounds until a later reTheme.
	       reTheme();
        } finally {
            a.recycle();
        }
	}
	
	private SkinConfigFactory initView() {
		CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		
		View layout = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_button_seperator, this);
		dialog_three_buttons_inset_seperator_1 = layout.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.dialog_three_buttons_inset_seperator);
		dialog_three_buttons_seperator_1 = layout.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.dialog_three_buttons_seperator);
		return config;
	}
	
	@Override
	public void reTheme() {
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		// Both branches use the same two resources, swapped. Inverted gives the inset view the
		// header-off background and the full view the footer background; the normal case is the
		// reverse.
		if (inverted) {
			dialog_three_buttons_inset_seperator_1.setBackgroundResource(config.widget_layout_flattened_header_button_background_off());
			dialog_three_buttons_seperator_1.setBackgroundResource(config.backgroundFooter());
		} else {
			dialog_three_buttons_inset_seperator_1.setBackgroundResource(config.backgroundFooter());
			dialog_three_buttons_seperator_1.setBackgroundResource(config.widget_layout_flattened_header_button_background_off());
		}
	}

}
