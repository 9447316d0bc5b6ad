package au.com.melridex.android.babyfeeding.client.android.excretions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Base of the record lists: rows come from the subclass's view factory, each with a view holder
 * kept in the row's tag, and are filled from the records added to the adapter.
 */
public abstract class AbstractGroupedViewAdapter<T, H> extends ArrayAdapter<T> {

    public AbstractGroupedViewAdapter(Activity activity) {
        super(activity, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createView();
            view.setTag(createViewHolder(view));
        }
        injectDataForView((H) view.getTag(), getItem(position), position > 0);
        return view;
    }

    /**
     * Fills a row; the flag tells whether a record precedes it in the list.
     */
    protected abstract void injectDataForView(H viewHolder, T record, boolean hasPrevious);

    protected abstract H createViewHolder(View view);

    protected abstract View createView();
}
