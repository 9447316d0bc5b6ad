/*
 * Wraps an inflated Spinner backed by an ArrayAdapter, so items can be added one at a time, and
 * styles it from the current skin. With layout attributes, the constructor reads a prompt and a
 * color type, and lets reTheme pick the text color and background. It then installs an inner
 * selection listener that recolors the shown item before passing the event on to a listener set
 * through setOnItemSelectedListener. Subclasses change the closed item layout by overriding
 * getArrayAdapterLayout.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.pro.R;

import org.apache.commons.lang.StringUtils;

public class FlattendSpinner<T> extends LinearLayout implements CustomFeedBabyView {

    /**
     * Set only by the attribute constructor. While it is null, setOnItemSelectedListener attaches
     * listeners straight to the spinner and no recoloring happens.
     */
    private MyOnItemSelectedListener parentListener;

    private Spinner spinner;
    /**
     * Adapter built in initView. addData writes here, not to an adapter passed to setAdapter.
     */
    private ArrayAdapter<T> adapter;

    /**
     * Read by reTheme: 1 is highlighted, 2 or 3 header style, and anything else default. The
     * one-argument constructor leaves it 0.
     */
    private int colorType;
    private String prompt;
    /**
     * Text color for the selected item, set by reTheme.
     */
    private int leftColor;

    public FlattendSpinner(Context context) {
        super(context);

        initView();
    }

    public FlattendSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs before reTheme, because reTheme sets the background on the inflated spinner.
        initView();

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.FlattendSpinner,
                0, 0
        );

        try {
            colorType = a.getInt(1, 0);
            prompt = a.getString(0);

            // Must run before the listener is created below, which copies leftColor once. Later
            // reTheme calls change the background but not that copy.
            reTheme();

            if (StringUtils.isNotBlank(prompt)) {
                spinner.setPrompt(prompt);
            }

            parentListener = new MyOnItemSelectedListener(this.leftColor);

            spinner.setOnItemSelectedListener(parentListener);

        } finally {
            a.recycle();
        }
    }

    @Override
    public boolean performClick() {
        // Delegates so a click on the wrapper opens the spinner's dropdown.
        return spinner.performClick();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        // Without an inner listener, the listener is set on the spinner directly.
        if (parentListener == null) {
            spinner.setOnItemSelectedListener(listener);
            return;
        }
        // The given listener runs after the recoloring, and a later call replaces it.
        parentListener.childListener = listener;
    }

    public void addData(T data) {
        this.adapter.add(data);
    }

    public void setSelection(int i) {
        this.spinner.setSelection(i);
    }

    private SkinConfigFactory initView() {
        CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);

        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = registry.skin().f();

        View view = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_spinner, this);

        this.spinner = (Spinner) view.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.flattened_spinner);

        // The closed item layout comes from the overridable method, while the dropdown uses the
        // platform's standard spinner item.
        this.adapter = new ArrayAdapter<T>(getContext(), getArrayAdapterLayout());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);

        return skinConfig;
    }

    protected int getArrayAdapterLayout() {
        return au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_spinner_item_text_only;
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    @Override
    public void reTheme() {
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
        SkinConfigFactory skinConfig = registry.skin().f();

        // The highlight check comes first. So a FlattendHeaderSpinner with colorType 1 gets
        // highlight colors, while with 0 it gets header colors.
        if (colorType == 1) { // 1 = highlighted
            leftColor = skinConfig.borderless_button_highlight_text_color();
            spinner.setBackgroundResource(skinConfig.widget_layout_flattened_dialog_three_buttons_background());
        } else if (this instanceof FlattendHeaderSpinner || colorType == 2 || colorType == 3) { // 2 or 3 = header style
            leftColor = skinConfig.borderless_button_header_text_color();
            spinner.setBackgroundResource(skinConfig.widget_layout_flattened_header_button_background());
        }
        else { // 0 = default
            leftColor = skinConfig.borderless_button_default_text_color();
            spinner.setBackgroundResource(skinConfig.widget_layout_flattened_dialog_three_buttons_background());
        }
    }

    /**
     * Static, so it holds no reference to the wrapper, only the color it was given.
     */
    private static class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        private AdapterView.OnItemSelectedListener childListener;

        private final int leftColor;

        public MyOnItemSelectedListener(int color) {
            leftColor = color;
        }

        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {

            // Recolors the spinner's first child view, if it is a TextView, so the shown selection
            // uses leftColor.
            View childAt = parent.getChildAt(0);
            if (childAt instanceof TextView) {
                TextView textView = (TextView)childAt;
                textView.setTextColor(leftColor);
            }

            // Forwards the event only when a child listener has been set.
            if (childListener != null)
                childListener.onItemSelected(parent, view, position, id);
        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }
}
