package android.support.wearable.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for android.support.wearable.view.GridPagerAdapter (Wear support library, which no registry
 * serves): the pages of a GridViewPager, by row and column.
 */
public abstract class GridPagerAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    /**
     * Creates the page, adds it to container and returns it.
     */
    public abstract Object instantiateItem(ViewGroup container, int row, int column);

    /**
     * Removes the page that instantiateItem returned from container.
     */
    public abstract void destroyItem(ViewGroup container, int row, int column, Object object);

    public abstract boolean isViewFromObject(View view, Object object);
}
