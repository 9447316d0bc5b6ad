/*
 * Robolectric tests that open the coming-soon page and three help pages and check each page's
 * header title, header icon and message text, plus that tapping the header icon on the coming-soon
 * page finishes it.
 */
package au.com.melridex.android.babyfeeding.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.veltelor.android.babyfeeding.client.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleTextDisplayActivityTest {

    @Test
    public void comingSoonPageShowsTitleIconAndTextAndGoesBack() {
        Activity page = Robolectric.buildActivity(ComingSoonActivity.class).setup().get();
        assertPage(page, "Coming Soon", R.drawable.under_construction_man_50x50, "This feature is coming soon.");

        page.findViewById(R.id.one_screen_deep_header_app_icon_container).performClick();
        // Tapping the header icon container ends the page, which returns the user to the previous
        // screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void helpPagesShowTheSkinsHelpIconAndTheirText() {
        assertPage(Robolectric.buildActivity(HelpForStartFeedingNotificationsActivity.class).setup().get(), "Help", R.drawable.icon_help,
                "counted from the end of the latest feed");
        assertPage(Robolectric.buildActivity(HelpForStopFeedingNotificationsActivity.class).setup().get(), "Help", R.drawable.icon_help,
                "Stopping the feed clears its notifications.");
        assertPage(Robolectric.buildActivity(HelpForFeedingSessionAggregationActivity.class).setup().get(), "Feeding Sessions",
                R.drawable.icon_help, "How feeds are grouped into Feeding Sessions");
    }

    /**
     * Checks the header title, the resource id the icon drawable was created from, and the
     * message, which only needs to contain the given fragment, so long help texts can be checked
     * with one phrase.
     */
    private void assertPage(Activity page, String title, int icon, String text) {
        assertEquals(title, ((TextView) page.findViewById(R.id.one_screen_deep_header_title)).getText().toString());
        ImageView iconView = (ImageView) page.findViewById(R.header.simpleTextDisplayIcon);
        assertEquals(icon, shadowOf(iconView.getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) page.findViewById(R.simple_text_display.message)).getText().toString().contains(text));
    }
}
