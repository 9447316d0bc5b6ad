/*
 * Builds the set of exporters that each write one extra kind of app data, such as babies, birth
 * dates, images, notification triggers and the sync device id. Each exporter is given the same
 * Context. Callers receive them as an array in the order they are added here, and can ask each one
 * for its total, its file name and its export.
 */
package au.com.melridex.android.babyfeeding.client.android.datasharing.extras;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdditionalDataExporterFactory {

	/**
	 * Each call builds new exporter instances, so nothing is shared between two calls, apart from
	 * the Context they all receive.
	 */
	public AdditionalDataExporter[] create(Context context) {
		List<AdditionalDataExporter> dataCollectors = new ArrayList<AdditionalDataExporter>();
		
		dataCollectors.add(new BabiesAdditionalDataExporter(context));
		dataCollectors.add(new FeedingNotificationsTriggerDataExporter(context));
		dataCollectors.add(new BabyDateOfBirthDataExporter(context));
		dataCollectors.add(new BabyImageDataExporter(context));
		
		dataCollectors.add(new BabyImageImageDataExporter(context));
		
		dataCollectors.add(new PumpingNotificationsTriggerDataExporter(context));
		dataCollectors.add(new ExcretionNotificationsTriggerDataExporter(context));
		dataCollectors.add(new MedicationRecordsNotificationsTriggerDataExporter(context));
		dataCollectors.add(new GeneralNotesNotificationsTriggerDataExporter(context));
		dataCollectors.add(new SleepingNotificationsTriggerDataExporter(context));
		
		dataCollectors.add(new FeedingTimeOfDayNotificationsTriggerDataExporter(context));
		dataCollectors.add(new ExcretionsTimeOfDayNotificationsTriggerDataExporter(context));
		dataCollectors.add(new SleepingsTimeOfDayNotificationsTriggerDataExporter(context));
		dataCollectors.add(new PumpingsTimeOfDayNotificationsTriggerDataExporter(context));
		
		dataCollectors.add(new MedicationRecordsTimeOfDayNotificationsTriggerDataExporter(context));
		dataCollectors.add(new GeneralNotesTimeOfDayNotificationsTriggerDataExporter(context));
		
		dataCollectors.add(new SyncDeviceIdDataExporter(context));
		
		// Passing an array of the list's exact size lets toArray fill that array instead of
		// allocating another one. Counting the add calls above, the result holds 17 exporters.
		return dataCollectors.toArray(new AdditionalDataExporter[dataCollectors.size()]);
	}

}
