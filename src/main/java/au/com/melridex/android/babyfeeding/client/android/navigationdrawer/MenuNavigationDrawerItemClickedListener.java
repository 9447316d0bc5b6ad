/*
 * Routes drawer row clicks to the matching NavigationDrawerItem and, when that item reports the
 * click as handled, notifies one shared listener.
 */
package au.com.melridex.android.babyfeeding.client.android.navigationdrawer;

import android.view.View;
import android.widget.AdapterView;

import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;

import java.util.List;

public class MenuNavigationDrawerItemClickedListener implements AdapterView.OnItemClickListener {

  private GeneralListener itemClickedListener;
  private final List<NavigationDrawerItem> navigationDrawerItems;

  public MenuNavigationDrawerItemClickedListener(List<NavigationDrawerItem> navigationDrawerItems,GeneralListener itemClickedListener) {
    this.navigationDrawerItems = navigationDrawerItems;
    this.itemClickedListener = itemClickedListener;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position indexes straight into the same list the adapter draws from, so both must hold the
    // same items in the same order; an out-of-range position throws.
    NavigationDrawerItem navigationDrawerItem = navigationDrawerItems.get(position);
    // Only a true result from clicked() fires the listener, so items can handle a click without
    // triggering it.
    if (navigationDrawerItem.clicked()) {
      itemClickedListener.onEvent();
    }
  }

}
