/*
 * Robolectric tests of the app's start. One test resolves the launcher activity from the manifest,
 * checks the splash's views and its loading animation, and advances the main looper's clock across
 * the splash delay. It then follows each started intent into the home screen and its menu, saving
 * a PNG of every screen. The other test checks that Back cancels the pending opening. Both rely on
 * the paused main looper, where nothing posted or delayed runs until the test idles it.
 */
package com.telmebex.nameonbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;


import com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start (README: "mvn -B test -Dtest=AppStartTest"): launches the manifest's launcher activity,
 * lets the splash's 4 s pass, and saves a PNG of each screen it reaches under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenOpensHomeAfterFourSeconds() throws Exception {
        // Resolving ACTION_MAIN with CATEGORY_LAUNCHER inside the app's own package finds
        // whichever activity the manifest marks as launcher, so the test follows the manifest
        // rather than a class name; get(0) throws if none is declared.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        for (int id : new int[]{R.id.logo, R.id.heading, R.id.gif}) {
            assertTrue(splash.findViewById(id).isShown());
        }
        ImageView loading = splash.findViewById(R.id.gif);
        // The animated drawable is set asynchronously, so the loop idles the main looper until it
        // appears or five seconds of wall time pass; the assertion after the loop fails on a
        // timeout.
        for (long end = System.currentTimeMillis() + 5000; loading.getDrawable() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(loading.getDrawable());
        save(splash, "1-splash");

        // Splitting the four seconds into 3900 ms and then 100 ms pins the delay from both sides:
        // nothing may start before 3.9 s, and the home intent must be queued by 4.0 s.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class.getName(), next.getComponent().getClassName());
        // isFromScreen is a shared static flag that the splash leaves at 1; EditorTest shows that
        // the editor's Back resets it to 0.
        assertEquals(1, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen);
        assertTrue(splash.isFinishing());
        Activity home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class, next).setup().get();
        save(home, "2-home");
        // Under Robolectric the click only queues an intent, so the popup activity is built from
        // that intent in order to draw it.
        home.findViewById(R.id.cakeMenu).performClick();
        save(Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PopupActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get(), "3-menu");
    }

    @Test
    public void backOnTheSplashCancelsItsOpeningOfHome() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // Back comes first and then the whole lifecycle down to destroy, so a start still posted
        // by the splash would fire during the four-second idle if Back had not cancelled it.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view has its laid-out size here: 360 by 640 dp at xxhdpi's factor of 3 gives a
        // 1080 by 1920 bitmap. NATIVE graphics mode is what makes the drawn pixels real.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // basedir is set by Maven; when it is unset, new File with a null parent treats the path
        // as relative to the working directory.
        File out = new File(System.getProperty("basedir"), "target/screens/" + name + ".png");
        // The result of mkdirs is ignored because it is false whenever the folder already exists.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen saved: " + out.getAbsolutePath());
    }
}
