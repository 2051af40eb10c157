/*
 * Robolectric tests of the cake and card editor, driven from the home screen's name dialog. Before
 * each test the static bits photo and FileProvider's cached roots are cleared, and AsyncTasks are
 * made to run their background part inline. nameDialog then yields the editor's intent, and editor
 * builds the activity and waits for Glide's template picture. Helper methods build multi-pointer
 * touches, draw a view into a bitmap, and compare two pictures within JPEG's loss, so that Save
 * and Share output can be checked against what the editor showed. Assertions read the editor's
 * fields and static state such as popupEditText and isFromScreen directly.
 */
package com.telmebex.nameonbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils;
import com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Name on cake (J6), birthday card (J7), the editor's text, size, rotate, drag and Back (J10 but Import), Save (J13)
 * and Share (J14), from the home screen's buttons on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Before
    public void runTasksAtOnce() throws Exception {
        // the editor's AsyncTasks run on the calling thread; their onPostExecute still waits for the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // bits is static, and one test sets it to a photo; clearing it here keeps that photo out
        // of the next test's editor.
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits = null;
        newFileProviderRoots();
    }

    /**
     * FileProvider keeps the roots it first read for the whole JVM, while Robolectric gives each test its own files
     * folder (a device keeps one): this makes it forget them, as a new process would.
     */
    static void newFileProviderRoots() throws Exception {
        // Reflection reaches the private static sCache map, which is cleared in place so
        // FileProvider keeps its own map instance.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Home screen, the given button, the name dialog: the intent it starts. */
    static Intent nameDialog(int button, String name) {
        // OK with an empty field must toast and leave the dialog open; only after the name is
        // typed does OK dismiss the dialog and queue the editor's intent, which is then returned.
        Activity home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        home.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals("please enter some text.!!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.inputText)).setText(name);
        dialog.findViewById(R.id.okButton).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(home).getNextStartedActivity();
    }

    /** The editor the intent opens, once its template picture is in (Glide loads it on its own threads). */
    static COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor(Intent intent) throws InterruptedException {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor =
                Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class, intent).setup().get();
        // Up to 100 rounds of 50 ms, about five seconds; the method returns even if the drawable
        // never arrives, leaving the caller's assertions to fail.
        for (int i = 0; i < 100 && editor.ivPhotoImages.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return editor;
    }

    static void touch(View view, int action, float... xy) {
        // xy holds one x,y pair per pointer, and the pointers get ids 0, 1 and so on in order; an
        // odd count drops the last value. For ACTION_POINTER_DOWN the caller ors the pointer index
        // into the action.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both 0, and the coordinates are relative to the view, since
        // the event is dispatched to that view directly. The idle then runs whatever the touch
        // handlers posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap drawn(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The same size, and colours that differ on average by less than JPEG's loss at quality 70. */
    static void assertSamePicture(Bitmap expected, Bitmap actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        long diff = 0;
        for (int x = 0; x < expected.getWidth(); x++) {
            for (int y = 0; y < expected.getHeight(); y++) {
                int e = expected.getPixel(x, y), a = actual.getPixel(x, y);
                diff += Math.abs(Color.red(e) - Color.red(a)) + Math.abs(Color.green(e) - Color.green(a))
                        + Math.abs(Color.blue(e) - Color.blue(a));
            }
        }
        // The limit is three channels times an average difference of 4 levels per channel per
        // pixel; for a 100 by 100 view that allows a summed difference of 3 × 4 × 10000 = 120000.
        assertTrue(diff < 3L * 4 * expected.getWidth() * expected.getHeight());
    }

    @Test
    public void nameOnCakeOpensTheEditorOnNameCakeTemplate0WithTheNameInText2() throws Exception {
        Intent intent = nameDialog(R.id.cakeName, "Asha");
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class.getName(), intent.getComponent().getClassName());
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(intent);

        // The typed name goes to txt2, while txt1 keeps the default Happy Birthday line.
        assertEquals("Asha", editor.txt2.getText().toString());
        assertEquals("Happy Birthday", editor.txt1.getText().toString());
        // NameCakeDimens' template 0: its font and colour for the name
        assertSame(Typeface.createFromAsset(editor.getAssets(), "NameCakeFont/Bungasai.ttf"), editor.txt2.getTypeface());
        assertEquals(Color.parseColor("#AC100C"), editor.txt2.getCurrentTextColor());
        assertEquals(View.VISIBLE, editor.seekBar2.getVisibility());
        assertFalse(editor.pd.isShowing());
        // and NameCake's picture 0 under them
        Bitmap cake1 = BitmapFactory.decodeStream(editor.getAssets().open("NameCake/cake1.png"));
        // Matching one pixel of the decoded asset with the shown bitmap ties the loaded template
        // to cake1.png.
        assertEquals(cake1.getPixel(3, 3), ((BitmapDrawable) editor.ivPhotoImages.getDrawable()).getBitmap().getPixel(3, 3));
    }

    @Test
    public void birthdayCardOpensTheEditorOnCard0WithTheNameInText1() throws Exception {
        Intent intent = nameDialog(R.id.cakeCard, "Ravi");
        // The card's intent names its asset folder in nam and picks card 0 through position, whose
        // picture the editor must then show.
        assertEquals("MyArt/Bday Card_canvas", intent.getStringExtra("nam"));
        assertEquals(0, intent.getIntExtra("position", -1));
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(intent);

        assertEquals("Ravi", editor.txt1.getText().toString());
        assertSame(Typeface.createFromAsset(editor.getAssets(), "fonts/16_Roboto R.ttf"), editor.txt1.getTypeface());
        Bitmap card1 = BitmapFactory.decodeStream(editor.getAssets().open("MyArt/Bday Card_canvas/card1.jpg"));
        assertEquals(card1.getPixel(3, 3), ((BitmapDrawable) editor.ivPhotoImages.getDrawable()).getBitmap().getPixel(3, 3));
        // the card has no second text: its size and rotate controls are hidden
        assertEquals("", editor.txt2.getText().toString());
        assertEquals(View.GONE, editor.name2Layout.getVisibility());
        assertEquals(View.GONE, editor.rotate_name2Layout.getVisibility());
    }

    @Test
    public void tappingATextRetypesItInThePopup() throws Exception {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(nameDialog(R.id.cakeName, "Asha"));
        // A down and an up at the same spot with no move counts as a tap. popupEditText is static,
        // so its content view is read from the class.
        touch(editor.txt2, MotionEvent.ACTION_DOWN, 2, 2);
        touch(editor.txt2, MotionEvent.ACTION_UP, 2, 2);

        View popup = COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.popupEditText.getContentView();
        EditText edText = popup.findViewById(R.id.ed_text);
        assertEquals("Asha", edText.getText().toString());
        edText.setText("Asha Rao");
        popup.findViewById(R.id.btndone).performClick();

        assertEquals("Asha Rao", editor.txt2.getText().toString());
        assertEquals("Happy Birthday", editor.txt1.getText().toString());
        assertFalse(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.popupEditText.isShowing());
    }

    @Test
    public void sizeAndRotateBarsChangeTheTexts() throws Exception {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(nameDialog(R.id.cakeName, "Asha"));
        editor.findViewById(R.id.btnSize).performClick();
        assertEquals(View.VISIBLE, editor.rl_size.getVisibility());
        editor.seekBar1.setProgress(40);
        editor.seekBar2.setProgress(12);
        // getTextSize is in pixels, so the expected sizes are the progress times one sp in pixels:
        // 40 gives 40 sp and 12 gives 12 sp.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, editor.getResources().getDisplayMetrics());
        assertEquals(40 * sp, editor.txt1.getTextSize(), 0.01);
        assertEquals(12 * sp, editor.txt2.getTextSize(), 0.01);

        // Rotate swaps the panels; 0..14 turn to -30..-16 degrees, 15 is upright, 16..30 as they are
        editor.findViewById(R.id.btnRotate).performClick();
        assertEquals(View.GONE, editor.rl_size.getVisibility());
        assertEquals(View.VISIBLE, editor.rl_rotate.getVisibility());
        // Following the mapping, progress 5 gives 5 − 30 = −25 degrees, 20 stays at 20, and 15
        // gives 0.
        editor.rotate_seekBar1.setProgress(5);
        editor.rotate_seekBar2.setProgress(20);
        assertEquals(-25, editor.txt1.getRotation(), 0);
        assertEquals(20, editor.txt2.getRotation(), 0);
        editor.rotate_seekBar1.setProgress(15);
        assertEquals(0, editor.txt1.getRotation(), 0);

        // the size panel the swap closed opens again at the next press; a second press closes it
        editor.findViewById(R.id.btnSize).performClick();
        assertEquals(View.VISIBLE, editor.rl_size.getVisibility());
        assertEquals(View.GONE, editor.rl_rotate.getVisibility());
        editor.findViewById(R.id.btnSize).performClick();
        assertEquals(View.GONE, editor.rl_size.getVisibility());
    }

    @Test
    public void draggingMovesThePhotoAndTheTextsPinchingScalesAndTurnsThePhoto() throws Exception {
        // the photo a crop screen hands to the editor
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.bits = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(nameDialog(R.id.cakeName, "Asha"));
        float x = editor.txt1.getX(), y = editor.txt1.getY();
        // A move from (1, 1) to (31, 21) shifts txt1 by exactly (30, 20), so the text follows the
        // finger one to one.
        touch(editor.txt1, MotionEvent.ACTION_DOWN, 1, 1);
        touch(editor.txt1, MotionEvent.ACTION_MOVE, 31, 21);
        assertEquals(x + 30, editor.txt1.getX(), 0.01);
        assertEquals(y + 20, editor.txt1.getY(), 0.01);

        // On the photo iv2, a one-finger drag from (10, 10) to (30, 50) must leave the matrix as a
        // pure translation of (20, 40).
        touch(editor.iv2, MotionEvent.ACTION_DOWN, 10, 10);
        touch(editor.iv2, MotionEvent.ACTION_MOVE, 30, 50);
        Matrix expected = new Matrix();
        expected.setTranslate(20, 40);
        assertEquals(expected, editor.iv2.getImageMatrix());
        touch(editor.iv2, MotionEvent.ACTION_UP, 30, 50);

        // a second finger 100 px away, then 200 px away and turned a quarter round about the first
        touch(editor.iv2, MotionEvent.ACTION_DOWN, 100, 100);
        touch(editor.iv2, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(editor.iv2, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        // Rather than compare whole matrices, which float rounding after a scale and a turn would
        // upset, the test maps the origin through both. The expected matrix adds a scale of 2
        // about the fingers' first midpoint (150, 100), since their spacing grows from 100 to 200,
        // and then a 90 degree turn about the view's centre.
        float[] corner = {0, 0};
        editor.iv2.getImageMatrix().mapPoints(corner);
        float[] origin = {0, 0};
        expected.postScale(2, 2, 150, 100);
        // The centre uses integer division, so an odd measured size puts it half a pixel toward
        // the origin.
        expected.postRotate(90, editor.iv2.getMeasuredWidth() / 2, editor.iv2.getMeasuredHeight() / 2);
        expected.mapPoints(origin);
        assertEquals(origin[0], corner[0], 0.01);
        assertEquals(origin[1], corner[1], 0.01);
    }

    @Test
    public void saveWritesTheEditorToCameffJpgAndOpensTheShareScreen() throws Exception {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(nameDialog(R.id.cakeCard, "Ravi"));
        // The frame is drawn before Save, so the saved JPEG can be compared with what was on
        // screen.
        Bitmap shown = drawn(editor.flEditor);
        // before brackets the time in the file name: the digits of cameff_<digits>.jpg, read as
        // milliseconds, must fall between the click and the check.
        long before = System.currentTimeMillis();
        editor.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("check", false));
        File saved = new File(share.getStringExtra("ImagePath"));
        String appName = editor.getString(R.string.app_name);
        assertEquals(new File(Environment.getExternalStorageDirectory(), appName), saved.getParentFile());
        assertTrue(saved.getName().matches("cameff_\\d+\\.jpg"));
        long ms = Long.parseLong(saved.getName().replaceAll("\\D", ""));
        assertTrue(before <= ms && ms <= System.currentTimeMillis());
        try (FileInputStream in = new FileInputStream(saved)) {
            assertSamePicture(shown, BitmapFactory.decodeStream(in));
        }
        // The first broadcast must ask the media scanner to index the new file, given by its file
        // uri.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        assertEquals("Image Saved in " + appName + " Folder in sd card", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareWritesShareJpgAndOpensAChooserToSendIt() throws Exception {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(nameDialog(R.id.cakeName, "Asha"));
        Bitmap shown = drawn(editor.flEditor);
        editor.findViewById(R.id.btnShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Share writes share.jpg into the app's internal files folder and not into the public
        // folder that Save uses.
        File shareJpg = new File(editor.getFilesDir(), "share.jpg");
        try (FileInputStream in = new FileInputStream(shareJpg)) {
            assertSamePicture(shown, BitmapFactory.decodeStream(in));
        }
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        // a content link from the app's FileProvider, which the chosen app may read
        Uri sent = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The expected uri is built with the same authority. Reading the picture back through the
        // resolver proves the provider serves that file, which works only after the roots were
        // cleared before the test.
        assertEquals(FileProvider.getUriForFile(editor, "com.telmebex.nameonbirthdaycake.provider", shareJpg), sent);
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = editor.getContentResolver().openInputStream(sent)) {
            assertSamePicture(shown, BitmapFactory.decodeStream(in));
        }
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteOpensNoShareScreenAndClaimsNoSave() throws Exception {
        // a file holds the name of the app's folder, so no picture can go in it
        String appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        assertTrue(new File(Environment.getExternalStorageDirectory(), appName).createNewFile());
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(nameDialog(R.id.cakeCard, "Ravi"));
        // Clearing the queued starts first means the null after Save can only mean that Save
        // itself started nothing.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertFalse(ShadowToast.showedToast("Image Saved in " + appName + " Folder in sd card"));
    }

    @Test
    public void saveDrawsTheEditorOnTheMainThread() throws Exception {
        // the save task's background part on a worker thread, as on a device
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(nameDialog(R.id.cakeName, "Asha"));
        // A concurrent set because draw may run on the worker thread; the ColorDrawable subclass
        // on iv2 records the thread of every draw.
        Set<Thread> drawnOn = ConcurrentHashMap.newKeySet();
        editor.iv2.setImageDrawable(new ColorDrawable(Color.RED) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
                super.draw(canvas);
            }
        });
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.btnSave).performClick();
        // The wait ends when an activity start has been queued, which marks the save as done; the
        // set must then hold only the main looper's thread.
        ServerTest.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), drawnOn);
    }

    @Test
    public void backClosesTheEditorAndClearsIsFromScreen() throws Exception {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(nameDialog(R.id.cakeCard, "Ravi"));
        // Setting the flag to 1 first means the 0 after Back can only have come from Back.
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen = 1;
        editor.findViewById(R.id.edit_back).performClick();
        assertEquals(0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen);
        assertTrue(editor.isFinishing());
    }
}
