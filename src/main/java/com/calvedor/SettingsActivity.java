/*
 * Builds a settings screen whose every control writes straight to the default SharedPreferences
 * through one shared editor, committing on each change. Night mode is read once in onCreate to
 * pick the theme, layout and colors, and toggling it stores the flag and rebuilds the activity so
 * the new value is read again. Font size, image loading, push news and cache clearing are always
 * shown. The refresh-interval and alert-level rows appear only for application ids containing
 * "topnewssg"; there the interval choice schedules a repeating broadcast through setAlarm, and
 * turning alerts off cancels it and disables those rows. Back navigation restarts a parent
 * activity chosen from an intent extra.
 */
package com.calvedor;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvitec.bean.DiskCacheUtil;
import com.calvedor.bean.PsiSetting;
import com.calvedor.tool.TopNewsReceiver;

import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SettingsActivity extends AppCompatActivity {

	/**
	 * Default shared preferences of the application context; initialised first in onCreate because
	 * the theme choice depends on it.
	 */
	private SharedPreferences mPrefs;
	private Gson gson;
	/**
	 * One editor is reused by every listener; each listener calls commit, so values are written
	 * synchronously as soon as a control changes.
	 */
	private Editor prefsEditor;

	CheckBox cbNightMode, cbPushNews;
	TextView back, title;
	private Dialog dialogFontSize;
	private RadioGroup fontSizeRadios;
	/**
	 * Set by setAlarm and read by cancelAlarm; stays null until setAlarm runs on this activity
	 * instance, in which case cancelAlarm does nothing.
	 */
	private PendingIntent pendingIntent;
	/**
	 * Assigned only inside the "topnewssg" branch of initView, so setTextColor may only run after
	 * that branch has set them.
	 */
	private TextView tvFreq, tvFreqTitle, tvAlertLvl, tvAlertTitle;

    /**
     * Night-mode flag read once per activity creation; theme, layout, title bar and dialog themes
     * all branch on it.
     */
    Boolean bNightMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		gson = new Gson();
		prefsEditor = mPrefs.edit();

        bNightMode = mPrefs.getBoolean("com.calvedor.NIGHT_MODE", false);

        if (bNightMode) {
			// setTheme must run before super.onCreate and setContentView, or the chosen theme
			// would not apply to the inflated views.
			setTheme(R.style.AppThemeDark);
		} else {
			setTheme(R.style.AppThemeLight);
		}

		super.onCreate(savedInstanceState);

		if (bNightMode) {
			setContentView(R.layout.settings_night);
		} else {
		    setContentView(R.layout.settings);
		}

		// initView must run first because initData writes into the title view that initView looks
		// up.
		initView();
		initData();
	}

	private void initView() {
		// Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The navigation icon is routed to onBackPressed so the toolbar arrow and the system back
		// key return to the same parent activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		title = (TextView) findViewById(R.id.title);

        if (bNightMode) {
            title.setTextColor(getResources().getColor(R.color.default_text_night));
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar_night));
		} else {
            title.setTextColor(getResources().getColor(R.color.white));
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar));
		}

		//////////////////
		// Night Mode
		//////////////////
		cbNightMode = (CheckBox) findViewById(R.id.checkbox_night_mode);
        if (bNightMode) {
			cbNightMode.setChecked(true);
		} else {
			cbNightMode.setChecked(false);
		}

		cbNightMode.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					prefsEditor.putBoolean("com.calvedor.NIGHT_MODE", true);
				} else {
					prefsEditor.putBoolean("com.calvedor.NIGHT_MODE", false);
				}
				// The flag must be committed before the rebuild, since the new instance reads it
				// in onCreate to pick its theme.
				prefsEditor.commit();

				// On API levels above Ice Cream Sandwich the activity is recreated in place;
				// otherwise it finishes and restarts itself with all transition animations
				// suppressed, so the theme swap looks immediate.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					recreate();
				} else {
					Intent intent = new Intent(SettingsActivity.this, SettingsActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					overridePendingTransition(0, 0);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					overridePendingTransition(0, 0);
					startActivity(intent);
				}
			}
		});

		// Every dialog's OK button only dismisses, because each picker or radio saves its value
		// the moment it changes.
		DialogInterface.OnClickListener emptyListner = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		};

		//////////////////
		// Load image
		//////////////////
		CheckBox cbImageLoading = (CheckBox) findViewById(R.id.checkbox_load_image);
		// Image loading defaults to off when the key has never been written.
		boolean isImageOn = mPrefs.getBoolean("com.calvedor.IMAGE_LOADING", false);
		if (isImageOn) {
			cbImageLoading.setChecked(true);
		} else {
			cbImageLoading.setChecked(false);
		}
		cbImageLoading.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					prefsEditor.putBoolean("com.calvedor.IMAGE_LOADING", true);
				} else {
					prefsEditor.putBoolean("com.calvedor.IMAGE_LOADING", false);
				}
				prefsEditor.commit();
			}
		});

		//////////////////
		// Font size
		//////////////////
		LinearLayout vFontSize = (LinearLayout) findViewById(R.id.setting_font_size);
		vFontSize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size is stored as a JSON integer string; the default "0" parses to 0, which
				// selects the normal radio, as does any value other than -1, 1 or 2.
				String getJson = mPrefs.getString("com.calvedor.FONT_SIZE", "0");
				int fontSize = gson.fromJson(getJson, Integer.class);

				// Checking a radio can fire FontSizeOnCheckedChangeListener, which writes the same
				// value back to preferences.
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

		///////////////
		// Clear cache
		///////////////
		LinearLayout vClear = (LinearLayout) findViewById(R.id.clear);
		final TextView tvCacheSize = (TextView) vClear.findViewById(R.id.cache_size);

		// The disk cache is created lazily here so size can be read even when no other screen has
		// opened it yet.
		if (DiskCacheUtil.getCacheUtil().getDiskCache() == null) {
			DiskCacheUtil.getCacheUtil().createDiskCache(getApplicationContext());
		}
		// Bytes are integer-divided by 1024 first, then float-divided: 5,767,168 bytes gives 5632
		// KB, then 5.5, shown as "5.50MB".
		float sizef = DiskCacheUtil.getCacheUtil().getDiskCache().size() / 1024L / 1024.0F;
		// The pattern "#.00" prints no leading zero, so half a megabyte shows as ".50MB" and an
		// empty cache as ".00MB".
		final DecimalFormat df = new DecimalFormat("#.00");
		String sizeFormated = df.format(sizef);
		tvCacheSize.setText(sizeFormated + "MB");

		vClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DiskCacheUtil.getCacheUtil().tearDown();
				float sizef = 0;
				// After tearDown the cache may be gone, in which case the label shows zero instead
				// of calling size on null.
				if (DiskCacheUtil.getCacheUtil().getDiskCache() != null) {
					sizef = DiskCacheUtil.getCacheUtil().getDiskCache().size() / 1024L / 1024.0F;
				}
				String sizeFormated = df.format(sizef);
				tvCacheSize.setText(sizeFormated + "MB");
			}
		});

		View layout = getLayoutInflater().inflate(R.layout.popup_font_size, null);

		/* Dialog theme follows night mode where themed builders are available */
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (bNightMode) {
			    dialogFontSize = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setTitle(R.string.font_size_setting).setView(layout).setPositiveButton("OK", emptyListner).create();
            } else {
			    dialogFontSize = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.font_size_setting).setView(layout).setPositiveButton("OK", emptyListner).create();
            }
		} else {
			dialogFontSize = new AlertDialog.Builder(this).setTitle(R.string.font_size_setting).setView(layout).setPositiveButton("OK", emptyListner).create();
		}

		// The radio group lives inside the dialog's inflated layout, so it is looked up on that
		// view, not on the activity.
		fontSizeRadios = (RadioGroup) layout.findViewById(R.id.radioGroup_fontSize);
		fontSizeRadios.setOnCheckedChangeListener(new FontSizeOnCheckedChangeListener());

		///////////////////
		// Push news
		///////////////////
		cbPushNews = (CheckBox) findViewById(R.id.checkbox_notification);
		// Push news defaults to on when the key has never been written.
		boolean isPushNewsOn = mPrefs.getBoolean("com.calvedor.PUSH_NEWS", true);
		if (isPushNewsOn) {
			cbPushNews.setChecked(true);
		} else {
			cbPushNews.setChecked(false);
		}
		cbPushNews.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					prefsEditor.putBoolean("com.calvedor.PUSH_NEWS", true);
				} else {
					prefsEditor.putBoolean("com.calvedor.PUSH_NEWS", false);
				}
				prefsEditor.commit();
			}
		});

		///////////////////
		// App version
		///////////////////
		try {
			String app_ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			TextView releaseInfo = (TextView) findViewById(R.id.release_info);
			releaseInfo.setText("Ver " + app_ver);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the error is logged and the version label keeps its
			// layout text.
			Log.e("Text", e.getMessage());
		}

		///////////////////
		// Notification
		///////////////////
		if (BuildConfig.APPLICATION_ID.contains("topnewssg")) {

			// This local shadows the title field, so the screen title set in initData is
			// untouched.
			TextView title = (TextView) findViewById(R.id.psi_setting_title);
			title.setVisibility(View.VISIBLE);

			RelativeLayout updateSetting = (RelativeLayout) findViewById(R.id.notify_update);
			updateSetting.setVisibility(View.VISIBLE);

			View updateLayout = getLayoutInflater().inflate(R.layout.popup_update_freq, null);

			AlertDialog updateFreqDialog;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (bNightMode) {
                    updateFreqDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setTitle(R.string.setting_update_freq).setView(updateLayout).setPositiveButton("OK", emptyListner).create();
                } else {
                    updateFreqDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.setting_update_freq).setView(updateLayout).setPositiveButton("OK", emptyListner).create();
                }
            } else {
                updateFreqDialog = new AlertDialog.Builder(this).setTitle(R.string.setting_update_freq).setView(updateLayout).setPositiveButton("OK", emptyListner).create();
            }

			// Picker index 0 to 6 selects these labels, and the same index is passed to setAlarm,
			// whose switch cases follow this order.
			final String[] freqLabels = new String[] {
					"15 mins", "30 mins", "1 hour", "2 hours", "4 hours", "Half day", "Every day"
			};

			NumberPicker freqNumberPicker = (NumberPicker) updateLayout.findViewById(R.id.update_freq_picker);
			freqNumberPicker.setMinValue(0);
			freqNumberPicker.setMaxValue(freqLabels.length - 1);
			freqNumberPicker.setDisplayedValues(freqLabels);
			// The stored interval is used directly as a picker value and array index, so it must
			// lie between 0 and 6.
			freqNumberPicker.setValue(PsiSetting.getUpdateFreq(getApplicationContext()));

			tvFreqTitle = (TextView) findViewById(R.id.update_title);
			tvFreq = (TextView) findViewById(R.id.update_subtitle);
			tvFreq.setText(freqLabels[PsiSetting.getUpdateFreq(getApplicationContext())]);

			NumberPicker.OnValueChangeListener myValChangedListener = new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					PsiSetting.setUpdateFreq(getApplicationContext(), newVal);
					// Each change reschedules the repeating alarm with the new period, replacing
					// the earlier one because the PendingIntent matches.
					setAlarm(newVal);
					tvFreq.setText(freqLabels[newVal]);
				}
			};
			freqNumberPicker.setOnValueChangedListener(myValChangedListener);

			final RelativeLayout vUpdateFreq = (RelativeLayout) findViewById(R.id.notify_update);
			// Final copies let the anonymous listeners reach the dialogs, and let the checkbox
			// listener re-attach or remove the row listeners later.
			final AlertDialog dialog = updateFreqDialog;
			final View.OnClickListener updateListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.show();
				}
			};
			if (vUpdateFreq != null) {
				vUpdateFreq.setOnClickListener(updateListener);
			}

			RelativeLayout alertLvl = (RelativeLayout) findViewById(R.id.alert_level);
			alertLvl.setVisibility(View.VISIBLE);
			View alertLvlLayout = getLayoutInflater().inflate(R.layout.popup_alert_level, null);

			AlertDialog alertLvlDialog;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (bNightMode) {
                    alertLvlDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setTitle(R.string.setting_alert_level).setView(alertLvlLayout).setPositiveButton("OK", emptyListner).create();
                } else {
                    alertLvlDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.setting_alert_level).setView(alertLvlLayout).setPositiveButton("OK", emptyListner).create();
                }
            } else {
                alertLvlDialog = new AlertDialog.Builder(this).setTitle(R.string.setting_alert_level).setView(alertLvlLayout).setPositiveButton("OK", emptyListner).create();
            }

			final ArrayList<String> numbersAsStrings = new ArrayList<String>();
			// Builds 31 labels from "0" to "300" in steps of 10.
			for (int i = 0; i <= 30; i ++) {
				numbersAsStrings.add(String.valueOf(i * 10));
			}
			NumberPicker alertLvlPicker = (NumberPicker) alertLvlLayout.findViewById(R.id.alert_level_picker);

			alertLvlPicker.setMinValue(0);
			alertLvlPicker.setMaxValue((numbersAsStrings.size() - 1));
			alertLvlPicker.setDisplayedValues((numbersAsStrings.toArray(new String[numbersAsStrings.size()])));
			// The stored level is divided by 10 to get the picker index: 150 becomes index 15; a
			// level that is not a multiple of 10, such as 155, also maps to 15.
			alertLvlPicker.setValue(PsiSetting.getAlertLevel(getApplicationContext()) / 10);

			tvAlertTitle = (TextView) findViewById(R.id.alert_level_title);
			tvAlertLvl = (TextView) findViewById(R.id.alert_level_subtitle);
			tvAlertLvl.setText(String.valueOf(PsiSetting.getAlertLevel(getApplicationContext()) + getString(R.string.and_above)));
			NumberPicker.OnValueChangeListener alertLvlChangedListener = new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					// The index is multiplied back by 10 before saving, so index 15 stores 150 and
					// the subtitle reads "150" followed by the "and above" text.
					PsiSetting.setAlertLevel(getApplicationContext(), (newVal * 10));
					tvAlertLvl.setText(String.valueOf(newVal * 10) + getString(R.string.and_above));
				}
			};
			alertLvlPicker.setOnValueChangedListener(alertLvlChangedListener);

			final RelativeLayout vAlertLvl = (RelativeLayout) findViewById(R.id.alert_level);
			final AlertDialog dialog1 = alertLvlDialog;
			final View.OnClickListener alertLvlListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog1.show();
				}
			};
			if (vAlertLvl != null) {
				vAlertLvl.setOnClickListener(alertLvlListener);
			}

			RelativeLayout notifySetting = (RelativeLayout) findViewById(R.id.notify_setting);
			notifySetting.setVisibility(View.VISIBLE);

			CheckBox cbRecNotify = (CheckBox) findViewById(R.id.checkbox_notify);

			// With alerts off, the dependent rows are greyed and their click listeners removed, so
			// their dialogs cannot open until alerts are turned back on.
			if (PsiSetting.isAlertOn(getApplicationContext())) {
				cbRecNotify.setChecked(true);
				setTextColor(true);
			} else {
				cbRecNotify.setChecked(false);
				setTextColor(false);
				if (vUpdateFreq != null) {
					vUpdateFreq.setOnClickListener(null);
				}
				if (vAlertLvl != null) {
					vAlertLvl.setOnClickListener(null);
				}
			}
			cbRecNotify.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					PsiSetting.setAlert(getApplicationContext(), isChecked);
					// The alarm is scheduled before the branch, which also gives pendingIntent a
					// value so the cancelAlarm call below has something to cancel when alerts are
					// switched off.
					setAlarm(PsiSetting.getUpdateFreq(getApplicationContext()));

					if (!isChecked) {
						cancelAlarm();
						setTextColor(false);
						if (vUpdateFreq != null) {
							vUpdateFreq.setOnClickListener(null);
						}
						if (vAlertLvl != null) {
							vAlertLvl.setOnClickListener(null);
						}
					} else {
						setTextColor(true);
						if (vUpdateFreq != null) {
							vUpdateFreq.setOnClickListener(updateListener);
						}
						if (vAlertLvl != null) {
							vAlertLvl.setOnClickListener(alertLvlListener);
						}
					}
				}
			});
		}
	}

	private void initData() {
		// Runs after initView has assigned the title field.
		title.setText(getString(R.string.action_settings));
	}

	/**
	 * Greys the four interval and alert-level labels when false and restores normal text when
	 * true, using night or day colors as bNightMode selects.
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

	@Override
	public void onBackPressed() {
		// super finishes this activity first; the parent is then started explicitly, because
		// CLEAR_TOP brings an existing instance forward and drops anything above it.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		// Return to different activity based on parent
		String parent = getIntent().getStringExtra("com.calvedor.SETTING_PARENT_ACTIVITY");
		Intent intent;
		// The PSI screen is the target only when the flavor contains "topnewssg" and the caller
		// passed "PARENT_PSI"; every other case returns to the news portal.
		if (BuildConfig.FLAVOR.contains("topnewssg")) {
			if (!TextUtils.isEmpty(parent) && parent.equals("PARENT_PSI")) {
				intent = new Intent(this, PsiActivity.class);
			} else {
				intent = new Intent(this, NewsPortalActivity.class);
			}
		}	else {
			intent = new Intent(this, NewsPortalActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Maps the checked radio to the stored font size: -1 small, 0 normal, 1 large, 2 largest; an
	 * unknown id keeps 0.
	 */
	private class FontSizeOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int font_size = 0;
			switch (checkedId) {
				case R.id.font_size_large:
					font_size = 1;
					break;
				case R.id.font_size_largest:
					font_size = 2;
					break;
				case R.id.font_size_normal:
					font_size = 0;
					break;
				case R.id.font_size_small:
					font_size = -1;
					break;
			}

			// Gson writes the integer as its JSON text, e.g. 2 becomes "2", matching the parse
			// done when the dialog opens.
			String jsonSet = gson.toJson(font_size);
			prefsEditor.putString("com.calvedor.FONT_SIZE", jsonSet);
			prefsEditor.commit();

		}
	}

	/**
	 * Maps the interval index to a period in milliseconds and schedules a repeating wake-up
	 * broadcast to TopNewsReceiver whose first firing is one period from now.
	 */
	public void setAlarm(int freq) {
		Intent alarmIntent = new Intent(this, TopNewsReceiver.class);
		// Request code 0 and no flags give the same PendingIntent identity on every call, so a new
		// schedule replaces the previous alarm and cancelAlarm can match it.
		pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		int period;
		switch (freq) {
			case 0:
				// Index 0 gives 15 minutes, 900,000 ms; the largest case, 24 hours, is 86,400,000
				// ms, which fits in an int.
				period = 1000 * 60 * 15;
				break;
			case 1:
				period = 1000 * 60 * 30;
				break;
			case 2:
				period = 1000 * 60 * 60;
				break;
			case 3:
				period = 1000 * 60 * 60 * 2;
				break;
			case 4:
				period = 1000 * 60 * 60 * 4;
				break;
			case 5:
				period = 1000 * 60 * 60 * 12;
				break;
			case 6:
				period = 1000 * 60 * 60 * 24;
				break;
			default:
				// Any index outside 0 to 6 falls back to twelve hours.
				period = 1000 * 60 * 60 * 12;
		}

		// Elapsed-realtime timing keeps counting through sleep and ignores wall-clock changes, and
		// the WAKEUP type wakes the device to deliver the broadcast.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + period, period, pendingIntent);
	}

	public void cancelAlarm() {
		// Only an alarm scheduled by this instance can be cancelled here; before any setAlarm call
		// the field is null and nothing happens.
		if (pendingIntent != null) {
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			try {
				alarmManager.cancel(pendingIntent);
			} catch (Exception e) {
				// Any exception from cancel is logged rather than thrown, so toggling alerts off
				// cannot crash the screen.
				Log.e("Alarm", "AlarmManager update was not canceled. " + e.toString());
			}
		}
	}
}
