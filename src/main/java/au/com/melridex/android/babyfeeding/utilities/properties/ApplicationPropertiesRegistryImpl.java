/*
 * Stores the app's settings and one-time flags in one private SharedPreferences file, each under a
 * string key. Enum settings are written by constant name and read back with a default for when
 * nothing is stored. Keys for the sync passphrase, sync birthday confirmation, feed button layout,
 * skin and due date get the selected baby's identifier appended, so each baby keeps its own copy.
 * Pumping, medication and growth weight units are not stored; they are derived from the bottle or
 * solids unit. Whether paid features and the stored skin apply is decided from the package name, a
 * persisted flag, a pro-installed check, the install time and a license repository.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.client.android.favorites.FavoriteScreenType;
import au.com.melridex.android.babyfeeding.client.android.growths.GrowthChartStandardType;
import au.com.melridex.android.babyfeeding.client.android.reports.GraphType;
import au.com.melridex.android.babyfeeding.client.android.reports.ReportType;
import au.com.melridex.android.babyfeeding.client.android.skins.ApplicationSkin;
import au.com.melridex.android.babyfeeding.client.android.wizard.WizardActivityUtils;
import au.com.melridex.android.babyfeeding.growth.GrowthLengthUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthWeightUnitType;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.medicines.MedicationMeasurementType;
import au.com.melridex.android.babyfeeding.pumping.PumpingMeasurementType;
import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;
import au.com.melridex.android.babyfeeding.temperature.TemperatureUnitType;
import au.com.melridex.android.babyfeeding.today.TodayOrdering;

/**
 * The context field used throughout is not declared here; it comes from the superclass, which
 * receives it in the constructor. The private string constants below are the keys actually written
 * to storage, so changing a string's value makes any existing stored value unreadable and the
 * default is returned instead.
 */
public class ApplicationPropertiesRegistryImpl extends AbstractPropertiesRegistry implements ApplicationPropertiesRegistry {

	
	/**
	 * Time units in milliseconds, built up so that DAYS_TO_EXPIRY can be compared directly with
	 * differences of System.currentTimeMillis().
	 */
	private static final long ONE_SECOND = 1000;
	private static final long ONE_MINUTE = 60 * ONE_SECOND;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * 20 days in milliseconds: 20 * 24 * 60 * 60 * 1000 = 1,728,000,000, the window after install
     * during which isPaidFor still consults the license repository.
     */
    private static final long DAYS_TO_EXPIRY = 20 * ONE_DAY;
	    
	private static final String IMPORTED_FROM_LITE = "IMPORTED_FROM_LITE";
	private static final String NOT_YET_UPGRADED_LITE_FOR_IMPORT = "NOT_YET_UPGRADED_LITE_FOR_IMPORT";
	private static final String LATEST_IMPORTANT_NOTICE_IS_NEW = "LATEST_IMPORTANT_NOTICE_IS_NEW";
		
	private static final String LAST_AUTO_BACKUP_TIME = "LAST_AUTO_BACKUP_TIME";
	private static final String PROMPTABLE_TO_RESTORE_FROM_AUTOSAVE = "PROMPTABLE_TO_RESTORE_FROM_AUTOSAVE";
	
	private static final String COUNTS_FROM_END_OF_LAST_FEED = "COUNTS_FROM_END_OF_LAST_FEED";
	private static final String COUNTS_FROM_START_OF_LAST_FEEDING_SESSION = "COUNTS_FROM_START_OF_LAST_FEEDING_SESSION";
	
	private static final String INCLUDE_TODAY_IN_AVERAGES_COUNT = "INCLUDE_TODAY_IN_AVERAGES_COUNT";
	
	private static final String INCLUDE_BOTTLE_PUMP_FEEDS_IN_PUMPING_DETAILED_REPORT = "INCLUDE_BOTTLE_PUMP_FEEDS_IN_PUMPING_DETAILED_REPORT";
	
	private static final String BACKDOOR_REGISTERED = "BACKDOOR_REGISTERED";
	
	private static final String INSTALLED_TIME_IN_MILLISECONDS_FROM_EPOCH = "INSTALLED_TIME_IN_MILLISECONDS_FROM_EPOCH";
	private static final String INSTALLATION_DIFFERENTIATOR = "INSTALLATION_DIFFERENTIATOR";
	private static final String FIRST_TIME_EVER = "FIRST_TIME_EVER";
	
	private static final String IS_OPENED_FEEDS_QUICK_CHARTS = "IS_OPENED_FEEDS_QUICK_CHARTS";
	private static final String IS_OPENED_EXCRETION_QUICK_CHARTS = "IS_OPENED_EXCRETION_QUICK_CHARTS";
	private static final String IS_OPENED_SLEEPING_QUICK_CHARTS = "IS_OPENED_SLEEPING_QUICK_CHARTS";
	private static final String IS_OPENED_PUMPING_QUICK_CHARTS = "IS_OPENED_PUMPING_QUICK_CHARTS";
	private static final String IS_OPENED_MEDICINE_QUICK_CHARTS = "IS_OPENED_MEDICINE_QUICK_CHARTS";
	private static final String TEMPERATURE_SELECTED_UNIT_TYPE = "TEMPERATURE_SELECTED_UNIT_TYPE";
	
	private static final String IS_SHOW_QUICK_SUMMARY_ON_MAIN_SCREENS = "IS_SHOW_QUICK_SUMMARY_ON_MAIN_SCREENS";
	
	private static final String ACCEPTABLE_FEEDING_SESSION_INTERVAL = "acceptableFeedingSessionInterval";
	private static final String BOTTLE_MEASUREMENT_TYPE = "bottleMeasurementType"; 
	private static final String WEIGHT_MEASUREMENT_TYPE = "WEIGHT_MEASUREMENT_TYPE";
	private static final String GRAPH_TYPE = "GRAPH_TYPE";
	private static final String DEFAULT_REPORT_TYPE = "DEFAULT_REPORT_TYPE";
	/**
	 * The stored key text differs from the constant name; the key is also a prefix, with the
	 * current baby's identifier appended by getBabySpecificKeyFor.
	 */
	private static final String SYNCHRONIZATION_PASSPHRASE = "getSynchronizationPassphrase";
	private static final String FAVORITE_SCREEN_TYPE = "FAVORITE_SCREEN_TYPE";
	private static final String FEED_BUTTON_LAYOUT_CONFIGURATION_TYPE = "FEED_BUTTON_LAYOUT_CONFIGURATION_TYPE";
	private static final String MAX_RECORDS_ON_HOME_SCREEN = "MAX_RECORDS_ON_HOME_SCREEN";
	private static final String MENU_SHOW_SECOND_ROW = "MENU_SHOW_SECOND_ROW";
	private static final String SHOW_NEW_ON_MENU_SETTINGS_BUTTON = "SHOW_NEW_ON_MENU_SETTINGS_BUTTON_1";
	private static final String HAS_CLICKED_HELP_AND_SUPPORT_BUTTON = "HAS_CLICKED_HELP_AND_SUPPORT_BUTTON";
	
	/**
	 * The stored key is this string including its numeric suffix, so values held under any other
	 * spelling are not read.
	 */
	private static final String CHOSEN_PREFERRED_THEME = "chosenPreferredTheme_1";
	
	/**
	 * Qualified key text; like every key here, it must stay the same for saved values to be found.
	 */
	private static final String ROW_DAYS_AGO_FORMAT_TYPE = "ApplicationPropertiesRegistryImpl.GETROWDAYSAGOFORMATTYPE";
	private static final String GROWTH_LENGTH_UNIT_TYPE = "GrowthLengthUnitType";
	private static final String GROWTH_CHART_STANDARD_TYPE = "GrowthChartStandardType";
	
	private static final String SYNCHRONIZATION_BIRTHDATE = "SYNCHRONIZATION_BIRTHDATE";
	private static final String APPLICATION_SKIN = "applicationSkin";
	
