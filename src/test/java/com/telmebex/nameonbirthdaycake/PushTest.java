/*
 * Drives the app's push path under Robolectric. A data message handed straight to the messaging
 * service posts a notification, and that notification's saved content intent is replayed into the
 * web activity. The tests then check the web activity's timed link load, its refusal of a
 * javascript: link, and its back behaviour under a stored preference. The helpers work as a pair:
 * push returns every notification the shadow NotificationManager recorded, and tap pulls out the
 * Intent wrapped in one notification's PendingIntent. Timing is checked by advancing the paused
 * main looper by fixed amounts rather than by waiting.
 */
package com.telmebex.nameonbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.telmebex.nameonbirthdaycake.notification.COM_TELMEBEX_WebActivity;
import com.telmebex.nameonbirthdaycake.online.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyFirebaseInstanceIDService;
import com.telmebex.nameonbirthdaycake.online.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** J19 push message, J20 token refresh, J21 the web screen a notification opens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Hands a push message to the app's messaging service and returns the notifications it posted. */
    private static List<Notification> push(String message, String link) {
        Bundle data = new Bundle();
        // The "message" value is asserted below to become the notification text.
        data.putString("message", message);
        // The "AnotherActivity" value is asserted below to come back as the "link" extra of the
        // tap intent.
        data.putString("AnotherActivity", link);
        // The service is only created, never started; onMessageReceived is called directly with a
        // RemoteMessage wrapping the bundle, so no delivery path is involved.
        Robolectric.buildService(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This returns every notification posted in the test's application, so a count of one
        // holds only because each test gets a fresh application.
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent tap(Notification notification) {
        // This is the Intent the system would launch on a tap; reading it from the shadow avoids
        // actually sending the PendingIntent.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagePostsNotificationWhoseTapOpensWebScreen() {
        List<Notification> posted = push("Happy birthday!", "https://example.org/wish");

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Happy birthday!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.getLargeIcon());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel has to be registered, because on API 26 and up a notification posted to an
        // unknown channel is not shown.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        Intent intent = tap(notification);
        assertEquals(COM_TELMEBEX_WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.org/wish", intent.getStringExtra("link"));
    }

    @Test
    public void tokenRefreshKeepsTheToken() {
        COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyFirebaseInstanceIDService service =
                Robolectric.buildService(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyFirebaseInstanceIDService.class).create().get();
        service.onTokenRefresh();

        // Nothing returns the token, so it is read from the private field by reflection after the
        // refresh call.
        String kept = ReflectionHelpers.getField(service, "fcmToken");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), kept);
    }

    @Test
    public void webScreenFromNotificationLoadsItsLinkAfterThreeSeconds() {
        // Robolectric's WebView shadow only records the requested URL, so this address is never
        // fetched.
        String link = "http://127.0.0.1:8089/page";
        // The activity is launched with the exact intent the pushed notification carries, so the
        // whole path from message to screen is covered.
        COM_TELMEBEX_WebActivity web = Robolectric.buildActivity(COM_TELMEBEX_WebActivity.class,
                tap(push("Happy birthday!", link).get(0))).setup().get();
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_loadingscreen).getVisibility());

        // Idling 2900 ms and then 100 ms brackets the delay: at 2.9 s nothing is loaded yet, and
        // at 3.0 s the link is loaded and the loading layout is gone.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(web.webView).getLastLoadedUrl());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals(link, shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.rl_loadingscreen).getVisibility());
    }

    @Test
    public void webScreenLeftWithinThreeSecondsLoadsNothingAfterwards() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), COM_TELMEBEX_WebActivity.class)
                .putExtra("link", "https://example.org/wish");
        ActivityController<COM_TELMEBEX_WebActivity> web = Robolectric.buildActivity(COM_TELMEBEX_WebActivity.class, intent).setup();
        // The user leaves after 1 s, before the 3 s load is due.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        web.get().onBackPressed();
        web.pause().stop().destroy();
        // Idling past the 3 s mark after destroy shows that no load reaches the WebView once the
        // activity is gone.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(web.get().webView).getLastLoadedUrl());
    }

    @Test
    public void webScreenRefusesJavascriptLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), COM_TELMEBEX_WebActivity.class)
                .putExtra("link", "javascript:alert(1)");
        COM_TELMEBEX_WebActivity web = Robolectric.buildActivity(COM_TELMEBEX_WebActivity.class, intent).setup().get();
        // The full 3 s is allowed to pass, so a null URL means the link was refused and not merely
        // not yet due.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertNull(shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void webScreenBackLeavesTheAppOrOpensExitPerPrefs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), COM_TELMEBEX_WebActivity.class)
                .putExtra("link", "https://example.org/wish");

        // Default prefs: back leaves the app.
        COM_TELMEBEX_WebActivity web = Robolectric.buildActivity(COM_TELMEBEX_WebActivity.class, intent).setup().get();
        web.onBackPressed();
        assertTrue(web.isFinishing());
        // With default prefs back finishes the screen and starts no other activity.
        assertNull(shadowOf(web).getNextStartedActivity());

        // "alvinashwextnoti" = "1": back asks in Exit, whose No goes back to the web screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit()
                .putString("alvinashwextnoti", "1").commit();
        // A fresh activity is needed because the first one is already finishing.
        web = Robolectric.buildActivity(COM_TELMEBEX_WebActivity.class, intent).setup().get();
        web.onBackPressed();
        // With the preference set, back keeps the web screen alive and starts Exit, flagged
        // isFromWeb.
        assertFalse(web.isFinishing());
        Intent exitIntent = shadowOf(web).getNextStartedActivity();
        assertEquals(Exit.class.getName(), exitIntent.getComponent().getClassName());
        assertTrue(exitIntent.getBooleanExtra("isFromWeb", false));
        Exit exit = Robolectric.buildActivity(Exit.class, exitIntent).setup().get();
        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());
        // Pressing No finishes only Exit, leaving the web screen in place.
        assertFalse(web.isFinishing());
    }
}
