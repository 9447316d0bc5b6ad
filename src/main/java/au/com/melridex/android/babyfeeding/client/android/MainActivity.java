/*
 * Routes the app at launch. On first run, or when a loading screen is flagged, it shows the
 * bootstrap layout with a spinning bottle while the database is initialized on a background
 * thread, then opens either the welcome wizard or the normal start. The normal start,
 * doMandatoryWork, arms a wake-up alarm and bootstraps services once per process, forces the start
 * screen to feedings for unpaid users, opens the chosen screen and finishes itself. onCreate must
 * run first, because it creates the registry and sets the layout whose bottle view the first-time
 * work animates.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivity;
import au.com.melridex.android.babyfeeding.client.android.favorites.FavoriteScreenType;
import au.com.melridex.android.babyfeeding.client.android.generalnotes.MainGeneralNotesActivity;
import au.com.melridex.android.babyfeeding.client.android.growths.ListGrowthRecordsActivity;
import au.com.melridex.android.babyfeeding.client.android.medicines.MainMedicinesActivity;
import au.com.melridex.android.babyfeeding.client.android.pumpings.MainPumpingsActivity;
import au.com.melridex.android.babyfeeding.client.android.receivers.BootstrapBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.reports.MainReportsActivity;
import au.com.melridex.android.babyfeeding.client.android.sleepings.MainSleeepingsActivity;
import au.com.melridex.android.babyfeeding.client.android.timeline.MainTimelineActivity;
import au.com.melridex.android.babyfeeding.client.android.today.MainTodayActivity;
import au.com.melridex.android.babyfeeding.client.android.utils.StatusBarStyler;
import au.com.melridex.android.babyfeeding.client.android.wizard.WizardStartActivity;
import au.com.melridex.android.babyfeeding.temperature.MainTemperatureActivity;
import au.com.melridex.android.babyfeeding.utilities.AlarmManagerWrapper;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseInitializer;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.ProInstalledRegistry;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class MainActivity extends AbstractNonFragmentApplicationActivity {

    /**
     * Floor in milliseconds for how long the bootstrap screen stays up. If database setup took
     * less, the thread sleeps the full 2000 ms rather than only the remainder, so a 500 ms setup
     * keeps the screen up for about 2500 ms.
     */
    public static final int MIN_TIME_TO_SLEEP = 2000;

    /**
     * Static, so it survives across instances of this activity and resets only when the process is
     * recreated; this limits startServices to one run per process.
     */
    private static boolean servicesStartedOnBootup = false;
    private ApplicationPropertiesRegistryImpl registry;
    /**
     * Alarm delay in milliseconds.
     */
    private final static int TEN_SECONDS = 10000;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registry = new ApplicationPropertiesRegistryImpl(this);
        
        // The bootstrap layout is set only when one of the background paths in onResume will run,
        // since doFirstTimeWork looks up its bottle view.
        if (registry.isWelcomeScreenNotCompleted() || registry.isLoadingScreenRequired()) {
        	StatusBarStyler.styleWithClueTheme(this);
            setContentView(R.layout.bootstrap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both first-run branches do the slow database work off the UI thread and return early, so
        // the direct doMandatoryWork call below runs only when neither flag is set.
        if (registry.isWelcomeScreenNotCompleted()) {
            new Thread() {
                @Override
                public void run() {
                    doFirstTimeWork();
                    startWelcomeScreen();
                }
            }.start();
            return;
        } else if (registry.isLoadingScreenRequired()) {
            new Thread() {
                @Override
                public void run() {
                    doFirstTimeWork();
                    // doMandatoryWork starts activities and finishes this one, so it is posted
                    // back to the UI thread once initialization is done.
                    runOnUiThread(new Runnable() {
						@Override
						public void run() {
							doMandatoryWork();
						}
                    });
                }
            }.start();
            return;
        }
        
        doMandatoryWork();
    }

    private void doFirstTimeWork() {
        // Looked up on the calling thread but changed only inside runOnUiThread, because views
        // must be changed on the UI thread.
        final ImageView loadingBottleView = (ImageView) findViewById(R.bootstrap.bootstrap_rotating_bottle);

        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    Animation spinningAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bootstrap_spinning);
                    loadingBottleView.clearAnimation();
                    loadingBottleView.startAnimation(spinningAnimation);
                }
            });

            // Returns how long initialization took, which is compared against MIN_TIME_TO_SLEEP
            // below.
            long duration = DatabaseInitializer.initialize(this);

            if (duration < MIN_TIME_TO_SLEEP) {
                try {
                    Thread.sleep(MIN_TIME_TO_SLEEP);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // Runs whether initialization succeeds or throws, so the spinner is hidden and stopped
            // in either case.
            runOnUiThread(new Runnable() {
                public void run() {
                    loadingBottleView.setImageResource(R.drawable.bootstrap_rotating_bottle_invisible);
                    loadingBottleView.clearAnimation();
                }
            });
        }
    }

    private void startWelcomeScreen() {
    	ProInstalledRegistry.reset(this);
        startActivity(new Intent(this, WizardStartActivity.class));
        finish();
    }

    private void doMandatoryWork() {
    	ProInstalledRegistry.reset(this);
        if (!servicesStartedOnBootup) {
            startServices();
        }

        FavoriteScreenType favoriteScreenType = registry.getFavoriteScreenType();
        
        // Only paid users may choose a start screen other than feedings
        if (!registry.isPaidFor()) {
        	// Writes FEEDINGS back so the stored choice matches the screen that is opened.
        	registry.setFavoriteScreenType(FavoriteScreenType.FEEDINGS);
        	favoriteScreenType = FavoriteScreenType.FEEDINGS;
        }
        
        switch (favoriteScreenType) {
            case FEEDINGS:
                startActivity(new Intent(this, MainFeedsActivity.class));
                break;
            case DIAPERS:
            	startActivity(new Intent(this, MainExcretionsActivity.class));
            	break;
            case SLEEPS:
            	startActivity(new Intent(this, MainSleeepingsActivity.class));
            	break;
            case PUMPINGS:
            	startActivity(new Intent(this, MainPumpingsActivity.class));
            	break;
            case REPORTS:
            	startActivity(new Intent(this, MainReportsActivity.class));
            	break;
            case TEMPERATURE: 
            	startActivity(new Intent(this, MainTemperatureActivity.class));
            	break;
            case GROWTH: 
            	startActivity(new Intent(this, ListGrowthRecordsActivity.class));
            	break;
            case TODAY: 
            	startActivity(new Intent(this, MainTodayActivity.class));
            	break;
            case MEDICINES:
            	startActivity(new Intent(this, MainMedicinesActivity.class));
            	break;
            case TIMELINE:
            	startActivity(new Intent(this, MainTimelineActivity.class));
            	break;
            case GENERAL_NOTES:
            	startActivity(new Intent(this, MainGeneralNotesActivity.class));
            	break;
            // Any enum value without its own case falls back to feedings.
            default:
            	startActivity(new Intent(this, MainFeedsActivity.class));
            	break;
        }

        // Removes this dispatcher from the back stack, so pressing Back on the opened screen does
        // not return here and repeat the dispatch.
        finish();
    }

    private void startServices() {
        // Cancels the earlier alarm before arming a new one ten seconds ahead, then bootstraps
        // services directly. The caller sets the flag afterwards so later launches in this process
        // skip all of this.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        clearTrigger(alarmManager);
        Intent triggerIntent = BootstrapBroadcastReceiver.createTriggerIntent(this);
        // RTC_WAKEUP fires on wall-clock time ten seconds from now, waking the device if needed.
        AlarmManagerWrapper.set(alarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TEN_SECONDS, createBroadcastIntent(triggerIntent));
        new ServiceBootstrapper(this).bootstrap();
        servicesStartedOnBootup = true;
    }

    private PendingIntent createBroadcastIntent(Intent triggerIntent) {
        // FLAG_CANCEL_CURRENT discards any existing matching PendingIntent so the new intent and
        // its extras are used; FLAG_IMMUTABLE stops holders of the PendingIntent from altering it.
        // clearTrigger uses the same fixed request code.
        return PendingIntent.getBroadcast(this, 52882, triggerIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void clearTrigger(AlarmManager alarmManager) {
        Intent clearIntent = BootstrapBroadcastReceiver.createClearIntent(this);
        // AlarmManager.cancel removes alarms whose PendingIntent matches this one by request code
        // and intent filter equality.
        alarmManager.cancel(createBroadcastIntent(clearIntent));
    }
}
