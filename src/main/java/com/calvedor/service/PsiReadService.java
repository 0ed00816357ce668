/*
 * Checks the national 24-hour PSI reading in a background task and posts an alert notification
 * when the reading reaches the user's alert level. From O on, each start first posts a placeholder
 * foreground notification. Then, if the network is up, PsiReadTask fetches the data into a new
 * PsiParser. Back on the main thread, the task drops the placeholder, stores the parser in the
 * shared parser field and calls buildNotification, which picks advice text by PSI range and hands
 * it to showNotification. The alert uses the placeholder's notification id and is detached from
 * the service so it stays visible.
 */
package com.calvedor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.selvitec.bean.NewsFactory;
import com.calvedor.PsiActivity;
import com.calvedor.R;
import com.calvedor.bean.PsiBean;
import com.calvedor.bean.PsiConst;
import com.calvedor.bean.PsiParser;
import com.calvedor.bean.PsiSetting;

import java.util.HashMap;

public class PsiReadService extends Service {
    /**
     * Shared by the placeholder and the alert, so each replaces the other.
     */
    private final static int mNotificationId = 5;
    private PsiReadTask asyncTask;
    private NotificationManager mManager;

    /**
     * Set by each finished task and read by buildNotification; it holds null until a task
     * completes.
     */
    private PsiParser parser;
    private NotificationManager mNotifyMgr;
    private static final String CHANNEL_ID = "PSIChannel";


    public PsiReadService() {
        super();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A quiet channel, without lights or vibration, used by both the placeholder and the alert
        // from O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_LOW );
            channel.enableLights(false);
            channel.enableVibration(false);
            mNotifyMgr.createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on, each start posts a placeholder foreground notification at once, as a
            // start through startForegroundService needs. The alert reuses mNotificationId, so it
            // replaces the placeholder.
            startForeground(mNotificationId, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.notify_icon)
                    .setContentTitle("PSI")
                    .setContentText("Checking PSI").build());
        }
        // Without network nothing is fetched. The service leaves the foreground and removes the
        // placeholder, but START_STICKY keeps it registered for restart.
        if (NewsFactory.getInstance().checkNetworkAvailable(getApplicationContext(), false)) {
            // Start update PSI value
            asyncTask = new PsiReadTask();
            parser = new PsiParser();
            // Each task puts its own parser back in this field before buildNotification reads it.
            asyncTask.execute(parser);
        } else {
            // Network is not available, disable services
            stopForeground(true);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void buildNotification() {
        // Reads the values the task's fetch has just loaded into the parser; only the national
        // entry is used.
        HashMap<String, PsiBean> mapPsi = parser.getCurrentPsi(getApplicationContext());

        try {
            if (mapPsi.containsKey(PsiConst.ID_NATIONAL)) {
                String last24hr = mapPsi.get(PsiConst.ID_NATIONAL).getPsi24hr();

                // A 24-hour value that is not a whole number throws NumberFormatException, which
                // is caught below, and no alert is posted.
                int psi_level = Integer.valueOf(last24hr);
                // Below the user's alert level nothing is posted.
                if (psi_level >= PsiSetting.getAlertLevel(getApplicationContext())) {
                    String title = "24HR PSI: " + last24hr;
                    String advice;

                    // The ranges are upper bounds checked in order, so a reading above RANGE2 and
                    // at most RANGE3 gets the unhealthy advice, and anything above RANGE4 gets the
                    // hazardous one.
                    if (psi_level <= PsiConst.RANGE1) {
                        advice = getResources().getString(R.string.air_good_advice);
                    } else if (psi_level <= PsiConst.RANGE2) {
                        advice = getResources().getString(R.string.air_moderate_advice);
                    } else if (psi_level <= PsiConst.RANGE3) {
                        advice = getResources().getString(R.string.air_unhealthy_advice);
                    } else if (psi_level <= PsiConst.RANGE4) {
                        advice = getResources().getString(R.string.air_very_unhealthy_advice);
                    } else {
                        advice = getResources().getString(R.string.air_hazardous_advice);
                    }

                    // The update time is appended straight after the advice text, with no
                    // separator added here.
                    advice += "Latest update at " + parser.getDatetime();

                    showNotification(title, advice);
                }
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }

    private void showNotification(String title, String advice) {
        Intent resultIntent = new Intent(this, PsiActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with UPDATE_CURRENT makes every alert reuse and update one shared pending
        // intent to PsiActivity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = null;
        // From O on, the platform builder takes the channel; below O the compat builder is used
        // without one.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder mBuilder = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.notify_icon)
                    .setContentTitle(title)
                    .setContentText(advice)
                    .setAutoCancel(true);
            mBuilder.setContentIntent(resultPendingIntent);
            notification = mBuilder.build();
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notify_icon)
                    .setContentTitle(title)
                    .setContentText(advice)
                    .setAutoCancel(true);
            mBuilder.setContentIntent(resultPendingIntent);
            notification = mBuilder.build();
        }

        // From N on, the alert is posted as the foreground notification, which the task then
        // detaches; below N it is posted directly through the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            startForeground(mNotificationId, notification);
        } else if (mNotifyMgr != null) {
            mNotifyMgr.notify(mNotificationId, notification);
        }
    }

    /**
     * Runs fetchXML on a worker thread and returns the same parser, or null if none was passed, to
     * onPostExecute on the main thread.
     */
    private class PsiReadTask extends AsyncTask<PsiParser, Void, PsiParser> {
        private PsiParser parser;

        @Override
        protected PsiParser doInBackground(PsiParser... objects) {
            parser = objects[0];
            if (parser != null) {
                parser.fetchXML(getApplicationContext());
            }
            return parser;
        }

        @Override
        protected void onPostExecute(PsiParser parser) {
            // A null parser skips everything, so the placeholder stays up as the foreground
            // notification.
            if (parser != null) {

                // The placeholder goes first: below the alert level nothing is left on screen.
                stopForeground(true);
                PsiReadService.this.parser = parser;
                buildNotification();

                // Detaching leaves the alert, if one was posted, on screen after the service
                // leaves the foreground; below N, stopForeground(false) keeps it there too.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stopForeground(STOP_FOREGROUND_DETACH);
                } else {
                    stopForeground(false);
                }
            }
        }
    }
}
