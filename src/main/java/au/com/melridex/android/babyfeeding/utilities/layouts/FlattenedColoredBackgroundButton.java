/*
 * Wraps one Button whose background and text colour can be set per instance in XML, falling back
 * to the skin's flattened button background and default text colour. initView inflates the layout
 * and records those skin defaults, and each constructor then records the background and colour it
 * actually applied. reTheme compares the applied values with the recorded defaults, so only values
 * still on the default follow a skin change.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.pro.R;

public class FlattenedColoredBackgroundButton extends LinearLayout implements CustomFeedBabyView {

    private Button button;
    /**
     * backgroundResource and textColor hold what the constructor applied; reTheme compares them
     * with the two default fields below to decide whether to re-skin.
     */
    private int backgroundResource;
    private int textColor;

    private int defaultBackgroundResource;
    private int defaultButtonTextColor;

    public FlattenedColoredBackgroundButton(Context context) {
        super(context);
        initView();
        backgroundResource = defaultBackgroundResource;
        button.setBackgroundResource(backgroundResource);
        textColor = defaultButtonTextColor;
        button.setTextColor(textColor);
    }

    public FlattenedColoredBackgroundButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();

        TypedArray attrsArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlattenedColoredBackgroundButton,  0, 0);
        try {
            // Index 4 is read as a resource id and falls back to the skin background when absent;
            // index 1 below picks a text appearance style, with
            // default_colored_background_button_text as its fallback.
            backgroundResource = attrsArray.getResourceId(4, defaultBackgroundResource);
            button.setBackgroundResource(backgroundResource);

            int textAppearance = attrsArray.getResourceId(1, au.com.veltelor.android.babyfeeding.client.android.R.style.default_colored_background_button_text);
            button.setTextAppearance(context, textAppearance);

            // Applied after setTextAppearance, so this colour replaces any text colour that the
            // appearance style sets.
            textColor = attrsArray.getColor(3, defaultButtonTextColor);
            button.setTextColor(textColor);

            String buttonText = attrsArray.getString(0);
            // A missing attribute yields null here, which the button shows as empty text.
            button.setText(buttonText);
        } finally {
            attrsArray.recycle();
        }
    }

    @Override
    public void setBackgroundResource(int backgroundResource) {
        button.setBackgroundResource(backgroundResource);
    }

    public void setButtonClickedListener(OnClickListener onClickListener) {
        button.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        button.setOnClickListener(onClickListener);
    }

    private SkinConfigFactory initView() {
        CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);

        ApplicationPropertiesRegistryImpl props = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = props.skin().f();
        View v = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_colored_background_flattened_button,  this);
        button = (Button) v.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.flattened_button);
        defaultBackgroundResource = skinConfig.widget_layout_flattened_dialog_three_buttons_background();
        defaultButtonTextColor = skinConfig.borderless_button_default_text_color();
        return skinConfig;
    }

    @Override
    public void reTheme() {
        ApplicationPropertiesRegistryImpl props = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = props.skin().f();

        // Example: built with no background attribute, backgroundResource equals the default, so
        // the new skin's background replaces it; an XML background differs and is kept. An XML
        // colour that happens to equal the default is treated as the default.
        if (backgroundResource == defaultBackgroundResource) {
            defaultBackgroundResource = skinConfig.widget_layout_flattened_dialog_three_buttons_background();
            backgroundResource = defaultBackgroundResource;
            button.setBackgroundResource(backgroundResource);
        }
        if (textColor == defaultButtonTextColor) {
            defaultButtonTextColor = skinConfig.borderless_button_default_text_color();
            textColor = defaultButtonTextColor;
            button.setTextColor(textColor);
        }

        // Refreshed even when neither branch ran, so the next reTheme compares against this skin's
        // values.
        defaultButtonTextColor = skinConfig.borderless_button_default_text_color();
        defaultBackgroundResource = skinConfig.widget_layout_flattened_dialog_three_buttons_background();
    }

}
