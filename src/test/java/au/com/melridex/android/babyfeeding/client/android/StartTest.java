/*
 * Drives the app's start-up paths end to end under Robolectric, building each activity from the
 * Intent the previous one started and asserting which screen comes next. The tests share one
 * application context, a real properties registry over it and the shadow of the alarm manager.
 * Before each test a static start-up flag in MainActivity is cleared so the bootstrap alarm can be
 * armed again, and after each test AppThreads is awaited. Every test but the fresh-install one
 * calls secondStart, which skips the first-run wizard. Helpers poll for the next started Intent
 * and pick the bootstrap alarm out of all scheduled alarms.
 */
package au.com.melridex.android.babyfeeding.client.android;

import static au.com.melridex.android.babyfeeding.client.android.MainFeedsActivityTest.click;
import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.client.android.baby.EditActivity;
import au.com.melridex.android.babyfeeding.client.android.bootstrap.BootstrapService;
import au.com.melridex.android.babyfeeding.client.android.bootstrap.WelcomeActivity;
import au.com.melridex.android.babyfeeding.client.android.datasharing.DataManagementActivity;
import au.com.melridex.android.babyfeeding.client.android.datasharing.ImportBackupFileActivity;
import au.com.melridex.android.babyfeeding.client.android.dialogs.MainMenuDialog;
import au.com.melridex.android.babyfeeding.client.android.dialogs.RestoreRecommendedDialog;
import au.com.melridex.android.babyfeeding.client.android.dialogs.WelcomeDialog;
import au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivity;
import au.com.melridex.android.babyfeeding.client.android.favorites.FavoriteScreenType;
import au.com.melridex.android.babyfeeding.client.android.growths.ListGrowthRecordsActivity;
import au.com.melridex.android.babyfeeding.client.android.pumpings.MainPumpingsActivity;
import au.com.melridex.android.babyfeeding.client.android.receivers.BootstrapBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartFeedAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.reports.MainReportsActivity;
import au.com.melridex.android.babyfeeding.client.android.skins.ApplicationSkin;
import au.com.melridex.android.babyfeeding.client.android.sleepings.MainSleeepingsActivity;
import au.com.melridex.android.babyfeeding.client.android.sync.AddSecondBabyNotForLiteDialog;
import au.com.melridex.android.babyfeeding.client.android.sync.SyncManagementActivity;
import au.com.melridex.android.babyfeeding.client.android.today.MainTodayActivity;
import au.com.melridex.android.babyfeeding.client.android.wizard.WizardNameActivity;
import au.com.melridex.android.babyfeeding.client.android.wizard.WizardStartActivity;
import au.com.melridex.android.babyfeeding.data.autosave.AutoSaveService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseInitializer;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * One minute in milliseconds, used to build the times of seeded records and alarm windows.
     */
    private static final long MINUTE = 60000L;

    private final Application context = RuntimeEnvironment.getApplication();
    private final ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(context);
    /**
     * Shadow of the real alarm manager, so tests can list every alarm armed through it and the
     * PendingIntent behind each one.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Application.ALARM_SERVICE));

    /** A new process: MainActivity arms the bootstrap alarm again. */
    @Before
    public void newProcess() throws Exception {
        // The flag is private and static, so reflection is needed to reach it; passing null to set
        // works only because the field is static.
        java.lang.reflect.Field started = MainActivity.class.getDeclaredField("servicesStartedOnBootup");
        started.setAccessible(true);
        started.set(null, false);
    }

    @After
    public void awaitAppThreads() throws InterruptedException {
        // Runs after every test, including failing ones, and waits on AppThreads before the next
        // test starts.
        AppThreads.await();
    }

    /**
     * Polls with waitFor until the activity's shadow reports a started Intent. The one-element
     * array lets the lambda keep the Intent it consumed, since a lambda may only capture
     * effectively final locals; getNextStartedActivity removes what it returns, so a second call
     * would miss it.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Compares class names of the Intent's component, so it needs an explicit Intent; an Intent
     * with no component throws here rather than failing the assertion.
     */
    private static void assertStarts(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Finds the alarm whose PendingIntent wraps an Intent for BootstrapBroadcastReceiver and
     * returns the first match, or null when none is armed; tests use both outcomes.
     */
    private ShadowAlarmManager.ScheduledAlarm bootstrapAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (BootstrapBroadcastReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Creates the database and marks the welcome screen done, so MainActivity treats the launch as
     * a later start and shows no spinning bottle.
     */
    private void secondStart() {
        DatabaseInitializer.initialize(context);
        registry.markCompletedWelcomeScreen();
    }

    @Test
    public void aFreshInstallSpinsTheBottleAsksTheNameWelcomesAndLandsOnTheFeedsScreen() throws Exception {
        // The static wizard flag persists across tests in the same class loader, so it is cleared
        // before the first-run path is driven.
        WizardStartActivity.visitedOnce = false;
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView bottle = (ImageView) start.findViewById(R.bootstrap.bootstrap_rotating_bottle);
        // The bottle animation starts asynchronously, so the test polls for it before asserting
        // the next screen.
        waitFor(() -> bottle.getAnimation() != null);
        Intent wizardStart = nextStarted(start);
        assertStarts(WizardStartActivity.class, wizardStart);
        assertTrue(start.isFinishing());
        // Idling the main looper runs the posted work of the finishing activity, after which the
        // bottle has no animation left.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bottle.getAnimation());
        assertNull(bootstrapAlarm());

        ActivityController<WizardStartActivity> wizard = Robolectric.buildActivity(WizardStartActivity.class, wizardStart).setup();
        Intent namePage = shadowOf(wizard.get()).getNextStartedActivity();
        assertStarts(WizardNameActivity.class, namePage);
        WizardNameActivity page = Robolectric.buildActivity(WizardNameActivity.class, namePage).setup().get();
        ((FlattendEditText) page.findViewById(R.id.wizard_name_name)).setText("Mia");
        click(page, R.id.wizard_name_next);
        assertTrue(page.isFinishing());
        // Pausing and resuming the wizard lets it notice the name page has finished and move on to
        // the welcome pages.
        wizard.pause().resume();
        Intent welcome = nextStarted(wizard.get());
        assertStarts(WelcomeActivity.class, welcome);
        assertTrue(wizard.get().isFinishing());

        WelcomeActivity pages = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.welcome_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Two clicks move the three-page pager from index 0 to index 2, the last page, whose
        // button reads "Get started".
        click(pages, R.id.welcome_next);
        click(pages, R.id.welcome_next);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Get started", ((Button) pages.findViewById(R.id.welcome_next).findViewById(R.id.flattened_button)).getText().toString());
        // The third click shows the theme dialog instead of paging further, and the welcome screen
        // stays uncompleted until a theme is picked.
        click(pages, R.id.welcome_next);
        WelcomeDialog themes = (WelcomeDialog) ShadowDialog.getLatestDialog();
        assertTrue(registry.isWelcomeScreenNotCompleted());
        // Picking a theme both stores the skin and completes the welcome screen, which then routes
        // back to MainActivity.
        themes.findViewById(R.dialog_choose_preferred_theme.vintagePinkTheme).performClick();
        assertEquals(ApplicationSkin.VINTAGE_PINK, registry.skin());
        Intent router = nextStarted(pages);
        assertFalse(registry.isWelcomeScreenNotCompleted());
        assertStarts(MainActivity.class, router);
        assertTrue(pages.isFinishing());

        MainActivity second = Robolectric.buildActivity(MainActivity.class, router).setup().get();
        // The routed MainActivity has no bottle view at all and forwards straight to the feeds
        // screen.
        assertNull(second.findViewById(R.bootstrap.bootstrap_rotating_bottle));
        Intent feeds = shadowOf(second).getNextStartedActivity();
        assertStarts(MainFeedsActivity.class, feeds);
        assertTrue(second.isFinishing());
        assertNotNull(bootstrapAlarm());
        MainFeedsActivity home = Robolectric.buildActivity(MainFeedsActivity.class, feeds).setup().get();
        // The baby name typed into the wizard shows in the feeds title bar as "Feeds - Mia".
        TextView babyName = (TextView) home.findViewById(R.id.main_feeds_baby_bar).findViewById(R.id.title_bar_baby_header_material_title);
        assertTrue(babyName.isShown());
        assertEquals("Feeds - Mia", babyName.getText().toString());
    }

    @Test
    public void laterStartsOpenTheFavouriteScreenWhichIsFeedsOnceTheTrialIsOver() {
        secondStart();
        // With the favourite set to diapers, a later start opens the excretions screen.
        registry.setFavoriteScreenType(FavoriteScreenType.DIAPERS);
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(start.findViewById(R.bootstrap.bootstrap_rotating_bottle));
        assertStarts(MainExcretionsActivity.class, shadowOf(start).getNextStartedActivity());

        // Backdates the install time by 21 days: 21 * 24 * 60 * 60000 = 1,814,400,000 ms before
        // now. After that the next start opens feeds and the stored favourite is reset to
        // FEEDINGS.
        context.getSharedPreferences("au.com.veltelor.android.babyfeeding.client.android.PreferenceFile", 0).edit()
                .putLong("INSTALLED_TIME_IN_MILLISECONDS_FROM_EPOCH", System.currentTimeMillis() - 21L * 24 * 60 * MINUTE).commit();
        start = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertStarts(MainFeedsActivity.class, shadowOf(start).getNextStartedActivity());
        assertEquals(FavoriteScreenType.FEEDINGS, registry.getFavoriteScreenType());
    }

    @Test
    public void reportsAsTheStartScreenIsAMainScreenWithTheMenuKeyAndTheDrawer() {
        secondStart();
        registry.setFavoriteScreenType(FavoriteScreenType.REPORTS);
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertStarts(MainReportsActivity.class, opened);
        MainReportsActivity reports = Robolectric.buildActivity(MainReportsActivity.class, opened).setup().get();
        assertTrue(reports.findViewById(R.reports.tableSummaryButton).isShown());
        assertTrue(reports.findViewById(R.id.main_reports_baby_bar).isShown());

        // onKeyUp returns true when the menu key is handled, and it leaves the main menu dialog as
        // the latest dialog.
        assertTrue(reports.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        ShadowDialog.getLatestDialog().findViewById(R.dialog_main_menu.settings).performClick();
        assertStarts(SettingsGeneralActivity.class, shadowOf(reports).getNextStartedActivity());
        ListView drawer = (ListView) reports.findViewById(R.id.left_drawer);
        // Drawer position 2 is the feeds entry, so the reports screen starts MainFeedsActivity.
        drawer.performItemClick(null, 2, 2);
        assertStarts(MainFeedsActivity.class, shadowOf(reports).getNextStartedActivity());
    }

    @Test
    public void theBootstrapAlarmReArmsRemindersAndStickies() throws Exception {
        secondStart();
        // Seeds a finished left feed that ran from 50 to 40 minutes ago and a sleep still in
        // progress, so there is a reminder and a sticky notification to restore.
        new FeedingServiceImpl(context).add(FeedingType.LEFT, new Date(System.currentTimeMillis() - 50 * MINUTE), new Date(System.currentTimeMillis() - 40 * MINUTE));
        new SleepingsRegistry(context).startSleep();
        AppThreads.await();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm bootstrap = bootstrapAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, bootstrap.type);
        // The bootstrap alarm is an RTC_WAKEUP alarm about 10 seconds ahead; the 2000 ms tolerance
        // absorbs the time spent building the activity.
        assertEquals(System.currentTimeMillis() + 10000, bootstrap.triggerAtTime, 2000);

        // Alarms and notifications are gone, as after the process was killed.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Application.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
        }
        NotificationManager notifications = (NotificationManager) context.getSystemService(Application.NOTIFICATION_SERVICE);
        notifications.cancelAll();

        // Sending the PendingIntent delivers the broadcast. Idling the main looper lets the
        // receiver run and start its service.
        bootstrap.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        // Drains started services until it reaches BootstrapService, skipping any others started
        // on the way; the loop body is empty because the condition does the work.
        while (!BootstrapService.class.getName().equals((service = shadowOf(context).getNextStartedService()).getComponent().getClassName())) {
        }
        // The service is built and handleIntent is called on this thread, so its work is done
        // before the assertions below.
        Robolectric.buildIntentService(BootstrapService.class, service).create().handleIntent();

        boolean feedReminder = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // OR-accumulates over every armed alarm, because the reminder may sit anywhere in the
            // list.
            feedReminder |= StartFeedAlarmBroadcastReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(feedReminder);
        // The in-progress sleep is shown again as a notification with the title "Sleep in
        // progress", read from the notification's title extra.
        assertEquals("Sleep in progress", shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence("android.title").toString());
        assertNotNull(notifications.getNotificationChannel("REMINDERS"));
    }

    @Test
    public void theMenuKeyAndTheDrawerOpenEachMainScreen() {
        secondStart();
        MainFeedsActivity home = Robolectric.buildActivity(MainFeedsActivity.class).setup().get();
        // LinkedHashMap keeps insertion order, so the menu options are tried in a fixed order and
        // a failure names the same entry each run.
        Map<Integer, Class<?>> menu = new LinkedHashMap<>();
        menu.put(R.dialog_main_menu.feeds, MainFeedsActivity.class);
        menu.put(R.dialog_main_menu.sleepings, MainSleeepingsActivity.class);
        menu.put(R.dialog_main_menu.excretions, MainExcretionsActivity.class);
        menu.put(R.dialog_main_menu.pumpings, MainPumpingsActivity.class);
        menu.put(R.dialog_main_menu.today, MainTodayActivity.class);
        menu.put(R.dialog_main_menu.growth, ListGrowthRecordsActivity.class);
        menu.put(R.dialog_main_menu.reports, MainReportsActivity.class);
        menu.put(R.dialog_main_menu.notifications, SettingsNotificaitonsActivity.class);
        menu.put(R.dialog_main_menu.themes, SettingsThemesActivity.class);
        menu.put(R.dialog_main_menu.settings, SettingsGeneralActivity.class);
        menu.put(R.dialog_main_menu.data, DataManagementActivity.class);
        menu.put(R.dialog_main_menu.sync, SyncManagementActivity.class);
        for (Map.Entry<Integer, Class<?>> option : menu.entrySet()) {
            // The menu is reopened for each option because clicking an option dismisses the
            // dialog.
            assertTrue(home.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof MainMenuDialog);
            dialog.findViewById(option.getKey()).performClick();
            assertFalse(dialog.isShowing());
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertStarts(option.getValue(), opened);
            // resolveActivity returns null for an activity the package does not declare, so this
            // checks that each target can really be launched.
            assertNotNull(context.getPackageManager().resolveActivity(opened, 0));
        }

        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // Row 0 is skipped. Clicking row 2, the current screen, starts nothing, and every other
        // row must start an activity that resolves.
        for (int row = 1; row < drawer.getCount(); row++) {
            drawer.performItemClick(null, row, row);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertTrue(opened != null || row == 2); // row 2 is Feeds, this screen
            assertTrue(opened == null || context.getPackageManager().resolveActivity(opened, 0) != null);
        }
    }

    @Test
    public void lostDataWithAnAutoBackupIsOfferedForRestoreOnce() throws Exception {
        // The backup file lives on external storage, so storage is reported as mounted before the
        // file is created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        secondStart();
        File backup = new AutoSaveService(context).getBackupFile();
        backup.getParentFile().mkdirs();
        assertTrue(backup.createNewFile());
        // An empty backup file is enough; the offer depends on the file existing and on this
        // prompt flag.
        registry.setPromptableToRestoreFromAutosave(true);

        MainFeedsActivity home = Robolectric.buildActivity(MainFeedsActivity.class).setup().get();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof RestoreRecommendedDialog);
        // The flag is cleared as soon as the offer is shown, so a later start does not offer the
        // restore again.
        assertFalse(registry.isPromptableToRestoreFromAutosave());
        offer.findViewById(R.restore_recommended_dialog.yes_button).performClick();
        Intent restore = shadowOf(home).getNextStartedActivity();
        assertStarts(ImportBackupFileActivity.class, restore);
        // The backup File is passed as a serializable extra, so the import screen opens with it
        // already chosen.
        assertEquals(backup, restore.getSerializableExtra("au.com.melridex.android.babyfeeding.client.android.pre_selected_backup_file"));
    }

    @Test
    public void aSecondBabyIsForTheFullEditionWhereItCanBeAddedAndDeleted() {
        secondStart();
        ActivityController<EditActivity> profile = Robolectric.buildActivity(EditActivity.class).setup();
        // The add-baby row's clickable part is its nested title text view, which is why the click
        // goes through it.
        profile.get().findViewById(R.id.edit_baby_add_baby).findViewById(R.id.flattened_row_title_text).performClick();
        Dialog notForLite = ShadowDialog.getLatestDialog();
        assertTrue(notForLite instanceof AddSecondBabyNotForLiteDialog);
        // In this edition, adding a second baby shows a dialog whose button opens the store
        // listing instead of adding one.
        notForLite.findViewById(R.dialog_synchronization_not_for_lite.find_pro_button).performClick();
        assertEquals("market://details?id=au.com.veltelor.android.babyfeeding.client.android.pro", shadowOf(profile.get()).getNextStartedActivity().getDataString());
        assertFalse(new SelectedBabyRegistry(context).hasSecondaryBaby());

        // With the backdoor registered, the same row adds a second baby; the primary is renamed
        // first so the switch button can be checked by name.
        registry.registerBackdoor();
        BabyRegistryImpl babies = new BabyRegistryImpl(context);
        babies.update(null, "Ava", babies.getPrimary().getBabyDateOfBirth(), babies.getPrimary().getGender());
        profile.get().findViewById(R.id.edit_baby_add_baby).findViewById(R.id.flattened_row_title_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After adding, the new baby becomes the current one, so the form's name field is empty
        // and the switch button names the primary.
        assertTrue(new SelectedBabyRegistry(context).isCurrentBabyNotPrimary());
        EditActivity second = profile.get();
        assertEquals("", ((FlattendEditText) second.findViewById(R.id.edit_baby_name)).getText());
        assertEquals("Switch to Ava", ((Button) second.findViewById(R.id.edit_baby_switch_baby).findViewById(R.id.flattened_row_title_text)).getText().toString());

        second.findViewById(R.id.edit_baby_delete_baby).findViewById(R.id.flattened_row_title_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the second baby leaves only the primary, still named Ava.
        assertFalse(new SelectedBabyRegistry(context).hasSecondaryBaby());
        assertEquals("Ava", new BabyRegistryImpl(context).getPrimary().getName());
    }
}
