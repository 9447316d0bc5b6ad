/*
 * Keeps chart pages in a position-keyed map for a ViewPager, where keys always run 0..n-1 in
 * insertion order so that getCount and instantiateItem line up with pager positions. Pages are
 * added at the next free position, and views are matched to pages by their Integer tags. Removing
 * a page bans its tag from later adds and rebuilds the map so the remaining pages close the gap.
 * Each view is its own pager item, and no state is kept across recreation.
 */
package au.com.melridex.android.babyfeeding.client.android.dialogs;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class QuickChartsPagerAdapter extends PagerAdapter {
  /**
   * Position to page view; a LinkedHashMap keeps iteration in key order, which the rebuild in
   * removePage relies on.
   */
  private           Map<Integer, View> pages              = new LinkedHashMap<Integer, View>();
  /**
   * Tags of removed pages; a view whose tag is here is silently skipped by addPageWithoutTagging.
   */
  private           Set<Integer>       pageTagsToExclude  = new HashSet<Integer>();
  /**
   * Next position to assign, equal to pages.size() after each add or rebuild.
   */
  private           int                currentPage        = 0;
  
  public void addPage(View view) {
    synchronized (this) {
      addPageWithoutTagging(view);
    }
  }
  
  public void addPageWithoutTagging(View view) {
    // The tag must be an Integer or null; any other tag type throws ClassCastException here.
    Integer viewTag = (Integer)view.getTag();

    if (viewTag != null && pageTagsToExclude.contains(viewTag)) {
      return;
    }
    
    pages.put(currentPage, view);
    currentPage++;
  }
  
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    synchronized (this) {
      View page = pages.get(position);
      container.addView(page);
      return page;
    }
  }
  
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View)object);
  }
  
  @Override
  public int getCount() {
    synchronized (this) {
      return pages.size();
    }
  }
  
  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
  
  public void removePage(View viewToRemove) {
    synchronized (this) {
      Integer viewTagToRemove = (Integer)viewToRemove.getTag();
      
      if (viewTagToRemove == null) {
        return;
      }
      
      // The tag is banned before the search, so it is excluded even when no current page carries
      // it.
      pageTagsToExclude.add(viewTagToRemove);
      
      Integer  keyToRemove = null;
      
      for (Map.Entry<Integer, View> entry : pages.entrySet()) {
        Integer keyInQuestion = entry.getKey();
        Integer viewTag = (Integer)entry.getValue().getTag();
        
        if (viewTag == null) {
          continue;
        }
        
        if (viewTag.intValue() == viewTagToRemove.intValue()) {
          keyToRemove = keyInQuestion;
          break;
        }
      }
      
      if (keyToRemove == null) {
        return;
      }

      pages.remove(keyToRemove);
      
      // Rebuild: with {0:A, 1:B, 2:C}, removing B leaves {0:A, 2:C}, which re-adds as {0:A, 1:C}
      // with currentPage 2. Another page sharing the removed tag is dropped here by the exclusion
      // check.
      Map<Integer, View> reorganizedPagesMap = new LinkedHashMap<Integer, View>(pages);
      currentPage = 0;
      pages = new LinkedHashMap<Integer, View>();
      
      Collection<View> viewsToReAdd = reorganizedPagesMap.values();
      
      for (View view : viewsToReAdd) {
        addPageWithoutTagging(view);
      }
    }
  }
  
  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
  }
  
  @Override
  public Parcelable saveState() {
    return null;
  }
  
  @Override
  public void finishUpdate(ViewGroup container) {
  }
}
