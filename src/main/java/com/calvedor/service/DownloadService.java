/*
 * Runs a foreground service that refreshes a set of news categories and then caches every article
 * they list, showing progress in a notification. onStartCommand reads two integer lists from the
 * start intent, which are paired by index. It hands them to NewsListDownloadTask on a background
 * thread and swaps in a notification that opens the first portal's category screen. The task's
 * first pass refreshes each list and sums the list sizes into newsSize; the second pass fetches
 * each article link into the disk cache and publishes a running count. Progress updates and the
 * final message all rewrite the shared notificationBuilder and repost it under one notification
 * id, and the finished task stops the service.
 */
package com.calvedor.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.selvitec.bean.DiskCacheUtil;
import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsEntity;
import com.selvitec.bean.NewsFactory;
import com.selvitec.bean.NewsPortal;
import com.calvedor.R;
import com.calvedor.SubCategoryActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class DownloadService extends Service {
    /**
     * Extra key for the integer list of portal ids; element i pairs with element i of the
     * CATEGORY_ID_LIST list.
     */
    public static final String SOURCE_ID_LIST = "SOURCE_ID_LIST";
    public static final String CATEGORY_ID_LIST = "CATEGORY_ID_LIST";
    private static final String CHANNEL_ID = "Download.Channel";
    private static final int NOTIFICATION_ID = 10;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Shows a failure toast on the main thread; it is handed into each category's UpdateNewsList
     * call, which runs on the worker thread.
     */
    private ToastHandler mHandler;

    public DownloadService() {
    }

    @Override
    public void onCreate() {
        mHandler = new ToastHandler(this);
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // From O on, the service posts its first foreground notification here, under a quiet
        // channel with no lights or vibration; below O, notificationBuilder stays null until
        // showNotification sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_LOW );
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.notify_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Downloading News");
            startForeground(NOTIFICATION_ID,notificationBuilder.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Download", "onStartCommand");
        // Both lists stay null when the intent carries no extras, and a null category list takes
        // the stop branch below.
        List<Integer> newspaperList = null;
        List<Integer> categoryList = null;
        // A null intent, as START_STICKY delivers when the system restarts the service, starts
        // nothing and leaves the service running.
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                newspaperList = bundle.getIntegerArrayList(SOURCE_ID_LIST);
                categoryList = bundle.getIntegerArrayList(CATEGORY_ID_LIST);
                if (categoryList != null) {
                    Log.d("Download", String.valueOf (categoryList.size()));
                }
            }

            if (categoryList != null) {
                NewsListDownloadTask mDownloadTask = new NewsListDownloadTask();
                // From Honeycomb on, the thread pool lets this download run alongside other
                // AsyncTasks instead of queueing behind them on the serial executor.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            newspaperList, categoryList);
                } else {
                    mDownloadTask.execute(newspaperList, categoryList);
                }
                Toast.makeText(this.getApplicationContext(),
                        getString(R.string.download_start),
                        Toast.LENGTH_SHORT).show();
                Log.d("Download", "Source ID: " + String.valueOf(newspaperList.size()));

                // The notification links to the first portal id only; with an empty list the
                // notification from onCreate stays as it is.
                if(newspaperList.size() > 0) {
                    showNotification(getString(R.string.download_in_progress), newspaperList.get(0));
                }
            } else {
                // With no category list there is nothing to download, so the service leaves the
                // foreground and stops at once.
                stopForeground(true);
                stopSelf();
            }
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("SERVICE-DESTROY", "DESTORY");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Replaces notificationBuilder with a fresh builder carrying msg, so the task's later progress
     * and finish updates edit this notification, and reposting under NOTIFICATION_ID swaps out the
     * one from onCreate. Request code 0 with FLAG_ONE_SHOT lets the link to the portal's
     * SubCategoryActivity fire a single time.
     */
    void showNotification(String msg, int newsportal_id) {
        Intent intent = new Intent(this, SubCategoryActivity.class);
        intent.putExtra("com.calvedor.NEWS_SOURCE_ID", newsportal_id);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        // Below O the builder takes no channel.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.notify_bar_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notify_bar_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        }
        startForeground(NOTIFICATION_ID,notificationBuilder.build());
    }


    /**
     * Holds the context only weakly, so a queued message does not keep the service from being
     * collected; every message, whatever it carries, shows the same update-failed toast, and none
     * shows once the context is gone.
     */
    private static class ToastHandler extends Handler {
        private final WeakReference<Context> mContext;

        public ToastHandler(Context context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = mContext.get();

            if (context != null) {
                Toast.makeText(context, R.string.toast_update_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Takes the portal id list and the category list as its two parameters and pairs them by
     * index; newsSize is written by the worker and read by the progress callbacks as the bar's
     * maximum.
     */
    private class NewsListDownloadTask extends AsyncTask<List<Integer>, Integer, Void> {
        private int newsSize = 0;

        @Override
        protected Void doInBackground(List<Integer>... params) {
            int i;

            // Only complete pairs are processed: with 3 portal ids and 2 categories, channel_num
            // is 2 and the third portal id is ignored.
            int channel_num = Math.min(params[0].size(), params[1].size());
            Log.i("Download", "News channels: " + channel_num + " Portal:"
                    + params[0].get(0) + " Channel:" + params[1].get(0));


            // The first pass refreshes every list so that newsSize, the progress maximum, is known
            // before any article is fetched; a pair whose portal or category is not found adds
            // nothing.
            for (i =0 ; i < channel_num; i++) {
                NewsPortal np = NewsFactory.getInstance().getPortal(params[0].get(i));
                if (np != null) {
                    NewsClassify nc = np.getNewsClassifies().get(params[1].get(i));
                    if (nc != null) {
                        // Refresh the news list
                        nc.UpdateNewsList(getApplicationContext(), 0, 0, mHandler);
                        newsSize += nc.getNewsList().size();
                    }
                }
            }

            Log.i("Download", "News size: " + newsSize);
            int completed = 0;
            // The second pass looks the same pairs up again and caches each article's page by its
            // link.
            for (i = 0; i < channel_num; i++) {
                NewsPortal np = NewsFactory.getInstance().getPortal(params[0].get(i));
                if (np != null) {
                    NewsClassify nc = np.getNewsClassifies().get(params[1].get(i));
                    if (nc != null) {
                        for (NewsEntity en: nc.getNewsList(getApplicationContext())) {
                            try {
                                DiskCacheUtil.getCacheUtil().getCachedDocument(en.getLink());
                                Log.i("Download", "News downloaded");
                            } catch (IOException e) {
                                Log.i("Download", "Download news failed");
                                e.printStackTrace();
                            }
                            // A failed fetch is still counted, so the count climbs toward the
                            // total either way.
                            completed++;
                            publishProgress(completed);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread; the builder is null only below O when showNotification was
            // never called, and then no progress is shown.
            if (notificationBuilder != null) {
                // For example, a newsSize of 40 and a count of 10 fill a quarter of the bar and
                // log 0.25; reposting through startForeground updates the same notification.
                notificationBuilder.setProgress(newsSize, values[0], false);
                startForeground(NOTIFICATION_ID, notificationBuilder.build());
                Log.i("Download", String.valueOf(values[0]/(float)newsSize));
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            if (notificationBuilder != null) {
                // A zero maximum removes the progress bar, leaving only the finished text.
                notificationBuilder.setProgress(0, 0, false);
                notificationBuilder.setContentText(getString(R.string.download_finished));
                startForeground(NOTIFICATION_ID, notificationBuilder.build());
            }
            // Leaves the foreground and keeps the finished notification for the user to see, detached
            // so that it stays once the service stops.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_DETACH);
            } else {
                stopForeground(false);
            }
            stopSelf();
        }
    }
}
