/*
 * Shared base for report chart setup, which builds Shinobi line or column series in a colour and a
 * line width chosen by time frame. initialize resets the running-average state and then calls the
 * subclass hook doSpecificInitialization. That hook can feed points through addAverageData and
 * then call addAveragesSeries to plot the cumulative average. Series type follows the user's graph
 * preference from the properties registry and falls back to LINE when the preference is
 * unsupported.
 */
package au.com.melridex.android.babyfeeding.client.android.reports;

import android.app.Activity;
import android.graphics.Color;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import com.shinobicontrols.charts.ColumnSeries;
import com.shinobicontrols.charts.ColumnSeriesStyle;
import com.shinobicontrols.charts.DataPoint;
import com.shinobicontrols.charts.LineSeries;
import com.shinobicontrols.charts.LineSeriesStyle;
import com.shinobicontrols.charts.Series;
import com.shinobicontrols.charts.SeriesStyle;
import com.shinobicontrols.charts.SimpleDataAdapter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractReportViewerInitializer implements ReportViewerInitializer {

    /**
     * Durations in milliseconds; ONE_DAY is 86,400,000, which still fits in an int.
     */
    private static final int ONE_SECOND = 1000;
    private static final int ONE_MINUTE = 60 * ONE_SECOND;
    protected static final int ONE_HOUR = 60 * ONE_MINUTE;
    protected static final int ONE_DAY = 24 * ONE_HOUR;
    protected static final int THIRTY_MINUTES = 30 * ONE_MINUTE;

    protected static final String REPORTS_HEX_COLOR_POO = "#7e4000";
    protected static final String REPORTS_HEX_COLOR_PEE = "#b8b427";
    /**
     * Eight hex digits means this colour carries an alpha byte in ARGB order, which
     * Color.parseColor accepts.
     */
    protected static final String REPORTS_HEX_COLOR_FOR_SLEEPS = "#ff6ec928";
    protected static final String DEFAULT_LINE_GRAPH_HEX_COLOR_FEED = "#92C5FD";

    protected static final int LINE_WIDTH_FAT = 2;
    protected static final int LINE_WIDTH_THIN = 1;

    protected final Activity context;
    protected ApplicationPropertiesRegistry registry;

    // Running average points, plotted as a separate "average" series on the chart.
    private LinkedList<DataPoint<Double, Double>> averagesData = new LinkedList<DataPoint<Double, Double>>();
    /**
     * Together with averagesCount, this holds the running sum of every y passed to addAverageData
     * since the last reset.
     */
    private double averagesRunningTotal = 0.0;
    private int averagesCount = 0;

    public AbstractReportViewerInitializer(Activity context) {
        this.context = context;
        registry = new ApplicationPropertiesRegistryImpl(context);
    }

    @Override
    public List<GraphType> getSupportedGraphTypes() {
        return Arrays.asList(GraphType.LINE, GraphType.BAR);
    }

    /**
     * Replaces the list instead of clearing it, so a series built earlier from the old points is
     * unaffected.
     */
    private void resetAverages() {
        this.averagesData = new LinkedList<DataPoint<Double, Double>>();
        this.averagesRunningTotal = 0.0;
        this.averagesCount = 0;
    }

    /**
     * Appends the cumulative mean of all y values so far at position x; for inputs 2, 4 and 6 the
     * plotted points are 2, 3 and 4.
     */
    protected void addAverageData(double x, double y) {
        averagesCount++;
        averagesRunningTotal += y;
        double averageToPlot = averagesRunningTotal /(double)averagesCount;
        averagesData.add(new DataPoint<Double, Double>(x, averageToPlot));
    }

    /**
     * The points are copied into the adapter at call time, so any addAverageData calls made later
     * are not shown in this series.
     */
    protected LineSeries createAveragesSeries(SelectedTimeFrame selectedTimeFrame) {
        LineSeries lineSeries = new LineSeries();

        LineSeriesStyle style = (LineSeriesStyle) lineSeries.getStyle();
        style.setFillStyle(SeriesStyle.FillStyle.NONE);
        // An ARGB colour, so the average line is drawn partly transparent over the data series.
        style.setLineColor(Color.parseColor("#EEf2504d"));

        // Week-scale frames get the fat line; ONE_DAY and every other frame get the thin one.
        // createSeries uses the same widths.
        switch(selectedTimeFrame) {
            case ONE_WEEK :
            case TWO_WEEKS : style.setLineWidth(LINE_WIDTH_FAT); break;
            case ONE_DAY :
            default: style.setLineWidth(LINE_WIDTH_THIN);
        }
        style.getPointStyle().setPointsShown(false);

        SimpleDataAdapter<Double, Double> avgDataForSeries = new SimpleDataAdapter<>();
        for (DataPoint<Double, Double> aVal: averagesData) {
            avgDataForSeries.add(aVal);
        }
        lineSeries.setDataAdapter(avgDataForSeries);

        return lineSeries;
    }

    /**
     * Major tick spacing on the x axis per time frame, for example one tick every 5 for
     * FOUR_WEEKS; unlisted frames use 1.
     */
    protected int getXAxisMajorTickFrequency(SelectedTimeFrame timeFrame) {
        switch(timeFrame) {
            case TWO_WEEKS :
                return 2;
            case SIXTY_FOUR_WEEKS :
                return 60;
            case THIRTY_TWO_WEEKS :
                return 30;
            case SIXTEEN_WEEKS :
                return 15;
            case EIGHT_WEEKS :
                return 8;
            case FOUR_WEEKS :
                return 5;
            case ONE_WEEK :
            case ONE_DAY :
            default: return 1;
        }
    }

    protected SimpleDateFormat getHorizontalDateFormatter() {
        return new SimpleDateFormat("MMM d");
    }

    /**
     * Final, so subclasses cannot skip the reset; each initialize therefore starts a fresh
     * cumulative average.
     */
    @Override
    public final void initialize(final ReportViewerPageAdapter reportViewerPageAdapter) {
        resetAverages();

        doSpecificInitialization(reportViewerPageAdapter);
    }

    /**
     * The overloads chain hex string to ARGB int; the titled variants upper-case the title after
     * the series is built.
     */
    protected Series createSeries(final SelectedTimeFrame timeFrame, final String hexColor, final String title) {
        return createSeries(timeFrame, Color.parseColor(hexColor), title);
    }

    protected Series createSeries(final SelectedTimeFrame timeFrame, final int color, final String title) {
        Series series = createSeries(timeFrame, color);
        series.setTitle(title.toUpperCase());

        return series;
    }

    protected Series createSeries(final SelectedTimeFrame timeFrame, final String hexColor) {
        return createSeries(timeFrame, Color.parseColor(hexColor));
    }

    /**
     * Allows creation of <b>either</b> LineSeries or ColumnSeries, given the users selected preferences for chart rendering.
     *
     * @param timeFrame
     * @param argbColor
     * @return LineSeries or ColumnSeries, depending on user preferences.  If user preferences are not supported in the {@link #getSupportedGraphTypes()}
     * method, returns LineSeries
     */
    protected Series createSeries(final SelectedTimeFrame timeFrame, final int argbColor) {
        GraphType graphType = registry.getGraphType();
        // A preference outside getSupportedGraphTypes is replaced by LINE, so subclasses that
        // narrow the list never get a BAR series.
        if (!getSupportedGraphTypes().contains(graphType)) {
            graphType = GraphType.LINE;
        }

        switch (graphType) {
            case BAR:
                // Bars are flat-filled with the given colour and drawn with no outline.
                ColumnSeries columnSeries = new ColumnSeries();
                ColumnSeriesStyle columnSeriesStyle = (ColumnSeriesStyle) columnSeries.getStyle();
                columnSeriesStyle.setAreaColor(argbColor);
                columnSeriesStyle.setFillStyle(SeriesStyle.FillStyle.FLAT);
                columnSeriesStyle.setLineShown(false);
                return columnSeries;

            case LINE:
            default:
                LineSeries lineSeries = new LineSeries();

                LineSeriesStyle style = (LineSeriesStyle) lineSeries.getStyle();
                style.setFillStyle(SeriesStyle.FillStyle.NONE);
                style.setLineColor(argbColor);

                switch (timeFrame) {
                    case ONE_WEEK:
                    case TWO_WEEKS:
                        style.setLineWidth(LINE_WIDTH_FAT);
                        break;
                    case ONE_DAY:
                    default:
                        style.setLineWidth(LINE_WIDTH_THIN);
                        break;
                }
                style.getPointStyle().setPointsShown(false);

                return lineSeries;
        }
    }

    public abstract void doSpecificInitialization(final ReportViewerPageAdapter reportViewerPageAdapter);

    /**
     * Call only after all addAverageData calls for this chart, since the series snapshots the
     * points held at this moment.
     */
    protected void addAveragesSeries(ReportViewerPageAdapter reportViewerPageAdapter, SelectedTimeFrame timeFrame) {
        reportViewerPageAdapter.addSeries(createAveragesSeries(timeFrame));
    }

    protected SimpleDateFormat getHorizontalDateTimeFormatter() {
        // The newline gives a two-line label, with the date above the time.
        return new SimpleDateFormat("MMM d\nHH:mm");
    }

    protected void configureXAxisForDailyGranularity(final ReportViewerPageAdapter reportViewerPageAdapter, final SelectedTimeFrame timeFrame) {
        // A single formatter is created here and reused by every label call the axis makes.
        final SimpleDateFormat horizontalDateFormatter = getHorizontalDateFormatter();
        reportViewerPageAdapter.initializeXAxis(getXAxisMajorTickFrequency(timeFrame), new ShinobiChartLabelFormatter() {
            @Override
            public String getFormattedString(Double value) {
                return reportViewerPageAdapter.formatForXAxis(value, timeFrame, horizontalDateFormatter);
            }
        });
    }

    @Override
    public final ReportViewer_v3_PageAdapter initialize(SelectedTimeFrame timeFrame) {
        return null;
    }

    @Override
    public boolean isLegendShown() {
        return false;
    }
}
