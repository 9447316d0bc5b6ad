/*
 * Looks up the picker dialog theme id from the application properties registry, building a new
 * registry from the given context on every call.
 */
package au.com.melridex.android.babyfeeding.client.android.utils;

import android.content.Context;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public class DialogThemeIdUtility {

    public static int getThemeIdForDialog(Context context) {
        return new ApplicationPropertiesRegistryImpl(context).skin().f().pickerDialogTheme();
    }

}
