/*
 * Shows the help page that explains how feeds are grouped into feeding sessions. It hands the
 * parent display activity three things through overrides: an HTML string, a header icon and a
 * banner title. The text is one hard-coded English string, while the two notification help pages
 * build theirs from string resources.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.os.Bundle;

import au.com.veltelor.android.babyfeeding.client.android.R;

public class HelpForFeedingSessionAggregationActivity extends SimpleTextDisplayActivity {

	/** Called when the activity is first created. */
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       // Adds nothing beyond the superclass setup.
       super.onCreate(savedInstanceState);
    }
    
	@Override
	protected String getHtmlPageContent() {
		// The worked example assumes a 15 minute gap limit: gaps of 7 and 14 minutes keep feeds 1
		// to 3 in one session, and the 29 minute gap starts a new session at feed 4. Lines are
		// split with HTML break tags, so the string is meant to be rendered as HTML. The figure of
		// 15 is fixed in the text and does not follow the user's setting.
		return "Feeding Sessions are a really neat way to assess how your breast feeding patterns are going. It provides a much clearer view on your feeding patterns than simply viewing all Feed individually. It also allows you to stop a Feed, perform a short task, then start a <b>new</b> Feed and <b>still be able to see both Feeds grouped as part of the same Feeding Session</b>." +
				"<br/>" +
				"<br/><b>How feeds are grouped into Feeding Sessions</b>" +
				"<br/>" +
				"<br/>A <b>Feeding Session</b> is a chain of Feeds where each Feed follows on from the previous Feed within a close enough time frame. The Feeding Session continues for as long as a Feed follows on from the previous Feed within 15 minutes. The Feeding Session will end, and a new one will begin, when a new Feed is started at a time greater than 15 minutes after the previous Feed." +
				"<br/>" +
				"<br/><b>Example</b>" +
				"<br/>" +
				"<br/>You have recorded the following 4 Feeds:" +
				"<br/>" +
				"<br/>   1. Left Breast from 12:01pm to 12:10pm" +
				"<br/>   2. Bottle Feed from 12:17pm to 12:30pm" +
				"<br/>   3. Right Breast from 12:44pm to 1:01pm" +
				"<br/>   4. Left Breast from 1:30pm to 1:33pm" +
				"<br/>" +
				"<br/>Feed 2 follows Feed 1 by <b>7 minutes</b>, so both are part of the same Feeding Session. Feed 3 follows Feed 2 by <b>14 minutes</b>, so both are also part of the same Feeding Session. Note that even though Feed 3 started awhile after Feed 1, both are still considered part of the same Feeding Session because Feed 2 links them together." +
				"<br/>" +
				"<br/>However, Feed 4 started <b>29 minutes</b> after Feed 3. Thus, Feed 4 will not be considered part of the same Feeding Session as Feeds 1,2 and 3. Feed 4 will be grouped into a new Feeding Session" +
				"<br/>" +
				"<br/><b>Are Feeding Sessions updated when I change the Feed times?</b>" +
				"<br/>" +
				"<br/><b>Yes!</b> Feeding Sessions are refreshed each time you visit the Feeding Sessions page. Thus, any changes you have made to Feed times will be automatically reflected in the Feeding Sessions page." +
				"<br/>" +
				"<br/><b>How do I define the maximum quiet period of a Feeding Session?</b>" +
				"<br/>" +
				"<br/>So far we've assumed that if a Feed starts within 15 minutes of the completion of the previous Feed then it " +
				"is considered to be part of the same Feeding Session. However, you are free to change this duration. You " +
				"can change this duration at <b>Home -> Settings -> General</b>." +
				"<br/>";
	}
	
	@Override
	protected int getIconImageResource() {
		// The icon is looked up through the inherited registry's skin rather than a fixed drawable
		// id.
		return registry.skin().f().drawableHeaderHelpButtonImage();
	}

	@Override
	protected String getBannerName() {
		// Calling toString on the resource text drops any styling spans it may carry.
		return getResources().getText(R.string.aggregation_title).toString();
	}
	
}
