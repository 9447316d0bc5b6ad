/*
 * Lays out three FlattenedButton children, left, middle and right, from one inflated layout and
 * configures each from XML attributes: text, text colour, bold style and layout weight. Clicks,
 * visibility and enabled state reach a particular child through per-side methods, while the
 * container's own setOnClickListener refuses to work. initView hands the view to
 * CustomerFeedBabyViewActivityCacheHelper, finds the children, paints their container backgrounds
 * and records the skin's default text colour; the attribute constructor and reTheme both depend on
 * that recorded default.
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

public class FlattenedDialogThreeButtons extends LinearLayout implements CustomFeedBabyView {

    private FlattenedButton dialog_three_buttons_left;
    private FlattenedButton dialog_three_buttons_middle;
    private FlattenedButton dialog_three_buttons_right;

    /**
     * Colours applied by the attribute constructor; reTheme checks each against
     * defaultButtonTextColor. With the one-argument constructor they stay 0 and this class applies
     * no colour to the children.
     */
    private int leftColor;
    private int middleColor;
    private int rightColor;

    /**
     * Default text colour of the skin in force at the last initView or reTheme; it is both the
     * fallback for absent colour attributes and the marker of a colour nobody changed.
     */
    private int defaultButtonTextColor;

    public FlattenedDialogThreeButtons(Context context) {
        super(context);
        initView();
    }

    public FlattenedDialogThreeButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must come first: it sets the child fields and defaultButtonTextColor, both of
        // which the attribute reads below use.
        initView();

        TypedArray attrsArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlattenedDialogThreeButtons,  0, 0);
        try {
            leftColor = attrsArray.getColor(0, defaultButtonTextColor);
            dialog_three_buttons_left.setTextColor(leftColor);

            String leftButtonText = attrsArray.getString(1);
            dialog_three_buttons_left.setText(leftButtonText);

            String middleButtonText = attrsArray.getString(4);
            dialog_three_buttons_middle.setText(middleButtonText);
            middleColor = attrsArray.getColor(3, defaultButtonTextColor);
            dialog_three_buttons_middle.setTextColor(middleColor);

            String rightButtonText = attrsArray.getString(8);
            dialog_three_buttons_right.setText(rightButtonText);

            rightColor = attrsArray.getColor(7, defaultButtonTextColor);
            dialog_three_buttons_right.setTextColor(rightColor);

            // setBold applies the dialog_borderless_buttons text appearance to the child; a false
            // or absent flag leaves the style the child already has.
            boolean boldRight = attrsArray.getBoolean(9, false);
            if (boldRight) {
                dialog_three_buttons_right.setBold();
            }

            boolean boldMiddle = attrsArray.getBoolean(5, false);
            if (boldMiddle) {
                dialog_three_buttons_middle.setBold();
            }

            // Absent weights read as -1, and zero or negative weights are ignored, keeping the
            // child's params from the inflated layout; a positive value replaces them with
            // fill-parent width, wrap-content height and that weight.
            int leftWeight = attrsArray.getInt(2, -1);
            if (leftWeight > 0) {
                dialog_three_buttons_left.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, leftWeight));
            }
            int middleWeight = attrsArray.getInt(6, -1);
            if (middleWeight > 0) {
                dialog_three_buttons_middle.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, middleWeight));
            }
            int rightWeight = attrsArray.getInt(10, -1);
            if (rightWeight > 0) {
                dialog_three_buttons_right.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, rightWeight));
            }
        } finally {
            attrsArray.recycle();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // A single listener for the whole row is refused, so callers must choose a side through
        // one of the three per-side setters below.
        throw new UnsupportedOperationException("not supported on FlattenedDialogThreeButtons");
    }

    public void setOnClickListenerForLeft(OnClickListener onClickListener) {
        dialog_three_buttons_left.setButtonClickedListener(onClickListener);
    }

    public void setOnClickListenerForMiddle(OnClickListener onClickListener) {
        dialog_three_buttons_middle.setButtonClickedListener(onClickListener);
    }

    public void setOnClickListenerForRight(OnClickListener onClickListener) {
        dialog_three_buttons_right.setButtonClickedListener(onClickListener);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button also gives up its space in the layout.
     */
    public void setLeftButtonVisible(boolean visible) {
        if (visible) {
            dialog_three_buttons_left.setVisibility(VISIBLE);
        } else {
            dialog_three_buttons_left.setVisibility(GONE);
        }
    }

    public void setMiddleButtonVisible(boolean visible) {
        if (visible) {
            dialog_three_buttons_middle.setVisibility(VISIBLE);
        } else {
            dialog_three_buttons_middle.setVisibility(GONE);
        }
    }

    public void setRightButtonVisible(boolean visible) {
        if (visible) {
            dialog_three_buttons_right.setVisibility(VISIBLE);
        } else {
            dialog_three_buttons_right.setVisibility(GONE);
        }
    }

    private SkinConfigFactory initView() {
        CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);

        ApplicationPropertiesRegistryImpl props = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = props.skin().f();

        View v = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_dialog_three_buttons,  this);
        dialog_three_buttons_left = (FlattenedButton) v.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.dialog_three_buttons_left);
        // FlattenedButton does not override setBackgroundResource, so this paints the child's
        // container rather than its inner Button, whose background the child manages itself.
        dialog_three_buttons_left.setBackgroundResource(skinConfig.widget_layout_flattened_dialog_three_buttons_background());

        dialog_three_buttons_middle = (FlattenedButton) v.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.dialog_three_buttons_middle);
        dialog_three_buttons_middle.setBackgroundResource(skinConfig.widget_layout_flattened_dialog_three_buttons_background());

        dialog_three_buttons_right = (FlattenedButton) v.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.dialog_three_buttons_right);
        dialog_three_buttons_right.setBackgroundResource(skinConfig.widget_layout_flattened_dialog_three_buttons_background());
        defaultButtonTextColor = skinConfig.borderless_button_default_text_color();
        return skinConfig;
    }

    public void setRightButtonEnabled(boolean enable) {
        // FlattenedButton.setEnabled also swaps the inner button between the skin's enabled and
        // disabled backgrounds, not just its enabled flag.
        dialog_three_buttons_right.setEnabled(enable);
    }

    public void setMiddleButtonEnabled(boolean enable) {
        dialog_three_buttons_middle.setEnabled(enable);
    }

    /**
     * Container backgrounds are always reapplied. A text colour is replaced only while it still
     * equals the previous skin's default text colour, so colours given explicitly in XML survive a
     * skin change.
     */
    @Override
    public void reTheme() {
        ApplicationPropertiesRegistryImpl props = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = props.skin().f();

        dialog_three_buttons_left.setBackgroundResource(skinConfig.widget_layout_flattened_dialog_three_buttons_background());
        dialog_three_buttons_middle.setBackgroundResource(skinConfig.widget_layout_flattened_dialog_three_buttons_background());
        dialog_three_buttons_right.setBackgroundResource(skinConfig.widget_layout_flattened_dialog_three_buttons_background());

        // The old default is captured first because the left branch may overwrite
        // defaultButtonTextColor before middle and right are compared. Example: old default black,
        // left red from XML, middle and right unset; after a switch to a white skin, left stays
        // red while middle and right turn white.
        int oldDefaultButtonTextColor = defaultButtonTextColor;
        if (leftColor == oldDefaultButtonTextColor) {
            defaultButtonTextColor = skinConfig.borderless_button_default_text_color();
            leftColor = defaultButtonTextColor;
            dialog_three_buttons_left.setTextColor(leftColor);
        }
        if (middleColor == oldDefaultButtonTextColor) {
            defaultButtonTextColor = skinConfig.borderless_button_default_text_color();
            middleColor = defaultButtonTextColor;
            dialog_three_buttons_middle.setTextColor(middleColor);
        }
        if (rightColor == oldDefaultButtonTextColor) {
            defaultButtonTextColor = skinConfig.borderless_button_default_text_color();
            rightColor = defaultButtonTextColor;
            dialog_three_buttons_right.setTextColor(rightColor);
        }

        // Set unconditionally so that the next reTheme compares against this skin even when no
        // colour was replaced.
        defaultButtonTextColor = skinConfig.borderless_button_default_text_color();
    }
}
