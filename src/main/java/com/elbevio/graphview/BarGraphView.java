/*
 * Draws each data series as filled vertical bars, one per value, using the paint and scaling
 * values supplied by GraphView. A series marked with the LINE type override is handed to a
 * separately supplied LineGraphView, so one chart can mix bars and lines; without that view the
 * series is still drawn as bars.
 */
package com.elbevio.graphview;

import android.content.Context;
import android.graphics.Canvas;

public class BarGraphView extends GraphView {
	private LineGraphView overrideLineGraphView;
	private Integer maxNumberOfItems;

	public BarGraphView(Context context, String title, int horizontalLabelsPadding) {
		super(context, title, horizontalLabelsPadding);
	}
	
	public BarGraphView(Context context, String title, boolean clickable, int horizontalLabelsPadding, boolean autoUpdateExistingGraph) {
		this(context, title, clickable, horizontalLabelsPadding, autoUpdateExistingGraph, null);
	}

	public BarGraphView(Context context, String title, boolean clickable, int horizontalLabelsPadding, boolean autoUpdateExistingGraph, LineGraphView overrideLineGraphView) {
		super(context, title, 20, clickable, horizontalLabelsPadding, autoUpdateExistingGraph);
		setDrawVerticalLines(false);
		
		this.overrideLineGraphView = overrideLineGraphView;
	}

	@Override
	public void drawSeries(Canvas canvas, GraphViewData[] values, float graphwidth, float graphheight, float border, double minX, double minY, double diffX, double diffY, float horstart, GraphViewSeries style) {
		paint.setColor(style.color);
		
		if (GraphViewSeriesTypeOverride.LINE == style.typeOverride) {
			if (overrideLineGraphView != null) {
				overrideLineGraphView.drawSeries(canvas, values, graphwidth, graphheight, border, minX, minY, diffX, diffY, horstart, style);
				return;
			}
		}

		// Segment Horizontally into x position
		float colwidth;
		// Width per bar is the plot width divided by maxNumberOfItems when that is a non-zero
		// count, otherwise by the number of values; width 300 with 5 values gives 60.
		if (this.maxNumberOfItems != null && !this.maxNumberOfItems.equals(0)) {
			colwidth = (graphwidth / maxNumberOfItems);
		} else {
			colwidth = (graphwidth / values.length);
		}
		
		// Draw bars
		for(int i = 0; i < values.length; i++) {
			// Height is the value's share of the Y range: valueY 7, minY 2, diffY 10 and
			// graphheight 200 give y 100, so top is border+100 and bottom border+199.
			float valY = (float)(values[i].valueY - minY);
			float ratY  = (float)(valY / diffY);
			float y = graphheight * ratY;
			
			// left adds 1 and right ends 1 short of the next column, leaving a one-pixel gap
			// between neighbouring bars.
			float left = (float)(i * colwidth + horstart + 1);
			float top = (float)((border - y) + graphheight);
			float right = (float)(left + (colwidth - 1));
			float bottom = (float)(graphheight + border - 1);
			
			canvas.drawRect(left, top, right, bottom, paint);
		}
	}
}
