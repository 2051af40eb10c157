/*
 * Robolectric tests of the saved-pictures grid (MyCreation) and the share screen reached from it.
 * Before each test, storage permissions are granted and AsyncTasks run their background part on
 * the calling thread. A small SQLite provider is registered under MediaStore's authority, and two
 * JPEGs are written to the app-name folder on external storage, each with a MediaStore row. Tests
 * reach the screens as a user would: build the home activity, click, take the started intent,
 * build the next activity from it, then idle the main looper so posted work such as onPostExecute
 * and dialog clicks runs.
 */
package com.telmebex.nameonbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** J15 My creations and J16 the share screen, from the home screen's Creation button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {
    /**
     * Set afresh before every test: the pictures folder and the two JPEGs, of which newer is
     * written second and is blue, while older is red.
     */
    File folder, older, newer;

    @Before
    public void twoSavedPictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // MyCreation lists the folder in an AsyncTask: run its background part at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registering the provider under MediaStore.AUTHORITY routes every resolver call on a
        // MediaStore uri, from the app and from the test, to MediaStoreFiles.
        Robolectric.setupContentProvider(MediaStoreFiles.class, MediaStore.AUTHORITY);
        // The folder is named after the app_name string, the same folder where EditorTest finds
        // the editor's saved pictures.
        folder = new File(Environment.getExternalStorageDirectory() + "/"
                + RuntimeEnvironment.getApplication().getString(R.string.app_name));
        folder.mkdirs();
        older = jpeg("cameff_1700000000000.jpg", Color.RED);
        newer = jpeg("cameff_1700000999000.jpg", Color.BLUE);
    }

    @Test
    public void myCreationsListsNewestFirstOpensShareScreenAndDeletesAfterYes() throws Exception {
        // Order is checked through the adapter's items, which are the absolute path strings: newer
        // must be listed at position 0.
        GridView grid = openMyCreations().findViewById(R.id.lvImageList);
        assertEquals(2, grid.getChildCount());
        assertEquals(newer.getPath(), grid.getItemAtPosition(0));
        assertEquals(older.getPath(), grid.getItemAtPosition(1));

        // Tapping a thumbnail only records the intent; its ImagePath extra carries the path of the
        // tapped picture.
        grid.getChildAt(0).findViewById(R.id.ivImageThumb).performClick();
        Intent share = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(newer.getPath(), share.getStringExtra("ImagePath"));

        // Counting the row before the delete proves that the later zero comes from the delete and
        // not from a row that was never there.
        assertEquals(1, mediaStoreRows(older));
        grid.getChildAt(1).findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this Photo?", shadowOf(dialog).getMessage().toString());
        // The positive button's handler posts its work, so the idle is needed before the file, its
        // MediaStore row, the toast and the grid shrinking to one child can be checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(0, mediaStoreRows(older));
        assertEquals("Delete Successfully..", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getChildCount());
        assertEquals(newer.getPath(), grid.getItemAtPosition(0));
    }

    @Test
    public void myCreationsListsOnlyJpgNamesAndKeepsThePictureOnNo() throws Exception {
        // Empty files named with .png and with an upper-case .JPG sit beside the two pictures, and
        // the count stays at two, so only names ending in lower-case .jpg are listed.
        new File(folder, "other.png").createNewFile();
        new File(folder, "upper.JPG").createNewFile();
        GridView grid = openMyCreations().findViewById(R.id.lvImageList);
        assertEquals(2, grid.getCount());

        grid.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        // Answering No leaves the picture on disk and both children in the grid.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(newer.exists());
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void shareScreenShowsSharesAndDeletesThePictureThenOpensMyCreations() throws Exception {
        Activity shareScreen = openShareScreenOnNewest();
        ImageView picture = shareScreen.findViewById(R.id.iv_image);
        // Up to 200 rounds of a 10 ms sleep plus an idle, about two seconds in all, give Glide
        // time to post the decoded drawable back to the main thread.
        for (int i = 0; i < 200 && picture.getDrawable() == null; i++) {
            Thread.sleep(10); // Glide decodes on its own threads
            ShadowLooper.idleMainLooper();
        }
        // A strongly blue pixel proves the share screen loaded the tapped newer picture and not
        // the red one; the thresholds leave room for JPEG's loss.
        int shown = drawn(picture).getPixel(20, 20);
        assertTrue(Color.blue(shown) > 200 && Color.red(shown) < 50);

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the buttons ignore taps 2 s after one another
        shareScreen.findViewById(R.id.btnShare).performClick();
        // The send intent arrives wrapped in a chooser, and its stream is a plain file uri of the
        // picture, unlike the editor's share, which sends a FileProvider content uri.
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        assertEquals(Uri.fromFile(newer), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Another two-second advance comes first, or the window opened by the share tap would
        // swallow the delete tap.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shareScreen.findViewById(R.id.btndelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this Photo?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // After Yes the screen deletes the file, finishes, and starts MyCreation again.
        assertFalse(newer.exists());
        assertTrue(shareScreen.isFinishing());
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyCreation.class.getName(),
                shadowOf(shareScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareScreenBackOpensMyCreationsAndTapsWithinTwoSecondsAreIgnored() {
        Activity shareScreen = openShareScreenOnNewest();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shareScreen.findViewById(R.id.btnShare).performClick();
        // This call consumes the chooser intent, so the null check that follows sees only what
        // Back started. Back falls within the window the share tap opened and does nothing.
        shadowOf(shareScreen).getNextStartedActivity();
        shareScreen.findViewById(R.id.btnback).performClick();
        assertNull(shadowOf(shareScreen).getNextStartedActivity());
        assertFalse(shareScreen.isFinishing());

        // Once the two seconds have passed, Back opens MyCreation and finishes the screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shareScreen.findViewById(R.id.btnback).performClick();
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyCreation.class.getName(),
                shadowOf(shareScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shareScreen.isFinishing());
    }

    @Test
    public void shareScreenWithoutAPictureNeitherSharesNorDeletes() {
        // The share screen is built with no intent and so has no ImagePath: Share starts nothing,
        // and confirming Delete neither finishes the screen nor removes any file.
        Activity shareScreen = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shareScreen.findViewById(R.id.btnShare).performClick();
        assertNull(shadowOf(shareScreen).getNextStartedActivity());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shareScreen.findViewById(R.id.btndelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shareScreen.isFinishing());
        assertTrue(newer.exists());
    }

    /**
     * Only the listing task's background part runs at once; the idle after building MyCreation
     * lets its onPostExecute fill the grid before the activity is returned.
     */
    Activity openMyCreations() {
        Activity home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        home.findViewById(R.id.cakeCreation).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyCreation.class.getName(), intent.getComponent().getClassName());
        Activity myCreation = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyCreation.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return myCreation;
    }

    /**
     * Grid position 0 is the newer picture, as the first test establishes.
     */
    Activity openShareScreenOnNewest() {
        GridView grid = openMyCreations().findViewById(R.id.lvImageList);
        grid.getChildAt(0).findViewById(R.id.ivImageThumb).performClick();
        Intent intent = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        return Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class, intent).setup().get();
    }

    /** A JPEG in <app_name>/ with its MediaStore row, as a scanned save has. */
    File jpeg(String name, int color) throws Exception {
        File file = new File(folder, name);
        // A solid 40 by 40 bitmap saved at quality 100, so its colour survives the JPEG round trip
        // almost unchanged.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ContentValues row = new ContentValues();
        // The row holds only the absolute path in _data, and that column is how mediaStoreRows and
        // the deletion find the row again.
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        return file;
    }

    /**
     * Counts the rows whose _data equals the file's absolute path; the provider ignores the uri
     * and applies the selection alone.
     */
    static int mediaStoreRows(File file) {
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), null, "_data=?", new String[]{file.getAbsolutePath()}, null)) {
            return rows.getCount();
        }
    }

    /**
     * Draws only the drawable, at its intrinsic size, so the pixel read is the picture's own and
     * not affected by the view's scaling; an intrinsic width or height below 1 makes createBitmap
     * throw.
     */
    static Bitmap drawn(ImageView view) {
        assertNotNull(view.getDrawable());
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawable().getIntrinsicWidth(), view.getDrawable().getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        view.getDrawable().draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** MediaStore's files table. Robolectric's own media provider deletes only by a row's uri, not by a selection. */
    public static class MediaStoreFiles extends ContentProvider {
        /**
         * A null path gives an in-memory database belonging to this provider instance, so its rows
         * last only as long as the provider registered for the current test.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override public boolean onCreate() {
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT)");
            return true;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given uri; a failed insert returns -1, which would
            // be appended as it is.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return db.query("files", columns, where, args, null, null, order);
        }
        @Override public int delete(Uri uri, String where, String[] args) {
            // The delete honours the where clause and ignores the uri, which is the reason for
            // this class.
            return db.delete("files", where, args);
        }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }
        @Override public String getType(Uri uri) {
            return null;
        }
    }
}
