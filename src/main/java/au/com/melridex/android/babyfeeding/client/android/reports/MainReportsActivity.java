package au.com.melridex.android.babyfeeding.client.android.reports;

import android.view.View;
import android.view.ViewGroup;

import au.com.melridex.android.babyfeeding.client.android.ReportsActivity;
import au.com.melridex.android.babyfeeding.utilities.layouts.BabyImageBarHandlerView;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The reports menu as a main screen, under the name the main menu, the favourites and the drawer open: the
 * menu sits under the baby bar, in place of its one-level-deep header, beside the drawer.
 */
public class MainReportsActivity extends ReportsActivity {

    private BabyImageBarHandlerView babyBar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.main_reports);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.main_reports_content));
        findViewById(R.id.one_screen_deep_handler_view).setVisibility(View.GONE);
        babyBar = (BabyImageBarHandlerView) findViewById(R.id.main_reports_baby_bar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBabyBarAndDrawer(babyBar);
    }
}
