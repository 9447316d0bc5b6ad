/*
 * Supplies fixed reference curves for a growth chart as lists of GrowthHeightData rows, each row
 * an integer age offset followed by two decimal values. Each of the five public getters asks the
 * ApplicationPropertiesRegistry for the chart standard type on every call. It returns the WHO
 * table when that type is WHO, and the French table for any other value. The registry is created
 * once in the constructor from the given Context and is the only state the getters share. Every
 * table is rebuilt from literals on each call, so each caller receives its own list and its own
 * row objects.
 */
package au.com.melridex.android.babyfeeding.growth;

import android.content.Context;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps no table in a field. The ten private builders, one WHO and one French for each curve,
 * create their rows only when asked. The class therefore holds nothing between calls, at the cost
 * of building 37 or 38 objects per call.
 */
public class GrowthHeightDataFactory {
    /**
     * Step of the age axis in every table. WHO rows sit at whole multiples (0, 30, 60 … 1080).
     * French rows after the first sit at half-steps, k * ONE_MONTH + ONE_MONTH / 2. Being public
     * and a compile-time constant, it is inlined into any class that reads it, so changing it
     * means rebuilding those classes as well. Integer division matters: with 30 the half-step is
     * exactly 15, but an odd value such as 31 would also give 15, dropping the remainder.
     */
    public static final int ONE_MONTH = 30;
    private final Context context;

    /**
     * Source of the chart standard choice. It is assigned only in the constructor and read by
     * every public getter on each call rather than copied into a field, so the getters follow
     * whatever the registry reports at that moment.
     */
    private ApplicationPropertiesRegistry registry;

    /**
     * Creates the registry here, once per factory, so every getter of this instance consults the
     * same registry object; the Context is also kept in the context field.
     */
    public GrowthHeightDataFactory(Context context) {
        this.context = context;
        this.registry = new ApplicationPropertiesRegistryImpl(context);
    }

    /**
     * Picks the length table for the configured standard. Traced: when the registry reports WHO,
     * the result has 37 rows from (0, 46.8, 46.1) to (1080, 90.0, 88.8). For any other type it has
     * 38 rows from age 0 to (1080, 89.9, 88.6).
     */
    public List<GrowthHeightData> getLength5Percent() {
        // Reading the type here rather than in the constructor lets a changed setting apply on the
        // next call without a new factory. The switch is over an enum, so a null type would throw
        // NullPointerException before either branch runs.
        switch (registry.getGrowthChartStandardType()) {
            // In a switch on an enum the case label names the constant without its type, so WHO
            // here is the registry's chart standard constant.
            case WHO : return whoLength5Percent();
            // default covers every type that is not WHO, so any other constant of the enum gets
            // the French table instead of an error or an empty list.
            default : return frenchLength5Percent();
        }
    }

    /**
     * Builds 38 rows: age 0, then the half-steps 15, 45, 75 up to 1065, then a closing row at
     * ONE_MONTH * 36 = 1080, only 15 after the row before it. Traced: ONE_MONTH * 3 + ONE_MONTH /
     * 2 is 90 + 15 = 105. Only the closing row uses one-decimal values; the rest carry many
     * decimal places.
     */
    private List<GrowthHeightData> frenchLength5Percent() {
        // Arrays.asList returns a fixed-size list over a new array. set works, but add or remove
        // throws UnsupportedOperationException. Because the array is built anew on every call, a
        // caller's set never reaches the next caller.
        return Arrays.asList(
                new GrowthHeightData(0, 45.5684090997953, 45.5756074032262),
                new GrowthHeightData(ONE_MONTH / 2, 48.5580920591964, 47.9632397723035),
                new GrowthHeightData(ONE_MONTH + ONE_MONTH / 2, 52.7261065869033, 51.4799569019402),
                new GrowthHeightData(ONE_MONTH * 2 + ONE_MONTH / 2, 55.7734505006415, 54.1790736390626),
                new GrowthHeightData(ONE_MONTH * 3 + ONE_MONTH / 2, 58.2374433948044, 56.4333494737886),
                new GrowthHeightData(ONE_MONTH * 4 + ONE_MONTH / 2, 60.3364690517742, 58.4003243697912),
                new GrowthHeightData(ONE_MONTH * 5 + ONE_MONTH / 2, 62.1826080663385, 60.1632307548084),
                new GrowthHeightData(ONE_MONTH * 6 + ONE_MONTH / 2, 63.8416613064386, 61.7720801452771),
                new GrowthHeightData(ONE_MONTH * 7 + ONE_MONTH / 2, 65.3558384891164, 63.2595795382136),
                new GrowthHeightData(ONE_MONTH * 8 + ONE_MONTH / 2, 66.7539798471866, 64.648448283892),
                new GrowthHeightData(ONE_MONTH * 9 + ONE_MONTH / 2, 68.0567455477914, 65.9551975697399),
                new GrowthHeightData(ONE_MONTH * 10 + ONE_MONTH / 2, 69.2794921906571, 67.1922564646481),
                new GrowthHeightData(ONE_MONTH * 11 + ONE_MONTH / 2, 70.4339743086492, 68.3692485504204),
                new GrowthHeightData(ONE_MONTH * 12 + ONE_MONTH / 2, 71.5294120412332, 69.4937991670582),
                new GrowthHeightData(ONE_MONTH * 13 + ONE_MONTH / 2, 72.573183808992, 70.5720679121745),
                new GrowthHeightData(ONE_MONTH * 14 + ONE_MONTH / 2, 73.5712963119119, 71.6091122237936),
                new GrowthHeightData(ONE_MONTH * 15 + ONE_MONTH / 2, 74.5287118963997, 72.6091432273851),
                new GrowthHeightData(ONE_MONTH * 16 + ONE_MONTH / 2, 75.4495825856131, 73.5757102067571),
                new GrowthHeightData(ONE_MONTH * 17 + ONE_MONTH / 2, 76.3374213958132, 74.5118366642775),
                new GrowthHeightData(ONE_MONTH * 18 + ONE_MONTH / 2, 77.1952300188364, 75.4201225170942),
                new GrowthHeightData(ONE_MONTH * 19 + ONE_MONTH / 2, 78.0255958397382, 76.3028222430392),
                new GrowthHeightData(ONE_MONTH * 20 + ONE_MONTH / 2, 78.8307666113033, 77.161905465163),
                new GrowthHeightData(ONE_MONTH * 21 + ONE_MONTH / 2, 79.612708816061, 77.9991045975868),
                new GrowthHeightData(ONE_MONTH * 22 + ONE_MONTH / 2, 80.3731528544819, 78.8159527193617),
                new GrowthHeightData(ONE_MONTH * 23 + ONE_MONTH / 2, 81.1136348241789, 79.6138145644373),
                new GrowthHeightData(ONE_MONTH * 24 + ONE_MONTH / 2, 81.835518175749, 80.3939091825267),
                new GrowthHeightData(ONE_MONTH * 25 + ONE_MONTH / 2, 82.581353443818, 81.1880425327028),
                new GrowthHeightData(ONE_MONTH * 26 + ONE_MONTH / 2, 83.3110528286649, 81.9722292694881),
                new GrowthHeightData(ONE_MONTH * 27 + ONE_MONTH / 2, 84.0260900564991, 82.7408446834455),
                new GrowthHeightData(ONE_MONTH * 28 + ONE_MONTH / 2, 84.7276916167264, 83.489507360581),
                new GrowthHeightData(ONE_MONTH * 29 + ONE_MONTH / 2, 85.4168802715866, 84.214958896625),
                new GrowthHeightData(ONE_MONTH * 30 + ONE_MONTH / 2, 86.0945174468317, 84.9149438923273),
                new GrowthHeightData(ONE_MONTH * 31 + ONE_MONTH / 2, 86.7613389249827, 85.5880888605943),
                new GrowthHeightData(ONE_MONTH * 32 + ONE_MONTH / 2, 87.4179858742152, 86.2337857228041),
                new GrowthHeightData(ONE_MONTH * 33 + ONE_MONTH / 2, 88.0650320338, 86.8520842736115),
                new GrowthHeightData(ONE_MONTH * 34 + ONE_MONTH / 2, 88.7030074483648, 87.4435872314188),
                new GrowthHeightData(ONE_MONTH * 35 + ONE_MONTH / 2, 89.3324183664647, 88.0093655358739),
                new GrowthHeightData(ONE_MONTH * 36, 89.9, 88.6)
        );
    }

