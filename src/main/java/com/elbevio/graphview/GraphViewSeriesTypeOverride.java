package com.elbevio.graphview;

/**
 * Draws a series of a bar graph as another type.
 */
public enum GraphViewSeriesTypeOverride {
	LINE
}
