package au.com.melridex.android.babyfeeding.client.android.receivers;

import android.app.IntentService;
import android.content.Intent;

/**
 * Runs one sync check off the main thread, where services may still be started (before API 26
 * and from the foreground); AndroidOreoCheckSyncIntervalService does the same as a job.
 */
public class CheckSyncIntervalService extends IntentService {

    public CheckSyncIntervalService() {
        super("CheckSyncIntervalService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new DoCheckSyncInterval(this).doCheck();
    }
}
