/*
 * A simple text screen that supplies a bold heading line, a second line, an icon and a banner
 * title, all from resources, to SimpleTextDisplayActivity.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.os.Bundle;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class ComingSoonActivity extends SimpleTextDisplayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected String getHtmlPageContent() {
		return "<b>" + getResources().getText(R.string.comingSoonActivity_line1).toString() + "</b>" +
				"<br/><br/>" + 
				getResources().getText(R.string.comingSoonActivity_line2).toString()
				;
	}
	
	@Override
	protected int getIconImageResource() {
		return R.drawable.under_construction_man_50x50;
	}
	
	@Override
	protected String getBannerName() {
		return getResources().getText(R.string.comingSoonActivity_title).toString();
	}

}
