/*
 * Handles an incoming link that carries synchronization settings. On creation it initializes the
 * database and marks the welcome and loading screens as done. It then Base64-decodes the name of
 * the launch URI's first query parameter into year, month, day and passphrase fields. If decoding
 * succeeds, a confirmation dialog is shown; on yes, the primary baby's date of birth and the sync
 * passphrase are stored and the sync management screen opens. Any other outcome closes the
 * activity straight away.
 */
package au.com.melridex.android.babyfeeding.client.android.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import au.com.melridex.android.babyfeeding.baby.Baby;
import au.com.melridex.android.babyfeeding.baby.BabyDateOfBirth;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseInitializer;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.ArrayList;
import java.util.List;

public class ExternalLinkSetupActivity extends Activity {

	private BabyRegistryImpl babyRegistry;
	private ApplicationPropertiesRegistryImpl registry;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FeedBabyLogger.d("Opening from external link");
		babyRegistry = new BabyRegistryImpl(this);
		registry = new ApplicationPropertiesRegistryImpl(this);
		
		// Done before the dialog path reads and updates the primary baby.
		DatabaseInitializer.initialize(this);
		
		registry.markCompletedWelcomeScreen();
		registry.markLoadingScreenNotRequired();
		
		Intent launchIntent = getIntent();
		Uri data = launchIntent.getData();
		
		if (data != null) {
			try {
				List<String> parameterNames = new ArrayList<String>(data.getQueryParameterNames());
				// The payload is the parameter's name, not its value. With no query parameters,
				// get(0) throws IndexOutOfBoundsException, which is caught below.
				String encodedPayload = parameterNames.get(0);
			
				String payload = PassphraseBase64Handler.decode(encodedPayload);
			
				// The expected order is year, month, day, passphrase. Components beyond the fourth
				// are ignored, fewer than four throw IndexOutOfBoundsException, and a passphrase
				// containing a comma keeps only the part before it.
				String[] payloadComponents = payload.split(",");
				String yearOfBirth = payloadComponents[0];
				String monthOfYear = payloadComponents[1];
				String dayOfMonth = payloadComponents[2];
				String passphrase  = payloadComponents[3];
			
				// Non-numeric fields make Integer.valueOf throw NumberFormatException, a subclass
				// of IllegalArgumentException, so they end up in the first catch.
				BabyDateOfBirth babyDateOfBirth = new BabyDateOfBirth(Integer.valueOf(dayOfMonth), Integer.valueOf(monthOfYear), Integer.valueOf(yearOfBirth));
			
				// The link replaces the baby's date of birth and the PassPhrase, so the user
				// confirms them first. The screen closes with the dialog.
				new AlertDialog.Builder(this).setTitle(R.string.sync_management_title)
						.setMessage(getString(R.string.sync_link_confirmation, new BabyFeedingDateFormatter().formatDateFor(babyDateOfBirth.toDate()), passphrase))
						.setPositiveButton(R.string.yes, (dialog, which) -> {
					Baby primary = babyRegistry.getPrimary();
					// Only the date of birth changes; the id, name and gender are passed back as
					// they were read.
					babyRegistry.update(primary.getId(), primary.getName(), babyDateOfBirth, primary.getGender());

					registry.saveConfirmedSynchronizationBirthDay();
					registry.setSynchronizationPassphrase(passphrase);
			
					Intent homeScreenIntent = new Intent(this, SyncManagementActivity.class);
					homeScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					homeScreenIntent.putExtra("SyncManagementActivity.KEY_BACK_BUTTON_TO_DEFAULT_FEED_SCREEN", true);
					homeScreenIntent.putExtra("au.com.melridex.android.babyfeeding.client.android.receivers.PerformSyncBroadcastReceiver.autoSync", true);
					startActivity(homeScreenIntent);
				}).setNegativeButton(R.string.no, null).setOnDismissListener(dialog -> finish()).show();
				// Skips the finish() below, which would otherwise close the screen before the user
				// answers.
				return;
			} catch (IllegalArgumentException e) {
				FeedBabyLogger.d("External link could not be read");
			} catch (IndexOutOfBoundsException e) {
				FeedBabyLogger.d("External link could not be read");
			}
			
		}
		
		finish();
		
	}
	
}
