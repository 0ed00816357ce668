/*
 * Builds a settings screen whose controls read and write stored settings as soon as they change:
 * night mode, font size, news push, clearing the disk cache, and, in builds whose application id
 * contains "topnewssg", an update frequency, an alert level and an alert switch that schedule or
 * cancel a repeating broadcast alarm. onCreateView reads the night-mode flag once and picks the
 * day or night layout. onViewCreated then wires the controls against rootView, and the same flag
 * also picks the dialog themes and text colours. Preference writes all go through one shared
 * editor and are committed at once. setAlarm and cancelAlarm share pendingIntent, so a cancel only
 * reaches an alarm that this fragment instance has set.
 */
package com.calvedor.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvitec.bean.DiskCacheUtil;
import com.calvedor.BuildConfig;
import com.calvedor.NewsPortalActivity;
import com.calvedor.R;
import com.calvedor.bean.PsiSetting;
import com.calvedor.tool.TopNewsReceiver;

import java.util.ArrayList;

/**
 * Keeps no settings of its own. Each control starts from preferences or PsiSetting and writes back
 * there, so a recreated fragment shows the stored values again.
 */
public class SettingFragment extends ListFragment {
    private View rootView;
    TextView title, back;
    CheckBox cbPushNews, cbNightMode;
    /**
     * Read once per view creation. Toggling the night-mode checkbox rebuilds the activity instead
     * of updating this field, so it stays the same for the life of these views.
     */
    Boolean bNightMode;

    /**
     * One editor shared by every preference-writing listener. Each write is followed by commit(),
     * which saves synchronously before the listener returns.
     */
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences mPrefs;
    /**
     * Font size is stored as a JSON-encoded integer string, so both the reads and the writes go
     * through this instance.
     */
    private Gson gson;
    /**
     * Built once in onViewCreated and shown again on each click. Its radio group lives inside the
     * dialog's own layout.
     */
    private Dialog dialogFontSize;
    private RadioGroup fontSizeRadios;

    /**
     * Assigned only in the topnewssg branch. setTextColor dereferences all four, so it may only
     * run after that branch has looked them up.
     */
    private TextView tvFreqTitle, tvAlertTitle;
    private TextView tvFreq, tvAlertLvl;
    /**
     * Set by setAlarm and read by cancelAlarm. It stays null until this instance has scheduled an
     * alarm.
     */
    private PendingIntent pendingIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Opens the app-wide default preferences file, where the night-mode, font-size and
        // push-news keys are kept.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        prefsEditor = mPrefs.edit();
        gson = new Gson();

        prefsEditor = mPrefs.edit();
        // Defaults to day mode when the key has never been written.
        bNightMode = mPrefs.getBoolean("com.calvedor.NIGHT_MODE", false);

        // The layout choice is fixed here. onViewCreated looks up the same view ids in either
        // layout.
        if (bNightMode) {
            rootView = inflater.inflate(R.layout.settings_night, container, false);
        } else {
            rootView = inflater.inflate(R.layout.settings, container, false);
        }

        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses rootView from onCreateView, which is the view passed in here as well.
        cbNightMode = (CheckBox) rootView.findViewById(R.id.checkbox_night_mode);
        rootView.findViewById(R.id.checkbox_load_image).setVisibility(View.GONE);

        if (bNightMode) {
            cbNightMode.setChecked(true);
        } else {
            cbNightMode.setChecked(false);
        }

