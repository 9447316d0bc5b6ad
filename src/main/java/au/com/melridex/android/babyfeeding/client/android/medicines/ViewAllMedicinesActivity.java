/*
 * Lists every medicine the DAO returns, each paired with how many records refer to it, and adds or
 * edits medicines through a dialog. Each resume and each save calls fullRefresh, which rereads the
 * medicine list and the id-to-count map and rebuilds the adapter's rows. The form works on the
 * Medicine object itself. It keeps the chosen colour, picture and unit in one-element arrays that
 * the pickers' lambdas can change. It copies the typed name and quantity and those choices into
 * the medicine only when the right button is pressed.
 */
package au.com.melridex.android.babyfeeding.client.android.medicines;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.OneScreenDeepActivity;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.medicines.MedicationMeasurementType;
import au.com.melridex.android.babyfeeding.medicines.Medicine;
import au.com.melridex.android.babyfeeding.medicines.MedicineDao;
import au.com.melridex.android.babyfeeding.medicines.PreBundledMedicineImageType;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogTwoButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedRowView;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;

/**
 * The medicines, by name, each with its number of doses; adds a medicine or edits one (name,
 * colour, picture, default quantity and unit).
 */
public class ViewAllMedicinesActivity extends OneScreenDeepActivity {

    /**
     * Colour choices as hex strings: index i pairs with entry i of the medicines_color_names
     * array, both when a name is shown and when a pick is stored. The first entry is the colour of
     * a new medicine.
     */
    private static final String[] COLOR_CODES = {"#f27737", "#e53935", "#1e88e5", "#43a047", "#8e24aa"};

