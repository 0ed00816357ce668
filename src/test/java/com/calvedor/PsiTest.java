/*
 * Tests of the air quality screen and its alert service, run against readings served as XML for
 * each dataset. serve builds one region for each id and value pair with a fixed timestamp, and
 * every region also gets a 3-hour reading of 60. The first test checks texts and band colors for
 * each reading type. The alert tests fire the alarm the welcome screen schedules, run
 * PsiReadService until it leaves the foreground and read notification 5. The last test checks that
 * regions are matched only by their id.
 */
package com.calvedor;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calvedor.bean.PsiSetting;
import com.calvedor.service.PsiReadService;
import com.selvitec.bean.DiskCacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PsiTest extends AppTest {

	/** Serves the service's answer for dataset: one region per id and value, read as type. */
	static void serve(String dataset, String type, Object... idAndValue) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<channel><item>\n");
		// The arguments come in id and value pairs. Each region gets the reading of the given type
		// plus the fixed 3-hour reading, which is where the national 3-hour 60 and the 3HR texts
		// come from.
		for (int i = 0; i < idAndValue.length; i += 2)
			xml.append("<region><id>").append(idAndValue[i]).append("</id><latitude>1.35</latitude>\n")
					.append("<record timestamp=\"20151025100000\">\n<reading type=\"").append(type)
					.append("\" value=\"").append(idAndValue[i + 1]).append("\" />\n")
					.append("<reading type=\"NPSI_PM25_3HR\" value=\"60\" />\n</record></region>\n");
		// The request URL must match exactly what the app asks for the dataset, or nothing is
		// served.
		SiteServer.page("http://api.nea.gov.sg/api/WebAPI/?dataset=" + dataset + "&keyref=YOUR_NEA_API_KEY",
				"text/xml", xml + "</item></channel>");
	}

	static int color(int id) {
		// Resolves a color resource so text colors can be compared as ints.
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}

	static void assertReading(PsiActivity psi, int view, String text, int color) {
		TextView tv = psi.findViewById(view);
		assertEquals(text, tv.getText().toString());
		assertEquals(color, tv.getCurrentTextColor());
	}

	@Test
	public void airQualityShowsEachRegionByItsBandAndSwitchesToPm25() {
		// NRS carries the national 24-hour value. The other five sit just past band edges, 50, 51,
		// 101, 201 and 301, which give the 0, 50, 100, 200 and 300 color bands.
		serve("psi_update", "NPSI", "NRS", 120, "rNO", 50, "rSO", 51, "rEA", 101, "rWE", 201, "rCE", 301);
		// PM2.5 values fall in different bands: 12 gives the 0 band, 100 the 50 band, 200 the 100
		// band and 300 the 200 band.
		serve("pm2.5_update", "PM25_RGN_1HR", "rNO", 100, "rSO", 200, "rEA", 300, "rWE", 12, "rCE", 35);
		DiskCacheUtil.getCacheUtil().createDiskCache(RuntimeEnvironment.getApplication());
		NewsPortalActivity main = Robolectric.buildActivity(NewsPortalActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_psi);
		Intent open = shadowOf(main).getNextStartedActivity();
		PsiActivity psi = Robolectric.buildActivity(PsiActivity.class, open).setup().get();

		TextView national = psi.findViewById(R.id.national_psi);
		// The readings are loaded after setup, so the test waits for the national text to be
		// filled.
		waitFor(() -> national.getText().length() > 0);
		assertEquals("Island-wide 3-hr PSI: 60, 24-hr PSI: 120", national.getText().toString());
		// the 3-hr reading, the type kept until the user picks another
		assertEquals("3HR: 60", ((TextView) psi.findViewById(R.id.psi_north)).getText().toString());
		assertEquals("NPSI_PM25_3HR", PsiSetting.getPsiType(psi));
		psi.findViewById(R.id.btn_24hr).performClick();
		// After the switch, the info line shows the reading type and the time taken from the
		// record's timestamp.
		assertEquals("24HR PSI updated at 10 AM, 25 Oct 2015", ((TextView) psi.findViewById(R.id.psi_info)).getText().toString());
		assertReading(psi, R.id.psi_north, "24HR: 50", color(R.color.psi_0_color));
		assertReading(psi, R.id.psi_south, "24HR: 51", color(R.color.psi_50_color));
		assertReading(psi, R.id.psi_east, "24HR: 101", color(R.color.psi_100_color));
		assertReading(psi, R.id.psi_west, "24HR: 201", color(R.color.psi_200_color));
		assertReading(psi, R.id.psi_central, "24HR: 301", color(R.color.psi_300_color));
		ListView legend = psi.findViewById(R.id.psi_list);
		// The legend has five rows, one per color band.
		assertEquals(5, legend.getAdapter().getCount());

		psi.findViewById(R.id.btn_pm25).performClick();
		assertReading(psi, R.id.psi_north, "PM2.5: 100", color(R.color.psi_50_color));
		assertReading(psi, R.id.psi_south, "PM2.5: 200", color(R.color.psi_100_color));
		assertReading(psi, R.id.psi_east, "PM2.5: 300", color(R.color.psi_200_color));
		assertReading(psi, R.id.psi_west, "PM2.5: 12", color(R.color.psi_0_color));
		assertTrue(((TextView) psi.findViewById(R.id.psi_info)).getText().toString().startsWith("1HR PM2.5 updated at"));

		shadowOf(psi).clickMenuItem(R.id.action_settings);
		Intent settings = shadowOf(psi).getNextStartedActivity();
		SettingsActivity setting = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		// Going back from settings opened on this screen starts PsiActivity again rather than only
		// finishing.
		setting.onBackPressed();
		assertEquals(PsiActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	/** Fires the alarm Welcome scheduled: the service it starts, if any. */
	static Intent alarmGoesOff() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Sends the PendingIntent of the next scheduled alarm and idles the main looper so it is
		// handled, then returns the started service, or null when none was started.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	/** Runs the service the alarm started until it has read the readings: the notification left on screen. */
	static Notification readingsRead(Intent start) {
		assertEquals(PsiReadService.class.getName(), start.getComponent().getClassName());
		// The service runs until it stops being in the foreground; notification 5 is null when no
		// alert was posted.
		PsiReadService service = Robolectric.buildService(PsiReadService.class, start).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isForegroundStopped());
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(5);
	}

	@Test
	public void alertNotifiesAtTheAlertLevelAndOpensAirQuality() throws Exception {
		// With an alert level of 100 and the alarm the welcome screen sets, a reading of 80 posts
		// nothing, while 120 posts an alert whose title and advice follow the reading.
		PsiSetting.setAlertLevel(RuntimeEnvironment.getApplication(), 100);
		Robolectric.buildActivity(Welcome.class).setup();
		serve("psi_update", "NPSI", "NRS", 80);
		assertNull(readingsRead(alarmGoesOff()));

		serve("psi_update", "NPSI", "NRS", 120);
		Notification alert = readingsRead(alarmGoesOff());
		assertEquals("24HR PSI: 120", alert.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Reduce prolonged or strenuous outdoor activity. Latest update at 10 AM, 25 Oct 2015",
				alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(alert.contentIntent).getSavedIntent();
		assertEquals(PsiActivity.class.getName(), tap.getComponent().getClassName());

		// the next alarm reaches the service still running: it is in the foreground again at once
		ServiceController<PsiReadService> running = Robolectric.buildService(PsiReadService.class, alarmGoesOff()).create();
		// The first start runs to its end; a second start on the same service puts it back in the
		// foreground at once, and it then stops again.
		running.startCommand(0, 1);
		waitFor(() -> shadowOf(running.get()).isForegroundStopped());
		running.startCommand(0, 2);
		assertFalse(shadowOf(running.get()).isForegroundStopped());
		waitFor(() -> shadowOf(running.get()).isForegroundStopped());
	}

	@Test
	public void alertNeedsAReadingAtTheLevelWithAlertsOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PsiSetting.setAlertLevel(app, 100);
		Robolectric.buildActivity(Welcome.class).setup();
		// no PSI readings served (only PM2.5): nothing to alert on
		serve("pm2.5_update", "PM25_RGN_1HR", "rNO", 30);
		assertNull(readingsRead(alarmGoesOff()));

		// A reading equal to the level, 100, already alerts, with the moderate advice.
		serve("psi_update", "NPSI", "NRS", 100);
		Notification alert = readingsRead(alarmGoesOff());
		assertEquals("Air quality is moderate. Normal activities. Latest update at 10 AM, 25 Oct 2015",
				alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// With alerts off, firing the alarm starts no service.
		PsiSetting.setAlert(app, false);
		assertNull(alarmGoesOff());
	}

	@Test
	public void aRegionIsReadByItsIdOnly() {
		PsiSetting.setPsiType(RuntimeEnvironment.getApplication(), "NPSI");
		// rXX matches no region the screen shows, so its 999 is ignored. North shows its 40 in the
		// lowest band, and south gets no reading and stays empty.
		serve("psi_update", "NPSI", "rNO", 40, "rXX", 999, "NRS", 55);
		PsiActivity psi = Robolectric.buildActivity(PsiActivity.class).setup().get();
		waitFor(() -> ((TextView) psi.findViewById(R.id.national_psi)).getText().length() > 0);
		assertReading(psi, R.id.psi_north, "24HR: 40", color(R.color.psi_0_color));
		assertEquals("", ((TextView) psi.findViewById(R.id.psi_south)).getText().toString());
	}
}
