/*
 * Plugs feeding history rows into the grouped list adapter base class, handing view creation and
 * data binding to a compact item view factory built from the activity.
 */
package au.com.melridex.android.babyfeeding.client.android.widgets;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.excretions.AbstractGroupedViewAdapter;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;

public class FeedingHistoryAdapter extends AbstractGroupedViewAdapter<FeedingHistory, FeedingHistoryItemViewHolder> {

	private FeedingHistoryItemViewFactory itemViewFactory;

	public FeedingHistoryAdapter(final Activity activity) {
		super(activity);
        this.itemViewFactory = new CompactFeedingHistoryItemViewFactory(activity);
	}

	@Override
	protected void injectDataForView(FeedingHistoryItemViewHolder holder,
									 FeedingHistory modelRow,
									 boolean shouldShowTimeAgoUnits) {

		// Passes true as the third argument whatever value shouldShowTimeAgoUnits has.
		itemViewFactory.injectDataForView(holder, modelRow, true);

	}

	@Override
	protected FeedingHistoryItemViewHolder createViewHolder(View view) {
		// Wraps each view produced by createView in a new holder.
		return new FeedingHistoryItemViewHolder(view);
	}

	@Override
	protected View createView() {
		return itemViewFactory.createViewForItem();
	}

}
