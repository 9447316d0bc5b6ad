/*
 * Stores growth measurements through GrowthsService and reads them back. It checks the unit
 * conversions used for display and how the latest-stat summary picks its values. A shared helper
 * builds every record in grams and centimetres, with a zero head size and a fixed note, so each
 * test varies only time, weight and height.
 */
package au.com.melridex.android.babyfeeding.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrowthsServiceTest {

    private final GrowthsService service = new GrowthsService(RuntimeEnvironment.getApplication());

    private GrowthRecord record(long time, String weight, String height) {
        GrowthRecord record = new GrowthRecord();
        record.setMeasurementTime(new Date(time));
        record.setWeight(new BigDecimal(weight));
        record.setHeight(new BigDecimal(height));
        record.setHead(BigDecimal.ZERO);
        record.setGrowthWeightUnitType(GrowthWeightUnitType.G);
        record.setLengthUnitType(GrowthLengthUnitType.CM);
        record.setNotes("clinic");
        return record;
    }

    @Test
    public void measurementIsStoredAndShownInEitherUnit() {
        service.create(record(System.currentTimeMillis() - 60000, "3450", "50"));

        List<GrowthRecord> all = service.getAll();
        assertEquals(1, all.size());
        GrowthRecord read = all.get(0);
        assertEquals("clinic", read.getNotes());
        assertEquals(GrowthWeightUnitType.G, read.getGrowthWeightUnitType());
        // 3450 g splits into 3 kg and 450 g. In imperial units, 3450 / 28.35 ≈ 121.70 oz, which is
        // 7 lb (112 oz) plus 9.70 oz.
        assertEquals("3kg 450g", read.getWeightString(GrowthWeightUnitType.G));
        assertEquals("7lb 9.70oz", read.getWeightString(GrowthWeightUnitType.OZ));
        assertEquals("50cm", read.getHeightString(GrowthLengthUnitType.CM));
    }

    @Test
    public void latestStatTakesEachMeasureFromTheNewestRecordHoldingIt() {
        long now = System.currentTimeMillis();
        service.create(record(now - 120000, "4000", "52"));
        // The newer record has a zero height. The stat is expected to take its weight from this
        // record (4200) and its height from the older one (52), so a zero counts as not measured.
        service.create(record(now - 60000, "4200", "0"));

        LatestGrowthStat stat = service.getLatestStat();
        assertTrue(stat.hasWeight());
        // compareTo ignores scale, so a stored value such as 4200.00 still matches 4200.
        assertEquals(0, new BigDecimal("4200").compareTo(stat.getLatestWeight().getWeight()));
        assertEquals(0, new BigDecimal("52").compareTo(stat.getLatestHeight().getHeight()));
        // A stat built with nothing behind it must report no height.
        assertFalse(new LatestGrowthStat(null, null, null).hasHeight());
    }
}
