/*
 * Passes FeedingType.RIGHT and its own class name to the shared base service constructor, so a
 * widget tap starts a right-side breast feed.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone;

import au.com.melridex.android.babyfeeding.FeedingType;

public class StartRightBreastFeedingWidgetSupportService extends AbstractStartBreastFeedingWidgetSupportService {

    public StartRightBreastFeedingWidgetSupportService() {
        super(FeedingType.RIGHT, "StartRightBreastFeedingWidgetSupportService");
    }
}
