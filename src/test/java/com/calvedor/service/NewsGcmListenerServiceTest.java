/*
 * Drives the push-message service under Robolectric and checks the notifications it posts and the
 * screens they open. setUp makes the disk cache before building the service. send builds a message
 * with a fixed link, source 0 and category 1, and hands it straight to onMessageReceived.
 * notifications reads everything posted so far through the shadow NotificationManager, so counts
 * add up across all sends within one test.
 */
package com.calvedor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.calvedor.AppTest;
import com.calvedor.ContentActivity;
import com.calvedor.NewsPortalActivity;
import com.calvedor.R;
import com.calvedor.SiteServer;
import com.google.firebase.messaging.RemoteMessage;
import com.selvitec.bean.DiskCacheUtil;
import com.selvitec.bean.NewsEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewsGcmListenerServiceTest extends AppTest {
	/**
	 * Every sent message carries this link; the first test serves a page here and expects the
	 * opened article's WebView to load exactly this URL.
	 */
	private static final String LINK = "http://www.straitstimes.com/singapore/budget-passes";
	private Context context;
	private NewsGcmListenerService service;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		DiskCacheUtil.getCacheUtil().createDiskCache(context);
		service = Robolectric.buildService(NewsGcmListenerService.class).create().get();
	}

	private void send(String title, String notificationId) {
		RemoteMessage.Builder message = new RemoteMessage.Builder("news@gcm.googleapis.com")
				.addData("Title", title).addData("Link", LINK).addData("SourceId", "0").addData("CategoryId", "1");
		// NotificationId is added only when given; the second test expects two messages without it
		// to leave a single notification.
		if (notificationId != null)
			message.addData("NotificationId", notificationId);
		service.onMessageReceived(message.build());
	}

	private List<Notification> notifications() {
		// Because this reads what is currently posted, a notification replaced under the same id
		// leaves the count unchanged.
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void aPushedArticleIsNotifiedAndOpensInTheAppThenBackGoesToTheMainScreen() {
		SiteServer.html(LINK, "<html><head><meta property=\"og:title\" content=\"Budget passes\"></head>"
				+ "<body></body></html>");
		send("Budget passes", null);

		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		assertEquals("Budget passes", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The saved intent is the one wrapped in the notification's PendingIntent, so building the
		// activity from it opens the article as a tap would.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		ContentActivity article = Robolectric.buildActivity(ContentActivity.class, open).setup().get();
		WebView page = article.findViewById(R.id.webPage);
		waitFor(() -> LINK.equals(shadowOf(page).getLastLoadedUrl()));

		// Back from an article opened by a push is expected to start NewsPortalActivity.
		article.onBackPressed();
		assertEquals(NewsPortalActivity.class.getName(),
				shadowOf(article).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushOffGivesNoNotificationAndOnlyDistinctIdsStackEachOpeningItsOwnArticle() throws Exception {
		// commit writes the preference synchronously, unlike apply, so the send right after sees
		// push turned off.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("com.calvedor.PUSH_NEWS", false).commit();
		send("Muted", "3");
		assertEquals(0, notifications().size());

		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("com.calvedor.PUSH_NEWS", true).commit();
		send("First", null);
		send("Second", null);
		assertEquals(1, notifications().size());
		send("Third", "5");
		send("Fourth", "6");
		// Ids 5 and 6 each add one notification, so 1 + 2 = 3.
		assertEquals(3, notifications().size());
		for (Notification notification : notifications()) {
			// Firing each content intent pairs a notification with the NewsEntity it carries; the
			// matching titles show each notification opens its own article.
			notification.contentIntent.send();
			Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
					((NewsEntity) open.getSerializableExtra("com.calvedor.NEWS_ENTITY")).getTitle());
		}
	}
}
