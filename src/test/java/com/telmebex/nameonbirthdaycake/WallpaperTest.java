/*
 * Drives the wallpaper screens under Robolectric with native graphics. Each wallpaper is a 4x4
 * thumb.png of one solid colour, so pixel (0,0) tells which image a view or the wallpaper holds.
 * The first test stores two frames, then follows each started intent by hand: from the home screen
 * to the wallpaper grid, then to the setter, checking the shown image, the system wallpaper and
 * the toast. The second test starts ShowWallpaper straight from a dirPath extra. Before each test,
 * AsyncTasks are made to run in place, so idling the main looper is enough to deliver their
 * results.
 */
package com.telmebex.nameonbirthdaycake;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * J18 (stored wallpapers): the home screen's Wallpaper button lists the stored wallpapers; a tapped one is set
 * as the device wallpaper. Also SetWallpaper with a downloaded one's plain path, and ShowWallpaper (J24).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    @Before
    public void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // AsyncTasks run at once; results still come by the looper
    }

    @Test
    public void storedWallpapersAreListedAndTheTappedOneIsSet() throws Exception {
        // Granted first, so every activity built below already holds both storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        // Each subfolder holding a thumb.png is expected to become one grid item, so two folders
        // should give two items.
        File stored = new File(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.offlineWallaper, "Birthday COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper");
        storeThumb(new File(stored, "frame1"), Color.RED);
        storeThumb(new File(stored, "frame2"), Color.BLUE);

        // The click only records an intent; Robolectric does not launch it, so the test builds the
        // wallpaper activity itself from the next started intent.
        home.findViewById(R.id.cakeWallpaper).performClick();
        ActivityController<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper> wallpapers = Robolectric.buildActivity(
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper.class, shadowOf(home).getNextStartedActivity()).setup();
        // Runs work posted to the main looper during setup, so the grid is filled before its
        // children are counted.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = wallpapers.get().findViewById(R.id.PipGrid);
        assertEquals(2, grid.getChildCount());

        // Taps the second item without assuming the listing order; the dirPath check below works
        // out which folder it was.
        grid.getChildAt(1).findViewById(R.id.mylin).performClick();
        Intent set = shadowOf(wallpapers.get()).getNextStartedActivity();
        // A path containing frame1 expects RED; any other path (here frame2) expects BLUE.
        int colour = set.getStringExtra("dirPath").contains("frame1") ? Color.RED : Color.BLUE;
        Activity setter = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SetWallpaper.class, set).setup().get();
        assertEquals(colour, shown(setter.findViewById(R.id.mainImage)));
        setter.findViewById(R.id.setWallpaperButton).performClick();
        // Moves the paused looper's clock 500 ms ahead and runs posts due by then, before the
        // wallpaper and toast are checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(colour, wallpaper().getPixel(0, 0));
        assertEquals("COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper successfully set.!", ShadowToast.getTextOfLatestToast());

        // Each back button should finish its own activity. The grid's controller is then taken
        // through pause, stop and destroy to end its lifecycle.
        setter.findViewById(R.id.back).performClick();
        assertTrue(setter.isFinishing());
        wallpapers.get().findViewById(R.id.back).performClick();
        assertTrue(wallpapers.get().isFinishing());
        wallpapers.pause().stop().destroy();
    }

    @Test
    public void showWallpaperShowsTheFoldersThumb() throws Exception {
        // The folder lies outside the stored-wallpaper folder; ShowWallpaper gets its full path
        // directly.
        File folder = new File(Environment.getExternalStorageDirectory(), "frame4");
        storeThumb(folder, Color.YELLOW);
        Intent show = new Intent(RuntimeEnvironment.getApplication(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShowWallpaper.class)
                .putExtra("dirPath", folder.getPath());
        Activity shower = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShowWallpaper.class, show).setup().get();
        assertEquals(Color.YELLOW, shown(shower.findViewById(R.id.selectedWallaper)));
        shower.findViewById(R.id.back).performClick();
        assertTrue(shower.isFinishing());
    }

    /**
     * Makes the folder, then writes one solid colour as folder/thumb.png. PNG is lossless, so the
     * colour reads back exactly; the quality argument of 100 has no effect on PNG.
     */
    private static void storeThumb(File folder, int colour) throws Exception {
        folder.mkdirs();
        Bitmap thumb = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "thumb.png"))) {
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Throws ClassCastException if the view's drawable is not a BitmapDrawable.
     */
    private static int shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }
}
