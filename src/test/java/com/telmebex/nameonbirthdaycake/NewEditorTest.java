/*
 * Drives NewEditorforimage with the intents and static state that other screens would otherwise
 * supply. flags() turns a mode number into four static booleans on Constant, and start() puts a
 * photo into Utils.bits, builds the editor and waits until its template has loaded. The tests then
 * work through touches, the bottom popup, seek bars, results returned from other activities, and
 * background share and save. Wherever the editor does work off the main thread, the tests poll
 * with ServerTest.waitFor. NATIVE graphics mode gives the bitmaps real pixels, so JPEG encoding
 * writes actual bytes and files end up with a non-zero length.
 */
package com.telmebex.nameonbirthdaycake;

import static com.telmebex.nameonbirthdaycake.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils;
import com.telmebex.nameonbirthdaycake.constant.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant;
import com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * J22: NewEditorforimage, the second editor. Nothing in the app starts it, so it gets the intents and the
 * shared state that the JStart and Image_crop flows give the first editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewEditorTest {

    @Test
    public void photoEditorEditsImportsChangesTemplateSharesAndSaves() throws Exception {
        EditorTest.newFileProviderRoots();
        // Mode 1 is the photo flow, in which the name shown on secondTextView comes from
        // JStart.name, set in photoFlow.
        NewEditorforimage editor = start(photoFlow(), 1);
        assertEquals("Asha", editor.secondTextView.getText().toString());

        // drag the photo
        long t = SystemClock.uptimeMillis();
        // Down at (10,10) and a move to (40,30) drag the photo by (30,20), so the matrix's
        // translation reads 30 and 20 only if the photo starts untranslated.
        editor.canvasImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        editor.canvasImage.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40, 30, 0));
        float[] matrix = new float[9];
        editor.canvasImage.getImageMatrix().getValues(matrix);
        assertEquals(30f, matrix[Matrix.MTRANS_X], 0);
        assertEquals(20f, matrix[Matrix.MTRANS_Y], 0);

        // tap the name, retype it in the bottom popup
        editor.secondTextView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        editor.secondTextView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        View popup = NewEditorforimage.popupWindow.getContentView();
        ((EditText) popup.findViewById(R.id.ed_text)).setText("Ravi");
        popup.findViewById(R.id.btndone).performClick();
        assertEquals("Ravi", editor.secondTextView.getText().toString());

        // size and rotate panels
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        editor.sizeButton.performClick();
        assertEquals(View.VISIBLE, editor.sizePanel.getVisibility());
        // Progress 40 must give firstTextView 40sp: getTextSize returns pixels, and dividing by
        // scaledDensity turns them back into sp.
        editor.firstSizeSeekBar.setProgress(40);
        assertEquals(40f, editor.firstTextView.getTextSize() / editor.getResources().getDisplayMetrics().scaledDensity, 0.01);
        editor.rotateButton.performClick();
        assertEquals(View.GONE, editor.sizePanel.getVisibility());
        assertEquals(View.VISIBLE, editor.rotatePanel.getVisibility());
        // Worked number: progress 10 on the second rotate bar must leave secondTextView rotated to
        // -20 degrees.
        editor.secondRotateSeekBar.setProgress(10);
        assertEquals(-20f, editor.secondTextView.getRotation(), 0);

        // Import: gallery pick, Image_crop, back to the editor with the new photo
        editor.findViewById(R.id.btnImport).performClick();
        // Import shows a dialog, and its gallery option starts ACTION_PICK for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.onClickGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Writes a 60x80 JPEG into the cache directory. The cursor registered for its uri answers
        // a query with a DATA column holding the file path, so the editor can go from uri to file.
        File picked = picture(60, 80, new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
        Uri uri = Uri.fromFile(picked);
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{picked.getPath()}});
        shadowOf(editor.getContentResolver()).setCursor(uri, row);
        // Delivering the pick result makes the editor start Image_crop for a result.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class.getName(), crop.intent.getComponent().getClassName());
        Activity cropScreen = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class, crop.intent).setup().get();
        // Done finishes the crop screen. The bitmap left in Utils.bits is captured before the
        // result goes back, so that the editor can be checked to show that exact object.
        cropScreen.findViewById(R.id.btnDone).performClick();
        assertTrue(cropScreen.isFinishing());
        final Bitmap cropped = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits;
        // Passes back the crop screen's own result code and intent, just as the framework would.
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        waitFor(() -> shown(editor.canvasImage) == cropped);

        // Frames: the template picker; its pick (as the picker's tab returns it) reloads the editor
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        editor.framesButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class.getName(), picker.intent.getComponent().getClassName());
        // The template picker is started with request code 7.
        assertEquals(7, picker.requestCode);
        // Imitates the picker's reply, naming the bundled template at position 1 of the
        // PhotoNameCakeCanvas folder. After the reload, the size bar is back at 30 and the name is
        // kept.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("fromAsset", true).putExtra("position", 1).putExtra("nam", "PhotoNameCakeCanvas"));
        waitForTemplate(editor);
        assertEquals(30, editor.firstSizeSeekBar.getProgress());
        assertEquals("Asha", editor.secondTextView.getText().toString());

        // Share: filesDir/share.jpg in a chooser
        shadowOf(editor).clearNextStartedActivities();
        editor.shareButton.performClick();
        // The share is prepared off the main thread, so the test polls until a start is recorded.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", send.getType());
        // share.jpg as a content link from the app's FileProvider, which the chosen app may read
        File shared = new File(editor.getFilesDir(), "share.jpg");
        assertEquals(FileProvider.getUriForFile(editor, "com.telmebex.nameonbirthdaycake.provider", shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The read grant flag lets the chosen app open the content uri without any storage
        // permission of its own.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(shared.length() > 0);

        // Save: <ext>/<app_name>/cameff_<ms>.jpg, then the share screen
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        editor.saveButton.performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets check set to true and, in ImagePath, the saved file's path.
        assertTrue(share.getBooleanExtra("check", false));
        File saved = new File(share.getStringExtra("ImagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)), saved.getParentFile());
        // The name must be cameff_, then one or more digits, then .jpg.
        assertTrue(saved.getName(), saved.getName().matches("cameff_\\d+\\.jpg"));
        assertTrue(saved.length() > 0);
        // After handing off to the share screen, the editor itself finishes.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void eachFlowShowsItsTemplateThePhotoAndTheNameAndBackLeaves() throws Exception {
        // In frame mode (2), both text views are hidden.
        NewEditorforimage frame = start(assetFlow("MyArt/Frames_canvas", null), 2);
        assertEquals(View.GONE, frame.firstTextView.getVisibility());
        assertEquals(View.GONE, frame.secondTextView.getVisibility());
        // Set to 1 because edit_back must finish the editor and bring the value back to 0.
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen = 1;
        frame.findViewById(R.id.edit_back).performClick();
        assertTrue(frame.isFinishing());
        assertEquals(0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen);

        // In card mode (3), the entered name goes to firstTextView. In name mode (4), it goes to
        // secondTextView, which is visible.
        NewEditorforimage card = start(assetFlow("MyArt/Bday Card_canvas", "Asha"), 3);
        assertEquals("Asha", card.firstTextView.getText().toString());

        NewEditorforimage name = start(assetFlow("Magazine_thumb", "Asha"), 4);
        assertEquals("Asha", name.secondTextView.getText().toString());
        assertEquals(View.VISIBLE, name.secondTextView.getVisibility());
    }

    @Test
    public void photoModeOpensATemplateFolderGivenAsDirPath() throws Exception {
        // A template folder under filesDir/cakeandroid/f1, built by OtherScreensTest.template. Its
        // layout JSON gives name1 as Happy.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cakeandroid/f1");
        OtherScreensTest.template(folder);
        // start() is not used here because this flow takes its template from dirPath, so the flags
        // are set directly and the test waits for the layout text instead.
        flags(1);
        // Passes dirPath and nam in place of fromAsset and position, on top of the empty
        // photo-flow intent.
        NewEditorforimage editor = Robolectric.buildActivity(NewEditorforimage.class, photoFlow()
                .setClass(RuntimeEnvironment.getApplication(), NewEditorforimage.class)
                .putExtra("dirPath", folder.getAbsolutePath()).putExtra("nam", "MyArt/Frames_Name_Cake")).setup().get();
        // Happy is name1 from the folder's an_layout.txt, while secondTextView keeps JStart.name.
        waitFor(() -> "Happy".equals(editor.firstTextView.getText().toString()));
        assertEquals("Asha", editor.secondTextView.getText().toString());
    }

    @Test
    public void aSaveThatCannotWriteStaysInTheEditor() throws Exception {
        // a file holds the name of the app's folder, so no picture can go in it
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name)).createNewFile());
        NewEditorforimage editor = start(assetFlow("MyArt/Bday Card_canvas", "Asha"), 3);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        editor.saveButton.performClick();
        // Waits for the latest dialog to close, then expects no activity to have started and the
        // editor still open.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    /** PhotoOnCake: JStart.name, and Image_crop opens the editor with no extras. */
    static Intent photoFlow() {
        // Photo mode reads the name from this static, and the intent stays empty, as Image_crop
        // leaves it.
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.name = "Asha";
        return new Intent();
    }

    /** Frame (Image_crop's Skip), Card and Name: the bundled template at position 0. */
    static Intent assetFlow(String folder, String enteredName) {
        // enteredName may be null, as in the frame flow, where no name is shown.
        return new Intent().putExtra("fromAsset", true).putExtra("nam", folder).putExtra("position", 0)
                .putExtra("enteredName", enteredName);
    }

    /** mode: 1 photo, 2 frame, 3 card, 4 name; sets the flags as JStart does, with a photo in Utils.bits. */
    static NewEditorforimage start(Intent intent, int mode) throws Exception {
        // The flags and the photo are set before buildActivity, so they are in place when setup()
        // runs the editor's lifecycle.
        flags(mode);
        Bitmap photo = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
        // A fixed opaque colour, and start later asserts that the canvas shows this very bitmap
        // object.
        photo.eraseColor(0xff3366cc);
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits = photo;
        NewEditorforimage editor = Robolectric.buildActivity(NewEditorforimage.class,
                intent.setClass(RuntimeEnvironment.getApplication(), NewEditorforimage.class)).setup().get();
        waitForTemplate(editor);
        // assertSame checks identity: the editor must display the Bitmap it was handed, not a
        // copy.
        assertSame(photo, shown(editor.canvasImage));
        return editor;
    }

    /**
     * Modes 1 to 4 each set exactly one flag true, and any other value leaves all four false.
     */
    static void flags(int mode) {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isPhoto = mode == 1;
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.isFrame = mode == 2;
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.iscard = mode == 3;
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Constant.aa = mode == 4;
    }

    /** The loading dialog closes and Glide puts the template picture in place. */
    static void waitForTemplate(NewEditorforimage editor) throws Exception {
        // Both conditions must hold at once: the loading dialog closed and a drawable present in
        // photoImage.
        waitFor(() -> !editor.progressDialog.isShowing() && editor.photoImage.getDrawable() != null);
    }

    static Bitmap shown(ImageView view) {
        // Returns null when there is no drawable or it is not a BitmapDrawable, so an identity
        // comparison fails instead of throwing.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /**
     * Writes a solid-colour JPEG of the given size at quality 90 and returns the same File, so it
     * can be used inline.
     */
    static File picture(int width, int height, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc6633);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
