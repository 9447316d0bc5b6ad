/*
 * Binds temperature records into the grouped list adapter, leaving row view creation and data
 * filling to a TemperatureItemFactory built from the same activity, and wrapping each created view
 * in a TemperatureItemViewHolder.
 */
package au.com.melridex.android.babyfeeding.temperature;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.excretions.AbstractGroupedViewAdapter;

public class TemperatureListViewAdapter extends AbstractGroupedViewAdapter<TemperatureRecord, TemperatureItemViewHolder> {

    private TemperatureItemFactory itemViewFactory;

    public TemperatureListViewAdapter(Activity activity) {
        super(activity);
        itemViewFactory = new TemperatureItemFactory(activity);
    }

    @Override
    protected void injectDataForView(TemperatureItemViewHolder view, TemperatureRecord object, boolean isItem) {
        // The factory always receives true here, whatever isItem holds for this row.
        itemViewFactory .injectDataForView(view, object, true);
    }

    @Override
    protected TemperatureItemViewHolder createViewHolder(View itemView) {
        return new TemperatureItemViewHolder(itemView);
    }

    @Override
    protected View createView() {
        return itemViewFactory.createViewForItem();
    }


}
