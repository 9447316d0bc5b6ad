/*
 * Passes FeedingType.LEFT and its own class name to the shared base service constructor, so a
 * widget tap starts a left-side breast feed.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone;

import au.com.melridex.android.babyfeeding.FeedingType;

public class StartLeftBreastFeedingWidgetSupportService extends AbstractStartBreastFeedingWidgetSupportService {

    public StartLeftBreastFeedingWidgetSupportService() {
        super(FeedingType.LEFT, "StartLeftBreastFeedingWidgetSupportService");
    }
}
