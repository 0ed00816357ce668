/*
 * Checks the settings screens end to end under Robolectric, reading the results where they land:
 * the cache size label, the scheduled alarm, the stored preferences and the theme of the next
 * activity opened. The static helpers open a setting's dialog and set its picker, and read the
 * next scheduled alarm. The tests use them as a user's taps would. Both tests run the main looper
 * after switching night mode and then read the activity from its controller again, because the
 * later checks must look at the activity that carries the new theme.
 */
package com.calvedor;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calvedor.bean.PsiSetting;
import com.calvedor.tool.TopNewsReceiver;
import com.selvitec.bean.DiskCacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

	/**
	 * Robolectric's application context, which the cache, the preferences and the alarm service
	 * are all reached through.
	 */
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Turns the picker in the dialog that the row opens, as the user's scroll does. */
	static void pick(android.app.Activity activity, int row, int picker, int value) {
		// The row's click must open a new dialog, or the lookup below finds an older one and sets
		// the wrong picker.
		activity.findViewById(row).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// NumberPicker's public setValue does not notify its listener; the private
		// setValueInternal with true does, so the screen reacts as it would to a scroll.
		ReflectionHelpers.callInstanceMethod(dialog.findViewById(picker), "setValueInternal",
				ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
		dialog.dismiss();
	}

	static ScheduledAlarm alarm() {
		// Null when nothing is scheduled, which is how the tests see alerts switched off.
		return shadowOf(app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
	}

	@Test
	public void theMainScreensSettingsClearTheCacheSetTheAlertAlarmAndTurnEveryScreenDark() throws Exception {
		// The disk cache is created first so that the entry below has somewhere to go before the
		// screen measures it.
		DiskCacheUtil.getCacheUtil().createDiskCache(app());
		// 3 << 20 is 3,145,728 one-byte characters, 3 MiB, which the screen must show as "3.0MB".
		DiskCacheUtil.getCacheUtil().addCacheString("http://www.straitstimes.com/big", "x".repeat(3 << 20));
		ActivityController<NewsPortalActivity> controller = Robolectric.buildActivity(NewsPortalActivity.class).setup();
		shadowOf(controller.get()).clickMenuItem(R.id.action_setting);
		// Running the main looper lets the menu click's pending work finish, so the settings views
		// exist before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		NewsPortalActivity main = controller.get();

		TextView size = main.findViewById(R.id.cache_size);
		assertEquals("3.0MB", size.getText().toString());
		main.findViewById(R.id.clear).performClick();
		assertEquals("0MB", size.getText().toString());

		// Picker value 2 must give a repeat of 3,600,000 ms, one hour.
		pick(main, R.id.notify_update, R.id.update_freq_picker, 2);
		assertEquals(3600000, alarm().interval);
		// Unchecking must cancel the alarm, and checking it again must bring back the same
		// interval rather than a default.
		main.findViewById(R.id.checkbox_notify).performClick();
		assertEquals(null, alarm());
		main.findViewById(R.id.checkbox_notify).performClick();
		assertEquals(3600000, alarm().interval);
		// The alarm's PendingIntent must start TopNewsReceiver, so the checks cover the target as
		// well as the timing.
		assertEquals(TopNewsReceiver.class.getName(),
				shadowOf(alarm().operation).getSavedIntent().getComponent().getClassName());

		// alerts off when the page opens: the frequency row opens nothing
		main.findViewById(R.id.checkbox_notify).performClick();
		// The alerts were just switched off, so after the theme change the screen opens with
		// alerts off.
		main.findViewById(R.id.checkbox_night_mode).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The activity is read again from the controller after the looper runs, so the theme check
		// looks at the current instance.
		main = controller.get();
		assertEquals(R.style.AppThemeDark, (int) shadowOf(main).callGetThemeResId());
		assertTrue(((CheckBox) main.findViewById(R.id.checkbox_night_mode)).isChecked());
		// The last dialog is saved so that assertSame can prove the frequency row opened no new
		// one.
		Object last = ShadowAlertDialog.getLatestAlertDialog();
		main.findViewById(R.id.notify_update).performClick();
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(main).clickMenuItem(R.id.action_news);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = main.findViewById(android.R.id.list);
		// The list is checked through waitFor before the first row is tapped, since its adapter
		// may not be set yet.
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		Intent portal = shadowOf(main).getNextStartedActivity();
		// The portal is built from the intent the tap started, so the dark theme must carry over
		// to another screen.
		SubCategoryActivity st = Robolectric.buildActivity(SubCategoryActivity.class, portal).setup().get();
		assertEquals(R.style.AppThemeDark, (int) shadowOf(st).callGetThemeResId());
		assertEquals(app().getColor(R.color.default_text_night),
				((TextView) st.findViewById(R.id.title)).getCurrentTextColor());
	}

	@Test
	public void theAirQualitysSettingsKeepEachChoiceAndGoBackToTheAirQuality() {
		// Opened from the air-quality screen, so that back must return to it later on.
		PsiActivity psi = Robolectric.buildActivity(PsiActivity.class).setup().get();
		shadowOf(psi).clickMenuItem(R.id.action_settings);
		ActivityController<SettingsActivity> controller =
				Robolectric.buildActivity(SettingsActivity.class, shadowOf(psi).getNextStartedActivity()).setup();
		SettingsActivity settings = controller.get();
		settings.findViewById(R.id.setting_font_size).performClick();
		// The large option is stored as the string "1" under the font-size key.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.font_size_large).performClick();
		settings.findViewById(R.id.checkbox_load_image).performClick();
		settings.findViewById(R.id.checkbox_notification).performClick();
		// Picker value 15 must give an alert level of 150, shown as "150 and above".
		pick(settings, R.id.alert_level, R.id.alert_level_picker, 15);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
		// The keys are read straight from the default preferences, so a change of key name breaks
		// these checks.
		assertEquals("1", prefs.getString("com.calvedor.FONT_SIZE", null));
		assertTrue(prefs.getBoolean("com.calvedor.IMAGE_LOADING", false));
		assertFalse(prefs.getBoolean("com.calvedor.PUSH_NEWS", true));
		assertEquals(150, PsiSetting.getAlertLevel(app()));
		assertEquals("150 and above", ((TextView) settings.findViewById(R.id.alert_level_subtitle)).getText().toString());

		// alerts off: no alarm, and the alert rows open nothing
		settings.findViewById(R.id.checkbox_notify).performClick();
		assertEquals(null, alarm());
		Object last = ShadowAlertDialog.getLatestAlertDialog();
		settings.findViewById(R.id.alert_level).performClick();
		settings.findViewById(R.id.notify_update).performClick();
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());

		settings.findViewById(R.id.checkbox_night_mode).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Re-read after the theme change, and the checkboxes must still show the choices made
		// before it.
		settings = controller.get();
		assertEquals(R.style.AppThemeDark, (int) shadowOf(settings).callGetThemeResId());
		assertTrue(((CheckBox) settings.findViewById(R.id.checkbox_load_image)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(R.id.checkbox_notification)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(R.id.checkbox_notify)).isChecked());
		// alerts off when the screen opens: the rows open nothing either
		last = ShadowAlertDialog.getLatestAlertDialog();
		settings.findViewById(R.id.notify_update).performClick();
		settings.findViewById(R.id.alert_level).performClick();
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
		// Back returns to the activity that opened the settings: the air-quality screen here, the
		// main screen when there is no calling intent.
		settings.onBackPressed();
		assertEquals(PsiActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		SettingsActivity fromMain = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		fromMain.onBackPressed();
		assertEquals(NewsPortalActivity.class.getName(), shadowOf(fromMain).getNextStartedActivity().getComponent().getClassName());
	}
}
