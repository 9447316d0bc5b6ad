/*
 * Shows a title-less dialog for the not-authorized case and acts as its own NotAuthorizedView,
 * returning each widget by its id in the dialog layout. NotAuthorizedViewInitializer receives the
 * context, this dialog and a close listener, and does the set-up through the view getters.
 */
package au.com.melridex.android.babyfeeding.client.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.widgets.GeneralListener;
import au.com.melridex.android.babyfeeding.client.android.widgets.NotAuthorizedView;
import au.com.melridex.android.babyfeeding.client.android.widgets.NotAuthorizedViewInitializer;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class NotAuthorizedDialog extends Dialog implements NotAuthorizedView {

    public NotAuthorizedDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before the initializer runs, because the getters it calls look up
        // views with findViewById.
        this.setContentView(R.layout.dialog_not_authorized);

        NotAuthorizedViewInitializer initializer = new NotAuthorizedViewInitializer(
                context,
                this,
                new CloseListener());
        initializer.initialize();
    }

    /**
     * The initializer is given this callback to close the dialog; cancel() also runs any
     * registered cancel listener, which a plain dismiss() would skip.
     */
    private class CloseListener implements GeneralListener {
        @Override
        public void onEvent() {
            NotAuthorizedDialog.this.cancel();
        }
    }

    @Override
    public Button getCloseButton() {
        // The view is looked up again on each call rather than cached.
        return (Button)findViewById(R.dialog_not_authorized.closeButton);
    }

    @Override
    public Button getSearchButton() {
        return (Button)findViewById(R.dialog_not_authorized.searchForAllVelteLor);
    }

    @Override
    public TextView getTitleView() {
        return (TextView)findViewById(R.dialog_not_authorized.title);
    }

    @Override
    public TextView getMessageTextView() {
        return (TextView)findViewById(R.dialog_not_authorized.message);
    }
}
