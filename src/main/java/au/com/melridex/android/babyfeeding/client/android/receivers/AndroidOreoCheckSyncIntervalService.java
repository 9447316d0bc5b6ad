/*
 * JobIntentService that runs a sync-interval check in the background; onHandleWork ignores each
 * queued intent's contents.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public class AndroidOreoCheckSyncIntervalService extends JobIntentService {
    /**
     * JobIntentService requires one fixed job id for every enqueue of this class.
     */
    public static final int JOB_ID = 1;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, AndroidOreoCheckSyncIntervalService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        new DoCheckSyncInterval(this).doCheck();
    }
}
