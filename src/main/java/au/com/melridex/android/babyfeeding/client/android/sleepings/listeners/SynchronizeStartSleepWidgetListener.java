/*
 * Relays clicks to synchronizeSleepStart on a widget state synchronizer built once from the
 * context. It serves both as a view click listener and as a dialog button listener. Both callbacks
 * make the same call and ignore which view or button fired.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;

public class SynchronizeStartSleepWidgetListener implements View.OnClickListener, DialogInterface.OnClickListener {

	private WidgetStateSynchronizer widgetStateSynchronizer;
	private final Context context;

	public SynchronizeStartSleepWidgetListener(Context context) {
		this.context = context;
		widgetStateSynchronizer = new WidgetStateSynchronizer(context);
	}
	
	@Override
	public void onClick(View v) {
		widgetStateSynchronizer.synchronizeSleepStart();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		widgetStateSynchronizer.synchronizeSleepStart();
	}
	
}
