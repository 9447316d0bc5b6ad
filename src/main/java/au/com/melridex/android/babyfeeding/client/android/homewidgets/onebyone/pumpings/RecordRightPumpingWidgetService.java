/*
 * Starts RecordPumpingsActivity preset to the right side, with the launch queued on handler from
 * the widget service.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.pumpings;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.pumpings.RecordPumpingsActivity;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;

public class RecordRightPumpingWidgetService extends AbstractWidgetSupportService {

	public RecordRightPumpingWidgetService() {
		super("RecordRightPumpingWidgetService");
	}

	@Override
	protected void doLicensedWork(Intent intent, final Context context) {
        handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, RecordPumpingsActivity.class);
				// PumpingSide.RIGHT is passed as a Serializable extra under KEY_PUMPING_SIDE_TYPE.
				// The new-task flag below is what lets a non-Activity context launch the activity.
				intent.putExtra("KEY_PUMPING_SIDE_TYPE", PumpingSide.RIGHT);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
        });
	}

}
