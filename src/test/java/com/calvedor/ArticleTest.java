/*
 * Robolectric tests of the article screen, ContentActivity, for the first category of portal 15.
 * Before each test, a two-item feed, one article page with a picture and that picture are served,
 * and the category's list is fetched. Each test then opens a row with the same intent a list tap
 * builds, using row, and waits with open until the screen shows either the parsed body or the
 * fallback web page. The tests cover the body with its inline picture and read mark, tapped links,
 * the web-view fallback, the menu, the font dialog, sharing for paying users and the favourites
 * list.
 */
package com.calvedor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calvedor.adapter.NewsArrayAdapter;
import com.selvitec.bean.DiskCacheUtil;
import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsEntity;
import com.selvitec.bean.NewsFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an article of BBC's top list, its menu and the favourites. */
public class ArticleTest extends AppTest {
	/**
	 * The feed the category fetches, the two article links it lists, and the picture the first
	 * article embeds.
	 */
	static final String FEED = "http://feeds.bbci.co.uk/news/rss.xml";
	static final String FIRST = "http://www.bbc.com/news/world-1";
	static final String SECOND = "http://www.bbc.com/news/world-2";
	static final String PICTURE = "http://www.bbc.com/pic.png";

	Context context = RuntimeEnvironment.getApplication();
	/**
	 * The first category of portal 15, taken from the NewsFactory singleton; bbcTopList fills its
	 * list, and each test reads the list back with getNewsList.
	 */
	NewsClassify top = NewsFactory.getInstance().getPortal(15).getNewsClassifies().get(0);

	@Before
	public void bbcTopList() throws Exception {
		DiskCacheUtil.getCacheUtil().createDiskCache(context);
		// The feed lists two items, but only the first has a page served here, so tests that open
		// the second serve it themselves or expect it not to parse.
		SiteServer.page(FEED, "application/rss+xml", "<rss><channel>"
				+ "<item><title>Rain in Spain</title><link>" + FIRST + "</link></item>"
				+ "<item><title>Sun in Rome</title><link>" + SECOND + "</link></item></channel></rss>");
		// The first article has a title, a time in data-datetime, and a body that starts with a
		// relative link and ends with the picture; the first test expects each of these on screen.
		SiteServer.html(FIRST, "<html><head><title>Rain in Spain - BBC News</title></head><body>"
				+ "<div class=story-body><p data-datetime=x>5 hours ago</p>"
				+ "<div property=articleBody><p><a href=/news/world-3>More rain</a> fell.</p>"
				+ "<p>It rained all day.</p><img src=" + PICTURE + ">"
				+ "</div></div></body></html>");
		// A 4 by 2 RGB image is encoded as PNG bytes in memory, so the picture request returns a
		// decodable image and its drawable can get a width above zero.
		BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		SiteServer.image(PICTURE, png.toByteArray());
		// The list is fetched with a Handler on the main looper, and both feed items must be
		// stored, so every test starts from a two-row list.
		top.UpdateNewsList(context, 0, 0, new Handler(Looper.getMainLooper()));
		assertEquals(2, top.getNewsList(context).size());
	}

	/** The intent a row of the list (or of the favourites, when favourite) starts. */
	static Intent row(List<NewsEntity> list, int position, boolean favourite) {
		NewsEntity news = list.get(position);
		// The id is set to the row position, as a tap on row 1 of a list also sends id 1 in
		// BrowseTest.
		news.setId(position);
		return new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
				.putExtra("com.calvedor.NEWS_ENTITY", news)
				.putExtra("com.calvedor.EXTERNAL_LINK", false)
				.putExtra("Favorite_news", favourite);
	}

	static ContentActivity open(Intent intent) {
		// setup creates, starts and resumes the screen; the content appears only once the article
		// is loaded, so the wait accepts either the parsed body or the web page, and the caller
		// checks which one.
		ContentActivity article = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		waitFor(() -> article.findViewById(R.id.news_content).getVisibility() == View.VISIBLE
				|| article.findViewById(R.id.webPage).getVisibility() == View.VISIBLE);
		return article;
	}

	static String text(ContentActivity article, int id) {
		// Assumes the view with that id is a TextView.
		return ((TextView) article.findViewById(id)).getText().toString();
	}

