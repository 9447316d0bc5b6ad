/*
 * Builds a header bar with a clickable icon area, a title and one optional action item. The
 * hosting Context must be an Activity. initView wires the icon area to finish that activity and
 * takes the header background from the skin. The attribute constructor resolves the title from a
 * string resource and pushes it to the title view through refreshBanner, which setTitle also uses.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.pro.R;

public class OneScreenDeepHandlerView extends LinearLayout {

	private String titleText;

	public OneScreenDeepHandlerView(Context context) {
		super(context);
		// The cast throws ClassCastException unless the context is an Activity.
		initView((Activity)context);
	}

	public OneScreenDeepHandlerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView((Activity)context);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OneScreenDeepHandlerView, 0, 0);
		// -1 marks an absent title attribute; the id is copied out first, so the array can be
		// recycled at once.
		final int one_screen_deep_header_title = a.getResourceId(0, -1);
		a.recycle();

		if (one_screen_deep_header_title == -1) {
			titleText = "" ;
		} else {
			titleText = context.getString(one_screen_deep_header_title) ;
		}
		refreshBanner() ;
	}

	private void initView(final Activity activity) {
		final View one_screen_deep_header_app_icon_container = inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.one_screen_deep_header, this).findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.one_screen_deep_header_app_icon_container);
		one_screen_deep_header_app_icon_container.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});


		// The skin's header colour; SkinConfigurator sets it again when the skin changes.
		setBackgroundResource(new ApplicationPropertiesRegistryImpl(activity).skin().f().backgroundHeader());

		// Runs before any title is known, so the title view is given null, which TextView shows as
		// empty text. The attribute constructor refreshes it again afterwards.
		this.refreshBanner() ;
	}

    /**
     * Replaces the default listener, so the icon area no longer finishes the activity unless the
     * new listener does.
     */
    public void setBackButtonListener( OnClickListener onBackClickedListener ) {
        View one_screen_deep_header_app_icon_container = this.findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.one_screen_deep_header_app_icon_container);
        one_screen_deep_header_app_icon_container.setOnClickListener(onBackClickedListener);
    }

    private void refreshBanner() {
		TextView one_screen_deep_header_title = (TextView) findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.one_screen_deep_header_title);
		one_screen_deep_header_title.setText(titleText);
	}

	public void setTitle( String titleText ) {
		this.titleText = titleText ;
		refreshBanner() ;
	}
	
	/**
	 * Sets the item's icon and listener, then makes its container visible; calling again swaps the
	 * icon and listener in place.
	 */
	public void addOption1 (OnClickListener onClickListener1, int imageResourceId ) {
		ImageView one_screen_deep_header_option_item_1 = (ImageView)findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.one_screen_deep_header_option_item_1);
		one_screen_deep_header_option_item_1.setImageResource(imageResourceId);
		
        View one_screen_deep_header_option_item_1_container = findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.one_screen_deep_header_option_item_1_container);
        one_screen_deep_header_option_item_1_container.setOnClickListener(onClickListener1);
        one_screen_deep_header_option_item_1_container.setVisibility(View.VISIBLE);
	}

}
