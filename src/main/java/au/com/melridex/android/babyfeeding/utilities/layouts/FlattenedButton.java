/*
 * Wraps a single Button inside a LinearLayout whose enabled and disabled backgrounds come from the
 * skin, and forwards text, colour, click and enabled calls to that inner button. initView inflates
 * the layout, caches the two skin background resources and returns the skin so the attribute
 * constructor can reuse it for default colours. setButtonEnabled chooses between the cached
 * backgrounds, and reTheme refreshes that cache from the current skin before reapplying the
 * background that matches the button's present enabled state.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.pro.R;

import org.apache.commons.lang.StringUtils;

public class FlattenedButton extends LinearLayout implements CustomFeedBabyView {

    /**
     * Inner button found by initView; every public setter here delegates to it, so initView has to
     * run before any of them.
     */
    private Button button;
    private int enabledBackgroundResource;
    private int disabledBackgroundResource;

    public FlattenedButton(Context context) {
        super(context);
        initView();
    }

    public FlattenedButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // initView runs first because the attribute handling below writes to the button it
        // inflates.
        SkinConfigFactory s = initView();

        TypedArray attrsArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlattenedButton,  0, 0);
        try {
            // A true value at index 4 forces the skin's highlight colour and skips the colour at
            // index 0 entirely.
            boolean highlight = attrsArray.getBoolean(4, false);
            if (highlight) {
                button.setTextColor(s.borderless_button_highlight_text_color());
            } else {
                int buttonTextColor = attrsArray.getColor(0, s.borderless_button_default_text_color());
                button.setTextColor(buttonTextColor);
            }

            // Value 0 selects the dialog_borderless_buttons style; any other value, including the
            // default 1 when the attribute is absent, selects the _normal style.
            int boldButton = attrsArray.getColor(2, 1);
            if (boldButton == 0) {
                button.setTextAppearance(context, au.com.veltelor.android.babyfeeding.client.android.R.style.dialog_borderless_buttons);
            } else {
                button.setTextAppearance(context, au.com.veltelor.android.babyfeeding.client.android.R.style.dialog_borderless_buttons_normal);
            }

            // Value 1 left-aligns the text and sets the left padding to flattened_row_padding
            // while keeping the other three paddings; anything else, including the default 0,
            // centres it.
            int type = attrsArray.getColor(3, 0);
            if (type == 1) {
                button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                button.setPadding(getResources().getDimensionPixelSize(au.com.veltelor.android.babyfeeding.client.android.R.dimen.flattened_row_padding), button.getPaddingTop(), button.getPaddingRight(), button.getPaddingBottom());
            } else {
                button.setGravity(Gravity.CENTER);
            }

            String buttonText = attrsArray.getString(1);
            // A blank or missing string leaves whatever text the inflated layout already gave the
            // button.
            if (StringUtils.isNotBlank(buttonText)) {
                button.setText(buttonText);
            }
        } finally {
            // Recycling in finally returns the pooled TypedArray even if one of the lookups
            // throws.
            attrsArray.recycle();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        setButtonEnabled(enabled);
    }

    public void setBold() {
        button.setTextAppearance(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.style.dialog_borderless_buttons);
    }

    public void setText(String text) {
        button.setText(text);
    }

    public void setTextColor(int textColor) {
        button.setTextColor(textColor);
    }

    public void setButtonClickedListener(OnClickListener onClickListener) {
        button.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        button.setOnClickListener(onClickListener);
    }

    public void setButtonEnabled(boolean enable) {
        // Both resources come from the last initView or reTheme, so the disabled look follows a
        // skin change only after reTheme has refreshed them.
        if (enable) {
            button.setBackgroundResource(enabledBackgroundResource);
        } else {
            button.setBackgroundResource(disabledBackgroundResource);
        }
        button.setEnabled(enable);
    }

    private SkinConfigFactory initView() {
        CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);

        ApplicationPropertiesRegistryImpl props = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = props.skin().f();
        View v = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_button,  this);
        button = (Button) v.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.flattened_button);
        enabledBackgroundResource = skinConfig.widget_layout_flattened_dialog_three_buttons_background();
        disabledBackgroundResource = skinConfig.widget_layout_flattened_dialog_three_buttons_background_disabled();
        button.setBackgroundResource(enabledBackgroundResource);
        return skinConfig;
    }

    @Override
    public void reTheme() {
        ApplicationPropertiesRegistryImpl props = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = props.skin().f();

        enabledBackgroundResource = skinConfig.widget_layout_flattened_dialog_three_buttons_background();
        disabledBackgroundResource = skinConfig.widget_layout_flattened_dialog_three_buttons_background_disabled();

        button.setBackgroundResource(enabledBackgroundResource);
        // Re-reading isEnabled here replaces the enabled background just set with the disabled one
        // whenever the button is currently disabled.
        setButtonEnabled(button.isEnabled());
    }
}
