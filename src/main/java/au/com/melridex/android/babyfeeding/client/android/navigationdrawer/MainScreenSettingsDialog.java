/*
 * Shows one checkbox per optional main screen, each started from the visibility registry's current
 * value. Ticking or unticking a box writes the new value through the matching registry setter and
 * then calls the listener, so the listener always sees the stored state. There is no save step:
 * the close button only dismisses, because every change is already stored.
 */
package au.com.melridex.android.babyfeeding.client.android.navigationdrawer;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.utilities.properties.MainScreenVisibilityRegistry;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Chooses which main screens the app shows. Each change is saved at once and reported to the
 * listener, which rebuilds the drawer.
 */
public class MainScreenSettingsDialog extends Dialog {

    private final GeneralListener changedListener;
    private final LinearLayout screens;

    public MainScreenSettingsDialog(Activity activity, GeneralListener changedListener) {
        super(activity);
        this.changedListener = changedListener;
        // Android only accepts window features requested before setContentView, so the title is
        // removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_main_screen_settings);
        new SkinConfigurator(activity, this).configure();
        screens = (LinearLayout) findViewById(R.id.main_screen_settings_screens);
        // Each add call pairs a label, the stored visibility and a setter, and the call order is
        // the order of the boxes on screen. Today, Timeline and Reports have no box here; the
        // drawer always adds them.
        final MainScreenVisibilityRegistry registry = new MainScreenVisibilityRegistry(activity);
        add(R.string.dialogMainMenu_feeds, registry.isFeedScreenVisible(), (b, on) -> registry.setFeedScreenVisible(on));
        add(R.string.dialogMainMenu_excretions, registry.isDiaperScreenVisible(), (b, on) -> registry.setDiaperScreenVisible(on));
        add(R.string.dialogMainMenu_sleeps, registry.isSleepScreenVisible(), (b, on) -> registry.setSleepScreenVisible(on));
        add(R.string.dialogMainMenu_pumpings, registry.isPumpingScreenVisible(), (b, on) -> registry.setPumpingScreenVisible(on));
        add(R.string.dialogMainMenu_general_notes, registry.isJournalsScreenVisible(), (b, on) -> registry.setJournalsScreenVisible(on));
        add(R.string.mainScreenSettings_baths, registry.isBathsScreenVisible(), (b, on) -> registry.setBathsScreenVisible(on));
        add(R.string.dialogMainMenu_medicines, registry.isMedicinesScreenVisible(), (b, on) -> registry.setMedicinesScreenVisible(on));
        add(R.string.dialogMainMenu_growth, registry.isGrowthScreenVisible(), (b, on) -> registry.setGrowthScreenVisible(on));
        add(R.string.drawer_vaccinations, registry.isVaccinationsScreenVisible(), (b, on) -> registry.setVaccinationsScreenVisible(on));
        add(R.string.drawer_temperature, registry.isTemperatureScreenVisible(), (b, on) -> registry.setTemperatureScreenVisible(on));
        add(R.string.mainScreenSettings_teeth, registry.isTeethScreenVisible(), (b, on) -> registry.setTeethScreenVisible(on));
        findViewById(R.id.main_screen_settings_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds one checkbox and appends it to the screens layout. setChecked runs before the
     * listener is attached, so filling the dialog writes nothing and never fires the changed
     * listener.
     */
    private void add(int label, boolean visible, final CompoundButton.OnCheckedChangeListener saver) {
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setText(label);
        checkBox.setChecked(visible);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Saving before notifying means a listener that rereads the registry already sees
                // this change.
                saver.onCheckedChanged(button, checked);
                changedListener.onEvent();
            }
        });
        screens.addView(checkBox);
    }
}
