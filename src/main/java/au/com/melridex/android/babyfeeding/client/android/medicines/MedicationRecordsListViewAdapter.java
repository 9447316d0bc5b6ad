/*
 * Supplies grouped list rows for medication records, creating row views and holders and filling
 * them through MedicineRecordsItemFactory.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.excretions.AbstractGroupedViewAdapter;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;

public class MedicationRecordsListViewAdapter extends AbstractGroupedViewAdapter<MedicationRecord, MedicineRecordItemViewHolder> {

    private MedicineRecordsItemFactory itemViewFactory;

    public MedicationRecordsListViewAdapter(Activity activity) {
        super(activity);

        // One factory per adapter, built from the activity, creates and fills all rows.
        itemViewFactory = new MedicineRecordsItemFactory(activity);
    }

    @Override
    protected void injectDataForView(MedicineRecordItemViewHolder viewHolder, MedicationRecord feedingItem, boolean showSummary) {
        // The showSummary argument is not forwarded; the factory receives true for every row,
        // whatever the caller passes.
        itemViewFactory.injectDataForView(viewHolder, feedingItem, true);
    }

    @Override
    protected MedicineRecordItemViewHolder createViewHolder(View parentView) {
        return new MedicineRecordItemViewHolder(parentView);
    }

    @Override
    protected View createView() {
        return itemViewFactory.createViewForItem();
    }
}
