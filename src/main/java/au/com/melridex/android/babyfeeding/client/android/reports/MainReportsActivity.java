package au.com.melridex.android.babyfeeding.client.android.reports;

import au.com.melridex.android.babyfeeding.client.android.ReportsActivity;

/**
 * The reports menu under the name the main menu, the favourites and the drawer open.
 */
public class MainReportsActivity extends ReportsActivity {
}
