/*
 * Follows the Message button from the home screen into the message grid and on into the reader.
 * The tests check read and unread icons, next and previous stepping, and copy and share. The
 * grid's ActivityController is kept in the field list across helpers: openList creates it,
 * openReader pauses and stops it around building the reader, and backToList restarts and resumes
 * it. The icons are only checked after backToList, once the grid has gone through onRestart and
 * onResume again. LAST_LINES holds the expected text of each grid cell, in grid order.
 */
package com.telmebex.nameonbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmebex.nameonbirthdaycake.utils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** J17 Messages, from the home screen's Message button. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /** Each file in assets/messages, one line each, in order. */
    static final String[] LAST_LINES = {
            "Wishing you a day full of laughter, cake and the people you love. Happy Birthday!",
            "May this new year of your life bring you health, joy and every dream you hold dear.",
            "Here is to you: may your birthday be as sweet as the cake and as bright as the candles.",
            "Happy Birthday to a wonderful friend. Thank you for making every day a little better."};

    /**
     * Set by openList and then used by openReader and backToList, so each test has to call
     * openList before the other two.
     */
    ActivityController<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Messages> list;

    @Test
    public void messagesListsLastLinesOpensTheSecondMarksItReadAndBackLeaves() {
        // Set to 1 here because Back on the grid must bring it to 0.
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen = 1; // as the splash leaves it
        GridView grid = openList();
        // There are four cells, one per message file, and each must show its file's last line and
        // start with the unread icon.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(LAST_LINES[i], ((TextView) grid.getChildAt(i).findViewById(R.id.fileText)).getText().toString());
            assertEquals(R.drawable.unread, icon(grid, i));
        }

        // Opening position 1 must mark only that row read, so rows 0 and 2 still show the unread
        // icon afterwards.
        ActivityController<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ReamMessage> reader = openReader(grid, 1);
        assertEquals(LAST_LINES[1], text(reader.get()));
        reader.get().findViewById(R.id.back).performClick();
        assertTrue(reader.get().isFinishing());
        grid = backToList();
        assertEquals(R.drawable.unread, icon(grid, 0));
        assertEquals(R.drawable.read, icon(grid, 1));
        assertEquals(R.drawable.unread, icon(grid, 2));

        list.get().onBackPressed();
        assertEquals(0, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_UtilMini.isFromScreen);
        assertTrue(list.get().isFinishing());
    }

    @Test
    public void nextAndPreviousStepWithinTheListAndMarkEachRead() {
        Activity reader = openReader(openList(), 1).get();
        String[] shown = new String[6];
        // Starting at 1, the two Next clicks show 2 and then 3.
        for (int i = 0; i < 2; i++) {
            reader.findViewById(R.id.nextMessage).performClick();
            shown[i] = text(reader);
        }
        // A third Next at the last message keeps showing 3.
        reader.findViewById(R.id.nextMessage).performClick(); // already at the last
        shown[2] = text(reader);
        // Three Previous clicks then show 2, 1 and 0, so shown becomes 2, 3, 3, 2, 1, 0.
        for (int i = 3; i < 6; i++) {
            reader.findViewById(R.id.preMessage).performClick();
            shown[i] = text(reader);
        }
        // Previous at the first message keeps showing 0.
        reader.findViewById(R.id.preMessage).performClick(); // already at the first
        assertEquals(LAST_LINES[0], text(reader));
        String[] expected = {LAST_LINES[2], LAST_LINES[3], LAST_LINES[3], LAST_LINES[2], LAST_LINES[1], LAST_LINES[0]};
        // The sequences are joined with newlines, so a failure shows the whole run at once instead
        // of the first wrong step.
        assertEquals(String.join("\n", expected), String.join("\n", shown));

        // Messages 0 to 3 were all shown, so after returning to the grid every row must carry the
        // read icon.
        reader.finish();
        GridView grid = backToList();
        for (int i = 0; i < 4; i++) {
            assertEquals(R.drawable.read, icon(grid, i));
        }
    }

    @Test
    public void copyAndShareTakeTheShownMessage() {
        Activity reader = openReader(openList(), 1).get();
        // Next moves from message 1 to message 2, so copy and share must take the message on
        // screen (index 2) and not the one that was opened.
        reader.findViewById(R.id.nextMessage).performClick();

        reader.findViewById(R.id.copyMessage).performClick();
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LAST_LINES[2], clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        reader.findViewById(R.id.shareMessage).performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(LAST_LINES[2], send.getStringExtra(Intent.EXTRA_TEXT));
    }

    GridView openList() {
        Activity home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        home.findViewById(R.id.cakeMessage).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Messages.class.getName(), intent.getComponent().getClassName());
        list = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Messages.class, intent).setup();
        // Lets the grid fill its cells before the test reads them.
        ShadowLooper.idleMainLooper();
        return list.get().findViewById(R.id.messageGrid);
    }

    ActivityController<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ReamMessage> openReader(GridView grid, int position) {
        // Passes the position as both the position and the id of the clicked item.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ReamMessage.class.getName(), intent.getComponent().getClassName());
        // Pauses the grid before building the reader and stops it afterwards, the order a real
        // switch between activities follows.
        list.pause();
        ActivityController<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ReamMessage> reader =
                Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ReamMessage.class, intent).setup();
        list.stop();
        return reader;
    }

    GridView backToList() {
        // restart runs onRestart and onStart, and resume then runs onResume; the looper idle after
        // that lets the grid refresh its icons before they are read.
        list.restart().resume();
        ShadowLooper.idleMainLooper();
        return list.get().findViewById(R.id.messageGrid);
    }

    static int icon(GridView grid, int row) {
        // Reads the resource id the drawable was created from, so that it can be compared with
        // R.drawable.read or R.drawable.unread.
        return shadowOf(((ImageView) grid.getChildAt(row).findViewById(R.id.readUnread)).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity reader) {
        return ((TextView) reader.findViewById(R.id.messageText)).getText().toString();
    }
}