    /**
     * Builds 37 rows at whole steps 0, 30, 60 up to ONE_MONTH*36 = 1080, each value with one
     * decimal. Its ages do not match the French table's: where the French table has a row at 15,
     * this one has rows only at 0 and 30. Rows after the first therefore do not pair up by index
     * between the two standards.
     */
    private List<GrowthHeightData> whoLength5Percent() {
        // Rows are strictly ascending by age with no repeated age. The list keeps this literal
        // order and nothing here sorts it, so a new row must be inserted in its place.
        return Arrays.asList(
                new GrowthHeightData(0, 46.8, 46.1),
                new GrowthHeightData(ONE_MONTH, 51.5, 50.5),
                new GrowthHeightData(ONE_MONTH*2, 55.1, 53.7),
                new GrowthHeightData(ONE_MONTH*3, 58.1, 56.3),
                new GrowthHeightData(ONE_MONTH*4, 60.5, 58.5),
                new GrowthHeightData(ONE_MONTH*5, 62.4, 60.4),
                new GrowthHeightData(ONE_MONTH*6, 64.1, 62.0),
                new GrowthHeightData(ONE_MONTH*7, 65.6, 63.5),
                new GrowthHeightData(ONE_MONTH*8, 67.0, 64.9),
                new GrowthHeightData(ONE_MONTH*9, 68.3, 66.2),
                new GrowthHeightData(ONE_MONTH*10, 69.5, 67.4),
                new GrowthHeightData(ONE_MONTH*11, 70.7, 68.6),
                new GrowthHeightData(ONE_MONTH*12, 71.8, 69.8),
                new GrowthHeightData(ONE_MONTH*13, 72.9, 70.9),
                new GrowthHeightData(ONE_MONTH*14, 74.0, 72.0),
                new GrowthHeightData(ONE_MONTH*15, 75.0, 73.0),
                new GrowthHeightData(ONE_MONTH*16, 76.0, 74.0),
                new GrowthHeightData(ONE_MONTH*17, 76.9, 75.0),
                new GrowthHeightData(ONE_MONTH*18, 77.8, 75.9),
                new GrowthHeightData(ONE_MONTH*19, 78.7, 76.9),
                new GrowthHeightData(ONE_MONTH*20, 79.6, 77.7),
                new GrowthHeightData(ONE_MONTH*21, 80.4, 78.6),
                new GrowthHeightData(ONE_MONTH*22, 81.2, 79.5),
                new GrowthHeightData(ONE_MONTH*23, 82.0, 80.3),
                new GrowthHeightData(ONE_MONTH*24, 82.1, 80.4),
                new GrowthHeightData(ONE_MONTH*25, 82.8, 81.2),
                new GrowthHeightData(ONE_MONTH*26, 83.6, 82.0),
                new GrowthHeightData(ONE_MONTH*27, 84.3, 82.7),
                new GrowthHeightData(ONE_MONTH*28, 85.0, 83.5),
                new GrowthHeightData(ONE_MONTH*29, 85.7, 84.2),
                new GrowthHeightData(ONE_MONTH*30, 86.3, 84.9),
                new GrowthHeightData(ONE_MONTH*31, 87.0, 85.6),
                new GrowthHeightData(ONE_MONTH*32, 87.6, 86.2),
                new GrowthHeightData(ONE_MONTH*33, 88.2, 86.9),
                new GrowthHeightData(ONE_MONTH*34, 88.8, 87.5),
                new GrowthHeightData(ONE_MONTH*35, 89.4, 88.2),
                new GrowthHeightData(ONE_MONTH*36, 90.0, 88.8)
        );
    }

    /**
     * Same dispatch as getLength5Percent over a different pair of tables. Traced: with WHO the
     * first row is (0, 53.0, 52.2) and the last (1080, 102.2, 101.3); otherwise the French rows
     * end at (1080, 102.8, 101.7).
     */
    public List<GrowthHeightData> getWeight95Percent() {
        // The type is fetched again here, independent of any earlier getter. Two getters called
        // back to back can therefore return tables of different standards if the setting changes
        // between the calls.
        switch (registry.getGrowthChartStandardType()) {
            case WHO: return whoWeight95Percent();
            default: return frenchWeight95Percent();
        }
    }

