package au.com.melridex.android.babyfeeding.client.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import au.com.melridex.android.babyfeeding.client.android.dialogs.MainMenuDialog;
import au.com.melridex.android.babyfeeding.client.android.dialogs.NotAuthorizedDialog;
import au.com.melridex.android.babyfeeding.client.android.navigationdrawer.NavigationDrawerInitializer;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyForegroundCache;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.layouts.BabyImageBarHandlerView;
import au.com.melridex.android.babyfeeding.utilities.layouts.CustomFeedBabyView;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: keeps the skinned views built on it and re-themes them on resume,
 * stands as ApplicationContext.currentActivity while resumed, hosts the navigation drawer of
 * layouts that hold R.id.drawer_layout and R.id.left_drawer, and shows the not-authorised dialog.
 */
public abstract class AbstractApplicationActivity extends Activity {

    static final int NOT_AUTHORIZED_DIALOG = 2828372;

    protected ApplicationPropertiesRegistry registry;

    private final List<CustomFeedBabyView> customFeedBabyViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registry = new ApplicationPropertiesRegistryImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationContext.currentActivity = this;
        FeedBabyForegroundCache.setForeground(true);
        reTheme();
    }

    @Override
    protected void onPause() {
        if (ApplicationContext.currentActivity == this) {
            ApplicationContext.currentActivity = null;
        }
        FeedBabyForegroundCache.setForeground(false);
        super.onPause();
    }

    public void addCustomFeedBabyView(CustomFeedBabyView customFeedBabyView) {
        customFeedBabyViews.add(customFeedBabyView);
    }

    /**
     * Applies the current skin to every registered view.
     */
    public void reTheme() {
        for (CustomFeedBabyView customFeedBabyView : customFeedBabyViews) {
            customFeedBabyView.reTheme();
        }
    }

    /**
     * Safe from any thread: the refresh runs on the UI thread and its failures are logged, not
     * thrown, since the screen may be closing.
     */
    public void fullRefreshSafely() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isFinishing()) {
                        fullRefresh();
                    }
                } catch (RuntimeException e) {
                    FeedBabyLogger.w("fullRefreshSafely", e);
                }
            }
        });
    }

    /**
     * Reloads what the screen shows; screens with data override it.
     */
    protected void fullRefresh() {
        reTheme();
    }

    /**
     * For unpaid users: a tap on the view shows the not-authorised dialog instead of the feature.
     */
    protected void deAuthorize(int viewId) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(NOT_AUTHORIZED_DIALOG);
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == NOT_AUTHORIZED_DIALOG) {
            return new NotAuthorizedDialog(this);
        }
        return super.onCreateDialog(id);
    }

    /**
     * Refreshes a main screen's baby bar, in the skin's header colour, whose icon opens the drawer, and the
     * drawer's rows.
     */
    protected void refreshBabyBarAndDrawer(BabyImageBarHandlerView babyBar) {
        babyBar.refreshBabyDetails(this);
        babyBar.setBackgroundResource(registry.skin().f().drawableBannerBackgroundHeader());
        babyBar.setOpenDrawerListener(v -> ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT));
        initializeNavigationDrawer();
    }

    /**
     * (Re)builds the drawer's rows; layouts without a drawer are left as they are.
     */
    public void initializeNavigationDrawer() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView leftDrawer = (ListView) findViewById(R.id.left_drawer);
        if (drawerLayout != null && leftDrawer != null) {
            NavigationDrawerInitializer.initialize(this, drawerLayout, leftDrawer);
        }
    }

    /**
     * On the main screens (those with a drawer) the menu key opens the main menu.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && findViewById(R.id.drawer_layout) != null) {
            new MainMenuDialog(this).show();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void closeNavigationDrawer() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }
}
