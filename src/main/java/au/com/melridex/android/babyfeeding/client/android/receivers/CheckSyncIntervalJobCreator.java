/*
 * Maps job-library tags to job instances, logging each requested tag.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class CheckSyncIntervalJobCreator implements JobCreator {
  @Override
  public Job create(String tag) {
    FeedBabyLogger.i("CheckSyncIntervalJobCreator#create() : " + tag);
    // Matches the same text as CheckSyncIntervalBackgroundJob.TAG, ignoring case, and builds a new
    // job on every call.
    if ("CheckSyncIntervalBackgroundJob".equalsIgnoreCase(tag)) {
      return new CheckSyncIntervalBackgroundJob();
    } else {
      // Null tells the job library that this creator does not handle the tag.
      return null;
    }
  }
}
