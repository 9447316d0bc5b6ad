/*
 * Builds a two-button dialog bar. It inflates a layout holding left and right FlattenedButton
 * children and gives both the skin's background, then applies XML attributes for weight, text,
 * bold and right-button colour. Callers reach the buttons only through the setters here, and the
 * plain setOnClickListener is refused, so each click handler must be attached to one side. reTheme
 * re-reads the skin on demand; it keeps a custom right text colour and lets an uncustomised one
 * follow the skin.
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

public class FlattenedDialogTwoButtons extends LinearLayout implements CustomFeedBabyView {
	
	private FlattenedButton dialog_three_buttons_left;
	private FlattenedButton dialog_three_buttons_right;
	private int rightColor;
    /**
     * The skin's default borderless text colour as of the last initView or reTheme. It is compared
     * with rightColor to tell whether the right colour was customised.
     */
    private int defaultButtonTextColor;
	
	public FlattenedDialogTwoButtons(Context context) {
		super(context);
		initView();
	}
	
	public FlattenedDialogTwoButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initView must run before the attributes are read, because it creates the buttons used
		// below and sets defaultButtonTextColor, which is the fallback for the right colour.
		initView();
		
		TypedArray a =  context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlattenedDialogTwoButtons, 0, 0);
        // Indices are positions within the FlattenedDialogTwoButtons styleable. A weight of 0, or
        // an absent one (read as -1), keeps the layout params from the inflated XML.
        try {
	       int buttonCountWeight = a.getInt(2, -1);
	       if (buttonCountWeight > 0) {
	    	   dialog_three_buttons_left.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, buttonCountWeight));
	       }
	       buttonCountWeight = a.getInt(5, -1);
	       if (buttonCountWeight > 0) {
	    	   dialog_three_buttons_right.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, buttonCountWeight));
	       }
	       
	       String buttonText = a.getString(0);
	       dialog_three_buttons_left.setText(buttonText);
	       
	       buttonText = a.getString(3);
	       dialog_three_buttons_right.setText(buttonText);
	       
	       // With no colour attribute, rightColor equals defaultButtonTextColor, which reTheme
	       // reads as not customised.
	       rightColor = a.getColor(6, defaultButtonTextColor);
	       dialog_three_buttons_right.setTextColor(rightColor);
	       
	       boolean rightButtonIsBold = a.getBoolean(4, false);
	       if (rightButtonIsBold) {
	    	   dialog_three_buttons_right.setBold();
	       }
	       
	       boolean leftButtonIsBold = a.getBoolean(1, false);
	       if (leftButtonIsBold) {
	    	   dialog_three_buttons_left.setBold();
	       }
	       
        } finally {
            // Recycling in finally returns the TypedArray even if one of the setters above throws.
            a.recycle();
        }
	}
	
	public void setLeftButtonText(String text) {
	    dialog_three_buttons_left.setText(text);
	}
	
	public void setRightButtonText(String text) {
	    dialog_three_buttons_right.setText(text);
	}

	/**
	 * Always throws, so no listener can be attached to the container; use
	 * setOnClickListenerForLeft or setOnClickListenerForRight instead.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		throw new UnsupportedOperationException("not supported on FlattenedDialogTwoButtons");
	}
	
	public void setOnClickListenerForLeft(OnClickListener listener) {
		dialog_three_buttons_left.setButtonClickedListener(listener);
	}
	
	public void setOnClickListenerForRight(OnClickListener listener) {
		dialog_three_buttons_right.setButtonClickedListener(listener);
	}
	
	public void setRightButtonEnabled(boolean enabled) {
		dialog_three_buttons_right.setButtonEnabled(enabled);
	}
	
	private SkinConfigFactory initView() {
		CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		View layout = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_dialog_two_buttons, this);
		dialog_three_buttons_left = (FlattenedButton) layout.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.dialog_two_buttons_left);
		// Both buttons get the same skin background resource, here and again in reTheme.
		dialog_three_buttons_left.setBackgroundResource(config.widget_layout_flattened_dialog_three_buttons_background());
		
		dialog_three_buttons_right = (FlattenedButton) layout.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.dialog_two_buttons_right);
		dialog_three_buttons_right.setBackgroundResource(config.widget_layout_flattened_dialog_three_buttons_background());
		
		defaultButtonTextColor = config.borderless_button_default_text_color();
		return config;
	}
	
	@Override
	public void reTheme() {
	    ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory config = registry.skin().f();
        dialog_three_buttons_left.setBackgroundResource(config.widget_layout_flattened_dialog_three_buttons_background());
        dialog_three_buttons_right.setBackgroundResource(config.widget_layout_flattened_dialog_three_buttons_background());
        // A right colour still equal to the old default counts as uncustomised and moves to the
        // new skin default. For example, with no colour attribute the right text takes the new
        // skin's default, while a red set in XML stays red. An XML colour that happens to equal
        // the default also follows the skin.
        if (rightColor == defaultButtonTextColor) {
            defaultButtonTextColor = config.borderless_button_default_text_color();
            rightColor = defaultButtonTextColor;
            dialog_three_buttons_right.setTextColor(rightColor);
        }
        // Updated in both branches so that the next reTheme compares against this skin's default.
        defaultButtonTextColor = config.borderless_button_default_text_color();
	}
}
