/*
 * Section header for rows of flattened views: a single title text view styled with the skin's h1
 * appearance. The XML constructor upper-cases the title and picks the top padding from one of two
 * dimensions, depending on a compressed flag. In button mode it also centres the text and drops
 * its side padding. setTitleText parses its argument as HTML after upper-casing it, and reTheme
 * only reapplies the h1 appearance.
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

import org.apache.commons.lang.StringUtils;

public class FlattenedRowSectionHeaderView extends LinearLayout implements CustomFeedBabyView {

	private TextView title_text;
	
	public FlattenedRowSectionHeaderView(Context context) {
		super(context);
		initView();
	}
	
	public FlattenedRowSectionHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The attributes are read before initView here, but title_text is touched only after
		// initView has inflated the layout and found it.
		TypedArray a =  context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlattenedRowSectionHeaderView, 0, 0);
        initView();
        try {
        	String text = a.getString(0);
        	if (StringUtils.isNotBlank(text)) {
        		title_text.setText(text.toUpperCase());
        	}
        	boolean compressed = a.getBoolean(2, false);
        	
        	// Starts from the inflated view's padding, so only the sides changed below differ from
        	// the layout.
        	int paddingBottom = title_text.getPaddingBottom();
        	int paddingLeft = title_text.getPaddingLeft();
        	int paddingRight = title_text.getPaddingRight();
        	int paddingTop = title_text.getPaddingTop();
        	
        	// The top padding is always replaced by one of the two dimensions, whatever the layout
        	// set.
        	if (compressed) {
        		paddingTop = getResources().getDimensionPixelSize(au.com.veltelor.android.babyfeeding.client.android.R.dimen.flattened_header_padding_top_compressed);
        	} else {
        		paddingTop = getResources().getDimensionPixelSize(au.com.veltelor.android.babyfeeding.client.android.R.dimen.flattened_header_padding_top);
        	}
        	int buttonMode = a.getInt(1, 0);
        	// Button mode 1 zeroes the left and right padding and centres the title. Mode 0, the
        	// default, or any other value left-aligns it and keeps the original side padding.
        	if (buttonMode == 1) {
        		paddingLeft = 0;
        		paddingRight = 0;
        		title_text.setGravity(Gravity.CENTER);
        	} else {
        		title_text.setGravity(Gravity.LEFT);
        	}
        	title_text.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        	this.setGravity(Gravity.CENTER);
        } finally {
        	a.recycle();
        }
        
	}

	public void setTitleText(final String titleText) {
		// Upper-casing happens before HTML parsing, so any tags in titleText are upper-cased as
		// well. A null title throws NullPointerException.
		title_text.setText(Html.fromHtml(titleText.toUpperCase()));
	}
	
	private void initView() {
		CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		View layout = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_row_section_header, this);
		title_text = (TextView) layout.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.widget_layout_flattened_row_section_header_text);
		title_text.setTextAppearance(getContext(), config.h1());
	}
	
	@Override
	public void reTheme() {
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		title_text.setTextAppearance(getContext(), config.h1());
	}
	
}