	/**
	 * Consulted by isPaidFor only after the pro checks fail and the install is within
	 * DAYS_TO_EXPIRY.
	 */
	private LicenseRepository licenseRepository;
	/**
	 * Queried by isPro when neither the package name nor the persisted flag already marks the
	 * install as pro.
	 */
	private ProInstalledRegistry proInstalledRegistry;
	
	private static final String CLOCK_FORMAT_TYPE = "CLOCK_FORMAT_TYPE";
	/**
	 * The suffix is part of the stored key; isLoadingScreenRequired reads true for any install
	 * that has not written this exact key.
	 */
	private static final String IS_LOADING_SCREEN_REQUIRED = "IS_LOADING_SCREEN_REQUIRED_5";
	
	private static final String DUE_DATE_DAY = "DUE_DATE_DAY";
	private static final String DUE_DATE_MONTH = "DUE_DATE_MONTH";
	private static final String DUE_DATE_YEAR = "DUE_DATE_YEAR";
	private static final String TEETH_SHOW_LEGEND = "TEETH_SHOW_LEGEND";
	private static final String SHOW_SWITCH_BABY = "SHOW_SWITCH_BABY";
	/**
	 * Slot keys are this prefix plus the slot number, for example slot 3 becomes
	 * "MAIN_MENU_SLOT_3".
	 */
	private static final String MAIN_MENU_SLOT_PREFIX = "MAIN_MENU_SLOT_";
	
	private static final String SETUP_WIZARD_COMPLETED = "SETUP_WIZARD_COMPLETED";
	
	private static final String IS_ALARM_DISABLED_LOCALLY = "IS_ALARM_DISABLED_LOCALLY";
	
	/**
	 * Static, so the cached value is shared by every instance in the process; reads and writes of
	 * it lock on the class object.
	 */
	private static FavoriteScreenType cachedFavoriteScreenType;
	/**
	 * Static skin cache shared by every instance; it holds the skin for whichever baby was
	 * selected when it was filled, until clearCachedSkin or a save replaces it.
	 */
	private static ApplicationSkin cachedSkin;
	private static final String TODAY_ORDERING = "TODAY_ORDERING";
	/**
	 * Supplies the current baby identifier that baby-specific keys are suffixed with.
	 */
	private final SelectedBabyRegistry selectedBabyRegistry;

	/**
	 * A count of minutes, not milliseconds, because the feeding session interval is stored in
	 * minutes.
	 */
	private static final long FIFTEEN_MINUTES = (15L);
	
	private static final String TIMELINES_COMPACTED = "TIMELINES_COMPACTED";
	
	private static final String SHOW_STICKY_NOTIFICATION_DURING_FEEDINGS = "SHOW_STICKY_NOTIFICATION_DURING_FEEDINGS";
	private static final String SHOW_STICKY_NOTIFICATION_DURING_SLEEPINGS = "SHOW_STICKY_NOTIFICATION_DURING_SLEEPINGS";
	private static final String SHOW_STICKY_FEED_BABY_SHORTCUT_NOTIFICATION = "SHOW_STICKY_FEED_BABY_SHORTCUT_NOTIFICATION";
	private static final String SHOW_STICKY_NOTIFICATION_DURING_GENERAL_NOTES = "SHOW_STICKY_NOTIFICATION_DURING_GENERAL_NOTES";
	
	private static final String SHOW_STICKY_NOTIFICATION_DURING_PUMPINGS = "SHOW_STICKY_NOTIFICATION_DURING_PUMPINGS";
	private static final String FAB_TAPPED_COUNT = "FAB_TAPPED_COUNT";
	private static final String AUTO_SHOW_NAVIGATION_DRAWER_COUNT = "AUTO_SHOW_NAVIGATION_DRAWER_COUNT";
	private static final String SEND_SYNC_INSTRUCTIONS_HIGHLY_VISIBLE = "SEND_SYNC_INSTRUCTIONS_HIGHLY_VISIBLE";
	
	private static final String TIMELINES_ENABLED_BREAST = "TIMELINES_ENABLED_BREAST";
	private static final String TIMELINES_ENABLED_BOTTLE = "TIMELINES_ENABLED_BOTTLE";
	private static final String TIMELINES_ENABLED_SOLIDS = "TIMELINES_ENABLED_SOLIDS";

	private static final String TIMELINES_ENABLED_MEDICINE = "TIMELINES_ENABLED_MEDICINE";	
	private static final String TIMELINES_ENABLED_SLEEP = "TIMELINES_ENABLED_SLEEP";
	private static final String TIMELINES_ENABLED_PUMPINGS = "TIMELINES_ENABLED_PUMPINGS";
	private static final String TIMELINES_ENABLED_GENERAL_NOTES = "TIMELINES_ENABLED_GENERAL_NOTES";
	private static final String TIMELINES_ENABLED_EXCRETION = "TIMELINES_ENABLED_EXCRETION";
	
	private static final String BOTTLE_DEFAULT_TYPE = "BOTTLE_DEFAULT_TYPE";
	private static final String BOTTLE_DEFAULT_QUANTITY = "BOTTLE_DEFAULT_QUANTITY";
	private static final String SHOWN_LONG_PRESS_HINT_SLIDE_IN = "SHOWN_LONG_PRESS_HINT_SLIDE_IN_1";
	private static final String BOTTLE_DEFAULT_LIQUID_TYPE = "BOTTLE_DEFAULT_LIQUID_TYPE";

	private static final String AUTO_FULL_SCREEN_TIMER = "AUTO_FULL_SCREEN_TIMER";

	private static final String TODAY_SCREEN_SHOW_SUMMARY_ON_TOP = "isTodayScreenShowSummaryOnTop";
	
    /**
     * The three helpers are created from the same context and live as long as this registry.
     */
    public ApplicationPropertiesRegistryImpl(Context context) {
        super(context);
        licenseRepository = new LicenseRepository(context);
        proInstalledRegistry = new ProInstalledRegistry(context);
        this.selectedBabyRegistry = new SelectedBabyRegistry(context);
    }

    /**
     * Restores a small set of settings to their defaults; keys not named here, such as flags,
     * notification and timeline settings, keep their stored values.
     */
    public void reset() {
    	saveAcceptableFeedingSessionIntervalInMinutes(FIFTEEN_MINUTES);
    	saveBottleMeasurementType(BottleMeasurementType.IMPERIAL);
    	saveWeightUnitType(SolidsMeasurementType.IMPERIAL);
    	// saveSkin also writes the chosen-theme flag as true and sets the static skin cache to
    	// DARK for the current baby's key.
    	saveSkin(ApplicationSkin.DARK);
    	
    	// Must run after saveSkin, which sets the chosen-theme flag to true; in this order the
    	// flag ends as false, so a reset does not count as the user choosing a theme.
    	saveChosenPreferedTheme(false);
    	
    	saveGrowthLengthUnitType(GrowthLengthUnitType.INCH);
    }
    
    @Override
    public void markAsInstalled() {
    	// Overwrites any earlier install time, so each call restarts the DAYS_TO_EXPIRY window
    	// used by isPaidFor.
    	SharedPreferences.Editor editor = getPreferences().edit();
    	editor.putLong(INSTALLED_TIME_IN_MILLISECONDS_FROM_EPOCH, System.currentTimeMillis());
    	editor.commit();
    }

    @Override
    public long getTimeInstalled() {
    	// Returns 0 until markAsInstalled has run; isPaidFor then sees the whole epoch-to-now span
    	// as elapsed.
    	return getPreferences().getLong(INSTALLED_TIME_IN_MILLISECONDS_FROM_EPOCH, 0);
    }
    
    @Override
    public int getMaxNumberOfRecentItems() {
    	// Derived from the home-screen record setting rather than stored separately, so changing
    	// that setting changes this count.
    	return getMaxRecordsOnHomeScreen().getItems();
    }

    @Override
    public Long loadAcceptableFeedingSessionIntervalInMinutes() {
    	// Defaults to 15 minutes when the interval has never been saved.
    	return getPreferences().getLong(ACCEPTABLE_FEEDING_SESSION_INTERVAL, FIFTEEN_MINUTES);
    }
    
