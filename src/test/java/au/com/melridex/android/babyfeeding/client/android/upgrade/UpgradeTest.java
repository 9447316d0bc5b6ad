/*
 * Robolectric tests of the paid upgrade flow, run against the PaidStore test double from the
 * billing package. Before each test the stored install time is pushed 21 days into the past; the
 * first test relies on this when a widget tap leads to NotAuthorizedActivity. Each test starts
 * UpgradeActivity through start, may click the purchase button through buy, and checks the paid
 * flag in ApplicationPropertiesRegistryImpl along with the message, toast and finishing state.
 * What PaidStore is told to do, and whether that happens before or after the activity starts,
 * picks the path that is tested.
 */
package au.com.melridex.android.babyfeeding.client.android.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.NotAuthorizedActivity;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.excretions.RecordPeeWidgetService;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import com.android.billingclient.api.PaidStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Product id that PaidStore.owns marks as already bought in the last two tests.
     */
    private static final String UPGRADE = "pro_upgrade_live";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(app);

    @Before
    public void trialIsOver() {
        // The file name and key must match the ones the app reads. Mode 0 is MODE_PRIVATE, and
        // commit writes synchronously, so the value is in place before any activity starts. The
        // offset is 21 * 24 * 3600 * 1000 = 1,814,400,000 ms.
        app.getSharedPreferences("au.com.veltelor.android.babyfeeding.client.android.PreferenceFile", 0).edit()
                .putLong("INSTALLED_TIME_IN_MILLISECONDS_FROM_EPOCH", System.currentTimeMillis() - 21 * 24 * 3600 * 1000L).commit();
    }

    @After
    public void unpaidStore() {
        // Runs after every test, so PaidStore setup made with buyerPays or owns is undone before
        // the next test.
        PaidStore.reset();
    }

    private UpgradeActivity start(Intent intent) {
        // Idling after setup lets store callbacks posted to the main looper run before the test
        // looks at the screen or the paid flag.
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String message(UpgradeActivity activity) {
        return ((TextView) activity.findViewById(R.id.upgrade_message)).getText().toString();
    }

    private void buy(UpgradeActivity activity) {
        // The purchase control wraps an inner flattened_button, and that inner view takes the
        // click; the idle then delivers the store's answer.
        activity.findViewById(R.id.upgrade_purchase_button).findViewById(R.id.flattened_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUnpaidWidgetTapReachesTheOfferAndAnUncompletedPurchaseLeavesTheAppUnpaid() {
        // A pee widget tap with an empty intent is expected to start NotAuthorizedActivity. That
        // gate finishes at once and starts the upgrade screen, whose intent is handed on to start.
        new RecordPeeWidgetService().onReceive(app, new Intent());
        Intent notAuthorized = shadowOf(app).getNextStartedActivity();
        assertEquals(NotAuthorizedActivity.class.getName(), notAuthorized.getComponent().getClassName());
        NotAuthorizedActivity gate = Robolectric.buildActivity(NotAuthorizedActivity.class, notAuthorized).setup().get();
        assertTrue(gate.isFinishing());
        UpgradeActivity activity = start(shadowOf(gate).getNextStartedActivity());
        assertEquals("Unlock every feature with Lifetime Access, a one-time purchase of $4.99.", message(activity));

        // PaidStore has not been told the buyer pays, so the purchase does not complete. The app
        // stays unpaid, the screen stays open and the price is still shown.
        buy(activity);

        assertFalse(registry.isPaidFor());
        assertFalse(activity.isFinishing());
        assertTrue(message(activity).contains("$4.99"));
    }

    @Test
    public void aCompletedPurchaseUnlocksTheApp() {
        // The buyer must be set to pay before the activity starts; the check after start shows
        // that opening the screen alone does not unlock the app.
        PaidStore.buyerPays();
        UpgradeActivity activity = start(new Intent(app, UpgradeActivity.class));
        assertFalse(registry.isPaidFor());

        buy(activity);

        assertTrue(registry.isPaidFor());
        assertEquals("Thank you! Lifetime Access is unlocked.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUpgradeAlreadyOwnedIsRecognisedOnStart() {
        // Ownership is set before start, so the purchase is recognised while the screen opens,
        // without any click.
        PaidStore.owns(UPGRADE);
        UpgradeActivity activity = start(new Intent(app, UpgradeActivity.class));

        assertTrue(registry.isPaidFor());
        assertEquals(activity.getString(R.string.upgrade_already_owned), message(activity));
    }

    @Test
    public void buyingAnUpgradeTheStoreSaysIsOwnedUnlocksTheApp() {
        UpgradeActivity activity = start(new Intent(app, UpgradeActivity.class));
        // Ownership is set only after start, so the screen opened with nothing owned. The later
        // purchase is what learns that the upgrade is owned and unlocks the app.
        PaidStore.owns(UPGRADE);

        buy(activity);

        assertTrue(registry.isPaidFor());
        assertEquals(activity.getString(R.string.upgrade_already_owned), message(activity));
    }
}
