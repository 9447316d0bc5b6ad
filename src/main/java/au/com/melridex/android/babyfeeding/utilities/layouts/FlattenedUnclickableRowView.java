/*
 * Shows one non-clickable row of HTML-formatted blurb text, styled from the current skin. Both
 * constructors run initView, which inflates the row layout into this view and applies the skin's
 * text appearance. The attribute constructor then reads the off-row flag, bold strength, blurb and
 * alignment from XML. reTheme later reapplies the skin styling, keeping the off-row choice made at
 * construction.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.pro.R;

public class FlattenedUnclickableRowView extends LinearLayout implements CustomFeedBabyView {

    private TextView flattened_row_blurb_text;
    /**
     * View.inflate with this as root returns this view, so backgrounds set through this field
     * colour the whole row.
     */
    private View widget_layout_flattened_unclickable_row;
    /**
     * 1 wraps blurbs in bold tags; it stays 0 for views built in code, so their blurbs stay plain.
     */
    private int flattenedUnclickableRowView_blurb_text_strength;
    private boolean flattenedUnclickableRowView_is_off_row;


    public FlattenedUnclickableRowView(Context context) {
        super(context);
        initView() ;
    }

    public FlattenedUnclickableRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlattenedUnclickableRowView, 0, 0);

        // Must run first: it creates the layout and TextView that the attributes style, and
        // returns the skin used for the row colour.
        SkinConfigFactory skinConfig = initView();

        try {
            flattenedUnclickableRowView_is_off_row = a.getBoolean(2, false);
            if(!flattenedUnclickableRowView_is_off_row) {
                widget_layout_flattened_unclickable_row.setBackgroundResource(skinConfig.colorRow());
            }


            // Read before setBlurb below, which consults it; reading it later would leave the XML
            // blurb unbolded.
            flattenedUnclickableRowView_blurb_text_strength = a.getInt(3, 0);

            String FlattenedUnclickableRowView_blurb_text = a.getString(0);
            setBlurb(FlattenedUnclickableRowView_blurb_text);


            // 0, the default, left-aligns the row and text and 1 centres both; any other value
            // keeps the layout's gravity.
            int alignment = a.getInt(1, 0);
            if( alignment == 0) {
                setGravity(Gravity.LEFT);
                flattened_row_blurb_text.setGravity(Gravity.LEFT);
            } else if( alignment == 1) {
                setGravity(Gravity.CENTER);
                flattened_row_blurb_text.setGravity(Gravity.CENTER);
            }


        } finally {
            a.recycle();
        }
    }

    /**
     * Null is ignored and the current blurb stays. With strength 1, "Feed" becomes "<b>Feed</b>";
     * non-null text is parsed as HTML either way, so markup in plain blurbs renders too.
     */
    public void setBlurb( CharSequence text ) {
        if( text != null ) {
            if(flattenedUnclickableRowView_blurb_text_strength == 1) {
                text = "<b>"+text+"</b>";
            }
            flattened_row_blurb_text.setText(Html.fromHtml(text.toString()));
        }
    }

    private SkinConfigFactory initView() {
        CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
        final au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory skinConfig = registry.skin().f();
        widget_layout_flattened_unclickable_row = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_unclickable_row, this);

        flattened_row_blurb_text = (TextView) widget_layout_flattened_unclickable_row.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.blurb_text);
        flattened_row_blurb_text.setTextAppearance(getContext(), skinConfig.formValue());

        return skinConfig;
    }

    @Override
    public void reTheme() {
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
        final au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory skinConfig = registry.skin().f();

        flattened_row_blurb_text.setTextAppearance(getContext(), skinConfig.formValue());
        if(!flattenedUnclickableRowView_is_off_row) {
            widget_layout_flattened_unclickable_row.setBackgroundResource(skinConfig.colorRow());
        }
    }

}