	@Test
	public void anArticleShowsItsTitleTimeBodyAndPictureAndTheListShowsItRead() {
		ContentActivity article = open(row(top.getNewsList(context), 0, false));
		assertEquals("Rain in Spain - BBC News", text(article, R.id.news_title));
		assertEquals("5 hours ago", text(article, R.id.publish_time));
		assertTrue(text(article, R.id.news_content).contains("It rained all day."));
		// The img tag becomes exactly one ImageSpan in the body's Spanned text.
		TextView body = article.findViewById(R.id.news_content);
		ImageSpan[] pictures = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class);
		assertEquals(1, pictures.length);
		// The span exists before the picture arrives; its drawable only gets a nonzero width once
		// the picture is loaded, and by then the server has logged the request.
		waitFor(() -> pictures[0].getDrawable().getBounds().width() > 0);
		assertTrue(SiteServer.requests.contains(PICTURE));

		// Opening row 0 marked it read in the stored list while row 1 stays unread, and the
		// adapter paints the read title gray and the unread one in another color.
		List<NewsEntity> list = top.getNewsList(context);
		assertTrue(list.get(0).getReadStatus());
		assertFalse(list.get(1).getReadStatus());
		NewsArrayAdapter rows = new NewsArrayAdapter(article, list, false);
		ListView parent = new ListView(article);
		int read = ((TextView) rows.getView(0, null, parent).findViewById(R.id.news_title)).getCurrentTextColor();
		int unread = ((TextView) rows.getView(1, null, parent).findViewById(R.id.news_title)).getCurrentTextColor();
		assertEquals(context.getResources().getColor(R.color.gray), read);
		assertTrue(read != unread);
	}

	/** Taps the first word of the body. */
	static void tapFirstWord(ContentActivity article) {
		TextView body = article.findViewById(R.id.news_content);
		// Laying the view out gives the text a Layout, so touch coordinates can be mapped to a
		// character offset.
		body.layout(0, 0, 480, 800);
		// One pixel inside the top-left padding lands on the first character of the first line,
		// which is the link in both articles used here.
		float x = body.getTotalPaddingLeft() + 1, y = body.getTotalPaddingTop() + 1;
		// A lone up event goes straight to the body's movement method, where a link span under the
		// touch gets its click.
		body.getMovementMethod().onTouchEvent(body, (Spannable) body.getText(),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aLinkOfThePortalOpensInTheAppAndAnyOtherInTheBrowser() {
		// The first article's body starts with a path on the portal's own site. Tapping it starts
		// ContentActivity for the resolved absolute link, tagged with source id 15 and marked as
		// an external link.
		ContentActivity article = open(row(top.getNewsList(context), 0, false));
		tapFirstWord(article);
		Intent inApp = shadowOf(article).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), inApp.getComponent().getClassName());
		NewsEntity linked = (NewsEntity) inApp.getSerializableExtra("com.calvedor.NEWS_ENTITY");
		assertEquals("http://www.bbc.com/news/world-3", linked.getLink());
		assertEquals(15, linked.getNewsSourceId());
		assertTrue(inApp.getBooleanExtra("com.calvedor.EXTERNAL_LINK", false));

		// The second article is served here with a first link to another site, which leads to an
		// ACTION_VIEW intent for the browser instead.
		SiteServer.html(SECOND, "<html><body><div property=articleBody>"
				+ "<a href=http://example.org/rome>Weather</a> in Rome.</div></body></html>");
		article = open(row(top.getNewsList(context), 1, false));
		tapFirstWord(article);
		Intent browser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.org/rome", browser.getDataString());
	}

	@Test
	public void anArticleThatDoesNotParseOrCannotBeFetchedShowsThePageItself() {
		// This page has no articleBody block, so it does not parse: the body is hidden and the
		// article's link is loaded in the web view.
		SiteServer.html(SECOND, "<html><head><title>Sun in Rome</title></head><body><p>video</p></body></html>");
		ContentActivity article = open(row(top.getNewsList(context), 1, false));
		WebView page = article.findViewById(R.id.webPage);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(SECOND, shadowOf(page).getLastLoadedUrl());
		assertEquals(View.GONE, article.findViewById(R.id.news_content).getVisibility());

		// With the served pages cleared, fetching the first article fails; the same fallback loads
		// its link and a toast reports the failed update.
		SiteServer.reset();
		article = open(row(top.getNewsList(context), 0, false));
		page = article.findViewById(R.id.webPage);
		assertEquals(FIRST, shadowOf(page).getLastLoadedUrl());
		assertEquals(context.getString(R.string.toast_update_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMenuSharesOpensInTheBrowserRefreshesTheOriginalShowsThePageAndALargerFontStays() {
		ContentActivity article = open(row(top.getNewsList(context), 0, false));
		// Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND. Its text is the feed title
		// and the link, followed by a promotion line for users who have not paid.
		article.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
		Intent share = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String shared = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared.startsWith("Rain in Spain\n" + FIRST + "\nRead more news"));

		article.onOptionsItemSelected(new RoboMenuItem(R.id.open_browser));
		Intent browser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(FIRST, browser.getDataString());

		// The Original button starts ContentActivity again with the WEBVIEW extra, and opening
		// that intent shows the article link in the web view.
		article.findViewById(R.id.btnOriginal).performClick();
		Intent original = shadowOf(article).getNextStartedActivity();
		assertTrue(original.getBooleanExtra("com.calvedor.WEBVIEW", false));
		assertEquals(FIRST, shadowOf((WebView) open(original).findViewById(R.id.webPage)).getLastLoadedUrl());

		// Refresh shows the progress bar until the reload ends, and the body then holds the
		// article text again.
		article.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
		assertEquals(View.VISIBLE, article.findViewById(R.id.progress_bar).getVisibility());
		waitFor(() -> article.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
		assertTrue(text(article, R.id.news_content).contains("It rained all day."));

		// Picking large in the font dialog sets the body to 24sp, converted to pixels with the
		// display metrics.
		article.findViewById(R.id.btn_font_size).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.font_size_large).performClick();
		float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
				context.getResources().getDisplayMetrics());
		assertEquals(large, ((TextView) article.findViewById(R.id.news_content)).getTextSize(), 0.01);

		// A freshly opened article has the same size, so the choice is kept beyond the activity.
		ContentActivity again = open(row(top.getNewsList(context), 0, false));
		assertEquals(large, ((TextView) again.findViewById(R.id.news_content)).getTextSize(), 0.01);
	}

	@Test
	public void aPaidUserSharesWithoutThePromotion() {
		// The premium flag is set on the factory singleton before opening; the shared text is then
		// exactly the title and the link, with nothing after.
		NewsFactory.getInstance().setPremium(context, true);
		ContentActivity article = open(row(top.getNewsList(context), 0, false));
		article.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
		Intent share = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Rain in Spain\n" + FIRST, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	static ListView favourites() {
		// Waits for the main screen's portal list before switching pages from the menu. Idling the
		// main looper lets the page change run, and the list is looked up again because the
		// favourites page brings its own list under the same id.
		NewsPortalActivity main = Robolectric.buildActivity(NewsPortalActivity.class).setup().get();
		ListView sources = main.findViewById(android.R.id.list);
		waitFor(() -> sources.getAdapter() != null);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorites));
		shadowOf(Looper.getMainLooper()).idle();
		return main.findViewById(android.R.id.list);
	}

	@Test
	public void aFavouriteIsListedOpensFromTheListAndGoesWhenUnmarked() {
		// On a plain row the favourite box is visible and unchecked; clicking it stores the
		// article as a favourite.
		CheckBox favourite = open(row(top.getNewsList(context), 0, false)).findViewById(R.id.favorite_btn);
		assertEquals(View.VISIBLE, favourite.getVisibility());
		assertFalse(favourite.isChecked());
		favourite.performClick();

		ListView list = favourites();
		assertEquals(1, list.getAdapter().getCount());
		// Clicking the favourites row starts ContentActivity with Favorite_news true; opened that
		// way, the article hides its favourite box.
		list.getAdapter().getView(0, null, list).performClick();
		Intent fromFavourites = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertTrue(fromFavourites.getBooleanExtra("Favorite_news", false));
		ContentActivity article = open(fromFavourites);
		assertEquals("Rain in Spain - BBC News", text(article, R.id.news_title));
		assertEquals(View.GONE, article.findViewById(R.id.favorite_btn).getVisibility());

		// The mark is also on the entity in the category's list, so reopening from the list shows
		// the box checked. Unchecking empties the favourites and clears the flag, while the read
		// flag set by the first opening stays.
		assertTrue(top.getNewsList(context).get(0).getFavoriteStatus());
		favourite = open(row(top.getNewsList(context), 0, false)).findViewById(R.id.favorite_btn);
		assertTrue(favourite.isChecked());
		favourite.performClick();
		assertEquals(0, favourites().getAdapter().getCount());
		assertFalse(top.getNewsList(context).get(0).getFavoriteStatus());
		assertTrue(top.getNewsList(context).get(0).getReadStatus());
	}
}
