/*
 * Binds excretion records to rows of a grouped list. The factory builds each row view, a holder
 * wraps it, and the factory fills the holder from a record, always passing true as the editing
 * flag.
 */
package au.com.melridex.android.babyfeeding.client.android.excretions;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.excretions.Excretion;

public class ExcretionsListViewAdapter extends AbstractGroupedViewAdapter<Excretion, ExcretionItemViewHolder> {
    private ExcretionsItemFactory itemViewFactory;

    public ExcretionsListViewAdapter(Activity activity) {
        super(activity);
        itemViewFactory = new ExcretionsItemFactory(activity);
    }

    @Override
    protected void injectDataForView(ExcretionItemViewHolder view, Excretion object, boolean viewForEditing) {
        itemViewFactory.injectDataForView(view, object, true);
    }

    @Override
    protected ExcretionItemViewHolder createViewHolder(View wrapperView) {
        return new ExcretionItemViewHolder(wrapperView);
    }

    @Override
    protected View createView() {
        return itemViewFactory.createViewForItem();
    }

}
