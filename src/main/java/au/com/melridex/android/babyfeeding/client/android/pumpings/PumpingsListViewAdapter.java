/*
 * Plugs pumping records into the shared grouped list adapter: the factory builds each row view,
 * PumpingItemViewHolder wraps it, and the factory fills the holder with a record's data.
 */
package au.com.melridex.android.babyfeeding.client.android.pumpings;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.excretions.AbstractGroupedViewAdapter;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;

public class PumpingsListViewAdapter extends AbstractGroupedViewAdapter<PumpingRecord, PumpingItemViewHolder> {

  private PumpingsItemFactory itemViewFactory;

  public PumpingsListViewAdapter(Activity activity) {
    super(activity);
    itemViewFactory = new PumpingsItemFactory(activity);
  }

  @Override
  protected void injectDataForView(PumpingItemViewHolder holder,PumpingRecord data,boolean groupByDate) {
    // The groupByDate argument is not passed on; the factory gets the fixed flags true and false
    // on every call.
    itemViewFactory.injectDataForView(holder,data,true,false);
  }

  @Override
  protected PumpingItemViewHolder createViewHolder(View view) {
    return new PumpingItemViewHolder(view);
  }

  @Override
  protected View createView() {
    return itemViewFactory.createViewForItem();
  }

}
