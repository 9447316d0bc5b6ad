/*
 * Stores, for each main-screen section, whether it is shown, as one boolean per section in a
 * private preferences file. Each getter reads its key with a default of true, so every section is
 * visible until the user turns it off, and each setter writes its key and commits at once. Adding
 * a section takes a new key constant plus a getter and setter that use it.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.content.Context;
import android.content.SharedPreferences;

public class MainScreenVisibilityRegistry {

    /**
     * Keys inside the preferences file; changing one makes the stored choice for that section
     * unreadable, so the section reverts to visible.
     */
    private static final String SCREEN_MEDICINES = "MainScreenVisibilityRegistry.SCREEN_MEDICINES";
    private static final String SCREEN_GROWTH = "MainScreenVisibilityRegistry.SCREEN_GROWTH";
    private static final String SCREEN_JOURNALS = "MainScreenVisibilityRegistry.SCREEN_JOURNALS";
    private static final String SCREEN_VACCINATIONS = "MainScreenVisibilityRegistry.SCREEN_VACCINATIONS";
    private static final String SCREEN_TEMPERATURE = "MainScreenVisibilityRegistry.SCREEN_TEMPERATURE";
    private static final String SCREEN_TEETH = "MainScreenVisibilityRegistry.SCREEN_TEETH";
    private static final String SCREEN_BATHS = "MainScreenVisibilityRegistry.SCREEN_BATHS";
    private static final String SCREEN_PUMPING = "MainScreenVisibilityRegistry.SCREEN_PUMPING";
    private static final String SCREEN_SLEEP = "MainScreenVisibilityRegistry.SCREEN_SLEEP";
    private static final String SCREEN_DIAPER = "MainScreenVisibilityRegistry.SCREEN_DIAPER";
    private static final String SCREEN_FEED = "MainScreenVisibilityRegistry.SCREEN_FEED";

    /**
     * A file of its own, separate from the files of the other registries here, so these keys share
     * no namespace with theirs.
     */
    private static final String PREFERENCE_FILE = "au.com.veltelor.android.babyfeeding.client.android.MainScreenVisibilityRegistry";
    private final Context context;
    
    public MainScreenVisibilityRegistry(Context context) {
        this.context = context;
    }

    public boolean isMedicinesScreenVisible() {
        SharedPreferences preferences = getPreferences();
        // True when the key was never written, so a fresh install shows medicines.
        return preferences.getBoolean(SCREEN_MEDICINES, true);
    }

    public void setMedicinesScreenVisible(boolean checked) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // commit updates the in-memory preferences and writes them to disk before returning.
        editor.putBoolean(SCREEN_MEDICINES, checked);
        editor.commit();
    }

    public boolean isGrowthScreenVisible() {
        SharedPreferences preferences = getPreferences();
        return preferences.getBoolean(SCREEN_GROWTH, true);
    }

    public void setGrowthScreenVisible(boolean checked) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Passing false hides growth from the next isGrowthScreenVisible call on.
        editor.putBoolean(SCREEN_GROWTH, checked);
        editor.commit();
    }

    public boolean isJournalsScreenVisible() {
        SharedPreferences preferences = getPreferences();
        // Journals also default to shown when unset.
        return preferences.getBoolean(SCREEN_JOURNALS, true);
    }

    public void setJournalsScreenVisible(boolean checked) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(SCREEN_JOURNALS, checked);
        editor.commit();
    }

    public boolean isBathsScreenVisible() {
        SharedPreferences preferences = getPreferences();
        // Baths default to shown when unset.
        return preferences.getBoolean(SCREEN_BATHS, true);
    }

    public void setBathsScreenVisible(boolean checked) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(SCREEN_BATHS, checked);
        editor.commit();
    }

    public boolean isVaccinationsScreenVisible() {
        SharedPreferences preferences = getPreferences();
        // Vaccinations default to shown; the matching setter sits below the teeth methods.
        return preferences.getBoolean(SCREEN_VACCINATIONS, true);
    }

    public boolean isTemperatureScreenVisible() {
        SharedPreferences preferences = getPreferences();
        // Temperature defaults to shown when no choice was stored.
        return preferences.getBoolean(SCREEN_TEMPERATURE, true);
    }

    public void setTemperatureScreenVisible(boolean checked) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(SCREEN_TEMPERATURE, checked);
        editor.commit();
    }

    public boolean isTeethScreenVisible() {
        SharedPreferences preferences = getPreferences();
        // Teeth default to shown when no choice was stored.
        return preferences.getBoolean(SCREEN_TEETH, true);
    }

    public void setTeethScreenVisible(boolean checked) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(SCREEN_TEETH, checked);
        editor.commit();
    }

    public void setVaccinationsScreenVisible(boolean checked) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Writes the same key that isVaccinationsScreenVisible reads.
        editor.putBoolean(SCREEN_VACCINATIONS, checked);
        editor.commit();
    }

    public boolean isPumpingScreenVisible() {
        SharedPreferences preferences = getPreferences();
        // Pumping defaults to shown when no choice was stored.
        return preferences.getBoolean(SCREEN_PUMPING, true);
    }

    public void setPumpingScreenVisible(boolean checked) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(SCREEN_PUMPING, checked);
        editor.commit();
    }

    public boolean isSleepScreenVisible() {
        SharedPreferences preferences = getPreferences();
        // Sleep defaults to shown when no choice was stored.
        return preferences.getBoolean(SCREEN_SLEEP, true);
    }

    public void setSleepScreenVisible(boolean checked) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(SCREEN_SLEEP, checked);
        editor.commit();
    }

    public boolean isDiaperScreenVisible() {
        SharedPreferences preferences = getPreferences();
        // Diaper defaults to shown when no choice was stored.
        return preferences.getBoolean(SCREEN_DIAPER, true);
    }

    public void setDiaperScreenVisible(boolean checked) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(SCREEN_DIAPER, checked);
        editor.commit();
    }

    public boolean isFeedScreenVisible() {
        SharedPreferences preferences = getPreferences();
        // Feed defaults to shown when no choice was stored.
        return preferences.getBoolean(SCREEN_FEED, true);
    }

    public void setFeedScreenVisible(boolean checked) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(SCREEN_FEED, checked);
        editor.commit();
    }

    private SharedPreferences getPreferences() {
        // Every getter and setter reopens the file by name; Android returns the same cached
        // SharedPreferences instance for a given name within a process.
        return this.context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
