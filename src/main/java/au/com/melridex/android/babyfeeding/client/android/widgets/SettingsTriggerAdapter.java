/*
 * Lists feeding notification triggers as rows built entirely in code. Each row is a RelativeLayout
 * holding the trigger's interval text, a repeat icon for repeating triggers, and a delete button
 * pinned to the right. Row backgrounds alternate with position, using skin resources from the
 * properties registry. Pressing delete writes the trigger's id into a static field of
 * SettingsNotificationManagementActivity and then asks the activity to show the dialog numbered
 * CLICKED_DELETE_BUTTON. That field and that dialog id are state shared with the activity.
 */
package au.com.melridex.android.babyfeeding.client.android.widgets;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.SettingsNotificationManagementActivity;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class SettingsTriggerAdapter extends ArrayAdapter<FeedingNotificationTrigger> {
	
	/**
	 * Dialog id passed to Activity.showDialog when a delete button is pressed; the activity's
	 * dialog handling has to recognise this exact value.
	 */
	public static final int CLICKED_DELETE_BUTTON = 1283748;

	// view id of the delete button, used to place the repeating alarm image left of it
	private static final int DELETE_BUTTON_ID = 213817238;

	private final Activity activity;

	private ApplicationPropertiesRegistry registry;

	public SettingsTriggerAdapter(Activity activity) {
		// The simple_list_item_1 layout given here is never inflated, because getView builds every
		// row itself.
		super(activity, android.R.layout.simple_list_item_1);
		this.activity = activity;
		this.registry = new ApplicationPropertiesRegistryImpl(activity);
	}

	/**
	 * convertView is ignored, so each call builds a new row and new child views. Children are
	 * added in order: the text first, then the optional icon, then the delete button.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout mainLayout = getMainLayout(position);

		FeedingNotificationTrigger feedingNotificationTrigger = getItem(position);

		TextView triggerTime = getTriggerTimeView(feedingNotificationTrigger);
		mainLayout.addView(triggerTime);
		
		// The icon's LEFT_OF rule names the delete button by id. RelativeLayout resolves that rule
		// at layout time, so it works even though the button is added after the icon.
		if (feedingNotificationTrigger.isRepeatingAlarm()) {
			ImageView repeatingAlarmImage = getRepeatingAlarmImage();
			mainLayout.addView(repeatingAlarmImage);
		}

		ImageButton deleteButton = getDeleteButton(feedingNotificationTrigger);
		mainLayout.addView(deleteButton);

		return mainLayout;
	}

	private ImageView getRepeatingAlarmImage() {
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		imageView.setImageResource(R.drawable.repeat_30x50);
		imageView.setPadding(10, 0, 0, 0);
		imageView.setBackgroundResource(android.R.color.transparent);

		// These RelativeLayout params replace the plain ones set above. FILL_PARENT height lets
		// the icon span the row's height.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.LEFT_OF, DELETE_BUTTON_ID);
		imageView.setLayoutParams(layoutParams);

		return imageView;
	}

	private RelativeLayout getMainLayout(int position) {
		RelativeLayout mainLayout = new RelativeLayout(getContext());

		mainLayout.setHorizontalGravity(Gravity.FILL_HORIZONTAL);
		mainLayout.setVerticalGravity(Gravity.FILL_VERTICAL);
		mainLayout.setGravity(Gravity.TOP);

		// Even positions (0, 2, 4) get colorAlternateRow and odd positions get colorRow, so the
		// first row uses the alternate colour.
		if (position % 2 == 0)
			mainLayout.setBackgroundResource(registry.skin().f().colorAlternateRow());
		else
			mainLayout.setBackgroundResource(registry.skin().f().colorRow());

		return mainLayout;
	}

	private ImageButton getDeleteButton(final FeedingNotificationTrigger feedingNotificationTrigger) {
		ImageButton deleteButton = new ImageButton(getContext());
		// The fixed id lets the repeat icon's LEFT_OF rule find this button. Each row is its own
		// layout, so the same id in every row does not clash.
		deleteButton.setId(DELETE_BUTTON_ID);
		deleteButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		deleteButton.setImageResource(registry.skin().f().drawableHeaderDeleteIcon());
		deleteButton.setPadding(10, 0, 0, 0);
		deleteButton.setBackgroundResource(android.R.color.transparent);
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The id is stored before showDialog because the dialog call carries no reference
				// to the trigger. The field is static, so the most recently pressed button decides
				// which trigger is meant.
				SettingsNotificationManagementActivity.feedingNotificationTriggerId = feedingNotificationTrigger.getId();
				activity.showDialog(CLICKED_DELETE_BUTTON);
			}
		});
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		// Pinning to the parent's right edge keeps the button at the right whatever the width of
		// the text.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deleteButton.setLayoutParams(layoutParams);
		
		return deleteButton;
	}

	private TextView getTriggerTimeView(FeedingNotificationTrigger feedingNotificationTrigger) {
		TextView triggerTime = new TextView(getContext());
		triggerTime.setTextAppearance(getContext(), registry.skin().f().colorTriggerTimeText());

		int hours = feedingNotificationTrigger.getHours();
		int minutes = feedingNotificationTrigger.getMinutesOfTheHour();

		// Builds HTML with bold numbers. For 2 hours 30 minutes the result is "<b>2</b> " plus the
		// long hours word, then ", ", then "<b>30</b> " plus the long minutes word. A zero part is
		// left out together with the comma, and 0 hours 0 minutes gives empty text.
		String time = "";
		if( hours != 0) {
			time += "<b>"+ hours + "</b> " + activity.getResources().getText(R.string.InternationalizableSubstitutionString_hours_long).toString();
		}
		if (hours != 0 && minutes != 0) {
			time += ", ";
		}
		if( minutes != 0) {
			time += "<b>"+ minutes + "</b> " + activity.getResources().getText(R.string.InternationalizableSubstitutionString_minutes_long).toString();
		}

		triggerTime.setText(Html.fromHtml(time));
		triggerTime.setPadding(15, 5, 15, 0);
		return triggerTime;
	}

}
