/*
 * Checks that an expired trial locks a paid feature. The install time in shared preferences is set
 * 21 days back. A minimal activity calls deAuthorize on its only button when the registry reports
 * the app unpaid. Clicking that button must show the upgrade dialog. The dialog's store button
 * starts an ACTION_VIEW intent for the registry's pro market URI and closes the dialog.
 */
package au.com.melridex.android.babyfeeding.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotAuthorizedTest {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /** A paid feature's screen, as ReportsActivity wires its graph buttons. */
    public static class PaidFeatureActivity extends OneScreenDeepActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Button feature = new Button(this);
            // An existing resource id is reused; the button only needs an id that deAuthorize can
            // find.
            feature.setId(R.id.left_drawer);
            setContentView(feature);
            // registry is not declared in this class, so it comes from OneScreenDeepActivity.
            if (!registry.isPaidFor()) {
                deAuthorize(R.id.left_drawer);
            }
        }
    }

    @Test
    public void afterTheTrialAPaidFeatureOpensTheNotAuthorisedDialog() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes the install time synchronously, so the activity built next reads the
        // backdated value.
        context.getSharedPreferences("au.com.veltelor.android.babyfeeding.client.android.PreferenceFile", 0).edit()
                .putLong("INSTALLED_TIME_IN_MILLISECONDS_FROM_EPOCH", System.currentTimeMillis() - 21 * ONE_DAY).commit();
        PaidFeatureActivity activity = Robolectric.buildActivity(PaidFeatureActivity.class).setup().get();
        // No dialog exists before the click, so deAuthorize only changes what the click does.
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.left_drawer).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Upgrade Required", ((TextView) dialog.findViewById(R.dialog_not_authorized.title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.dialog_not_authorized.message)).getText().toString().contains("trial has ended"));
        dialog.findViewById(R.dialog_not_authorized.searchForAllVelteLor).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(new ApplicationPropertiesRegistryImpl(context).getProMarketUri(), market.getData());
        // The dialog closes once the store intent has been started.
        assertFalse(dialog.isShowing());
    }
}
