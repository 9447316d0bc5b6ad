/*
 * Asks the user to choose a theme before going on, using a dialog that cannot be closed with the
 * back button. Each of the three theme buttons saves its skin in the properties registry,
 * re-applies the skin through the configurator, and then closes the dialog.
 */
package au.com.melridex.android.babyfeeding.client.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import au.com.melridex.android.babyfeeding.client.android.skins.ApplicationSkin;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class WelcomeDialog extends Dialog {

    private ApplicationPropertiesRegistry registry;
    private SkinConfigurator skinConfigurator;

    public WelcomeDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_preferred_theme);
        // With cancelable turned off, back presses and outside touches are ignored, so a theme
        // button is the only way out; the programmatic cancel() in each listener still works.
        setCancelable(false);
        registry = new ApplicationPropertiesRegistryImpl(context);
        // Unlike the main menu, the configurator here gets only the activity, not this dialog.
        skinConfigurator = new SkinConfigurator(context);

        ImageButton blackThemeButton = (ImageButton)findViewById(R.dialog_choose_preferred_theme.blackTheme);
        blackThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The skin is saved before configure() runs, so the configurator applies the newly
                // chosen theme.
                registry.saveSkin(ApplicationSkin.DARK);
                skinConfigurator.configure();
                // The dialog closes only after the new skin has been saved and applied.
                cancel();
            }
        });

        ImageButton vintagePinkThemeButton = (ImageButton)findViewById(R.dialog_choose_preferred_theme.vintagePinkTheme);
        vintagePinkThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registry.saveSkin(ApplicationSkin.VINTAGE_PINK);
                skinConfigurator.configure();
                cancel();
            }
        });

        ImageButton babyBlueWhiteThemeButton = (ImageButton)findViewById(R.dialog_choose_preferred_theme.babyBlueWhiteTheme);
        babyBlueWhiteThemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registry.saveSkin(ApplicationSkin.LIGHT_BLUE_WHITE);
                skinConfigurator.configure();
                cancel();
            }
        });
    }

}
