/*
 * Clickable row made of a title button and an optional blurb line on a skin-coloured content area.
 * The XML constructor sets the title colour, highlight, bold and blurb. setPressed and
 * setNotPressed swap the title button's background between the skin's clicked-on and activatable
 * resources. Click listeners go to the title button rather than this layout. reTheme restyles
 * every part from a fresh skin lookup and reapplies the highlight colour, the only XML styling
 * kept in a field.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.pro.R;

import org.apache.commons.lang.StringUtils;

public class FlattenedRowView extends LinearLayout implements CustomFeedBabyView {

	private View flattened_row_data_content;
	private Button flattened_row_title_text;
	private TextView flattened_row_blurb_text;
	/**
	 * Stored so that reTheme can reapply the highlight colour after setTextAppearance.
	 */
	private boolean flattened_row_title_highlighted;
	
	public FlattenedRowView(Context context) {
		super(context);
		initView();
	}
	
	public FlattenedRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a =  context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlattenedRowView, 0, 0);
        SkinConfigFactory config = initView();
        try {
        	// -1 marks an absent colour, but -1 is also opaque white (0xFFFFFFFF), so an explicit
        	// white title colour is not applied.
        	int textColor = a.getColor(4, -1);
        	if (textColor != -1) {
        		flattened_row_title_text.setTextColor(textColor);
        	}
        	flattened_row_title_highlighted = a.getBoolean(2, false);
        	
        	// Applied after the explicit colour, so a highlighted row shows the skin's highlight
        	// colour even when a colour attribute is set.
        	if (flattened_row_title_highlighted) {
        		flattened_row_title_text.setTextColor(config.borderless_button_highlight_text_color());
        	}
        	String title = a.getString(0);
        	String blurb = a.getString(1);
        	
        	// Bold is an integer flag, and only 1 wraps the title in b tags before HTML parsing.
        	// For example, the title Feeds becomes <b>Feeds</b>.
        	int bold = a.getInt(3, 0);
        	if (bold == 1) {
        		title = "<b>" + title + "</b>";
        	}
        	flattened_row_title_text.setText(Html.fromHtml(title));
        	// A blank blurb hides the blurb view with GONE, so it takes no space in the row.
        	if (StringUtils.isBlank(blurb)) {
        		flattened_row_blurb_text.setVisibility(GONE);
        	} else {
        		flattened_row_blurb_text.setVisibility(VISIBLE);
        		flattened_row_blurb_text.setText(blurb);
        	}
        	this.setGravity(Gravity.CENTER);
        } finally {
        	a.recycle();
        }
	}

	/**
	 * Forwards to the title button; this layout itself receives no listener.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.flattened_row_title_text.setOnClickListener(l);
	}
	
	public void setPressed() {
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		flattened_row_title_text.setBackgroundResource(config.colorRowClickedOn());
	}
	
	public void setNotPressed() {
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		flattened_row_title_text.setBackgroundResource(config.colorRowClickedActivatable());
	}
	
	/**
	 * Sets plain text without HTML parsing, so any tags in it are shown literally.
	 */
	public void setFlattened_row_title_text(String text) {
		this.flattened_row_title_text.setText(text);
	}
	
	private SkinConfigFactory initView() {
		CustomerFeedBabyViewActivityCacheHelper.attachFlattenedViewToActivity(this);
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		
		View flattenedRow = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.widget_layout_flattened_row, this);
		
		flattened_row_data_content = flattenedRow.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.flattened_row_data_content);
		flattened_row_data_content.setBackgroundResource(config.colorRow());
		
		flattened_row_title_text = (Button) flattenedRow.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.flattened_row_title_text);
		flattened_row_title_text.setTextAppearance(getContext(), config.clickable_row_title_text());
		flattened_row_title_text.setBackgroundResource(config.colorRowClickedActivatable());
		
		flattened_row_blurb_text = (TextView) flattenedRow.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.flattened_row_blurb_text);
		flattened_row_blurb_text.setTextAppearance(getContext(), config.incidental());
		return config;
	}
	
	@Override
	public void reTheme() {
		ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(getContext());
		SkinConfigFactory config = registry.skin().f();
		flattened_row_data_content.setBackgroundResource(config.colorRow());
		// setTextAppearance can replace the title colour, and the XML colour attribute is not
		// stored, so only the highlight colour is restored below.
		flattened_row_title_text.setTextAppearance(getContext(), config.clickable_row_title_text());
		// This resets the title background to the activatable resource, so a row left in the
		// setPressed state loses that state.
		flattened_row_title_text.setBackgroundResource(config.colorRowClickedActivatable());
		flattened_row_blurb_text.setTextAppearance(getContext(), config.incidental());
		
		if (flattened_row_title_highlighted) {
    		flattened_row_title_text.setTextColor(config.borderless_button_highlight_text_color());
    	}
	}
}
