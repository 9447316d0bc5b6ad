/*
 * Binds general-note rows in the grouped list. AbstractGroupedViewAdapter calls createView, then
 * createViewHolder and then injectDataForView, and each of these steps goes to
 * GeneralNotesItemFactory or GeneralNotesItemViewHolder.
 */
package au.com.melridex.android.babyfeeding.client.android.generalnotes;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.excretions.AbstractGroupedViewAdapter;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;

public class GeneralNotesListViewAdapter extends AbstractGroupedViewAdapter<GeneralNote, GeneralNotesItemViewHolder> {

    private GeneralNotesItemFactory itemViewFactory;

    public GeneralNotesListViewAdapter(Activity activity) {
        super(activity);
        this.itemViewFactory = new GeneralNotesItemFactory(activity);
    }

    @Override protected void injectDataForView(GeneralNotesItemViewHolder viewHolder, GeneralNote generalNote, boolean showContextMenuButtons) {
        // The factory always receives the fixed flags true and false here, whatever
        // showContextMenuButtons holds.
        itemViewFactory.injectDataForView(viewHolder, generalNote, true, false);
    }

    @Override protected GeneralNotesItemViewHolder createViewHolder(View rowView) {
        return new GeneralNotesItemViewHolder(rowView);
    }

    @Override protected View createView() {
        return itemViewFactory.createViewForItem();
    }
}
