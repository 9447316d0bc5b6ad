/*
 * Shows the help page for stop-feeding notifications. Its HTML is built from four string
 * resources, and it supplies the help icon and title to the parent display activity.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.os.Bundle;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class HelpForStopFeedingNotificationsActivity extends SimpleTextDisplayActivity {

	/** Called when the activity is first created. */
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
    }
    
	@Override
	protected String getHtmlPageContent() {
		// Concatenation turns each resource CharSequence into plain text, so styling is lost.
		// Unlike the start page, the last line has no trailing break.
		return getResources().getText(R.string.helpActivity_stopFeedingNotifications_line1) + "<br/><br/>" +
			   getResources().getText(R.string.helpActivity_stopFeedingNotifications_line2) + "<br/><br/>" +
			   getResources().getText(R.string.helpActivity_stopFeedingNotifications_line3) + "<br/><br/>" +
			   getResources().getText(R.string.helpActivity_stopFeedingNotifications_line4);
	}
	
	@Override
	protected int getIconImageResource() {
		return registry.skin().f().drawableHeaderHelpButtonImage();
	}

	@Override
	protected String getBannerName() {
		return getResources().getText(R.string.helpActivity_title).toString();
	}
	
}
