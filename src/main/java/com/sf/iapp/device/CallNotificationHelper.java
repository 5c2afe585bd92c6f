/*
 * Posts and removes an ongoing high-priority notification whose tap opens CallVoiceActivity, on
 * the "CallVoice" channel. setContext must run before show or initChannel, because both read
 * context. On Android 8 and later, initChannel must create the channel before show, or the
 * notification is not displayed. cancel relies on the NotificationManager that show fetches, and
 * both use notification id 4096.
 */
package com.sf.iapp.device;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.hyphenate.helpdesk.R;
import com.sf.iapp.ktyaudio.CallVoiceActivity;

public class CallNotificationHelper {

    private static CallNotificationHelper instance;
    private NotificationManager notificationManager;
    private Context context;

    @TargetApi(26)
    private void createChannel(String channelId, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        channel.setShowBadge(false);//是否显示角标
        notificationManager.createNotificationChannel(channel);
    }

    private CallNotificationHelper() {
    }

    public static CallNotificationHelper getInstance() {
        if (instance == null) {
            instance = new CallNotificationHelper();
        }
        return instance;
    }

    public void show() {
        String CHANNEL_ID = "CallVoice";

        Intent notificationIntent = new Intent();
        notificationIntent.setClass(context, CallVoiceActivity.class);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for request code 0, so each show
        // builds a fresh tap target.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        notifyBuilder.setSmallIcon(2131623936);
        // Auto-cancel off plus setOngoing(true) keep the notification in place through taps and
        // swipes until cancel is called.
        notifyBuilder.setAutoCancel(false);
        notifyBuilder.setContentText(context.getString(2131755129));
        notifyBuilder.setContentTitle(context.getString(R.string.app_name));
        notifyBuilder.setContentIntent(pendingIntent);
        notifyBuilder.setPriority(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? NotificationManager.IMPORTANCE_HIGH : 1);
        notifyBuilder.setOngoing(true);
        notifyBuilder.setWhen(System.currentTimeMillis());
        Notification notification = notifyBuilder.build();
        // The id 4096 must stay equal to the one in cancel, or cancel will not find this
        // notification.
        notificationManager.notify(4096, notification);
    }

    public void cancel() {
        // notificationManager is assigned only in show, so cancel before any show does nothing.
        if (notificationManager != null) {
            notificationManager.cancel(4096);
        }
    }

    @TargetApi(26)
    public void initChannel() {
        // Channels exist only from API 26; the id and name are both "CallVoice", which matches
        // CHANNEL_ID in show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "CallVoice";
            createChannel(channelName, channelName, NotificationManager.IMPORTANCE_HIGH);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
