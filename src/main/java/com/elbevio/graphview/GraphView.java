/*
 * Plots one or more data series in a custom view. Callers add series and may set labels, legend
 * options or fixed Y bounds; most setters ask for a redraw. onDraw works out the data ranges, lays
 * out the plot area, draws the grid, labels and axes, and then passes each non-empty series with
 * the shared scale to the subclass's drawSeries. Subclasses decide how points become marks, and
 * they may override label text and horizontal label placement.
 */
package com.elbevio.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A graph drawn on a Canvas: title, legend, vertical labels at the left, horizontal labels below
 * the plot, grid and axes, then each series through the subclass's drawSeries. The x range runs
 * from the lowest first value to the highest last value of the series, so a series given
 * newest-last or oldest-last is drawn with its first value at the left either way.
 */
public abstract class GraphView extends View {

	public static class GraphViewData {
		public final double valueX;
		public final double valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	public static class GraphViewSeries {
		final String description;
		public final int color;
		/**
		 * The caller's array is kept as it is, so changing it after adding the series changes the
		 * next drawing.
		 */
		final GraphViewData[] values;
		public GraphViewSeriesTypeOverride typeOverride;

		/**
		 * The Integer color is unboxed into an int, so a null color throws NullPointerException
		 * here.
		 */
		public GraphViewSeries(String description, Integer color, GraphViewData[] values) {
			this.description = description;
			this.color = color;
			this.values = values;
		}
	}

	public enum LegendAlign {
		TOP
	}

	/**
	 * These counts apply only when the caller gives no labels of its own.
	 */
	private static final int VERTICAL_LABELS = 5;
	private static final int HORIZONTAL_LABELS = 4;

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String title;
	/**
	 * The padding is converted from dp to pixels, and onDraw uses it as the title's baseline.
	 */
	private final float border;
	private final int labelColor;
	/**
	 * When this is false, the setters only store their values, and the change appears at the
	 * view's next draw.
	 */
	private final boolean autoUpdateExistingGraph;
	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private String[] horizontalLabels;
	private String[] verticalLabels;
	private boolean manualYAxis;
	private double manualMaxY;
	private double manualMinY;
	private boolean showLegend;
	private LegendAlign legendAlign = LegendAlign.TOP;
	private boolean drawVerticalLines = true;

	/**
	 * Defaults: not clickable, dark grey labels, and a redraw on every change.
	 */
	public GraphView(Context context, String title, int horizontalLabelsPadding) {
		this(context, title, horizontalLabelsPadding, false, Color.DKGRAY, true);
	}

	public GraphView(Context context, String title, int horizontalLabelsPadding, boolean clickable, int labelColor, boolean autoUpdateExistingGraph) {
		super(context);
		this.title = title;
		this.border = horizontalLabelsPadding * getResources().getDisplayMetrics().density;
		this.labelColor = labelColor;
		this.autoUpdateExistingGraph = autoUpdateExistingGraph;
		setClickable(clickable);
		setBackgroundColor(Color.WHITE);
	}

	public abstract void drawSeries(Canvas canvas, GraphViewData[] values, float graphwidth, float graphheight, float border, double minX, double minY, double diffX, double diffY, float horstart, GraphViewSeries style);

	public void addSeries(GraphViewSeries graphViewSeries) {
		series.add(graphViewSeries);
		redraw();
	}

	public void setHorizontalLabels(String[] horizontalLabels) {
		this.horizontalLabels = horizontalLabels;
		redraw();
	}

	public void setVerticalLabels(String[] verticalLabels) {
		this.verticalLabels = verticalLabels;
		redraw();
	}

	public void setManualYAxisBounds(double max, double min) {
		manualMaxY = max;
		manualMinY = min;
		manualYAxis = true;
		redraw();
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
		redraw();
	}

	public void setLegendAlign(LegendAlign legendAlign) {
		this.legendAlign = legendAlign;
		redraw();
	}

	/**
	 * This setter does not call redraw, so the change shows only at the next draw.
	 */
	public void setDrawVerticalLines(boolean drawVerticalLines) {
		this.drawVerticalLines = drawVerticalLines;
	}

