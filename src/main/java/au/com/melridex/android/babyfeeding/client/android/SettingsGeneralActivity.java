/*
 * Runs a settings screen where each row shows one stored setting and saves a new value as soon as
 * it is picked or ticked. onCreate wires every row through one of two helpers. choice reads a
 * value through a supplier, labels it, and on tap opens a single-choice dialog that saves the pick
 * and redraws the row. toggle binds a checkbox straight to a registry setter. The favourite-screen
 * row is de-authorized for unpaid users after it has been wired.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import au.com.melridex.android.babyfeeding.client.android.favorites.FavoriteScreenType;
import au.com.melridex.android.babyfeeding.client.android.growths.GrowthChartStandardType;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.client.android.utils.StartFeedBabyStickyNotifier;
import au.com.melridex.android.babyfeeding.growth.GrowthLengthUnitType;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.temperature.TemperatureUnitType;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.melridex.android.babyfeeding.utilities.properties.ClockFormatType;
import au.com.melridex.android.babyfeeding.utilities.properties.FeedButtonLayoutConfigurationType;
import au.com.melridex.android.babyfeeding.utilities.properties.MaxRecordsOnHomeScreen;
import au.com.melridex.android.babyfeeding.utilities.properties.RowDaysAgoFormatType;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The main menu's settings screen: the registry's settings that no other screen sets. Each row shows
 * the stored value and, when tapped, offers the choices; the start screen is for paid users only.
 */
public class SettingsGeneralActivity extends OneScreenDeepActivity {

    /**
     * Indexed by FavoriteScreenType ordinal, so this array must list labels in exactly the enum's
     * declaration order and have one entry per constant, or a label is wrong or the lookup runs
     * past the end.
     */
    private static final int[] FAVORITE_LABELS = {R.string.dialogMainMenu_feeds, R.string.dialogMainMenu_excretions, R.string.dialogMainMenu_sleeps,
            R.string.dialogMainMenu_pumpings, R.string.dialogMainMenu_reports, R.string.drawer_temperature, R.string.dialogMainMenu_growth,
            R.string.dialogMainMenu_today, R.string.dialogMainMenu_medicines, R.string.drawer_timeline, R.string.dialogMainMenu_general_notes};

