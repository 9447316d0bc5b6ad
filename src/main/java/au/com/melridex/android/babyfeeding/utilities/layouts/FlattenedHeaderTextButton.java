/*
 * Header button made of a single text view on the skin's header background. The XML constructor
 * can replace the layout's text with a non-blank string and can centre the content. Each
 * constructor finds the text view after initView inflates the layout, so initView itself cannot
 * use it. reTheme refreshes only the background and leaves text and gravity alone.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.pro.R;

import org.apache.commons.lang.StringUtils;

public class FlattenedHeaderTextButton extends LinearLayout implements CustomFeedBabyView {
	
	private TextView widget_layout_flattened_header_text;

	public FlattenedHeaderTextButton(Context context) {
		super(context);
		initView();
		// The lookup must follow initView, since the text view exists only once the layout is
		// inflated into this view.
		widget_layout_flattened_header_text = (TextView) this.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.widget_layout_flattened_header_text);
	}
	
	public FlattenedHeaderTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		
		TypedArray a =  context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlattenedHeaderTextButton, 0, 0);
        try {
        	widget_layout_flattened_header_text = (TextView) this.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.widget_layout_flattened_header_text);
	        String buttonText = a.getString(0);
	        // Null, empty or whitespace-only text keeps whatever text the inflated layout already
	        // has.
	        if (StringUtils.isNotBlank(buttonText)) {
	        	widget_layout_flattened_header_text.setText(buttonText);
	        }
	        // Gravity code 1 means centre. Any other value, including the -1 read when the
	        // attribute is absent, leaves the default gravity.
	        int gravity = a.getInt(1, -1);
	        if (gravity == 1) {  //center
	        	this.setGravity(Gravity.CENTER);
	        }
        } finally {
            a.recycle();
        }
	}
	
	public void setText(String text) {
	    widget_layout_flattened_header_text.setText(text);
	}
	
	private void initView() {
		CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_header_text, this);
		setBackgroundResource(config.widget_layout_flattened_header_button_background());
	}
	
	@Override
	public void reTheme() {
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		setBackgroundResource(config.widget_layout_flattened_header_button_background());
	}
}
