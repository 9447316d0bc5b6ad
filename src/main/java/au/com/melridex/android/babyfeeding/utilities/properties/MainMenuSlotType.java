/*
 * Defines the eight main-menu destinations. Each ties together a numeric order, the activity class
 * to open, the matching favorite-screen type and a label string resource. valueSafely restores a
 * slot from a stored name, defaulting to TODAY. getNext walks the slots in order and wraps back to
 * TODAY.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.client.android.MainFeedsActivity;
import au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivity;
import au.com.melridex.android.babyfeeding.client.android.favorites.FavoriteScreenType;
import au.com.melridex.android.babyfeeding.client.android.generalnotes.MainGeneralNotesActivity;
import au.com.melridex.android.babyfeeding.client.android.growths.ListGrowthRecordsActivity;
import au.com.melridex.android.babyfeeding.client.android.medicines.MainMedicinesActivity;
import au.com.melridex.android.babyfeeding.client.android.pumpings.MainPumpingsActivity;
import au.com.melridex.android.babyfeeding.client.android.sleepings.MainSleeepingsActivity;
import au.com.melridex.android.babyfeeding.client.android.today.MainTodayActivity;
import au.com.veltelor.android.babyfeeding.client.android.R;

public enum MainMenuSlotType {

    /**
     * Order values run from 0 to 7 in declaration order, and getNext follows the same sequence. A
     * new slot needs its own order value, a case in getNext and a FavoriteScreenType.
     */
    TODAY(0, MainTodayActivity.class, FavoriteScreenType.TODAY, R.string.dialogMainMenu_today),
    FEEDS(1, MainFeedsActivity.class, FavoriteScreenType.FEEDINGS, R.string.dialogMainMenu_feeds),
    DIAPERS(2, MainExcretionsActivity.class, FavoriteScreenType.DIAPERS, R.string.dialogMainMenu_excretions),
    SLEEPING(3, MainSleeepingsActivity.class, FavoriteScreenType.SLEEPS, R.string.dialogMainMenu_sleeps),
    PUMPINGS(4, MainPumpingsActivity.class, FavoriteScreenType.PUMPINGS, R.string.dialogMainMenu_pumpings),
    MEDICINES(5, MainMedicinesActivity.class, FavoriteScreenType.MEDICINES, R.string.dialogMainMenu_medicines),
    GROWTH(6, ListGrowthRecordsActivity.class, FavoriteScreenType.GROWTH, R.string.dialogMainMenu_growth),
    JOURNALS(7, MainGeneralNotesActivity.class, FavoriteScreenType.GENERAL_NOTES, R.string.dialogMainMenu_general_notes);

    /**
     * Matching is exact and case-sensitive. Null, or a string naming no current slot, gives TODAY.
     */
    public static MainMenuSlotType valueSafely(String stringValue) {
        MainMenuSlotType toReturn = TODAY;

        for(MainMenuSlotType mainMenuSlotType : values()) {
            if (mainMenuSlotType.name().equals(stringValue)) {
                toReturn = mainMenuSlotType;
                break;
            }
        }

        return toReturn;
    }

    private final int order;
    /**
     * Holds one of the activity classes imported above, and getActivityClazz returns it unchanged.
     */
    private final Class activityClazz;
    private final int labelResourceId;
    private final FavoriteScreenType favoriteScreenType;

    MainMenuSlotType(int order, Class activityClazz, FavoriteScreenType favoriteScreenType, int labelResourceId) {
        this.order = order;
        this.activityClazz = activityClazz;
        this.favoriteScreenType = favoriteScreenType;
        this.labelResourceId = labelResourceId;
    }

    public FavoriteScreenType getFavoriteScreenType() {
        return favoriteScreenType;
    }

    public Class getActivityClazz() {
        return activityClazz;
    }

    /**
     * The label is looked up through the activity on each call, so its text is in the activity's
     * current locale.
     */
    public String getLabel(Activity activity) {
        String ret = activity.getString(labelResourceId);
        return ret;
    }

    public int getOrder() {
        return order;
    }

    /**
     * JOURNALS has no case of its own and reaches the final return, which wraps the cycle, for
     * example GROWTH to JOURNALS to TODAY.
     */
    public MainMenuSlotType getNext() {
        switch (this) {
            case TODAY:
                return FEEDS;
            case FEEDS:
                return DIAPERS;
            case DIAPERS:
                return SLEEPING;
            case SLEEPING:
                return PUMPINGS;
            case PUMPINGS:
                return MEDICINES;
            case MEDICINES:
                return GROWTH;
            case GROWTH:
                return JOURNALS;
        }

        return TODAY;
    }
}
