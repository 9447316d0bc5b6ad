/*
 * Closes the navigation drawer when the main-screen settings button is clicked, then opens the
 * settings dialog and rebuilds the drawer when the dialog reports its event. Both drawer calls run
 * only when the activity is an AbstractApplicationActivity.
 */
package au.com.melridex.android.babyfeeding.client.android.navigationdrawer;

import android.app.Activity;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;

class ClickedMainScreenSettingsButtonOnClickListener implements View.OnClickListener {

  private Activity activity;

  public ClickedMainScreenSettingsButtonOnClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // isAssignableFrom on the runtime class works like instanceof here, so plain activities skip
    // the drawer step but still get the dialog.
    if (AbstractApplicationActivity.class.isAssignableFrom(activity.getClass())) {
      ((AbstractApplicationActivity)activity).closeNavigationDrawer();
    }

    new MainScreenSettingsDialog(activity,new GeneralListener(){
      @Override
      public void onEvent() {
        // The check is repeated because the callback runs later, after the dialog fires its event,
        // not during this click.
        if (AbstractApplicationActivity.class.isAssignableFrom(activity.getClass())) {
          ((AbstractApplicationActivity)activity).initializeNavigationDrawer();
        }
      }
    }).show();
  }
}
