package au.com.melridex.android.babyfeeding.client.android;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.client.android.skins.ApplicationSkin;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The main menu's themes screen: one button per skin, in the skin's header colour. Choosing one saves
 * it and re-themes this screen; the others re-theme as they resume. Skins are for paid users only
 * (the registry gives unpaid users one fixed skin), so unpaid taps open the not-authorised dialog.
 */
public class SettingsThemesActivity extends OneScreenDeepActivity {

    private SkinConfigurator skinConfigurator;
    private final Button[] buttons = new Button[ApplicationSkin.values().length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_list);
        setupBanner(getString(R.string.settingsThemes_title));
        skinConfigurator = new SkinConfigurator(this);
        LinearLayout rows = (LinearLayout) findViewById(R.id.settings_list_rows);
        boolean paid = registry.isPaidFor();
        for (final ApplicationSkin skin : ApplicationSkin.values()) {
            Button button = new Button(this);
            button.setId(View.generateViewId());
            button.setBackgroundResource(skin.f().backgroundHeader());
            button.setTextColor(Color.WHITE);
            button.setOnClickListener(v -> choose(skin));
            rows.addView(button);
            buttons[skin.ordinal()] = button;
            if (!paid) {
                deAuthorize(button.getId());
            }
        }
        showCurrent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        skinConfigurator.configure();
    }

    private void choose(ApplicationSkin skin) {
        registry.saveSkin(skin);
        skinConfigurator.configure();
        showCurrent();
    }

    private void showCurrent() {
        String[] names = getResources().getStringArray(R.array.settingsThemes_skins);
        ApplicationSkin current = registry.skin();
        for (ApplicationSkin skin : ApplicationSkin.values()) {
            buttons[skin.ordinal()].setText(skin == current ? names[skin.ordinal()] + " " + getString(R.string.settingsThemes_current) : names[skin.ordinal()]);
        }
    }
}
