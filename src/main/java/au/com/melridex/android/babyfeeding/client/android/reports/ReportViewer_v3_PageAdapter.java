/*
 * Supplies a ViewPager with a single page, the portrait graph view passed in, and keeps an
 * explanation text for callers to read. Pages are added to and removed from the pager directly,
 * with no state saved or restored.
 */
package au.com.melridex.android.babyfeeding.client.android.reports;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * getCount reports one page, and instantiateItem returns the one portrait graph view for it.
 */
public class ReportViewer_v3_PageAdapter extends PagerAdapter {

    private final View portraitGraphView;
    private final String explanationText;

    public ReportViewer_v3_PageAdapter(View portraitGraphView, String explanationText) {
        this.portraitGraphView = portraitGraphView;
        this.explanationText = explanationText;
    }

    public View getPortraitGraphView() {
        return portraitGraphView;
    }

    public String getExplanationText() {
        return explanationText;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup pager, int position) {
        View page = portraitGraphView;
        // The same view instance is returned every time, so destroyItem must remove it before it
        // is instantiated again; a View can have only one parent.
        pager.addView(page, 0);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup pager, int position, Object view) {
        pager.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key object.
        return view == object;
    }

    /**
     * Left empty, so nothing is committed when the pager finishes an update.
     */
    @Override
    public void finishUpdate(ViewGroup ignored) {

    }
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * Returning null means the pager keeps no saved state for this adapter, and the empty
     * restoreState ignores whatever it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }


}
