/*
 * Robolectric tests that start bottle and solids feeds from their screens and read back the latest
 * stored feed to check its type, in-progress state, amounts, units, liquid, foods and note. A
 * final case shows that an empty solids amount shows a toast, stores nothing and leaves the screen
 * open.
 */
package au.com.melridex.android.babyfeeding.client.android;

import static au.com.melridex.android.babyfeeding.client.android.MainFeedsActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFoodType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditText;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartFeedingActivitiesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final FeedingServiceImpl feedingService = new FeedingServiceImpl(context);

    @Before
    public void noFullScreenTimer() {
        // Keeps the auto full-screen timer off for each test, so nothing switches screens while
        // the test clicks.
        new ApplicationPropertiesRegistryImpl(context).setAutoFullScreenTimer(false);
    }

    @Test
    public void bottleFeedStartsWithTheChosenAmountAndLiquid() {
        StartBottleFeedingActivity activity = Robolectric.buildActivity(StartBottleFeedingActivity.class).setup().get();
        // A fresh bottle screen starts at 0.25 oz.
        assertEquals("0.25 oz", ((TextView) activity.findViewById(R.id.bottle_quantity_value)).getText().toString());
        click(activity, R.id.bottle_quantity_more);
        click(activity, R.id.bottle_quantity_more);
        click(activity, R.id.bottle_quantity_more);
        // Each step is 0.25 oz: 0.25 → 0.5 → 0.75 → 1.0, then one step back down to 0.75.
        click(activity, R.id.bottle_quantity_less);
        activity.findViewById(R.id.bottle_liquid_formula).performClick();

        click(activity, R.id.start_bottle_feeding_start);

        BottleFeedingHistory feed = (BottleFeedingHistory) feedingService.getLatest();
        assertEquals(FeedingType.BOTTLE, feed.getFeedingType());
        assertTrue(feed.isInProgress());
        assertEquals(BottleMeasurementType.IMPERIAL, feed.getDetail().getBottleMeasurementType());
        // BigDecimal.equals counts scale, so the stored amount must be exactly 0.75 with two
        // decimal places.
        assertEquals(new BigDecimal("0.75"), feed.getDetail().getOz().getQuantity());
        assertEquals(BottleLiquidType.FORMULA, feed.getDetail().getBottleLiquidType());
        // Starting a feed closes the start screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheChosenLiquidAgainLeavesNoneChosen() {
        StartBottleFeedingActivity activity = Robolectric.buildActivity(StartBottleFeedingActivity.class).setup().get();
        activity.findViewById(R.id.bottle_liquid_milk).performClick();
        activity.findViewById(R.id.bottle_liquid_water).performClick();
        // Tapping water a second time clears the choice, so the feed is stored with no liquid
        // type.
        activity.findViewById(R.id.bottle_liquid_water).performClick();
        click(activity, R.id.start_bottle_feeding_start);

        assertNull(((BottleFeedingHistory) feedingService.getLatest()).getDetail().getBottleLiquidType());
    }

    @Test
    public void solidsFeedStartsWithTwoFoodsItsAmountAndANoteNamingThem() {
        StartSolidsFeedingActivity activity = Robolectric.buildActivity(StartSolidsFeedingActivity.class).setup().get();
        ViewGroup foods = (ViewGroup) activity.findViewById(R.id.solids_food_types);
        CheckBox fruit = (CheckBox) foods.getChildAt(SolidsFoodType.FRUIT.ordinal());
        fruit.performClick();
        foods.getChildAt(SolidsFoodType.BREAD.ordinal()).performClick();
        foods.getChildAt(SolidsFoodType.RICE.ordinal()).performClick();
        // Clicking rice twice checks it and then unchecks it, leaving only fruit and bread chosen.
        foods.getChildAt(SolidsFoodType.RICE.ordinal()).performClick();
        assertTrue(fruit.isChecked());
        ((FlattendEditText) activity.findViewById(R.id.solids_quantity)).setText("1.5");

        click(activity, R.id.start_solids_feeding_start);

        SolidsFeedingHistory feed = (SolidsFeedingHistory) feedingService.getLatest();
        assertEquals(FeedingType.SOLIDS, feed.getFeedingType());
        assertTrue(feed.isInProgress());
        // The foods are stored as bread then fruit, the opposite of the click order, and the note
        // names them in that same order.
        assertEquals(Arrays.asList(SolidsFoodType.BREAD, SolidsFoodType.FRUIT), feed.getDetail().getSolidsFoodTypes());
        assertEquals(new BigDecimal("1.5"), feed.getDetail().getQuantity().getQuantity());
        // The solids amount is stored with the imperial measurement type.
        assertEquals(SolidsMeasurementType.IMPERIAL, feed.getDetail().getQuantity().getMeasurementType());
        assertEquals("fed bread, fruit", feed.getNote());
    }

    @Test
    public void solidsWithoutAnAmountAreNotStarted() {
        StartSolidsFeedingActivity activity = Robolectric.buildActivity(StartSolidsFeedingActivity.class).setup().get();
        ((FlattendEditText) activity.findViewById(R.id.solids_quantity)).setText("");
        click(activity, R.id.start_solids_feeding_start);

        // The error shows as a toast, no feed is stored and the screen stays open.
        assertEquals(activity.getString(R.string.feeds_solids_invalidQuantity), ShadowToast.getTextOfLatestToast());
        assertNull(feedingService.getLatest());
        assertFalse(activity.isFinishing());
    }
}