    private SkinConfigurator skinConfigurator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_general);
        setupBanner(getString(R.string.settingsGeneral_title));
        skinConfigurator = new SkinConfigurator(this);

        // Each call pairs a list of values with how to label a value, how to read the stored one
        // and how to save a pick; the row text is "Title: label" of the stored value.
        choice(R.id.settings_general_bottle_units, R.string.settingsGeneral_bottleUnits, Arrays.asList(BottleMeasurementType.values()),
                BottleMeasurementType::getUnit, registry::loadBottleMeasurementType, registry::saveBottleMeasurementType);
        choice(R.id.settings_general_solids_units, R.string.settingsGeneral_solidsUnits, Arrays.asList(SolidsMeasurementType.values()),
                t -> t.getLabel().trim(), registry::loadSOlidsMeasurementType, registry::saveWeightUnitType);
        choice(R.id.settings_general_growth_length_units, R.string.settingsGeneral_growthLengthUnits, Arrays.asList(GrowthLengthUnitType.values()),
                GrowthLengthUnitType::getMinorLabel, registry::loadGrowthLengthUnitType, registry::saveGrowthLengthUnitType);
        choice(R.id.settings_general_growth_chart_standard, R.string.settingsGeneral_growthChartStandard, Arrays.asList(GrowthChartStandardType.values()),
                GrowthChartStandardType::getLabel, registry::getGrowthChartStandardType, registry::saveGrowthChartStandardType);
        choice(R.id.settings_general_temperature_units, R.string.settingsGeneral_temperatureUnits, Arrays.asList(TemperatureUnitType.values()),
                TemperatureUnitType::getSymbol, registry::getTemperatureUnitType, registry::setTemperatureUnitType);
        choice(R.id.settings_general_clock_format, R.string.settingsGeneral_clockFormat, ClockFormatType.valuesOrdered(),
                t -> t.getLabel(this), registry::getClockFormatType, registry::setClockFormatType);
        choice(R.id.settings_general_date_format, R.string.settingsGeneral_dateFormat, RowDaysAgoFormatType.valuesOrdered(),
                t -> t.getLabel(this), registry::getRowDaysAgoFormatType, registry::setRowDaysAgoFormatType);
        // The label comes from FAVORITE_LABELS by position, not from the enum, so reordering
        // FavoriteScreenType changes which text each choice shows.
        choice(R.id.settings_general_favorite_screen, R.string.settingsGeneral_favoriteScreen, Arrays.asList(FavoriteScreenType.values()),
                t -> getString(FAVORITE_LABELS[t.ordinal()]), registry::getFavoriteScreenType, registry::setFavoriteScreenType);
        choice(R.id.settings_general_feed_buttons, R.string.settingsGeneral_feedButtons, Arrays.asList(FeedButtonLayoutConfigurationType.values()),
                t -> t.getLabel(this), registry::getFeedButtonLayoutConfigurationType, registry::setFeedButtonLayoutConfigurationType);
        choice(R.id.settings_general_max_records, R.string.settingsGeneral_maxRecords, Arrays.asList(MaxRecordsOnHomeScreen.orderedValues()),
                MaxRecordsOnHomeScreen::getLabel, registry::getMaxRecordsOnHomeScreen, registry::setMaxRecordsOnHomeScreen);
        // Preset session gaps in minutes; they are Long so that contains and indexOf match the
        // Long the registry returns.
        List<Long> intervals = new ArrayList<>(Arrays.asList(5L, 10L, 15L, 20L, 30L, 45L, 60L, 90L, 120L));
        // A stored interval that is not a preset, say 25, is appended at the end (5 … 120, 25) so
        // the dialog can still show it checked.
        if (!intervals.contains(registry.loadAcceptableFeedingSessionIntervalInMinutes())) {
            intervals.add(registry.loadAcceptableFeedingSessionIntervalInMinutes());
        }
        choice(R.id.settings_general_session_interval, R.string.settingsGeneral_sessionInterval, intervals,
                m -> m + " " + getString(R.string.InternationalizableSubstitutionString_minutes), registry::loadAcceptableFeedingSessionIntervalInMinutes,
                registry::saveAcceptableFeedingSessionIntervalInMinutes);
        findViewById(R.id.settings_general_session_help).setOnClickListener(v -> startActivity(new Intent(this, HelpForFeedingSessionAggregationActivity.class)));

        // Each checkbox starts from the stored flag and writes every later change straight back.
        toggle(R.id.settings_general_include_today, registry.includeTodayInAveragesCount(), registry::setIncludeTodayInAveragesCount);
        toggle(R.id.settings_general_full_screen_timer, registry.isAutoFullScreenTimer(), registry::setAutoFullScreenTimer);
        toggle(R.id.settings_general_sticky_feedings, registry.isShowStickyNotificationDuringFeedings(), registry::setShowStickyNotificationDuringFeedings);
        toggle(R.id.settings_general_sticky_sleepings, registry.isShowStickyNotificationDuringSleepings(), registry::setShowStickyNotificationDuringSleepings);
        toggle(R.id.settings_general_sticky_pumpings, registry.isShowStickyNotificationDuringPumpings(), registry::setShowStickyNotificationDuringPumpings);
        toggle(R.id.settings_general_sticky_general_notes, registry.isShowStickyNotificationDuringGeneralNotes(), registry::setShowStickyNotificationDuringGeneralNotes);
        // Besides saving the flag, the shortcut notification is synced at once so it appears or
        // disappears without waiting for another trigger.
        toggle(R.id.settings_general_sticky_shortcut, registry.showStickyFeedBabyShortcutNotification(), on -> {
            registry.setShowStickyFeedBabyShortcutNotification(on);
            StartFeedBabyStickyNotifier.sync(this);
        });

        // As MainActivity enforces: only paid users choose a start screen other than feeds.
        if (!registry.isPaidFor()) {
            deAuthorize(R.id.settings_general_favorite_screen);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        skinConfigurator.configure();
    }

    /**
     * Shows one setting on a row and lets the user change it. stored is read again on every redraw
     * and every tap, so the row always reflects what was last saved rather than a captured value.
     */
    private <T> void choice(int rowId, final int title, final List<T> values, final Function<T, String> label, final Supplier<T> stored, final Consumer<T> save) {
        final FlattenedRowView row = (FlattenedRowView) findViewById(rowId);
        // Built once and reused, so the initial display and the post-save display produce the same
        // "Title: label" text.
        final Runnable show = () -> row.setFlattened_row_title_text(getString(title) + ": " + label.apply(stored.get()));
        show.run();
        row.setOnClickListener(v -> {
            // Labels are rebuilt on each tap from the same label function that the row uses, so
            // the dialog and the row agree.
            String[] labels = new String[values.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = label.apply(values.get(i));
            }
            // The checked item is the stored value's position in values; if the stored value is
            // not in the list, indexOf gives -1 and no item is checked.
            new AlertDialog.Builder(this).setTitle(title).setSingleChoiceItems(labels, values.indexOf(stored.get()), (dialog, which) -> {
                // Save comes before show so the redrawn row reads the newly stored value.
                save.accept(values.get(which));
                show.run();
                dialog.dismiss();
            }).show();
        });
    }

    /**
     * Binds one checkbox to a boolean setting.
     */
    private void toggle(int id, boolean value, final Consumer<Boolean> save) {
        CheckBox box = (CheckBox) findViewById(id);
        // The initial state is set before the listener is attached, so loading the stored value
        // does not fire a save.
        box.setChecked(value);
        box.setOnCheckedChangeListener((button, on) -> save.accept(on));
    }
}
