/*
 * Click handler for the main menu dialog that closes the dialog and then opens a fixed web page
 * with an ACTION_VIEW intent, leaving the platform to choose the app that handles it.
 */
package au.com.melridex.android.babyfeeding.client.android.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FacebookPageLoadingListener implements View.OnClickListener {

  private final Activity activity;
  private MainMenuDialog dialog;

  public FacebookPageLoadingListener(final Activity activity, final MainMenuDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    dialog.dismiss();
    activity.startActivity(getOpenFacebookIntent());
  }

  private Intent getOpenFacebookIntent() {
    return new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.social.example/SampleAppPage"));
  }

}
