/*
 * Turns each incoming Firebase data message into a news notification, unless the user has switched
 * push news off. onMessageReceived builds a NewsEntity from the message's Title, Link, SourceId
 * and CategoryId fields. It passes the entity with the message's notification id to
 * sendNotification, which posts a notification that opens the article in ContentActivity.
 */
package com.calvedor.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selvitec.bean.NewsEntity;
import com.calvedor.ContentActivity;
import com.calvedor.R;

import java.util.Map;

public class NewsGcmListenerService extends FirebaseMessagingService {
    private static final String TAG = "GCM";
    private static final String CHANNEL_ID = "Push.Channel";

    @Override
    public void onNewToken(String token) {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Push news is on by default: a missing preference counts as true.
        boolean push_news = pref.getBoolean("com.calvedor.PUSH_NEWS", true);

        if (push_news) {
            // Messages without a NotificationId all use 0, so each one replaces the previous
            // notification on screen.
            int id = 0;
            NewsEntity en = new NewsEntity();
            en.setTitle(data.get("Title"));
            en.setLink(data.get("Link"));

            // SourceId, CategoryId and NotificationId are optional, but a present value that is
            // not a decimal integer makes Integer.valueOf throw NumberFormatException out of this
            // method, and nothing is posted.
            if (data.get("SourceId") != null) {
                en.setNewsSourceId(Integer.valueOf(data.get("SourceId")));
            }

            if (data.get("CategoryId") != null) {
                en.setNewsCategoryId(Integer.valueOf(data.get("CategoryId")));
            }

            if (data.get("NotificationId") != null) {
                id = Integer.valueOf(data.get("NotificationId"));
            }

            Log.d(TAG, "Title: " + en.getTitle());
            Log.d(TAG, "SourceId: " + en.getNewsSourceId());
            sendNotification(en, id);
        }
    }

    private void sendNotification(NewsEntity en, int id) {
        Intent intent = new Intent(this, ContentActivity.class);
        // The extras mark the article as coming from a push message and not an external link;
        // CLEAR_TOP reuses a ContentActivity already in the task by closing the activities above
        // it.
        intent.putExtra("com.calvedor.NEWS_ENTITY", en);
        intent.putExtra("Favorite_news", true);
        intent.putExtra("com.calvedor.EXTERNAL_LINK", false);
        intent.putExtra("com.calvedor.PUSH_NEWS", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification's id is the request code, so each notification opens its own message;
        // UPDATE_CURRENT gives a replacing one the newest article, and ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id /* Request code */, intent,
            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From O on, a notification shows only through a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves its settings unchanged, so this can
            // repeat on every message.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The sound applies below O; from O on, the channel's importance decides the sound.
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notify_bar_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(en.getTitle())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        notificationManager.notify(id /* ID of notification */, notificationBuilder.build());
    }
}
