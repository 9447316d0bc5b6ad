/*
 * Keeps the push token, and a flag saying whether it reached the server, in a private
 * SharedPreferences file. markTokenAsSent stores both values together and markTokenAsNotSent
 * clears them. The getters read them back with defaults of null and false.
 */
package au.com.melridex.android.babyfeeding.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public class FeedBabySyncGcmRegistry {

    private static final String PREFERENCE_FILE = "au.com.melridex.android.babyfeeding.gcm.FeedBabySyncGcmRegistry";

    private static final String KEY_TOKEN = "FeedBabySyncGcmRegistry.KEY_TOKEN";
    private static final String KEY_SENT_TOKEN_TO_SERVER = "FeedBabySyncGcmRegistry.KEY_SENT_TOKEN_TO_SERVER";

    private final Context context;

    public FeedBabySyncGcmRegistry(Context context) {
        this.context = context;
    }

    public String getToken(){
        return getPreferences().getString(KEY_TOKEN, null);
    }

    public void markTokenAsSent(String token) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_SENT_TOKEN_TO_SERVER, true);
        editor.putString(KEY_TOKEN, token);
        // commit writes synchronously, so a read straight after this call sees the new token and
        // flag.
        editor.commit();
    }

    public void markTokenAsNotSent() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_SENT_TOKEN_TO_SERVER, false);
        // Removing the key rather than blanking it makes getToken return null after this call.
        editor.remove(KEY_TOKEN);
        editor.commit();
    }

    public boolean isTokenNotSent() {
        return !isTokenSent();
    }

    public boolean isTokenSent() {
        // False until markTokenAsSent has run, since the flag defaults to false when absent.
        return getPreferences().getBoolean(KEY_SENT_TOKEN_TO_SERVER, false);
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }


}
