/*
 * Fills the grouped list adapter with sleep rows: the item factory makes each row view, a
 * SleepingsItemViewHolder wraps it, and the factory fills the holder from a Sleeping.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.excretions.AbstractGroupedViewAdapter;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;

public class SleepingsListViewAdapter extends AbstractGroupedViewAdapter<Sleeping, SleepingsItemViewHolder> {

  private SleepingsItemFactory itemViewFactory;

  public SleepingsListViewAdapter(Activity activity) {
    super(activity);
    itemViewFactory = new SleepingsItemFactory(activity);
  }

  @Override
  protected void injectDataForView(SleepingsItemViewHolder sleepingsItem, Sleeping object, boolean havePrevious) {
    // The havePrevious argument is not passed on; the factory always gets the fixed flags true and
    // false.
    itemViewFactory.injectDataForView(sleepingsItem, object, true, false);
  }

  @Override
  protected SleepingsItemViewHolder createViewHolder(View view) {
    return new SleepingsItemViewHolder(view);
  }

  @Override
  protected View createView() {
    return itemViewFactory.createViewForItem();
  }

}