    @Override
    public Long loadAcceptableFeedingSessionIntervalInMillis() {
        // Converts the stored minutes to milliseconds, for example the default 15 becomes 15 * 60
        // * 1000 = 900,000.
        return this.loadAcceptableFeedingSessionIntervalInMinutes() * 60L * 1000L;
    }

    @Override
    public void saveAcceptableFeedingSessionIntervalInMinutes(Long intervalInMinutes) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(ACCEPTABLE_FEEDING_SESSION_INTERVAL, intervalInMinutes);
        editor.commit();
    }

    @Override
    public BottleMeasurementType loadBottleMeasurementType() {
    	// Enum valueOf throws IllegalArgumentException when the stored text matches no constant
    	// name, so renaming a constant breaks reads of previously stored values.
    	return BottleMeasurementType.valueOf(getPreferences().getString(BOTTLE_MEASUREMENT_TYPE, BottleMeasurementType.IMPERIAL.name()));
    }

	@Override
	public DefaultBottleQuantityConfig loadDefaultBottleQuantity() {
		SharedPreferences preferences = getPreferences();
		BottleQuantity bottleQuantity = null;
		
		// Type and quantity are stored as two separate keys and are only usable together.
		String typeStr = preferences.getString(BOTTLE_DEFAULT_TYPE, null);
		String quantityStr = preferences.getString(BOTTLE_DEFAULT_QUANTITY, null);
		boolean isSetExplicitly = true;
		
		// If either half is missing, both keys are removed so a half-written pair does not linger,
		// and the fallback below is used.
		if (typeStr == null || quantityStr == null) {
			clearDefaultBottleQuantity();
		}
		else {
			// valueOf throws if the stored type name is not a BottleMeasurementType constant.
			BottleMeasurementType type = BottleMeasurementType.valueOf(typeStr);
			switch (type) {
			case IMPERIAL:
				// Imperial quantities are kept as text, as written by getStorableQuantity, and
				// parsed back here.
				bottleQuantity = BottleQuantity.imperialValueOf(quantityStr);
				break;
			case METRIC:
				// Metric quantities are stored as text but parsed as an integer; non-numeric text
				// makes Integer.valueOf throw NumberFormatException.
				bottleQuantity = BottleQuantity.metricValueOf(Integer.valueOf(quantityStr));
				break;
			default:
				// Any other measurement type cannot be parsed, so the stored pair is removed and
				// the fallback applies.
				clearDefaultBottleQuantity();
				break;
			}
		}
		
		// Covers the missing-key case, the unknown-type case and any parse that returned null.
		if (bottleQuantity == null) {
			// The fallback follows the current bottle unit: METRIC gives a metric quantity of 5,
			// anything else an imperial "0.25".
			BottleMeasurementType bottleMeasurementType = loadBottleMeasurementType();
			switch (bottleMeasurementType) {
			case METRIC:
				bottleQuantity = BottleQuantity.metricValueOf(5);
				break;
			default:
				bottleQuantity = BottleQuantity.imperialValueOf("0.25");
				break;
			}
			// Lets callers tell a real saved default from this fallback.
			isSetExplicitly = false;
		}
		
		// Wrap the quantity with the flag that records whether it came from storage.
		return new DefaultBottleQuantityConfig(bottleQuantity, isSetExplicitly);
	}
	
	@Override
	public void setDefaultBottleQuantity(BottleQuantity bottleQuantity) {
		SharedPreferences.Editor editor = getPreferences().edit();
		// Stores the measurement type name alongside the quantity so loadDefaultBottleQuantity
		// knows which parser to use.
		editor.putString(BOTTLE_DEFAULT_TYPE, bottleQuantity.getBottleMeasurementType().name());
		editor.putString(BOTTLE_DEFAULT_QUANTITY, bottleQuantity.getStorableQuantity());
		editor.commit();
	}
	
	@Override
	public void setDefaultBottleLiquidType(BottleLiquidType type) {
		SharedPreferences.Editor editor = getPreferences().edit();
		// A null type removes the key, so getDefaultBottleLiquidType then reads null from storage.
		if (type == null) {
			editor.remove(BOTTLE_DEFAULT_LIQUID_TYPE);
		}
		else {
			editor.putString(BOTTLE_DEFAULT_LIQUID_TYPE, type.name());
		}
		editor.commit();
	}
	
	@Override
	public BottleLiquidType getDefaultBottleLiquidType() {
		SharedPreferences preferences = getPreferences();
		String stored = preferences.getString(BOTTLE_DEFAULT_LIQUID_TYPE, null);
		// Reads with a null default and hands the raw text, possibly null, to
		// BottleLiquidType.valueOfSafely instead of Enum.valueOf.
		BottleLiquidType type = BottleLiquidType.valueOfSafely(stored);
		return type;
	}
	
	@Override
	public void clearDefaultBottleQuantity() {
		// Removes both halves in one commit so they disappear together.
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.remove(BOTTLE_DEFAULT_TYPE);
		editor.remove(BOTTLE_DEFAULT_QUANTITY);
		editor.commit();
	}

    @Override
    public SolidsMeasurementType loadSOlidsMeasurementType() {
    	// Shares the WEIGHT_MEASUREMENT_TYPE key with saveWeightUnitType; the growth weight unit
    	// is derived from this value.
    	return SolidsMeasurementType.valueOf(getPreferences().getString(WEIGHT_MEASUREMENT_TYPE, SolidsMeasurementType.IMPERIAL.name()));
    }
    
    @Override
    public void saveWeightUnitType(SolidsMeasurementType measurementType) {
    	SharedPreferences.Editor editor = getPreferences().edit();
    	editor.putString(WEIGHT_MEASUREMENT_TYPE, measurementType.name());
		editor.commit();
    }

	@Override
	public PumpingMeasurementType loadPumpingMeasurementType() {
		// Not stored separately: pumping units follow the bottle unit, IMPERIAL mapping to
		// IMPERIAL and any other value to METRIC.
		BottleMeasurementType measurementType = loadBottleMeasurementType();
		switch (measurementType) {
		case IMPERIAL:
			return PumpingMeasurementType.IMPERIAL;
		default:
			return PumpingMeasurementType.METRIC;
		}
	}
	
	@Override
	public MedicationMeasurementType loadMedicationMeasurementType() {
		// Like the pumping unit, medication units mirror the bottle unit, IMPERIAL to IMPERIAL and
		// anything else to METRIC.
		BottleMeasurementType measurementType = loadBottleMeasurementType();
		switch (measurementType) {
		case IMPERIAL:
			return MedicationMeasurementType.IMPERIAL;
		default:
			return MedicationMeasurementType.METRIC;
		}
	}

	@Override
	public GrowthLengthUnitType loadGrowthLengthUnitType() {
		// Defaults to inches, matching what reset writes.
		return GrowthLengthUnitType.valueOf(getPreferences().getString(GROWTH_LENGTH_UNIT_TYPE, GrowthLengthUnitType.INCH.name()));
	}

	@Override
	public void saveGrowthLengthUnitType(GrowthLengthUnitType growthLengthUnitType) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(GROWTH_LENGTH_UNIT_TYPE, growthLengthUnitType.name());
		editor.commit();
	}

	@Override
	public String getSynchronizationPassphrase() {
		// Reads the passphrase for the currently selected baby, for example key
		// "getSynchronizationPassphrase" plus that baby's identifier.
		String synchronizationPassphraseKey = getBabySpecificKeyFor(SYNCHRONIZATION_PASSPHRASE);
		return getPreferences().getString(synchronizationPassphraseKey, null);
	}

    @Override
    public String getSynchronizationPassphraseFor(String babySelection) {
        // Same as the method above but for an explicitly given baby identifier; a null identifier
        // reads the unsuffixed key.
        String synchronizationPassphraseKey = getBabySpecificKeyFor(SYNCHRONIZATION_PASSPHRASE, babySelection);
        return getPreferences().getString(synchronizationPassphraseKey, null);
    }

	@Override
	public void setSynchronizationPassphrase(String synchronizationPassphrase) {
		SharedPreferences.Editor editor = getPreferences().edit();
		// Surrounding whitespace is trimmed before storing; a null value passed to putString
		// removes the key, so the getter then returns null.
		String value = synchronizationPassphrase == null ? null : synchronizationPassphrase.trim();
		editor.putString(getBabySpecificKeyFor(SYNCHRONIZATION_PASSPHRASE), value);
		editor.commit();
	}

	@Override
	public boolean confirmedSynchronizationBirthDay() {
		// Per baby; false until saveConfirmedSynchronizationBirthDay runs for that baby.
		return getPreferences().getBoolean(getBabySpecificKeyFor(SYNCHRONIZATION_BIRTHDATE), false);
	}

	@Override
	public void saveConfirmedSynchronizationBirthDay() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(getBabySpecificKeyFor(SYNCHRONIZATION_BIRTHDATE), true);
		editor.commit();
	}

	@Override
	public FavoriteScreenType getFavoriteScreenType() {
		// Reads storage on every call, falling back to FavoriteScreenType.getDefault();
		// getCachedFavoriteScreenType avoids repeat reads.
		return FavoriteScreenType.valueOf(
				getPreferences().getString(FAVORITE_SCREEN_TYPE, FavoriteScreenType.getDefault().name()));
	}
	
	@Override
	public FavoriteScreenType getCachedFavoriteScreenType() {
		// The lock is on the class because the cache field is static and shared by all instances.
		synchronized (ApplicationPropertiesRegistryImpl.class) {
			// Filled from storage on first use only; later calls return the cached value even if
			// storage is written by another route.
			if (cachedFavoriteScreenType == null) {
				cachedFavoriteScreenType = getFavoriteScreenType();
			}
			return cachedFavoriteScreenType;
		}
	}

	@Override
	public void setFavoriteScreenType(FavoriteScreenType favoriteScreenType) {
		synchronized (ApplicationPropertiesRegistryImpl.class) {
			// The cache is updated and the value persisted under the same lock, so a concurrent
			// cached read sees either the old or the new value, not a half-done update.
			cachedFavoriteScreenType = favoriteScreenType;
			SharedPreferences.Editor editor = getPreferences().edit();
			editor.putString(FAVORITE_SCREEN_TYPE, favoriteScreenType.name());
			editor.commit();
		}
	}

	@Override
	public GraphType getGraphType() {
		// Defaults to GraphType.getDefault() when nothing has been saved.
		return GraphType.valueOf(getPreferences().getString(GRAPH_TYPE, GraphType.getDefault().name()));
	}

	@Override
	public void setGraphType(GraphType graphType) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(GRAPH_TYPE, graphType.name());
		editor.commit();
	}

	@Override
	public ReportType getReportType() {
		// Defaults to FEED_DAILY_DURATIONS; updateReportType below writes this key.
		return ReportType.valueOf(getPreferences().getString(DEFAULT_REPORT_TYPE, ReportType.FEED_DAILY_DURATIONS.name()));
	}

	@Override
	public RowDaysAgoFormatType getRowDaysAgoFormatType() {
		// Uses the qualified key and falls back to RowDaysAgoFormatType.DEFAULT.
		return RowDaysAgoFormatType.valueOf(
				getPreferences().getString(ROW_DAYS_AGO_FORMAT_TYPE, RowDaysAgoFormatType.DEFAULT.name()));
	}

	@Override
	public void setRowDaysAgoFormatType(RowDaysAgoFormatType rowDaysAgoFormatType) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(ROW_DAYS_AGO_FORMAT_TYPE, rowDaysAgoFormatType.name());
		editor.commit();
	}

	@Override
	public void updateReportType(ReportType defaultReportType) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(DEFAULT_REPORT_TYPE, defaultReportType.name());
		editor.commit();
	}


	@Override
	public boolean showStickyFeedBabyShortcutNotification() {
		// Off until explicitly turned on, unlike the other sticky-notification settings, which
		// default to true.
		return getPreferences().getBoolean(SHOW_STICKY_FEED_BABY_SHORTCUT_NOTIFICATION, false);
	}

	@Override
	public void setShowStickyFeedBabyShortcutNotification(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(SHOW_STICKY_FEED_BABY_SHORTCUT_NOTIFICATION, value);
		editor.commit();
	}

	@Override
	public boolean shownLongPressHintSlideIn() {
		// Defaults to false so the hint counts as not shown on a fresh install.
		return getPreferences().getBoolean(SHOWN_LONG_PRESS_HINT_SLIDE_IN, false);
	}

	@Override
	public void setShownLongPressHintSlideIn(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(SHOWN_LONG_PRESS_HINT_SLIDE_IN, value);
		editor.commit();
	}

	@Override
	public boolean isShowSwitchBaby() {
		// Defaults to true, so the switch-baby control shows until turned off.
		return getPreferences().getBoolean(SHOW_SWITCH_BABY, true);
	}

	@Override
	public void setShowSwitchBaby(boolean showSwitchBaby) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(SHOW_SWITCH_BABY, showSwitchBaby);
		editor.commit();
	}

	@Override
	public boolean isShowStickyNotificationDuringFeedings() {
		// The sticky notification settings for feedings, sleepings, general notes and pumpings
		// each default to true and each has its own key.
		return getPreferences().getBoolean(SHOW_STICKY_NOTIFICATION_DURING_FEEDINGS, true);
	}

	@Override
	public void setShowStickyNotificationDuringFeedings(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(SHOW_STICKY_NOTIFICATION_DURING_FEEDINGS, value);
		editor.commit();
	}

	@Override
	public boolean isShowStickyNotificationDuringSleepings() {
		return getPreferences().getBoolean(SHOW_STICKY_NOTIFICATION_DURING_SLEEPINGS, true);
	}

	@Override
	public void setShowStickyNotificationDuringSleepings(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(SHOW_STICKY_NOTIFICATION_DURING_SLEEPINGS, value);
		editor.commit();
	}

	@Override
	public boolean isShowStickyNotificationDuringGeneralNotes() {
		return getPreferences().getBoolean(SHOW_STICKY_NOTIFICATION_DURING_GENERAL_NOTES, true);
	}

	@Override
	public void setShowStickyNotificationDuringGeneralNotes(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(SHOW_STICKY_NOTIFICATION_DURING_GENERAL_NOTES, value);
		editor.commit();
	}

	@Override
	public boolean isShowStickyNotificationDuringPumpings() {
		return getPreferences().getBoolean(SHOW_STICKY_NOTIFICATION_DURING_PUMPINGS, true);
	}

	@Override
	public void setShowStickyNotificationDuringPumpings(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(SHOW_STICKY_NOTIFICATION_DURING_PUMPINGS, value);
		editor.commit();
	}

	@Override
	public ClockFormatType getClockFormatType() {
		// Defaults to the 12-hour format and uses valueSafely rather than Enum.valueOf to turn the
		// stored text into a constant.
		return ClockFormatType.valueSafely(
				getPreferences().getString(CLOCK_FORMAT_TYPE, ClockFormatType.HOURS_12.name()));
	}
	
	@Override
	public void setClockFormatType(ClockFormatType clockFormatType) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(CLOCK_FORMAT_TYPE, clockFormatType.name());
		editor.commit();
	}

	@Override
	public MaxRecordsOnHomeScreen getMaxRecordsOnHomeScreen() {
		// Defaults to SEVEN; getMaxNumberOfRecentItems reads its item count from this value.
		return MaxRecordsOnHomeScreen.valueSafely(getPreferences().getString(MAX_RECORDS_ON_HOME_SCREEN, MaxRecordsOnHomeScreen.SEVEN.name()));
	}
	
	@Override
	public void setMaxRecordsOnHomeScreen(MaxRecordsOnHomeScreen maxRecordsOnHomeScreen) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(MAX_RECORDS_ON_HOME_SCREEN, maxRecordsOnHomeScreen.name());
		editor.commit();
	}
	
	@Override
	public FeedButtonLayoutConfigurationType getFeedButtonLayoutConfigurationType() {
		// Per baby, so each baby can have a different feed button layout; defaults to ALL.
		return FeedButtonLayoutConfigurationType.valueSafely(getPreferences().getString(getBabySpecificKeyFor(FEED_BUTTON_LAYOUT_CONFIGURATION_TYPE), 
				FeedButtonLayoutConfigurationType.ALL.name()));
	}

	@Override
	public void setFeedButtonLayoutConfigurationType(FeedButtonLayoutConfigurationType feedButtonLayoutConfigurationType) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(getBabySpecificKeyFor(FEED_BUTTON_LAYOUT_CONFIGURATION_TYPE), feedButtonLayoutConfigurationType.name());
		editor.commit();
	}

	@Override
	public boolean isShowSecondRow() {
		// Defaults to true, so the second menu row shows until turned off.
		return getPreferences().getBoolean(MENU_SHOW_SECOND_ROW, true);
	}

	@Override
	public void setShowSecondRow(boolean showSecondRow) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(MENU_SHOW_SECOND_ROW, showSecondRow);
		editor.commit();
	}

	@Override
	public boolean isNewOnMenuSettingsButtonShown() {
		// True until markNewOnMenuSettingsButtonShown stores false; the key's suffix is part of
		// the stored name.
		return getPreferences().getBoolean(SHOW_NEW_ON_MENU_SETTINGS_BUTTON, true);
	}

	@Override
	public void markNewOnMenuSettingsButtonShown() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(SHOW_NEW_ON_MENU_SETTINGS_BUTTON, false);
		editor.commit();
	}
	
	@Override
	public boolean hasClickedHelpAndSupport() {
		// False until markClickedHelpAndSupport stores true; nothing here sets it back.
		return getPreferences().getBoolean(HAS_CLICKED_HELP_AND_SUPPORT_BUTTON, false);
	}
	
	@Override
	public void markClickedHelpAndSupport() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(HAS_CLICKED_HELP_AND_SUPPORT_BUTTON, true);
		editor.commit();
	}

	@Override
	public MainMenuSlotType getMainMenuSlot1() {
		// Each slot getter builds the key from the prefix and its fixed number and supplies its
		// own default, here TODAY for slot 1.
		return getMainMenuSlot(MAIN_MENU_SLOT_PREFIX + String.valueOf(1), MainMenuSlotType.TODAY);
	}
	
	@Override
	public void setMainMenuSlot(int slotNumber, MainMenuSlotType mainMenuSlotType) {
		// Any slot number is accepted and turned into a key, but only slots 1 through 8 have
		// getters that read it back.
		setMainMenuSlot(mainMenuSlotType, MAIN_MENU_SLOT_PREFIX + String.valueOf(slotNumber));
	}

	@Override
	public MainMenuSlotType getMainMenuSlot2() {
		// Slot 2 defaults to FEEDS.
		return getMainMenuSlot(MAIN_MENU_SLOT_PREFIX + String.valueOf(2), MainMenuSlotType.FEEDS);
	}

	@Override
	public MainMenuSlotType getMainMenuSlot3() {
		// Slot 3 defaults to DIAPERS.
		return getMainMenuSlot(MAIN_MENU_SLOT_PREFIX + String.valueOf(3), MainMenuSlotType.DIAPERS);
	}

	@Override
	public MainMenuSlotType getMainMenuSlot4() {
		// Slot 4 defaults to SLEEPING.
		return getMainMenuSlot(MAIN_MENU_SLOT_PREFIX + String.valueOf(4), MainMenuSlotType.SLEEPING);
	}

	@Override
	public MainMenuSlotType getMainMenuSlot5() {
		// Slot 5 defaults to PUMPINGS.
		return getMainMenuSlot(MAIN_MENU_SLOT_PREFIX + String.valueOf(5), MainMenuSlotType.PUMPINGS);
	}

	@Override
	public MainMenuSlotType getMainMenuSlot6() {
		// Slot 6 defaults to MEDICINES.
		return getMainMenuSlot(MAIN_MENU_SLOT_PREFIX + String.valueOf(6), MainMenuSlotType.MEDICINES);
	}

	@Override
	public MainMenuSlotType getMainMenuSlot7() {
		// Slot 7 defaults to GROWTH.
		return getMainMenuSlot(MAIN_MENU_SLOT_PREFIX + String.valueOf(7), MainMenuSlotType.GROWTH);
	}

	@Override
	public MainMenuSlotType getMainMenuSlot8() {
		// Slot 8 defaults to JOURNALS.
		return getMainMenuSlot(MAIN_MENU_SLOT_PREFIX + String.valueOf(8), MainMenuSlotType.JOURNALS);
	}

	private void setMainMenuSlot(MainMenuSlotType mainMenuSlot, String menuSlotKey) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(menuSlotKey, mainMenuSlot.name());
		editor.commit();
	}

	private MainMenuSlotType getMainMenuSlot(String menuSlotKey, MainMenuSlotType defaultValue) {
		// The default is passed as its name so stored and default values both go through the same
		// valueSafely conversion.
		String value = getPreferences().getString(menuSlotKey, defaultValue.name());
		return MainMenuSlotType.valueSafely(value);
	}
	
	@Override
	public GrowthWeightUnitType loadGrowthWeightUnitType() {
		// Growth weight is not stored; it follows the solids unit, IMPERIAL giving OZ and anything
		// else giving G.
		SolidsMeasurementType solidsMeasurementType = this.loadSOlidsMeasurementType();
		switch (solidsMeasurementType) {
		case IMPERIAL:
			return GrowthWeightUnitType.OZ;
		default:
			return GrowthWeightUnitType.G;
		}
	}

	@Override
	public GrowthChartStandardType getGrowthChartStandardType() {
		// Defaults to the CDC standard.
		return GrowthChartStandardType.valueOf(getPreferences().getString(GROWTH_CHART_STANDARD_TYPE, GrowthChartStandardType.CDC.name()));
	}

	@Override
	public void saveGrowthChartStandardType(GrowthChartStandardType chartStandardType) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(GROWTH_CHART_STANDARD_TYPE, chartStandardType.name());
		editor.commit();
	}
	
    @Override
    public void saveBottleMeasurementType(BottleMeasurementType bottleMeasurementType) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(BOTTLE_MEASUREMENT_TYPE, bottleMeasurementType.name());
        editor.commit();
    }

	@Override
	public TodayOrdering getTodayOrdering() {
		// Defaults to MORE_RECENT.
		return TodayOrdering.valueOf(getPreferences().getString(TODAY_ORDERING, TodayOrdering.MORE_RECENT.name()));
	}
	
	@Override
	public void setTodayOrdering(TodayOrdering ordering) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(TODAY_ORDERING, ordering.name());
		editor.commit();
	}

	@Override
	public boolean isSetupWizardCompleted() {
		// False until markSetupWizardCompleted; nothing here sets it back to false.
		return getPreferences().getBoolean(SETUP_WIZARD_COMPLETED, false);
	}

	@Override
	public void markSetupWizardCompleted() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(SETUP_WIZARD_COMPLETED, true);
		editor.commit();
	}

	@Override
    public ApplicationSkin skin() {
        if (isPaidFor()) {
            // The first paid read loads the current baby's skin into the static cache; after
            // switching baby, clearCachedSkin must run for the new baby's key to be read.
            if (cachedSkin == null) {
                String skinKey = getBabySpecificKeyFor(APPLICATION_SKIN);
                cachedSkin = ApplicationSkin.valueOf(getPreferences().getString(skinKey, ApplicationSkin.getDefault().name()));
            }
            return cachedSkin;
        } else {
			// When unpaid, a context whose class is one of the wizard activities gets
			// LIGHT_BLUE_WHITE; any other context gets ApplicationSkin.getUgliest().
			if (WizardActivityUtils.getAllWizardActivities().contains(context.getClass())) {
        		return ApplicationSkin.LIGHT_BLUE_WHITE;
        	}
            return ApplicationSkin.getUgliest();
        }
    }

    @Override
    public ApplicationSkin skinFor(String babySelection) {
        // Reads straight from storage for the given baby, bypassing both the cache and the paid
        // check.
        String skinKey = getBabySpecificKeyFor(APPLICATION_SKIN, babySelection);
        return ApplicationSkin.valueOf(getPreferences().getString(skinKey, ApplicationSkin.getDefault().name()));
    }
    
    @Override
    public void clearCachedSkin() {
    	// Forces the next paid skin() call to reload from storage under the current baby's key.
    	cachedSkin = null;
    }

	@Override
	public void saveSkin(ApplicationSkin applicationSkin) {
		SharedPreferences.Editor editor = getPreferences().edit();
		// Saving a skin also records that a theme was chosen, and the cache is updated after the
		// commit so skin() returns it without a reload.
		editor.putString(getBabySpecificKeyFor(APPLICATION_SKIN), applicationSkin.name());
		editor.putBoolean(CHOSEN_PREFERRED_THEME, true);
		editor.commit();
		cachedSkin = applicationSkin;
	}

    @Override
    public void saveSkinFor(ApplicationSkin applicationSkin, String babySelection) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Builds the key by direct concatenation rather than through getBabySpecificKeyFor, and
        // also replaces the shared cache even when babySelection is not the current baby.
        editor.putString(APPLICATION_SKIN + babySelection, applicationSkin.name());
        editor.putBoolean(CHOSEN_PREFERRED_THEME, true);
        editor.commit();
        cachedSkin = applicationSkin;
    }
	
	@Override
	public boolean hasChosenPreferredTheme() {
		// True once any skin save has run, unless reset has since written false.
		return getPreferences().getBoolean(CHOSEN_PREFERRED_THEME, false);
	}

    private void saveChosenPreferedTheme(boolean hasChosen) {
    	// Used only by reset to store false after saveSkin has set the flag.
    	SharedPreferences.Editor editor = getPreferences().edit();
    	editor.putBoolean(CHOSEN_PREFERRED_THEME, hasChosen);
    	editor.commit();
    }

	@Override
	public void recordHasSeenLiteImportNotificationDialog() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(IMPORTED_FROM_LITE, true);
		editor.commit();
	}
	
	@Override
	public boolean hasSeenLiteImportNotificationDialog() {
		// Each lite-import dialog flag defaults to false and is only ever set to true here.
		return getPreferences().getBoolean(IMPORTED_FROM_LITE, false);
	}
	
	@Override
	public boolean hasSeenNotYetUpgradedLiteForImportNotificationDialog() {
		return getPreferences().getBoolean(NOT_YET_UPGRADED_LITE_FOR_IMPORT, false);
	}

	@Override
	public void recordHasSeenNotYetUpgradedLiteForImportNotificationDialog() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(NOT_YET_UPGRADED_LITE_FOR_IMPORT, true);
		editor.commit();
	}
	
	@Override
	public boolean isLatestImportantNoticeNew() {
		// Defaults to false; viewedLatestImportantNotice writes false, and no method here writes
		// true.
		return getPreferences().getBoolean(LATEST_IMPORTANT_NOTICE_IS_NEW, false);
	}

	@Override
	public void viewedLatestImportantNotice() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(LATEST_IMPORTANT_NOTICE_IS_NEW, false);
		editor.commit();
	}

	@Override
	public long getInstallationDifferentiator() {
		// Until markInstallationDifferentiator runs, nothing is stored and each call returns the
		// current time, so the value changes between calls.
		return getPreferences().getLong(INSTALLATION_DIFFERENTIATOR, System.currentTimeMillis());
	}
	
	@Override
	public void markInstallationDifferentiator() {
		SharedPreferences.Editor editor = getPreferences().edit();
		// Overwrites any earlier value with the current time.
		editor.putLong(INSTALLATION_DIFFERENTIATOR, System.currentTimeMillis());
		editor.commit();
	}
	
    @Override
    public boolean isPaidFor() {
        if (isPro()) {
            return true;
        }
        // If markAsInstalled never ran this is 0, the elapsed time exceeds 20 days and the result
        // is false without consulting the license.
        long timeInstalled = getTimeInstalled();
        long currentTimeInMillis = System.currentTimeMillis();
        long timeElapsed = currentTimeInMillis - timeInstalled;
        // Strictly greater: at exactly 1,728,000,000 ms elapsed the license is still checked.
        if (timeElapsed > DAYS_TO_EXPIRY) {
            return false;
        }
        // Reached only inside the 20-day window; outside it the license result is never consulted.
        boolean valid = licenseRepository.isValid();
        return valid;
    }
	
	@Override
	public boolean isPro() {
		if (this.isUnderlyingPro()) {
			return true;
		}
		if (isRegisterBackdoor()) {
			return true;
		}
		// A positive result is persisted with registerBackdoor, so later calls return at the
		// stored-flag check; no method in this class clears that flag.
		boolean proInstalled = proInstalledRegistry.isProInstalled();
		if (proInstalled) {
			registerBackdoor();
		}
		return proInstalled;
	}
	
	@Override
	public void registerBackdoor() {
		// Writes only true; the flag is read by isRegisterBackdoor.
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(BACKDOOR_REGISTERED , true);
		editor.commit();
	}
	
	private boolean isRegisterBackdoor() {
		return getPreferences().getBoolean(BACKDOOR_REGISTERED, false);
	}

    @Override
    public boolean isLite() {
        // Based on isPro, so a lite package with the persisted flag or the pro check passing is
        // not lite; isUnderlyingLite looks only at the package name.
        return !isPro();
    }

    @Override
    public boolean isUnderlyingPro() {
        // Decided purely by the package name suffix ".pro", independent of stored flags.
        return context.getPackageName().endsWith(".pro");
    }

    @Override
    public boolean isUnderlyingLite() {
        return !isUnderlyingPro();
    }

    @Override
    public boolean isKorean() {
        // Matches any package name ending in "korean", with no dot required before it.
        return context.getPackageName().endsWith("korean");
    }

    @Override
	public Uri getApplicationInMarketUri() {
        // Chooses the store page for whichever package this is, using the package-name check only.
        return isUnderlyingPro() ? getProMarketUri() : getLiteMarketUri();
    }

    @Override
    public Uri getProMarketUri() {
        // A fixed market: URI for the pro package's store page.
        return Uri.parse("market://details?id=au.com.veltelor.android.babyfeeding.client.android.pro");
    }

    @Override
    public Uri getLiteMarketUri() {
        // The ".lite.korean" suffix selects the Korean lite listing; every other package name,
        // including pro ones, gets the standard lite listing.
        return context.getPackageName().endsWith(".lite.korean") ?
                Uri.parse("market://details?id=au.com.veltelor.android.babyfeeding.client.android.lite.korean") :
                Uri.parse("market://details?id=au.com.veltelor.android.babyfeeding.client.android");
    }

    @Override
    public Uri getVelteLorMarketUri() {
        // A market: search URI for the publisher's listings.
        return Uri.parse("market://search?q=pub:\"Penguin Apps\"");
    }

    @Override
	public Uri getEsFileExplorerUri() {
		// A market: details URI for a separate file manager app's store page.
		return Uri.parse("market://details?id=com.estrongs.android.pop");
	}

	@Override
	public long getLastAutoBackupTime() {
		// Returns 0 until setLastAutoBackupTime has stored a value.
		return getPreferences().getLong(LAST_AUTO_BACKUP_TIME, 0);
	}

	@Override
	public void setLastAutoBackupTime(long time) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong(LAST_AUTO_BACKUP_TIME, time);
		editor.commit();
	}

	@Override
	public void setPromptableToRestoreFromAutosave(boolean promptable) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(PROMPTABLE_TO_RESTORE_FROM_AUTOSAVE, promptable);
		editor.commit();
	}

	@Override
	public boolean isPromptableToRestoreFromAutosave() {
		// Defaults to false until setPromptableToRestoreFromAutosave stores true.
		return getPreferences().getBoolean(PROMPTABLE_TO_RESTORE_FROM_AUTOSAVE, false);
	}

	@Override
	public boolean isStartFeedingNotificationCountsFromEndOfLastFeed() {
		// The two counting options are separate keys with opposite defaults, end-of-last-feed true
		// and start-of-session false; this class does not keep them mutually exclusive.
		return getPreferences().getBoolean(COUNTS_FROM_END_OF_LAST_FEED, true);
	}

	@Override
	public void setStartFeedingNotificationCountsFromEndOfLastFeed(boolean countsFromEndOfLastFeed) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(COUNTS_FROM_END_OF_LAST_FEED, countsFromEndOfLastFeed);
		editor.commit();
	}

	@Override
	public boolean isStartFeedingNotificationCountsFromStartOfLastFeedingSession() {
		// Off by default; its setter writes only this key and leaves the end-of-last-feed key
		// unchanged.
		return getPreferences().getBoolean(COUNTS_FROM_START_OF_LAST_FEEDING_SESSION, false);
	}

	@Override
	public void setStartFeedingNotificationCountsFromStartOfLastFeedingSession(
			boolean countsFromStartOfLastFeedingSession) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(COUNTS_FROM_START_OF_LAST_FEEDING_SESSION, countsFromStartOfLastFeedingSession);
		editor.commit();
	}

	@Override
	public boolean includeTodayInAveragesCount() {
		// Off by default, so today is left out of averages until the setting is turned on.
		return getPreferences().getBoolean(INCLUDE_TODAY_IN_AVERAGES_COUNT, false);
	}

	@Override
	public void setIncludeTodayInAveragesCount(boolean includeTodayInAveragesCount) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(INCLUDE_TODAY_IN_AVERAGES_COUNT, includeTodayInAveragesCount);
		editor.commit();
	}

	@Override
	public boolean includeBottlePumpFeedsInPumpingDetailedReport() {
		// Off by default until setIncludeBottlePumpFeedsInPumpingDetailedReport stores true.
		return getPreferences().getBoolean(INCLUDE_BOTTLE_PUMP_FEEDS_IN_PUMPING_DETAILED_REPORT, false);
	}

	@Override
	public void setIncludeBottlePumpFeedsInPumpingDetailedReport(boolean includeBottlePumpFeedsInPumpingDetailedReport) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(INCLUDE_BOTTLE_PUMP_FEEDS_IN_PUMPING_DETAILED_REPORT, includeBottlePumpFeedsInPumpingDetailedReport);
		editor.commit();
	}

	@Override
	public boolean isWelcomeScreenNotCompleted() {
		// Reads the FIRST_TIME_EVER key, true on a fresh install until markCompletedWelcomeScreen
		// stores false.
		return getPreferences().getBoolean(FIRST_TIME_EVER, true);
	}

	@Override
	public boolean isOpenedFeedsQuickCharts() {
		// Each quick-chart flag defaults to false and has its own key per category.
		return getPreferences().getBoolean(IS_OPENED_FEEDS_QUICK_CHARTS, false);
	}

	@Override
	public void setOpenedFeedsQuickCharts(boolean isOpenedFeedsQuickCharts) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(IS_OPENED_FEEDS_QUICK_CHARTS, isOpenedFeedsQuickCharts);
		editor.commit();
	}

	@Override
	public boolean isOpenedExcretionQuickCharts() {
		return getPreferences().getBoolean(IS_OPENED_EXCRETION_QUICK_CHARTS, false);
	}

	@Override
	public void setOpenedExcretionQuickCharts(boolean isOpenedExcretionQuickCharts) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(IS_OPENED_EXCRETION_QUICK_CHARTS, isOpenedExcretionQuickCharts);
		editor.commit();
	}

	@Override
	public boolean isOpenedSleepingQuickCharts() {
		return getPreferences().getBoolean(IS_OPENED_SLEEPING_QUICK_CHARTS, false);
	}

	@Override
	public void setOpenedSleepingQuickCharts(boolean isOpenedSleepingQuickCharts) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(IS_OPENED_SLEEPING_QUICK_CHARTS, isOpenedSleepingQuickCharts);
		editor.commit();
	}
	
	@Override
	public boolean isOpenedPumpingQuickCharts() {
		return getPreferences().getBoolean(IS_OPENED_PUMPING_QUICK_CHARTS, false);
	}

	@Override
	public void setOpenedPumpingQuickCharts(boolean isOpenedPumpingQuickCharts) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(IS_OPENED_PUMPING_QUICK_CHARTS, isOpenedPumpingQuickCharts);
		editor.commit();
	}
	
	@Override
	public boolean isOpenedMedicineQuickCharts() {
		return getPreferences().getBoolean(IS_OPENED_MEDICINE_QUICK_CHARTS, false);
	}

	@Override
	public void setOpenedMedicineQuickCharts(boolean isOpenedMedicineQuickCharts) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(IS_OPENED_MEDICINE_QUICK_CHARTS, isOpenedMedicineQuickCharts);
		editor.commit();
	}

	@Override
	public boolean isAlarmsDisabledLocally() {
		// Defaults to false, so alarms are enabled unless this is set.
		return getPreferences().getBoolean(IS_ALARM_DISABLED_LOCALLY, false);
	}

	@Override
	public void setAlarmsDisabledLocally(boolean isAlarmsDisabledLocally) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(IS_ALARM_DISABLED_LOCALLY, isAlarmsDisabledLocally);
		editor.commit();
	}

	@Override
	public boolean isShowQuickSummaryOnMainScreens() {
		// Defaults to true, so the quick summary shows until turned off.
		return getPreferences().getBoolean(IS_SHOW_QUICK_SUMMARY_ON_MAIN_SCREENS, true);
	}

	@Override
	public void setShowQuickSummaryOnMainScreens(boolean isShowQuickSummaryOnMainScreens) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(IS_SHOW_QUICK_SUMMARY_ON_MAIN_SCREENS, isShowQuickSummaryOnMainScreens);
		editor.commit();
	}

	@Override
	public void markCompletedWelcomeScreen() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(FIRST_TIME_EVER, false);
		editor.commit();
	}

	@Override
	public boolean isLoadingScreenRequired() {
		// True until markLoadingScreenNotRequired stores false under the suffixed key.
		return getPreferences().getBoolean(IS_LOADING_SCREEN_REQUIRED, true);
	}

	@Override
	public void markLoadingScreenNotRequired() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(IS_LOADING_SCREEN_REQUIRED, false);
		editor.commit();
	}

	@Override
	public void setTimelines_BreastEnabled(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(TIMELINES_ENABLED_BREAST, value);
		editor.commit();
	}

	@Override
	public void setTimelines_BottleEnabled(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(TIMELINES_ENABLED_BOTTLE, value);
		editor.commit();
	}

	@Override
	public void setTimelines_SolidsEnabled(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(TIMELINES_ENABLED_SOLIDS, value);
		editor.commit();
	}

	@Override
	public void setTimelines_SleepEnabled(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(TIMELINES_ENABLED_SLEEP, value);
		editor.commit();
	}

	@Override
	public void setTimelines_ExcretionEnabled(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(TIMELINES_ENABLED_EXCRETION, value);
		editor.commit();
	}

	@Override
	public void setTimelines_PumpingsEnabled(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(TIMELINES_ENABLED_PUMPINGS, value);
		editor.commit();
	}

	@Override
	public void setTimelines_MedicinesEnabled(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(TIMELINES_ENABLED_MEDICINE, value);
		editor.commit();
	}

	@Override
	public void setTimelines_GeneralNotesEnabled(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(TIMELINES_ENABLED_GENERAL_NOTES, value);
		editor.commit();
	}

	@Override
	public boolean timelines_BreastEnabled() {
		return getPreferences().getBoolean(TIMELINES_ENABLED_BREAST, true);
	}

	@Override
	public boolean timelines_BottleEnabled() {
		return getPreferences().getBoolean(TIMELINES_ENABLED_BOTTLE, true);
	}

	@Override
	public boolean timelines_SolidsEnabled() {
		return getPreferences().getBoolean(TIMELINES_ENABLED_SOLIDS, true);
	}

	@Override
	public boolean timelines_SleepEnabled() {
		return getPreferences().getBoolean(TIMELINES_ENABLED_SLEEP, true);
	}

	@Override
	public boolean timelines_ExcretionEnabled() {
		return getPreferences().getBoolean(TIMELINES_ENABLED_EXCRETION, true);
		
	}

	@Override
	public boolean timelines_PumpingsEnabled() {
		return getPreferences().getBoolean(TIMELINES_ENABLED_PUMPINGS, true);
		
	}

	@Override
	public boolean timelines_MedicinesEnabled() {
		return getPreferences().getBoolean(TIMELINES_ENABLED_MEDICINE, true);
		
	}

	@Override
	public boolean timelines_GeneralNotesEnabled() {
		return getPreferences().getBoolean(TIMELINES_ENABLED_GENERAL_NOTES, true);
	}

	@Override
	public boolean isTimelineCompacted() {
		return getPreferences().getBoolean(TIMELINES_COMPACTED, false);
	}

	@Override
	public void setTimelineCompacted(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(TIMELINES_COMPACTED, value);
		editor.commit();
	}

	@Override
	public void setDueDate(BabyDateOfBirth babyDateOfBirth) {
		// The date is split into three int keys, each suffixed with the current baby's identifier.
		int year = babyDateOfBirth.getYear();
		int month = babyDateOfBirth.getMonthOfYear();
		int day = babyDateOfBirth.getDayOfMonth();
		
		// All three parts are written in one commit so they are stored together.
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(getBabySpecificKeyFor(DUE_DATE_DAY), day);
		editor.putInt(getBabySpecificKeyFor(DUE_DATE_MONTH), month);
		editor.putInt(getBabySpecificKeyFor(DUE_DATE_YEAR), year);
		editor.commit();
	}

	@Override
	public void setTemperatureUnitType(TemperatureUnitType temperatureUnitType) {
		SharedPreferences.Editor editor = getPreferences().edit();
		// Stored through the unit's storable value rather than its enum name, so it must be read
		// back with fromStorableValue.
		editor.putString(TEMPERATURE_SELECTED_UNIT_TYPE, temperatureUnitType.getStorableValue());
		editor.commit();
		
	}

	@Override
	public TemperatureUnitType getTemperatureUnitType() {
		// Defaults to the FARENHEIT constant's storable value when nothing has been saved.
		return TemperatureUnitType.fromStorableValue(
				getPreferences().getString(TEMPERATURE_SELECTED_UNIT_TYPE, TemperatureUnitType.FARENHEIT.getStorableValue()));
	}

	@Override
	public boolean showTeethLegend() {
		// Defaults to true, so the legend shows until turned off.
		return getPreferences().getBoolean(TEETH_SHOW_LEGEND, true);
	}

	@Override
	public void setShowTeethLegend(boolean showLegend) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(TEETH_SHOW_LEGEND, showLegend);
		editor.commit();
	}

	@Override
	public boolean isAutoFullScreenTimer() {
		// Defaults to true until setAutoFullScreenTimer stores false.
		return getPreferences().getBoolean(AUTO_FULL_SCREEN_TIMER, true);
	}

	@Override
	public void setAutoFullScreenTimer(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(AUTO_FULL_SCREEN_TIMER, value);
		editor.commit();
	}

	@Override
	public boolean isFabAnimated() {
		// True only while the stored tap count is 0; after one markHasTappedFab the count is 1 and
		// this returns false.
		return getPreferences().getInt(FAB_TAPPED_COUNT, 0) < 1;
	}
	
	@Override
	public void markHasTappedFab() {
		// Read-modify-write of the counter: the stored count, 0 if absent, goes up by one per
		// call.
		int count = getPreferences().getInt(FAB_TAPPED_COUNT, 0);
		count++;
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(FAB_TAPPED_COUNT, count);
		editor.commit();
	}

	@Override
	public boolean autoShowNavigationDrawer() {
		// Same counter rule as the FAB: true until markShownNavigationDrawer has run at least
		// once.
		return getPreferences().getInt(AUTO_SHOW_NAVIGATION_DRAWER_COUNT, 0) < 1;
	}
	
	@Override
	public void markShownNavigationDrawer() {
		int count = getPreferences().getInt(AUTO_SHOW_NAVIGATION_DRAWER_COUNT, 0);
		count++;
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(AUTO_SHOW_NAVIGATION_DRAWER_COUNT, count);
		editor.commit();
	}

	@Override
	public boolean isSendSyncInstructionsHighlyVisible() {
		// Defaults to true; hideSendSyncInstructionsHighlyVisible stores false and nothing here
		// restores it.
		return getPreferences().getBoolean(SEND_SYNC_INSTRUCTIONS_HIGHLY_VISIBLE, true);
	}
	
	@Override
	public void hideSendSyncInstructionsHighlyVisible() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(SEND_SYNC_INSTRUCTIONS_HIGHLY_VISIBLE, false);
		editor.commit();
	}

	@Override
	public boolean isTodayScreenShowSummaryOnTop() {
		// The key text differs from the constant name; defaults to true.
		return getPreferences().getBoolean(TODAY_SCREEN_SHOW_SUMMARY_ON_TOP, true);
	}

	@Override
	public void setTodayScreenShowSummaryOnTop(boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(TODAY_SCREEN_SHOW_SUMMARY_ON_TOP, value);
		editor.commit();
	}

	@Override
	public void clearDueDate() {
		// Removes all three parts for the current baby in one commit, so getDueDate then returns
		// null.
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.remove(getBabySpecificKeyFor(DUE_DATE_DAY));
		editor.remove(getBabySpecificKeyFor(DUE_DATE_MONTH));
		editor.remove(getBabySpecificKeyFor(DUE_DATE_YEAR));
		editor.commit();
	}
	
	@Override
	public BabyDateOfBirth getDueDate() {
		// -1 marks a missing part; any one missing makes the whole date null instead of a partial
		// date.
		int day = getPreferences().getInt(getBabySpecificKeyFor(DUE_DATE_DAY), -1);
		int month = getPreferences().getInt(getBabySpecificKeyFor(DUE_DATE_MONTH), -1);
		int year = getPreferences().getInt(getBabySpecificKeyFor(DUE_DATE_YEAR), -1);
		
		if (day == -1 || month == -1 || year == -1) {
			return null;
		}
		
		// The constructor takes day, month, year, in that order, which differs from the year-first
		// order the parts are read in setDueDate.
		return new BabyDateOfBirth(day, month, year);
	}
	
	private String getBabySpecificKeyFor(String key) {
		// Uses whichever baby is selected at call time, so the same method reads different stored
		// values after the selection changes.
		return getBabySpecificKeyFor(key, selectedBabyRegistry.getCurrentBabyIdentifier());
	}
	
	private String getBabySpecificKeyFor(String key, String babyIdentifier) {
		// A null identifier leaves the key unsuffixed; otherwise the identifier is appended with
		// no separator, for example "DUE_DATE_DAY" with identifier "2" becomes "DUE_DATE_DAY2".
		if (babyIdentifier != null) {
			key += babyIdentifier;
		}
		return key;
	}

	private SharedPreferences getPreferences() {
		// Every setting in this class lives in this one named file; mode 0 is
		// Context.MODE_PRIVATE, limiting access to this app.
		return context.getSharedPreferences("au.com.veltelor.android.babyfeeding.client.android.PreferenceFile", 0);
	}

}
