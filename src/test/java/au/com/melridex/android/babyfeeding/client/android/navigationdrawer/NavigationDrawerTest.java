/*
 * Builds a minimal main screen, a DrawerLayout holding content and a ListView drawer, and lets the
 * shared activity base set up the navigation drawer on it. The test then checks that the drawer
 * lists the visible screens. Unchecking a screen in the drawer's settings dialog must save that
 * choice and rebuild the list. The help item must be drawn highlighted, and clicking it must
 * record the click and open its screen. Labels are read by inflating each adapter row.
 */
package au.com.melridex.android.babyfeeding.client.android.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.ComingSoonActivity;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.MainScreenVisibilityRegistry;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    /** A main screen's layout: content plus the drawer's list. */
    public static class DrawerActivity extends AbstractApplicationActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The drawer views are created in code with the ids the test looks up later; they are
            // set as content before the drawer is initialised.
            super.onCreate(savedInstanceState);
            DrawerLayout drawerLayout = new DrawerLayout(this);
            drawerLayout.setId(R.id.drawer_layout);
            drawerLayout.addView(new LinearLayout(this));
            ListView leftDrawer = new ListView(this);
            leftDrawer.setId(R.id.left_drawer);
            // START gravity makes DrawerLayout treat the ListView as a sliding drawer rather than
            // as content; the first child stays the main content.
            drawerLayout.addView(leftDrawer, new DrawerLayout.LayoutParams(300, DrawerLayout.LayoutParams.MATCH_PARENT, android.view.Gravity.START));
            setContentView(drawerLayout);
            initializeNavigationDrawer();
        }
    }

    @Test
    public void theDrawerListsTheVisibleScreensAndItsSettingsRebuildIt() {
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        assertTrue(labels(drawer).contains("Feeds"));

        // Row 0 of the drawer carries the settings button that opens the main-screen settings
        // dialog.
        drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.navigation_drawer_settings_button).performClick();
        MainScreenSettingsDialog settings = (MainScreenSettingsDialog) ShadowDialog.getLatestDialog();
        LinearLayout screens = (LinearLayout) settings.findViewById(R.id.main_screen_settings_screens);
        CheckBox feeds = (CheckBox) screens.getChildAt(0);
        assertEquals("Feeds", feeds.getText().toString());
        // Unchecking the box saves the choice at once and rebuilds the drawer, with no confirm
        // step, as the next two asserts show.
        feeds.performClick();
        assertFalse(new MainScreenVisibilityRegistry(activity).isFeedScreenVisible());
        assertFalse(labels(drawer).contains("Feeds"));

        int help = labels(drawer).indexOf("Help and support");
        TextView helpLabel = (TextView) drawer.getAdapter().getView(help, null, drawer).findViewById(R.id.navigation_drawer_item_label);
        // Until it is clicked, the help label is drawn in the highlight colour taken from the
        // app's current skin.
        assertEquals(new ApplicationPropertiesRegistryImpl(activity).skin().f().borderless_button_highlight_text_color(), helpLabel.getCurrentTextColor());
        // Clicking the item by its adapter position both stores that help was clicked and starts
        // the placeholder screen.
        drawer.performItemClick(null, help, help);
        assertTrue(new ApplicationPropertiesRegistryImpl(activity).hasClickedHelpAndSupport());
        assertEquals(ComingSoonActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A row without a label adds an empty string, so list positions stay equal to adapter
     * positions and indexOf can feed performItemClick.
     */
    private List<String> labels(ListView drawer) {
        List<String> labels = new ArrayList<>();
        ListAdapter adapter = drawer.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView label = (TextView) adapter.getView(i, null, drawer).findViewById(R.id.navigation_drawer_item_label);
            labels.add(label == null ? "" : label.getText().toString());
        }
        return labels;
    }
}
