/*
 * Builds the app's main menu as a title-less dialog whose buttons each close the menu and open one
 * screen of the app. The constructor loads the layout, applies the skin, and then hands the button
 * wiring to a shared timing executor as one named Timeable. It also marks the user's favourite
 * screen. A background thread checks whether the latest feed or sleep is still running and, if so,
 * posts a swap of that button's icon back onto the UI thread. The host activity is kept because
 * every listener starts its next screen through it.
 */
package au.com.melridex.android.babyfeeding.client.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import au.com.melridex.android.babyfeeding.client.android.MainFeedsActivity;
import au.com.melridex.android.babyfeeding.client.android.SettingsGeneralActivity;
import au.com.melridex.android.babyfeeding.client.android.SettingsNotificaitonsActivity;
import au.com.melridex.android.babyfeeding.client.android.SettingsThemesActivity;
import au.com.melridex.android.babyfeeding.client.android.datasharing.DataManagementActivity;
import au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivity;
import au.com.melridex.android.babyfeeding.client.android.growths.ListGrowthRecordsActivity;
import au.com.melridex.android.babyfeeding.client.android.pumpings.MainPumpingsActivity;
import au.com.melridex.android.babyfeeding.client.android.reports.MainReportsActivity;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.client.android.sleepings.MainSleeepingsActivity;
import au.com.melridex.android.babyfeeding.client.android.sync.SyncManagementActivity;
import au.com.melridex.android.babyfeeding.client.android.today.MainTodayActivity;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.performance.Timeable;
import au.com.melridex.android.babyfeeding.utilities.performance.TimingsExecutor;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class MainMenuDialog extends Dialog {

    /**
     * Host activity, used to start the target screens and to post icon changes from the background
     * thread back to the UI thread.
     */
    private final Activity activity;
    private FeedingService feedingService;
    private SleepingsRegistry sleepingsRegistry;
    private ApplicationPropertiesRegistry registry;

    /**
     * Static, so every menu instance reports its set-up work through the same executor.
     */
    private static final TimingsExecutor TIMINGS_EXECUTOR = new TimingsExecutor();

    public MainMenuDialog(final Activity context) {
        super(context);
        // Android requires window features to be requested before setContentView, and findViewById
        // only finds the menu's views once the layout is set, so these two lines must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_main_menu);
        this.activity = context;
        this.feedingService = new FeedingServiceImpl(context);
        this.sleepingsRegistry = new SleepingsRegistry(context);
        this.registry = new ApplicationPropertiesRegistryImpl(context);

        // The configurator is given both the activity and this dialog, and it is applied before
        // any button is wired.
        SkinConfigurator configurator = new SkinConfigurator(activity, this);
        configurator.configure();

        // The four set-up steps are wrapped in one Timeable so the executor can treat them as a
        // single unit under the name below.
        TIMINGS_EXECUTOR.execute(new Timeable() {
            @Override
            public void execute() {
                initializePromotionsButton();
                initializeCloseButton();
                initializeMenuOptions();
                // This only starts a thread and returns; the icon change, if any, happens later on
                // the UI thread.
                intiailizeInProgressButtons();
            }

            @Override
            public String getName() {
                return MainMenuDialog.class.getSimpleName();
            }
        });


        // This runs outside the timed block, so its work is not part of the MainMenuDialog unit.
        initializeFavorite();
    }

    /**
     * Shows the marker view for the favourite screen saved in the registry; every marker keeps the
     * visibility the layout gives it unless its case matches.
     */
    private void initializeFavorite() {
        // Any screen type without a case falls through the switch, so no marker is shown for it.
        switch (registry.getFavoriteScreenType()) {
            case FEEDINGS:
                View feedsLayout = findViewById(R.dialog_main_menu.feedsFavorite);
                feedsLayout.setVisibility(View.VISIBLE);
                break;

            case TODAY:
                View todayLayout = findViewById(R.dialog_main_menu.todayFavorite);
                todayLayout.setVisibility(View.VISIBLE);
                break;

            case PUMPINGS:
                View pumpingsLayout = findViewById(R.dialog_main_menu.pumpingsFavorite);
                pumpingsLayout.setVisibility(View.VISIBLE);
                break;

            case SLEEPS:
                View sleepsLayout = findViewById(R.dialog_main_menu.sleepsFavorite);
                sleepsLayout.setVisibility(View.VISIBLE);
                break;

            case GROWTH:
                View growthLayout = findViewById(R.dialog_main_menu.growthFavorite);
                growthLayout.setVisibility(View.VISIBLE);
                break;

            case DIAPERS:
                View excretionsLayout = findViewById(R.dialog_main_menu.excretionsFavorite);
                excretionsLayout.setVisibility(View.VISIBLE);
                break;

            case REPORTS:
                View reportsLayout = findViewById(R.dialog_main_menu.reportsFavorite);
                reportsLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Unlike the other menu buttons, this one leaves the menu open while the market page is
     * launched over it.
     */
    private void initializePromotionsButton() {
        View promotionsButton = findViewById(R.dialog_main_menu.promotions);
        promotionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with only a URI lets Android pick whichever installed app handles
                // that URI.
                Intent loadAllVelteLor = new Intent(Intent.ACTION_VIEW);
                loadAllVelteLor.setData(registry.getVelteLorMarketUri());
                activity.startActivity(loadAllVelteLor);
            }
        });
    }

    /**
     * Data access runs on a worker thread, but any change to a view is posted back through
     * runOnUiThread because Android widgets may only be touched on the UI thread.
     */
    private void intiailizeInProgressButtons() {
        new Thread() {
            @Override
            public void run() {
                // A null result, for example when no feed has been saved yet, leaves the default
                // feeds icon in place.
                FeedingHistory latestFeed = feedingService.getLatest();
                if (latestFeed != null && latestFeed.isInProgress()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageButton button = (ImageButton) findViewById(R.dialog_main_menu.feeds);
                            // The icon comes from the current skin, so the in-progress image
                            // matches the chosen theme.
                            button.setImageResource(registry.skin().f().drawableMainmenuFeedsInProgressIcon());
                        }
                    });
                }

                // This check is independent of the feed check, so both icons can be switched in
                // one pass.
                Sleeping latest = sleepingsRegistry.getLatest();
                if (latest != null && latest.isInProgress()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageButton button = (ImageButton) findViewById(R.dialog_main_menu.sleepings);
                            button.setImageResource(registry.skin().f().drawableMainmenuSleepingsInProgressIcon());
                        }
                    });
                }
            }
        }.start();

    }

    /**
     * Wires every navigation button in the menu layout; each handler dismisses the menu before
     * starting its screen, so the menu is not left open behind the new activity.
     */
    private void initializeMenuOptions() {
        ImageButton themes = (ImageButton) findViewById(R.dialog_main_menu.themes);
        themes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss happens before startActivity, so the menu is already gone when the
                // new screen opens.
                MainMenuDialog.this.dismiss();
                activity.startActivity(new Intent(activity, SettingsThemesActivity.class));
            }
        });

        ImageButton settings = (ImageButton) findViewById(R.dialog_main_menu.settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuDialog.this.dismiss();
                activity.startActivity(new Intent(activity, SettingsGeneralActivity.class));
            }
        });

        // These helpers follow the same dismiss-then-start pattern for one screen each; their
        // order of calls has no effect because each touches only its own button.
        initializeExcretions();

        initializePumpings();

        initializeReports();

        initializeGrowths();

        initializeToday();


        // The feeds button wired here is the same view whose icon the background thread may later
        // replace; the listener is unaffected by that change.
        ImageButton feedings = (ImageButton) findViewById(R.dialog_main_menu.feeds);
        feedings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuDialog.this.dismiss();
                activity.startActivity(new Intent(activity, MainFeedsActivity.class));
            }
        });

        initializeSleeps();

        ImageButton notifications = (ImageButton) findViewById(R.dialog_main_menu.notifications);
        notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuDialog.this.dismiss();
                activity.startActivity(new Intent(activity, SettingsNotificaitonsActivity.class));
            }
        });

        ImageButton data = (ImageButton) findViewById(R.dialog_main_menu.data);
        data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuDialog.this.dismiss();
                activity.startActivity(new Intent(activity, DataManagementActivity.class));
            }
        });

        ImageButton sync = (ImageButton) findViewById(R.dialog_main_menu.sync);
        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuDialog.this.dismiss();
                activity.startActivity(new Intent(activity, SyncManagementActivity.class));
            }
        });

        // The click handling for this button lives in FacebookPageLoadingListener, which receives
        // both the activity and this dialog.
        View facebookButton = findViewById(R.dialog_main_menu.facebookButton);
        facebookButton.setOnClickListener(new FacebookPageLoadingListener(activity, MainMenuDialog.this));
    }

    /**
     * Opens the today summary screen through the host activity after closing the menu.
     */
    private void initializeToday() {
        ImageButton today = (ImageButton) findViewById(R.dialog_main_menu.today);
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuDialog.this.dismiss();
                activity.startActivity(new Intent(activity, MainTodayActivity.class));
            }
        });
    }

    /**
     * Opens the excretions screen after closing the menu.
     */
    private void initializeExcretions() {
        ImageButton excretions = (ImageButton) findViewById(R.dialog_main_menu.excretions);
        excretions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuDialog.this.dismiss();
                activity.startActivity(new Intent(activity, MainExcretionsActivity.class));
            }
        });
    }

    /**
     * Opens the pumpings screen after closing the menu.
     */
    private void initializePumpings() {
        ImageButton pumpings = (ImageButton) findViewById(R.dialog_main_menu.pumpings);
        pumpings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuDialog.this.dismiss();
                activity.startActivity(new Intent(activity, MainPumpingsActivity.class));
            }
        });
    }

    /**
     * Opens the reports screen after closing the menu.
     */
    private void initializeReports() {
        ImageButton reports = (ImageButton) findViewById(R.dialog_main_menu.reports);
        reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuDialog.this.dismiss();
                activity.startActivity(new Intent(activity, MainReportsActivity.class));
            }
        });
    }

    /**
     * Opens the growth records list rather than a main growth screen, after closing the menu.
     */
    private void initializeGrowths() {
        ImageButton growth = (ImageButton) findViewById(R.dialog_main_menu.growth);
        growth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuDialog.this.dismiss();
                activity.startActivity(new Intent(activity, ListGrowthRecordsActivity.class));
            }
        });
    }

    /**
     * The sleepings button wired here is also the one whose icon the background thread may switch
     * to the in-progress image.
     */
    private void initializeSleeps() {
        ImageButton sleepings = (ImageButton) findViewById(R.dialog_main_menu.sleepings);
        sleepings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuDialog.this.dismiss();
                activity.startActivity(new Intent(activity, MainSleeepingsActivity.class));
            }
        });
    }

    /**
     * The close button only dismisses the menu and starts no screen.
     */
    private void initializeCloseButton() {
        Button button = (Button) findViewById(R.dialog_main_menu.closeButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainMenuDialog.this.dismiss();
            }
        });
    }


}
