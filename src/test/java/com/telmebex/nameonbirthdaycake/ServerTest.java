/*
 * Runs the app's template lists against a local HTTP server that serves a temporary folder tree.
 * The tree holds five packages of two template folders each, with a PNG or JPEG thumb and canvas
 * and, except for frames and wallpapers, a text layout and a font. Each test walks the UI:
 * openEditor reaches the editor from the home screen, openPicker presses Frames, page waits for a
 * list until its download marks match, tap clicks a cell, picked compares downloaded files byte
 * for byte with the server folder, and assertOpens hands the pick back to the editor and checks
 * canvas, text, colour and font. List loading and downloads run on background threads, so waitFor
 * interleaves sleeps with main looper idling. framesRequest is set by openPicker and read by
 * assertOpens, so the picker must be opened before a pick is asserted.
 */
package com.telmebex.nameonbirthdaycake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.telmebex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The maker's servers (J12, the server half of J18), answered by the stand-in StubServer, which holds two template
 * folders for each package; a new user goes from the home screen to each list. (OtherScreensTest covers the SOAP list.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerTest {
    /**
     * Each test gets its own server root, which is deleted afterwards, so files written by one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File root;
    StubServer server;
    Intent framesRequest;

    @Before
    public void start() throws Exception {
        root = tmp.newFolder("server");
        for (String n : new String[]{"1", "2"}) {
            // Cakes and cards get a layout and a font, so the editor shows text for them.
            template(new File(root, "Birthday_Cake/cake" + n), "thumb.png", "canvas.png", true);
            template(new File(root, "Birthday_Card/card" + n), "thumb.jpg", "canvas.jpg", true);
            // Frames get no layout, which is why the frames test expects txt1 to be GONE.
            template(new File(root, "Birthday_Frame/frame" + n), "thumb.png", "canvas.png", false);
            template(new File(root, "Birthday_Name_Cake/namecake" + n), "thumb.jpg", "canvas.jpg", true);
            // The wallpaper thumb is a JPEG but its canvas is a PNG; the wallpaper test relies on
            // the PNG canvas to compare colours exactly.
            template(new File(root, "Birthday_Wallpaper/wall" + n), "thumb.jpg", "canvas.png", false);
        }
        server = StubServer.start(root);
    }

    @After
    public void stop() {
        // Stopping in @After makes the server shut down even when a test fails.
        server.stop();
    }

    @Test
    public void allPageDownloadsAServerCakeIntoMagazineAndOpensItLaterWithoutDownload() throws Exception {
        // Position 3 is the first server item after three bundled ones, cake1. The expected texts
        // show the layout's name1 Happy kept and the entered name Asha in the second line.
        downloadsThenOpensStored(0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity.class, 3, "magazine/cake1", "Birthday_Cake", "Happy", "Asha",
                "thumb.png", "an_layout.txt", "canvas.png", "myfont.ttf");
    }

    @Test
    public void cardPageDownloadsAServerCardAndOpensItLaterWithoutDownload() throws Exception {
        // On the card page position 3 is card1 and position 4 is card2. Here the entered name Asha
        // takes the first line and the layout's Birthday the second.
        downloadsThenOpensStored(1, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard.class, 4, "Birthday Card/card2", "Birthday_Card", "Asha", "Birthday",
                "thumb.jpg", "an_layout.txt", "canvas.jpg", "myfont.ttf");
    }

    @Test
    public void framesPageDownloadsAServerFrameAndOpensItLaterWithoutDownload() throws Exception {
        // Frames have no layout, so null texts make assertOpens expect the text view to be hidden.
        downloadsThenOpensStored(2, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayFrames.class, 3, "Birthday COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Frame/frame1", "Birthday_Frame", null, null,
                "thumb.png", "canvas.png");
    }

    /**
     * From the editor's Frames button, the picker's page index lists 3 bundled items and the server's 2, marked for
     * download; the one at position downloads into the folder dirName (the list's files) and opens in the editor;
     * picked again later, it is stored, listed once, and opens without a download.
     */
    void downloadsThenOpensStored(int index, Class<?> type, int position, String dirName, String list, String text1, String text2,
                                  String... files) throws Exception {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = openEditor();
        FragmentActivity picker = openPicker(editor);
        // First pass: three bundled items, then both server items marked for download.
        tap(page(picker, index, type, "---DD"), position);
        File dir = new File(picker.getFilesDir(), dirName);
        // The downloaded files land under the app's files folder, at the path dirName.
        assertOpens(editor, picked(picker, dir, list, files), dir, text1, text2);

        picker = openPicker(editor);
        // Second pass: the stored item now sits at position 3 unmarked, with one server item still
        // marked after it. Five marks in all show the stored item is listed once, not also as a
        // server item.
        tap(page(picker, index, type, "----D"), 3);
        assertTrue(picker.isFinishing());
        // No file names are passed, so this only waits for the picker to finish and takes its
        // result; the files were already compared in the first pass.
        assertOpens(editor, picked(picker, dir, list), dir, text1, text2);
        // The server's plainLists record has to stay empty; the assertion message names these as
        // lists asked over plain http.
        assertEquals("lists asked over plain http", "[]", server.plainLists.toString());
    }

    @Test
    public void nameCakeListDownloadsAServerCakeIntoJNameCakeAndListsItOnceWhenStored() throws Exception {
        // The home screen is set up first because the next line reads its static nameCake folder.
        Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup();
        File dir = new File(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.nameCake, "Birthday Name Cake/namecake1");
        // Tapping position 3 on "---DD" downloads namecake1, the first server cake after the three
        // bundled ones.
        Intent picked = picked(nameCakeList("---DD", 3), dir, "Birthday_Name_Cake", "thumb.jpg", "an_layout.txt", "canvas.jpg", "myfont.ttf");
        assertEquals(dir.getPath(), picked.getStringExtra("dirPath"));
        // The result also names the "MyArt/Frames_Name_Cake" value under the key "nam".
        assertEquals("MyArt/Frames_Name_Cake", picked.getStringExtra("nam"));
        // stored now: listed once, after the bundled cakes; the editor drops the "/file:" of its path
        picked = picked(nameCakeList("----D", 3), dir, "Birthday_Name_Cake");
        assertEquals(dir.getPath(), picked.getStringExtra("dirPath").replace("/file:", ""));
    }

    /** The name-cake list, once it shows marks; position tapped. */
    static FragmentActivity nameCakeList(String marks, int position) throws Exception {
        FragmentActivity host = hosting(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake()).get();
        // The name-cake list has no picker around it, so it is found directly on its host.
        tap(page(host, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake.class, marks), position);
        return host;
    }

    /** A plain host showing the fragment, for the lists that nothing in the app hosts. */
    static ActivityController<FragmentActivity> hosting(Fragment fragment) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment synchronously, so its view exists by the time the caller
        // looks for the list.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The picker and the name-cake list left before their lists' answers come: the answers are dropped. */
    @Test
    public void listAnswersAfterTheUserLeftAreDropped() throws Exception {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = openEditor();
        List<Runnable> requests = new ArrayList<>();
        // Every AsyncTask is queued here instead of run, which holds back all list answers until
        // the test releases them.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        editor.findViewById(R.id.btnFrames).performClick();
        ActivityController<?> picker = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup();
        ActivityController<FragmentActivity> host = hosting(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayNameCake());
        // Idling lets both screens submit their list tasks before they are torn down.
        shadowOf(Looper.getMainLooper()).idle();
        picker.pause().stop().destroy();
        host.pause().stop().destroy();
        // Between them the picker and the name-cake list queued four tasks.
        assertEquals(4, requests.size());
        // Releasing the answers after both screens are destroyed must not throw; the test passes
        // as long as the late answers are dropped quietly.
        requests.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wallpaperListDownloadsAServerWallpaperAndSetsIt() throws Exception {
        Activity home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        home.findViewById(R.id.cakeWallpaper).performClick();
        FragmentActivity list = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The wallpaper page lists only the two server wallpapers, both marked for download.
        Fragment page = page(list, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_OnlineWallpaper.class, "DD");
        // Clearing here makes the next started activity the one launched by the tap.
        shadowOf(list).clearNextStartedActivities();
        // Position 1 is wall2.
        tap(page, 1);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent set = shadowOf(list).getNextStartedActivity();
        // the server's canvas.png, saved as the stored wallpaper's thumb.png
        File thumb = new File(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.offlineWallaper, "Birthday COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Wallpaper/wall2/thumb.png");
        assertEquals(thumb.getPath(), set.getStringExtra("dirPath"));
        // The stored thumb.png must hold exactly the bytes of the server's canvas.png.
        assertArrayEquals(Files.readAllBytes(new File(root, "Birthday_Wallpaper/wall2/canvas.png").toPath()), Files.readAllBytes(thumb.toPath()));

        Activity setter = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SetWallpaper.class, set).setup().get();
        setter.findViewById(R.id.setWallpaperButton).performClick();
        // Idling 500 ms lets the setter's posted work run before the loop below waits for the
        // wallpaper.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        WallpaperManager wallpaper = WallpaperManager.getInstance(setter);
        waitFor(() -> shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // The wallpaper is compared with CANVAS directly; this is exact only because the wallpaper
        // canvas is a lossless PNG.
        assertEquals(CANVAS, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
    }

    @Test
    public void aServerErrorOrBadJsonLeavesTheBundledItemsAndSaysNetworkError() throws Exception {
        // The cake list gets an error body under a 500 name, and the card list an HTML body under
        // a 200 name; the test expects both to fail as lists.
        Files.write(new File(root, "Birthday_Cake.500").toPath(), "Internal Server Error".getBytes());
        Files.write(new File(root, "Birthday_Card.200").toPath(), "<html>not json</html>".getBytes());
        FragmentActivity picker = openPicker(openEditor());
        // One toast is expected for each failed list.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        // Each failed page still shows only its three bundled items, none marked for download.
        page(picker, 0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity.class, "---");
        page(picker, 1, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_BirthdayCard.class, "---");
    }

    /**
     * Two distinct opaque colours let a pixel check tell a canvas from a thumb.
     */
    static final int THUMB = 0xFF3050C0, CANVAS = 0xFF20A040;

    static void template(File dir, String thumb, String canvas, boolean text) throws Exception {
        // mkdirs also creates the package folder above the template folder.
        dir.mkdirs();
        picture(new File(dir, thumb), THUMB);
        picture(new File(dir, canvas), CANVAS);
        if (text) {
            // The layout's color1 "#FF0000" is what assertOpens checks as Color.RED, and name1
            // "Happy" is the cake's first line.
            Files.write(new File(dir, "an_layout.txt").toPath(), ("{\"frame_0\":{\"name1\":\"Happy\",\"textsize1\":40,\"color1\":\"#FF0000\",\"x1\":100,\"y1\":200,"
                    + "\"name2\":\"Birthday\",\"textsize2\":30,\"color2\":\"#0000FF\",\"x2\":100,\"y2\":400}}").getBytes());
            // The font is copied from the host machine's font folder, so that file has to exist
            // wherever the tests run.
            Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf").toPath(), new File(dir, "myfont.ttf").toPath());
        }
    }

    static void picture(File file, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format is chosen by file suffix. A JPEG may shift colours even at quality 100,
            // which is why assertOpens compares against the decoded canvas and not against CANVAS.
            bitmap.compress(file.getName().endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** Runs the main looper until done, while background threads (AsyncTask, the server) work; at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // The deadline is checked before each sleep, so a condition that never comes true
            // fails after about 10 s instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            // Idling runs main-thread work posted by background threads, such as an AsyncTask's
            // onPostExecute, so the condition can change between checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Home, Card, a name, then the editor on the bundled card. */
    static COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity openEditor() throws Exception {
        Activity home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        // The Card button opens a name dialog; typing a name and pressing OK starts the editor.
        home.findViewById(R.id.cakeCard).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText("Asha");
        dialog.findViewById(R.id.okButton).performClick();
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = Robolectric.buildActivity(
                COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The editor shows its pd dialog while it loads the bundled card, so the editor is
        // returned only once that dialog is closed.
        waitFor(() -> !editor.pd.isShowing());
        return editor;
    }

    /** The editor's Frames button: the template picker. */
    FragmentActivity openPicker(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor) {
        editor.findViewById(R.id.btnFrames).performClick();
        // The request intent is kept so assertOpens can deliver the pick as the result of this
        // exact request.
        framesRequest = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class, framesRequest).setup().get();
    }

    /** The picker's page index; the first page's list has to come before the pager drops that page. */
    static Fragment page(FragmentActivity picker, int index, Class<?> type, String marks) throws Exception {
        if (index == 2) {
            // The first page is awaited with its usual "---DD" marks before the jump, so its list
            // arrives before that page is dropped.
            page(picker, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_AllActivity.class, "---DD");
        }
        ((ViewPager) picker.findViewById(R.id.pager)).setCurrentItem(index, false);
        return page(picker, type, marks);
    }

    /** The host's list of that type once it shows as many items as marks: 'D' marked for download, '-' not. */
    static Fragment page(FragmentActivity host, Class<?> type, String marks) throws Exception {
        // A one-element array lets the lambda store the fragment it finds.
        Fragment[] page = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                // The loop keeps the last fragment of the wanted type.
                page[0] = type.isInstance(f) ? f : page[0];
            }
            // The wait ends once the item count matches; the exact marks are asserted afterwards,
            // so a wrong order fails at once instead of timing out.
            return page[0] != null && marks(page[0]).length() == marks.length();
        });
        assertEquals(marks, marks(page[0]));
        return page[0];
    }

    static String marks(Fragment page) {
        ViewGroup list = page.getView().findViewById(R.id.PipGrid);
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // An item counts as marked when its iv_download view is VISIBLE.
            marks.append(list.getChildAt(i).findViewById(R.id.iv_download).getVisibility() == View.VISIBLE ? 'D' : '-');
        }
        return marks.toString();
    }

    static void tap(Fragment page, int position) {
        // Cells that carry their own click listener are clicked directly; any other cell is
        // clicked through its inner mylin view.
        View cell = ((ViewGroup) page.getView().findViewById(R.id.PipGrid)).getChildAt(position);
        (cell.hasOnClickListeners() ? cell : cell.findViewById(R.id.mylin)).performClick();
    }

    /** The list's pick: its host finishes; the folder dir holds those files of the list's server folder. */
    Intent picked(FragmentActivity host, File dir, String list, String... files) throws Exception {
        // The list's host finishing is the sign that the pick is complete.
        waitFor(host::isFinishing);
        for (String file : files) {
            // The file name serves as the assertion message, so a mismatch reports which file
            // differs.
            assertArrayEquals(file, Files.readAllBytes(new File(root, list + "/" + dir.getName() + "/" + file).toPath()), Files.readAllBytes(new File(dir, file).toPath()));
        }
        // The host's result intent is what the editor later receives as the pick.
        return shadowOf(host).getResultIntent();
    }

    /** The editor, given the pick, shows the folder's canvas and, unless a frame, its text layout in its font. */
    void assertOpens(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor, Intent picked, File dir, String text1, String text2) throws Exception {
        // The result is delivered against the saved framesRequest, as if the picker had returned.
        shadowOf(editor).receiveResult(framesRequest, Activity.RESULT_OK, picked);
        // The latest dialog at this point is the editor's loading dialog for the pick.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // The expected colour is decoded from the downloaded canvas itself, because a JPEG canvas
        // no longer equals CANVAS exactly.
        int canvas = BitmapFactory.decodeFile(dir.listFiles((d, name) -> name.startsWith("canvas."))[0].getPath()).getPixel(0, 0);
        waitFor(() -> editor.ivPhotoImages.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) editor.ivPhotoImages.getDrawable()).getBitmap().getPixel(0, 0) == canvas);
        if (text1 == null) {
            assertEquals(View.GONE, editor.txt1.getVisibility());
            return;
        }
        assertEquals(text1, editor.txt1.getText().toString());
        assertEquals(text2, editor.txt2.getText().toString());
        assertEquals(Color.RED, editor.txt1.getCurrentTextColor());
        // Fonts are compared by the width of the same text, with zero tolerance, because Typeface
        // objects loaded separately cannot be compared directly.
        assertEquals(width(Typeface.createFromFile(new File(dir, "myfont.ttf"))), width(editor.txt1.getTypeface()), 0);
    }

    static float width(Typeface font) {
        Paint paint = new Paint();
        paint.setTypeface(font);
        // The phrase is measured to give each font a width that can be compared.
        return paint.measureText("Happy Birthday");
    }
}
