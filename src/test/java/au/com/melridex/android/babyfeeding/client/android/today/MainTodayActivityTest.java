/*
 * Robolectric tests of the today screen, a ViewPager of day pages. Records are stored through the
 * app's services, the activity is set up, and a page is found by the prefix of its date label.
 * Each test then compares the page's record titles, its empty-state view or the summary bar text.
 * Only pages the pager has already created as children can be found, so the swipe test idles the
 * main looper before looking for yesterday's page.
 */
package au.com.melridex.android.babyfeeding.client.android.today;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseInitializer;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTodayActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void firstStart() {
        // Runs before every test, ahead of any service call or activity build in that test.
        DatabaseInitializer.initialize(context);
    }

    @Test
    public void todayListsItsFeedsDiapersAndSleepsNewestFirstAndYesterdayIsOneSwipeBack() {
        // Today holds a feed at 01:00, a pee at 02:00 and a sleep at 03:00; the poo at 10:00
        // belongs to yesterday.
        new FeedingServiceImpl(context).add(FeedingType.LEFT, at(0, 60), at(0, 80));
        new ExcretionService(context).create(ExcretionType.PEE, at(0, 120));
        new SleepingsRegistry(context).addSleep(at(0, 180), at(0, 240));
        new ExcretionService(context).create(ExcretionType.POO, at(1, 600));

        MainTodayActivity activity = Robolectric.buildActivity(MainTodayActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_today_pager);
        // Titles are expected newest first: the sleep at 03:00, then the pee at 02:00, then the
        // feed at 01:00. Yesterday's poo must not appear on today's page.
        assertEquals(Arrays.asList("Sleep", "Diaper: Pee", "Left breast"), titles(page(pager, "today")));
        // Only the first line of the Diapers button is compared; it shows "Pee", the only diaper
        // recorded today.
        assertEquals("Pee", summaryText(activity, "Diapers").split("\n")[0]);

        // Moving to one page below the current index goes back one day.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        // Idling lets the pager lay out the page it has just moved to before that page is searched
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Diaper: Poo"), titles(page(pager, "yesterday")));
    }

    @Test
    public void aDayWithoutRecordsShowsItsEmptyState() {
        MainTodayActivity activity = Robolectric.buildActivity(MainTodayActivity.class).setup().get();
        View today = page((ViewPager) activity.findViewById(R.id.main_today_pager), "today");
        // With no records, the empty-state view is visible and the records container has no rows
        // at all.
        assertEquals(View.VISIBLE, today.findViewById(R.id.today_page_empty).getVisibility());
        assertEquals(0, ((ViewGroup) today.findViewById(R.id.today_page_records)).getChildCount());
    }

    private static Date at(int daysAgo, int minutesIntoTheDay) {
        return new DateTime().minusDays(daysAgo).withTimeAtStartOfDay().plusMinutes(minutesIntoTheDay).toDate();
    }

    private static View page(ViewPager pager, String day) {
        // Scans only the pages the pager currently holds as children. The match is case-sensitive
        // and needs the comma, so a label must begin with exactly "today," or "yesterday,".
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.today_page_date)).getText().toString().startsWith(day + ",")) {
                return page;
            }
        }
        throw new AssertionError("no page for " + day);
    }

    /** The text of the summary bar's button with this title (the bar is on top by default). */
    private static String summaryText(MainTodayActivity activity, String title) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.main_today_summary_top_buttons);
        // Buttons are matched by exact title text, and the first match wins; an AssertionError is
        // thrown if none matches.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i).findViewById(R.id.today_summary_button_title)).getText().toString().equals(title)) {
                return ((TextView) bar.getChildAt(i).findViewById(R.id.today_summary_button_text)).getText().toString();
            }
        }
        throw new AssertionError("no summary button " + title);
    }

    private static List<String> titles(View page) {
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.today_page_records);
        List<String> titles = new ArrayList<String>();
        // Titles are collected in child order, which is the order the rows are shown on the page.
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.today_record_title)).getText().toString());
        }
        return titles;
    }
}
