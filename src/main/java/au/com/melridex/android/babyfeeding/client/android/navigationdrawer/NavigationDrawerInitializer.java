/*
 * Builds the drawer's row list once and hands that same list to the adapter, the item click
 * listener and the drawer listener, so a position means the same row to each. The list starts with
 * the settings heading, then Today, the screens the visibility registry marks visible, Timeline
 * and Reports, and ends with Help and Sync. Only Help and Sync carry highlight configurations,
 * both built on the application properties registry. Because the list is fixed when initialize
 * runs, a visibility change appears only after createItems runs again.
 */
package au.com.melridex.android.babyfeeding.client.android.navigationdrawer;

import android.app.Activity;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import au.com.melridex.android.babyfeeding.client.android.ComingSoonActivity;
import au.com.melridex.android.babyfeeding.client.android.MainFeedsActivity;
import au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivity;
import au.com.melridex.android.babyfeeding.client.android.generalnotes.MainGeneralNotesActivity;
import au.com.melridex.android.babyfeeding.client.android.growths.ListGrowthRecordsActivity;
import au.com.melridex.android.babyfeeding.client.android.medicines.MainMedicinesActivity;
import au.com.melridex.android.babyfeeding.client.android.pumpings.MainPumpingsActivity;
import au.com.melridex.android.babyfeeding.client.android.reports.MainReportsActivity;
import au.com.melridex.android.babyfeeding.client.android.sleepings.MainSleeepingsActivity;
import au.com.melridex.android.babyfeeding.client.android.sync.SyncManagementActivity;
import au.com.melridex.android.babyfeeding.client.android.timeline.MainTimelineActivity;
import au.com.melridex.android.babyfeeding.client.android.today.MainTodayActivity;
import au.com.melridex.android.babyfeeding.client.android.vaccinations.MainVaccinationActivity;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.temperature.MainTemperatureActivity;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.MainScreenVisibilityRegistry;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the drawer: the settings heading, one row per main screen the user keeps visible, then
 * help and sync, each highlighted until seen to.
 */
public class NavigationDrawerInitializer {

    public static void initialize(Activity activity, final DrawerLayout drawerLayout, ListView leftDrawer) {
        List<NavigationDrawerItem> items = createItems(activity);
        leftDrawer.setAdapter(new MenuNavigationDrawerListAdapter(activity, items));
        // The click listener gets a callback that closes every drawer, used for rows whose clicked
        // returns true.
        leftDrawer.setOnItemClickListener(new MenuNavigationDrawerItemClickedListener(items, new GeneralListener() {
            @Override
            public void onEvent() {
                drawerLayout.closeDrawers();
            }
        }));
        // NavigationDrawerListener gets the same item list and list view, so it works on the rows
        // the adapter shows.
        drawerLayout.setDrawerListener(new NavigationDrawerListener(items, activity, leftDrawer));
    }

    /**
     * Rows are added in display order. For example, with only the feeds and sleeps screens
     * visible, the list is settings, Today, Feeds, Sleeps, Timeline, Reports, Help and Sync: eight
     * rows.
     */
    static List<NavigationDrawerItem> createItems(Activity activity) {
        MainScreenVisibilityRegistry visibility = new MainScreenVisibilityRegistry(activity);
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(activity);
        List<NavigationDrawerItem> items = new ArrayList<>();
        items.add(new SettingsNavigationDrawerItem(activity));
        // Today, Timeline and Reports pass true, so they appear whatever the registry holds.
        add(items, activity, true, R.string.dialogMainMenu_today, R.drawable.icon_today, MainTodayActivity.class);
        add(items, activity, visibility.isFeedScreenVisible(), R.string.dialogMainMenu_feeds, R.drawable.icon_feeds, MainFeedsActivity.class);
        add(items, activity, visibility.isDiaperScreenVisible(), R.string.dialogMainMenu_excretions, R.drawable.icon_diaper, MainExcretionsActivity.class);
        add(items, activity, visibility.isSleepScreenVisible(), R.string.dialogMainMenu_sleeps, R.drawable.icon_sleeps, MainSleeepingsActivity.class);
        add(items, activity, visibility.isPumpingScreenVisible(), R.string.dialogMainMenu_pumpings, R.drawable.icon_pumping, MainPumpingsActivity.class);
        add(items, activity, visibility.isJournalsScreenVisible(), R.string.dialogMainMenu_general_notes, R.drawable.icon_journal, MainGeneralNotesActivity.class);
        add(items, activity, visibility.isMedicinesScreenVisible(), R.string.dialogMainMenu_medicines, R.drawable.icon_medicines, MainMedicinesActivity.class);
        add(items, activity, visibility.isGrowthScreenVisible(), R.string.dialogMainMenu_growth, R.drawable.icon_growth, ListGrowthRecordsActivity.class);
        add(items, activity, visibility.isVaccinationsScreenVisible(), R.string.drawer_vaccinations, R.drawable.icon_vaccinations, MainVaccinationActivity.class);
        add(items, activity, visibility.isTemperatureScreenVisible(), R.string.drawer_temperature, R.drawable.icon_temperature, MainTemperatureActivity.class);
        add(items, activity, true, R.string.drawer_timeline, R.drawable.icon_timeline, MainTimelineActivity.class);
        add(items, activity, true, R.string.dialogMainMenu_reports, R.drawable.icon_reports, MainReportsActivity.class);
        // Help opens ComingSoonActivity. This row and Sync are the only ones given a highlight
        // configuration, so they alone can stand out.
        items.add(new ScreenNavigationDrawerItem(activity, R.string.drawer_help, R.drawable.icon_help,
                ComingSoonActivity.class.getName(), new MiscItemHiglightedHelpConfiguration(registry)));
        items.add(new ScreenNavigationDrawerItem(activity, R.string.dialogMainMenu_sync, R.drawable.icon_sync,
                SyncManagementActivity.class.getName(), new MiscItemHiglightedSyncConfiguration(registry)));
        return items;
    }

    /**
     * Hidden screens are skipped rather than added as hidden rows, so list positions count only
     * visible rows. The null configuration means these rows are never highlighted.
     */
    private static void add(List<NavigationDrawerItem> items, Activity activity, boolean visible, int label, int icon, Class<?> screen) {
        if (visible) {
            items.add(new ScreenNavigationDrawerItem(activity, label, icon, screen.getName(), null));
        }
    }
}
