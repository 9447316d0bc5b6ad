/*
 * Multi-line counterpart to FlattendEditText: a skinned row around an inflated EditText whose
 * text, hint and visible line count come from layout attributes. reTheme reapplies the current
 * skin's row background and text style.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.pro.R;

import org.apache.commons.lang.StringUtils;

public class FlattendEditTextBlock extends LinearLayout implements CustomFeedBabyView {

    private EditText editField;

    public FlattendEditTextBlock(Context context) {
        super(context);

        initView();
    }

    public FlattendEditTextBlock(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.FlattendEditTextBlock,
                0, 0
        );

        // Runs before the attributes are applied, because editField must exist first.
        initView();
        try {
            String text = a.getString(0);
            if (StringUtils.isNotBlank(text)) {
                editField.setText(text);
            }

            String hint = a.getString(1);
            if (StringUtils.isNotBlank(hint)) {
                editField.setHint(hint);
                editField.setHintTextColor(getResources().getColor(au.com.veltelor.android.babyfeeding.client.android.R.color.edit_text_hint_color));
            }

            // The line count defaults to 5 when the attribute is missing.
            int lines = a.getInt(2, 5);
            editField.setLines(lines);
        } finally {
            a.recycle();
        }
    }

    public String getText() {
        return editField.getText().toString();
    }

    public void setText(String text) {
        editField.setText(text);
    }

    private SkinConfigFactory initView() {
        CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);

        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = registry.skin().f();

        View view = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_edit_text_block, this);
        this.setBackgroundResource(skinConfig.colorRow());

        editField = (EditText) view.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.widget_layout_flattened_edit_text_block.editField);
        editField.setTextAppearance(getContext(), skinConfig.formValue());
        // Set after the text appearance, so 16 overrides any size in the skin style.
        editField.setTextSize(16);

        return skinConfig;
    }

    @Override
    public void reTheme() {
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = registry.skin().f();
        this.setBackgroundResource(skinConfig.colorRow());
        editField.setTextAppearance(getContext(), skinConfig.formValue());
        editField.setTextSize(16);
    }
}
