/*
 * Opens RecordNewTemperatureActivity from a widget by posting its launch to handler, with no
 * extras and no stored data.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.pumpings;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.temperature.RecordNewTemperatureActivity;

public class RecordNewTemperatureWidgetService extends AbstractWidgetSupportService {

	public RecordNewTemperatureWidgetService() {
		super("RecordNewTemperatureWidgetService");
	}

	@Override
	protected void doLicensedWork(Intent intent, final Context context) {
        handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, RecordNewTemperatureActivity.class);
				// Without FLAG_ACTIVITY_NEW_TASK, Android rejects startActivity from a context
				// outside an Activity with a runtime exception.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
        });
	}

}
