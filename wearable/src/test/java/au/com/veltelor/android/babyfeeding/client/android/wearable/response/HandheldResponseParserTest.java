/*
 * Tests HandheldResponseParser on the same message HomeActivityTest uses, and on a hand-made one
 * with malformed pieces.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import au.com.veltelor.android.babyfeeding.client.android.wearable.HomeActivityTest;

@RunWith(RobolectricTestRunner.class)
public class HandheldResponseParserTest {

    @Test
    public void thePhonesAnswerParsesIntoTheLastFeedItsDurationAndTheLastDiaper() {
        HandheldResponse response = new HandheldResponseParser().parse(HomeActivityTest.message(HomeActivityTest.ANSWER));

        assertEquals("Right", response.getData().get("feeds_lastType"));
        // A value is the text after its key's :::, so feeds_lastDuration:::15:30 gives 15:30 even
        // though the value itself holds a colon.
        assertEquals("15:30", response.getData().get("feeds_lastDuration"));
        assertEquals("12:00 PM, yesterday", response.getData().get("diapers_lastPeeAt"));
        assertFalse(response.getBooleanValue("feeds_isInProgress"));
    }

    @Test
    public void piecesWithoutAValueAreDroppedAndAMissingFlagIsFalse() {
        // Of the four pieces, b lacks a :::value and d::: has an empty value, so only a and c
        // remain. c:::true:::x still reads as true, and b, being absent, reads as false.
        HandheldResponse response = new HandheldResponseParser().parse(HomeActivityTest.message("a:::1,,,b,,,c:::true:::x,,,d:::"));

        assertEquals(2, response.getData().size());
        assertTrue(response.getBooleanValue("c"));
        assertFalse(response.getBooleanValue("b"));
    }
}
