/*
 * Robolectric tests that build the launcher activity JStart with setup(), which runs create, start
 * and resume. They check what that leaves behind: folders under external storage, a permission
 * request, and which of the ad frame and the logo is visible. They also follow the Exit screen
 * reached on Back and the store intent sent by the rate button. No activity is really launched:
 * the shadow records each started intent, and a test builds the next screen from that intent
 * itself. Every test builds its own JStart, so results do not depend on test order through the
 * activity object.
 */
package com.telmebex.nameonbirthdaycake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The home screen (JStart): its folders and permissions, Back to Exit, and the rate button. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeMakesItsFoldersAsksForStorageAndShowsTheLogoWithoutAnAd() {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        // Runs the tasks queued on the main looper during setup, so that work JStart posts there
        // has finished before the folders and views are inspected.
        ShadowLooper.idleMainLooper();

        // The expected root is a folder named app_name directly under external storage. The static
        // rootMain must hold exactly its path, and both subfolders must already exist as
        // directories.
        File root = new File(Environment.getExternalStorageDirectory(), home.getString(R.string.app_name));
        assertEquals(root.getPath(), COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.rootMain);
        assertTrue(new File(root, "Jwallpaper").isDirectory());
        assertTrue(new File(root, "JNameCake").isDirectory());
        // assertArrayEquals compares element by element, so this fails if the request adds, drops
        // or reorders any of the three permissions.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SET_WALLPAPER}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Under this condition the test expects the native ad frame to be GONE and the logo to be
        // VISIBLE.
        assertFalse(ConsentSDK.isUserLocationWithinEea(home));
        assertEquals(View.GONE, home.findViewById(R.id.flNativeAds).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void aDeniedStoragePermissionIsAskedAgainOnlyWhileTheSystemStillAsksTheUser() {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        // Write and read storage are denied and the wallpaper permission is granted. The same
        // array is replayed in both calls, so only the rationale flag differs between them.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        // Kept only for identity: each new request yields a new request object, so assertNotSame
        // and assertSame tell whether JStart asked again.
        Object asked = shadowOf(home).getLastRequestedPermission();
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Uses request code 100 with JStart's own permission array. With the rationale flag true,
        // this denial must lead to a fresh request.
        home.onRequestPermissionsResult(100, home.permission, denied);
        // Java evaluates the arguments left to right, so the old request is compared first and
        // asked then holds the newest one for the second half.
        assertNotSame(asked, asked = shadowOf(home).getLastRequestedPermission());

        // "Don't ask again": the system denies each new request at once.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // This is the same denial with the rationale flag false, so no new request may be
        // recorded.
        home.onRequestPermissionsResult(100, home.permission, denied);
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void backOpensExitWhoseYesLeavesTheAppAndNoGoesBack() {
        ActivityController<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart> home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup();
        // Back starts Exit instead of finishing, and home stays alive until Exit acts.
        home.get().onBackPressed();
        Intent exitIntent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Exit.class.getName(), exitIntent.getComponent().getClassName());
        assertFalse(home.get().isFinishing());

        // The Exit screen is built twice from the same intent, once per button, because each click
        // finishes the instance it is on.
        Exit no = Robolectric.buildActivity(Exit.class, exitIntent).setup().get();
        no.findViewById(R.id.btnNo).performClick();
        assertTrue(no.isFinishing());
        Exit yes = Robolectric.buildActivity(Exit.class, exitIntent).setup().get();
        yes.findViewById(R.id.btnYes).performClick();
        assertTrue(yes.isFinishing());
    }

    @Test
    public void rateButtonAsksForTheStorePage() {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        home.findViewById(R.id.cakeRate).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market: scheme with the package id targets the store app's page for this app.
        assertEquals("market://details?id=com.telmebex.nameonbirthdaycake", store.getDataString());
    }
}
