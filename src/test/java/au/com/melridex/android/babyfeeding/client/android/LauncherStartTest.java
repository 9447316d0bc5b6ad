/*
 * Threads already alive when the test starts are recorded, so only threads started afterwards by
 * the app's own classes count as pending work. Each intent a screen starts is built into the next
 * activity, and the last screen is the one whose settle returned null. That screen is drawn with
 * native graphics at a fixed 360x640 dp xhdpi size and written as a PNG.
 */
package au.com.melridex.android.babyfeeding.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.wizard.WizardNameActivity;
import au.com.melridex.android.babyfeeding.client.android.wizard.WizardStartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start from the launcher: the manifest's MAIN/LAUNCHER activity is started, then each
 * activity it starts, until one stays; that screen is saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStartTest {

    /**
     * The path is relative to the working directory of the test run.
     */
    static final File SCREENSHOT = new File("target/start-screen.png");
    private static final Set<Thread> EARLIER_THREADS = new HashSet<>();

    @Test
    public void startsAsTheLauncherDoesAndSavesTheFirstScreenThatStays() throws Exception {
        // This snapshot is taken before any activity exists, so runner and earlier threads never
        // count in appThreadsRunning.
        EARLIER_THREADS.addAll(Thread.getAllStackTraces().keySet());
        // The static flag is cleared before the launch, so the run starts from false whatever an
        // earlier test left.
        WizardStartActivity.visitedOnce = false;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        while (intent != null) {
            // The class comes from the intent's component and is built with that intent, so its
            // extras reach the new screen.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = settle(screen);
        }
        assertEquals(WizardNameActivity.class, screen.getClass());

        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        SCREENSHOT.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(SCREENSHOT)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(SCREENSHOT.length() > 0);
    }

    /** Runs the screen's own work (its threads and UI posts) until it starts another activity or stays. */
    private static Intent settle(Activity screen) throws InterruptedException {
        // Polls every 20 ms for up to 20 seconds, sleeping in the update step so background
        // threads can progress between idles.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // A started activity returns at once. Otherwise the screen counts as staying only when
            // it is not finishing and no new app thread is alive. A screen that finishes without
            // starting anything keeps looping until the timeout.
            if (next != null || (!screen.isFinishing() && !appThreadsRunning())) {
                return next;
            }
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " neither stayed nor moved on");
    }

    private static boolean appThreadsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Counts only threads whose class lives under the app's package prefix; plain
            // java.lang.Thread instances never match.
            if (thread.isAlive() && !EARLIER_THREADS.contains(thread) && thread.getClass().getName().startsWith("au.com.melridex")) {
                return true;
            }
        }
        return false;
    }
}
