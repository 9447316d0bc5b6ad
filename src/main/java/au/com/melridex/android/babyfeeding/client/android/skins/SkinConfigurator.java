/*
 * Reads the chosen skin afresh on each configure call and applies it either to a dialog's window
 * alone or to the whole activity. In the activity case the header is also coloured, and
 * AbstractApplicationActivity screens also get a reTheme pass.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Applies the current skin to a screen, or to a dialog shown over it: the page background, the
 * one-screen-deep header, and the screen's registered skinned views.
 */
public class SkinConfigurator {

    private final Activity activity;
    /**
     * Null means the activity itself is being styled.
     */
    private final Dialog dialog;

    public SkinConfigurator(Activity activity) {
        this(activity, null);
    }

    public SkinConfigurator(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void configure() {
        SkinConfigFactory skin = new ApplicationPropertiesRegistryImpl(activity).skin().f();
        // A dialog gets only its window background; the early return skips the header and reTheme,
        // which belong to the host activity.
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawableResource(skin.pageBackground());
            return;
        }
        activity.getWindow().setBackgroundDrawableResource(skin.pageBackground());
        View header = activity.findViewById(R.id.one_screen_deep_handler_view);
        // Screens without the header view skip this step instead of failing.
        if (header != null) {
            header.setBackgroundResource(skin.backgroundHeader());
        }
        if (activity instanceof AbstractApplicationActivity) {
            ((AbstractApplicationActivity) activity).reTheme();
        }
    }
}
