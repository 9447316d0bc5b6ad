/*
 * Fills medicine rows for ViewAllMedicinesActivity through a MedicineItemViewHolder, restyling
 * from the current skin each time and reusing MedicineRecordsItemFactory.showMedicine for the
 * swatch and picture. The refresh listener passed in is not called here; it travels with a tap to
 * showMedicineForm.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.medicines.Medicine;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Builds the medicine rows: colour, picture, name, default dose and number of doses recorded; a
 * tap opens the medicine's form, after which the list refreshes.
 */
public class MedicinesItemFactory {

    /**
     * Typed as ViewAllMedicinesActivity rather than a plain activity because the row tap calls its
     * showMedicineForm.
     */
    private final ViewAllMedicinesActivity activity;

    public MedicinesItemFactory(ViewAllMedicinesActivity activity) {
        this.activity = activity;
    }

    public View createViewForItem() {
        return activity.getLayoutInflater().inflate(R.layout.medicines_row, null);
    }

    public void injectDataForView(MedicineItemViewHolder holder, MedicineAndSummaryItem item, final GeneralListener refreshListener) {
        SkinConfigFactory skin = new ApplicationPropertiesRegistryImpl(activity).skin().f();
        final Medicine medicine = item.getMedicine();
        holder.row.setBackgroundResource(skin.colorRow());
        holder.name.setTextAppearance(activity, skin.formLabel());
        holder.summary.setTextAppearance(activity, skin.incidental());
        MedicineRecordsItemFactory.showMedicine(activity, medicine, holder.color, holder.image);
        holder.name.setText(medicine.getName());
        // The count is used twice: to choose the plural form and as the second format argument.
        // For a default of 5.00 and three doses, the first argument is 5 followed by the unit
        // label, and the count is 3.
        holder.summary.setText(activity.getResources().getQuantityString(R.plurals.medicines_row_summary, item.getNumberOfRecords(),
                medicine.getDefaultQuantity().stripTrailingZeros().toPlainString() + " " + medicine.getDefaultMeasurementType().getLabel(), item.getNumberOfRecords()));
        holder.row.setOnClickListener(v -> activity.showMedicineForm(medicine, refreshListener));
    }
}
