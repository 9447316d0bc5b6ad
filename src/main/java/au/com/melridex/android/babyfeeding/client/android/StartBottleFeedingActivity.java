/*
 * Screen that starts a bottle feed, seeded from the registry's measurement type, default quantity
 * and default liquid. QuantityChooser owns the amount controls. StartBottleFeedViewInitializer is
 * given this activity as a StartBottleFeedView and reaches the liquid buttons through the getters
 * below. On start, the screen refuses if a feed is already running; otherwise it gathers amount
 * and liquid, runs a chain of click listeners and closes.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CompositeOnClickListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickyFeedingNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.LoadLargeFeedTimerActivityListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.SynchronizeStartFeedWidgetListener;
import au.com.melridex.android.babyfeeding.client.android.widgets.StartBottleFeedView;
import au.com.melridex.android.babyfeeding.client.android.widgets.StartBottleFeedViewInitializer;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedDurationAlarmSynchronizer;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts a bottle feed of the chosen amount and liquid, beginning with the default bottle amount
 * and liquid of the settings.
 */
public class StartBottleFeedingActivity extends OneScreenDeepActivity implements StartBottleFeedView {

    private QuantityChooser quantityChooser;
    private StartBottleFeedViewInitializer startBottleFeedViewInitializer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_bottle_feeding);
        // The chooser looks up its views while it is being built, so it must come after
        // setContentView.
        quantityChooser = new QuantityChooser(this, registry.loadBottleMeasurementType(), registry.loadDefaultBottleQuantity().getBottleQuantity());
        startBottleFeedViewInitializer = new StartBottleFeedViewInitializer(this, registry.getDefaultBottleLiquidType());
        // The initializer reads the liquid buttons through this activity's getters, which only
        // work once the layout is set.
        startBottleFeedViewInitializer.initialize();
        findViewById(R.id.start_bottle_feeding_start).setOnClickListener(this::start);
    }

    private void start(View v) {
        // Only one feed may run at a time; the toast is shown and the screen stays open.
        if (new FeedingServiceImpl(this).isFeedInProgress()) {
            Toast.makeText(this, R.string.feeds_alreadyInProgress, Toast.LENGTH_LONG).show();
            return;
        }
        // Amount and liquid are read into finals before the listeners are built, so the start
        // lambda uses the values chosen at the moment of the tap.
        final BottleQuantity bottleQuantity = quantityChooser.getBottleQuantity();
        final BottleLiquidType liquidType = startBottleFeedViewInitializer.getLiquidType();
        // The composite listener is given these in list order: widget sync, the optional
        // full-screen timer, then starting the feed and its duration alarms, then the sticky
        // notification.
        List<View.OnClickListener> listeners = new ArrayList<>();
        listeners.add(new SynchronizeStartFeedWidgetListener(this, FeedingType.BOTTLE));
        // The full-screen timer listener is added only when that setting is on.
        if (registry.isAutoFullScreenTimer()) {
            listeners.add(new LoadLargeFeedTimerActivityListener(this, FeedingType.BOTTLE));
        }
        listeners.add(view -> {
            new BottleFeedingServiceImpl(this).start(bottleQuantity, liquidType);
            // Duration alarms are re-synced after the feed has been started, so the new feed is in
            // place when they are rebuilt.
            FeedDurationAlarmSynchronizer.reSync(this);
        });
        listeners.add(new CreateStickyFeedingNotificationListener(this, FeedingType.BOTTLE));
        // The original click view is passed to every listener in the chain.
        new CompositeOnClickListener(listeners.toArray(new View.OnClickListener[0])).onClick(v);
        // The screen closes after the chain has run.
        finish();
    }

    /**
     * Each liquid getter looks its button up again on every call instead of caching it.
     */
    @Override
    public ImageButton getLiquidTypeButtonFormula() {
        return (ImageButton) findViewById(R.id.bottle_liquid_formula);
    }

    @Override
    public ImageButton getLiquidTypeButtonMilk() {
        return (ImageButton) findViewById(R.id.bottle_liquid_milk);
    }

    @Override
    public ImageButton getLiquidTypeButtonOther() {
        return (ImageButton) findViewById(R.id.bottle_liquid_other);
    }

    @Override
    public ImageButton getLiquidTypeButtonPump() {
        return (ImageButton) findViewById(R.id.bottle_liquid_pump);
    }

    @Override
    public ImageButton getLiquidTypeButtonWater() {
        return (ImageButton) findViewById(R.id.bottle_liquid_water);
    }

    /**
     * The less and more buttons of a layout holding partial_bottle_quantity step through the
     * amounts a bottle can be given in its unit; an amount not among them is kept in order, one in
     * another unit gives way to the smallest.
     */
    static class QuantityChooser {

        /**
         * The offered amounts in sorted order, possibly with one extra amount added from the
         * current value.
         */
        private final List<BottleQuantity> quantities;
        private final BottleMeasurementType measurementType;
        private final TextView value;
        /**
         * Position of the shown amount in quantities; step keeps it between 0 and size - 1.
         */
        private int index;

        QuantityChooser(Activity activity, BottleMeasurementType measurementType, BottleQuantity current) {
            this.measurementType = measurementType;
            // The values are copied into an ArrayList because the list from Arrays.asList has a
            // fixed size and the add below would fail.
            this.quantities = new ArrayList<>(Arrays.asList(measurementType.getAvailableValues()));
            // An amount in another unit is replaced by the first offered value, which needs the
            // unit to offer at least one amount.
            if (current.getBottleMeasurementType() != measurementType) {
                current = quantities.get(0);
            } else if (!quantities.contains(current)) {
                quantities.add(current);
                quantities.sort((a, b) -> a.getQuantity().compareTo(b.getQuantity()));
            }
            // current is now always in the list, so the index is never -1; in the example above it
            // is 2.
            index = quantities.indexOf(current);
            value = (TextView) activity.findViewById(R.id.bottle_quantity_value);
            activity.findViewById(R.id.bottle_quantity_less).setOnClickListener(v -> step(-1));
            activity.findViewById(R.id.bottle_quantity_more).setOnClickListener(v -> step(1));
            show();
        }

        private void step(int by) {
            // The index is clamped to the ends, so with 4 amounts, pressing more at index 3 gives
            // min(3, 4) = 3 and nothing changes.
            index = Math.max(0, Math.min(quantities.size() - 1, index + by));
            show();
        }

        private void show() {
            // The text is the displayable quantity, a space, and the unit of this chooser's
            // measurement type.
            value.setText(quantities.get(index).getDisplayableQuantity() + " " + measurementType.getUnit());
        }

        BottleQuantity getBottleQuantity() {
            // The amount under the index at the moment of the call.
            return quantities.get(index);
        }
    }
}