        // Commits before rebuilding, so the restarted screen's onCreateView reads the new flag and
        // inflates the matching layout.
        cbNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefsEditor.putBoolean("com.calvedor.NIGHT_MODE", true);
                } else {

                    prefsEditor.putBoolean("com.calvedor.NIGHT_MODE", false);
                }
                prefsEditor.commit();

                // ICE_CREAM_SANDWICH is API 14, so recreate() is used from API 15 up. Older
                // devices finish the activity and start a fresh NewsPortalActivity instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    getActivity().recreate();
                } else {
                    Intent intent = new Intent(getActivity(), NewsPortalActivity.class);
                    // CLEAR_TOP with NEW_TASK, plus zero transitions and NO_ANIMATION, make the
                    // restart replace the old screen without a visible animation.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().overridePendingTransition(0, 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                    startActivity(intent);
                }
            }
        });
        // Positive-button handler shared by all three dialogs. OK only closes the dialog, because
        // each choice is already saved when it changes.
        DialogInterface.OnClickListener emptyListner = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        };
        LinearLayout vNightMode = (LinearLayout) rootView.findViewById(R.id.setting_font_size);

        vNightMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String getJson = mPrefs.getString("com.calvedor.FONT_SIZE", "0");
                int fontSize = gson.fromJson(getJson, Integer.class);
                if (fontSize == -1) {
                    fontSizeRadios.check(R.id.font_size_small);
                } else if (fontSize == 1) {
                    fontSizeRadios.check(R.id.font_size_large);
                } else if (fontSize == 2) {
                    fontSizeRadios.check(R.id.font_size_largest);
                } else {
                    fontSizeRadios.check(R.id.font_size_normal);
                }
                dialogFontSize.show();
            }
        });

        // Font size setting with dialog:
        View layout = getActivity().getLayoutInflater().inflate(R.layout.popup_font_size, null);
        // Holo dark or light matches the dialog to the night or day layout. Below API 15 the
        // default dialog theme is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (bNightMode) {
                dialogFontSize = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK).setTitle(R.string.font_size_setting).setView(layout).setPositiveButton("OK", emptyListner).create();
            } else {
                dialogFontSize = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.font_size_setting).setView(layout).setPositiveButton("OK", emptyListner).create();
            }
        } else {
            dialogFontSize = new AlertDialog.Builder(getActivity()).setTitle(R.string.font_size_setting).setView(layout).setPositiveButton("OK", emptyListner).create();
        }
        // Found in the dialog's inflated layout, not in rootView, so this lookup has to come after
        // popup_font_size is inflated.
        fontSizeRadios = (RadioGroup) layout.findViewById(R.id.radioGroup_fontSize);
        fontSizeRadios.setOnCheckedChangeListener(new FontSizeOnCheckedChangeListener());

        cbPushNews = (CheckBox) rootView.findViewById(R.id.checkbox_notification);
        // Push news is on by default when the key has never been written.
        if (mPrefs.getBoolean("com.calvedor.PUSH_NEWS", true)) {
            cbPushNews.setChecked(true);
        } else {
            cbPushNews.setChecked(false);
        }
        // Only stores the flag. Nothing in this listener schedules or cancels any delivery.
        cbPushNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    prefsEditor.putBoolean("com.calvedor.PUSH_NEWS", true);
                else
                    prefsEditor.putBoolean("com.calvedor.PUSH_NEWS", false);
                prefsEditor.commit();
            }
        });


        LinearLayout vFontSize = (LinearLayout) rootView.findViewById(R.id.setting_font_size);
        // fontSizeRadios and dialogFontSize are assigned earlier in this method. Clicks can only
        // arrive after the method returns, so both are set by then.
        vFontSize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String getJson = mPrefs.getString("com.calvedor.FONT_SIZE", "0");
                // The default "0" parses to 0, so an unset preference selects normal. Any value
                // other than -1, 1 or 2 also falls through to normal.
                int fontSize = gson.fromJson(getJson, Integer.class);
                // check() fires FontSizeOnCheckedChangeListener when the selection actually
                // changes, which writes the same value back.
                if (fontSize == -1) {
                    fontSizeRadios.check(R.id.font_size_small);
                } else if (fontSize == 1) {
                    fontSizeRadios.check(R.id.font_size_large);
                } else if (fontSize == 2) {
                    fontSizeRadios.check(R.id.font_size_largest);
                } else {
                    fontSizeRadios.check(R.id.font_size_normal);
                }
                dialogFontSize.show();
            }
        });

        LinearLayout vClear = (LinearLayout) rootView.findViewById(R.id.clear);

        final TextView tvCacheSize = (TextView) vClear.findViewById(R.id.cache_size);

        // Creates the disk cache on demand, so size() has an instance to read even if nothing else
        // has opened it yet.
        if (DiskCacheUtil.getCacheUtil().getDiskCache() == null) {
            DiskCacheUtil.getCacheUtil().createDiskCache(getActivity().getApplicationContext());
        }
        // Dividing the byte count by 1024 twice turns it into megabytes for the label.
        long size = DiskCacheUtil.getCacheUtil().getDiskCache().size();
        float sizef = size / 1024 / 1024;
        tvCacheSize.setText(String.valueOf(sizef) + "MB");

        vClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DiskCacheUtil.getCacheUtil().tearDown();
                // tearDown leaves no cache behind, which is an empty one.
                long size = DiskCacheUtil.getCacheUtil().getDiskCache() == null ? 0 : DiskCacheUtil.getCacheUtil().getDiskCache().size();
                // Same conversion as the first label, so an emptied cache reads "0MB".
                size = size / 1024 / 1024;
                tvCacheSize.setText(String.valueOf(size) + "MB");
            }
        });
        try {
            // Reads this package's own versionName. A NameNotFoundException is only logged, and
            // the release label keeps its layout text.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String app_ver = pInfo.versionName;
            TextView releaseInfo = (TextView) rootView.findViewById(R.id.release_info);
            releaseInfo.setText("Ver " + app_ver);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Text", e.getMessage());
        }
        // Alarm
        if (BuildConfig.APPLICATION_ID.contains("topnewssg")) {
            // Everything from here to the end of the method runs only when the application id
            // contains "topnewssg". Other builds leave these rows hidden and never touch the alarm
            // from this screen.
            TextView title = (TextView) rootView.findViewById(R.id.psi_setting_title);
            title.setVisibility(View.VISIBLE);

            RelativeLayout updateSetting = (RelativeLayout) rootView.findViewById(R.id.notify_update);
            updateSetting.setVisibility(View.VISIBLE);

            View updateLayout = getActivity().getLayoutInflater().inflate(R.layout.popup_update_freq, null);

            AlertDialog updateFreqDialog;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (bNightMode) {
                    updateFreqDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK).setTitle(R.string.setting_update_freq).setView(updateLayout).setPositiveButton("OK", emptyListner).create();
                } else {
                    updateFreqDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.setting_update_freq).setView(updateLayout).setPositiveButton("OK", emptyListner).create();
                }
            } else {
                updateFreqDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.setting_update_freq).setView(updateLayout).setPositiveButton("OK", emptyListner).create();
            }

            // Indexed by the stored frequency, and each label matches the period setAlarm uses for
            // that index. For example, index 0 is 900000 ms (15 minutes) and index 6 is 86400000
            // ms (one day).
            final String[] freqLabels = new String[7];
            freqLabels[0] = "15 mins";
            freqLabels[1] = "30 mins";
            freqLabels[2] = "1 hour";
            freqLabels[3] = "2 hours";
            freqLabels[4] = "4 hours";
            freqLabels[5] = "Half day";
            freqLabels[6] = "Every day";

            // The picker's value is the frequency index itself. setDisplayedValues only changes
            // what is shown.
            final NumberPicker freqNumberPicker = (NumberPicker) updateLayout.findViewById(R.id.update_freq_picker);
            freqNumberPicker.setMinValue(0);
            freqNumberPicker.setMaxValue(freqLabels.length - 1);
            freqNumberPicker.setDisplayedValues(freqLabels);

            // The stored frequency must be within 0..6. It indexes freqLabels directly in the next
            // lines.
            freqNumberPicker.setValue(PsiSetting.getUpdateFreq(getActivity().getApplicationContext()));

            tvFreqTitle = (TextView) rootView.findViewById(R.id.update_title);
            tvFreq = (TextView) rootView.findViewById(R.id.update_subtitle);

            tvFreq.setText(freqLabels[PsiSetting.getUpdateFreq(getActivity().getApplicationContext())]);
            NumberPicker.OnValueChangeListener myValChangedListener = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Saves the index, reschedules the repeating alarm with the matching period,
                    // then updates the subtitle. All of this happens as the wheel turns, before OK
                    // is pressed.
                    PsiSetting.setUpdateFreq(getActivity().getApplicationContext(), newVal);
                    setAlarm(newVal);
                    tvFreq.setText(freqLabels[newVal]);
                }
            };
            freqNumberPicker.setOnValueChangedListener(myValChangedListener);

            final RelativeLayout vUpdateFreq = (RelativeLayout) rootView.findViewById(R.id.notify_update);
            // Copied into a final local so the anonymous listener can capture it.
            final AlertDialog dialog = updateFreqDialog;
            // Kept in a variable so the alert switch can later detach and re-attach this click
            // handler.
            final View.OnClickListener updateListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                }
            };
            if (vUpdateFreq != null)
                vUpdateFreq.setOnClickListener(updateListener);

            RelativeLayout alertLvl = (RelativeLayout) rootView.findViewById(R.id.alert_level);
            alertLvl.setVisibility(View.VISIBLE);

            View alertLvlLayout = getActivity().getLayoutInflater().inflate(R.layout.popup_alert_level, null);

            AlertDialog alertLvlDialog;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (bNightMode) {
                    alertLvlDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK).setTitle(R.string.setting_alert_level).setView(alertLvlLayout).setPositiveButton("OK", emptyListner).create();
                } else {
                    alertLvlDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.setting_alert_level).setView(alertLvlLayout).setPositiveButton("OK", emptyListner).create();
                }
            } else {
                alertLvlDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.setting_alert_level).setView(alertLvlLayout).setPositiveButton("OK", emptyListner).create();
            }

            // 31 labels, "0" to "300" in steps of 10. Picker index i stands for level i * 10.
            final ArrayList<String> numbersAsStrings = new ArrayList<>();
            for (int i = 0; i <= 30; i++) {
                numbersAsStrings.add(String.valueOf(i * 10));
            }
            final NumberPicker alertLvlPicker = (NumberPicker) alertLvlLayout.findViewById(R.id.alert_level_picker);
            alertLvlPicker.setMinValue(0);
            alertLvlPicker.setMaxValue(numbersAsStrings.size() - 1);
            alertLvlPicker.setDisplayedValues(numbersAsStrings.toArray(new String[numbersAsStrings.size()]));

            // Integer division turns the stored level into an index. A stored 75 selects index 7,
            // which is shown as "70".
            alertLvlPicker.setValue(PsiSetting.getAlertLevel(getActivity().getApplicationContext()) / 10);

            tvAlertTitle = (TextView) rootView.findViewById(R.id.alert_level_title);
            tvAlertLvl = (TextView) rootView.findViewById(R.id.alert_level_subtitle);

            // The subtitle shows the stored level itself, not the picker value rounded down to a
            // multiple of 10.
            tvAlertLvl.setText(String.valueOf(PsiSetting.getAlertLevel(getActivity().getApplicationContext()) + getString(R.string.and_above)));
            NumberPicker.OnValueChangeListener alertLvlChangedListener = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Stores the level, not the index. Index 12 saves 120.
                    PsiSetting.setAlertLevel(getActivity().getApplicationContext(), newVal * 10);
                    tvAlertLvl.setText(String.valueOf(newVal * 10) + getString(R.string.and_above));
                }
            };
            alertLvlPicker.setOnValueChangedListener(alertLvlChangedListener);

            final RelativeLayout vAlertLvl = (RelativeLayout) rootView.findViewById(R.id.alert_level);
            final AlertDialog dialog1 = alertLvlDialog;
            final View.OnClickListener alertLvlListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.show();
                }
            };
            if (vAlertLvl != null)
                vAlertLvl.setOnClickListener(alertLvlListener);

            RelativeLayout notifySetting = (RelativeLayout) rootView.findViewById(R.id.notify_setting);
            notifySetting.setVisibility(View.VISIBLE);
            CheckBox cbRecNotify = (CheckBox) rootView.findViewById(R.id.checkbox_notify);

            // With alerts off, both rows are greyed and their click handlers removed, so neither
            // dialog can open until the switch is turned on.
            if (PsiSetting.isAlertOn(getActivity().getApplicationContext())) {
                cbRecNotify.setChecked(true);
                setTextColor(true);
            } else {
                cbRecNotify.setChecked(false);
                setTextColor(false);
                if (vUpdateFreq != null)
                    vUpdateFreq.setOnClickListener(null);
                if (vAlertLvl != null)
                    vAlertLvl.setOnClickListener(null);
            }

            cbRecNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setAlarm runs before the branch even when unchecking. That refills
                    // pendingIntent, so cancelAlarm's null check passes and the just-set alarm is
                    // cancelled.
                    PsiSetting.setAlert(getActivity().getApplicationContext(), isChecked);
                    setAlarm(PsiSetting.getUpdateFreq(getActivity().getApplicationContext()));
                    if (!isChecked) {
                        cancelAlarm();
                        setTextColor(false);
                        if (vUpdateFreq != null)
                            vUpdateFreq.setOnClickListener(null);
                        if (vAlertLvl != null)
                            vAlertLvl.setOnClickListener(null);
                    } else {
                        // Restores normal text colour and re-attaches the saved handlers, so both
                        // rows open their dialogs again.
                        setTextColor(true);
                        if (vUpdateFreq != null)
                            vUpdateFreq.setOnClickListener(updateListener);
                        if (vAlertLvl != null)
                            vAlertLvl.setOnClickListener(alertLvlListener);
                    }
                }
            });

        }

    }

    private void initData() {
        title.setText(getString(R.string.action_settings));
    }

    /**
     * When false, greys the titles and subtitles of the two alert rows; when true, restores the
     * normal text colour. Each case has a night variant. Needs the four text views assigned by the
     * topnewssg branch.
     */
    private void setTextColor(boolean isChecked) {
        if (!isChecked) {
            if (bNightMode) {
                tvFreqTitle.setTextColor(getResources().getColor(R.color.setting_subtitle_night));
                tvFreq.setTextColor(getResources().getColor(R.color.setting_subtitle_night));
                tvAlertTitle.setTextColor(getResources().getColor(R.color.setting_subtitle_night));
                tvAlertLvl.setTextColor(getResources().getColor(R.color.setting_subtitle_night));
            } else {
                tvFreqTitle.setTextColor(getResources().getColor(R.color.gray));
                tvFreq.setTextColor(getResources().getColor(R.color.gray));
                tvAlertTitle.setTextColor(getResources().getColor(R.color.gray));
                tvAlertLvl.setTextColor(getResources().getColor(R.color.gray));
            }
        } else {
            if (bNightMode) {
                tvFreqTitle.setTextColor(getResources().getColor(R.color.default_text_night));
                tvFreq.setTextColor(getResources().getColor(R.color.default_text_night));
                tvAlertTitle.setTextColor(getResources().getColor(R.color.default_text_night));
                tvAlertLvl.setTextColor(getResources().getColor(R.color.default_text_night));
            } else {
                tvFreqTitle.setTextColor(getResources().getColor(R.color.default_text));
                tvFreq.setTextColor(getResources().getColor(R.color.default_text));
                tvAlertTitle.setTextColor(getResources().getColor(R.color.default_text));
                tvAlertLvl.setTextColor(getResources().getColor(R.color.default_text));
            }
        }
    }

    /**
     * Builds the broadcast to TopNewsReceiver with request code 0 and no flags, so every call
     * yields a PendingIntent equal to earlier ones. AlarmManager then replaces any alarm already
     * set for it instead of adding another.
     */
    public void setAlarm(int freq) {
        Intent alarmIntent = new Intent(getActivity(), TopNewsReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

        int period;
        // Maps the frequency index to milliseconds: 900000 is 15 minutes, 3600000 one hour,
        // 43200000 twelve hours. An index outside 0..6 falls back to twelve hours.
        switch (freq) {
            case 0:
                period = 900000;
                break;
            case 1:
                period = 1800000;
                break;
            case 2:
                period = 3600000;
                break;
            case 3:
                period = 7200000;
                break;
            case 4:
                period = 14400000;
                break;
            case 5:
                period = 43200000;
                break;
            case 6:
                period = 86400000;
                break;
            default:
                period = 43200000;
        }
        // ELAPSED_REALTIME_WAKEUP counts time since boot and may wake the device. The first
        // broadcast fires one full period from now, for example 15 minutes for index 0, and then
        // repeats at that interval.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + period, period, pendingIntent);
    }

    /**
     * Does nothing until setAlarm has run on this instance. An exception from cancel is logged,
     * not rethrown.
     */
    public void cancelAlarm() {
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            try {
                alarmManager.cancel(pendingIntent);
            } catch (Exception e) {
                Log.e("Alarm", "AlarmManager update was not canceled. " + e.toString());
            }
        }
    }

    /**
     * Maps the checked button to a stored size: -1 small, 0 normal, 1 large, 2 largest. An
     * unrecognised id keeps the initial 0.
     */
    private class FontSizeOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int font_size = 0;
            switch (checkedId) {
                case R.id.font_size_small:
                    font_size = -1;
                    break;
                case R.id.font_size_normal:
                    font_size = 0;
                    break;
                case R.id.font_size_large:
                    font_size = 1;
                    break;
                case R.id.font_size_largest:
                    font_size = 2;
                    break;
            }
            // Gson writes an int as its decimal text, so 2 is stored as "2". The click handler
            // reads it back with fromJson.
            String jsonSet = gson.toJson(font_size);
            prefsEditor.putString("com.calvedor.FONT_SIZE", jsonSet);
            prefsEditor.commit();
        }
    }

}
