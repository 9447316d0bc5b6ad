/*
 * Wraps a single skin-styled EditText in a row whose background is the skin's row colour. initView
 * inflates the field, applies the skin's text appearance and sets a 16sp default size. The
 * attribute constructor then sets capitalisation, an optional hint and an optional pixel size,
 * keeping that size in a field. reTheme reapplies the skin and restores whichever size is in
 * effect.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.pro.R;

import org.apache.commons.lang.StringUtils;

public class NonFlattendEditText extends LinearLayout implements CustomFeedBabyView {

    private EditText editField;
    /**
     * Pixel size from XML: -1 when the attribute is absent, 0 for views built in code. Only
     * positive values replace the 16sp default.
     */
    private int textSize;

    public NonFlattendEditText(Context context) {
        super(context);
        initView() ;
    }

    public NonFlattendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NonFlattendEditText, 0, 0);

        initView() ;

        try {
            // 0, the default, gives plain text input; any other value also capitalises the first
            // letter of each sentence.
            final int capitalize = a.getInt(0, 0);
            if(capitalize == 0) {
                editField.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                editField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            }

            final String hint = a.getString(1);
            // isNotBlank skips null, empty and whitespace-only hints, so the hint colour is only
            // set along with a hint.
            if(StringUtils.isNotBlank(hint)) {
                editField.setHint(hint);
                editField.setHintTextColor(getResources().getColor(au.com.veltelor.android.babyfeeding.client.android.R.color.edit_text_hint_color));

            }

            textSize = a.getDimensionPixelSize(2, -1) ;
            if( textSize > 0 ) {
                editField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }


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
        final au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory skinConfig = registry.skin().f();
        final View widget_layout_non_flattened_edit_text = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_non_flattened_edit_text, this);
        setBackgroundResource(skinConfig.colorRow());

        editField = (EditText)widget_layout_non_flattened_edit_text.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.editField);
        editField.setTextAppearance(getContext(), skinConfig.formValue());
        // Set after the text appearance so that 16sp wins over any size the appearance carries.
        editField.setTextSize(16);

        return skinConfig;
    }

    @Override
    public void reTheme() {
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
        final au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory skinConfig = registry.skin().f();

        setBackgroundResource(skinConfig.colorRow());

        editField.setTextAppearance(getContext(), skinConfig.formValue());
        // Repeated because the text appearance above may reset the size; an XML size of 24px comes
        // back as 24 pixels, not 24sp.
        if( textSize > 0 ) {
            editField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            editField.setTextSize(16);
        }
    }

}
