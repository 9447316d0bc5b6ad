/*
 * Inflates and fills dose rows for lists of medication records. createViewForItem makes an empty
 * row, and injectDataForView fills it through a MedicineRecordItemViewHolder, restyling it from
 * the current skin on each call. The static helpers quantityOf and showMedicine are shared with
 * MainMedicinesActivity's summary and with MedicinesItemFactory.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.melridex.android.babyfeeding.medicines.Medicine;
import au.com.melridex.android.babyfeeding.medicines.PreBundledMedicineImageType;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Builds the dose rows: the medicine's colour, picture and name, the quantity in the unit it was
 * given in, the time and the note, whose dialog saves, edits or deletes the dose.
 */
public class MedicineRecordsItemFactory {

    private final Activity activity;
    /**
     * The clock-time formatter needs no context; the relative-date formatter is built from the
     * activity.
     */
    private final BabyFeedingDateFormatter dateFormatter = new BabyFeedingDateFormatter();
    private final InternationalizableDateFormatter relativeDateFormatter;

    public MedicineRecordsItemFactory(Activity activity) {
        this.activity = activity;
        relativeDateFormatter = new InternationalizableDateFormatter(activity);
    }

    public View createViewForItem() {
        return activity.getLayoutInflater().inflate(R.layout.medicine_records_row, null);
    }

    public void injectDataForView(MedicineRecordItemViewHolder holder, MedicationRecord record, boolean noteDialogEnabled) {
        // The skin is read on every fill, so a skin change applies to rows as they are refilled.
        SkinConfigFactory skin = new ApplicationPropertiesRegistryImpl(activity).skin().f();
        holder.row.setBackgroundResource(skin.colorRow());
        holder.name.setTextAppearance(activity, skin.formLabel());
        holder.quantity.setTextAppearance(activity, skin.formLabel());
        holder.time.setTextAppearance(activity, skin.incidental());
        showMedicine(activity, record.getMedicine(), holder.color, holder.image);
        holder.name.setText(record.getMedicine().getName());
        holder.quantity.setText(quantityOf(record));
        holder.time.setText(dateFormatter.formatTime(record.getMeasurementTime(), activity) + " "
                + relativeDateFormatter.formatEnglishDateFromToday(record.getMeasurementTime()));
        // The anonymous entity is not kept; its constructor receives the record, the note view and
        // whether the dialog may open.
        new EditMedicineRecordShortNoteDialogEntity(record, holder.note, activity, noteDialogEnabled) {
            @Override
            public void doDelete() {
                super.doDelete();
                // Only an AbstractApplicationActivity host is asked to refresh after the delete;
                // any other activity is not refreshed here.
                if (activity instanceof AbstractApplicationActivity) {
                    ((AbstractApplicationActivity) activity).fullRefreshSafely();
                }
            }
        };
    }

    static String quantityOf(MedicationRecord record) {
        // stripTrailingZeros then toPlainString trims the quantity without scientific notation.
        // For example, 2.50 becomes 2.5, and 10.00 becomes 1E+1 after stripping but prints as 10.
        // A space and the unit label follow.
        return record.getQuantity().stripTrailingZeros().toPlainString() + " " + record.getMedicationMeasurementType().getLabel();
    }

    /**
     * The medicine's colour as a swatch and its picture, hidden when it has none.
     */
    static void showMedicine(Activity activity, Medicine medicine, View color, ImageView image) {
        // parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on a colour
        // code it cannot read.
        color.setBackgroundColor(Color.parseColor(medicine.getColorCode()));
        boolean hasImage = medicine.getImage() != PreBundledMedicineImageType.NO_IMAGE;
        // Visibility is set in both branches, so a view that earlier showed a picture is hidden
        // again for a medicine without one.
        image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            image.setImageBitmap(medicine.getBitmap(activity));
        }
    }
}
