package au.com.melridex.android.babyfeeding.client.android.navigationdrawer;

import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.skins.SkinConfigFactory;

/**
 * One row of the navigation drawer.
 */
public interface NavigationDrawerItem {

    /**
     * Rows with a tag keep their first inflated view; null inflates afresh each time.
     */
    String getTagId();

    int getLayoutId();

    void styleView(View view, SkinConfigFactory skinConfigFactory);

    /**
     * Handles a tap on the row; true closes the drawer.
     */
    boolean clicked();
}
