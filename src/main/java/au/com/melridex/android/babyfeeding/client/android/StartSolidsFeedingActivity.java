/*
 * Screen that starts a solids feed. onCreate builds a starting detail whose quantity carries the
 * solids unit from the registry and hands it to SolidsChooser. The chooser makes one checkbox per
 * food type and prefills the amount field. On start, the screen refuses if a feed is already
 * running and asks the chooser to fill a fresh detail; if the amount is invalid it stays open.
 * Otherwise it runs the same kind of listener chain as the bottle screen and closes.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CompositeOnClickListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyFeedingNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.LoadLargeFeedTimerActivityListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.SynchronizeStartFeedWidgetListener;
import au.com.melridex.android.babyfeeding.client.android.widgets.SolidFoodTypeSelections;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFeedingHistoryDetail;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFeedingHistoryService;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFoodType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedDurationAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts a solids feed of the chosen foods and amount (in the solids unit of the settings); its
 * note names the foods.
 */
public class StartSolidsFeedingActivity extends OneScreenDeepActivity {

    private SolidsChooser solidsChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_solids_feeding);
        // The registry method name is used exactly as declared.
        SolidsMeasurementType measurementType = registry.loadSOlidsMeasurementType();
        SolidsFeedingHistoryDetail detail = new SolidsFeedingHistoryDetail();
        // Later matches overwrite earlier ones, so the last SolidsQuantity constant of this unit,
        // in declaration order, becomes the starting amount.
        for (SolidsQuantity quantity : SolidsQuantity.values()) {
            if (quantity.getMeasurementType() == measurementType) {
                detail.setQuantity(quantity);
            }
        }
        // The chooser looks up its views while it is being built, so the content view must already
        // be set.
        solidsChooser = new SolidsChooser(this, detail);
        findViewById(R.id.start_solids_feeding_start).setOnClickListener(this::start);
    }

    private void start(View v) {
        // Only one feed may run at a time; the toast is shown and the screen stays open.
        if (new FeedingServiceImpl(this).isFeedInProgress()) {
            Toast.makeText(this, R.string.feeds_alreadyInProgress, Toast.LENGTH_LONG).show();
            return;
        }
        // A fresh detail is filled from the chooser's current state; the one built in onCreate
        // only seeded the controls.
        final SolidsFeedingHistoryDetail detail = solidsChooser.fill(new SolidsFeedingHistoryDetail());
        // null means fill has already shown the invalid-amount toast, so the screen stays open for
        // correction.
        if (detail == null) {
            return;
        }
        // The composite listener is given these in list order: widget sync, the optional
        // full-screen timer, then starting the feed, then the sticky notification.
        List<View.OnClickListener> listeners = new ArrayList<>();
        listeners.add(new SynchronizeStartFeedWidgetListener(this, FeedingType.SOLIDS));
        if (registry.isAutoFullScreenTimer()) {
            listeners.add(new LoadLargeFeedTimerActivityListener(this, FeedingType.SOLIDS));
        }
        listeners.add(view -> {
            new SolidsFeedingHistoryService(this).start(detail);
            // Duration alarms are re-synced after the solids feed has been started, so the new
            // feed is in place when they are rebuilt.
            FeedDurationAlarmSynchronizer.reSync(this);
        });
        listeners.add(new CreateStickyFeedingNotificationListener(this, FeedingType.SOLIDS));
        new CompositeOnClickListener(listeners.toArray(new View.OnClickListener[0])).onClick(v);
        // The screen closes after the chain has run.
        finish();
    }

    /**
     * The food boxes and the amount of a layout holding partial_solids_details, filled from a
     * detail; the amount keeps the detail's unit.
     */
    static class SolidsChooser {

        private final Activity activity;
        /**
         * The selections object holds the chosen foods; each checkbox only mirrors it.
         */
        private final SolidFoodTypeSelections selections = new SolidFoodTypeSelections();
        private final SolidsMeasurementType measurementType;
        private final FlattendEditText quantityField;

        SolidsChooser(Activity activity, SolidsFeedingHistoryDetail detail) {
            this.activity = activity;
            // The unit is fixed when the chooser is built and used both to parse the amount and to
            // label it.
            this.measurementType = detail.getQuantity().getMeasurementType();
            ViewGroup foodTypes = (ViewGroup) activity.findViewById(R.id.solids_food_types);
            for (final SolidsFoodType foodType : SolidsFoodType.values()) {
                final CheckBox box = new CheckBox(activity);
                box.setText(foodType.getLabel(activity));
                // Foods already in the detail are toggled once and their box checked, so the
                // selections and the boxes start out agreeing.
                if (detail.getSolidsFoodTypes().contains(foodType)) {
                    selections.toggle(foodType);
                    box.setChecked(true);
                }
                // The box's checked state is set from toggle's return value, so a box cannot drift
                // from the selections after a click.
                box.setOnClickListener(v -> box.setChecked(selections.toggle(foodType)));
                foodTypes.addView(box);
            }
            quantityField = (FlattendEditText) activity.findViewById(R.id.solids_quantity);
            ((EditText) quantityField.findViewById(R.widget_layout_flattened_edit_text.editField))
                    .setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // The field is prefilled with the detail's amount in its storable form.
            quantityField.setText(detail.getQuantity().getStorableQuantity());
            ((TextView) activity.findViewById(R.id.solids_quantity_unit)).setText(measurementType.getLabel().trim());
        }

        /**
         * Puts the chosen foods and amount in the detail; null, with a message, for an amount that
         * is no positive number.
         */
        SolidsFeedingHistoryDetail fill(SolidsFeedingHistoryDetail detail) {
            // An amount that is null or fails to parse is handled the same way as a non-positive
            // one below.
            SolidsQuantity quantity;
            try {
                // Text that is not a number ends up in the catch below and is treated as no
                // amount.
                quantity = SolidsQuantity.fromStorableValue(quantityField.getText(), measurementType);
            } catch (NumberFormatException e) {
                quantity = null;
            }
            // Zero and negative amounts are rejected, so "0" or "-2" give the toast and a null
            // result.
            if (quantity == null || quantity.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
                Toast.makeText(activity, R.string.feeds_solids_invalidQuantity, Toast.LENGTH_LONG).show();
                return null;
            }
            detail.setQuantity(quantity);
            // The chosen foods go in as a new list, so later toggles on this screen do not change
            // the detail; an empty choice is accepted.
            detail.setSolidsFoodTypes(new ArrayList<>(selections.getSelected()));
            return detail;
        }
    }
}
