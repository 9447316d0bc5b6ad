/*
 * Supplies navigation drawer rows from a list of NavigationDrawerItems, each inflating its own
 * layout and styling it. Items with a tag id keep one view for the life of the adapter, while
 * untagged items get a fresh view on every call.
 */
package au.com.melridex.android.babyfeeding.client.android.navigationdrawer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuNavigationDrawerListAdapter extends BaseAdapter {

  private final List<NavigationDrawerItem> navigationDrawerItems;
  private final Activity activity;
  private final ApplicationPropertiesRegistry propertiesRegistry;
  /**
   * Keyed by tag id; entries are never removed, so each tagged view lives as long as the adapter.
   */
  private final Map<String,View> tempCacheViews;

  public MenuNavigationDrawerListAdapter(Activity activity,List<NavigationDrawerItem> navigationDrawerItems) {
    this.navigationDrawerItems = navigationDrawerItems;
    this.activity = activity;
    this.propertiesRegistry = new ApplicationPropertiesRegistryImpl(activity);
    this.tempCacheViews = new HashMap<>();
  }

  @Override
  public int getCount() {
    return navigationDrawerItems.size();
  }

  @Override
  public Object getItem(int position) {
    return getNavigationDrawerItem(position);
  }

  private NavigationDrawerItem getNavigationDrawerItem(int position) {
    return this.navigationDrawerItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are just positions, so an item's id changes if the list is reordered.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    NavigationDrawerItem navigationDrawerItem = getNavigationDrawerItem(position);

    View view;
    String tagId = navigationDrawerItem.getTagId();
    if (tagId == null) {
      // Untagged items are inflated anew on every call and without a parent, so nothing is reused
      // for them.
      view = activity.getLayoutInflater().inflate(navigationDrawerItem.getLayoutId(), null);
    } else {
      // items with a tag id reuse the view inflated for them the first time
      view = tempCacheViews.get(tagId);
      if (view == null) {
        view = activity.getLayoutInflater().inflate(navigationDrawerItem.getLayoutId(), null);
        // Tagging the view with its id lets it be matched back to its cache entry.
        view.setTag(tagId);
        tempCacheViews.put(tagId, view);
      }
    }

    // Styling runs on every call, for cached and fresh views alike, so each redraw reapplies the
    // current skin value from the registry.
    navigationDrawerItem.styleView(view,propertiesRegistry.skin().f());

    return view;
  }
}
