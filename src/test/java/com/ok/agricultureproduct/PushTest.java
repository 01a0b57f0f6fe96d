/*
 * Robolectric tests of the push service and of the path from a tapped notification to
 * MainActivity. push builds a RemoteMessage from a Bundle with FCM's gcm.n keys and calls
 * onMessageReceived directly. It then reads the notification posted under id 0 from the shadow
 * NotificationManager. tap sends the notification's PendingIntent and takes the started intent,
 * which is then given to MainActivity to check the URL its WebView loads.
 */
package com.ok.agricultureproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Receiving a push, opening main from it, and a new token. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * setupService creates the service and runs onCreate before any test calls it.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    /** Delivers a push as FCM does; with a title it carries a notification payload. */
    private Notification push(String title, String body, String uid) {
        Bundle bundle = new Bundle();
        if (title != null) {
            // "gcm.n.e" set to "1" is what makes RemoteMessage report a notification payload;
            // without a title none of these keys is set, giving a data-only push.
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", title);
            bundle.putString("gcm.n.body", body);
        }
        bundle.putString("uid", uid);
        service.onMessageReceived(new RemoteMessage(bundle));
        // Each post is read under id 0, so a newer push is expected to replace the untapped one.
        return shadowOf(notifications).getNotification(0);
    }

    private static String url(ActivityController<MainActivity> main) {
        return shadowOf((WebView) main.get().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void newTokenIsKeptAsUnsent() {
        // Starts from true to show that onNewToken resets the flag to unsent.
        Constants.TOKEN_TF = true;
        service.onNewToken("tok-9");
        assertEquals("tok-9", Constants.TOKEN);
        assertFalse(Constants.TOKEN_TF);
        // Clears the static token so later MainActivity launches in this JVM start no send.
        Constants.TOKEN = null;
    }

    @Test
    public void pushPostsNotificationThatOpensMainWithItsUid() {
        // Only the part of the title before '|' is shown, so "Harvest|12" becomes "Harvest".
        Notification shown = push("Harvest|12", "Rice prices updated", "12");

        assertEquals("Harvest", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Rice prices updated", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, shown.getSmallIcon().getResId());
        String channel = app.getString(R.string.default_notification_channel_id);
        assertEquals(channel, shown.getChannelId());
        assertEquals(app.getString(R.string.default_notification_channel_description),
                notifications.getNotificationChannel(channel).getDescription());
        // getSavedIntent returns the intent wrapped by the PendingIntent, which is what a tap
        // would start.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("12", tap.getStringExtra("ttsMsg"));

        // A newer push replaces the untapped one, and its tap carries the newer uid.
        assertEquals("13", shadowOf(push("Harvest|13", "Corn", "13").contentIntent).getSavedIntent().getStringExtra("ttsMsg"));
    }

    @Test
    public void pushWithoutTitleBodyOrUidStillPostsOneThatOpensMain() {
        // An empty title still posts, with no text and no ttsMsg extra, so its tap loads the plain
        // index page.
        Notification shown = push("", null, null);
        assertEquals("", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNull(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertNull(shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("ttsMsg"));

        // A notification payload with no title key at all gives a null title instead of failing.
        Bundle untitled = new Bundle();
        untitled.putString("gcm.n.e", "1");
        service.onMessageReceived(new RemoteMessage(untitled));
        assertNull(shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void dataOnlyPushPostsNothing() {
        // With no title the bundle lacks gcm.n.e, so it is data-only and nothing is posted.
        push(null, null, "12");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void tappedPushLoadsThePageOfItsUid() throws Exception {
        // Launched from the tap's intent, ttsMsg 12 becomes the query "?uid=12".
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap(push("Harvest|12", "new", "12"))).setup();
        assertEquals("http://agri.example/mobile/index.html?uid=12", url(main));

        // newIntent drives onNewIntent on the running activity, the path of a push tapped while
        // main is on top.
        main.newIntent(tap(push("Harvest|13", "new", "13")));
        assertEquals("http://agri.example/mobile/index.html?uid=13", url(main));
    }

    /** Taps the notification and returns the activity intent that the tap started. */
    private Intent tap(Notification shown) throws Exception {
        // The PendingIntent starts the activity through the application context, so the started
        // intent is read from the application's queue, not an activity's.
        shown.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }
}
