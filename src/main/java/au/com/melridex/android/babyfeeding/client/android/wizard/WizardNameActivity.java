/*
 * Shows the primary baby's stored name for editing and, on next, saves the trimmed text and
 * closes.
 */
package au.com.melridex.android.babyfeeding.client.android.wizard;

import android.os.Bundle;
import android.view.View;

import au.com.melridex.android.babyfeeding.baby.Baby;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The wizard's first page: the baby's name. Closing it returns to WizardStartActivity, which
 * moves the setup on to the welcome pages.
 */
public class WizardNameActivity extends AbstractApplicationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizard_name);
        final BabyRegistryImpl babyRegistry = new BabyRegistryImpl(this);
        // The primary baby is read once at creation; the save uses this snapshot's id and other
        // fields.
        final Baby baby = babyRegistry.getPrimary();
        final FlattendEditText name = (FlattendEditText) findViewById(R.id.wizard_name_name);
        name.setText(baby.getName());
        findViewById(R.id.wizard_name_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date of birth and gender are passed back as loaded, so only the name changes;
                // finish then closes this screen.
                babyRegistry.update(baby.getId(), name.getText().trim(), baby.getBabyDateOfBirth(), baby.getGender());
                finish();
            }
        });
    }
}
