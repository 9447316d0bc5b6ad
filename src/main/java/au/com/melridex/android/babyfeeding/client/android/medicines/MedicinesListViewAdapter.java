/*
 * Backs a list of MedicineAndSummaryItem entries, building rows through MedicinesItemFactory and
 * passing the refresh listener to each row it fills, with holders recycled via the view tag.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public class MedicinesListViewAdapter extends ArrayAdapter<MedicineAndSummaryItem> {

    private MedicinesItemFactory itemViewFactory;

    private final GeneralListener refreshListener;

    private ApplicationPropertiesRegistry registry;

    public MedicinesListViewAdapter(ViewAllMedicinesActivity activity, GeneralListener refreshListener) {
        // The built-in layout id only satisfies ArrayAdapter's constructor; getView builds its own
        // rows, so that layout is never inflated.
        super(activity, android.R.layout.simple_list_item_1);

        this.refreshListener = refreshListener;

        itemViewFactory = new MedicinesItemFactory(activity);

        registry = new ApplicationPropertiesRegistryImpl(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicineAndSummaryItem entity = getItem(position);

        MedicineItemViewHolder viewHolder;
        // A new view gets its holder as a tag; recycled views can reuse that tag because every
        // view this adapter hands out is built on this branch.
        if (convertView == null) {
            convertView = itemViewFactory.createViewForItem();

            viewHolder = new MedicineItemViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MedicineItemViewHolder) convertView.getTag();
        }

        // Data is injected on both branches, so a recycled row is refilled for its new position.
        itemViewFactory.injectDataForView(viewHolder, entity, refreshListener);

        return convertView;
    }


}
