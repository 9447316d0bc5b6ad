/*
 * Asks once whether to import data through LiteDataImportActivity, and gives no way to back out
 * without answering. Both buttons record that the question has been seen and then close the
 * dialog. Only the yes button starts the import activity, and it then clears notifications through
 * KillAllNotificationsListener.
 */
package au.com.melridex.android.babyfeeding.client.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import au.com.melridex.android.babyfeeding.client.android.datasharing.LiteDataImportActivity;
import au.com.melridex.android.babyfeeding.client.android.listeners.KillAllNotificationsListener;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class ChooseToImportFromLiteDialog extends Dialog {

  private Activity activity;
  private ApplicationPropertiesRegistry applicationPropertiesRegistry;

  public ChooseToImportFromLiteDialog(final Activity activity) {
    super(activity);
    this.activity = activity;
    // Not cancellable, so the user must answer with one of the two buttons.
    setCancelable(false);
    setTitle(activity.getResources().getText(R.string.chooseToImportDialog_title).toString());
    setContentView(R.layout.dialog_choose_to_import_from_lite);
    applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(activity);
    final Button yesButton = (Button)findViewById(R.dialog_choose_to_import_from_lite.yesButton);
    yesButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View view) {
        // Recorded before the import starts; LiteDataImportActivity records the same flag again
        // when it resumes.
        applicationPropertiesRegistry.recordHasSeenLiteImportNotificationDialog();
        activity.startActivity(new Intent(activity, LiteDataImportActivity.class));
        cancel();
        // The listener is called directly with the clicked view instead of being registered on a
        // button.
        new KillAllNotificationsListener(activity).onClick(view);
      }

    });

    final Button noButton = (Button)findViewById(R.dialog_choose_to_import_from_lite.noButton);
    noButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View view) {
        applicationPropertiesRegistry.recordHasSeenLiteImportNotificationDialog();
        cancel();
      }

    });
  }

}
