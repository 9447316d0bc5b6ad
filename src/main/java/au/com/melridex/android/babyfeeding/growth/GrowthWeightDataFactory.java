/*
 * Builds the weight-for-age reference points for five centile curves: the 5th, 25th, 50th, 75th
 * and 95th. Each point pairs an age with two weights. Each public getter asks the properties
 * registry for the current chart standard on every call. It then returns a new fixed-size list
 * from the matching private table method. Nothing is cached, so a changed standard shows up on the
 * next call. Ages are multiples of the month constant shared with the height factory, so height
 * and weight points sit on one age axis.
 */
package au.com.melridex.android.babyfeeding.growth;

import android.content.Context;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.Arrays;
import java.util.List;

/**
 * Reference weight-for-age curves in kilograms (male, female), one list per centile, laid out like
 * GrowthHeightDataFactory: WHO selects the WHO Child Growth Standards percentile tables (whole
 * months 0 to 36, one decimal); every other standard gets the CDC 2000 infant tables (wtageinf:
 * birth, mid-month 0.5 to 35.5 and 36 months), each value computed from the table's L, M, S.
 */
public class GrowthWeightDataFactory {
    /**
     * Taken from the height factory rather than declared here, so both factories measure age in
     * the same unit. Any change to that constant moves every point in this file too. Every age
     * below is an int expression built from it, so ONE_MONTH * 36 must fit in an int.
     */
    private static final int ONE_MONTH = GrowthHeightDataFactory.ONE_MONTH;
    private final Context context;
    /**
     * Read on every getter call and never cached here. Switching the standard between two calls on
     * the same factory instance therefore returns lists from different tables, with different
     * lengths and age spacing.
     */
    private ApplicationPropertiesRegistry registry;