    /**
     * Same 38-row half-step layout as frenchLength5Percent. Traced: ONE_MONTH * 35 + ONE_MONTH / 2
     * is 1050 + 15 = 1065, and the closing ONE_MONTH * 36 row follows at 1080. At age 0 its first
     * value, 54.307…, is the highest of the five French tables at that age.
     */
    private List<GrowthHeightData> frenchWeight95Percent() {
        // A fresh list and fresh GrowthHeightData objects are built on each call, so nothing a
        // caller does to one result reaches another caller or a later call of this method.
        return Arrays.asList(
                new GrowthHeightData(0, 54.3072119715771, 53.7729087781385),
                new GrowthHeightData(ONE_MONTH / 2, 56.9990773731045, 55.9609422583569),
                new GrowthHeightData(ONE_MONTH + ONE_MONTH / 2, 60.9646537916633, 59.3891073401308),
                new GrowthHeightData(ONE_MONTH * 2 + ONE_MONTH / 2, 64.0078854888541, 62.1516557869816),
                new GrowthHeightData(ONE_MONTH * 3 + ONE_MONTH / 2, 66.5488903032389, 64.528753258693),
                new GrowthHeightData(ONE_MONTH * 4 + ONE_MONTH / 2, 68.7653775717319, 66.6465255567482),
                new GrowthHeightData(ONE_MONTH * 5 + ONE_MONTH / 2, 70.7512829895234, 68.5745160669867),
                new GrowthHeightData(ONE_MONTH * 6 + ONE_MONTH / 2, 72.5630679790426, 70.3558690749937),
                new GrowthHeightData(ONE_MONTH * 7 + ONE_MONTH / 2, 74.2376674565529, 72.0195245465041),
                new GrowthHeightData(ONE_MONTH * 8 + ONE_MONTH / 2, 75.8007440832438, 73.5860080640044),
                new GrowthHeightData(ONE_MONTH * 9 + ONE_MONTH / 2, 77.2709525026483, 75.0705008752526),
                new GrowthHeightData(ONE_MONTH * 10 + ONE_MONTH / 2, 78.6623393606722, 76.4846049480161),
                new GrowthHeightData(ONE_MONTH * 11 + ONE_MONTH / 2, 79.9857821808662, 77.8374228517723),
                new GrowthHeightData(ONE_MONTH * 12 + ONE_MONTH / 2, 81.2499031578935, 79.1362519137182),
                new GrowthHeightData(ONE_MONTH * 13 + ONE_MONTH / 2, 82.4616686472545, 80.3870485957959),
                new GrowthHeightData(ONE_MONTH * 14 + ONE_MONTH / 2, 83.6268000285099, 81.5947498562919),
                new GrowthHeightData(ONE_MONTH * 15 + ONE_MONTH / 2, 84.7500624094899, 82.7635017421482),
                new GrowthHeightData(ONE_MONTH * 16 + ONE_MONTH / 2, 85.8354730177395, 83.8968261114336),
                new GrowthHeightData(ONE_MONTH * 17 + ONE_MONTH / 2, 86.8864547305889, 84.9977446900603),
                new GrowthHeightData(ONE_MONTH * 18 + ONE_MONTH / 2, 87.9059515746162, 86.0688731589567),
                new GrowthHeightData(ONE_MONTH * 19 + ONE_MONTH / 2, 88.8965168737897, 87.1124936280132),
                new GrowthHeightData(ONE_MONTH * 20 + ONE_MONTH / 2, 89.8603817616653, 88.1306112849774),
                new GrowthHeightData(ONE_MONTH * 21 + ONE_MONTH / 2, 90.7995090121291, 89.1249992524607),
                new GrowthHeightData(ONE_MONTH * 22 + ONE_MONTH / 2, 91.7156346758992, 90.0972345401269),
                new GrowthHeightData(ONE_MONTH * 23 + ONE_MONTH / 2, 92.6103075004739, 91.0487275197954),
                new GrowthHeightData(ONE_MONTH * 24 + ONE_MONTH / 2, 93.4849087336022, 91.980743693395),
                new GrowthHeightData(ONE_MONTH * 25 + ONE_MONTH / 2, 94.3877452248001, 92.9757373133401),
                new GrowthHeightData(ONE_MONTH * 26 + ONE_MONTH / 2, 95.2630007597693, 93.9369267310196),
                new GrowthHeightData(ONE_MONTH * 27 + ONE_MONTH / 2, 96.1121011988834, 94.8633893451586),
                new GrowthHeightData(ONE_MONTH * 28 + ONE_MONTH / 2, 96.9363947623564, 95.754640882198),
                new GrowthHeightData(ONE_MONTH * 29 + ONE_MONTH / 2, 97.7371728943947, 96.6106146313602),
                new GrowthHeightData(ONE_MONTH * 30 + ONE_MONTH / 2, 98.5156910420506, 97.4316380574577),
                new GrowthHeightData(ONE_MONTH * 31 + ONE_MONTH / 2, 99.2731837770055, 98.2184020761176),
                new GrowthHeightData(ONE_MONTH * 32 + ONE_MONTH / 2, 100.010876547669, 98.9719277741041),
                new GrowthHeightData(ONE_MONTH * 33 + ONE_MONTH / 2, 100.729994719356, 99.693533549472),
                new GrowthHeightData(ONE_MONTH * 34 + ONE_MONTH / 2, 101.431770491437, 100.384796022932),
                new GrowthHeightData(ONE_MONTH * 35 + ONE_MONTH / 2, 102.117447218662, 101.047522729371),
                new GrowthHeightData(ONE_MONTH * 36, 102.8, 101.7)
        );
    }

