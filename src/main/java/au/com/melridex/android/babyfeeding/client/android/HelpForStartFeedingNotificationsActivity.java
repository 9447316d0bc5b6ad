/*
 * Shows the help page for start-feeding notifications. Its HTML is assembled from four string
 * resources, and it supplies the header icon and banner title to the parent display activity.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.os.Bundle;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class HelpForStartFeedingNotificationsActivity extends SimpleTextDisplayActivity {

	/** Called when the activity is first created. */
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
    }
    
	@Override
	protected String getHtmlPageContent() {
		// Lines are separated by a blank line made of two break tags. The last line ends with one
		// break and an empty literal, so another line can be appended as one more term.
		return getResources().getText(R.string.helpActivity_startFeedingNotifications_line1) + "<br/><br/>" +
			   getResources().getText(R.string.helpActivity_startFeedingNotifications_line2) + "<br/><br/>" +
			   getResources().getText(R.string.helpActivity_startFeedingNotifications_line3) + "<br/><br/>" +
			   getResources().getText(R.string.helpActivity_startFeedingNotifications_line4) + "<br/>"+
				"";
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
