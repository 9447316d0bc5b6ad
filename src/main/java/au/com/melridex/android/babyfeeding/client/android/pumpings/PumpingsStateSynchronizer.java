/*
 * Resyncs pumping alarms after any change to pumping records.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.content.Context;

import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;

/**
 * Every method makes the same PumpingAlarmSynchronizer.reSync call with the stored context,
 * whatever record or side it is given.
 */
public class PumpingsStateSynchronizer {

    private Context context;

    public PumpingsStateSynchronizer(Context context) {
        this.context = context;
    }

    /**
     * The side argument has no effect on what happens.
     */
    public void synchronizeAdd(PumpingSide pumpingSide) {
        PumpingAlarmSynchronizer.reSync(context);
    }

    public void synchronizeDelete(PumpingRecord pumpingRecord) {
        PumpingAlarmSynchronizer.reSync(context);
    }

    public void synchronizeDeleteAll() {
        PumpingAlarmSynchronizer.reSync(context);
    }

    public void synchronizeUpdate(PumpingRecord pumpingRecord) {
        PumpingAlarmSynchronizer.reSync(context);
    }

}
