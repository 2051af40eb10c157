/*
 * Tests the template picker that the editor's Frames button opens. Each test reaches the editor
 * through the home screen and the name dialog, or through the crop screen, and builds the picker
 * from the request the editor started with code 7. It then opens a page, taps an item and hands
 * the picker's result back to the editor. Pages 0, 1 and 2 hold the cake, card and frame lists.
 * Checks compare the top-left pixel of the editor's canvas view with the expected asset or
 * downloaded canvas. Loaders, Glide and the list request run on other threads, so every wait goes
 * through until.
 */
package com.telmebex.nameonbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * J11: the editor's Frames button opens the template picker (three pages); a pick returns to the editor
 * (request 7), which loads the template from the assets or from a downloaded folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {

    /**
     * Page 0 is a GridView of three assets. Position 1 must show photocake2 and keep the name
     * typed on the home screen.
     */
    @Test
    public void allPageSecondPickShowsPhotoCakeTwoWithTheName() throws Exception {
        Activity home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        home.findViewById(R.id.cakeName).performClick();
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(enterName(home));

        AppCompatActivity picker = picker(editor);
        View list = page(picker, 0);
        assertTrue(list instanceof GridView);
        assertEquals(3, ((ViewGroup) list).getChildCount());
        choose(editor, picker, list, 1);

        assertShows(editor, "PhotoNameCakeCanvas/photocake2.png");
        assertEquals("Asha", editor.txt2.getText().toString());
    }

    @Test
    public void cardPageSecondPickShowsCardTwoWithTheNameEvenWhenTheServerFails() throws Exception {
        Activity home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        home.findViewById(R.id.cakeCard).performClick();
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(enterName(home));

        AppCompatActivity picker = picker(editor);
        // no server here: each page's list request fails, and says so
        until(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        // Page 1 is the card list, which still shows its three assets after the request failed.
        View list = page(picker, 1);
        assertEquals(3, ((ViewGroup) list).getChildCount());
        choose(editor, picker, list, 1);

        assertShows(editor, "MyArt/Bday Card_canvas/card2.jpg");
        // On a card the name goes into txt1, not txt2 as on the photo cake.
        assertEquals("Asha", editor.txt1.getText().toString());
    }

    /**
     * A frame pick must lay frame2 over the photo without reloading it: the same bitmap object
     * stays in iv2, and the first text is hidden.
     */
    @Test
    public void framesPageSecondPickShowsFrameTwoOverThePhoto() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A PNG keeps the colour exactly, so pixel (0, 0) can be compared with equality
            // further down.
            solid(0xFF2E7D32, 90, 160).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        home.findViewById(R.id.cakeFrame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.onClickGallery).performClick();
        // Takes the gallery request the dialog started and answers it with a file Uri.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Activity crop = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        crop.findViewById(R.id.skip).performClick();
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(shadowOf(crop).getNextStartedActivity());
        Bitmap underneath = ((BitmapDrawable) editor.iv2.getDrawable()).getBitmap();

        AppCompatActivity picker = picker(editor);
        View list = page(picker, 2);
        assertEquals(3, ((ViewGroup) list).getChildCount());
        choose(editor, picker, list, 1);

        assertShows(editor, "MyArt/Frames_canvas/frame2.png");
        // Same bitmap object, so choosing a frame leaves the photo as it was.
        assertSame(underneath, ((BitmapDrawable) editor.iv2.getDrawable()).getBitmap());
        assertEquals(0xFF2E7D32, underneath.getPixel(0, 0));
        assertEquals(View.GONE, editor.txt1.getVisibility());
    }

    /** Each page's folder (read from its fragment) holds one downloaded template: listed after the assets, it loads. */
    @Test
    public void downloadedTemplatesAreListedAfterTheAssetsAndLoadOfflineToo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each row gives a folder name, the canvas file's extension and the thumb's file name.
        // Folder i belongs to picker page i.
        String[][] folders = {{"magazine", "png", "thumb.png"}, {"Birthday Card", "jpg", "thumb.jpg"},
                {"Birthday COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Frame", "png", "thumb.png"}};
        int[] colours = {0xFF6A1B9A, 0xFFF9A825, 0xFF00838F};
        int[] canvases = new int[3];
        for (int i = 0; i < 3; i++) {
            File dir = new File(app.getFilesDir(), folders[i][0] + "/t" + i);
            // A subfolder t0, t1 or t2 under each page's folder holds one downloaded template.
            dir.mkdirs();
            write(solid(colours[i], 60, 60), new File(dir, folders[i][2]));
            File canvas = new File(dir, "canvas." + folders[i][1]);
            write(solid(colours[i], 90, 160), canvas);
            try (InputStream in = new FileInputStream(canvas)) {
                // The expected colour is read back from the written canvas, because JPEG may shift
                // the colour from colours[i].
                canvases[i] = BitmapFactory.decodeStream(in).getPixel(0, 0);
            }
            // Layout JSON with two texts. The second text names its folder, so the card case can
            // tell whose text ended up in txt2.
            Files.write(new File(dir, "an_layout.txt").toPath(), ("{\"frame_0\":{\"no_frame\":1,"
                    + "\"name1\":\"Happy Birthday\",\"textsize1\":30,\"color1\":\"#880E4F\",\"x1\":100,\"y1\":500,\"rotate1\":0,"
                    + "\"name2\":\"From t" + i + "\",\"textsize2\":24,\"color2\":\"#1A237E\",\"x2\":120,\"y2\":700,\"rotate2\":0}}")
                    .getBytes(StandardCharsets.UTF_8));
            Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"), new File(dir, "myfont.ttf").toPath());
        }
        // Offline before the home screen is built, so the picker lists only the assets and the
        // downloaded folders.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        home.findViewById(R.id.cakeCard).performClick();
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor = editor(enterName(home));
        for (int i = 0; i < 3; i++) {
            AppCompatActivity picker = picker(editor);
            // The offline toast shows each time the picker opens.
            assertEquals("No Internet Connection. Please try again..", ShadowToast.getTextOfLatestToast());
            View list = page(picker, i);
            // Three assets plus one downloaded template, which comes last at position 3.
            assertEquals(4, ((ViewGroup) list).getChildCount());
            choose(editor, picker, list, 3);
            // Copied into a local variable so the lambda below can capture it.
            int canvas = canvases[i];
            until(() -> shown(editor.ivPhotoImages) == canvas);
            assertEquals(Integer.toHexString(canvas), Integer.toHexString(shown(editor.ivPhotoImages)));
            // Page 2 is the frame page, where the first text is hidden as with the asset frames.
            if (i == 2) {
                assertEquals(View.GONE, editor.txt1.getVisibility());
            } else {
                // the card folder takes the name as its first text, the others as their second
                assertEquals(i == 1 ? "Asha" : "Happy Birthday", editor.txt1.getText().toString());
                assertEquals(i == 1 ? "From t1" : "Asha", editor.txt2.getText().toString());
            }
        }
    }

    /** A pick returns its place in the thumb list; the editor opens that place in the canvas list. */
    @Test
    public void thumbListsNameTheCanvasesInTheSameOrder() throws Exception {
        // The picker's result is a position in a thumb folder, and the editor opens the same
        // position in the canvas folder. Both listings must therefore be equal and in the same
        // order.
        Context app = RuntimeEnvironment.getApplication();
        String[][] pairs = {{"PhotoNameCakeThumb", "PhotoNameCakeCanvas"}, {"MyArt/Bday Card_thumb", "MyArt/Bday Card_canvas"},
                {"MyArt/Frames_thumb", "MyArt/Frames_canvas"}};
        for (String[] pair : pairs) {
            String[] thumbs = app.getAssets().list(pair[0]);
            // At least two entries, because the tests above pick position 1.
            assertTrue(pair[0], thumbs.length >= 2);
            assertEquals(pair[0], Arrays.asList(thumbs), Arrays.asList(app.getAssets().list(pair[1])));
        }
    }

    /** The category list fragment comes back when its screen is recreated, also once the process was gone. */
    @Test
    public void categoryListComesBackWhenItsScreenIsRecreated() {
        // Offline, so the recreated fragment does not depend on a network answer.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<FragmentActivity> host = ServerTest.hosting(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE("Frames"));
        // Clearing the static st before recreate means the fragment can only come back from the
        // host's saved state.
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_IN_ONE.st = null;
        host.recreate();
        // The hosted fragment sits in the android.R.id.content container.
        Fragment list = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Frames", ((TextView) list.requireView().findViewById(R.id.text)).getText().toString());
    }

    static Intent enterName(Activity home) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText("Asha");
        dialog.findViewById(R.id.okButton).performClick();
        // The OK button starts the editor, so the next started intent is the editor's.
        return shadowOf(home).getNextStartedActivity();
    }

    static COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor(Intent intent) throws InterruptedException {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor =
                Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity.class, intent).setup().get();
        // Waits until the progress dialog is gone and the canvas shows something, so picker() and
        // shown() see a loaded editor.
        until(() -> !editor.pd.isShowing() && editor.ivPhotoImages.getDrawable() != null);
        return editor;
    }

    /** The Frames button: the picker, built from the editor's request 7. */
    static AppCompatActivity picker(Activity editor) {
        editor.findViewById(R.id.btnFrames).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The editor must ask for the picker with request code 7, which is the code its result
        // handler is reached with.
        assertEquals(7, request.requestCode);
        return Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class, request.intent).setup().get();
    }

    /** The list on page n of the picker, shown. */
    static View page(AppCompatActivity picker, int n) {
        ViewPager pager = picker.findViewById(R.id.pager);
        // false turns off the smooth scroll. The idle that follows lets the pager create page n's
        // fragment and its view.
        pager.setCurrentItem(n, false);
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem returns the fragment the pager already holds for n, and its view holds
        // the list.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, n)).requireView().findViewById(R.id.PipGrid);
    }

    /** Taps item position of the list; the picker's result goes back to the editor. */
    static void choose(Activity editor, Activity picker, View list, int position) {
        // The All page is a GridView whose children are the items. The others are RecyclerViews
        // whose clickable part is mylin inside each item view.
        View item = list instanceof GridView ? ((GridView) list).getChildAt(position)
                : ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mylin);
        item.performClick();
        assertTrue(picker.isFinishing());
        // The picker was built from the editor's request intent, so its own intent identifies that
        // request when the result is delivered.
        shadowOf(editor).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void assertShows(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musPhotoEdit_Activity editor, String asset) throws Exception {
        int colour;
        try (InputStream in = editor.getAssets().open(asset)) {
            // The asset's own top-left pixel is the expected colour, so no colour is written down
            // in the test.
            colour = BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
        until(() -> shown(editor.ivPhotoImages) == colour);
        assertEquals(asset, Integer.toHexString(colour), Integer.toHexString(shown(editor.ivPhotoImages)));
    }

    /** Top left pixel of what the view shows (the placeholder art is one colour there), 0 for nothing. */
    static int shown(ImageView view) {
        Drawable d = view.getDrawable();
        // Returns 0 for a missing or non-bitmap drawable, so until keeps waiting instead of
        // throwing.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
    }

    /** Runs the main looper until done, for at most 20 s (loaders, Glide and the list request use other threads). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s limit. It returns without failing when time runs out.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Bitmap solid(int colour, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    static void write(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the file's extension, so .jpg canvases and thumbs really are JPEG
            // and everything else is PNG.
            bitmap.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
