/*
 * Turns a Sleeping into one list row: createViewForItem inflates the bare row layout and
 * injectDataForView fills an existing holder. Filling restyles the row from the current skin,
 * writes the start, end and duration text, and attaches a note dialog. Every text field it touches
 * is set on each call, including an empty duration, so nothing from an earlier bind of the same
 * holder survives.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.HourlyDuration;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Builds the sleep rows: start to end, the duration (or "in progress") and the note, whose dialog
 * saves, edits or deletes the sleep.
 */
public class SleepingsItemFactory {

  private final Activity activity;
  private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
  private final InternationalizableDateFormatter relativeDateFormatter;

  public SleepingsItemFactory(Activity activity) {
    this.activity = activity;
    relativeDateFormatter = new InternationalizableDateFormatter(activity);
  }

  public View createViewForItem() {
    // Inflated without a parent, so the layout parameters on the XML root are not applied.
    return activity.getLayoutInflater().inflate(R.layout.sleepings_row, null);
  }

  /**
   * The list passes false as the second flag, which changes nothing here.
   */
  public void injectDataForView(SleepingsItemViewHolder holder, Sleeping sleeping, boolean noteDialogEnabled, boolean unused) {
    // The skin is looked up on every bind, so rows bound after a skin change use the new one.
    SkinConfigFactory skin = new ApplicationPropertiesRegistryImpl(activity).skin().f();
    holder.row.setBackgroundResource(skin.colorRow());
    holder.time.setTextAppearance(activity, skin.incidental());
    holder.duration.setTextAppearance(activity, skin.formLabel());
    // A running sleep shows the in-progress text where the end time would go.
    String end = sleeping.isInProgress() ? activity.getString(R.string.sleeps_inProgress) : dateFormatter.formatTime(sleeping.getEndTime(), activity);
    holder.time.setText(activity.getString(R.string.sleeps_row, relativeDateFormatter.formatEnglishDateFromToday(sleeping.getStartTime()),
        dateFormatter.formatTime(sleeping.getStartTime(), activity), end));
    // Set to empty rather than skipped, so a reused row does not keep a previous sleep's duration.
    holder.duration.setText(sleeping.isInProgress() ? "" : new HourlyDuration(sleeping.getTotalDuration()).getInternationalizableString(activity));
    new SleepingsShortNoteDialog(activity, sleeping, noteDialogEnabled, holder.note) {
      // After the base delete, this refreshes the host screen only when it is an
      // AbstractApplicationActivity; other hosts are left as they were.
      @Override
      public void doDelete() {
        super.doDelete();
        if (activity instanceof AbstractApplicationActivity) {
          ((AbstractApplicationActivity) activity).fullRefreshSafely();
        }
      }
    };
  }
}
