/*
 * Keeps the baby selection in a private SharedPreferences file, with one key for the current
 * identifier and one string set of secondary identifiers. An absent current identifier means the
 * primary baby is selected. Every method rereads the preferences, so separate instances see the
 * same state, and writes use commit, which saves synchronously. Secondary identifiers are always
 * returned sorted case-insensitively, which gives the index and the other baby a stable order.
 */
package au.com.melridex.android.babyfeeding.secondbaby;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectedBabyRegistry {

    private static final String PREFERENCE_FILE = "au.com.melridex.android.babyfeeding.secondbaby.PreferenceFile";
    private static final String KEY_CURRENT_BABY_IDENTIFIER = "SelectedBabyRegistry.CURRENT_BABY_IDENTIFIER";
    private static final String KEY_SECONDARY_BABY_IDENTIFIERS = "SelectedBabyRegistry.SECONDARY_BABY_IDENTIFIERS";
    private final Context context;

    public static String CURRENT_BABY_IDENTIFIER(Context context) {
        SelectedBabyRegistry selectedBabyRegistry = new SelectedBabyRegistry(context);
        return selectedBabyRegistry.getCurrentBabyIdentifier();
    }

    public SelectedBabyRegistry(Context context) {
        this.context = context;
    }

    public String getCurrentBabyIdentifier() {
        return getPreferences().getString(KEY_CURRENT_BABY_IDENTIFIER, null);
    }

    public boolean isCurrentBabyPrimary() {
        return getCurrentBabyIdentifier() == null;
    }

    public boolean isCurrentBabyNotPrimary() {
        return !isCurrentBabyPrimary();
    }

    public void setCurrentBabyToPrimary() {
        setCurrentBabyIdentifier(null);
    }

    public void setCurrentBabyIdentifier(String identifier) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (identifier == null) {
            editor.remove(KEY_CURRENT_BABY_IDENTIFIER);
        } else {
            editor.putString(KEY_CURRENT_BABY_IDENTIFIER, identifier);
        }
        editor.commit();
    }

    public boolean hasSecondaryBaby() {
        List<String> ids = getSecondaryBabyIdentifiers();
        return !ids.isEmpty();
    }

    /**
     * From the primary this returns the first sorted secondary identifier, and throws
     * IndexOutOfBoundsException if there is none. From a secondary it returns null, meaning the
     * primary.
     */
    public String getOtherBabyIdentifier() {
        return isCurrentBabyPrimary() ? getSecondaryBabyIdentifiers().get(0) : null;
    }

    /**
     * Holds at most one entry; when a secondary baby is current, that entry is null.
     */
    public List<String> getOtherBabyIdentifiers() {
        List<String> identities = new ArrayList<String>();
        if (hasSecondaryBaby()) {
            identities.add(getOtherBabyIdentifier());
        }
        return identities;
    }

    public List<String> getSecondaryBabyIdentifiers() {
        SharedPreferences preferences = getPreferences();
        Set<String> identifiers = preferences.getStringSet(KEY_SECONDARY_BABY_IDENTIFIERS, new HashSet<String>());
        List<String> sortedList = new ArrayList<String>(identifiers);

        Collections.sort(sortedList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.toLowerCase().compareTo(rhs.toLowerCase());
            }
        });

        return sortedList;
    }

    /**
     * Index 0 is the primary, and a secondary gets its sorted position plus one, so "b" in
     * ["a","b"] gives 2. An identifier not in the set also gives 0, because indexOf returns -1.
     */
    public int getIndexOfBabyIdentifier(String id) {
        if (id == null) {
            return 0;
        }

        List<String> secondaryBabyIdentifiers = getSecondaryBabyIdentifiers();
        return secondaryBabyIdentifiers.indexOf(id) + 1;
    }

    public int getIndexOfCurrentBabyIdentifier() {
        return getIndexOfBabyIdentifier(getCurrentBabyIdentifier());
    }

    public void addSecondaryBabyIdentifier(String id) {
        List<String> secondaryBabyIdentifiers = getSecondaryBabyIdentifiers();
        SharedPreferences.Editor editor = getPreferences().edit();
        // A new HashSet is built and written rather than the set read from the preferences. Adding
        // an identifier that is already present leaves the set unchanged.
        Set<String> identifiersSet = new HashSet<String>(secondaryBabyIdentifiers);
        identifiersSet.add(id);
        editor.putStringSet(KEY_SECONDARY_BABY_IDENTIFIERS, identifiersSet);
        editor.commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Writes an empty set whatever identifier is passed, so every secondary identifier is dropped.
     */
    public void removeBabyWithIdentifier(String otherIdentifier) {
        getSecondaryBabyIdentifiers();

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putStringSet(KEY_SECONDARY_BABY_IDENTIFIERS, new HashSet<String>());
        editor.commit();
    }

}
