/*
 * Shows the latest temperature, converted to the unit set in the app properties and coloured by
 * its value, under a title with a record button. Subclasses choose through the constructor whether
 * to add the baby's picture and how many readings to graph. With zero readings to graph, the
 * detail shows when the latest reading was taken. Otherwise a 200×100 line graph of the latest
 * readings is drawn in place of the detail.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature;

import static au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews.ONE_BY_ONE;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.temperature.TemperatureRecord;
import au.com.melridex.android.babyfeeding.temperature.TemperatureRecordsService;
import au.com.melridex.android.babyfeeding.temperature.TemperatureUnitType;
import au.com.melridex.android.babyfeeding.temperature.TemperatureValue;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The latest temperature in the chosen unit, coloured by its band, optionally with a line graph of
 * the last few readings and the baby's picture.
 */
public abstract class AbstractTemperatureWidgetProvider extends AbstractHomeWidgetProvider {

	/**
	 * Zero means no graph; any other count is passed to getAll as the number of readings to plot.
	 */
	private final int graphedReadings;
	private final boolean withBaby;

	protected AbstractTemperatureWidgetProvider(int graphedReadings, boolean withBaby) {
		this.graphedReadings = graphedReadings;
		this.withBaby = withBaby;
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		TemperatureRecordsService temperatureRecordsService = new TemperatureRecordsService(context);
		TemperatureUnitType unit = new ApplicationPropertiesRegistryImpl(context).getTemperatureUnitType();
		TemperatureRecord latest = temperatureRecordsService.getLatest();
		// The title and button are set before the null check, so they show even before any reading
		// exists.
		views.title(R.string.appwidget_temperature).button(R.string.appwidget_record, ONE_BY_ONE + "pumpings.RecordNewTemperatureWidgetService");
		if (withBaby) {
			views.babyImage();
		}
		if (latest == null) {
			views.value(views.text(R.string.appwidget_none_yet));
			return;
		}
		// The reading is converted once, and both the label and its colour come from the converted
		// value.
		TemperatureValue value = latest.getTemperature().convertTo(unit);
		views.value(value.getLabel(), value.getColorCode());
		if (graphedReadings == 0) {
			views.detail(views.time(latest.getRecordedTime()));
		} else {
			// graph() treats the list it gets as newest first.
			views.graph(graph(temperatureRecordsService.getAll(graphedReadings), unit));
		}
	}

	/** Oldest reading on the left; each point in its band's colour. */
	private static Bitmap graph(List<TemperatureRecord> newestFirst, TemperatureUnitType unit) {
		int width = 200, height = 100, margin = 8;
		// The values are filled in reverse, so index 0 is the oldest. With three readings,
		// values[0] comes from the list's position 2.
		float[] values = new float[newestFirst.size()];
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int i = 0; i < values.length; i++) {
			values[i] = newestFirst.get(values.length - 1 - i).getTemperature().convertTo(unit).getTemperatureValue().floatValue();
			min = Math.min(min, values[i]);
			max = Math.max(max, values[i]);
		}
		// The range is floored at 1 so equal readings do not divide by zero. With all readings at
		// 37.0, every point lands at y = 100 - 8 = 92.
		float range = Math.max(max - min, 1f);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
		line.setColor(Color.WHITE);
		line.setStrokeWidth(3f);
		Paint point = new Paint(Paint.ANTI_ALIAS_FLAG);
		// These carry the last point, so each segment joins it to the next.
		float previousX = 0, previousY = 0;
		for (int i = 0; i < values.length; i++) {
			// A single reading is centred at x = 100. Otherwise the points span 8 to 192, so four
			// readings sit at 8, 69.3, 130.7 and 192.
			float x = values.length == 1 ? width / 2f : margin + i * (width - 2f * margin) / (values.length - 1);
			// The minimum maps to y = 92 and a maximum at least 1 above it maps to y = 8, so
			// higher values sit higher.
			float y = height - margin - (values[i] - min) / range * (height - 2f * margin);
			// The segment is drawn before the circle, so each point covers the end of its line.
			if (i > 0) {
				canvas.drawLine(previousX, previousY, x, y, line);
			}
			// Each point's colour comes from the stored reading's colour code.
			point.setColor(newestFirst.get(values.length - 1 - i).getTemperature().getColorCode());
			canvas.drawCircle(x, y, 6f, point);
			previousX = x;
			previousY = y;
		}
		return bitmap;
	}
}
