/*
 * Form label that inflates a single text view, styles it with the skin's formLabel text appearance
 * and shows text passed to it in upper case. Text comes either from the XML attribute or from
 * setText. reTheme reapplies the text appearance from a fresh skin lookup without touching the
 * text.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.pro.R;

public class FlattenedLabel extends LinearLayout implements CustomFeedBabyView {

	private TextView textView;

	public FlattenedLabel(Context context) {
		super(context);
		initView();
	}

	public FlattenedLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlattenedLabel, 0, 0);
		try {
			String labelText = a.getString(0);
			// An absent attribute leaves the layout's own text, which is not upper-cased.
			if (labelText != null) {
				textView.setText(labelText.toUpperCase());
			}
		} finally {
			a.recycle();
		}
	}

	/**
	 * Upper-cases using the default locale. A null text throws NullPointerException from
	 * toUpperCase.
	 */
	public void setText(String text) {
		textView.setText(text.toUpperCase());
	}

	private SkinConfigFactory initView() {
		CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		View layout = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_label, this);
		textView = (TextView) layout.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.formLabel);
		textView.setTextAppearance(getContext(), config.formLabel());
		return config;
	}

	@Override
	public void reTheme() {
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		textView.setTextAppearance(getContext(), config.formLabel());
	}
}
