/*
 * Fills in any screen that implements NotAuthorizedView and wires its two buttons. initialize sets
 * the title from a string resource and builds a formatted message. The search button opens a URI
 * taken from the properties registry, and the close button does nothing else. Both buttons finish
 * by calling the close listener, so the caller decides how the screen goes away. initialize must
 * be called once the view's widgets exist, since it reads them straight from the view.
 */
package au.com.melridex.android.babyfeeding.client.android.widgets;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class NotAuthorizedViewInitializer {

	private final Context context;

	private NotAuthorizedView notAuthorizedView;

	/**
	 * Invoked when either button is pressed; for the search button this happens after the view
	 * intent has been started.
	 */
	private final GeneralListener closeListener;

	private ApplicationPropertiesRegistry registry;

	public NotAuthorizedViewInitializer(Context context, NotAuthorizedView notAuthorizedView, GeneralListener closeListener) {
		this.notAuthorizedView = notAuthorizedView;
		this.closeListener = closeListener;
		this.context = context;
		this.registry = new ApplicationPropertiesRegistryImpl(context);
	}

	public void initialize() {
		TextView titleView = notAuthorizedView.getTitleView();
		titleView.setText(context.getResources().getText(R.string.dialog_notAuthorized_title).toString());
		
		initializeMessage();

		Button searchButton = notAuthorizedView.getSearchButton();
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// ACTION_VIEW with the registry's URI lets the system choose an app that can open
				// it.
				intent.setData(registry.getProMarketUri());
				context.startActivity(intent);

				closeListener.onEvent();
			}
		});

		Button closeButton = notAuthorizedView.getCloseButton();
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeListener.onEvent();
			}
		});
	}

	private void initializeMessage() {
		TextView messageTextView = notAuthorizedView.getMessageTextView();
		
		// The four string resources are joined as HTML, with paragraphs 2 and 4 in bold and two
		// line breaks between paragraphs, so Html.fromHtml renders four separate blocks.
		messageTextView.setText(Html.fromHtml(context.getResources().getText(R.string.dialog_notAuthorized_p1).toString() + "<br/><br/>" +
				                          "<b>" + context.getResources().getText(R.string.dialog_notAuthorized_p2).toString() + "</b><br/><br/>" +
				                          context.getResources().getText(R.string.dialog_notAuthorized_p3).toString() + "<br/><br/>" +
				                          "<b>" + context.getResources().getText(R.string.dialog_notAuthorized_p4).toString() + "</b>"));
	}

}
