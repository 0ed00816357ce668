/*
 * Tests of offline download. The download menu of a portal screen starts DownloadService with the
 * category ids of the page shown. Run by hand, the service fetches the feed and each article while
 * updating notification 10. After the served pages are cleared, an article still opens with its
 * body and makes no request. The second test only checks the category id list the menu passes,
 * before and after the pager moves.
 */
package com.calvedor;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calvedor.service.DownloadService;
import com.selvitec.bean.DiskCacheUtil;
import com.selvitec.bean.NewsEntity;
import com.selvitec.bean.NewsFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTest {

	/**
	 * An RSS item with a fixed publication time.
	 */
	static String item(String title, String link) {
		return "<item><title>" + title + "</title><link>" + link + "</link>"
				+ "<pubDate>Mon, 01 Jan 2024 08:00:00 +0000</pubDate></item>";
	}

	/**
	 * An article page in the markup portal 15 is parsed from: a title, a data-datetime element and
	 * one articleBody paragraph.
	 */
	static String article(String title, String body) {
		return "<html><head><title>" + title + "</title></head><body><div class=\"story-body\">"
				+ "<div data-datetime=\"1 January 2024\">1 January 2024</div>"
				+ "<div property=\"articleBody\"><p>" + body + "</p></div></div></body></html>";
	}

	static String text(Notification n) {
		return String.valueOf(shadowOf(n).getContentText());
	}

	@Test
	public void aDownloadedCategorysArticlesOpenWithTheServerGone() {
		DiskCacheUtil.getCacheUtil().createDiskCache(RuntimeEnvironment.getApplication());
		SiteServer.page("http://feeds.bbci.co.uk/news/rss.xml", "application/rss+xml",
				"<rss><channel>" + item("Floods in the north", "http://www.bbc.com/news/uk-1")
						+ item("Markets rally", "http://www.bbc.com/news/business-2") + "</channel></rss>");
		SiteServer.html("http://www.bbc.com/news/uk-1", article("Floods in the north", "Rivers burst their banks."));
		SiteServer.html("http://www.bbc.com/news/business-2", article("Markets rally", "Shares rose."));

		Activity bbc = Robolectric.buildActivity(SubCategoryActivity.class, SourcesTest.portal(15, -1)).setup().get();
		// Waits for more than one tab so the screen has loaded its categories before the menu is
		// used.
		waitFor(() -> SourcesTest.tabs(bbc).size() > 1);
		shadowOf(bbc).clickMenuItem(R.id.action_download);
		Intent download = shadowOf(bbc).getNextStartedService();
		// The started intent is handed to a service built by hand, since Robolectric does not run
		// started services on its own.
		DownloadService service = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1).get();
		NotificationManager notices = service.getSystemService(NotificationManager.class);
		// Notification 10 shows the progress text first and the finished text once all articles
		// are fetched.
		assertEquals("Downloading news for offline reading", text(shadowOf(notices).getNotification(10)));
		waitFor(() -> text(shadowOf(notices).getNotification(10)).equals("Download finished"));
		assertTrue(SiteServer.requests.contains("http://www.bbc.com/news/business-2"));

		// The pages and the request log are cleared, so the article has to open without any
		// request.
		SiteServer.reset();
		NewsEntity news = NewsFactory.getInstance().getPortal(15).getNewsClassifies().get(0)
				.getNewsList(RuntimeEnvironment.getApplication()).get(0);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
				.putExtra("com.calvedor.NEWS_ENTITY", news);
		Activity article = Robolectric.buildActivity(ContentActivity.class, open).setup().get();
		TextView body = article.findViewById(R.id.news_content);
		waitFor(() -> body.getText().toString().contains("Rivers burst their banks."));
		assertTrue(SiteServer.requests.isEmpty());
	}

	static Object downloadedCategories(Activity portal) {
		// Clicks download and returns the category id list the service would be started with.
		shadowOf(portal).clickMenuItem(R.id.action_download);
		return shadowOf(portal).getNextStartedService().getIntegerArrayListExtra(DownloadService.CATEGORY_ID_LIST);
	}

	@Test
	public void theDownloadTakesTheShownPagesCategory() {
		Activity sports = Robolectric.buildActivity(SubCategoryActivity.class, SourcesTest.portal(5, 1)).setup().get();
		waitFor(() -> SourcesTest.tabs(sports).size() == 5);
		// Opened at category 1, the list holds just 1; after the pager moves to position 2, it
		// holds 3.
		assertEquals(List.of(1), downloadedCategories(sports));
		((ViewPager) sports.findViewById(R.id.mViewPager)).setCurrentItem(2);
		assertEquals(List.of(3), downloadedCategories(sports));
	}
}