    /**
     * 37 whole-step rows laid out like whoLength5Percent. Traced: ONE_MONTH*24 is 720, and that
     * row holds (92.1, 91.0). At age 0 this table's 53.0 sits above the 51.2 of
     * whoWeight75Percent.
     */
    private List<GrowthHeightData> whoWeight95Percent() {
        return Arrays.asList(
            new GrowthHeightData(0, 53.0, 52.2),
            new GrowthHeightData(ONE_MONTH, 57.9, 56.9),
            new GrowthHeightData(ONE_MONTH*2, 61.7, 60.4),
            new GrowthHeightData(ONE_MONTH*3, 64.8, 63.3),
            new GrowthHeightData(ONE_MONTH*4, 67.3, 65.7),
            new GrowthHeightData(ONE_MONTH*5, 69.4, 67.7),
            new GrowthHeightData(ONE_MONTH*6, 71.1, 69.5),
            new GrowthHeightData(ONE_MONTH*7, 72.7, 71.1),
            new GrowthHeightData(ONE_MONTH*8, 74.2, 72.6),
            new GrowthHeightData(ONE_MONTH*9, 75.7, 74.1),
            new GrowthHeightData(ONE_MONTH*10, 77.0, 75.5),
            new GrowthHeightData(ONE_MONTH*11, 78.4, 76.9),
            new GrowthHeightData(ONE_MONTH*12, 79.7, 78.3),
            new GrowthHeightData(ONE_MONTH*13, 80.9, 79.5),
            new GrowthHeightData(ONE_MONTH*14, 82.1, 80.8),
            new GrowthHeightData(ONE_MONTH*15, 83.3, 82.0),
            new GrowthHeightData(ONE_MONTH*16, 84.5, 83.2),
            new GrowthHeightData(ONE_MONTH*17, 85.6, 84.4),
            new GrowthHeightData(ONE_MONTH*18, 86.7, 85.5),
            new GrowthHeightData(ONE_MONTH*19, 87.8, 86.6),
            new GrowthHeightData(ONE_MONTH*20, 88.8, 87.7),
            new GrowthHeightData(ONE_MONTH*21, 89.9, 88.7),
            new GrowthHeightData(ONE_MONTH*22, 90.9, 89.7),
            new GrowthHeightData(ONE_MONTH*23, 91.9, 90.7),
            new GrowthHeightData(ONE_MONTH*24, 92.1, 91.0),
            new GrowthHeightData(ONE_MONTH*25, 93.1, 92.0),
            new GrowthHeightData(ONE_MONTH*26, 94.0, 92.9),
            new GrowthHeightData(ONE_MONTH*27, 94.9, 93.8),
            new GrowthHeightData(ONE_MONTH*28, 95.8, 94.7),
            new GrowthHeightData(ONE_MONTH*29, 96.7, 95.6),
            new GrowthHeightData(ONE_MONTH*30, 97.5, 96.5),
            new GrowthHeightData(ONE_MONTH*31, 98.4, 97.3),
            new GrowthHeightData(ONE_MONTH*32, 99.2, 98.2),
            new GrowthHeightData(ONE_MONTH*33, 99.9, 99.0),
            new GrowthHeightData(ONE_MONTH*34, 100.7, 99.8),
            new GrowthHeightData(ONE_MONTH*35, 101.4, 100.5),
            new GrowthHeightData(ONE_MONTH*36, 102.2, 101.3)
        );
    }

    /**
     * Same dispatch pattern. WHO yields 37 rows from (0, 51.2, 50.4) to (1080, 98.6, 97.6); any
     * other type yields 38 French rows ending at (1080, 98.8, 97.8).
     */
    public List<GrowthHeightData> getWeight75Percent() {
        // As in the other getters, the registry is asked again on each call. No result is cached,
        // so repeated calls each pay for building a new table.
        switch (registry.getGrowthChartStandardType()) {
            case WHO: return whoWeight75Percent();
            default: return frenchWeight75Percent();
        }
    }

