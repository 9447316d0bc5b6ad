/*
 * Loads the growth centile tables through GrowthWeightDataFactory and GrowthHeadDataFactory. It
 * does this first under the default chart standard, then after ApplicationPropertiesRegistryImpl
 * saves WHO as the standard. Spot values and table sizes show which set of tables is served, and a
 * shared helper checks that each set is ordered. The switch comes from a stored setting, so the
 * save must come before the factory calls that check the WHO values.
 */
package au.com.melridex.android.babyfeeding.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyGender;
import au.com.melridex.android.babyfeeding.client.android.growths.GrowthChartStandardType;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrowthDataFactoriesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * For each gender, the five centile lists (5, 25, 50, 75, 95) must share the same ages row by
     * row. In each row, values must rise strictly from each centile to the next, in grams and in
     * centimetres. The 50th centile must also rise strictly from each age row to the next.
     */
    private void assertCentilesRiseAtEveryAge() {
        GrowthWeightDataFactory weight = new GrowthWeightDataFactory(context);
        GrowthHeadDataFactory head = new GrowthHeadDataFactory(context);
        List<List<GrowthWeightData>> weights = Arrays.asList(weight.getWeightFivePercent(), weight.getWeight25Percent(),
                weight.getWeight50Percent(), weight.getWeight75Percent(), weight.getWeightNinetyFivePercent());
        List<List<GrowthHeadData>> heads = Arrays.asList(head.getHead5Percent(), head.getHead25Percent(),
                head.getHead50Percent(), head.getHead75Percent(), head.getHead95Percent());
        for (BabyGender gender : BabyGender.values()) {
            // Starts at 1 so each centile is compared with the one just below it.
            for (int centile = 1; centile < 5; centile++) {
                for (int row = 0; row < weights.get(0).size(); row++) {
                    assertEquals(weights.get(0).get(row).getDaysOld(), weights.get(centile).get(row).getDaysOld());
                    assertTrue(weights.get(centile).get(row).getValue(GrowthWeightUnitType.G, gender) > weights.get(centile - 1).get(row).getValue(GrowthWeightUnitType.G, gender));
                    assertTrue(heads.get(centile).get(row).getValue(GrowthLengthUnitType.CM, gender) > heads.get(centile - 1).get(row).getValue(GrowthLengthUnitType.CM, gender));
                }
            }
            for (int row = 1; row < weights.get(2).size(); row++) {
                assertTrue(weights.get(2).get(row).getValue(GrowthWeightUnitType.G, gender) > weights.get(2).get(row - 1).getValue(GrowthWeightUnitType.G, gender));
                assertTrue(heads.get(2).get(row).getValue(GrowthLengthUnitType.CM, gender) > heads.get(2).get(row - 1).getValue(GrowthLengthUnitType.CM, gender));
            }
        }
    }

    @Test
    public void cdcTablesServeByDefaultAndWhoTablesWhenChosen() {
        assertEquals(3530.203168, new GrowthWeightDataFactory(context).getWeight50Percent().get(0).getValue(GrowthWeightUnitType.G, BabyGender.MALE), 1e-6);
        assertEquals(38, new GrowthHeadDataFactory(context).getHead50Percent().size());
        assertCentilesRiseAtEveryAge();

        // Fresh factories are built after this save, so the asserts below see the WHO tables
        // whether a factory reads the setting once or on each call.
        new ApplicationPropertiesRegistryImpl(context).saveGrowthChartStandardType(GrowthChartStandardType.WHO);

        assertEquals(3200, new GrowthWeightDataFactory(context).getWeight50Percent().get(0).getValue(GrowthWeightUnitType.G, BabyGender.FEMALE), 1e-6);
        assertEquals(34.5, new GrowthHeadDataFactory(context).getHead50Percent().get(0).getValue(GrowthLengthUnitType.CM, BabyGender.MALE), 1e-9);
        // The head tables have 38 rows under the default standard and 37 under WHO, so the row
        // count alone shows which set is loaded.
        assertEquals(37, new GrowthHeadDataFactory(context).getHead50Percent().size());
        assertCentilesRiseAtEveryAge();
    }
}
