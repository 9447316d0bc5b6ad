/*
 * Lays out the summary pages as a two-dimensional pager: each group is one row and each of its
 * screens one column, so rows may differ in length. For example, groups of 3 and 1 screens give 2
 * rows, with 3 and 1 columns.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable;

import android.support.wearable.view.GridPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import au.com.veltelor.android.babyfeeding.client.android.wearable.screens.WearableSummaryScreenGroup;

import java.util.List;

/**
 * Rows are the categories (groups), columns the screens of a category.
 */
public class WearableSummaryGridPagerAdapter extends GridPagerAdapter {

    private final HomeActivity activity;

    private final List<WearableSummaryScreenGroup> groups;

    public WearableSummaryGridPagerAdapter(HomeActivity activity, List<WearableSummaryScreenGroup> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public int getRowCount() {
        return groups.size();
    }

    @Override
    public int getColumnCount(int row) {
        return groups.get(row).getScreens().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int row, int column) {
        // Builds a new view on every call, with the activity as the Context.
        View view = groups.get(row).getScreens().get(column).create(activity);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int row, int column, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The view itself is the page key returned by instantiateItem, so identity is enough.
        return view == object;
    }
}
