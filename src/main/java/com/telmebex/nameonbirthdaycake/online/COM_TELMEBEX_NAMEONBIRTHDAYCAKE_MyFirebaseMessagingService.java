/*
 * Turns each incoming Firebase message into a system notification whose tap opens
 * COM_TELMEBEX_WebActivity. onMessageReceived logs the payloads, reads the text and link from the
 * data map, and passes them with the launcher icon to sendNotification. That method creates the
 * channel on API 26 and up, then the pending intent and the notification. Any exception while
 * building it is caught and logged, so one bad message does not crash the service.
 */
package com.telmebex.nameonbirthdaycake.online;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.telmebex.nameonbirthdaycake.R;
import com.telmebex.nameonbirthdaycake.notification.COM_TELMEBEX_WebActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessageService";

    Bitmap bitmap;
    String channel_id;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // A missing key gives null; a null message just yields a notification with no text, and a
        // null link is passed on as the extra.
        final String message = remoteMessage.getData().get("message");
        String imageUri = remoteMessage.getData().get("image");
        final String link = remoteMessage.getData().get("AnotherActivity");

        try {
            // The large icon is always the app's launcher bitmap, whatever the message carries.
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            sendNotification(message, bitmap, link);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Notification:", "App Crash!");
        }
    }

    private void sendNotification(String messageBody, Bitmap image, String link) {
        // A tap opens the web screen on the message's link (its "AnotherActivity" value).
        int notificationId = getRandomInteger(99999, 1);
        Intent intent = new Intent(this, COM_TELMEBEX_WebActivity.class);
        intent.putExtra("link", link);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The channel id is the app name string, so changing that string in resources creates a
        // new channel.
        channel_id = getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one again with an existing id does not
        // replace it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channel_id,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel_id)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(image)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, builder.build());
    }


    /**
     * Math.random is in [0, 1), so the result runs from minimum to maximum minus one; with (99999,
     * 1) that is 1 to 99998.
     */
    public int getRandomInteger(int maximum, int minimum) {
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    /**
     * Blocks on network I/O, so it cannot run on the main thread. Any exception returns null, and
     * decodeStream also returns null for data that isn't an image.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }


}
