/*
 * Supplies five head-circumference reference curves for charting, one per centile, each as a list
 * of GrowthHeadData points in ascending age order. Each public getter reads the chart standard
 * from the properties registry on every call and hands off to one of two private builders. The WHO
 * case gets whole-month rows, and any other value falls to the CDC builder with half-month rows.
 * Each builder constructs a fresh list on every call, so no table is cached or shared between
 * calls. Ages are built from ONE_MONTH, taken from GrowthHeightDataFactory, so head points use the
 * same age units as that class.
 */
package au.com.melridex.android.babyfeeding.growth;

import android.content.Context;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.Arrays;
import java.util.List;

/**
 * Reference head-circumference-for-age curves in centimetres (male, female), one list per centile, laid out like
 * GrowthHeightDataFactory: WHO selects the WHO Child Growth Standards percentile tables (whole
 * months 0 to 36, one decimal); every other standard gets the CDC 2000 infant tables (hcageinf:
 * birth, mid-month 0.5 to 35.5 and 36 months), each value computed from the table's L, M, S.
 */
public class GrowthHeadDataFactory {
    /**
     * Changing the value in GrowthHeightDataFactory moves every age here too. It is an int, so
     * ONE_MONTH * 36 is int arithmetic and would wrap if ONE_MONTH exceeded Integer.MAX_VALUE /
     * 36. ONE_MONTH / 2 is integer division, so an odd ONE_MONTH would round every half-month age
     * down by a fraction of a unit.
     */
    private static final int ONE_MONTH = GrowthHeightDataFactory.ONE_MONTH;
    private final Context context;
    /**
     * Source of the chart standard. The getters query it afresh on each call instead of caching
     * the answer at construction. A change to the setting therefore shows on the next call without
     * building a new factory.
     */
    private ApplicationPropertiesRegistry registry;

