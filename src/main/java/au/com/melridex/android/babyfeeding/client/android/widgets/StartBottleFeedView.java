/*
 * Lets StartBottleFeedViewInitializer wire any screen that can hand over its five liquid-type
 * buttons, whatever the screen's class.
 */
package au.com.melridex.android.babyfeeding.client.android.widgets;

import android.widget.ImageButton;

/**
 * Supplies the five liquid buttons that StartBottleFeedViewInitializer wires.
 */
public interface StartBottleFeedView {

    ImageButton getLiquidTypeButtonFormula();

    ImageButton getLiquidTypeButtonMilk();

    ImageButton getLiquidTypeButtonOther();

    ImageButton getLiquidTypeButtonPump();

    ImageButton getLiquidTypeButtonWater();
}
