/*
 * Gives access to a not-authorized screen's title, message text, search button and close button.
 */
package au.com.melridex.android.babyfeeding.client.android.widgets;

import android.widget.Button;
import android.widget.TextView;

public interface NotAuthorizedView {
	
	public TextView getTitleView();
	
	public TextView getMessageTextView();
	
	public Button getSearchButton();
	
	public Button getCloseButton();

}
