/*
 * Extends the feed editor with the bottle panel. onCreate makes the panel visible and seeds a
 * quantity chooser and a liquid-type initializer from the stored detail. update writes both back
 * into that detail and saves it through the bottle service. The five liquid buttons are looked up
 * in this screen's layout for the initializer, which receives this screen as its
 * StartBottleFeedView. Deleting also goes through the bottle service.
 */
package au.com.melridex.android.babyfeeding.client.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import au.com.melridex.android.babyfeeding.client.android.widgets.StartBottleFeedView;
import au.com.melridex.android.babyfeeding.client.android.widgets.StartBottleFeedViewInitializer;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistoryDetail;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingServiceImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Edits a bottle feed: its times and note, and its amount (in the unit it was given in) and liquid.
 */
public class EditBottleFeedingHistoryItemActivity extends EditBreastFeedingHistoryItemActivity implements StartBottleFeedView {

    private StartBottleFeedingActivity.QuantityChooser quantityChooser;
    private StartBottleFeedViewInitializer startBottleFeedViewInitializer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent sets the layout and loads feedingHistory, so both exist before the bottle
        // views below are found.
        super.onCreate(savedInstanceState);
        findViewById(R.id.edit_feeding_history_item_bottle).setVisibility(View.VISIBLE);
        // The cast holds only when the screen is started with a BottleFeedingHistory in the extra.
        BottleFeedingHistoryDetail detail = ((BottleFeedingHistory) feedingHistory).getDetail();
        // Metric feeds store millilitres, so a BottleQuantity is built from them; other feeds
        // already store an ounce quantity. The chooser opens on this value and keeps the feed's
        // own unit.
        BottleQuantity current = detail.getBottleMeasurementType() == BottleMeasurementType.METRIC
                ? BottleQuantity.metricValueOf(detail.getMl()) : detail.getOz();
        quantityChooser = new StartBottleFeedingActivity.QuantityChooser(this, detail.getBottleMeasurementType(), current);
        // Seeded with the stored liquid type so the matching button starts selected.
        startBottleFeedViewInitializer = new StartBottleFeedViewInitializer(this, detail.getBottleLiquidType());
        startBottleFeedViewInitializer.initialize();
    }

    @Override
    protected boolean update() {
        BottleFeedingHistory bottleFeedingHistory = (BottleFeedingHistory) feedingHistory;
        // Runs from the parent's save after the new times and note are already on the same object,
        // so one service update stores everything.
        bottleFeedingHistory.getDetail().setBottleQuantity(quantityChooser.getBottleQuantity());
        bottleFeedingHistory.getDetail().setBottleLiquidType(startBottleFeedViewInitializer.getLiquidType());
        new BottleFeedingServiceImpl(this).update(bottleFeedingHistory);
        // Always true: nothing in the bottle fields keeps the screen open.
        return true;
    }

    @Override
    protected void doDelete() {
        // The bottle service takes the whole history object, whereas the parent deletes by id.
        new BottleFeedingServiceImpl(this).delete((BottleFeedingHistory) feedingHistory);
    }

    @Override
    public ImageButton getLiquidTypeButtonFormula() {
        // These getters let StartBottleFeedViewInitializer reach the liquid buttons in this
        // layout.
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
}
