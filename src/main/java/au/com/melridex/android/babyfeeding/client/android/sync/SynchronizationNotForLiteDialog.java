/*
 * Presents a skinned, untitled dialog that users can cancel, with a button that sends them to the
 * pro version's market page. The URI comes from the application properties registry at click time.
 * The button then starts an ACTION_VIEW activity and dismisses the dialog.
 */
package au.com.melridex.android.babyfeeding.client.android.sync;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class SynchronizationNotForLiteDialog extends Dialog {

	private final Activity activity;
	private ApplicationPropertiesRegistry registry;

	public SynchronizationNotForLiteDialog(final Activity activity) {
		super(activity);
		this.activity = activity;
		// Requesting the no-title feature is only allowed before content is added, so it precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_synchronization_not_for_lite);
		setCancelable(true);
		final SkinConfigurator c = new SkinConfigurator(activity, this);
		c.configure();
		// The registry is assigned before initializeOkButton, so the listener it installs always
		// finds it set.
		registry = new ApplicationPropertiesRegistryImpl(activity);
		initializeOkButton();
	}

	private void initializeOkButton() {
		// The lookup returns null if the layout lacks this id, and the listener call below would
		// then fail.
		final View okButton = findViewById(R.dialog_synchronization_not_for_lite.find_pro_button);
		okButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(registry.getProMarketUri());
				// The activity is started first, and only then is the dialog dismissed.
				activity.startActivity(intent);
				dismiss();
			}
		});
	}

}