    /**
     * Builds its own registry from the given context, so each factory instance owns a separate
     * registry object. No shown constructor or setter lets a caller supply a different one.
     */
    public GrowthWeightDataFactory(Context context) {
        this.context = context;
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    /**
     * Returns 38 points for the CDC branch and 37 for WHO. A caller that maps list position to age
     * gets month i at index i only for WHO. For CDC, index 1 through 36 is month i minus a half,
     * and index 37 is 36 months.
     */
    public List<GrowthWeightData> getWeightFivePercent() {
        // Switching on an enum value throws NullPointerException if the registry returns null. The
        // default label sends every non-WHO standard, including any constant added later, to the
        // CDC table.
        switch (registry.getGrowthChartStandardType()) {
            case WHO: return whoWeight5Percent();
            default: return cdcWeight5Percent();
        }
    }

    /**
     * Only point 0 uses the second column as the larger value: 2.547905187 against 2.526904024.
     * From half a month to 36 months, every row has the first column larger, for example
     * 2.964655659 against 2.894442285 at half a month.
     */
    private List<GrowthWeightData> cdcWeight5Percent() {
        // Arrays.asList wraps a new array on each call, so a caller's set() on one returned list
        // never reaches a later call's list. Calling add() or remove() throws
        // UnsupportedOperationException because the list is fixed-size.
        return Arrays.asList(
                new GrowthWeightData(0, 2.526904024, 2.547905187),
                new GrowthWeightData(ONE_MONTH / 2, 2.964655659, 2.894442285),
                new GrowthWeightData(ONE_MONTH + ONE_MONTH / 2, 3.774848866, 3.547610312),
                new GrowthWeightData(ONE_MONTH * 2 + ONE_MONTH / 2, 4.503255346, 4.150638512),
                new GrowthWeightData(ONE_MONTH * 3 + ONE_MONTH / 2, 5.15741166, 4.707122512),
                new GrowthWeightData(ONE_MONTH * 4 + ONE_MONTH / 2, 5.744751571, 5.220487547),
                new GrowthWeightData(ONE_MONTH * 5 + ONE_MONTH / 2, 6.2721753, 5.693974185),
                new GrowthWeightData(ONE_MONTH * 6 + ONE_MONTH / 2, 6.745992674, 6.130641302),
                new GrowthWeightData(ONE_MONTH * 7 + ONE_MONTH / 2, 7.171952401, 6.533372914),
                new GrowthWeightData(ONE_MONTH * 8 + ONE_MONTH / 2, 7.555286753, 6.904885584),
                new GrowthWeightData(ONE_MONTH * 9 + ONE_MONTH / 2, 7.900755165, 7.247735779),
                new GrowthWeightData(ONE_MONTH * 10 + ONE_MONTH / 2, 8.21268355, 7.56432691),
                new GrowthWeightData(ONE_MONTH * 11 + ONE_MONTH / 2, 8.494999563, 7.856916172),
                new GrowthWeightData(ONE_MONTH * 12 + ONE_MONTH / 2, 8.75126426, 8.127621019),
                new GrowthWeightData(ONE_MONTH * 13 + ONE_MONTH / 2, 8.984701125, 8.378425427),
                new GrowthWeightData(ONE_MONTH * 14 + ONE_MONTH / 2, 9.198222434, 8.611186012),
                new GrowthWeightData(ONE_MONTH * 15 + ONE_MONTH / 2, 9.394453835, 8.827637665),
                new GrowthWeightData(ONE_MONTH * 16 + ONE_MONTH / 2, 9.575756979, 9.029399488),
                new GrowthWeightData(ONE_MONTH * 17 + ONE_MONTH / 2, 9.744250631, 9.217979981),
                new GrowthWeightData(ONE_MONTH * 18 + ONE_MONTH / 2, 9.901830351, 9.394782432),
                new GrowthWeightData(ONE_MONTH * 19 + ONE_MONTH / 2, 10.05018686, 9.561109955),
                new GrowthWeightData(ONE_MONTH * 20 + ONE_MONTH / 2, 10.19082308, 9.718170425),
                new GrowthWeightData(ONE_MONTH * 21 + ONE_MONTH / 2, 10.32507005, 9.867081279),
                new GrowthWeightData(ONE_MONTH * 22 + ONE_MONTH / 2, 10.45410181, 10.00887406),
                new GrowthWeightData(ONE_MONTH * 23 + ONE_MONTH / 2, 10.57894926, 10.14449891),
                new GrowthWeightData(ONE_MONTH * 24 + ONE_MONTH / 2, 10.70051299, 10.27482891),
                new GrowthWeightData(ONE_MONTH * 25 + ONE_MONTH / 2, 10.81957538, 10.40066415),
                new GrowthWeightData(ONE_MONTH * 26 + ONE_MONTH / 2, 10.93681172, 10.52273583),
                new GrowthWeightData(ONE_MONTH * 27 + ONE_MONTH / 2, 11.05280067, 10.64171008),
                new GrowthWeightData(ONE_MONTH * 28 + ONE_MONTH / 2, 11.168034, 10.75819181),
                new GrowthWeightData(ONE_MONTH * 29 + ONE_MONTH / 2, 11.28292556, 10.87272821),
                new GrowthWeightData(ONE_MONTH * 30 + ONE_MONTH / 2, 11.39781969, 10.98581229),
                new GrowthWeightData(ONE_MONTH * 31 + ONE_MONTH / 2, 11.51299966, 11.09788625),
                new GrowthWeightData(ONE_MONTH * 32 + ONE_MONTH / 2, 11.62869249, 11.20934472),
                new GrowthWeightData(ONE_MONTH * 33 + ONE_MONTH / 2, 11.74507948, 11.32053756),
                new GrowthWeightData(ONE_MONTH * 34 + ONE_MONTH / 2, 11.86229972, 11.43177358),
                new GrowthWeightData(ONE_MONTH * 35 + ONE_MONTH / 2, 11.98045644, 11.54332264),
                new GrowthWeightData(ONE_MONTH * 36, 12.03991048, 11.59928903)
        );
    }

    /**
     * The points fall on whole months from 0 to 36, 37 in all. None coincides with a CDC point
     * except age 0 and ONE_MONTH * 36. At the end, the first column reads 11.8 here against
     * 12.03991048 in the CDC table for the same age.
     */
    private List<GrowthWeightData> whoWeight5Percent() {
        // Values carry one decimal, so neighbouring months can repeat or step unevenly. For
        // example, the second column goes 4.7, 5.2, 5.6 over months 3 to 5, rising by 0.5 and then
        // 0.4.
        return Arrays.asList(
                new GrowthWeightData(0, 2.6, 2.5),
                new GrowthWeightData(ONE_MONTH, 3.6, 3.3),
                new GrowthWeightData(ONE_MONTH * 2, 4.5, 4.1),
                new GrowthWeightData(ONE_MONTH * 3, 5.2, 4.7),
                new GrowthWeightData(ONE_MONTH * 4, 5.8, 5.2),
                new GrowthWeightData(ONE_MONTH * 5, 6.2, 5.6),
                new GrowthWeightData(ONE_MONTH * 6, 6.6, 6.0),
                new GrowthWeightData(ONE_MONTH * 7, 6.9, 6.3),
                new GrowthWeightData(ONE_MONTH * 8, 7.2, 6.5),
                new GrowthWeightData(ONE_MONTH * 9, 7.4, 6.7),
                new GrowthWeightData(ONE_MONTH * 10, 7.7, 7.0),
                new GrowthWeightData(ONE_MONTH * 11, 7.9, 7.2),
                new GrowthWeightData(ONE_MONTH * 12, 8.1, 7.3),
                new GrowthWeightData(ONE_MONTH * 13, 8.2, 7.5),
                new GrowthWeightData(ONE_MONTH * 14, 8.4, 7.7),
                new GrowthWeightData(ONE_MONTH * 15, 8.6, 7.9),
                new GrowthWeightData(ONE_MONTH * 16, 8.8, 8.1),
                new GrowthWeightData(ONE_MONTH * 17, 8.9, 8.2),
                new GrowthWeightData(ONE_MONTH * 18, 9.1, 8.4),
                new GrowthWeightData(ONE_MONTH * 19, 9.3, 8.6),
                new GrowthWeightData(ONE_MONTH * 20, 9.4, 8.7),
                new GrowthWeightData(ONE_MONTH * 21, 9.6, 8.9),
                new GrowthWeightData(ONE_MONTH * 22, 9.8, 9.1),
                new GrowthWeightData(ONE_MONTH * 23, 9.9, 9.2),
                new GrowthWeightData(ONE_MONTH * 24, 10.1, 9.4),
                new GrowthWeightData(ONE_MONTH * 25, 10.2, 9.6),
                new GrowthWeightData(ONE_MONTH * 26, 10.4, 9.8),
                new GrowthWeightData(ONE_MONTH * 27, 10.5, 9.9),
                new GrowthWeightData(ONE_MONTH * 28, 10.7, 10.1),
                new GrowthWeightData(ONE_MONTH * 29, 10.8, 10.2),
                new GrowthWeightData(ONE_MONTH * 30, 11.0, 10.4),
                new GrowthWeightData(ONE_MONTH * 31, 11.1, 10.5),
                new GrowthWeightData(ONE_MONTH * 32, 11.2, 10.7),
                new GrowthWeightData(ONE_MONTH * 33, 11.4, 10.8),
                new GrowthWeightData(ONE_MONTH * 34, 11.5, 11.0),
                new GrowthWeightData(ONE_MONTH * 35, 11.6, 11.1),
                new GrowthWeightData(ONE_MONTH * 36, 11.8, 11.3)
        );
    }

    /**
     * Same dispatch as the other getters: only WHO picks the WHO table, and any other standard
     * gets the CDC table. Nothing is memoised, so two calls return two distinct list objects even
     * when the standard is unchanged.
     */
    public List<GrowthWeightData> getWeight25Percent() {
        // The standard is read again here rather than once per factory. This keeps this centile
        // consistent with whatever the registry holds now, not with what it held when another
        // getter ran.
        switch (registry.getGrowthChartStandardType()) {
            case WHO: return whoWeight25Percent();
            default: return cdcWeight25Percent();
        }
    }

    /**
     * The CDC ages are ONE_MONTH / 2 plus whole months, computed with integer division. If
     * ONE_MONTH is odd, the half-month offset is rounded down and every mid-month point lands
     * slightly early. The ages 0 and ONE_MONTH * 36 are exact either way.
     */
    private List<GrowthWeightData> cdcWeight25Percent() {
        // The age 12.5 months gives 9.714941808 and 8.99769167. There is no 12-month point in this
        // list, so matching a WHO whole-month value means reading between the 11.5-month and
        // 12.5-month rows.
        return Arrays.asList(
                new GrowthWeightData(0, 3.150611084, 3.064864652),
                new GrowthWeightData(ONE_MONTH / 2, 3.597395574, 3.437628265),
                new GrowthWeightData(ONE_MONTH + ONE_MONTH / 2, 4.428872954, 4.138993763),
                new GrowthWeightData(ONE_MONTH * 2 + ONE_MONTH / 2, 5.183377548, 4.784820429),
                new GrowthWeightData(ONE_MONTH * 3 + ONE_MONTH / 2, 5.866806257, 5.379141035),
                new GrowthWeightData(ONE_MONTH * 4 + ONE_MONTH / 2, 6.48496917, 5.925888312),
                new GrowthWeightData(ONE_MONTH * 5 + ONE_MONTH / 2, 7.043626918, 6.428828212),
                new GrowthWeightData(ONE_MONTH * 6 + ONE_MONTH / 2, 7.54834572, 6.891533097),
                new GrowthWeightData(ONE_MONTH * 7 + ONE_MONTH / 2, 8.004398779, 7.317373094),
                new GrowthWeightData(ONE_MONTH * 8 + ONE_MONTH / 2, 8.416718775, 7.709516116),
                new GrowthWeightData(ONE_MONTH * 9 + ONE_MONTH / 2, 8.789881894, 8.07093217),
                new GrowthWeightData(ONE_MONTH * 10 + ONE_MONTH / 2, 9.128109529, 8.404399767),
                new GrowthWeightData(ONE_MONTH * 11 + ONE_MONTH / 2, 9.435279416, 8.712513434),
                new GrowthWeightData(ONE_MONTH * 12 + ONE_MONTH / 2, 9.714941808, 8.99769167),
                new GrowthWeightData(ONE_MONTH * 13 + ONE_MONTH / 2, 9.970337606, 9.262185091),
                new GrowthWeightData(ONE_MONTH * 14 + ONE_MONTH / 2, 10.20441779, 9.508084537),
                new GrowthWeightData(ONE_MONTH * 15 + ONE_MONTH / 2, 10.41986276, 9.737329318),
                new GrowthWeightData(ONE_MONTH * 16 + ONE_MONTH / 2, 10.61910139, 9.951714691),
                new GrowthWeightData(ONE_MONTH * 17 + ONE_MONTH / 2, 10.80432929, 10.15289978),
                new GrowthWeightData(ONE_MONTH * 18 + ONE_MONTH / 2, 10.97752662, 10.34241499),
                new GrowthWeightData(ONE_MONTH * 19 + ONE_MONTH / 2, 11.14047457, 10.52166904),
                new GrowthWeightData(ONE_MONTH * 20 + ONE_MONTH / 2, 11.2947714, 10.69195601),
                new GrowthWeightData(ONE_MONTH * 21 + ONE_MONTH / 2, 11.44184727, 10.85446195),
                new GrowthWeightData(ONE_MONTH * 22 + ONE_MONTH / 2, 11.58297823, 11.01027128),
                new GrowthWeightData(ONE_MONTH * 23 + ONE_MONTH / 2, 11.7192993, 11.16037297),
                new GrowthWeightData(ONE_MONTH * 24 + ONE_MONTH / 2, 11.85181666, 11.30566646),
                new GrowthWeightData(ONE_MONTH * 25 + ONE_MONTH / 2, 11.98141893, 11.44696728),
                new GrowthWeightData(ONE_MONTH * 26 + ONE_MONTH / 2, 12.1088876, 11.58501257),
                new GrowthWeightData(ONE_MONTH * 27 + ONE_MONTH / 2, 12.23490671, 11.72046615),
                new GrowthWeightData(ONE_MONTH * 28 + ONE_MONTH / 2, 12.36007175, 11.8539236),
                new GrowthWeightData(ONE_MONTH * 29 + ONE_MONTH / 2, 12.48489773, 11.98591693),
                new GrowthWeightData(ONE_MONTH * 30 + ONE_MONTH / 2, 12.60982671, 12.11691912),
                new GrowthWeightData(ONE_MONTH * 31 + ONE_MONTH / 2, 12.73523418, 12.24734843),
                new GrowthWeightData(ONE_MONTH * 32 + ONE_MONTH / 2, 12.86143777, 12.37757257),
                new GrowthWeightData(ONE_MONTH * 33 + ONE_MONTH / 2, 12.98869905, 12.50791269),
                new GrowthWeightData(ONE_MONTH * 34 + ONE_MONTH / 2, 13.11723188, 12.63864672),
                new GrowthWeightData(ONE_MONTH * 35 + ONE_MONTH / 2, 13.24720657, 12.77001339),
                new GrowthWeightData(ONE_MONTH * 36, 13.31277633, 12.83599859)
        );
    }

    /**
     * The 37 whole-month points end at 13.2 and 12.7. At the same age, the CDC 25th-centile table
     * ends at 13.31277633 and 12.83599859.
     */
    private List<GrowthWeightData> whoWeight25Percent() {
        // From 3.0 at birth to 4.1 at one month, the first column gains 1.1 in a single step. From
        // month 35 to 36 it gains only 0.1 (13.1 to 13.2), so spacing in weight narrows sharply
        // with age.
        return Arrays.asList(
                new GrowthWeightData(0, 3.0, 2.9),
                new GrowthWeightData(ONE_MONTH, 4.1, 3.8),
                new GrowthWeightData(ONE_MONTH * 2, 5.1, 4.7),
                new GrowthWeightData(ONE_MONTH * 3, 5.9, 5.4),
                new GrowthWeightData(ONE_MONTH * 4, 6.5, 5.9),
                new GrowthWeightData(ONE_MONTH * 5, 7.0, 6.4),
                new GrowthWeightData(ONE_MONTH * 6, 7.4, 6.7),
                new GrowthWeightData(ONE_MONTH * 7, 7.7, 7.0),
                new GrowthWeightData(ONE_MONTH * 8, 8.0, 7.3),
                new GrowthWeightData(ONE_MONTH * 9, 8.3, 7.6),
                new GrowthWeightData(ONE_MONTH * 10, 8.5, 7.8),
                new GrowthWeightData(ONE_MONTH * 11, 8.7, 8.0),
                new GrowthWeightData(ONE_MONTH * 12, 9.0, 8.2),
                new GrowthWeightData(ONE_MONTH * 13, 9.2, 8.4),
                new GrowthWeightData(ONE_MONTH * 14, 9.4, 8.6),
                new GrowthWeightData(ONE_MONTH * 15, 9.6, 8.8),
                new GrowthWeightData(ONE_MONTH * 16, 9.8, 9.0),
                new GrowthWeightData(ONE_MONTH * 17, 10.0, 9.2),
                new GrowthWeightData(ONE_MONTH * 18, 10.1, 9.4),
                new GrowthWeightData(ONE_MONTH * 19, 10.3, 9.6),
                new GrowthWeightData(ONE_MONTH * 20, 10.5, 9.8),
                new GrowthWeightData(ONE_MONTH * 21, 10.7, 10.0),
                new GrowthWeightData(ONE_MONTH * 22, 10.9, 10.2),
                new GrowthWeightData(ONE_MONTH * 23, 11.1, 10.4),
                new GrowthWeightData(ONE_MONTH * 24, 11.3, 10.6),
                new GrowthWeightData(ONE_MONTH * 25, 11.4, 10.8),
                new GrowthWeightData(ONE_MONTH * 26, 11.6, 10.9),
                new GrowthWeightData(ONE_MONTH * 27, 11.8, 11.1),
                new GrowthWeightData(ONE_MONTH * 28, 12.0, 11.3),
                new GrowthWeightData(ONE_MONTH * 29, 12.1, 11.5),
                new GrowthWeightData(ONE_MONTH * 30, 12.3, 11.7),
                new GrowthWeightData(ONE_MONTH * 31, 12.4, 11.9),
                new GrowthWeightData(ONE_MONTH * 32, 12.6, 12.0),
                new GrowthWeightData(ONE_MONTH * 33, 12.8, 12.2),
                new GrowthWeightData(ONE_MONTH * 34, 12.9, 12.4),
                new GrowthWeightData(ONE_MONTH * 35, 13.1, 12.5),
                new GrowthWeightData(ONE_MONTH * 36, 13.2, 12.7)
        );
    }

    /**
     * The middle of the five centile getters. At birth it returns 3.3 and 3.2 under WHO, against
     * 3.530203168 and 3.39918645 under CDC.
     */
    public List<GrowthWeightData> getWeight50Percent() {
        // As with the other getters, the enum is read fresh each time. An unknown or newly added
        // non-WHO value quietly falls through to the CDC list instead of failing.
        switch (registry.getGrowthChartStandardType()) {
            case WHO: return whoWeight50Percent();
            default: return cdcWeight50Percent();
        }
    }

    /**
     * Early gaps are large and later ones small. From birth to half a month, the first column
     * rises 0.472903256 (3.530203168 to 4.003106424) over half a month. From 34.5 to 35.5 months
     * it rises only 0.14276378 over a full month.
     */
    private List<GrowthWeightData> cdcWeight50Percent() {
        // The final row sits half a month after the 35.5-month row, not a whole month. Its rise in
        // the first column, 14.25779618 to 14.32994444, is 0.07214826, about half the preceding
        // full-month step.
        return Arrays.asList(
                new GrowthWeightData(0, 3.530203168, 3.39918645),
                new GrowthWeightData(ONE_MONTH / 2, 4.003106424, 3.79752846),
                new GrowthWeightData(ONE_MONTH + ONE_MONTH / 2, 4.879525083, 4.544776513),
                new GrowthWeightData(ONE_MONTH * 2 + ONE_MONTH / 2, 5.672888765, 5.230584214),
                new GrowthWeightData(ONE_MONTH * 3 + ONE_MONTH / 2, 6.391391982, 5.859960798),
                new GrowthWeightData(ONE_MONTH * 4 + ONE_MONTH / 2, 7.041836432, 6.437587751),
                new GrowthWeightData(ONE_MONTH * 5 + ONE_MONTH / 2, 7.630425182, 6.967850457),
                new GrowthWeightData(ONE_MONTH * 6 + ONE_MONTH / 2, 8.162951035, 7.454854109),
                new GrowthWeightData(ONE_MONTH * 7 + ONE_MONTH / 2, 8.644832479, 7.902436186),
                new GrowthWeightData(ONE_MONTH * 8 + ONE_MONTH / 2, 9.081119817, 8.314178377),
                new GrowthWeightData(ONE_MONTH * 9 + ONE_MONTH / 2, 9.476500305, 8.693418423),
                new GrowthWeightData(ONE_MONTH * 10 + ONE_MONTH / 2, 9.835307701, 9.043261854),
                new GrowthWeightData(ONE_MONTH * 11 + ONE_MONTH / 2, 10.16153567, 9.366593571),
                new GrowthWeightData(ONE_MONTH * 12 + ONE_MONTH / 2, 10.45885399, 9.666089185),
                new GrowthWeightData(ONE_MONTH * 13 + ONE_MONTH / 2, 10.7306256, 9.944226063),
                new GrowthWeightData(ONE_MONTH * 14 + ONE_MONTH / 2, 10.97992482, 10.20329397),
                new GrowthWeightData(ONE_MONTH * 15 + ONE_MONTH / 2, 11.20955529, 10.4454058),
                new GrowthWeightData(ONE_MONTH * 16 + ONE_MONTH / 2, 11.4220677, 10.67250698),
                new GrowthWeightData(ONE_MONTH * 17 + ONE_MONTH / 2, 11.61977698, 10.88638558),
                new GrowthWeightData(ONE_MONTH * 18 + ONE_MONTH / 2, 11.80477902, 11.08868151),
                new GrowthWeightData(ONE_MONTH * 19 + ONE_MONTH / 2, 11.9789663, 11.28089537),
                new GrowthWeightData(ONE_MONTH * 20 + ONE_MONTH / 2, 12.14404334, 11.46439708),
                new GrowthWeightData(ONE_MONTH * 21 + ONE_MONTH / 2, 12.30154103, 11.64043402),
                new GrowthWeightData(ONE_MONTH * 22 + ONE_MONTH / 2, 12.45283028, 11.81013895),
                new GrowthWeightData(ONE_MONTH * 23 + ONE_MONTH / 2, 12.59913494, 11.97453748),
                new GrowthWeightData(ONE_MONTH * 24 + ONE_MONTH / 2, 12.74154396, 12.13455528),
                new GrowthWeightData(ONE_MONTH * 25 + ONE_MONTH / 2, 12.88102276, 12.2910249),
                new GrowthWeightData(ONE_MONTH * 26 + ONE_MONTH / 2, 13.01842382, 12.44469237),
                new GrowthWeightData(ONE_MONTH * 27 + ONE_MONTH / 2, 13.1544966, 12.59622335),
                new GrowthWeightData(ONE_MONTH * 28 + ONE_MONTH / 2, 13.28989667, 12.74620911),
                new GrowthWeightData(ONE_MONTH * 29 + ONE_MONTH / 2, 13.42519408, 12.89517218),
                new GrowthWeightData(ONE_MONTH * 30 + ONE_MONTH / 2, 13.56088113, 13.04357164),
                new GrowthWeightData(ONE_MONTH * 31 + ONE_MONTH / 2, 13.69737858, 13.19180827),
                new GrowthWeightData(ONE_MONTH * 32 + ONE_MONTH / 2, 13.83504622, 13.34022934),
                new GrowthWeightData(ONE_MONTH * 33 + ONE_MONTH / 2, 13.97418199, 13.48913357),
                new GrowthWeightData(ONE_MONTH * 34 + ONE_MONTH / 2, 14.1150324, 13.63877446),
                new GrowthWeightData(ONE_MONTH * 35 + ONE_MONTH / 2, 14.25779618, 13.78936547),
                new GrowthWeightData(ONE_MONTH * 36, 14.32994444, 13.86507382)
        );
    }

    /**
     * The point at 12 months gives 9.6 and 8.9, close to the CDC 12.5-month values of 10.45885399
     * and 9.666089185. Those ages differ by half a month, so the two tables cannot be compared row
     * by row.
     */
    private List<GrowthWeightData> whoWeight50Percent() {
        // The 36-month pair, 14.3 and 13.9, nearly matches the CDC 36-month pair of 14.32994444
        // and 13.86507382. The two standards' 50th-centile curves end within a few hundredths of a
        // kilogram of each other.
        return Arrays.asList(
                new GrowthWeightData(0, 3.3, 3.2),
                new GrowthWeightData(ONE_MONTH, 4.5, 4.2),
                new GrowthWeightData(ONE_MONTH * 2, 5.6, 5.1),
                new GrowthWeightData(ONE_MONTH * 3, 6.4, 5.8),
                new GrowthWeightData(ONE_MONTH * 4, 7.0, 6.4),
                new GrowthWeightData(ONE_MONTH * 5, 7.5, 6.9),
                new GrowthWeightData(ONE_MONTH * 6, 7.9, 7.3),
                new GrowthWeightData(ONE_MONTH * 7, 8.3, 7.6),
                new GrowthWeightData(ONE_MONTH * 8, 8.6, 7.9),
                new GrowthWeightData(ONE_MONTH * 9, 8.9, 8.2),
                new GrowthWeightData(ONE_MONTH * 10, 9.2, 8.5),
                new GrowthWeightData(ONE_MONTH * 11, 9.4, 8.7),
                new GrowthWeightData(ONE_MONTH * 12, 9.6, 8.9),
                new GrowthWeightData(ONE_MONTH * 13, 9.9, 9.2),
                new GrowthWeightData(ONE_MONTH * 14, 10.1, 9.4),
                new GrowthWeightData(ONE_MONTH * 15, 10.3, 9.6),
                new GrowthWeightData(ONE_MONTH * 16, 10.5, 9.8),
                new GrowthWeightData(ONE_MONTH * 17, 10.7, 10.0),
                new GrowthWeightData(ONE_MONTH * 18, 10.9, 10.2),
                new GrowthWeightData(ONE_MONTH * 19, 11.1, 10.4),
                new GrowthWeightData(ONE_MONTH * 20, 11.3, 10.6),
                new GrowthWeightData(ONE_MONTH * 21, 11.5, 10.9),
                new GrowthWeightData(ONE_MONTH * 22, 11.8, 11.1),
                new GrowthWeightData(ONE_MONTH * 23, 12.0, 11.3),
                new GrowthWeightData(ONE_MONTH * 24, 12.2, 11.5),
                new GrowthWeightData(ONE_MONTH * 25, 12.4, 11.7),
                new GrowthWeightData(ONE_MONTH * 26, 12.5, 11.9),
                new GrowthWeightData(ONE_MONTH * 27, 12.7, 12.1),
                new GrowthWeightData(ONE_MONTH * 28, 12.9, 12.3),
                new GrowthWeightData(ONE_MONTH * 29, 13.1, 12.5),
                new GrowthWeightData(ONE_MONTH * 30, 13.3, 12.7),
                new GrowthWeightData(ONE_MONTH * 31, 13.5, 12.9),
                new GrowthWeightData(ONE_MONTH * 32, 13.7, 13.1),
                new GrowthWeightData(ONE_MONTH * 33, 13.8, 13.3),
                new GrowthWeightData(ONE_MONTH * 34, 14.0, 13.5),
                new GrowthWeightData(ONE_MONTH * 35, 14.2, 13.7),
                new GrowthWeightData(ONE_MONTH * 36, 14.3, 13.9)
        );
    }

    /**
     * Under WHO the 75th-centile list ends at 15.6 and 15.1, and under CDC at 15.47772447 and
     * 15.07529314. Here the CDC end values are the lower ones, unlike the 5th centile, where CDC
     * ends higher.
     */
    public List<GrowthWeightData> getWeight75Percent() {
        // A null standard throws here, as in every getter. Any non-null value other than WHO
        // yields the 38-point CDC table.
        switch (registry.getGrowthChartStandardType()) {
            case WHO: return whoWeight75Percent();
            default: return cdcWeight75Percent();
        }
    }

    /**
     * At half a month this table holds 4.387422564 and 4.145593665. That is 0.508346006 and
     * 0.428074284 above the birth row, the largest rises in the list.
     */
    private List<GrowthWeightData> cdcWeight75Percent() {
        // Ages are written as n * ONE_MONTH + ONE_MONTH / 2, so the row after 3.5 months is 4.5
        // months. With whole-month ONE_MONTH / 2 offsets, consecutive rows after the first
        // mid-month point are exactly ONE_MONTH apart.
        return Arrays.asList(
                new GrowthWeightData(0, 3.879076558, 3.717519381),
                new GrowthWeightData(ONE_MONTH / 2, 4.387422564, 4.145593665),
                new GrowthWeightData(ONE_MONTH + ONE_MONTH / 2, 5.327327566, 4.946765501),
                new GrowthWeightData(ONE_MONTH * 2 + ONE_MONTH / 2, 6.175598158, 5.680083194),
                new GrowthWeightData(ONE_MONTH * 3 + ONE_MONTH / 2, 6.942217103, 6.351511983),
                new GrowthWeightData(ONE_MONTH * 4 + ONE_MONTH / 2, 7.635322999, 6.966523788),
                new GrowthWeightData(ONE_MONTH * 5 + ONE_MONTH / 2, 8.262032991, 7.530180446),
                new GrowthWeightData(ONE_MONTH * 6 + ONE_MONTH / 2, 8.828786153, 8.047178242),
                new GrowthWeightData(ONE_MONTH * 7 + ONE_MONTH / 2, 9.341490375, 8.521877257),
                new GrowthWeightData(ONE_MONTH * 8 + ONE_MONTH / 2, 9.805593363, 8.958324058),
                new GrowthWeightData(ONE_MONTH * 9 + ONE_MONTH / 2, 10.22612394, 9.360270976),
                new GrowthWeightData(ONE_MONTH * 10 + ONE_MONTH / 2, 10.60772151, 9.731193396),
                new GrowthWeightData(ONE_MONTH * 11 + ONE_MONTH / 2, 10.9546603, 10.07430571),
                new GrowthWeightData(ONE_MONTH * 12 + ONE_MONTH / 2, 11.27087148, 10.39257636),
                new GrowthWeightData(ONE_MONTH * 13 + ONE_MONTH / 2, 11.55996332, 10.68874201),
                new GrowthWeightData(ONE_MONTH * 14 + ONE_MONTH / 2, 11.82524099, 10.96532104),
                new GrowthWeightData(ONE_MONTH * 15 + ONE_MONTH / 2, 12.06972514, 11.2246268),
                new GrowthWeightData(ONE_MONTH * 16 + ONE_MONTH / 2, 12.2961699, 11.46877937),
                new GrowthWeightData(ONE_MONTH * 17 + ONE_MONTH / 2, 12.50708008, 11.69971782),
                new GrowthWeightData(ONE_MONTH * 18 + ONE_MONTH / 2, 12.70472777, 11.91921144),
                new GrowthWeightData(ONE_MONTH * 19 + ONE_MONTH / 2, 12.89116805, 12.12887038),
                new GrowthWeightData(ONE_MONTH * 20 + ONE_MONTH / 2, 13.06825426, 12.3301562),
                new GrowthWeightData(ONE_MONTH * 21 + ONE_MONTH / 2, 13.23765257, 12.52439148),
                new GrowthWeightData(ONE_MONTH * 22 + ONE_MONTH / 2, 13.40085582, 12.71276941),
                new GrowthWeightData(ONE_MONTH * 23 + ONE_MONTH / 2, 13.55919666, 12.89636271),
                new GrowthWeightData(ONE_MONTH * 24 + ONE_MONTH / 2, 13.71386028, 13.07613212),
                new GrowthWeightData(ONE_MONTH * 25 + ONE_MONTH / 2, 13.86589625, 13.25293458),
                new GrowthWeightData(ONE_MONTH * 26 + ONE_MONTH / 2, 14.0162298, 13.42753101),
                new GrowthWeightData(ONE_MONTH * 27 + ONE_MONTH / 2, 14.16567249, 13.60059358),
                new GrowthWeightData(ONE_MONTH * 28 + ONE_MONTH / 2, 14.31493213, 13.77271273),
                new GrowthWeightData(ONE_MONTH * 29 + ONE_MONTH / 2, 14.46462205, 13.94440383),
                new GrowthWeightData(ONE_MONTH * 30 + ONE_MONTH / 2, 14.61526972, 14.11611337),
                new GrowthWeightData(ONE_MONTH * 31 + ONE_MONTH / 2, 14.76732387, 14.28822496),
                new GrowthWeightData(ONE_MONTH * 32 + ONE_MONTH / 2, 14.9211657, 14.46106491),
                new GrowthWeightData(ONE_MONTH * 33 + ONE_MONTH / 2, 15.07710915, 14.634908),
                new GrowthWeightData(ONE_MONTH * 34 + ONE_MONTH / 2, 15.23541179, 14.80998134),
                new GrowthWeightData(ONE_MONTH * 35 + ONE_MONTH / 2, 15.3962791, 14.98647033),
                new GrowthWeightData(ONE_MONTH * 36, 15.47772447, 15.07529314)
        );
    }

    /**
     * Whole-month points from 0 to 36, matching the other WHO lists in count and ages. All five
     * WHO lists therefore line up index by index on age.
     */
    private List<GrowthWeightData> whoWeight75Percent() {
        // The first column at birth reads 3.7 here. Across the five WHO getters the birth values
        // run 2.6, 3.0, 3.3, 3.7 and 4.2, from the 5th to the 95th centile.
        return Arrays.asList(
                new GrowthWeightData(0, 3.7, 3.6),
                new GrowthWeightData(ONE_MONTH, 4.9, 4.6),
                new GrowthWeightData(ONE_MONTH * 2, 6.0, 5.6),
                new GrowthWeightData(ONE_MONTH * 3, 6.9, 6.4),
                new GrowthWeightData(ONE_MONTH * 4, 7.6, 7.0),
                new GrowthWeightData(ONE_MONTH * 5, 8.1, 7.5),
                new GrowthWeightData(ONE_MONTH * 6, 8.5, 7.9),
                new GrowthWeightData(ONE_MONTH * 7, 8.9, 8.3),
                new GrowthWeightData(ONE_MONTH * 8, 9.3, 8.6),
                new GrowthWeightData(ONE_MONTH * 9, 9.6, 8.9),
                new GrowthWeightData(ONE_MONTH * 10, 9.9, 9.2),
                new GrowthWeightData(ONE_MONTH * 11, 10.1, 9.5),
                new GrowthWeightData(ONE_MONTH * 12, 10.4, 9.7),
                new GrowthWeightData(ONE_MONTH * 13, 10.6, 10.0),
                new GrowthWeightData(ONE_MONTH * 14, 10.9, 10.2),
                new GrowthWeightData(ONE_MONTH * 15, 11.1, 10.4),
                new GrowthWeightData(ONE_MONTH * 16, 11.3, 10.7),
                new GrowthWeightData(ONE_MONTH * 17, 11.6, 10.9),
                new GrowthWeightData(ONE_MONTH * 18, 11.8, 11.1),
                new GrowthWeightData(ONE_MONTH * 19, 12.0, 11.4),
                new GrowthWeightData(ONE_MONTH * 20, 12.2, 11.6),
                new GrowthWeightData(ONE_MONTH * 21, 12.5, 11.8),
                new GrowthWeightData(ONE_MONTH * 22, 12.7, 12.0),
                new GrowthWeightData(ONE_MONTH * 23, 12.9, 12.3),
                new GrowthWeightData(ONE_MONTH * 24, 13.1, 12.5),
                new GrowthWeightData(ONE_MONTH * 25, 13.3, 12.7),
                new GrowthWeightData(ONE_MONTH * 26, 13.6, 12.9),
                new GrowthWeightData(ONE_MONTH * 27, 13.8, 13.2),
                new GrowthWeightData(ONE_MONTH * 28, 14.0, 13.4),
                new GrowthWeightData(ONE_MONTH * 29, 14.2, 13.6),
                new GrowthWeightData(ONE_MONTH * 30, 14.4, 13.8),
                new GrowthWeightData(ONE_MONTH * 31, 14.6, 14.1),
                new GrowthWeightData(ONE_MONTH * 32, 14.8, 14.3),
                new GrowthWeightData(ONE_MONTH * 33, 15.0, 14.5),
                new GrowthWeightData(ONE_MONTH * 34, 15.2, 14.7),
                new GrowthWeightData(ONE_MONTH * 35, 15.4, 14.9),
                new GrowthWeightData(ONE_MONTH * 36, 15.6, 15.1)
        );
    }

    /**
     * The name spells the number out, like the 5th-centile getter, while the middle three getters
     * use digits. It dispatches the same way as the others.
     */
    public List<GrowthWeightData> getWeightNinetyFivePercent() {
        // Fetched per call, like the other getters. A chart built from all five getters during a
        // standard switch could mix WHO and CDC lists if the setting changes partway through.
        switch (registry.getGrowthChartStandardType()) {
            case WHO: return whoWeight95Percent();
            default: return cdcWeight95Percent();
        }
    }

    /**
     * The last row, at ONE_MONTH * 36, holds 17.4081649 and 17.24468785. The preceding 35.5-month
     * row holds 17.30646131 and 17.12762294, so the final half-month adds about 0.1 to each
     * column.
     */
    private List<GrowthWeightData> cdcWeight95Percent() {
        // The birth row, 4.340292737 and 4.152636589, exceeds the matching 75th-centile CDC birth
        // row of 3.879076558 and 3.717519381 by about 0.46 and 0.44.
        return Arrays.asList(
                new GrowthWeightData(0, 4.340292737, 4.152636589),
                new GrowthWeightData(ONE_MONTH / 2, 4.910130105, 4.628836376),
                new GrowthWeightData(ONE_MONTH + ONE_MONTH / 2, 5.967101611, 5.519169244),
                new GrowthWeightData(ONE_MONTH * 2 + ONE_MONTH / 2, 6.921119162, 6.33283705),
                new GrowthWeightData(ONE_MONTH * 3 + ONE_MONTH / 2, 7.781401137, 7.076722521),
                new GrowthWeightData(ONE_MONTH * 4 + ONE_MONTH / 2, 8.556813346, 7.757233944),
                new GrowthWeightData(ONE_MONTH * 5 + ONE_MONTH / 2, 9.255614546, 8.380329748),
                new GrowthWeightData(ONE_MONTH * 6 + ONE_MONTH / 2, 9.885435726, 8.951543676),
                new GrowthWeightData(ONE_MONTH * 7 + ONE_MONTH / 2, 10.45331431, 9.47600872),
                new GrowthWeightData(ONE_MONTH * 8 + ONE_MONTH / 2, 10.96573632, 9.958479726),
                new GrowthWeightData(ONE_MONTH * 9 + ONE_MONTH / 2, 11.42867623, 10.40335473),
                new GrowthWeightData(ONE_MONTH * 10 + ONE_MONTH / 2, 11.8476328, 10.81469527),
                new GrowthWeightData(ONE_MONTH * 11 + ONE_MONTH / 2, 12.22766119, 11.19624564),
                new GrowthWeightData(ONE_MONTH * 12 + ONE_MONTH / 2, 12.57340193, 11.55145139),
                new GrowthWeightData(ONE_MONTH * 13 + ONE_MONTH / 2, 12.88910808, 11.88347696),
                new GrowthWeightData(ONE_MONTH * 14 + ONE_MONTH / 2, 13.17867019, 12.19522252),
                new GrowthWeightData(ONE_MONTH * 15 + ONE_MONTH / 2, 13.44563962, 12.48934),
                new GrowthWeightData(ONE_MONTH * 16 + ONE_MONTH / 2, 13.69325078, 12.76824867),
                new GrowthWeightData(ONE_MONTH * 17 + ONE_MONTH / 2, 13.92444192, 13.03414976),
                new GrowthWeightData(ONE_MONTH * 18 + ONE_MONTH / 2, 14.14187478, 13.2890406),
                new GrowthWeightData(ONE_MONTH * 19 + ONE_MONTH / 2, 14.34795358, 13.53472794),
                new GrowthWeightData(ONE_MONTH * 20 + ONE_MONTH / 2, 14.54484232, 13.77284102),
                new GrowthWeightData(ONE_MONTH * 21 + ONE_MONTH / 2, 14.73448192, 14.00484349),
                new GrowthWeightData(ONE_MONTH * 22 + ONE_MONTH / 2, 14.91860602, 14.23204544),
                new GrowthWeightData(ONE_MONTH * 23 + ONE_MONTH / 2, 15.09875604, 14.45561432),
                new GrowthWeightData(ONE_MONTH * 24 + ONE_MONTH / 2, 15.27629559, 14.67658548),
                new GrowthWeightData(ONE_MONTH * 25 + ONE_MONTH / 2, 15.45242404, 14.89587239),
                new GrowthWeightData(ONE_MONTH * 26 + ONE_MONTH / 2, 15.62818935, 15.11427616),
                new GrowthWeightData(ONE_MONTH * 27 + ONE_MONTH / 2, 15.80450041, 15.33249456),
                new GrowthWeightData(ONE_MONTH * 28 + ONE_MONTH / 2, 15.98213865, 15.55113063),
                new GrowthWeightData(ONE_MONTH * 29 + ONE_MONTH / 2, 16.16176894, 15.77070098),
                new GrowthWeightData(ONE_MONTH * 30 + ONE_MONTH / 2, 16.34395024, 15.99164333),
                new GrowthWeightData(ONE_MONTH * 31 + ONE_MONTH / 2, 16.52914561, 16.21432393),
                new GrowthWeightData(ONE_MONTH * 32 + ONE_MONTH / 2, 16.71773016, 16.43904427),
                new GrowthWeightData(ONE_MONTH * 33 + ONE_MONTH / 2, 16.91000238, 16.66604771),
                new GrowthWeightData(ONE_MONTH * 34 + ONE_MONTH / 2, 17.10619065, 16.89552563),
                new GrowthWeightData(ONE_MONTH * 35 + ONE_MONTH / 2, 17.30646131, 17.12762294),
                new GrowthWeightData(ONE_MONTH * 36, 17.4081649, 17.24468785)
        );
    }

    /**
     * The top WHO curve ends at 17.5 and 17.3 at 36 months, against 17.4081649 and 17.24468785 in
     * the CDC 95th-centile table at the same age.
     */
    private List<GrowthWeightData> whoWeight95Percent() {
        // The one-decimal values rise by 0.2 to 0.3 per month in the later rows, for example 17.1,
        // 17.3, 17.5 in the first column over months 34 to 36. Any smoothing between months is
        // left to whatever consumes the list.
        return Arrays.asList(
                new GrowthWeightData(0, 4.2, 4.0),
                new GrowthWeightData(ONE_MONTH, 5.5, 5.2),
                new GrowthWeightData(ONE_MONTH * 2, 6.8, 6.3),
                new GrowthWeightData(ONE_MONTH * 3, 7.7, 7.2),
                new GrowthWeightData(ONE_MONTH * 4, 8.4, 7.9),
                new GrowthWeightData(ONE_MONTH * 5, 9.0, 8.4),
                new GrowthWeightData(ONE_MONTH * 6, 9.5, 8.9),
                new GrowthWeightData(ONE_MONTH * 7, 9.9, 9.4),
                new GrowthWeightData(ONE_MONTH * 8, 10.3, 9.7),
                new GrowthWeightData(ONE_MONTH * 9, 10.6, 10.1),
                new GrowthWeightData(ONE_MONTH * 10, 10.9, 10.4),
                new GrowthWeightData(ONE_MONTH * 11, 11.2, 10.7),
                new GrowthWeightData(ONE_MONTH * 12, 11.5, 11.0),
                new GrowthWeightData(ONE_MONTH * 13, 11.8, 11.3),
                new GrowthWeightData(ONE_MONTH * 14, 12.1, 11.5),
                new GrowthWeightData(ONE_MONTH * 15, 12.3, 11.8),
                new GrowthWeightData(ONE_MONTH * 16, 12.6, 12.1),
                new GrowthWeightData(ONE_MONTH * 17, 12.9, 12.3),
                new GrowthWeightData(ONE_MONTH * 18, 13.1, 12.6),
                new GrowthWeightData(ONE_MONTH * 19, 13.4, 12.9),
                new GrowthWeightData(ONE_MONTH * 20, 13.6, 13.1),
                new GrowthWeightData(ONE_MONTH * 21, 13.9, 13.4),
                new GrowthWeightData(ONE_MONTH * 22, 14.2, 13.6),
                new GrowthWeightData(ONE_MONTH * 23, 14.4, 13.9),
                new GrowthWeightData(ONE_MONTH * 24, 14.7, 14.2),
                new GrowthWeightData(ONE_MONTH * 25, 14.9, 14.4),
                new GrowthWeightData(ONE_MONTH * 26, 15.2, 14.7),
                new GrowthWeightData(ONE_MONTH * 27, 15.4, 15.0),
                new GrowthWeightData(ONE_MONTH * 28, 15.7, 15.2),
                new GrowthWeightData(ONE_MONTH * 29, 15.9, 15.5),
                new GrowthWeightData(ONE_MONTH * 30, 16.2, 15.7),
                new GrowthWeightData(ONE_MONTH * 31, 16.4, 16.0),
                new GrowthWeightData(ONE_MONTH * 32, 16.6, 16.2),
                new GrowthWeightData(ONE_MONTH * 33, 16.9, 16.5),
                new GrowthWeightData(ONE_MONTH * 34, 17.1, 16.8),
                new GrowthWeightData(ONE_MONTH * 35, 17.3, 17.0),
                new GrowthWeightData(ONE_MONTH * 36, 17.5, 17.3)
        );
    }
}
