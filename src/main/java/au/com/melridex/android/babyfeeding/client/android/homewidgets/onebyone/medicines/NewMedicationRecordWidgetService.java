/*
 * Opens NewMedicationRecordActivity from a widget by posting an activity start to handler; nothing
 * is stored here.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.medicines;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.medicines.NewMedicationRecordActivity;

public class NewMedicationRecordWidgetService extends AbstractWidgetSupportService {

	public NewMedicationRecordWidgetService() {
		super("NewMedicationRecordWidgetService");
	}

	@Override
	protected void doLicensedWork(Intent intent, final Context context) {
        handler.post(new Runnable() {
			@Override
			public void run() {
		        // This inner intent hides the method's intent parameter inside run.
		        // FLAG_ACTIVITY_NEW_TASK on the next line lets a non-Activity context launch it.
		        Intent intent = new Intent(context, NewMedicationRecordActivity.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        context.startActivity(intent);
			}
        });
	}

}
