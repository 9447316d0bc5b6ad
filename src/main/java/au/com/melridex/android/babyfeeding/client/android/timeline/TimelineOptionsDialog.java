/*
 * Lets the user toggle the compact timeline setting. Each toggle is written straight to the
 * application properties registry and also sets a change flag. The close button dismisses the
 * dialog and calls the supplied listener only when that flag is set, so callers redraw just when a
 * toggle happened. Closing the dialog some other way does not notify the listener, even though the
 * setting is already saved.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigurator;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class TimelineOptionsDialog extends Dialog {
	
	private GeneralListener onChangedListener;
	/**
	 * This flag is set on any checked-change event, even if the user toggles back to the starting
	 * value, so the listener can fire with no net change.
	 */
	private boolean somethingHasChanged;
	
	public TimelineOptionsDialog(final Activity activity, final GeneralListener onChangedListener) {
		super(activity);
		this.onChangedListener = onChangedListener;
		this.somethingHasChanged = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_timeline_options);
		final SkinConfigurator c = new SkinConfigurator(activity, this);
		c.configure();
		
		final ApplicationPropertiesRegistry registry = new ApplicationPropertiesRegistryImpl(activity);
		final CompoundButton compact = (CompoundButton) findViewById(R.dialog_timeline_options.compact);
		// The saved state is applied before the listener is attached, so this initial setChecked
		// neither writes the registry nor marks a change.
		compact.setChecked(registry.isTimelineCompacted());
		compact.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				registry.setTimelineCompacted(checked);
				somethingHasChanged = true;
			}
		});

		final View okButton = findViewById(R.dialog_timeline_options.close_button);
		okButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so the listener runs after it has closed.
				dismiss();
				
				if(somethingHasChanged) {
					onChangedListener.onEvent();
				}
			}
		});
	}
	
}
