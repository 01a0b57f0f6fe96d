package com.ok.agricultureproduct;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Shows each incoming FCM notification payload as a system notification and keeps refreshed tokens
 * in Constants.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    public static Ringtone ringtone;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // There are two types of messages data messages and notification messages. Data messages are handled
        // here in onMessageReceived whether the app is in the foreground or background. Notification messages are
        // only received here in onMessageReceived when the app is in the foreground. When the app is in the
        // background an automatically generated notification is displayed.

        //  remoteMessage 의 내용물을 보고 커스터마이징 해서 처리할수 있다.

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            //notification 과 data 둘다 처리할수 있지만 보통 notification 만 처리한다
            String msgTitle = remoteMessage.getNotification().getTitle();
            String messageBody = remoteMessage.getNotification().getBody();
            // The data payload's "uid" entry becomes the "ttsMsg" extra handed to MainActivity;
            // without it the tap opens the index page.
            String uid = remoteMessage.getData().get("uid");
            // The sound is only logged. The notification always uses the default notification
            // sound.
            String msgSound = String.valueOf(remoteMessage.getNotification().getSound());

            Log.d(TAG, "msgSound:-=-=-=> " + msgSound);

            sendNotification(msgTitle, messageBody, uid);
        }
    }

    /**
     * Called when a new FCM token is generated for this device.
     */
    @Override
    public void onNewToken(String token) {
        sendRegistrationToServer(token);
    }

    private void handleNow() {

    }

    /**
     * Keeps the new token in {@link Constants} and marks it as not yet sent.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        Constants.TOKEN = token;
        Constants.TOKEN_TF = false;
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param msgTitle FCM message title; only the part before '|' is shown.
     */
    private void sendNotification(String msgTitle, String messageBody, String uid) {
        // For "Harvest|12" the shown title is "Harvest"; a title without '|' is shown whole.
        String messageTitle = msgTitle == null ? null : msgTitle.split("[|]")[0];

        postNotification(uid, messageTitle, messageBody);
    }


    /**
     * Posts the notification through NotificationManager.
     */
    private void postNotification(String uid, String title, String message) {
        PendingIntent pendingIntent = null;
        try {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on top and delivers the
            // intent to onNewIntent instead of stacking a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("ttsMsg", uid);
            // FLAG_IMMUTABLE is required from Android 12. FLAG_ONE_SHOT lets the tap fire once.
            // FLAG_UPDATE_CURRENT gives an untapped earlier push's pending intent this uid. If
            // this throws, pendingIntent stays null and tapping does nothing.
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            e.printStackTrace();
        }


        String Noti_Channel_ID = getString(R.string.default_notification_channel_id);
        String Noti_Channel_Group_ID = getString(R.string.default_notification_channel_id);
        String description = getString(R.string.default_notification_channel_description);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // From Android 8.0 the channel's sound, vibration and importance apply. The builder's
        // defaults, vibration and priority only matter below 8.0.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), Noti_Channel_ID)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.mipmap.ic_launcher) // Notification Bar 에 표시되는 작은 아이콘. 실제 표시되는 메시지 옆에 뜸. push 알림용 아이콘은 외곽선만 있는 png 이미지이어야 합니다.
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setAutoCancel(true)  //사용자가 푸시를 클릭하면 자동으로 삭제
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(Notification.DEFAULT_ALL) // LED, Vibration, Sound
                        .setVibrate(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L})
                        .setContentTitle(title)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setChannelId(Noti_Channel_ID)
                        .setContentText(message);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android OS 8.0 부터는 Notification Channel을 등록해야 합니다.
        // 그렇지 않으면 푸쉬 메시지가 보이지 않습니다.
        // Since android Oreo notification channel is needed.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Oreo
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel =
                    new NotificationChannel(Noti_Channel_ID,
                            Noti_Channel_Group_ID,
                            importance);

            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setDescription(description);
            // Values alternate wait and vibrate in milliseconds: wait 100, vibrate 200, wait 300,
            // and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationChannel.setSound(defaultSoundUri, audioAttributes);

            // Recreating an existing channel ID does not change its sound, vibration or
            // importance. Edits here only reach installs that have not created it yet.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // A fixed ID of 0 means each new message replaces the previous notification.
        notificationManager.notify(0, notificationBuilder.build());

    }   // private void postNotification


}
