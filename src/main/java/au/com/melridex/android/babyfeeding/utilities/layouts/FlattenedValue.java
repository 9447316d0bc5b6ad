/*
 * Displays one skin-styled value label whose text is shown upper-cased, whether it comes from XML
 * or from setText. initView inflates the value layout into this view and applies the skin's text
 * appearance. reTheme reapplies that appearance from the current skin.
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

public class FlattenedValue extends LinearLayout implements CustomFeedBabyView {

  private TextView textView;

  public FlattenedValue(Context context) {
    super(context);
    initView();
  }

  public FlattenedValue(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Must precede the text assignment below, which writes into the TextView this creates.
    initView();
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlattenedValue, 0, 0);
    try {
      String textString = a.getString(0);
      // A missing text attribute leaves the layout's own text.
      if (textString != null) {
        textView.setText(textString.toUpperCase());
      }

    } finally {
      a.recycle();
    }
  }

  /**
   * str must be non-null, since it is upper-cased directly; "feed" is shown as "FEED" (default
   * locale rules).
   */
  public void setText( String str ) {
    textView.setText(str.toUpperCase());
  }

  private SkinConfigFactory initView() {
    CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);
    ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
    final SkinConfigFactory skinConfig = registry.skin().f();
    final View customLayout = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_value, this);
    textView = (TextView) customLayout.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.formValue);
    textView.setTextAppearance(getContext(), skinConfig.formValue());
    return skinConfig;
  }

  @Override
  public void reTheme() {
    ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
    final SkinConfigFactory skinConfig = registry.skin().f();
    textView.setTextAppearance(getContext(), skinConfig.formValue());
  }
}
