package au.com.veltelor.android.babyfeeding.client.android.wearable.screens;

import android.content.Context;
import android.view.View;

/**
 * One page of the summary pager.
 */
public interface WearableSummaryScreen {

    View create(Context context);
}
