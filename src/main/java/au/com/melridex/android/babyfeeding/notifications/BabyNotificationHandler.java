/*
 * Clears or schedules every kind of reminder alarm for a fixed list of baby controls, calling
 * seven alarm synchronizers' static methods for each control in turn. Two factories build the
 * list: a single control, or the primary baby followed by each secondary baby the
 * SelectedBabyRegistry reports at build time. clear and schedule are independent of each other,
 * and schedule does not clear first. The only state is the context and the control list, both set
 * once in the constructor.
 */
package au.com.melridex.android.babyfeeding.notifications;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedDurationAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.feeding.StartFeedAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.generalnotes.GeneralNotesAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.medicines.MedicineRecordsAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.sleepings.SleepingAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.secondbaby.SelectedBabyRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BabyNotificationHandler {

    private final Context context;
    /**
     * Held as given, not copied; the list from forOneBaby comes from Arrays.asList and so has a
     * fixed size.
     */
    private final List<BabyIdControl> controls;

    public static BabyNotificationHandler forOneBaby(Context context, BabyIdControl control){
        return new BabyNotificationHandler(context, Arrays.asList(control));
    }

    /**
     * Reads the registry once, here, so secondary babies added after this call are not covered by
     * the returned handler; the primary control always comes first.
     */
    public static BabyNotificationHandler forAllBabies(Context context) {
        List<BabyIdControl> controls = new ArrayList<BabyIdControl>();
        SelectedBabyRegistry selectedBabyRegistry = new SelectedBabyRegistry(context);
        controls.add(BabyIdControl.PRIMARY());
        for(String id : selectedBabyRegistry.getSecondaryBabyIdentifiers()) {
            controls.add(BabyIdControl.FOR_ID(id));
        }
        return new BabyNotificationHandler(context, controls);
    }

    public BabyNotificationHandler(Context context, List<BabyIdControl> controls) {
        this.context = context;
        this.controls = controls;
    }

    /**
     * The work happens on the calling thread. For excretions, for example, the call reads both
     * trigger tables and cancels the alarms for every stored trigger id.
     */
    public void clear(){
        for (BabyIdControl babyIdControl : controls) {
            StartFeedAlarmSynchronizer.clearAllWithinThread(this.context, babyIdControl);
            FeedDurationAlarmSynchronizer.clearAllWithinThread(this.context, babyIdControl);
            ExcretionsAlarmSynchronizer.clearAllWithinThread(this.context, babyIdControl);
            SleepingAlarmSynchronizer.clearAllWithinThread(this.context, babyIdControl);
            PumpingAlarmSynchronizer.clearAllWithinThread(this.context, babyIdControl);
            MedicineRecordsAlarmSynchronizer.clearAllWithinThread(this.context, babyIdControl);
            GeneralNotesAlarmSynchronizer.clearAllWithinThread(this.context, babyIdControl);
        }
    }

    /**
     * Same synchronizer order as clear; each may skip its work, as the excretions one does when
     * alarms are disabled locally.
     */
    public void schedule(){
        for (BabyIdControl babyIdControl : controls) {
            StartFeedAlarmSynchronizer.scheduleAllWithinThread(context, babyIdControl);
            FeedDurationAlarmSynchronizer.scheduleAllWithinThread(context, babyIdControl);
            ExcretionsAlarmSynchronizer.scheduleAllWithinThread(context, babyIdControl);
            SleepingAlarmSynchronizer.scheduleAllWithinThread(context, babyIdControl);
            PumpingAlarmSynchronizer.scheduleAllWithinThread(context, babyIdControl);
            MedicineRecordsAlarmSynchronizer.scheduleAllWithinThread(context, babyIdControl);
            GeneralNotesAlarmSynchronizer.scheduleAllWithinThread(context, babyIdControl);
        }
    }
}
