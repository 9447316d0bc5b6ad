/*
 * Serves pre-built views to a ViewPager from a map keyed by position and filled through addPage,
 * and the count is the number of distinct positions added. The pager's instantiate and destroy
 * calls add and remove those same views in the container. No state is saved or restored.
 */
package au.com.melridex.android.babyfeeding.client.android.bootstrap;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivityPagerAdapter extends PagerAdapter {

	private Map<Integer, View> pages = new HashMap<Integer, View>();
	
	public void addPage(View page, Integer position) {
		synchronized (this) {
			// Adding at a position that is already used replaces the earlier view and leaves the
			// count unchanged.
			pages.put(position, page);
		}
	}
	
	@Override
	public void finishUpdate(ViewGroup container) {
	}

	@Override
	public int getCount() {
		synchronized (this) {
			return pages.size();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		synchronized (this) {
			View view = pages.get(position);
			// The page is appended to the container; the pager positions it by its item position.
			container.addView(view);
			return view;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page object, so an identity check is
		// enough.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
