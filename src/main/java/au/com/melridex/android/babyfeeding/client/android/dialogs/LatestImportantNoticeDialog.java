/*
 * Shows a fixed notice in a dialog that the back key cannot cancel, so it closes only through its
 * OK button. The message is HTML rendered with Html.fromHtml, so tags such as line breaks and bold
 * appear as formatting rather than as text.
 */
package au.com.melridex.android.babyfeeding.client.android.dialogs;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.MainFeedsActivity;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class LatestImportantNoticeDialog extends Dialog {

  private MainFeedsActivity mainActivity;

  public LatestImportantNoticeDialog(final MainFeedsActivity mainActivity) {
    super(mainActivity);
    this.mainActivity = mainActivity;
    // Since the back key cannot cancel it, the OK button's cancel call is the only way out.
    setCancelable(false);
    setTitle("Howdy!");
    setContentView(R.layout.dialog_important_notice);
    initializeMessage();

    final Button okButton = (Button)findViewById(R.dialog_important_notice.okButton);
    okButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View view) {
        cancel();
      }

    });
  }

  /**
   * Looks up the text view inside the dialog's layout, so it works only after setContentView has
   * run, which the constructor makes sure of.
   */
  public void initializeMessage() {
    final TextView messageTextView = (TextView) findViewById(R.dialog_important_notice.message);
    messageTextView
        .setText(Html
            .fromHtml("Feed Baby is always undergoing continuous development. We here at the Feed Baby team are committed to providing the best Application for monitoring your babys feeding patterns.<br/><br/>If you like Feed Baby then <b>please remember to give us a positive rating</b>. You can give us a rating at the same place that you found Feed Baby for download (on the Android Marketplace)<br/><br/>However, in the unlikely if there is some which causes you to feel like giving Feed Baby a bad rating, then <b>please contact us</b> "));
  }

}