	/**
	 * The default label: the number with at most one decimal.
	 */
	protected String formatLabel(double value, boolean isValueX) {
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(1);
		return format.format(value);
	}

	/**
	 * True when the horizontal labels run from the left edge to the right edge (line graphs);
	 * otherwise each label is centred in its own column (bar graphs).
	 */
	protected boolean isHorizontalLabelsSpreadToEdges() {
		return false;
	}

	/**
	 * postInvalidate queues a redraw and works from any thread.
	 */
	private void redraw() {
		if (autoUpdateExistingGraph) {
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// When the parent sets no limit, the size falls back to 320 by 300 dp; otherwise the given
		// size is used for both AT_MOST and EXACTLY.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? (int) (320 * density) : MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? (int) (300 * density) : MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The text size is 12sp converted to pixels, and half of it serves as the spacing unit.
		float textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
		float gap = textSize / 2;
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);

		// top moves down past the title and the legend to where the plot begins.
		float top = border;
		if (title != null && title.length() > 0) {
			paint.setColor(labelColor);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(title, getWidth() / 2f, top, paint);
			top += textSize;
		}
		if (showLegend && legendAlign == LegendAlign.TOP) {
			top = drawLegend(canvas, top, textSize) + gap;
		}

		// The X range reads only each series' first and last x values. The Y range starts at 0, so
		// it always includes zero: y values from 3 to 8 give 0 to 8, and values from -5 to -2 give
		// -5 to 0.
		double minX = 0, maxX = 0, minY = 0, maxY = 0;
		boolean first = true;
		for (GraphViewSeries s : series) {
			if (s.values.length == 0) continue;
			minX = first ? s.values[0].valueX : Math.min(minX, s.values[0].valueX);
			maxX = first ? s.values[s.values.length - 1].valueX : Math.max(maxX, s.values[s.values.length - 1].valueX);
			first = false;
			for (GraphViewData data : s.values) {
				minY = Math.min(minY, data.valueY);
				maxY = Math.max(maxY, data.valueY);
			}
		}
		// Manual bounds replace the computed Y range entirely, including the zero it always held.
		if (manualYAxis) {
			minY = manualMinY;
			maxY = manualMaxY;
		}
		// Equal ends give a span of 1 to avoid dividing by zero. For example, a single point at
		// x=5 gives minX 5 and diffX 1.
		double diffX = maxX == minX ? 1 : maxX - minX;
		double diffY = maxY == minY ? 1 : maxY - minY;

		String[] verlabels = verticalLabels;
		if (verlabels == null) {
			verlabels = new String[VERTICAL_LABELS];
			for (int i = 0; i < VERTICAL_LABELS; i++) {
				// Labels run from the top down, from the maximum to the minimum. For example, minY
				// 0 and diffY 8 give 8, 6, 4, 2, 0.
				verlabels[i] = formatLabel(minY + diffY * (VERTICAL_LABELS - 1 - i) / (VERTICAL_LABELS - 1), false);
			}
		}
		String[] horlabels = horizontalLabels;
		if (horlabels == null) {
			horlabels = new String[HORIZONTAL_LABELS];
			for (int i = 0; i < HORIZONTAL_LABELS; i++) {
				// Labels run from left to right, from minX to maxX in thirds. For example, 0 to 9
				// gives 0, 3, 6, 9.
				horlabels[i] = formatLabel(minX + diffX * i / (HORIZONTAL_LABELS - 1), true);
			}
		}

		float labelsWidth = 0;
		for (String label : verlabels) {
			labelsWidth = Math.max(labelsWidth, paint.measureText(label));
		}
		// The plot starts after the widest vertical label plus a gap on each side of it.
		float horstart = labelsWidth + gap * 2;
		float graphwidth = getWidth() - horstart - gap * 2;
		// Two text heights are left below the plot for the horizontal labels.
		float graphheight = getHeight() - top - textSize * 2;

		paint.setColor(Color.LTGRAY);
		for (int i = 0; i < verlabels.length; i++) {
			// Horizontal grid lines are evenly spaced from the top down. A single label puts its
			// line at the bottom.
			float y = top + (verlabels.length == 1 ? graphheight : graphheight * i / (verlabels.length - 1));
			canvas.drawLine(horstart, y, horstart + graphwidth, y, paint);
		}
		for (int i = 0; drawVerticalLines && i < horlabels.length; i++) {
			// Without spreading, the lines fall on column boundaries at i/count of the width, so
			// each bar column sits between two lines. With spreading, a line runs through each
			// label.
			float x = isHorizontalLabelsSpreadToEdges() ? horizontalLabelX(i, horlabels.length, horstart, graphwidth) : horstart + graphwidth * i / horlabels.length;
			canvas.drawLine(x, top, x, top + graphheight, paint);
		}

		paint.setColor(labelColor);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < verlabels.length; i++) {
			float y = top + (verlabels.length == 1 ? graphheight : graphheight * i / (verlabels.length - 1));
			canvas.drawText(verlabels[i], horstart - gap, y + textSize / 3, paint);
		}
		for (int i = 0; i < horlabels.length; i++) {
			boolean spread = isHorizontalLabelsSpreadToEdges() && horlabels.length > 1;
			// When labels are spread, the first is left-aligned and the last right-aligned so that
			// both stay inside the plot edges.
			paint.setTextAlign(!spread ? Paint.Align.CENTER : i == 0 ? Paint.Align.LEFT : i == horlabels.length - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
			canvas.drawText(horlabels[i], horizontalLabelX(i, horlabels.length, horstart, graphwidth), top + graphheight + textSize * 1.5f, paint);
		}
		// The axes are drawn in the label colour, on top of the grid.
		canvas.drawLine(horstart, top, horstart, top + graphheight, paint);
		canvas.drawLine(horstart, top + graphheight, horstart + graphwidth, top + graphheight, paint);

		for (GraphViewSeries s : series) {
			if (s.values.length == 0) continue;
			// The style is reset to FILL before each series, in case a previous drawSeries changed
			// it.
			paint.setStyle(Paint.Style.FILL);
			// top is passed as the border argument, so drawSeries gets the y where the plot
			// begins, not the constructor's padding.
			drawSeries(canvas, s.values, graphwidth, graphheight, top, minX, minY, diffX, diffY, horstart, s);
		}
	}