    /**
     * 38 rows in the French half-step layout: ages 0, 15, 45 … 1065, 1080. Traced: ONE_MONTH * 12
     * + ONE_MONTH / 2 is 360 + 15 = 375, and that row holds 78.151… and 76.357…. The final gap is
     * 15 rather than 30 because the closing row uses ONE_MONTH * 36 without the half-step.
     */
    private List<GrowthHeightData> frenchWeight75Percent() {
        // Every age expression is built only from the constant ONE_MONTH and literals, so it is a
        // compile-time constant and costs nothing at run time.
        return Arrays.asList(
                new GrowthHeightData(0, 51.7712574852632, 51.0186957374673),
                new GrowthHeightData(ONE_MONTH / 2, 54.4405431340853, 53.3636233876347),
                new GrowthHeightData(ONE_MONTH + ONE_MONTH / 2, 58.3505940783497, 56.9313607669117),
                new GrowthHeightData(ONE_MONTH * 2 + ONE_MONTH / 2, 61.33788093201, 59.7404469372429),
                new GrowthHeightData(ONE_MONTH * 3 + ONE_MONTH / 2, 63.8254260405793, 62.1232951300098),
                new GrowthHeightData(ONE_MONTH * 4 + ONE_MONTH / 2, 65.9913066287385, 64.2250712719925),
                new GrowthHeightData(ONE_MONTH * 5 + ONE_MONTH / 2, 67.9293475879754, 66.1241785195238),
                new GrowthHeightData(ONE_MONTH * 6 + ONE_MONTH / 2, 69.6957947027878, 67.8684993704711),
                new GrowthHeightData(ONE_MONTH * 7 + ONE_MONTH / 2, 71.3273536202235, 69.4897495002519),
                new GrowthHeightData(ONE_MONTH * 8 + ONE_MONTH / 2, 72.8494700064575, 71.0101890533948),
                new GrowthHeightData(ONE_MONTH * 9 + ONE_MONTH / 2, 74.2806018978287, 72.4461366949443),
                new GrowthHeightData(ONE_MONTH * 10 + ONE_MONTH / 2, 75.6346184545689, 73.8099684773972),
                new GrowthHeightData(ONE_MONTH * 11 + ONE_MONTH / 2, 76.9222432757408, 75.1113294629031),
                new GrowthHeightData(ONE_MONTH * 12 + ONE_MONTH / 2, 78.1519584863022, 76.3579061719386),
                new GrowthHeightData(ONE_MONTH * 13 + ONE_MONTH / 2, 79.3306066926997, 77.5559396350042),
                new GrowthHeightData(ONE_MONTH * 14 + ONE_MONTH / 2, 80.4637989233865, 78.7105780499221),
                new GrowthHeightData(ONE_MONTH * 15 + ONE_MONTH / 2, 81.5562016910643, 79.8261262130668),
                new GrowthHeightData(ONE_MONTH * 16 + ONE_MONTH / 2, 82.6117438683462, 80.9062264064347),
                new GrowthHeightData(ONE_MONTH * 17 + ONE_MONTH / 2, 83.6337690011812, 81.9539923653731),
                new GrowthHeightData(ONE_MONTH * 18 + ONE_MONTH / 2, 84.625149679001, 82.9721103965001),
                new GrowthHeightData(ONE_MONTH * 19 + ONE_MONTH / 2, 85.5883747924065, 83.9629169618863),
                new GrowthHeightData(ONE_MONTH * 20 + ONE_MONTH / 2, 86.5256171998123, 84.9284590774354),
                new GrowthHeightData(ONE_MONTH * 21 + ONE_MONTH / 2, 87.4387868475588, 85.8705419695333),
                new GrowthHeightData(ONE_MONTH * 22 + ONE_MONTH / 2, 88.3295747071967, 86.7907671238583),
                new GrowthHeightData(ONE_MONTH * 23 + ONE_MONTH / 2, 89.1994789390605, 87.6905622578691),
                new GrowthHeightData(ONE_MONTH * 24 + ONE_MONTH / 2, 90.0498454931164, 88.5712095309212),
                new GrowthHeightData(ONE_MONTH * 25 + ONE_MONTH / 2, 90.8787005572373, 89.5056243790664),
                new GrowthHeightData(ONE_MONTH * 26 + ONE_MONTH / 2, 91.6846760256571, 90.409819647466),
                new GrowthHeightData(ONE_MONTH * 27 + ONE_MONTH / 2, 92.4692889214632, 91.2825803646764),
                new GrowthHeightData(ONE_MONTH * 28 + ONE_MONTH / 2, 93.2338474937995, 92.1231313812475),
                new GrowthHeightData(ONE_MONTH * 29 + ONE_MONTH / 2, 93.9795084259939, 92.9311262420439),
                new GrowthHeightData(ONE_MONTH * 30 + ONE_MONTH / 2, 94.7073165354158, 93.7066211970039),
                new GrowthHeightData(ONE_MONTH * 31 + ONE_MONTH / 2, 95.4182388451418, 94.4500478190715),
                new GrowthHeightData(ONE_MONTH * 32 + ONE_MONTH / 2, 96.1131921689973, 95.1621825659166),
                new GrowthHeightData(ONE_MONTH * 33 + ONE_MONTH / 2, 96.7930650441201, 95.8441117544952),
                new GrowthHeightData(ONE_MONTH * 34 + ONE_MONTH / 2, 97.4587349014246, 96.4972051892791),
                new GrowthHeightData(ONE_MONTH * 35 + ONE_MONTH / 2, 98.1110826134703, 97.1230720411817),
                new GrowthHeightData(ONE_MONTH * 36, 98.8, 97.8)
        );
    }

    /**
     * 37 WHO rows at whole steps, so index i holds age 30 * i. Traced: ONE_MONTH*14 is 420, with
     * row (79.7, 78.2); the closing row at 1080 is (98.6, 97.6).
     */
    private List<GrowthHeightData> whoWeight75Percent() {
        return Arrays.asList(
            new GrowthHeightData(0, 51.2, 50.4),
            new GrowthHeightData(ONE_MONTH, 56.0, 55.0),
            new GrowthHeightData(ONE_MONTH*2, 59.8, 58.4),
            new GrowthHeightData(ONE_MONTH*3, 62.8, 61.2),
            new GrowthHeightData(ONE_MONTH*4, 65.3, 63.5),
            new GrowthHeightData(ONE_MONTH*5, 67.3, 65.5),
            new GrowthHeightData(ONE_MONTH*6, 69.1, 67.3),
            new GrowthHeightData(ONE_MONTH*7, 70.6, 68.8),
            new GrowthHeightData(ONE_MONTH*8, 72.1, 70.3),
            new GrowthHeightData(ONE_MONTH*9, 73.5, 71.8),
            new GrowthHeightData(ONE_MONTH*10, 74.8, 73.1),
            new GrowthHeightData(ONE_MONTH*11, 76.1, 74.5),
            new GrowthHeightData(ONE_MONTH*12, 77.4, 75.8),
            new GrowthHeightData(ONE_MONTH*13, 78.6, 77.0),
            new GrowthHeightData(ONE_MONTH*14,79.7, 78.2),
            new GrowthHeightData(ONE_MONTH*15, 80.9, 79.4),
            new GrowthHeightData(ONE_MONTH*16, 82.0, 80.5),
            new GrowthHeightData(ONE_MONTH*17, 83.0, 81.6),
            new GrowthHeightData(ONE_MONTH*18, 84.1, 82.7),
            new GrowthHeightData(ONE_MONTH*19, 85.1, 83.7),
            new GrowthHeightData(ONE_MONTH*20, 86.1, 84.7),
            new GrowthHeightData(ONE_MONTH*21, 87.1, 85.7),
            new GrowthHeightData(ONE_MONTH*22, 88.0, 86.7),
            new GrowthHeightData(ONE_MONTH*23, 89.0, 87.7),
            new GrowthHeightData(ONE_MONTH*24, 89.2, 87.9),
            new GrowthHeightData(ONE_MONTH*25, 90.1, 88.8),
            new GrowthHeightData(ONE_MONTH*26, 90.9, 89.7),
            new GrowthHeightData(ONE_MONTH*27, 91.8, 90.6),
            new GrowthHeightData(ONE_MONTH*28, 92.6, 91.4),
            new GrowthHeightData(ONE_MONTH*29, 93.4, 92.2),
            new GrowthHeightData(ONE_MONTH*30, 94.2, 93.1),
            new GrowthHeightData(ONE_MONTH*31, 95.0, 93.9),
            new GrowthHeightData(ONE_MONTH*32, 95.7, 94.6),
            new GrowthHeightData(ONE_MONTH*33, 96.5, 95.4),
            new GrowthHeightData(ONE_MONTH*34, 97.2, 96.2),
            new GrowthHeightData(ONE_MONTH*35, 97.9, 96.9),
            new GrowthHeightData(ONE_MONTH*36, 98.6, 97.6)
        );
    }

