package au.com.melridex.android.babyfeeding.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpSettingsShots {
    static void shot(View v, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/settings-shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void shots() throws Exception {
        new ApplicationPropertiesRegistryImpl(RuntimeEnvironment.getApplication()).registerBackdoor();
        new ApplicationPropertiesRegistryImpl(RuntimeEnvironment.getApplication()).clearCachedSkin();
        Activity a = Robolectric.buildActivity(SettingsGeneralActivity.class).setup().get();
        shot(a.getWindow().getDecorView(), "general");
        a = Robolectric.buildActivity(SettingsThemesActivity.class).setup().get();
        shot(a.getWindow().getDecorView(), "themes");
        a = Robolectric.buildActivity(SettingsNotificaitonsActivity.class).setup().get();
        shot(a.getWindow().getDecorView(), "alarms");
        a = Robolectric.buildActivity(SettingsStartFeedingNotificationsActivity.class).setup().get();
        shot(a.getWindow().getDecorView(), "start");
        a.showDialog(SettingsNotificationManagementActivity.CLICKED_ADD_BUTTON);
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "adddialog");
        a = Robolectric.buildActivity(SettingsRemindersActivity.class, new Intent().putExtra(SettingsRemindersActivity.KIND, "DIAPERS")).setup().get();
        shot(a.getWindow().getDecorView(), "diapers");
    }
}
