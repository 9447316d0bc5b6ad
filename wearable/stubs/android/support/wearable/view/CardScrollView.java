package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stands in for android.support.wearable.view.CardScrollView (Wear support library, which no registry
 * serves): a frame that places its card by the gravity given.
 */
public class CardScrollView extends FrameLayout {

    public CardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardGravity(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            ((LayoutParams) card.getLayoutParams()).gravity = gravity;
            card.requestLayout();
        }
    }
}