    /**
     * Same dispatch. WHO yields rows from (0, 48.6, 47.9) to (1080, 93.6, 92.5); anything else
     * yields the French rows ending at (1080, 93.4, 92.3).
     */
    public List<GrowthHeightData> getWeight25Percent() {
        // The registry value is not checked here beyond the switch: any non-null type other than
        // WHO selects the French builder.
        switch (registry.getGrowthChartStandardType()) {
            case WHO: return whoWeight25Percent();
            default:  return frenchWeight25Percent();
        }
    }

    /**
     * 38 half-step rows like the other French tables. Traced: ONE_MONTH + ONE_MONTH / 2 is 30 + 15
     * = 45, and that row holds 54.979… and 53.690…. At age 0 the 48.189… here sits between the
     * length table's 45.568… and the 49.988… of frenchWeight50Percent.
     */
    private List<GrowthHeightData> frenchWeight25Percent() {
        // The list holds only the listed ages. A caller that needs a value at an age between two
        // rows, such as 30 here, finds no row for it and must work it out from the neighbours at
        // 15 and 45.
        return Arrays.asList(
                new GrowthHeightData(0, 48.1893738140463, 47.6834546897351),
                new GrowthHeightData(ONE_MONTH / 2, 50.9791888945771, 50.0968551349335),
                new GrowthHeightData(ONE_MONTH + ONE_MONTH / 2, 54.9791044093995, 53.6907813798356),
                new GrowthHeightData(ONE_MONTH * 2 + ONE_MONTH / 2, 57.9743988163658, 56.471252168873),
                new GrowthHeightData(ONE_MONTH * 3 + ONE_MONTH / 2, 60.4343343865457, 58.803462078233),
                new GrowthHeightData(ONE_MONTH * 4 + ONE_MONTH / 2, 62.5540884936898, 60.843862287441),
                new GrowthHeightData(ONE_MONTH * 5 + ONE_MONTH / 2, 64.4354633830482, 62.6758970949149),
                new GrowthHeightData(ONE_MONTH * 6 + ONE_MONTH / 2, 66.1389573500098, 64.3500534414942),
                new GrowthHeightData(ONE_MONTH * 7 + ONE_MONTH / 2, 67.7037500029861, 65.8995209587228),
                new GrowthHeightData(ONE_MONTH * 8 + ONE_MONTH / 2, 69.1568171782938, 67.3474459293245),
                new GrowthHeightData(ONE_MONTH * 9 + ONE_MONTH / 2, 70.5176063572942, 68.710701883648),
                new GrowthHeightData(ONE_MONTH * 10 + ONE_MONTH / 2, 71.8006481524649, 70.0020216928785),
                new GrowthHeightData(ONE_MONTH * 11 + ONE_MONTH / 2, 73.0171184560636, 71.2312834164726),
                new GrowthHeightData(ONE_MONTH * 12 + ONE_MONTH / 2, 74.1758148300991, 72.4063263933377),
                new GrowthHeightData(ONE_MONTH * 13 + ONE_MONTH / 2, 75.283801891403, 73.5334911968798),
                new GrowthHeightData(ONE_MONTH * 14 + ONE_MONTH / 2, 76.3468477709515, 74.6179893515629),
                new GrowthHeightData(ONE_MONTH * 15 + ONE_MONTH / 2, 77.3697300415551, 75.6641640294465),
                new GrowthHeightData(ONE_MONTH * 16 + ONE_MONTH / 2, 78.3564553342004, 76.6756784417595),
                new GrowthHeightData(ONE_MONTH * 17 + ONE_MONTH / 2, 79.3104206167123, 77.6556549949202),
                new GrowthHeightData(ONE_MONTH * 18 + ONE_MONTH / 2, 80.2345338332348, 78.6067799947587),
                new GrowthHeightData(ONE_MONTH * 19 + ONE_MONTH / 2, 81.1313057809738, 79.5313837937216),
                new GrowthHeightData(ONE_MONTH * 20 + ONE_MONTH / 2, 82.0029210701211, 80.4315030102564),
                new GrowthHeightData(ONE_MONTH * 21 + ONE_MONTH / 2, 82.8512937059361, 81.3089295059433),
                new GrowthHeightData(ONE_MONTH * 22 + ONE_MONTH / 2, 83.6781129605404, 82.1652493713631),
                new GrowthHeightData(ONE_MONTH * 23 + ONE_MONTH / 2, 84.484870913977, 83.0018736150738),
                new GrowthHeightData(ONE_MONTH * 24 + ONE_MONTH / 2, 85.2729040435318, 83.8200669785362),
                new GrowthHeightData(ONE_MONTH * 25 + ONE_MONTH / 2, 86.0370290207216, 84.6720881213213),
                new GrowthHeightData(ONE_MONTH * 26 + ONE_MONTH / 2, 86.7832934580158, 85.5036023508396),
                new GrowthHeightData(ONE_MONTH * 27 + ONE_MONTH / 2, 87.5131740027243, 86.3115062063632),
                new GrowthHeightData(ONE_MONTH * 28 + ONE_MONTH / 2, 88.227875866497, 87.0934589510975),
                new GrowthHeightData(ONE_MONTH * 29 + ONE_MONTH / 2, 88.9284011706542, 87.8478269972245),
                new GrowthHeightData(ONE_MONTH * 30 + ONE_MONTH / 2, 89.6155978698257, 88.5736188166775),
                new GrowthHeightData(ONE_MONTH * 31 + ONE_MONTH / 2, 90.2902017684162, 89.2704228999176),
                new GrowthHeightData(ONE_MONTH * 32 + ONE_MONTH / 2, 90.9528710722229, 89.9383458987549),
                new GrowthHeightData(ONE_MONTH * 33 + ONE_MONTH / 2, 91.6042146714144, 90.5779493515219),
                new GrowthHeightData(ONE_MONTH * 34 + ONE_MONTH / 2, 92.2448151465021, 91.1901980158248),
                new GrowthHeightData(ONE_MONTH * 35 + ONE_MONTH / 2, 92.8752486107173, 91.7763934746218),
                new GrowthHeightData(ONE_MONTH * 36, 93.4, 92.3)
        );
    }

