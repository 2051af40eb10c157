/*
 * Tests StartPip, the template grids X_musGridAcivity and X_musOnlineGrid, and Cards, following
 * each screen into the next through recorded intents. next() builds the expected activity from the
 * last started intent and idles the main looper. tap() clicks a cell view made by a grid's
 * adapter, and more() drives StartPip's popup list. template() writes a complete template folder:
 * thumbnails, canvas, layout JSON and a font copied from the app's assets. That folder is used
 * both as an already downloaded frame under filesDir and as content that StubServer serves from a
 * temporary folder. The @Before method clears two static uris, so a picture chosen in an earlier
 * test in the same JVM cannot leak into the next one.
 */
package com.telmebex.nameonbirthdaycake;

import static com.telmebex.nameonbirthdaycake.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;
import com.telmebex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** J23 StartPip and J24 X_musGridAcivity, X_musOnlineGrid and Cards: screens nothing in the app starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherScreensTest {
    /**
     * A new temporary directory for each test, which JUnit deletes afterwards; the stub server
     * serves its files from here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void newUser() {
        // statics other screens may have left in this JVM
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri = null;
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.fileUri = null;
    }

    @Test
    public void startPipGalleryBringsThePickedPictureToTheCropScreen() {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_StartPip pip = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_StartPip.class).setup().get();
        pip.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(pip).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts a MediaStore row and registers a stream for its uri, so that reading the picture
        // returns a solid green JPEG.
        Uri picture = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        byte[] jpeg = jpeg(Color.GREEN);
        shadowOf(pip.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(jpeg));
        shadowOf(pip).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        // The crop screen must be told the picture came from the gallery, and its decoded bitmap
        // must be green at the centre.
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop crop = next(pip, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
        assertEquals("gallery", crop.getIntent().getStringExtra("camera"));
        assertColor(Color.GREEN, crop.bmp);
    }

    @Test
    public void startPipCameraBringsTheTakenPhotoToTheCropScreen() throws Exception {
        // Registers the scan-answering provider under the MediaStore authority before StartPip
        // exists, so the camera path resolves to a file uri.
        Robolectric.setupContentProvider(MediaStoreWithScan.class, MediaStore.AUTHORITY);
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_StartPip pip = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_StartPip.class).setup().get();
        pip.findViewById(R.id.camera).performClick();
        Intent shot = shadowOf(pip).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The capture intent carries the output uri, and the test writes a blue JPEG to that path
        // as the camera would. It then returns RESULT_OK with null data, because the picture
        // travels only through the file.
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), jpeg(Color.BLUE));
        shadowOf(pip).receiveResult(shot, Activity.RESULT_OK, null);

        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop crop = next(pip, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
        assertEquals("cameraimage", crop.getIntent().getStringExtra("camera"));
        assertColor(Color.BLUE, crop.bmp);
    }

    @Test
    public void startPipOpensMyCreationsAndItsMorePopupSharesRatesAndShowsMoreApps() {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_StartPip pip = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_StartPip.class).setup().get();
        pip.findViewById(R.id.mycreation).performClick();
        assertFalse(next(pip, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyCreation.class).isFinishing());

        // The more popup's items are, in order, share in a chooser, the store page and the
        // developer page.
        Intent share = more(pip, 0);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.telmebex.nameonbirthdaycake"));
        assertEquals("market://details?id=com.telmebex.nameonbirthdaycake", more(pip, 1).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", more(pip, 2).getDataString());
    }

    @Test
    public void startPipAsksForStorageAgainOnlyWhileTheSystemWouldStillAsk() {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_StartPip pip = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_StartPip.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(pip).getLastRequestedPermission();
        assertNotNull(asked);
        // an interrupted request (no results), then a denial for good
        pip.onRequestPermissionsResult(100, new String[0], new int[0]);
        pip.onRequestPermissionsResult(100, pip.permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(pip).getLastRequestedPermission());
        // a first, plain denial asks once more
        shadowOf(pip.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        pip.onRequestPermissionsResult(100, pip.permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotSame(asked, shadowOf(pip).getLastRequestedPermission());
    }

    @Test
    public void onlineGridOpensAStoredFrameInTheEditorInPhotoModeToo() throws Exception {
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cakeandroid/f1");
        template(stored);
        // the mode JStart's PhotoOnCake button leaves set; offline
        NewEditorTest.flags(1);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musOnlineGrid grid = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musOnlineGrid.class).setup().get();
        tap(grid, 0);
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = next(grid, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
        waitFor(() -> "Happy".equals(editor.txt1.getText().toString()));
        assertEquals("MyArt/Frames_Name_Cake", editor.assetFolder);
    }

    @Test
    public void templateGridListsAssetsAndDownloadsReturnsAPickAndGoesOnline() {
        // An empty downloaded folder under filesDir/magazine. The grid still builds its thumbnail
        // path, listing it last at index 3 after the bundled thumbnails.
        File downloaded = new File(RuntimeEnvironment.getApplication().getFilesDir(), "magazine/t1");
        downloaded.mkdirs();
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musGridAcivity grid = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musGridAcivity.class).setup().get();
        ListAdapter cells = ((GridView) grid.findViewById(R.id.PipGrid)).getAdapter();
        assertEquals(4, cells.getCount());
        assertEquals("file:///android_asset/Magazine_thumb/cake2.png", ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) cells.getItem(1)).FramePath);
        assertEquals("file://" + downloaded.getAbsolutePath() + "/thumb.jpg", ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) cells.getItem(3)).FramePath);

        // Tapping a bundled cell finishes the grid with RESULT_OK and fromAsset, position and nam.
        // Tapping a downloaded cell returns dirPath instead, with the same nam.
        tap(grid, 1);
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        Intent asset = shadowOf(grid).getResultIntent();
        assertTrue(asset.getBooleanExtra("fromAsset", false));
        assertEquals(1, asset.getIntExtra("position", -1));
        assertEquals("Magazine_thumb", asset.getStringExtra("nam"));

        grid = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musGridAcivity.class).setup().get();
        tap(grid, 3);
        Intent folder = shadowOf(grid).getResultIntent();
        // Only the end of dirPath is compared with the downloaded folder's path.
        assertTrue(folder.getStringExtra("dirPath").endsWith(downloaded.getPath()));
        assertEquals("Magazine_thumb", folder.getStringExtra("nam"));

        grid = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musGridAcivity.class).setup().get();
        // go_online finishes this grid and starts the all-category picker.
        grid.findViewById(R.id.go_online).performClick();
        assertTrue(grid.isFinishing());
        assertNotNull(next(grid, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class));
    }

    @Test
    public void onlineGridListsStoredAndServerFramesAndDownloadsANewOneIntoTheEditor() throws Exception {
        // The server holds f1 and f2, and f1 is also stored locally, so the grid has to merge the
        // two sources.
        File root = tmp.newFolder("server");
        template(new File(root, "NameOnBirthdayCake/f1"));
        template(new File(root, "NameOnBirthdayCake/f2"));
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cakeandroid/f1");
        template(stored);
        // the mode JStart's Name button sets; these are name-on-cake frames
        NewEditorTest.flags(4);
        StubServer server = StubServer.start(root);
        try {
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musOnlineGrid grid = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musOnlineGrid.class).setup().get();
            GridView view = grid.findViewById(R.id.PipGrid);
            // Exactly two cells: the stored f1 first, with its download icon hidden, then the
            // served f2, with its download icon shown. f1 therefore appears only once.
            waitFor(() -> view.getAdapter().getCount() == 2);
            ListAdapter cells = view.getAdapter();
            assertEquals("file://" + stored.getAbsolutePath() + "/thumb.jpg", ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) cells.getItem(0)).FramePath);
            assertEquals(View.GONE, cells.getView(0, null, view).findViewById(R.id.iv_download).getVisibility());
            assertEquals("http://www.frames-host.example/NameOnBirthdayCake/null/f2/thumb.png", ((COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel) cells.getItem(1)).FramePath);
            assertEquals(View.VISIBLE, cells.getView(1, null, view).findViewById(R.id.iv_download).getVisibility());

            // Clicking f2 downloads its files into filesDir/cakeandroid/f2 and then starts the
            // editor. The test polls for that start, then checks all four files exist.
            cells.getView(1, null, view).performClick();
            waitFor(() -> shadowOf(grid).peekNextStartedActivity() != null);
            File f2 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cakeandroid/f2");
            for (String file : new String[]{"thumb.jpg", "an_layout.txt", "canvas.jpg", "myfont.ttf"}) {
                assertTrue(file, new File(f2, file).isFile());
            }
            assertTrue(grid.isFinishing());
            COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = next(grid, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);
            waitFor(() -> "Happy".equals(editor.txt1.getText().toString()));
            assertEquals("MyArt/Frames_Name_Cake", editor.assetFolder);
        } finally {
            // Stops the server in finally, so that a failed assertion does not leave it running.
            server.stop();
        }
    }

    @Test
    public void cardsBackClosesIt() {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Cards cards = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Cards.class).setup().get();
        cards.findViewById(R.id.back).performClick();
        assertTrue(cards.isFinishing());
    }

    // --- the user's steps ---

    /** Opens the "more" popup and taps its item; returns the intent that item sent. */
    static Intent more(Activity pip, int item) {
        // The popup is taken as the application's latest PopupWindow. Clicking an item must
        // dismiss it, and the intent that item started is returned.
        pip.findViewById(R.id.btn_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.listView1);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        assertFalse(popup.isShowing());
        return shadowOf(pip).getNextStartedActivity();
    }

    static void tap(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.PipGrid);
        // Clicks a fresh view from the adapter, so the click goes through whatever the adapter
        // sets on each cell view rather than through the grid's item click.
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the started intent names a different activity than the caller expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        // Idles the main looper after setup, so tasks the new screen posts while starting have run
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /**
     * For an app targeting below API 30, Android swaps a file:// camera output for the uri a MediaStore scan of that
     * file answers, a row whose data is that file; Robolectric's MediaStore stand-in has no scan, so this one answers
     * with the file's own uri, and the camera writes to the file, as it would through the row.
     */
    public static class MediaStoreWithScan extends ContentProvider {
        /**
         * Answers every method by putting the file uri of the path argument into EXTRA_STREAM. The
         * other overrides return null, 0 or true and do nothing else.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // --- pictures and templates ---

    static byte[] jpeg(int color) {
        // A 300x200 solid-colour bitmap, encoded as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A template folder as the server holds it: thumbnails, canvas, layout and font. */
    static void template(File dir) throws Exception {
        dir.mkdirs();
        Files.write(new File(dir, "thumb.png").toPath(), jpeg(Color.RED));
        Files.write(new File(dir, "thumb.jpg").toPath(), jpeg(Color.RED));
        Files.write(new File(dir, "canvas.jpg").toPath(), jpeg(Color.YELLOW));
        // One frame_0 entry with two texts, Happy and Birthday, each with a size, a colour and a
        // position. Tests wait for Happy to know the layout was applied.
        Files.write(new File(dir, "an_layout.txt").toPath(), ("{\"frame_0\":{\"name1\":\"Happy\",\"textsize1\":40,\"color1\":\"#FF0000\",\"x1\":100,\"y1\":200,"
                + "\"name2\":\"Birthday\",\"textsize2\":30,\"color2\":\"#0000FF\",\"x2\":100,\"y2\":400}}").getBytes());
        // Copies a font from the app's own assets, so that the template has a real font file to
        // load.
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("NameCakeFont/Bungasai.ttf"), new File(dir, "myfont.ttf").toPath());
    }

    static void assertColor(int color, Bitmap bitmap) {
        // Compares the centre pixel channel by channel within 15, because JPEG compression shifts
        // solid colours slightly. On failure, the pixel's hex value is the message.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(color)) < 16
                && Math.abs(Color.green(pixel) - Color.green(color)) < 16 && Math.abs(Color.blue(pixel) - Color.blue(color)) < 16);
    }
}
