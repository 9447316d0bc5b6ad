/*
 * Wraps an inflated EditText in a skinned row and exposes its text, cursor position and change
 * listeners. The attribute constructor inflates the row through initView, then applies layout
 * attributes: initial text, select-all-on-focus, hint, keyboard type, maximum length, gravity and
 * highlight color. reTheme reapplies the current skin's row background and text style, and keeps
 * the selectAllOnFocus and highlight choices stored at construction.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.pro.R;

import org.apache.commons.lang.StringUtils;

public class FlattendEditText extends LinearLayout implements CustomFeedBabyView {

    /**
     * Inner field that every public method delegates to; assigned in initView.
     */
    private EditText editField;

    /**
     * Stored so reTheme can apply it again.
     */
    private boolean selectAllOnFocus;

    /**
     * Stored so reTheme can restore the highlight color after the skin's text appearance resets
     * it.
     */
    private boolean highlight;

    public FlattendEditText(Context context) {
        super(context);

        initView();
    }

    public FlattendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The typed array is recycled in the finally block below, even if applying an attribute
        // fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.FlattendEditText,
                0, 0
        );

        SkinConfigFactory skinConfig = initView();
        try {
            String text = a.getString(1);
            // A blank or missing text attribute leaves the field as inflated.
            if (StringUtils.isNotBlank(text)) {
                editField.setText(text);
            }

            selectAllOnFocus = a.getBoolean(0, false);
            if (selectAllOnFocus) {
                editField.setSelectAllOnFocus(true);
            }

            String hint = a.getString(4);
            if (StringUtils.isNotBlank(hint)) {
                editField.setHint(hint);
                editField.setHintTextColor(getResources().getColor(au.com.veltelor.android.babyfeeding.client.android.R.color.edit_text_hint_color));
            }

            // 0 sets a text keyboard with the cap-sentences flag, 1 a number keyboard with that flag, 2 a plain
            // number keyboard. Any other value keeps the input type from the layout.
            // setRawInputType changes the keyboard without changing how text is shown.
            int capitalizeOptions = a.getInt(6, 0);
            if (capitalizeOptions == 0) {
                editField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            } else if (capitalizeOptions == 1) {
                editField.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            } else if (capitalizeOptions == 2) {
                editField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // Only a positive length installs a filter; the -1 default or a 0 leaves the length
            // unlimited. setFilters replaces any earlier filters. For example, 3 keeps at most
            // three characters.
            int FlattendEditText_maxlength = a.getInt(5, -1);
            if (FlattendEditText_maxlength > 0) {
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(FlattendEditText_maxlength);
                editField.setFilters(filters);
            }



            // Value 0 aligns left and vertically centred, and 1 centres both ways. Any other value
            // keeps the gravity from the inflated layout.
            int FlattendEditText_gravity = a.getInt(3, 0);
            if (FlattendEditText_gravity == 0) {
                // default
                editField.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (FlattendEditText_gravity == 1) {
                // 1 = center
                editField.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }

            highlight = a.getBoolean(2, false);
            // Applied after initView set the text appearance, so this color overrides the one from
            // the style.
            if (highlight) {
                editField.setTextColor(skinConfig.borderless_button_highlight_text_color());
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Example: for the text "42" the selection goes to index 2, just past the last character.
     */
    public void positionCursorAtEnd() {
        editField.setSelection(editField.getText().length());
    }

    public String getText() {
        return editField.getText().toString();
    }

    public void setText(String text) {
        editField.setText(text);
    }

    public void add(TextWatcher textWatcher) {
        editField.addTextChangedListener(textWatcher);
    }

    private SkinConfigFactory initView() {
        CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);

        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = registry.skin().f();

        View view = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_edit_text, this);
        this.setBackgroundResource(skinConfig.colorRow());

        editField = (EditText) view.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.widget_layout_flattened_edit_text.editField);
        editField.setTextAppearance(getContext(), skinConfig.formValue());
        // Set after setTextAppearance, so the fixed size of 16 scaled pixels overrides any size in
        // the skin style.
        editField.setTextSize(16);

        if (selectAllOnFocus) {
            editField.setSelectAllOnFocus(true);
        }

        return skinConfig;
    }

    /**
     * Limits the field to one line.
     */
    public void singleLine() {
        editField.setMaxLines(1);
        editField.setSingleLine();
    }

    @Override
    public void reTheme() {
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = registry.skin().f();
        this.setBackgroundResource(skinConfig.colorRow());
        editField.setTextAppearance(getContext(), skinConfig.formValue());
        editField.setTextSize(16);

        if (selectAllOnFocus) {
            editField.setSelectAllOnFocus(true);
        }

        if (highlight) {
            editField.setTextColor(skinConfig.borderless_button_highlight_text_color());
        }
    }
}
