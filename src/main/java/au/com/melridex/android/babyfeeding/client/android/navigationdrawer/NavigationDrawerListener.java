/*
 * Redraws the drawer list each time the drawer opens, so rows restyle themselves from current
 * state.
 */
package au.com.melridex.android.babyfeeding.client.android.navigationdrawer;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.List;

public class NavigationDrawerListener extends DrawerLayout.SimpleDrawerListener {

    private List<NavigationDrawerItem> items;
    private Activity activity;
    private ListView leftDrawer;
    private final ApplicationPropertiesRegistryImpl registry;

    public NavigationDrawerListener(List<NavigationDrawerItem> items,Activity activity,ListView leftDrawer) {
        this.items = items;
        this.activity = activity;
        this.leftDrawer = leftDrawer;
        this.registry = new ApplicationPropertiesRegistryImpl(activity);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Calling notifyDataSetChanged makes the ListView call getView again, which reruns each
        // item's styleView and picks up changes such as highlight flags.
        ListAdapter adapter = leftDrawer.getAdapter();
        // Adapters that are not BaseAdapters are left alone and no refresh happens.
        if (adapter instanceof BaseAdapter) {
            BaseAdapter baseAdapter = (BaseAdapter) adapter;
            baseAdapter.notifyDataSetChanged();
        }

    }

}
