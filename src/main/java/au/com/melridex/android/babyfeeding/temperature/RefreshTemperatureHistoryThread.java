/*
 * Loads the latest temperature session and the total record count away from the calling thread,
 * then passes both to the activity's refreshHistory.
 */
package au.com.melridex.android.babyfeeding.temperature;

import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;

import java.util.List;

public class RefreshTemperatureHistoryThread extends Thread {

    private MainTemperatureActivity activity;

    private final TemperatureRecordsService temperatureRecordsService;

    public RefreshTemperatureHistoryThread(MainTemperatureActivity mainTemperatureActivity){
        activity = mainTemperatureActivity;
        temperatureRecordsService = new TemperatureRecordsService(mainTemperatureActivity);
    }

    @Override
    public void run() {
        List<TemperatureRecord> records = temperatureRecordsService.getMostRecentTemperatureSession();
        FeedBabyLogger.d("FOUND [" + records.size() + "] temperature records");
        int totalNumberOfItems = temperatureRecordsService.getCount();
        // refreshHistory is invoked on this worker thread, not the UI thread, so any view work it
        // does needs its own hand-off to the UI thread.
        activity.refreshHistory(records, totalNumberOfItems);
    }

}