    /**
     * 37 whole-step rows. Traced: ONE_MONTH*6 is 180, with row (66.2, 64.2). Across the WHO tables
     * at age 0 the first values step up as 46.8 (whoLength5Percent), 48.6 (this one), 49.9, 51.2
     * and 53.0.
     */
    private List<GrowthHeightData> whoWeight25Percent() {
        return Arrays.asList(
            new GrowthHeightData(0, 48.6, 47.9),
            new GrowthHeightData(ONE_MONTH, 53.4, 52.4),
            new GrowthHeightData(ONE_MONTH*2, 57.1, 55.7),
            new GrowthHeightData(ONE_MONTH*3, 60.1, 58.4),
            new GrowthHeightData(ONE_MONTH*4, 62.5, 60.6),
            new GrowthHeightData(ONE_MONTH*5, 64.5, 62.5),
            new GrowthHeightData(ONE_MONTH*6, 66.2, 64.2),
            new GrowthHeightData(ONE_MONTH*7, 67.7, 65.7),
            new GrowthHeightData(ONE_MONTH*8, 69.1, 67.2),
            new GrowthHeightData(ONE_MONTH*9, 70.5, 68.5),
            new GrowthHeightData(ONE_MONTH*10, 71.7, 69.8),
            new GrowthHeightData(ONE_MONTH*11, 73.0, 71.1),
            new GrowthHeightData(ONE_MONTH*12, 74.1, 72.3),
            new GrowthHeightData(ONE_MONTH*13, 75.3, 73.4),
            new GrowthHeightData(ONE_MONTH*14, 76.4, 74.6),
            new GrowthHeightData(ONE_MONTH*15, 77.4, 75.7),
            new GrowthHeightData(ONE_MONTH*16, 78.5, 76.7),
            new GrowthHeightData(ONE_MONTH*17, 79.5, 77.7),
            new GrowthHeightData(ONE_MONTH*18, 80.4, 78.7),
            new GrowthHeightData(ONE_MONTH*19, 81.4, 79.7),
            new GrowthHeightData(ONE_MONTH*20, 82.3, 80.7),
            new GrowthHeightData(ONE_MONTH*21, 83.2, 81.6),
            new GrowthHeightData(ONE_MONTH*22, 84.1, 82.5),
            new GrowthHeightData(ONE_MONTH*23, 84.9, 83.4),
            new GrowthHeightData(ONE_MONTH*24, 85.1, 83.5),
            new GrowthHeightData(ONE_MONTH*25, 85.9, 84.4),
            new GrowthHeightData(ONE_MONTH*26, 86.7, 85.2),
            new GrowthHeightData(ONE_MONTH*27, 87.4, 86.0),
            new GrowthHeightData(ONE_MONTH*28, 88.2, 86.8),
            new GrowthHeightData(ONE_MONTH*29, 88.9, 87.6),
            new GrowthHeightData(ONE_MONTH*30, 89.6, 88.3),
            new GrowthHeightData(ONE_MONTH*31, 90.3, 89.0),
            new GrowthHeightData(ONE_MONTH*32, 91.0, 89.7),
            new GrowthHeightData(ONE_MONTH*33, 91.7, 90.4),
            new GrowthHeightData(ONE_MONTH*34, 92.3, 91.1),
            new GrowthHeightData(ONE_MONTH*35, 93.0, 91.8),
            new GrowthHeightData(ONE_MONTH*36, 93.6, 92.5)
        );
    }

    /**
     * Same dispatch. WHO yields 37 rows from (0, 49.9, 49.1) to (1080, 96.1, 95.1); any other type
     * yields 38 French rows ending at (1080, 96.0, 95.0).
     */
    public List<GrowthHeightData> getWeight50Percent() {
        // This is the fifth independent registry read in the class; nothing keeps the five getters
        // on one standard except the registry returning the same type each time.
        switch (registry.getGrowthChartStandardType()) {
            case WHO: return whoWeight50Percent();
            default: return frenchWeight50Percent();
        }
    }

