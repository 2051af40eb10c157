/*
 * Opens the popup menu activity from the home screen's menu button and checks its rate, share and
 * privacy actions and three ways of closing it. Every action finishes the popup, so openPopup is
 * called again before each step. It clicks the button on the same home activity, checks that the
 * recorded intent names PopupActivity, and builds a new popup from that intent. The fixed
 * qualifiers pin the screen to 360x640dp at xxhdpi, so the size and bounds check on the menu items
 * measures against a known screen.
 */
package com.telmebex.nameonbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J4: the home screen's menu button opens the popup menu; rate, share, privacy, close and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MenuTest {

    @Test
    public void menuPopupRatesSharesShowsPrivacyAndCloses() {
        Activity home = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.class).setup().get();
        // The store path is built from getPackageName, so both the market link and the web link
        // follow the application id.
        String store = "details?id=" + home.getPackageName();

        Activity popup = openPopup(home);
        ViewGroup items = popup.findViewById(R.id.mainDialog);
        // The share, rate and privacy items must each have a non-zero width and height, and a
        // bottom edge no lower than the container's height. At this screen size, none of them may
        // be clipped.
        for (int i = 0; i < 3; i++) { // share, rate, privacy: each shows whole inside the box
            View item = items.getChildAt(i);
            assertTrue(i + "", item.getWidth() > 0 && item.getHeight() > 0 && item.getBottom() <= items.getHeight());
        }
        // Index 1 is rate, because the layout orders the children share, rate, privacy.
        items.getChildAt(1).performClick(); // rate
        Intent rate = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://" + store, rate.getDataString());
        assertTrue(popup.isFinishing());

        popup = openPopup(home);
        popup.findViewById(R.id.shareIcon).performClick();
        // Share starts a chooser, and the ACTION_SEND intent the test inspects is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(popup).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only checks that the store link appears somewhere in the text, so the wording around it
        // can change without failing.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/" + store));
        assertTrue(popup.isFinishing());

        popup = openPopup(home);
        popup.findViewById(R.id.policyIcon).performClick();
        Intent privacy = shadowOf(popup).getNextStartedActivity();
        assertTrue(popup.isFinishing());
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy screen's content root has a WebView as its first child, and the shadow
        // records the last URL it loaded, which must be the privacy_link string.
        Activity policy = Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PrivacyPolicyActivity.class, privacy).setup().get();
        WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_link), shadowOf(page).getLastLoadedUrl());

        popup = openPopup(home);
        // Three ways to dismiss are checked: the menu button inside the popup, a tap on the first
        // child of the content root (the dimmed area), and Back.
        popup.findViewById(R.id.cakeMenu).performClick(); // the menu button again closes it
        assertTrue(popup.isFinishing());
        popup = openPopup(home);
        ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0).performClick(); // the dimmed rest
        assertTrue(popup.isFinishing());
        popup = openPopup(home);
        popup.onBackPressed();
        assertTrue(popup.isFinishing());
    }

    /**
     * Returns a freshly built popup each time, because the popup that handled the previous step
     * has already finished.
     */
    private static Activity openPopup(Activity home) {
        home.findViewById(R.id.cakeMenu).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PopupActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PopupActivity.class, intent).setup().get();
    }
}
