package au.com.veltelor.android.babyfeeding.client.android.wearable.screens;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the summary pager (a category): its screens in the order they were added.
 */
public class WearableSummaryScreenGroup {

    private final List<WearableSummaryScreen> screens = new ArrayList<WearableSummaryScreen>();

    public void addScreen(WearableSummaryScreen screen) {
        screens.add(screen);
    }

    public List<WearableSummaryScreen> getScreens() {
        return screens;
    }
}