    private MedicineDao medicineDao;
    private MedicinesListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_all_medicines);
        setupBanner(getString(R.string.medicines_all_title));
        medicineDao = new MedicineDao(this);
        // The adapter receives fullRefresh as its callback.
        adapter = new MedicinesListViewAdapter(this, this::fullRefresh);
        ((ListView) findViewById(R.id.view_all_medicines_list)).setAdapter(adapter);
        // A null medicine makes the form build a new one, and the list is reloaded after it is
        // saved.
        findViewById(R.id.view_all_medicines_add).setOnClickListener(v -> showMedicineForm(null, this::fullRefresh));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also picks up dose records added on other screens, since the
        // counts are read from the DAO each time.
        fullRefresh();
    }

    @Override
    protected void fullRefresh() {
        super.fullRefresh();
        // The map is keyed by medicine id; a medicine absent from it gets a count of 0 in the loop
        // below rather than a null.
        Map<Long, Integer> counts = medicineDao.getAllMedicineToRecordsCountMap();
        // Clearing first keeps rows from doubling on each refresh.
        adapter.clear();
        for (Medicine medicine : medicineDao.getAll()) {
            Integer count = counts.get(medicine.getId());
            adapter.add(new MedicineAndSummaryItem(medicine, count == null ? 0 : count));
        }
    }

    /**
     * The form of the given medicine, or of a new one when it is null; the listener hears of a
     * save.
     */
    void showMedicineForm(Medicine existing, final GeneralListener savedListener) {
        // A new medicine starts with no id, an empty name, no picture, the first colour, the
        // registry's measurement type and a quantity of zero; the null id is what later picks
        // create over update.
        final Medicine medicine = existing != null ? existing
                : new Medicine(null, "", PreBundledMedicineImageType.NO_IMAGE, COLOR_CODES[0], registry.loadMedicationMeasurementType(), BigDecimal.ZERO);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_medicine);
        dialog.setTitle(existing != null ? R.string.medicines_edit_medicine : R.string.medicines_add_medicine);
        final FlattendEditText name = (FlattendEditText) dialog.findViewById(R.id.dialog_medicine_name);
        final FlattendEditText quantity = (FlattendEditText) dialog.findViewById(R.id.dialog_medicine_quantity);
        final FlattenedRowView color = (FlattenedRowView) dialog.findViewById(R.id.dialog_medicine_color);
        final FlattenedRowView picture = (FlattenedRowView) dialog.findViewById(R.id.dialog_medicine_picture);
        final FlattenedRowView unit = (FlattenedRowView) dialog.findViewById(R.id.dialog_medicine_unit);
        final String[] colorNames = getResources().getStringArray(R.array.medicines_color_names);
        final String[] pictureNames = getResources().getStringArray(R.array.medicines_picture_names);
        // One-element arrays let the lambdas below change the choice, since captured locals must
        // be effectively final. The medicine is changed only on save, so cancelling leaves an
        // existing medicine's fields as they were.
        final String[] chosenColor = {medicine.getColorCode()};
        final PreBundledMedicineImageType[] chosenPicture = {medicine.getImage()};
        final MedicationMeasurementType[] chosenUnit = {medicine.getDefaultMeasurementType()};
        name.setText(medicine.getName());
        quantity.setText(medicine.getDefaultQuantity().toPlainString());
        // Redraws the three row labels from the current choices; it runs once now and again after
        // every pick. A colour that is not among COLOR_CODES has indexOf -1, so its raw hex code
        // is shown instead of a name.
        Runnable show = () -> {
            int colorIndex = Arrays.asList(COLOR_CODES).indexOf(chosenColor[0]);
            color.setFlattened_row_title_text(colorIndex >= 0 ? colorNames[colorIndex] : chosenColor[0]);
            // The picture index is the enum ordinal, and the picker below maps a position back
            // through values(), so medicines_picture_names must list names in the enum's
            // declaration order.
            picture.setFlattened_row_title_text(pictureNames[chosenPicture[0].ordinal()]);
            unit.setFlattened_row_title_text(chosenUnit[0].getLabel());
        };
        show.run();
        color.setOnClickListener(v -> new AlertDialog.Builder(this).setTitle(R.string.medicines_color).setItems(colorNames, (d, which) -> {
            chosenColor[0] = COLOR_CODES[which];
            show.run();
        }).show());
        picture.setOnClickListener(v -> new AlertDialog.Builder(this).setTitle(R.string.medicines_picture).setItems(pictureNames, (d, which) -> {
            chosenPicture[0] = PreBundledMedicineImageType.values()[which];
            show.run();
        }).show());
        unit.setOnClickListener(v -> {
            // The unit row has no list: METRIC becomes IMPERIAL and any other value becomes METRIC
            // on each tap.
            chosenUnit[0] = chosenUnit[0] == MedicationMeasurementType.METRIC ? MedicationMeasurementType.IMPERIAL : MedicationMeasurementType.METRIC;
            show.run();
        });
        FlattenedDialogTwoButtons buttons = (FlattenedDialogTwoButtons) dialog.findViewById(R.id.dialog_medicine_buttons);
        buttons.setOnClickListenerForLeft(v -> dialog.dismiss());
        buttons.setOnClickListenerForRight(v -> {
            // The quantity is parsed before anything else is set, so bad input stops the save with
            // the medicine untouched. Empty text or text such as "2,5" makes BigDecimal throw
            // NumberFormatException, which shows a toast and keeps the dialog open.
            try {
                medicine.setDefaultQuantity(new BigDecimal(quantity.getText().trim()));
            } catch (NumberFormatException e) {
                Toast.makeText(this, R.string.medicines_quantityRequired, Toast.LENGTH_LONG).show();
                return;
            }
            medicine.setName(name.getText().trim());
            medicine.setColorCode(chosenColor[0]);
            medicine.setImage(chosenPicture[0]);
            medicine.setDefaultMeasurementType(chosenUnit[0]);
            // A null id means the medicine came from the new-medicine branch above and has not
            // been stored yet.
            if (medicine.getId() == null) {
                medicineDao.create(medicine);
            } else {
                medicineDao.update(medicine);
            }
            // The listener runs after the DAO write, so a refresh it triggers reads the saved
            // medicine.
            dialog.dismiss();
            savedListener.onEvent();
        });
        dialog.show();
    }
}