    /**
     * 38 half-step rows with the same ages as the other French builders, so rows at the same index
     * share an age across French tables: index 1 is 15 and index 37 is 1080. Apart from the
     * one-decimal closing row, its values carry nine decimals, fewer than the other French tables.
     */
    private List<GrowthHeightData> frenchWeight50Percent() {
        return Arrays.asList(
                new GrowthHeightData(0, 49.988884079, 49.286396118),
                new GrowthHeightData(ONE_MONTH / 2, 52.695975301, 51.683580573),
                new GrowthHeightData(ONE_MONTH + ONE_MONTH / 2, 56.628428552, 55.286128126),
                new GrowthHeightData(ONE_MONTH * 2 + ONE_MONTH / 2, 59.608953427, 58.093819061),
                new GrowthHeightData(ONE_MONTH * 3 + ONE_MONTH / 2, 62.077000266, 60.459807634),
                new GrowthHeightData(ONE_MONTH * 4 + ONE_MONTH / 2, 64.216864104, 62.536696555),
                new GrowthHeightData(ONE_MONTH * 5 + ONE_MONTH / 2, 66.125314898, 64.406327624),
                new GrowthHeightData(ONE_MONTH * 6 + ONE_MONTH / 2, 67.860179904, 66.118415533),
                new GrowthHeightData(ONE_MONTH * 7 + ONE_MONTH / 2, 69.459084582, 67.705744192),
                new GrowthHeightData(ONE_MONTH * 8 + ONE_MONTH / 2, 70.948039123, 69.191236138),
                new GrowthHeightData(ONE_MONTH * 9 + ONE_MONTH / 2, 72.345861109, 70.591639237),
                new GrowthHeightData(ONE_MONTH * 10 + ONE_MONTH / 2, 73.666654103, 71.919616727),
                new GrowthHeightData(ONE_MONTH * 11 + ONE_MONTH / 2, 74.921297174, 73.185010399),
                new GrowthHeightData(ONE_MONTH * 12 + ONE_MONTH / 2, 76.118375358, 74.395643786),
                new GrowthHeightData(ONE_MONTH * 13 + ONE_MONTH / 2, 77.264799111, 75.557854397),
                new GrowthHeightData(ONE_MONTH * 14 + ONE_MONTH / 2, 78.366223087, 76.676858713),
                new GrowthHeightData(ONE_MONTH * 15 + ONE_MONTH / 2, 79.427340501, 77.757009856),
                new GrowthHeightData(ONE_MONTH * 16 + ONE_MONTH / 2, 80.452094919, 78.801984056),
                new GrowthHeightData(ONE_MONTH * 17 + ONE_MONTH / 2, 81.443836034, 79.814918523),
                new GrowthHeightData(ONE_MONTH * 18 + ONE_MONTH / 2, 82.405436434, 80.798515316),
                new GrowthHeightData(ONE_MONTH * 19 + ONE_MONTH / 2, 83.339380627, 81.755120921),
                new GrowthHeightData(ONE_MONTH * 20 + ONE_MONTH / 2, 84.247833944, 82.686788098),
                new GrowthHeightData(ONE_MONTH * 21 + ONE_MONTH / 2, 85.132696575, 83.59532461),
                new GrowthHeightData(ONE_MONTH * 22 + ONE_MONTH / 2, 85.995648803, 84.48233206),
                new GrowthHeightData(ONE_MONTH * 23 + ONE_MONTH / 2, 86.838175097, 85.349236238),
                new GrowthHeightData(ONE_MONTH * 24 + ONE_MONTH / 2, 87.661609339, 86.197316902),
                new GrowthHeightData(ONE_MONTH * 25 + ONE_MONTH / 2, 88.452472817, 87.090263184),
                new GrowthHeightData(ONE_MONTH * 26 + ONE_MONTH / 2, 89.223264339, 87.957141816),
                new GrowthHeightData(ONE_MONTH * 27 + ONE_MONTH / 2, 89.975492278, 88.796018399),
                new GrowthHeightData(ONE_MONTH * 28 + ONE_MONTH / 2, 90.710408526, 89.605511504),
                new GrowthHeightData(ONE_MONTH * 29 + ONE_MONTH / 2, 91.429077621, 90.38476689),
                new GrowthHeightData(ONE_MONTH * 30 + ONE_MONTH / 2, 92.132423789, 91.133417221),
                new GrowthHeightData(ONE_MONTH * 31 + ONE_MONTH / 2, 92.821271673, 91.851543603),
                new GrowthHeightData(ONE_MONTH * 32 + ONE_MONTH / 2, 93.496379457, 92.539635196),
                new GrowthHeightData(ONE_MONTH * 33 + ONE_MONTH / 2, 94.158465459, 93.198544285),
                new GrowthHeightData(ONE_MONTH * 34 + ONE_MONTH / 2, 94.808229231, 93.829453915),
                new GrowthHeightData(ONE_MONTH * 35 + ONE_MONTH / 2, 95.446369813, 94.433822779),
                new GrowthHeightData(ONE_MONTH * 36, 96.0, 95.0)
        );
    }

    /**
     * 37 whole-step rows sharing ages with the other WHO builders, so index i is age 30 * i here
     * too. Traced: index 12 is ONE_MONTH*12 = 360, with row (75.7, 74.0).
     */
    private List<GrowthHeightData> whoWeight50Percent() {
        // Like every builder here, this returns a new fixed-size list on each call. Callers that
        // need to add rows must copy it into a resizable list first.
        return Arrays.asList(
                new GrowthHeightData(0, 49.9, 49.1),
                new GrowthHeightData(ONE_MONTH, 54.7, 53.7),
                new GrowthHeightData(ONE_MONTH*2, 58.4, 57.1),
                new GrowthHeightData(ONE_MONTH*3, 61.4, 59.8),
                new GrowthHeightData(ONE_MONTH*4, 63.9, 62.1),
                new GrowthHeightData(ONE_MONTH*5, 65.9, 64.0),
                new GrowthHeightData(ONE_MONTH*6, 67.6, 65.7),
                new GrowthHeightData(ONE_MONTH*7, 69.2, 67.3),
                new GrowthHeightData(ONE_MONTH*8, 70.6, 68.7),
                new GrowthHeightData(ONE_MONTH*9, 72.0, 70.1),
                new GrowthHeightData(ONE_MONTH*10, 73.3, 71.5),
                new GrowthHeightData(ONE_MONTH*11, 74.5, 72.8),
                new GrowthHeightData(ONE_MONTH*12, 75.7, 74.0),
                new GrowthHeightData(ONE_MONTH*13, 76.9, 75.2),
                new GrowthHeightData(ONE_MONTH*14,78.0, 76.4),
                new GrowthHeightData(ONE_MONTH*15, 79.1, 77.5),
                new GrowthHeightData(ONE_MONTH*16, 80.2, 78.6),
                new GrowthHeightData(ONE_MONTH*17, 81.2, 79.7),
                new GrowthHeightData(ONE_MONTH*18, 82.3, 80.7),
                new GrowthHeightData(ONE_MONTH*19, 83.2, 81.7),
                new GrowthHeightData(ONE_MONTH*20, 84.2, 82.7),
                new GrowthHeightData(ONE_MONTH*21, 85.1, 83.7),
                new GrowthHeightData(ONE_MONTH*22, 86.0, 84.6),
                new GrowthHeightData(ONE_MONTH*23, 86.9, 85.5),
                new GrowthHeightData(ONE_MONTH*24, 87.1, 85.7),
                new GrowthHeightData(ONE_MONTH*25, 88.0, 86.6),
                new GrowthHeightData(ONE_MONTH*26, 88.8, 87.4),
                new GrowthHeightData(ONE_MONTH*27, 89.6, 88.3),
                new GrowthHeightData(ONE_MONTH*28, 90.4, 89.1),
                new GrowthHeightData(ONE_MONTH*29, 91.2, 89.9),
                new GrowthHeightData(ONE_MONTH*30, 91.9, 90.7),
                new GrowthHeightData(ONE_MONTH*31, 92.7, 91.4),
                new GrowthHeightData(ONE_MONTH*32, 93.4, 92.2),
                new GrowthHeightData(ONE_MONTH*33, 94.1, 92.9),
                new GrowthHeightData(ONE_MONTH*34, 94.8, 93.6),
                new GrowthHeightData(ONE_MONTH*35, 95.4, 94.4),
                new GrowthHeightData(ONE_MONTH*36, 96.1, 95.1)
        );
    }
}
