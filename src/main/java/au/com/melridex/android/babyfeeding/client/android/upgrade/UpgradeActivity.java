/*
 * Shows the upgrade screen and starts billing. Once purchases are checked, it either reports the
 * upgrade as owned or asks the store for the lifetime price and enables the purchase button. Both
 * the first check and a later already-owned report end in purchasesChecked, which runs the same
 * decision again on the UI thread. A completed purchase shows a toast and closes the screen, and
 * onDestroy releases the billing service.
 */
package au.com.melridex.android.babyfeeding.client.android.upgrade;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.billing.BillingInitializationFinishedListener;
import au.com.melridex.android.babyfeeding.billing.FeedBabyBillingService;
import au.com.melridex.android.babyfeeding.billing.FeedBabyPurchaseItem;
import au.com.melridex.android.babyfeeding.billing.ItemAlreadyOwnedListener;
import au.com.melridex.android.babyfeeding.billing.ItemPurchasedListener;
import au.com.melridex.android.babyfeeding.billing.PokerAppInAppPurchaseItem;
import au.com.melridex.android.babyfeeding.billing.UpgradeInfoRetrievedListener;
import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedButton;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Offers the lifetime upgrade at the price the store gives and buys it through FeedBabyBillingService, which
 * unlocks the app (registry.registerBackdoor()) when the store reports the upgrade owned or purchased.
 */
public class UpgradeActivity extends OneScreenDeepActivity {

    private FeedBabyBillingService billingService;
    private TextView messageView;
    private FlattenedButton purchaseButton;

    /**
     * Shared by initialize and updatePurchaseState. runOnUiThread is used because
     * showOfferUnlessOwned changes views, which must happen on the main thread whichever thread
     * reports completion.
     */
    private final BillingInitializationFinishedListener purchasesChecked = new BillingInitializationFinishedListener() {
        @Override
        public void onComplete() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showOfferUnlessOwned();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade);
        setupBanner(getString(R.string.upgrade_title));
        messageView = (TextView) findViewById(R.id.upgrade_message);
        purchaseButton = (FlattenedButton) findViewById(R.id.upgrade_purchase_button);
        // Kept disabled until the store price arrives, so billingService is already assigned by
        // the time a tap can reach purchaseLifetime.
        purchaseButton.setEnabled(false);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingService.purchaseLifetime();
            }
        });

        // On an already-owned report, the purchase state is refreshed and then purchasesChecked
        // decides again, this time finding registry.isPro() true if the refresh unlocked the app.
        billingService = new FeedBabyBillingService(this, new ItemAlreadyOwnedListener() {
            @Override
            public void onItemOwnedReceived() {
                billingService.updatePurchaseState(purchasesChecked);
            }
        }, new ItemPurchasedListener() {
            @Override
            public void onPurchased(FeedBabyPurchaseItem purchaseItem) {
                // The purchased item's label fills the upgrade_purchased text before the screen
                // closes.
                Toast.makeText(UpgradeActivity.this, getString(R.string.upgrade_purchased, purchaseItem.getLabel()), Toast.LENGTH_LONG).show();
                finish();
            }
        });
        // Starts the first purchase check; until it completes, the message and the disabled button
        // keep their layout defaults.
        billingService.initialize(purchasesChecked);
    }

    private void showOfferUnlessOwned() {
        // Checked first so an owner is not offered the purchase. The button is disabled again
        // because this can run a second time, after an earlier offer enabled it.
        if (registry.isPro()) {
            messageView.setText(R.string.upgrade_already_owned);
            purchaseButton.setEnabled(false);
            return;
        }
        billingService.queryForLifetimeUpgrade(new UpgradeInfoRetrievedListener() {
            @Override
            public void onReceived(PokerAppInAppPurchaseItem item) {
                // The price is the store's own formatted string, so currency and format come from
                // the store.
                messageView.setText(getString(R.string.upgrade_offer, FeedBabyPurchaseItem.LIFETIME.getLabel(), item.getFormattedPrice()));
                purchaseButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Billing is released before the activity's own teardown.
        billingService.cleanup();
        super.onDestroy();
    }
}
