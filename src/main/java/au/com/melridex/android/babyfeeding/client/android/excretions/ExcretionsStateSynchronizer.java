/*
 * Brings excretion-derived state up to date after any add, update, delete or delete-all. Each of
 * the four entry points does the same two steps: it re-syncs excretion alarms for the context, and
 * then it refreshes the diaper home widget.
 */
package au.com.melridex.android.babyfeeding.client.android.excretions;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsAlarmSynchronizer;

public class ExcretionsStateSynchronizer {

  private Context context;
  /**
   * Created once per synchronizer and reused for every widget refresh.
   */
  private final WidgetStateSynchronizer widgetStateSynchronizer;

  public ExcretionsStateSynchronizer(Context context) {
    this.context = context;
    widgetStateSynchronizer = new WidgetStateSynchronizer(context);
  }

  public void synchronizeAdd(ExcretionType excretionType) {
    ExcretionsAlarmSynchronizer.reSync(context);
    widgetStateSynchronizer.synchronizeDiaper();
  }

  public void synchronizeDelete(Excretion excretion) {
    ExcretionsAlarmSynchronizer.reSync(context);
    widgetStateSynchronizer.synchronizeDiaper();
  }

  public void synchronizeDeleteAll() {
    ExcretionsAlarmSynchronizer.reSync(context);
    widgetStateSynchronizer.synchronizeDiaper();
  }

  public void synchronizeUpdate(Excretion excretion) {
    ExcretionsAlarmSynchronizer.reSync(context);
    widgetStateSynchronizer.synchronizeDiaper();
  }
}
