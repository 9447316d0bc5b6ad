/*
 * Holds the chosen BottleLiquidType. initialize sets each of the five buttons to its on or off
 * image and gives it a LiquidTypeClickedListener that receives this initializer, the view, the
 * button and its type. initialize must run before the buttons react to taps.
 */
package au.com.melridex.android.babyfeeding.client.android.widgets;

import android.widget.ImageButton;

import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;

/**
 * Shows the chosen liquid as the one button on and lets a tap choose another (or none); the
 * choice is kept here, shared by the buttons' listeners.
 */
public class StartBottleFeedViewInitializer {

    /**
     * Neither private nor final; getLiquidType returns whatever it holds at the time of the call.
     */
    BottleLiquidType liquidType;

    private final StartBottleFeedView startBottleFeedView;

    public StartBottleFeedViewInitializer(StartBottleFeedView startBottleFeedView, BottleLiquidType liquidType) {
        this.startBottleFeedView = startBottleFeedView;
        this.liquidType = liquidType;
    }

    public void initialize() {
        initialize(startBottleFeedView.getLiquidTypeButtonFormula(), BottleLiquidType.FORMULA);
        initialize(startBottleFeedView.getLiquidTypeButtonMilk(), BottleLiquidType.MILK);
        initialize(startBottleFeedView.getLiquidTypeButtonOther(), BottleLiquidType.OTHER);
        initialize(startBottleFeedView.getLiquidTypeButtonPump(), BottleLiquidType.PUMP);
        initialize(startBottleFeedView.getLiquidTypeButtonWater(), BottleLiquidType.WATER);
    }

    private void initialize(ImageButton button, BottleLiquidType type) {
        // Only the button whose type equals liquidType gets its on image; a null liquidType leaves
        // all five off.
        button.setImageResource(type == liquidType ? type.getOnImageResource() : type.getOffImageResource());
        button.setOnClickListener(new LiquidTypeClickedListener(this, startBottleFeedView, button, type));
    }

    public BottleLiquidType getLiquidType() {
        return liquidType;
    }
}
