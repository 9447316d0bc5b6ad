/*
 * Lists each summary button kind with its icon, title resource and a short screen path. getScreen
 * expands that path into the full activity class name that record buttons start on a tap. The
 * three feed kinds share one screen, as do the three journal kinds, and the screen-selection kind
 * has none because its initializer opens a dialog instead.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The kinds of summary button: icon, title and the screen a tap opens (null: none).
 */
public enum TodaySummaryButtonType {
    /**
     * The three feed kinds share an icon and the feeds screen but keep separate titles, so each
     * feed button is labelled by its feed type.
     */
    FEED_BREAST(R.drawable.icon_feeds, R.string.today_summary_breast, "client.android.MainFeedsActivity"),
    FEED_BOTTLE(R.drawable.icon_feeds, R.string.feeding_type_bottle, "client.android.MainFeedsActivity"),
    FEED_SOLID(R.drawable.icon_feeds, R.string.feeding_type_solids, "client.android.MainFeedsActivity"),
    EXCRETION(R.drawable.icon_diaper, R.string.dialogMainMenu_excretions, "client.android.excretions.MainExcretionsActivity"),
    SLEEP(R.drawable.icon_sleeps, R.string.dialogMainMenu_sleeps, "client.android.sleepings.MainSleeepingsActivity"),
    PUMPING(R.drawable.icon_pumping, R.string.dialogMainMenu_pumpings, "client.android.pumpings.MainPumpingsActivity"),
    MEDICINE(R.drawable.icon_medicines, R.string.dialogMainMenu_medicines, "client.android.medicines.MainMedicinesActivity"),
    BATH(R.drawable.icon_journal, R.string.today_summary_bath, "client.android.generalnotes.MainGeneralNotesActivity"),
    GENERAL_NOTE(R.drawable.icon_journal, R.string.dialogMainMenu_general_notes, "client.android.generalnotes.MainGeneralNotesActivity"),
    /**
     * Identical in icon, title and screen to GENERAL_NOTE; only the constant differs, and the note
     * initializer replaces that title with the category label.
     */
    GENERAL_NOTE_EMPTY(R.drawable.icon_journal, R.string.dialogMainMenu_general_notes, "client.android.generalnotes.MainGeneralNotesActivity"),
    TEMPERATURE(R.drawable.icon_temperature, R.string.drawer_temperature, "temperature.MainTemperatureActivity"),
    /**
     * The null screen makes getScreen return null. The screen-selection initializer handles its
     * own tap, so it never passes this to startActivity.
     */
    SCREEN_SELECTION(R.drawable.icon_settings, R.string.today_summary_screens, null);

    private final int iconResourceId;
    private final int titleResource;
    private final String screen;

    TodaySummaryButtonType(int iconResourceId, int titleResource, String screen) {
        this.iconResourceId = iconResourceId;
        this.titleResource = titleResource;
        this.screen = screen;
    }

    public Integer getIconResourceId() {
        return iconResourceId;
    }

    public int getTitleResource() {
        return titleResource;
    }

    /**
     * The full class name of the screen, or null.
     */
    public String getScreen() {
        // Prefixes the shared package. For example, FEED_BREAST gives
        // au.com.melridex.android.babyfeeding.client.android.MainFeedsActivity, and TEMPERATURE
        // gives au.com.melridex.android.babyfeeding.temperature.MainTemperatureActivity.
        return screen == null ? null : "au.com.melridex.android.babyfeeding." + screen;
    }
}
