/*
 * Builds the trending graph view, picking its kind from the graph type stored in the application
 * properties. BAR gives a bar graph and every other value gives a line graph. Both kinds take the
 * skin's axis font colour and pass label formatting to the supplied formatter, so callers decide
 * the label text without subclassing.
 */
package au.com.melridex.android.babyfeeding.client.android.reports;

import android.content.Context;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import com.elbevio.graphview.BarGraphView;
import com.elbevio.graphview.GraphView;
import com.elbevio.graphview.LineGraphView;

public class GraphViewFactory {
	
	private final Context context;

	private ApplicationPropertiesRegistry registry;

	public GraphViewFactory(Context context) {
		super();
		this.context = context;
		this.registry = new ApplicationPropertiesRegistryImpl(context);
	}

	/**
	 * The graph type is read again on each call, so a changed preference applies to the next view
	 * created here.
	 */
	GraphView create(final GraphLabelFormatter graphLabelFormatter) {
		GraphView graphView;
		
		GraphType graphType = registry.getGraphType();
		switch (graphType) {
		case BAR:
			graphView = new BarGraphView(context, "", true, registry.skin().f().colorHomepageTrendingAxisFontColor(), true) {
				@Override
				protected String formatLabel(double value, boolean isValueX) {
					return graphLabelFormatter.formatLabel(value, isValueX);
				}
			};
			break;

		// Every graph type other than BAR lands here, and the line graph is also given a
		// line-width dimension resource id.
		default:
			graphView = new LineGraphView(context, "", true, registry.skin().f().colorHomepageTrendingAxisFontColor(), true, R.dimen.line_graph_view_line_width_2) {
				@Override
				protected String formatLabel(double value, boolean isValueX) {
					return graphLabelFormatter.formatLabel(value, isValueX);
				}
			};
			break;
		}
		return graphView;
	}

}
