/*
 * Checks that TemperatureRecordsService stores a reading with its time, notes and unit, and that
 * the band checks on TemperatureValue agree for Celsius and Fahrenheit readings.
 */
package au.com.melridex.android.babyfeeding.temperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemperatureRecordsServiceTest {

    private final TemperatureRecordsService service = new TemperatureRecordsService(RuntimeEnvironment.getApplication());

    @Test
    public void temperatureIsStoredWithItsUnitAndBand() {
        Date time = new Date(System.currentTimeMillis() - 60000);
        // The reading is given as a value in degrees Celsius, so its label reads back as 38.5°C.
        service.create(time, new TemperatureValue(TemperatureUnitType.CELCIUS, new BigDecimal("38.5")), "after nap");

        TemperatureRecord latest = service.getLatest();
        assertEquals(time, latest.getRecordedTime());
        assertEquals("after nap", latest.getNotes());
        assertEquals("38.5\u00B0C", latest.getTemperature().getLabel());
        // 38.5°C falls in the alert band.
        assertTrue(latest.getTemperature().isAlert());
        // A fresh database holds only this single reading.
        assertEquals(1, service.getCount());
    }

    @Test
    public void bandsMatchAcrossUnits() {
        TemperatureValue normal = new TemperatureValue(TemperatureUnitType.CELCIUS, new BigDecimal("37.0"));
        assertTrue(normal.isNormal());
        // 37.0°C must stay in the normal band after conversion, so the band limits line up across
        // units.
        assertTrue(normal.convertTo(TemperatureUnitType.FARENHEIT).isNormal());
        assertTrue(new TemperatureValue(TemperatureUnitType.FARENHEIT, new BigDecimal("100.0")).isWarming());
        assertTrue(new TemperatureValue(TemperatureUnitType.CELCIUS, new BigDecimal("35.5")).isCold());
        // 103.0°F must fall in the serious band, and the lines above check the warming and cold
        // bands in one unit each.
        assertTrue(new TemperatureValue(TemperatureUnitType.FARENHEIT, new BigDecimal("103.0")).isSerious());
    }
}
