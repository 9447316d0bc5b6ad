package au.com.melridex.android.babyfeeding.utilities.layouts;

import android.content.Context;

/**
 * A skinned view; an AbstractApplicationActivity keeps the ones built on it and calls reTheme when
 * the skin may have changed.
 */
public interface CustomFeedBabyView {

    void reTheme();

    Context getContext();
}
