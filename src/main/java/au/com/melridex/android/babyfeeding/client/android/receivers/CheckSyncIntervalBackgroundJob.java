/*
 * Runs a sync-interval check as a scheduled background job: each run builds a DoCheckSyncInterval
 * from the job's context and calls doCheck once.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;

import com.evernote.android.job.Job;

public class CheckSyncIntervalBackgroundJob extends Job {

  public static final String TAG = "CheckSyncIntervalBackgroundJob";

  @Override
  protected Result onRunJob(Params params) {
    DoCheckSyncInterval syncIntervalService = new DoCheckSyncInterval(getContext());
    FeedBabyLogger.i("#onRunJob() : CheckSyncIntervalBackgroundJob");
    syncIntervalService.doCheck();
    // Success is reported unconditionally once doCheck returns.
    return Result.SUCCESS;
  }
}
