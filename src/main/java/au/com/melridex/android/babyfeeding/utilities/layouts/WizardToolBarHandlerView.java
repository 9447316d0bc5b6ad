/*
 * Shows a wizard toolbar header whose only dynamic content is a title from an XML string resource.
 * The title is resolved before initView inflates the layout, because initView copies titleText
 * into the title view straight away.
 */
package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.pro.R;

public class WizardToolBarHandlerView extends LinearLayout {

	private String titleText;

	public WizardToolBarHandlerView(Context context) {
		super(context);
		// Needs an Activity context for the cast; titleText stays null here, so the title shows as
		// empty text.
		initView((Activity)context);
	}

	public WizardToolBarHandlerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WizardToolBarHandlerView, 0, 0);
		final int wizard_toolbar_header_title = a.getResourceId(0, -1);
		a.recycle();

		if (wizard_toolbar_header_title == -1) {
			titleText = "" ;
		} else {
			titleText = context.getString(wizard_toolbar_header_title) ;
		}
		
		initView((Activity)context);
	}

	private void initView(final Activity activity) {
		inflate(getContext(), au.com.veltelor.android.babyfeeding.client.android.R.layout.wizard_toolbar_header, this);

		this.refreshBanner() ;
	}
	

	private void refreshBanner() {
		TextView one_screen_deep_header_title = (TextView) findViewById(au.com.veltelor.android.babyfeeding.client.android.R.id.wizard_toolbar_header_title);
		one_screen_deep_header_title.setText(titleText);
	}

}
