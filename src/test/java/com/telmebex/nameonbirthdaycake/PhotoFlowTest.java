/*
 * Drives the photo flows end to end under Robolectric, from a home-screen tap through the
 * image-source dialog, the crop screen and into the editor or frame grid. The test plays the
 * gallery or camera itself: it writes a solid-colour JPEG to a content Uri and feeds the result
 * back with receiveResult. Each started intent is then followed into the next activity. Each
 * source writes a different colour, so a pixel read on a later screen tells which picture arrived
 * there. The setup method must run first: it sets up the offline network, inline AsyncTasks and
 * the camera registration that the flows below depend on.
 */
package com.telmebex.nameonbirthdaycake;

import static com.telmebex.nameonbirthdaycake.OtherScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils;
import com.telmebex.nameonbirthdaycake.dimens.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PhotoNameCakeDimens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * J8 photo on cake, J9 frame and J10's Import: from the home screen through the picker or camera, the
 * name dialog and the crop screen to the editor. The gallery and the camera are this test: a gallery
 * answers with the MediaStore Uri of a picture made here, the camera writes one to the Uri it is given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {
    /**
     * Red, blue and green each differ from the others by 255 in at least one channel, far beyond
     * the tolerance of 16 in assertColor, so a JPEG-shifted pixel still matches only its own
     * source.
     */
    static final int GALLERY = Color.RED, CAMERA = Color.BLUE, NEW_GALLERY = Color.GREEN;
    /**
     * Shared by setup and write, so the pictures the test makes and the screens under test use the
     * same content resolver and files.
     */
    Context app = RuntimeEnvironment.getApplication();

    /**
     * Grants both storage permissions before any screen is built, so no permission request stands
     * between a tap and the intent the helpers expect to find started.
     */
    @Before
    public void offlineWithCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Offline: the frame grid lists only the app's own frames. The editor's template loader
        // (an AsyncTask) runs its background part at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With an inline executor the background half of every AsyncTask runs on the calling
        // thread. Its results are then ready once the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A camera app is installed.
        ResolveInfo camera = new ResolveInfo();
        // A ResolveInfo needs an activityInfo with a package and class name for the package
        // manager to return it as a match.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "test.camera";
        camera.activityInfo.name = "test.camera.Camera";
        // Registered against an intent with only the capture action, so a lookup for
        // ACTION_IMAGE_CAPTURE finds this entry.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Photo on cake takes the name dialog between the pick and the crop screen. Done must carry
     * both the gallery picture and the typed name into the editor on the first photo cake model.
     */
    @Test
    public void photoOnCakeFromGalleryAsksNameCropsAndDoneOpensEditor() throws Exception {
        Activity home = home();
        home.findViewById(R.id.cakePhotoOnCake).performClick();
        pickFromGallery(home, GALLERY);
        enterName("Asha");
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop crop = next(home, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
        assertColor(GALLERY, crop.bmp);
        crop.btnDone.performClick();
        assertPhotoEditor(next(crop, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class), GALLERY, "Asha");
    }

    /**
     * Runs a gallery pick first and then a camera shot, and checks that the second run shows the
     * camera picture and the second name, not anything left over from the first pick.
     */
    @Test
    public void photoOnCakeFromCameraAfterGalleryPickCropsNewPhotoAndSkipOpensEditor() throws Exception {
        Activity home = home();
        home.findViewById(R.id.cakePhotoOnCake).performClick();
        pickFromGallery(home, GALLERY);
        enterName("Asha");
        // Drains the crop intent started by the first pick, so the next lookup below finds the one
        // started after the camera shot.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.cakePhotoOnCake).performClick();
        takePhoto(home, CAMERA);
        enterName("Ravi");
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop crop = next(home, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
        assertColor(CAMERA, crop.bmp);
        crop.skipe.performClick();
        assertPhotoEditor(next(crop, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class), CAMERA, "Ravi");
    }

    /**
     * The frame path has no name dialog. Skip goes straight to the editor on frame index 0.
     */
    @Test
    public void frameFromCameraAfterGalleryPickSkipOpensFirstFrameWithPhoto() throws Exception {
        Activity home = home();
        home.findViewById(R.id.cakeFrame).performClick();
        pickFromGallery(home, GALLERY);
        // Consumes the first pick's crop intent for the same reason as in the camera test above.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.cakeFrame).performClick();
        takePhoto(home, CAMERA);
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop crop = next(home, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
        assertColor(CAMERA, crop.bmp);
        crop.skipe.performClick();
        assertFrameEditor(next(crop, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class), 0, CAMERA);
    }

    /**
     * On the frame path, Done opens the frame grid instead of the editor, and the grid's pick
     * picks the frame.
     */
    @Test
    public void frameDoneOpensFrameGridWhosePickOpensEditorOnThatFrame() throws Exception {
        Activity home = home();
        home.findViewById(R.id.cakeFrame).performClick();
        pickFromGallery(home, GALLERY);
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop crop = next(home, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
        crop.btnDone.performClick();
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Frame frames = next(crop, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Frame.class);
        androidx.recyclerview.widget.RecyclerView grid = frames.findViewById(R.id.PipGrid);
        // Three items, so index 2 below is the last frame in the offline grid.
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(2).findViewById(R.id.mylin).performClick();
        // Index 2 here means assertFrameEditor expects selected 2 and the asset frame3.png,
        // because asset names count from 1.
        assertFrameEditor(next(frames, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class), 2, GALLERY);
    }

    /**
     * The editor's Import reopens the image-source dialog and starts the crop screen for a result.
     * Each import must replace the photo in iv2, and a crop left with back must not.
     */
    @Test
    public void editorImportFromGalleryOrCameraGoesThroughCropAndReplacesPhoto() throws Exception {
        Activity home = home();
        home.findViewById(R.id.cakePhotoOnCake).performClick();
        pickFromGallery(home, GALLERY);
        enterName("Asha");
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop crop = next(home, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
        crop.btnDone.performClick();
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = next(crop, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class);

        editor.findViewById(R.id.btnImport).performClick();
        pickFromGallery(editor, NEW_GALLERY);
        // Done path with a new gallery picture.
        cropAndReturn(editor, NEW_GALLERY, true);
        assertColor(NEW_GALLERY, shown(editor.iv2));

        editor.findViewById(R.id.btnImport).performClick();
        takePhoto(editor, CAMERA);
        // Skip path with a camera picture; Skip must also hand a photo back.
        cropAndReturn(editor, CAMERA, false);
        assertColor(CAMERA, shown(editor.iv2));

        // The crop screen's back returns to the editor, which keeps its photo.
        editor.findViewById(R.id.btnImport).performClick();
        pickFromGallery(editor, GALLERY);
        // The crop is built by hand from the editor's intent, so its result code and intent can be
        // passed back to the editor below.
        Intent open = shadowOf(editor).getNextStartedActivity();
        crop = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class, open).setup().get();
        crop.backdone.performClick();
        // Back on a crop opened from the editor starts nothing, unlike the crop opened from home,
        // which starts the home screen.
        assertNull(shadowOf(crop).getNextStartedActivity());
        shadowOf(editor).receiveResult(open, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Still the camera picture from the previous import.
        assertColor(CAMERA, shown(editor.iv2));
    }

    /**
     * A Uri whose provider gives no file-path column must still reach the crop screen as a decoded
     * picture.
     */
    @Test
    public void frameFromAGalleryWhoseRowHasNoFilePathCropsThePick() throws Exception {
        Activity home = home();
        home.findViewById(R.id.cakeFrame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.onClickGallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // A content provider such as the app's FileProvider answers without a _data column.
        EditorTest.newFileProviderRoots();
        // The authority is the package name plus ".provider". The file lies in the app's external
        // Pictures directory and only exists once write fills it.
        Uri picture = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", new File(app.getExternalFilesDir("Pictures"), "pick.jpg"));
        write(picture, GALLERY);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertColor(GALLERY, next(home, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class).bmp);
    }

    /**
     * A cancelled pick must start no crop screen. Back on a crop reached from home returns to the
     * home screen with CLEAR_TOP and finishes the crop.
     */
    @Test
    public void cancelledPickStaysHomeAndCropBackReturnsHome() throws Exception {
        Activity home = home();
        home.findViewById(R.id.cakeFrame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.onClickGallery).performClick();
        // Cancelled with null data, as a picker that was dismissed answers.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Null proves that the cancel started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.cakeFrame).performClick();
        pickFromGallery(home, GALLERY);
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop crop = next(home, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
        crop.backdone.performClick();
        Intent back = shadowOf(crop).getNextStartedActivity();
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP is tested bitwise, because other flags may be set alongside it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(crop.isFinishing());
    }

    /**
     * Done must pass on only the cropped window, both for a crop opened from home and for one
     * opened by the editor.
     */
    @Test
    public void cropDoneHandsOnTheCropWindowFromHomeAndFromTheEditor() throws Exception {
        Activity home = home();
        home.findViewById(R.id.cakeFrame).performClick();
        pickFromGallery(home, GALLERY);
        // The picture here is the 300x200 JPEG from write.
        assertDoneHandsOnTheWindow(next(home, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class));
        // as the editor's Import opens it
        assertDoneHandsOnTheWindow(Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class,
                new Intent().putExtra("isFromMain", false).putExtra("camera", "gallery")).setup().get());
    }

    @Test
    public void aPickThatIsNoPictureClosesTheCropScreen() throws Exception {
        // A file with a picture's extension but text bytes, so only decoding can tell that it is
        // no image.
        File notAPicture = new File(app.getCacheDir(), "notes.jpg");
        Files.write(notAPicture.toPath(), "not a picture".getBytes());
        Activity home = home();
        home.findViewById(R.id.cakeFrame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.onClickGallery).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
        // The crop screen finishes itself rather than showing a picture it could not decode.
        assertTrue(next(home, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class).isFinishing());
    }

    /**
     * bitmapResize scales to the screen width and keeps the aspect ratio: 4000x3000 gives 1080 by
     * 3000*1080/4000 = 810, and 3000x4000 gives 1080 by 4000*1080/3000 = 1440. Both fit inside
     * 1920.
     */
    @Test
    public void cropFitsPictureToScreenKeepingItsShape() {
        // Made with its constructor, without a lifecycle; only the two screen fields are set, and
        // that is all bitmapResize reads here.
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop crop = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop();
        crop.screenWidth = 1080;
        crop.screenHeight = 1920;
        // ALPHA_8 keeps these large test bitmaps small in memory; only their sizes are checked.
        Bitmap wide = crop.bitmapResize(Bitmap.createBitmap(4000, 3000, Bitmap.Config.ALPHA_8));
        assertEquals("1080x810", wide.getWidth() + "x" + wide.getHeight());
        Bitmap tall = crop.bitmapResize(Bitmap.createBitmap(3000, 4000, Bitmap.Config.ALPHA_8));
        assertEquals("1080x1440", tall.getWidth() + "x" + tall.getHeight());
    }

    // --- the program's own steps, followed as the user takes them ---

    Activity home() {
        // setup() takes the home screen through create, start and resume, so its buttons respond
        // to clicks.
        return Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
    }

    /** Taps Gallery in the open ImageFromDialog; the gallery answers with a new picture of this colour. */
    void pickFromGallery(Activity activity, int color) throws Exception {
        // Must follow a tap that opened the image-source dialog; the latest dialog is the one
        // used.
        ShadowDialog.getLatestDialog().findViewById(R.id.onClickGallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // A fresh MediaStore row with only a MIME type, so each pick gets its own Uri and colour.
        Uri picture = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        write(picture, color);
        // The Uri goes back in the result's data, where a real picker puts its choice.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** Taps Camera in the open ImageFromDialog; the camera writes a picture of this colour where it is told. */
    void takePhoto(Activity activity, int color) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.onClickCamera).performClick();
        Intent shot = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The picture is written to the EXTRA_OUTPUT Uri that the app put in the capture intent.
        write((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), color);
        // The result carries no data intent, so the app has to read the picture from the Uri it
        // passed.
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
    }

    void enterName(String name) {
        // Used only right after a step that shows the name dialog, since it takes the latest
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText(name);
        dialog.findViewById(R.id.okButton).performClick();
    }

    /** The crop screen the editor opened for its result: shows the picture, then Done or Skip answers the editor. */
    void cropAndReturn(Activity editor, int color, boolean done) {
        // The intent the editor started for its result; it is reused as the key when the result is
        // delivered.
        Intent open = shadowOf(editor).getNextStartedActivity();
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop crop = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class, open).setup().get();
        assertColor(color, crop.bmp);
        (done ? crop.btnDone : crop.skipe).performClick();
        assertTrue(crop.isFinishing());
        // Delivers the crop's result code and intent to the editor as if the crop screen had
        // returned.
        shadowOf(editor).receiveResult(open, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    // --- what the user sees ---

    /** Done passes on what lies inside the crop window (inset from the picture's edges at first), not the whole picture. */
    static void assertDoneHandsOnTheWindow(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop crop) {
        // Read before Done: the window starts inset, so it is narrower than the whole picture.
        Bitmap window = crop.cropImageView.getCroppedImage();
        assertTrue(window.getWidth() < crop.bmp.getWidth());
        crop.btnDone.performClick();
        // Done leaves its output in the static COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits. Equal
        // sizes show that the window was handed on and not bmp.
        assertEquals(window.getWidth() + "x" + window.getHeight(),
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits.getWidth() + "x" + COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits.getHeight());
    }

    static void assertPhotoEditor(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor, int photo, String name) throws Exception {
        // The photo cake path has no asset folder and always starts on model 0, compared by
        // identity with the first entry in models.
        assertNull(editor.assetFolder);
        assertEquals(0, editor.selected);
        assertCanvas(editor, "PhotoNameCakeCanvas/photocake1.png");
        assertSame(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PhotoNameCakeDimens.models.get(0), editor.model);
        assertEquals(name, editor.txt2.getText().toString());
        assertColor(photo, shown(editor.iv2));
    }

    static void assertFrameEditor(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor, int frame, int photo) throws Exception {
        assertEquals("MyArt/Frames_canvas", editor.assetFolder);
        assertEquals(frame, editor.selected);
        // frame + 1 because the frame assets are numbered from 1, so selected 0 shows frame1.png.
        assertCanvas(editor, "MyArt/Frames_canvas/frame" + (frame + 1) + ".png");
        assertColor(photo, shown(editor.iv2));
    }

    /** Glide shows the template asset in the editor's canvas view (its corner: the centre is the photo's hole). */
    static void assertCanvas(Activity editor, String asset) throws Exception {
        ImageView canvas = editor.findViewById(R.id.ivPhotoImage);
        // Polls up to 1000 times at 10 ms a round, idling the main looper each time, because Glide
        // decodes on its own threads.
        for (int i = 0; i < 1000 && canvas.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        try (InputStream in = editor.getAssets().open(asset)) {
            Bitmap expected = BitmapFactory.decodeStream(in), shown = shown(canvas);
            // Compares the pixel at one thirtieth of the width and height, a corner point away
            // from the photo's hole; for example, 900 wide gives x = 30. Hex strings make a
            // mismatch readable.
            assertEquals(Integer.toHexString(expected.getPixel(expected.getWidth() / 30, expected.getHeight() / 30)),
                    Integer.toHexString(shown.getPixel(shown.getWidth() / 30, shown.getHeight() / 30)));
        }
    }

    static Bitmap shown(ImageView view) {
        // Assumes a BitmapDrawable is shown. A missing or different drawable fails with an
        // exception rather than an assertion.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void assertColor(int color, Bitmap bitmap) {
        // The centre pixel is used, and each channel may differ by less than 16, because JPEG at
        // quality 90 shifts a solid colour slightly.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // On failure the message is the pixel read, in hex.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(color)) < 16
                && Math.abs(Color.green(pixel) - Color.green(color)) < 16 && Math.abs(Color.blue(pixel) - Color.blue(color)) < 16);
    }

    /** Writes a JPEG of one colour to the MediaStore uri, as the camera or the gallery's owner did. */
    void write(Uri uri, int color) throws Exception {
        // 300x200 is wider than it is tall, so the crop window checks have room to be inset. JPEG
        // drops the alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
