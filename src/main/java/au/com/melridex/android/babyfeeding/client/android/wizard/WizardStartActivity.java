/*
 * Routes the user on each resume: once the registry reports the welcome step as completed, it
 * opens the main feeds screen and closes itself. Otherwise it opens the name wizard step the first
 * time and the welcome screen after that.
 */
package au.com.melridex.android.babyfeeding.client.android.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import au.com.melridex.android.babyfeeding.client.android.MainFeedsActivity;
import au.com.melridex.android.babyfeeding.client.android.bootstrap.WelcomeActivity;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public class WizardStartActivity extends Activity {

    private ApplicationPropertiesRegistry registry;
    /**
     * Static, so every instance in the process shares it and it outlives recreation of this
     * activity; it resets only when the process restarts.
     */
    public static boolean visitedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registry = new ApplicationPropertiesRegistryImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!registry.isWelcomeScreenNotCompleted()) {
            startActivity(new Intent(this, MainFeedsActivity.class));
            finish();
            return;
        }

        if (!visitedOnce) {
            visitedOnce = true;
            startActivity(new Intent(this, WizardNameActivity.class));
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }
}
