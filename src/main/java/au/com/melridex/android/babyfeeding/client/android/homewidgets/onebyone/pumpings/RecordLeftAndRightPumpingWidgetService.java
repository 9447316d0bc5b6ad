/*
 * Opens RecordPumpingsActivity from a widget with both sides preselected, posting the launch to
 * handler.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.pumpings;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.pumpings.RecordPumpingsActivity;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;

public class RecordLeftAndRightPumpingWidgetService extends AbstractWidgetSupportService {

	public RecordLeftAndRightPumpingWidgetService() {
		super("RecordLeftAndRightPumpingWidgetService");
	}

	@Override
	protected void doLicensedWork(Intent intent, final Context context) {
        handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, RecordPumpingsActivity.class);
				// The enum goes in through the Serializable overload of putExtra under the key
				// KEY_PUMPING_SIDE_TYPE, and any reader must use that same string to get
				// PumpingSide.LEFT_AND_RIGHT back.
				intent.putExtra("KEY_PUMPING_SIDE_TYPE", PumpingSide.LEFT_AND_RIGHT);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
        });
	}

}