	private float horizontalLabelX(int i, int count, float horstart, float graphwidth) {
		if (isHorizontalLabelsSpreadToEdges()) {
			// Example with 4 labels over 300 px starting at 40: spread gives 40, 140, 240, 340,
			// while centred gives 77.5, 152.5, 227.5, 302.5.
			return count == 1 ? horstart + graphwidth / 2 : horstart + graphwidth * i / (count - 1);
		}
		return horstart + graphwidth * (i + 0.5f) / count;
	}

	/**
	 * One swatch and description per described series, in rows that wrap at the view's width.
	 * Returns the y below the last row.
	 */
	private float drawLegend(Canvas canvas, float top, float textSize) {
		float x = textSize, y = top;
		boolean any = false;
		paint.setTextAlign(Paint.Align.LEFT);
		for (GraphViewSeries s : series) {
			// A series without a description gets no legend entry.
			if (s.description == null || s.description.length() == 0) continue;
			float entryWidth = textSize * 2 + paint.measureText(s.description);
			// Rows wrap only after the first entry, so a first entry wider than the view stays on
			// the first row.
			if (any && x + entryWidth > getWidth()) {
				x = textSize;
				y += textSize * 1.5f;
			}
			paint.setColor(s.color);
			// The swatch is a square 0.8 text heights on a side, resting on the text baseline.
			canvas.drawRect(x, y - textSize * 0.8f, x + textSize * 0.8f, y, paint);
			paint.setColor(labelColor);
			canvas.drawText(s.description, x + textSize, y, paint);
			x += entryWidth;
			any = true;
		}
		// With no entries, top is returned unchanged, so no space is reserved for the legend.
		return any ? y + textSize : top;
	}
}
