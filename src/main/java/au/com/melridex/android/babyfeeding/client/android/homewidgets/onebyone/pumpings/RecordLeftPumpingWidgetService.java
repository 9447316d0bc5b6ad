/*
 * Launches RecordPumpingsActivity for the left side only, queuing the start on handler when the
 * widget request arrives.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.pumpings;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.pumpings.RecordPumpingsActivity;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;

public class RecordLeftPumpingWidgetService extends AbstractWidgetSupportService {

	public RecordLeftPumpingWidgetService() {
		super("RecordLeftPumpingWidgetService");
	}

	@Override
	protected void doLicensedWork(Intent intent, final Context context) {
        handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, RecordPumpingsActivity.class);
				// Only the enum value differs from the right and both-sides pumping widget
				// services. The key string KEY_PUMPING_SIDE_TYPE is the same in all three.
				intent.putExtra("KEY_PUMPING_SIDE_TYPE", PumpingSide.LEFT);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
        });
	}

}
