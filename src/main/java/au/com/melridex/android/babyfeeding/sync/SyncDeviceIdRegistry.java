/*
 * Stores and retrieves a sync device id per baby in a private SharedPreferences file. Reads can
 * target the current baby or an explicit BabyIdControl, while saveId and clearId always act on the
 * currently selected baby. Keys for non-primary babies carry that baby's id as a suffix, so each
 * baby keeps its own stored id.
 */
package au.com.melridex.android.babyfeeding.sync;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;

import java.util.UUID;

public class SyncDeviceIdRegistry {

    private final Context context;
    private static final String PREFERENCE_FILE = "au.com.veltelor.android.babyfeeding.client.android.SyncDeviceIdRegistry";
    private static final String SYNC_DEVICE_ID_KEY = "SyncDeviceIdRegistry.SYNC_DEVICE_ID_KEY";
    private final SelectedBabyRegistry selectedBabyRegistry;

    public SyncDeviceIdRegistry(Context context) {
        this.context = context;
        this.selectedBabyRegistry = new SelectedBabyRegistry(context);
    }

    public String createTemporaryId() {
        // Builds an id from the current epoch milliseconds, a hyphen and a random UUID; nothing is
        // stored.
        return String.valueOf(System.currentTimeMillis()) + "-" + UUID.randomUUID().toString();
    }

    public boolean hasId() {
        return hasId(BabyIdControl.CURRENTLY(context));
    }

    public boolean hasId(BabyIdControl babyIdControl) {
        String id = loadId(babyIdControl);
        // A missing key reads back as null, so hasId stays false until saveId stores a non-null
        // id.
        return id != null;
    }

    public void saveId(String id) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();

        // Always keyed by the currently selected baby, never by a supplied control.
        editor.putString(getBabySpecificKeyFor(SYNC_DEVICE_ID_KEY, BabyIdControl.CURRENTLY(context)), id);
        editor.commit();
    }

    public String loadId() {
        return loadId(BabyIdControl.CURRENTLY(context));
    }

    public String loadId(BabyIdControl babyIdControl) {
        SharedPreferences preferences = getPreferences();
        return preferences.getString(getBabySpecificKeyFor(SYNC_DEVICE_ID_KEY, babyIdControl), null);
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public void clearId() {
        // Putting null for a key removes it from SharedPreferences, so hasId then returns false
        // for the current baby.
        saveId(null);
    }

    private String getBabySpecificKeyFor(String baseKey, BabyIdControl control) {
        return control.isNotPrimary(context) ? baseKey + control.get(context) : baseKey;
    }
}
