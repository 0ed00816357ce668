package com.calvedor;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvitec.bean.DiskCacheUtil;
import com.calvedor.addsource.AddSourceActivity;
import com.calvedor.addsource.bean.NewspaperManage;
import com.calvedor.addsource.db.SQLHelper;
import com.calvedor.app.AppApplication;
import com.calvedor.bean.PsiSetting;
import com.calvedor.tool.TopNewsReceiver;

/**
 * First-run screen where the user picks news sources. Once onboarding is done, it forwards
 * straight to NewsPortalActivity.
 */
public class Welcome extends AddSourceActivity {

    private View view;
    ProgressBar progressBar;
    private static final String IS_ONBOARDED = "IS_ONBOARDED";
    private AlphaAnimation start_anima;

    private PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(this, R.layout.subscribe_activity_onboard, null);
        setContentView(view);

        boolean bSweaterOnly = false;

        if (BuildConfig.APPLICATION_ID.contains("topnewssg"))
            bSweaterOnly = true;

        // When bSweaterOnly is set, the notification alarm is scheduled on every launch of this
        // screen, before the onboarding check.
        if (bSweaterOnly)
            initSerivce();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Onboarded users skip the selection UI.
        boolean bOnboarded = sharedPreferences.getBoolean(IS_ONBOARDED, false);
        if(bOnboarded)
            redirectTo();
        else
            initialize();

    }

    private void initialize(){
        // The override below starts the table upgrade and cache creation in the background. The
        // parent's initData and initView then build the selection screen.
        isEditting = true; //edit only
        initData();
        super.initData();
        super.initView();

        progressBar = (ProgressBar)findViewById(R.id.progress_bar);

        TextView tvSkip = (TextView) findViewById(R.id.sub_skip);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping requires at least one selected source; with none, only a warning dialog
                // appears.
                if (userAdapter.getItemLst().size() == 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(Welcome.this)
                            .setMessage(R.string.onboard_warning_message)
                            .setCancelable(true)
                            .setPositiveButton("OK", null)
                            .create();
                    alertDialog.show();
                } else {
                    if(progressBar != null)
                        progressBar.setVisibility(View.VISIBLE);

                    //mark onboarding as done
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(IS_ONBOARDED, true);
                    // apply() writes to disk in the background, but the new value is readable at
                    // once.
                    editor.apply();

                    AsyncTask<Void, Void, Void> saveAsyncTask = new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... vs) {
                            // The save runs off the main thread. The redirect waits in
                            // onPostExecute until it completes.
                            saveChannel();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            //redirect to news portal
                            redirectTo();
                            if(progressBar != null)
                                progressBar.setVisibility(View.GONE);
                        }
                    };
                    saveAsyncTask.execute();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Upgrades the newspaper table and creates the disk cache in the background. Nothing waits
        // for it to finish.
        AsyncTask<Void, Void, Void> saveAsyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... vs) {
                SQLHelper helper = AppApplication.getApp().getSQLHelper();
                NewspaperManage tableManage = (NewspaperManage) NewspaperManage.getManage(helper);
                tableManage.onUpgrade(helper);

                //create cache folder
                DiskCacheUtil cacheUtil = DiskCacheUtil.getCacheUtil();
                cacheUtil.createDiskCache(getApplicationContext());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

            }
        };
        saveAsyncTask.execute();
    }

    private void initSerivce() {

        //schedule the repeating notification alarm
        if(PsiSetting.isAlertOn(getApplicationContext()))  {
            int delayTime;
            // Frequency codes 0 to 6 map to 15 min, 30 min, 1 h, 2 h, 4 h, 12 h and 24 h; any
            // other code gives 30 min. The largest, 24 h, is 86,400,000 ms and still fits in an
            // int.
            switch (PsiSetting.getUpdateFreq(getApplicationContext())) {
                case 0:
                    delayTime = 15 * 60 * 1000;
                    break;
                case 1:
                    delayTime = 30 * 60 * 1000;
                    break;
                case 2:
                    delayTime = 60 * 60 * 1000;
                    break;
                case 3:
                    delayTime = 2 * 60 * 60 * 1000;
                    break;
                case 4:
                    delayTime = 4 * 60 * 60 * 1000;
                    break;
                case 5:
                    delayTime = 12 * 60 * 60 * 1000;
                    break;
                case 6:
                    delayTime = 24 * 60 * 60 * 1000;
                    break;
                default:
                    delayTime = 30 * 60 * 1000;
                    break;
            }


            Intent alarmIntent = new Intent(this, TopNewsReceiver.class);
            // With the same target, request code and extras, each run gets the same PendingIntent.
            // setRepeating then replaces the earlier alarm rather than adding another.
            pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Elapsed realtime counts time since boot, including sleep, and the WAKEUP type wakes
            // the device. The first alarm fires one interval from now. Since API 19, repeating
            // alarms are inexact.
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayTime,
                    delayTime, pendingIntent);
        }
    }

    private void redirectTo(){
        Intent intent = new Intent(getApplicationContext(), NewsPortalActivity.class);
        startActivity(intent);
        // finish() removes this screen so Back from the portal does not return to it.
        finish();
    }
}
