/*
 * Sends the user straight to the upgrade screen and closes itself.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.content.Intent;
import android.os.Bundle;

import au.com.melridex.android.babyfeeding.client.android.upgrade.UpgradeActivity;

public class NotAuthorizedActivity extends AbstractNonFragmentApplicationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = new Intent(this, UpgradeActivity.class);
        startActivity(i);

        // Finishing means Back from the upgrade screen does not land on this empty activity.
        finish();
    }
}
