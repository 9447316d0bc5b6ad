package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Date;

import au.com.melridex.android.babyfeeding.baby.CachedBabyImage;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.NotificationUtil;
import au.com.melridex.android.babyfeeding.utilities.images.BitmapUtil;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.date.HourlyDuration;
import au.com.melridex.android.babyfeeding.utilities.date.InternationalizableDateFormatter;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The views of one home-screen widget (layout appwidget_card): a title, a value, a detail line,
 * the baby's picture, a graph and up to four buttons; each part shows only once it is set.
 */
public class HomeWidgetViews {

	/** Package of the widget support receivers, named by string so a widget builds before they do. */
	public static final String ONE_BY_ONE = "au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.";

	private static final int[] BUTTONS = {R.id.appwidget_button1, R.id.appwidget_button2, R.id.appwidget_button3, R.id.appwidget_button4};

	private final Context context;
	private final RemoteViews views;
	private int buttons;

	public HomeWidgetViews(Context context) {
		this.context = context;
		this.views = new RemoteViews(context.getPackageName(), R.layout.appwidget_card);
		// A host reapplies an update onto the views it shows, so every part starts hidden here.
		for (int id : new int[] {R.id.appwidget_title, R.id.appwidget_value, R.id.appwidget_detail, R.id.appwidget_baby_image, R.id.appwidget_graph,
				BUTTONS[0], BUTTONS[1], BUTTONS[2], BUTTONS[3]}) {
			views.setViewVisibility(id, View.GONE);
		}
		views.setTextColor(R.id.appwidget_value, Color.WHITE);
	}

	public HomeWidgetViews title(int resource, Object... args) {
		return text(R.id.appwidget_title, context.getString(resource, args));
	}

	public HomeWidgetViews value(CharSequence value) {
		return text(R.id.appwidget_value, value);
	}

	public HomeWidgetViews value(CharSequence value, int color) {
		views.setTextColor(R.id.appwidget_value, color);
		return value(value);
	}

	public HomeWidgetViews detail(CharSequence detail) {
		return text(R.id.appwidget_detail, detail);
	}

	private HomeWidgetViews text(int id, CharSequence text) {
		views.setTextViewText(id, text);
		views.setViewVisibility(id, View.VISIBLE);
		return this;
	}

	public HomeWidgetViews babyImage() {
		return babyImage(BabyIdControl.CURRENTLY(context));
	}

	/** The baby's picture, or a plain placeholder while none is set. */
	public HomeWidgetViews babyImage(BabyIdControl baby) {
		views.setViewVisibility(R.id.appwidget_baby_image, View.VISIBLE);
		if (CachedBabyImage.hasImage(context, baby)) {
			views.setImageViewBitmap(R.id.appwidget_baby_image, BitmapUtil.cropToCircle(CachedBabyImage.getCachedImage(context, baby)));
		} else {
			views.setImageViewResource(R.id.appwidget_baby_image, R.drawable.appwidget_baby);
		}
		return this;
	}

	public HomeWidgetViews graph(Bitmap graph) {
		views.setViewVisibility(R.id.appwidget_graph, View.VISIBLE);
		views.setImageViewBitmap(R.id.appwidget_graph, graph);
		return this;
	}

	/**
	 * A button that sends to a widget support receiver; it acts for the baby the app shows, which
	 * every widget shows too (a baby switch redraws them all).
	 */
	public HomeWidgetViews button(int label, String receiverClassName) {
		Intent intent = new Intent().setClassName(context, receiverClassName);
		return button(context.getText(label), PendingIntent.getBroadcast(context, 0, intent, NotificationUtil.getAlarmBroadcastFlag()));
	}

	/** A button that opens one of the app's screens. */
	public HomeWidgetViews screen(int label, String activityClassName) {
		Intent intent = new Intent().setClassName(context, activityClassName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return button(context.getText(label), PendingIntent.getActivity(context, 0, intent, NotificationUtil.getAlarmBroadcastFlag()));
	}

	public HomeWidgetViews button(CharSequence label, PendingIntent pendingIntent) {
		int id = BUTTONS[buttons++];
		views.setTextViewText(id, label);
		views.setViewVisibility(id, View.VISIBLE);
		views.setOnClickPendingIntent(id, pendingIntent);
		return this;
	}

	public HomeWidgetViews diaperButtons() {
		return button(R.string.appwidget_pee, ONE_BY_ONE + "excretions.RecordPeeWidgetService")
				.button(R.string.appwidget_poo, ONE_BY_ONE + "excretions.RecordPooWidgetService")
				.button(R.string.appwidget_poo_and_pee, ONE_BY_ONE + "excretions.RecordPooAndPeeWidgetService")
				.button(R.string.appwidget_dry, ONE_BY_ONE + "excretions.RecordDryDiaperWidgetService");
	}

	public HomeWidgetViews pumpingButtons() {
		return button(R.string.appwidget_left, ONE_BY_ONE + "pumpings.RecordLeftPumpingWidgetService")
				.button(R.string.appwidget_right, ONE_BY_ONE + "pumpings.RecordRightPumpingWidgetService")
				.button(R.string.appwidget_both, ONE_BY_ONE + "pumpings.RecordLeftAndRightPumpingWidgetService");
	}

	/** "2 hours, 5 minutes ago". */
	public String ago(Date date) {
		return context.getString(R.string.appwidget_ago, duration(System.currentTimeMillis() - date.getTime()));
	}

	public String duration(long milliseconds) {
		return new HourlyDuration(milliseconds).getInternationalizableString(context);
	}

	/** "today 10:32", "yesterday 22:05". */
	public String time(Date date) {
		return new InternationalizableDateFormatter(context).formatEnglishDateFromToday(date) + " "
				+ new BabyFeedingDateFormatter().formatTime(date, context);
	}

	public String clock(Date date) {
		return new BabyFeedingDateFormatter().formatTime(date, context);
	}

	public CharSequence text(int resource) {
		return context.getText(resource);
	}

	public RemoteViews build() {
		return views;
	}

	/** Draws every placed widget of the provider. */
	public void pushTo(Class<?> provider) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, provider)), views);
	}
}
