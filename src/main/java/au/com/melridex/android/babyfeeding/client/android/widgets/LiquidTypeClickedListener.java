/*
 * Handles a tap on one of five bottle liquid type buttons, so that the buttons act as a radio
 * group that can also be cleared. Each listener knows its own button and liquid type, and the
 * chosen type is shared through the initializer's liquidType field, which this listener reads and
 * writes directly.
 */
package au.com.melridex.android.babyfeeding.client.android.widgets;

import android.view.View;
import android.widget.ImageButton;

import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;

public class LiquidTypeClickedListener implements View.OnClickListener {

    private final StartBottleFeedViewInitializer initializer;
    private final ImageButton liquidTypeButton;
    private final BottleLiquidType thisLiquidType;

    private StartBottleFeedView startBottleFeedView;

    LiquidTypeClickedListener(StartBottleFeedViewInitializer initializer,
                               StartBottleFeedView startBottleFeedView,
                               ImageButton liquidTypeButton,
                               BottleLiquidType thisLiquidType) {

        this.initializer = initializer;
        this.startBottleFeedView = startBottleFeedView;
        this.liquidTypeButton = liquidTypeButton;
        this.thisLiquidType = thisLiquidType;
    }

    @Override
    public void onClick(View v) {
        // All five buttons are set to their off images first, so at most one button shows its on
        // image after the tap.
        startBottleFeedView.getLiquidTypeButtonFormula().setImageResource(BottleLiquidType.FORMULA.getOffImageResource());
        startBottleFeedView.getLiquidTypeButtonMilk().setImageResource(BottleLiquidType.MILK.getOffImageResource());
        startBottleFeedView.getLiquidTypeButtonOther().setImageResource(BottleLiquidType.OTHER.getOffImageResource());
        startBottleFeedView.getLiquidTypeButtonPump().setImageResource(BottleLiquidType.PUMP.getOffImageResource());
        startBottleFeedView.getLiquidTypeButtonWater().setImageResource(BottleLiquidType.WATER.getOffImageResource());

        // When nothing is selected, or a different type is selected, this type becomes the choice
        // and its button lights up; tapping the selected type again clears the choice and leaves
        // every button off. For example, MILK then MILK gives null, while MILK then WATER gives
        // WATER.
        if (initializer.liquidType == null) {
            initializer.liquidType = thisLiquidType;
            liquidTypeButton.setImageResource(thisLiquidType.getOnImageResource());
        } else if (initializer.liquidType != thisLiquidType) {
            initializer.liquidType = thisLiquidType;
            liquidTypeButton.setImageResource(thisLiquidType.getOnImageResource());
        } else {
            initializer.liquidType = null;
        }
    }

}
