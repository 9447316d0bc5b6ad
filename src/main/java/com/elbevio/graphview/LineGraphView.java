/*
 * Draws each series as straight segments between consecutive points in array order, with a round
 * dot at every point whose radius is 1.5 times the stroke width; the stroke width comes from a dp
 * count scaled by screen density or from a dimension resource, depending on the constructor.
 */
package com.elbevio.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws each series as a line through its values in array order, with a dot on every value.
 */
public class LineGraphView extends GraphView {

	private final float thickness;

	public LineGraphView(Context context, String title, int lineThickness) {
		super(context, title, 20);
		// Converts dp to pixels, so a thickness of 2 on a density-2 screen gives a 4-pixel stroke.
		thickness = lineThickness * getResources().getDisplayMetrics().density;
	}

	public LineGraphView(Context context, String title, boolean clickable, int labelColor, boolean autoUpdateExistingGraph, int lineWidthDimenRes) {
		super(context, title, 20, clickable, labelColor, autoUpdateExistingGraph);
		// getDimension already returns pixels for the current screen, so no density factor is
		// applied here.
		thickness = getResources().getDimension(lineWidthDimenRes);
	}

	@Override
	protected boolean isHorizontalLabelsSpreadToEdges() {
		return true;
	}

	@Override
	public void drawSeries(Canvas canvas, GraphViewData[] values, float graphwidth, float graphheight, float border, double minX, double minY, double diffX, double diffY, float horstart, GraphViewSeries style) {
		paint.setColor(style.color);
		paint.setStrokeWidth(thickness);
		paint.setStrokeCap(Paint.Cap.ROUND);
		float lastX = 0, lastY = 0;
		for (int i = 0; i < values.length; i++) {
			// For example, with valueX 5, minX 0, diffX 10 and a width of 200, the point lands 100
			// pixels right of horstart.
			float x = horstart + (float) ((values[i].valueX - minX) / diffX * graphwidth);
			// Canvas y grows downward, so the value is flipped: minY lands on border + graphheight
			// and minY + diffY lands on border.
			float y = border + graphheight - (float) ((values[i].valueY - minY) / diffY * graphheight);
			// The first point has no predecessor, so it gets only its dot; the zero start values
			// of lastX and lastY are never drawn.
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			canvas.drawCircle(x, y, thickness * 1.5f, paint);
			lastX = x;
			lastY = y;
		}
	}
}
