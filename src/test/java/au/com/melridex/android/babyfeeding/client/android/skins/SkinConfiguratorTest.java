/*
 * Tests that choosing the black theme in the welcome dialog stores the DARK skin and re-skins what
 * already exists. The views checked are a separator, a flattened button and a three-button bar
 * built on a screen before the choice, along with the screen's window background. The app is first
 * marked as installed and its cached skin is cleared, so the views start in the BlueWhite look the
 * first assertion checks.
 */
package au.com.melridex.android.babyfeeding.client.android.skins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.client.android.ComingSoonActivity;
import au.com.melridex.android.babyfeeding.client.android.dialogs.WelcomeDialog;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseInitializer;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedButton;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattenedDialogThreeButtons;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendHorizontalSeperator;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkinConfiguratorTest {

    @Test
    public void choosingAThemeReThemesTheScreenAndItsSkinnedViews() {
        Context context = RuntimeEnvironment.getApplication();
        // The database and the installed mark are set up before any screen is built, since the
        // screen reads settings when it starts.
        DatabaseInitializer.initialize(context);
        ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(context);
        registry.markAsInstalled();
        // Clearing the cached skin makes the starting skin come from the stored settings.
        registry.clearCachedSkin();
        Activity screen = Robolectric.buildActivity(ComingSoonActivity.class).setup().get();
        // These views are created before the theme is chosen, so the later assertions show that
        // existing views are updated, not only new ones.
        FlattendHorizontalSeperator seperator = new FlattendHorizontalSeperator(screen);
        FlattenedButton button = new FlattenedButton(screen);
        FlattenedDialogThreeButtons buttons = new FlattenedDialogThreeButtons(screen, Robolectric.buildAttributeSet().build());
        assertEquals(context.getColor(R.color.BlueWhite_background), ((ColorDrawable) seperator.getBackground()).getColor());

        WelcomeDialog dialog = new WelcomeDialog(screen);
        dialog.show();
        // The blackTheme choice is clicked inside the dialog's own view tree.
        dialog.findViewById(R.dialog_choose_preferred_theme.blackTheme).performClick();

        assertEquals(ApplicationSkin.DARK, registry.skin());
        assertEquals(context.getColor(R.color.Black_background), ((ColorDrawable) seperator.getBackground()).getColor());
        assertEquals(context.getColor(R.color.Black_background), ((ColorDrawable) screen.getWindow().getDecorView().getBackground()).getColor());
        // The button's background is checked by the drawable resource it was created from.
        assertEquals(R.drawable.black_button, shadowOf(button.findViewById(R.id.flattened_button).getBackground()).getCreatedFromResId());
        for (int id : new int[] {R.id.dialog_three_buttons_left, R.id.dialog_three_buttons_middle, R.id.dialog_three_buttons_right}) {
            TextView label = (TextView) buttons.findViewById(id).findViewById(R.id.flattened_button);
            // 0xFFFFFFFF is opaque white, expected as the label colour on all three buttons under
            // DARK.
            assertEquals(0xFFFFFFFF, label.getCurrentTextColor());
        }
    }
}