    /**
     * Builds a registry from the given context. The standard itself is not read here, so
     * constructing the factory does not fix which tables it will return.
     */
    public GrowthHeadDataFactory(Context context) {
        this.context = context;
        // Each factory owns its own registry instance, and this is the only place the field is
        // assigned in the class.
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    /**
     * Returns the lowest of the five curves for the current standard. With WHO that is 37 rows at
     * whole months 0 to 36. With any other standard it is 38 rows: birth, 0.5 months, each month
     * from 1.5 to 35.5, and 36 months.
     */
    public List<GrowthHeadData> getHead5Percent() {
        // The standard is read on every call. If the setting changes between calls for different
        // centiles, a chart could mix curves from both standards, so fetching all five in one pass
        // keeps them consistent. The registry must return a non-null value, because a Java switch
        // on a null enum throws NullPointerException.
        switch (registry.getGrowthChartStandardType()) {
            // Selects the one-decimal tables. Their ages match the CDC grid only at birth and at
            // 36 months.
            case WHO: return whoHead5Percent();
            // Every standard other than WHO lands here, including any constant later added to the
            // enum. A new standard therefore needs its own case to get its own tables.
            default: return cdcHead5Percent();
        }
    }

    /**
     * Rows run birth, ONE_MONTH / 2, then n months plus half a month for n = 1 to 35, then
     * ONE_MONTH * 36: 38 rows in all. The final step is only half a month wide. Values keep full
     * precision; for example, the first value at birth is 32.14881104 cm, against the WHO table's
     * 32.4.
     */
    private List<GrowthHeadData> cdcHead5Percent() {
        // Arrays.asList returns a fixed-size list backed by the array. Callers may replace
        // elements with set, but add or remove throws UnsupportedOperationException. Because the
        // list is rebuilt on every call, edits to one returned list never reach the next.
        return Arrays.asList(
                new GrowthHeadData(0, 32.14881104, 32.25089861),
                new GrowthHeadData(ONE_MONTH / 2, 33.83391573, 33.68743506),
                new GrowthHeadData(ONE_MONTH + ONE_MONTH / 2, 36.26427603, 35.77560368),
                new GrowthHeadData(ONE_MONTH * 2 + ONE_MONTH / 2, 37.97958783, 37.26521981),
                new GrowthHeadData(ONE_MONTH * 3 + ONE_MONTH / 2, 39.27893048, 38.40560988),
                new GrowthHeadData(ONE_MONTH * 4 + ONE_MONTH / 2, 40.30765554, 39.31813786),
                new GrowthHeadData(ONE_MONTH * 5 + ONE_MONTH / 2, 41.14714265, 40.07085924),
                new GrowthHeadData(ONE_MONTH * 6 + ONE_MONTH / 2, 41.84741554, 40.70567456),
                new GrowthHeadData(ONE_MONTH * 7 + ONE_MONTH / 2, 42.44134026, 41.25016089),
                new GrowthHeadData(ONE_MONTH * 8 + ONE_MONTH / 2, 42.95162379, 41.72340177),
                new GrowthHeadData(ONE_MONTH * 9 + ONE_MONTH / 2, 43.39457863, 42.13913108),
                new GrowthHeadData(ONE_MONTH * 10 + ONE_MONTH / 2, 43.78229889, 42.50754797),
                new GrowthHeadData(ONE_MONTH * 11 + ONE_MONTH / 2, 44.12398593, 42.83642566),
                new GrowthHeadData(ONE_MONTH * 12 + ONE_MONTH / 2, 44.42679394, 43.13181763),
                new GrowthHeadData(ONE_MONTH * 13 + ONE_MONTH / 2, 44.69638829, 43.39852556),
                new GrowthHeadData(ONE_MONTH * 14 + ONE_MONTH / 2, 44.93732699, 43.64041856),
                new GrowthHeadData(ONE_MONTH * 15 + ONE_MONTH / 2, 45.15332838, 43.86065786),
                new GrowthHeadData(ONE_MONTH * 16 + ONE_MONTH / 2, 45.34746219, 44.06185723),
                new GrowthHeadData(ONE_MONTH * 17 + ONE_MONTH / 2, 45.52229009, 44.24620133),
                new GrowthHeadData(ONE_MONTH * 18 + ONE_MONTH / 2, 45.67997041, 44.41553321),
                new GrowthHeadData(ONE_MONTH * 19 + ONE_MONTH / 2, 45.82233695, 44.57142134),
                new GrowthHeadData(ONE_MONTH * 20 + ONE_MONTH / 2, 45.95096012, 44.71521067),
                new GrowthHeadData(ONE_MONTH * 21 + ONE_MONTH / 2, 46.06719405, 44.8480627),
                new GrowthHeadData(ONE_MONTH * 22 + ONE_MONTH / 2, 46.17221355, 44.97098668),
                new GrowthHeadData(ONE_MONTH * 23 + ONE_MONTH / 2, 46.26704457, 45.08486504),
                new GrowthHeadData(ONE_MONTH * 24 + ONE_MONTH / 2, 46.35258642, 45.19047295),
                new GrowthHeadData(ONE_MONTH * 25 + ONE_MONTH / 2, 46.42963353, 45.28849516),
                new GrowthHeadData(ONE_MONTH * 26 + ONE_MONTH / 2, 46.49888836, 45.37953915),
                new GrowthHeadData(ONE_MONTH * 27 + ONE_MONTH / 2, 46.56097644, 45.46414604),
                new GrowthHeadData(ONE_MONTH * 28 + ONE_MONTH / 2, 46.61645614, 45.54279998),
                new GrowthHeadData(ONE_MONTH * 29 + ONE_MONTH / 2, 46.66582816, 45.61593527),
                new GrowthHeadData(ONE_MONTH * 30 + ONE_MONTH / 2, 46.70954269, 45.68394346),
                new GrowthHeadData(ONE_MONTH * 31 + ONE_MONTH / 2, 46.74800576, 45.74717816),
                new GrowthHeadData(ONE_MONTH * 32 + ONE_MONTH / 2, 46.78158516, 45.80595987),
                new GrowthHeadData(ONE_MONTH * 33 + ONE_MONTH / 2, 46.81061427, 45.86057991),
                new GrowthHeadData(ONE_MONTH * 34 + ONE_MONTH / 2, 46.83539663, 45.91130406),
                new GrowthHeadData(ONE_MONTH * 35 + ONE_MONTH / 2, 46.85620915, 45.95837472),
                new GrowthHeadData(ONE_MONTH * 36, 46.86520671, 45.98061025)
        );
    }

    /**
     * 37 rows, one per whole month from 0 to 36, each value to one decimal. Rounding leaves flat
     * steps: the first value is 47.1 at both 35 and 36 months, so a plotted curve can show short
     * level segments.
     */
    private List<GrowthHeadData> whoHead5Percent() {
        // Index and age correspond differently here than in the CDC list. Index 12 here is 12
        // months, but index 12 in the CDC list is 11.5 months, and index 36 is 36 months here but
        // 35.5 there. Code that pairs points across standards by position would misalign them.
        return Arrays.asList(
                new GrowthHeadData(0, 32.4, 31.9),
                new GrowthHeadData(ONE_MONTH, 35.4, 34.6),
                new GrowthHeadData(ONE_MONTH * 2, 37.2, 36.3),
                new GrowthHeadData(ONE_MONTH * 3, 38.6, 37.5),
                new GrowthHeadData(ONE_MONTH * 4, 39.7, 38.5),
                new GrowthHeadData(ONE_MONTH * 5, 40.6, 39.3),
                new GrowthHeadData(ONE_MONTH * 6, 41.3, 40.1),
                new GrowthHeadData(ONE_MONTH * 7, 42.0, 40.7),
                new GrowthHeadData(ONE_MONTH * 8, 42.5, 41.2),
                new GrowthHeadData(ONE_MONTH * 9, 42.9, 41.6),
                new GrowthHeadData(ONE_MONTH * 10, 43.3, 42.0),
                new GrowthHeadData(ONE_MONTH * 11, 43.7, 42.4),
                new GrowthHeadData(ONE_MONTH * 12, 44.0, 42.7),
                new GrowthHeadData(ONE_MONTH * 13, 44.2, 42.9),
                new GrowthHeadData(ONE_MONTH * 14, 44.4, 43.2),
                new GrowthHeadData(ONE_MONTH * 15, 44.7, 43.4),
                new GrowthHeadData(ONE_MONTH * 16, 44.8, 43.6),
                new GrowthHeadData(ONE_MONTH * 17, 45.0, 43.8),
                new GrowthHeadData(ONE_MONTH * 18, 45.2, 44.0),
                new GrowthHeadData(ONE_MONTH * 19, 45.3, 44.1),
                new GrowthHeadData(ONE_MONTH * 20, 45.5, 44.3),
                new GrowthHeadData(ONE_MONTH * 21, 45.6, 44.5),
                new GrowthHeadData(ONE_MONTH * 22, 45.8, 44.6),
                new GrowthHeadData(ONE_MONTH * 23, 45.9, 44.7),
                new GrowthHeadData(ONE_MONTH * 24, 46.0, 44.9),
                new GrowthHeadData(ONE_MONTH * 25, 46.1, 45.0),
                new GrowthHeadData(ONE_MONTH * 26, 46.2, 45.2),
                new GrowthHeadData(ONE_MONTH * 27, 46.3, 45.3),
                new GrowthHeadData(ONE_MONTH * 28, 46.5, 45.4),
                new GrowthHeadData(ONE_MONTH * 29, 46.5, 45.5),
                new GrowthHeadData(ONE_MONTH * 30, 46.6, 45.6),
                new GrowthHeadData(ONE_MONTH * 31, 46.7, 45.7),
                new GrowthHeadData(ONE_MONTH * 32, 46.8, 45.8),
                new GrowthHeadData(ONE_MONTH * 33, 46.9, 45.9),
                new GrowthHeadData(ONE_MONTH * 34, 47.0, 46.0),
                new GrowthHeadData(ONE_MONTH * 35, 47.1, 46.1),
                new GrowthHeadData(ONE_MONTH * 36, 47.1, 46.2)
        );
    }

    /**
     * Same selection as getHead5Percent, returning the second-lowest curve. At birth its first
     * value sits above the 5th-centile row of the same standard: 33.6 against 32.4 for WHO, and
     * 34.46951802 against 32.14881104 for CDC.
     */
    public List<GrowthHeadData> getHead25Percent() {
        // Read again here rather than shared with the other getters, so this curve can differ in
        // standard from one fetched earlier if the setting changed in between.
        switch (registry.getGrowthChartStandardType()) {
            case WHO: return whoHead25Percent();
            // The fallback for every non-WHO standard, as in getHead5Percent.
            default: return cdcHead25Percent();
        }
    }

    /**
     * Uses the same 38-age grid as cdcHead5Percent, so rows of different centiles line up one for
     * one by index. At birth the first value 34.46951802 lies between the 5th (32.14881104) and
     * 50th (35.81366835) rows of the same age.
     */
    private List<GrowthHeadData> cdcHead25Percent() {
        // Ages ascend from row to row, as in every builder in this class, and each row's age comes
        // from the same ONE_MONTH expressions as the other CDC builders.
        return Arrays.asList(
                new GrowthHeadData(0, 34.46951802, 33.65186554),
                new GrowthHeadData(ONE_MONTH / 2, 35.9398677, 35.02508397),
                new GrowthHeadData(ONE_MONTH + ONE_MONTH / 2, 38.07877607, 37.03281566),
                new GrowthHeadData(ONE_MONTH * 2 + ONE_MONTH / 2, 39.60636994, 38.47603152),
                new GrowthHeadData(ONE_MONTH * 3 + ONE_MONTH / 2, 40.77712845, 39.58904998),
                new GrowthHeadData(ONE_MONTH * 4 + ONE_MONTH / 2, 41.71483366, 40.48610831),
                new GrowthHeadData(ONE_MONTH * 5 + ONE_MONTH / 2, 42.48888871, 41.2313574),
                new GrowthHeadData(ONE_MONTH * 6 + ONE_MONTH / 2, 43.14204136, 41.86434514),
                new GrowthHeadData(ONE_MONTH * 7 + ONE_MONTH / 2, 43.70245428, 42.41113299),
                new GrowthHeadData(ONE_MONTH * 8 + ONE_MONTH / 2, 44.18963563, 42.88977798),
                new GrowthHeadData(ONE_MONTH * 9 + ONE_MONTH / 2, 44.61764429, 43.31329056),
                new GrowthHeadData(ONE_MONTH * 10 + ONE_MONTH / 2, 44.9969352, 43.69134604),
                new GrowthHeadData(ONE_MONTH * 11 + ONE_MONTH / 2, 45.33548678, 44.03132657),
                new GrowthHeadData(ONE_MONTH * 12 + ONE_MONTH / 2, 45.6395204, 44.33898882),
                new GrowthHeadData(ONE_MONTH * 13 + ONE_MONTH / 2, 45.91397653, 44.61890506),
                new GrowthHeadData(ONE_MONTH * 14 + ONE_MONTH / 2, 46.16284042, 44.87476468),
                new GrowthHeadData(ONE_MONTH * 15 + ONE_MONTH / 2, 46.38937093, 45.10958609),
                new GrowthHeadData(ONE_MONTH * 16 + ONE_MONTH / 2, 46.59626461, 45.32586862),
                new GrowthHeadData(ONE_MONTH * 17 + ONE_MONTH / 2, 46.78577646, 45.52570414),
                new GrowthHeadData(ONE_MONTH * 18 + ONE_MONTH / 2, 46.95980997, 45.71086007),
                new GrowthHeadData(ONE_MONTH * 19 + ONE_MONTH / 2, 47.11998539, 45.88284268),
                new GrowthHeadData(ONE_MONTH * 20 + ONE_MONTH / 2, 47.26769249, 46.04294545),
                new GrowthHeadData(ONE_MONTH * 21 + ONE_MONTH / 2, 47.40413142, 46.19228704),
                new GrowthHeadData(ONE_MONTH * 22 + ONE_MONTH / 2, 47.53034508, 46.33184096),
                new GrowthHeadData(ONE_MONTH * 23 + ONE_MONTH / 2, 47.64724493, 46.46245945),
                new GrowthHeadData(ONE_MONTH * 24 + ONE_MONTH / 2, 47.75563266, 46.58489243),
                new GrowthHeadData(ONE_MONTH * 25 + ONE_MONTH / 2, 47.85621437, 46.69980317),
                new GrowthHeadData(ONE_MONTH * 26 + ONE_MONTH / 2, 47.94961791, 46.80778091),
                new GrowthHeadData(ONE_MONTH * 27 + ONE_MONTH / 2, 48.03640174, 46.90935128),
                new GrowthHeadData(ONE_MONTH * 28 + ONE_MONTH / 2, 48.11706526, 47.00498514),
                new GrowthHeadData(ONE_MONTH * 29 + ONE_MONTH / 2, 48.19205667, 47.09510559),
                new GrowthHeadData(ONE_MONTH * 30 + ONE_MONTH / 2, 48.26177953, 47.18009439),
                new GrowthHeadData(ONE_MONTH * 31 + ONE_MONTH / 2, 48.32659827, 47.26029688),
                new GrowthHeadData(ONE_MONTH * 32 + ONE_MONTH / 2, 48.38684323, 47.33602646),
                new GrowthHeadData(ONE_MONTH * 33 + ONE_MONTH / 2, 48.44281439, 47.40756855),
                new GrowthHeadData(ONE_MONTH * 34 + ONE_MONTH / 2, 48.49478511, 47.47518307),
                new GrowthHeadData(ONE_MONTH * 35 + ONE_MONTH / 2, 48.54300507, 47.53910826),
                new GrowthHeadData(ONE_MONTH * 36, 48.56578071, 47.56975633)
        );
    }

    /**
     * Same 37 whole-month ages as whoHead5Percent. One-decimal rounding gives a flat step here:
     * the first value is 48.3 at both 33 and 34 months. At birth the first value, 33.6, lies
     * between the 5th-centile 32.4 and the median 34.5.
     */
    private List<GrowthHeadData> whoHead25Percent() {
        // At 36 months the two values are 48.5 and 47.6, so the first exceeds the second by 0.9 cm
        // at the end of the table.
        return Arrays.asList(
                new GrowthHeadData(0, 33.6, 33.1),
                new GrowthHeadData(ONE_MONTH, 36.5, 35.8),
                new GrowthHeadData(ONE_MONTH * 2, 38.3, 37.4),
                new GrowthHeadData(ONE_MONTH * 3, 39.7, 38.7),
                new GrowthHeadData(ONE_MONTH * 4, 40.8, 39.7),
                new GrowthHeadData(ONE_MONTH * 5, 41.7, 40.6),
                new GrowthHeadData(ONE_MONTH * 6, 42.5, 41.3),
                new GrowthHeadData(ONE_MONTH * 7, 43.1, 41.9),
                new GrowthHeadData(ONE_MONTH * 8, 43.7, 42.5),
                new GrowthHeadData(ONE_MONTH * 9, 44.2, 42.9),
                new GrowthHeadData(ONE_MONTH * 10, 44.6, 43.3),
                new GrowthHeadData(ONE_MONTH * 11, 44.9, 43.7),
                new GrowthHeadData(ONE_MONTH * 12, 45.2, 44.0),
                new GrowthHeadData(ONE_MONTH * 13, 45.5, 44.3),
                new GrowthHeadData(ONE_MONTH * 14, 45.7, 44.5),
                new GrowthHeadData(ONE_MONTH * 15, 45.9, 44.7),
                new GrowthHeadData(ONE_MONTH * 16, 46.1, 44.9),
                new GrowthHeadData(ONE_MONTH * 17, 46.3, 45.1),
                new GrowthHeadData(ONE_MONTH * 18, 46.5, 45.3),
                new GrowthHeadData(ONE_MONTH * 19, 46.6, 45.5),
                new GrowthHeadData(ONE_MONTH * 20, 46.8, 45.6),
                new GrowthHeadData(ONE_MONTH * 21, 46.9, 45.8),
                new GrowthHeadData(ONE_MONTH * 22, 47.1, 46.0),
                new GrowthHeadData(ONE_MONTH * 23, 47.2, 46.1),
                new GrowthHeadData(ONE_MONTH * 24, 47.3, 46.2),
                new GrowthHeadData(ONE_MONTH * 25, 47.5, 46.4),
                new GrowthHeadData(ONE_MONTH * 26, 47.6, 46.5),
                new GrowthHeadData(ONE_MONTH * 27, 47.7, 46.6),
                new GrowthHeadData(ONE_MONTH * 28, 47.8, 46.8),
                new GrowthHeadData(ONE_MONTH * 29, 47.9, 46.9),
                new GrowthHeadData(ONE_MONTH * 30, 48.0, 47.0),
                new GrowthHeadData(ONE_MONTH * 31, 48.1, 47.1),
                new GrowthHeadData(ONE_MONTH * 32, 48.2, 47.2),
                new GrowthHeadData(ONE_MONTH * 33, 48.3, 47.3),
                new GrowthHeadData(ONE_MONTH * 34, 48.3, 47.4),
                new GrowthHeadData(ONE_MONTH * 35, 48.4, 47.5),
                new GrowthHeadData(ONE_MONTH * 36, 48.5, 47.6)
        );
    }

    /**
     * Returns the middle curve. The medians of the two standards differ by more than rounding: at
     * birth the CDC first value is 35.81366835 and the WHO one is 34.5, about 1.31 cm apart, so
     * switching the setting visibly shifts this curve.
     */
    public List<GrowthHeadData> getHead50Percent() {
        // Read per call like the other getters, so the median and its neighbouring curves agree on
        // a standard only if they are fetched while the setting is unchanged.
        switch (registry.getGrowthChartStandardType()) {
            case WHO: return whoHead50Percent();
            default: return cdcHead50Percent();
        }
    }

    /**
     * The last step spans half a month: the first value goes from 49.65422952 at 35.5 months to
     * 49.68393611 at 36, a gain of about 0.03 cm. Over the full month from 34.5 to 35.5 it gains
     * about 0.06 cm, so the rise per unit of age stays smooth across the narrower final step.
     */
    private List<GrowthHeadData> cdcHead50Percent() {
        // Rows follow the same birth, half-month, 36-month layout as the other CDC builders, so
        // all 38 ages match theirs exactly.
        return Arrays.asList(
                new GrowthHeadData(0, 35.81366835, 34.7115617),
                new GrowthHeadData(ONE_MONTH / 2, 37.19361054, 36.03453876),
                new GrowthHeadData(ONE_MONTH + ONE_MONTH / 2, 39.20742929, 37.97671987),
                new GrowthHeadData(ONE_MONTH * 2 + ONE_MONTH / 2, 40.65233195, 39.3801263),
                new GrowthHeadData(ONE_MONTH * 3 + ONE_MONTH / 2, 41.76516959, 40.46773733),
                new GrowthHeadData(ONE_MONTH * 4 + ONE_MONTH / 2, 42.66116148, 41.34841008),
                new GrowthHeadData(ONE_MONTH * 5 + ONE_MONTH / 2, 43.40488731, 42.0833507),
                new GrowthHeadData(ONE_MONTH * 6 + ONE_MONTH / 2, 44.03609923, 42.71033603),
                new GrowthHeadData(ONE_MONTH * 7 + ONE_MONTH / 2, 44.58096912, 43.25428882),
                new GrowthHeadData(ONE_MONTH * 8 + ONE_MONTH / 2, 45.05761215, 43.73249646),
                new GrowthHeadData(ONE_MONTH * 9 + ONE_MONTH / 2, 45.4790756, 44.15742837),
                new GrowthHeadData(ONE_MONTH * 10 + ONE_MONTH / 2, 45.85505706, 44.53836794),
                new GrowthHeadData(ONE_MONTH * 11 + ONE_MONTH / 2, 46.19295427, 44.88240562),
                new GrowthHeadData(ONE_MONTH * 12 + ONE_MONTH / 2, 46.49853438, 45.19507651),
                new GrowthHeadData(ONE_MONTH * 13 + ONE_MONTH / 2, 46.77637684, 45.48078147),
                new GrowthHeadData(ONE_MONTH * 14 + ONE_MONTH / 2, 47.03017599, 45.74307527),
                new GrowthHeadData(ONE_MONTH * 15 + ONE_MONTH / 2, 47.2629533, 45.98486901),
                new GrowthHeadData(ONE_MONTH * 16 + ONE_MONTH / 2, 47.47720989, 46.20857558),
                new GrowthHeadData(ONE_MONTH * 17 + ONE_MONTH / 2, 47.67503833, 46.41621635),
                new GrowthHeadData(ONE_MONTH * 18 + ONE_MONTH / 2, 47.85820606, 46.60950084),
                new GrowthHeadData(ONE_MONTH * 19 + ONE_MONTH / 2, 48.02821867, 46.78988722),
                new GrowthHeadData(ONE_MONTH * 20 + ONE_MONTH / 2, 48.18636864, 46.95862881),
                new GrowthHeadData(ONE_MONTH * 21 + ONE_MONTH / 2, 48.3337732, 47.11681039),
                new GrowthHeadData(ONE_MONTH * 22 + ONE_MONTH / 2, 48.47140432, 47.26537682),
                new GrowthHeadData(ONE_MONTH * 23 + ONE_MONTH / 2, 48.60011223, 47.40515585),
                new GrowthHeadData(ONE_MONTH * 24 + ONE_MONTH / 2, 48.72064621, 47.53687649),
                new GrowthHeadData(ONE_MONTH * 25 + ONE_MONTH / 2, 48.83366629, 47.66118396),
                new GrowthHeadData(ONE_MONTH * 26 + ONE_MONTH / 2, 48.93976089, 47.77865186),
                new GrowthHeadData(ONE_MONTH * 27 + ONE_MONTH / 2, 49.03945383, 47.8897923),
                new GrowthHeadData(ONE_MONTH * 28 + ONE_MONTH / 2, 49.13321432, 47.99506422),
                new GrowthHeadData(ONE_MONTH * 29 + ONE_MONTH / 2, 49.22146409, 48.09488048),
                new GrowthHeadData(ONE_MONTH * 30 + ONE_MONTH / 2, 49.30458348, 48.18961365),
                new GrowthHeadData(ONE_MONTH * 31 + ONE_MONTH / 2, 49.38291658, 48.2796011),
                new GrowthHeadData(ONE_MONTH * 32 + ONE_MONTH / 2, 49.45677569, 48.36514917),
                new GrowthHeadData(ONE_MONTH * 33 + ONE_MONTH / 2, 49.526445, 48.44653703),
                new GrowthHeadData(ONE_MONTH * 34 + ONE_MONTH / 2, 49.59218385, 48.52401894),
                new GrowthHeadData(ONE_MONTH * 35 + ONE_MONTH / 2, 49.65422952, 48.59782828),
                new GrowthHeadData(ONE_MONTH * 36, 49.68393611, 48.63342328)
        );
    }

    /**
     * Growth slows with age in this table. The first value rises 2.8 cm over the first month (34.5
     * to 37.3), but by exactly 0.1 cm per month from 24 months (48.3) to 36 months (49.5).
     */
    private List<GrowthHeadData> whoHead50Percent() {
        // Like every WHO builder here, the rows start at age 0 and step by exactly ONE_MONTH, so
        // the row index equals the age in months.
        return Arrays.asList(
                new GrowthHeadData(0, 34.5, 33.9),
                new GrowthHeadData(ONE_MONTH, 37.3, 36.5),
                new GrowthHeadData(ONE_MONTH * 2, 39.1, 38.3),
                new GrowthHeadData(ONE_MONTH * 3, 40.5, 39.5),
                new GrowthHeadData(ONE_MONTH * 4, 41.6, 40.6),
                new GrowthHeadData(ONE_MONTH * 5, 42.6, 41.5),
                new GrowthHeadData(ONE_MONTH * 6, 43.3, 42.2),
                new GrowthHeadData(ONE_MONTH * 7, 44.0, 42.8),
                new GrowthHeadData(ONE_MONTH * 8, 44.5, 43.4),
                new GrowthHeadData(ONE_MONTH * 9, 45.0, 43.8),
                new GrowthHeadData(ONE_MONTH * 10, 45.4, 44.2),
                new GrowthHeadData(ONE_MONTH * 11, 45.8, 44.6),
                new GrowthHeadData(ONE_MONTH * 12, 46.1, 44.9),
                new GrowthHeadData(ONE_MONTH * 13, 46.3, 45.2),
                new GrowthHeadData(ONE_MONTH * 14, 46.6, 45.4),
                new GrowthHeadData(ONE_MONTH * 15, 46.8, 45.7),
                new GrowthHeadData(ONE_MONTH * 16, 47.0, 45.9),
                new GrowthHeadData(ONE_MONTH * 17, 47.2, 46.1),
                new GrowthHeadData(ONE_MONTH * 18, 47.4, 46.2),
                new GrowthHeadData(ONE_MONTH * 19, 47.5, 46.4),
                new GrowthHeadData(ONE_MONTH * 20, 47.7, 46.6),
                new GrowthHeadData(ONE_MONTH * 21, 47.8, 46.7),
                new GrowthHeadData(ONE_MONTH * 22, 48.0, 46.9),
                new GrowthHeadData(ONE_MONTH * 23, 48.1, 47.0),
                new GrowthHeadData(ONE_MONTH * 24, 48.3, 47.2),
                new GrowthHeadData(ONE_MONTH * 25, 48.4, 47.3),
                new GrowthHeadData(ONE_MONTH * 26, 48.5, 47.5),
                new GrowthHeadData(ONE_MONTH * 27, 48.6, 47.6),
                new GrowthHeadData(ONE_MONTH * 28, 48.7, 47.7),
                new GrowthHeadData(ONE_MONTH * 29, 48.8, 47.8),
                new GrowthHeadData(ONE_MONTH * 30, 48.9, 47.9),
                new GrowthHeadData(ONE_MONTH * 31, 49.0, 48.0),
                new GrowthHeadData(ONE_MONTH * 32, 49.1, 48.1),
                new GrowthHeadData(ONE_MONTH * 33, 49.2, 48.2),
                new GrowthHeadData(ONE_MONTH * 34, 49.3, 48.3),
                new GrowthHeadData(ONE_MONTH * 35, 49.4, 48.4),
                new GrowthHeadData(ONE_MONTH * 36, 49.5, 48.5)
        );
    }

    /**
     * Returns the second-highest curve, chosen by the same WHO-or-otherwise rule as the other
     * getters.
     */
    public List<GrowthHeadData> getHead75Percent() {
        // Another independent read of the standard, so the curves stay consistent only if the
        // setting is unchanged between getter calls.
        switch (registry.getGrowthChartStandardType()) {
            case WHO: return whoHead75Percent();
            default: return cdcHead75Percent();
        }
    }

    /**
     * At birth the first value, 37.00426195, sits about 1.19 cm above the CDC median row of the
     * same age (35.81366835), and below the 95th-centile row (38.51574).
     */
    private List<GrowthHeadData> cdcHead75Percent() {
        // A new fixed-size list on every call, as with the other builders, so callers may not add
        // or remove points but get their own copy of the rows.
        return Arrays.asList(
                new GrowthHeadData(0, 37.00426195, 35.85124044),
                new GrowthHeadData(ONE_MONTH / 2, 38.3212548, 37.11806756),
                new GrowthHeadData(ONE_MONTH + ONE_MONTH / 2, 40.2498675, 38.98533039),
                new GrowthHeadData(ONE_MONTH * 2 + ONE_MONTH / 2, 41.63967944, 40.34145497),
                new GrowthHeadData(ONE_MONTH * 3 + ONE_MONTH / 2, 42.71454952, 41.39732095),
                new GrowthHeadData(ONE_MONTH * 4 + ONE_MONTH / 2, 43.58358267, 42.2560375),
                new GrowthHeadData(ONE_MONTH * 5 + ONE_MONTH / 2, 44.30801001, 42.97566065),
                new GrowthHeadData(ONE_MONTH * 6 + ONE_MONTH / 2, 44.92554888, 43.59207072),
                new GrowthHeadData(ONE_MONTH * 7 + ONE_MONTH / 2, 45.4610355, 44.12896908),
                new GrowthHeadData(ONE_MONTH * 8 + ONE_MONTH / 2, 45.93165856, 44.60281598),
                new GrowthHeadData(ONE_MONTH * 9 + ONE_MONTH / 2, 46.3497927, 45.02549801),
                new GrowthHeadData(ONE_MONTH * 10 + ONE_MONTH / 2, 46.72463077, 45.40587425),
                new GrowthHeadData(ONE_MONTH * 11 + ONE_MONTH / 2, 47.06318163, 45.75071846),
                new GrowthHeadData(ONE_MONTH * 12 + ONE_MONTH / 2, 47.3709064, 46.06532375),
                new GrowthHeadData(ONE_MONTH * 13 + ONE_MONTH / 2, 47.65213988, 46.35390259),
                new GrowthHeadData(ONE_MONTH * 14 + ONE_MONTH / 2, 47.91037821, 46.61986077),
                new GrowthHeadData(ONE_MONTH * 15 + ONE_MONTH / 2, 48.14848044, 46.86598965),
                new GrowthHeadData(ONE_MONTH * 16 + ONE_MONTH / 2, 48.36881355, 47.09460486),
                new GrowthHeadData(ONE_MONTH * 17 + ONE_MONTH / 2, 48.57335854, 47.3076477),
                new GrowthHeadData(ONE_MONTH * 18 + ONE_MONTH / 2, 48.76378932, 47.50676128),
                new GrowthHeadData(ONE_MONTH * 19 + ONE_MONTH / 2, 48.94153284, 47.69334805),
                new GrowthHeadData(ONE_MONTH * 20 + ONE_MONTH / 2, 49.10781497, 47.86861427),
                new GrowthHeadData(ONE_MONTH * 21 + ONE_MONTH / 2, 49.2636964, 48.03360464),
                new GrowthHeadData(ONE_MONTH * 22 + ONE_MONTH / 2, 49.410101, 48.18922972),
                new GrowthHeadData(ONE_MONTH * 23 + ONE_MONTH / 2, 49.54783776, 48.33628759),
                new GrowthHeadData(ONE_MONTH * 24 + ONE_MONTH / 2, 49.6776204, 48.47548167),
                new GrowthHeadData(ONE_MONTH * 25 + ONE_MONTH / 2, 49.80007884, 48.60743481),
                new GrowthHeadData(ONE_MONTH * 26 + ONE_MONTH / 2, 49.91577507, 48.73270104),
                new GrowthHeadData(ONE_MONTH * 27 + ONE_MONTH / 2, 50.02521022, 48.85177529),
                new GrowthHeadData(ONE_MONTH * 28 + ONE_MONTH / 2, 50.12883385, 48.96510126),
                new GrowthHeadData(ONE_MONTH * 29 + ONE_MONTH / 2, 50.22705053, 49.07307847),
                new GrowthHeadData(ONE_MONTH * 30 + ONE_MONTH / 2, 50.32022567, 49.17606747),
                new GrowthHeadData(ONE_MONTH * 31 + ONE_MONTH / 2, 50.40869042, 49.27439503),
                new GrowthHeadData(ONE_MONTH * 32 + ONE_MONTH / 2, 50.49274559, 49.36835799),
                new GrowthHeadData(ONE_MONTH * 33 + ONE_MONTH / 2, 50.57266545, 49.45822692),
                new GrowthHeadData(ONE_MONTH * 34 + ONE_MONTH / 2, 50.64870058, 49.54424855),
                new GrowthHeadData(ONE_MONTH * 35 + ONE_MONTH / 2, 50.72108049, 49.62664934),
                new GrowthHeadData(ONE_MONTH * 36, 50.75596627, 49.66655745)
        );
    }

    /**
     * One-decimal rounding gives a flat step: the first value is 50.3 at both 34 and 35 months
     * before reaching 50.4 at 36. At birth the two values are 35.3 and 34.7.
     */
    private List<GrowthHeadData> whoHead75Percent() {
        // Same whole-month grid as the other WHO builders, so it lines up one for one by index
        // with whoHead50Percent and whoHead95Percent.
        return Arrays.asList(
                new GrowthHeadData(0, 35.3, 34.7),
                new GrowthHeadData(ONE_MONTH, 38.1, 37.3),
                new GrowthHeadData(ONE_MONTH * 2, 39.9, 39.1),
                new GrowthHeadData(ONE_MONTH * 3, 41.3, 40.4),
                new GrowthHeadData(ONE_MONTH * 4, 42.4, 41.4),
                new GrowthHeadData(ONE_MONTH * 5, 43.4, 42.3),
                new GrowthHeadData(ONE_MONTH * 6, 44.2, 43.1),
                new GrowthHeadData(ONE_MONTH * 7, 44.8, 43.7),
                new GrowthHeadData(ONE_MONTH * 8, 45.4, 44.3),
                new GrowthHeadData(ONE_MONTH * 9, 45.8, 44.7),
                new GrowthHeadData(ONE_MONTH * 10, 46.3, 45.1),
                new GrowthHeadData(ONE_MONTH * 11, 46.6, 45.5),
                new GrowthHeadData(ONE_MONTH * 12, 46.9, 45.8),
                new GrowthHeadData(ONE_MONTH * 13, 47.2, 46.1),
                new GrowthHeadData(ONE_MONTH * 14, 47.5, 46.3),
                new GrowthHeadData(ONE_MONTH * 15, 47.7, 46.6),
                new GrowthHeadData(ONE_MONTH * 16, 47.9, 46.8),
                new GrowthHeadData(ONE_MONTH * 17, 48.1, 47.0),
                new GrowthHeadData(ONE_MONTH * 18, 48.3, 47.2),
                new GrowthHeadData(ONE_MONTH * 19, 48.4, 47.3),
                new GrowthHeadData(ONE_MONTH * 20, 48.6, 47.5),
                new GrowthHeadData(ONE_MONTH * 21, 48.7, 47.7),
                new GrowthHeadData(ONE_MONTH * 22, 48.9, 47.8),
                new GrowthHeadData(ONE_MONTH * 23, 49.0, 48.0),
                new GrowthHeadData(ONE_MONTH * 24, 49.2, 48.1),
                new GrowthHeadData(ONE_MONTH * 25, 49.3, 48.3),
                new GrowthHeadData(ONE_MONTH * 26, 49.4, 48.4),
                new GrowthHeadData(ONE_MONTH * 27, 49.5, 48.5),
                new GrowthHeadData(ONE_MONTH * 28, 49.7, 48.7),
                new GrowthHeadData(ONE_MONTH * 29, 49.8, 48.8),
                new GrowthHeadData(ONE_MONTH * 30, 49.9, 48.9),
                new GrowthHeadData(ONE_MONTH * 31, 50.0, 49.0),
                new GrowthHeadData(ONE_MONTH * 32, 50.1, 49.1),
                new GrowthHeadData(ONE_MONTH * 33, 50.2, 49.2),
                new GrowthHeadData(ONE_MONTH * 34, 50.3, 49.3),
                new GrowthHeadData(ONE_MONTH * 35, 50.3, 49.4),
                new GrowthHeadData(ONE_MONTH * 36, 50.4, 49.5)
        );
    }

    /**
     * Returns the highest of the five curves. Together with getHead5Percent it bounds the band
     * that all returned curves span at any age.
     */
    public List<GrowthHeadData> getHead95Percent() {
        // Like the other getters, a null standard from the registry would throw
        // NullPointerException in this switch.
        switch (registry.getGrowthChartStandardType()) {
            case WHO: return whoHead95Percent();
            // Any non-WHO standard returns the CDC upper curve, matching the fallback in the other
            // four getters.
            default: return cdcHead95Percent();
        }
    }

    /**
     * The band is wider at birth under CDC than under WHO. The first values run from 32.14881104
     * in cdcHead5Percent to 38.51574 here, about 6.37 cm, against 32.4 to 36.6, or 4.2 cm, for
     * WHO.
     */
    private List<GrowthHeadData> cdcHead95Percent() {
        // At 36 months the two values are 52.22627902 and 51.10386968, about 1.12 cm apart,
        // compared with about 0.86 cm (38.51574 against 37.65137721) at birth.
        return Arrays.asList(
                new GrowthHeadData(0, 38.51574, 37.65137721),
                new GrowthHeadData(ONE_MONTH / 2, 39.77261566, 38.8253505),
                new GrowthHeadData(ONE_MONTH + ONE_MONTH / 2, 41.62581414, 40.56517147),
                new GrowthHeadData(ONE_MONTH * 2 + ONE_MONTH / 2, 42.97189143, 41.83732221),
                new GrowthHeadData(ONE_MONTH * 3 + ONE_MONTH / 2, 44.01984455, 42.83395647),
                new GrowthHeadData(ONE_MONTH * 4 + ONE_MONTH / 2, 44.87197286, 43.64924082),
                new GrowthHeadData(ONE_MONTH * 5 + ONE_MONTH / 2, 45.58592628, 44.33630064),
                new GrowthHeadData(ONE_MONTH * 6 + ONE_MONTH / 2, 46.19735807, 44.92802858),
                new GrowthHeadData(ONE_MONTH * 7 + ONE_MONTH / 2, 46.72982721, 45.44618703),
                new GrowthHeadData(ONE_MONTH * 8 + ONE_MONTH / 2, 47.19970008, 45.90591155),
                new GrowthHeadData(ONE_MONTH * 9 + ONE_MONTH / 2, 47.6187956, 46.31814687),
                new GrowthHeadData(ONE_MONTH * 10 + ONE_MONTH / 2, 47.99592073, 46.69105794),
                new GrowthHeadData(ONE_MONTH * 11 + ONE_MONTH / 2, 48.33780888, 47.03089562),
                new GrowthHeadData(ONE_MONTH * 12 + ONE_MONTH / 2, 48.64971978, 47.3425486),
                new GrowthHeadData(ONE_MONTH * 13 + ONE_MONTH / 2, 48.93583819, 47.62991075),
                new GrowthHeadData(ONE_MONTH * 14 + ONE_MONTH / 2, 49.19954645, 47.89613288),
                new GrowthHeadData(ONE_MONTH * 15 + ONE_MONTH / 2, 49.44361556, 48.14379908),
                new GrowthHeadData(ONE_MONTH * 16 + ONE_MONTH / 2, 49.67034365, 48.3750546),
                new GrowthHeadData(ONE_MONTH * 17 + ONE_MONTH / 2, 49.88165696, 48.59169894),
                new GrowthHeadData(ONE_MONTH * 18 + ONE_MONTH / 2, 50.07918512, 48.7952563),
                new GrowthHeadData(ONE_MONTH * 19 + ONE_MONTH / 2, 50.26431892, 48.98702834),
                new GrowthHeadData(ONE_MONTH * 20 + ONE_MONTH / 2, 50.43825423, 49.16813537),
                new GrowthHeadData(ONE_MONTH * 21 + ONE_MONTH / 2, 50.60202646, 49.33954818),
                new GrowthHeadData(ONE_MONTH * 22 + ONE_MONTH / 2, 50.75653816, 49.50211353),
                new GrowthHeadData(ONE_MONTH * 23 + ONE_MONTH / 2, 50.9025801, 49.65657392),
                new GrowthHeadData(ONE_MONTH * 24 + ONE_MONTH / 2, 51.04084875, 49.80358433),
                new GrowthHeadData(ONE_MONTH * 25 + ONE_MONTH / 2, 51.17196154, 49.94372504),
                new GrowthHeadData(ONE_MONTH * 26 + ONE_MONTH / 2, 51.29646689, 50.07751254),
                new GrowthHeadData(ONE_MONTH * 27 + ONE_MONTH / 2, 51.41485488, 50.2054086),
                new GrowthHeadData(ONE_MONTH * 28 + ONE_MONTH / 2, 51.52756492, 50.32782737),
                new GrowthHeadData(ONE_MONTH * 29 + ONE_MONTH / 2, 51.63499227, 50.44514222),
                new GrowthHeadData(ONE_MONTH * 30 + ONE_MONTH / 2, 51.73749388, 50.55769016),
                new GrowthHeadData(ONE_MONTH * 31 + ONE_MONTH / 2, 51.83539314, 50.66577695),
                new GrowthHeadData(ONE_MONTH * 32 + ONE_MONTH / 2, 51.92898358, 50.7696806),
                new GrowthHeadData(ONE_MONTH * 33 + ONE_MONTH / 2, 52.01853284, 50.86965436),
                new GrowthHeadData(ONE_MONTH * 34 + ONE_MONTH / 2, 52.10428526, 50.96593014),
                new GrowthHeadData(ONE_MONTH * 35 + ONE_MONTH / 2, 52.18646452, 51.05872024),
                new GrowthHeadData(ONE_MONTH * 36, 52.22627902, 51.10386968)
        );
    }

    /**
     * One-decimal rounding again leaves a flat step: the second value is 50.7 at both 34 and 35
     * months. From 24 months on, the first value mostly rises by 0.1 or 0.2 cm a month, ending at
     * 51.8.
     */
    private List<GrowthHeadData> whoHead95Percent() {
        // At 36 months the values are 51.8 and 50.8, so the WHO upper curve ends 4.0 cm above
        // whoHead5Percent's first value of 47.1 at the same age.
        return Arrays.asList(
                new GrowthHeadData(0, 36.6, 35.8),
                new GrowthHeadData(ONE_MONTH, 39.2, 38.5),
                new GrowthHeadData(ONE_MONTH * 2, 41.1, 40.2),
                new GrowthHeadData(ONE_MONTH * 3, 42.5, 41.6),
                new GrowthHeadData(ONE_MONTH * 4, 43.6, 42.7),
                new GrowthHeadData(ONE_MONTH * 5, 44.5, 43.6),
                new GrowthHeadData(ONE_MONTH * 6, 45.3, 44.3),
                new GrowthHeadData(ONE_MONTH * 7, 46.0, 45.0),
                new GrowthHeadData(ONE_MONTH * 8, 46.6, 45.6),
                new GrowthHeadData(ONE_MONTH * 9, 47.1, 46.0),
                new GrowthHeadData(ONE_MONTH * 10, 47.5, 46.4),
                new GrowthHeadData(ONE_MONTH * 11, 47.9, 46.8),
                new GrowthHeadData(ONE_MONTH * 12, 48.2, 47.1),
                new GrowthHeadData(ONE_MONTH * 13, 48.5, 47.4),
                new GrowthHeadData(ONE_MONTH * 14, 48.7, 47.7),
                new GrowthHeadData(ONE_MONTH * 15, 49.0, 47.9),
                new GrowthHeadData(ONE_MONTH * 16, 49.2, 48.1),
                new GrowthHeadData(ONE_MONTH * 17, 49.4, 48.3),
                new GrowthHeadData(ONE_MONTH * 18, 49.6, 48.5),
                new GrowthHeadData(ONE_MONTH * 19, 49.7, 48.7),
                new GrowthHeadData(ONE_MONTH * 20, 49.9, 48.9),
                new GrowthHeadData(ONE_MONTH * 21, 50.1, 49.0),
                new GrowthHeadData(ONE_MONTH * 22, 50.2, 49.2),
                new GrowthHeadData(ONE_MONTH * 23, 50.3, 49.3),
                new GrowthHeadData(ONE_MONTH * 24, 50.5, 49.5),
                new GrowthHeadData(ONE_MONTH * 25, 50.6, 49.6),
                new GrowthHeadData(ONE_MONTH * 26, 50.8, 49.8),
                new GrowthHeadData(ONE_MONTH * 27, 50.9, 49.9),
                new GrowthHeadData(ONE_MONTH * 28, 51.0, 50.0),
                new GrowthHeadData(ONE_MONTH * 29, 51.1, 50.1),
                new GrowthHeadData(ONE_MONTH * 30, 51.2, 50.2),
                new GrowthHeadData(ONE_MONTH * 31, 51.3, 50.4),
                new GrowthHeadData(ONE_MONTH * 32, 51.4, 50.5),
                new GrowthHeadData(ONE_MONTH * 33, 51.5, 50.6),
                new GrowthHeadData(ONE_MONTH * 34, 51.6, 50.7),
                new GrowthHeadData(ONE_MONTH * 35, 51.7, 50.7),
                new GrowthHeadData(ONE_MONTH * 36, 51.8, 50.8)
        );
    }
}
