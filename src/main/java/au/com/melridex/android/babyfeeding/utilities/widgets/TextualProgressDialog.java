package au.com.melridex.android.babyfeeding.utilities.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A titled, spinning progress dialog with a fixed message and a progress line below it that the
 * caller updates (on the UI thread).
 */
public class TextualProgressDialog extends Dialog {

    private final TextView progressMessage;

    public TextualProgressDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);
        progressMessage = new TextView(context);
        layout.addView(progressMessage);
        setContentView(layout);
    }

    public void updateProgressMessage(String message) {
        progressMessage.setText(message);
    }
}
