/*
 * Checks each news source's list reader and article parser against small pages served by
 * SiteServer. site gives, for a source id, a category-page generator and an article-page generator
 * shaped like that source's markup, plus flags for what the reader and parser should find; host
 * gives where those pages live. update serves a list page at a category's URL, runs
 * UpdateNewsList, idles the main looper so handler messages land in messages, and returns what the
 * category stored. reads combines these for one id. The remaining tests cover failed fetches,
 * merging with stored state, load-more paging and odd markup.
 */
package com.selvitec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.calvedor.AppTest;
import com.calvedor.SiteServer;
import com.selvitec.bean.DiskCacheUtil;
import com.selvitec.bean.NewsClassify;
import com.selvitec.bean.NewsContentParser;
import com.selvitec.bean.NewsEntity;
import com.selvitec.bean.NewsFactory;
import com.selvitec.bean.NewsPortal;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each portal against small pages shaped like its site: a category page read into headlines, an
 * article page read by the portal's content parser.
 */
public class PortalsTest extends AppTest {
	static final String TITLE = "Heavy rain floods roads", BODY = "Roads were closed after the storm.";
	/**
	 * Most article pages carry TIME and most parsers are expected to return it unchanged; OG puts
	 * TITLE in an og:title meta tag, which several article pages use instead of a heading.
	 */
	static final String TIME = "2 Jan 2017 10:00", OG = "<meta property='og:title' content='" + TITLE + "'>";
	/**
	 * Every article body wraps BODY in this paragraph; reads expects the parsed body to contain
	 * BODY and none of the CLUTTER some pages place beside it.
	 */
	static final String P = "<p>" + BODY + "</p>";

	/**
	 * A site's pages: list makes a category page from items {title, link, time, picture}; article
	 * makes an article page (TITLE, TIME, BODY) with the given headline picture. listTime and
	 * listPic: the list reads them; time: what the parser reads; picture: the parser has one.
	 */
	record Site(Function<String[][], String> list, Function<String, String> article, boolean listTime, boolean listPic,
			String time, boolean picture) {
	}

	final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Holds the what of each message a category sends to handler: empty after a good update, 0
	 * after a failed fetch.
	 */
	final List<Integer> messages = new ArrayList<>();
	/**
	 * Bound to the main looper, so posted messages reach messages only when a test idles that
	 * looper.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};

	@Before
	public void freshCache() {
		// Reset before each test so portals, stored lists and cached pages from an earlier test
		// don't carry over.
		NewsFactory.getInstance().destroyInstance();
		DiskCacheUtil.getCacheUtil().tearDown();
		DiskCacheUtil.getCacheUtil().createDiskCache(ctx);
	}

	static String rel(String url) {
		// Strips scheme and host, so host + "/p1.png" becomes "/p1.png"; list pages print such
		// relative links, and the reader must rebuild the full URL that reads expects.
		return url.replaceFirst("^https?://[^/]+", "");
	}

	static String each(String[][] items, Function<String[], String> row) {
		// Joins one rendered row per item with no separator.
		return Arrays.stream(items).map(row).collect(Collectors.joining());
	}

	static String rss(String[][] items) {
		// Each item's title, link, pubDate and media:thumbnail url come from item fields 0 to 3;
		// serve recognises the feed by its leading <rss.
		return "<rss xmlns:media='http://search.yahoo.com/mrss/'><channel>" + each(items, i -> "<item><title>" + i[0]
				+ "</title><link>" + i[1] + "</link><pubDate>" + i[2] + "</pubDate><media:thumbnail url='" + i[3]
				+ "'/></item>") + "</channel></rss>";
	}

	static String a(String[] i) {
		// A headline anchor: the title text with a host-relative href.
		return "<a href='" + rel(i[1]) + "'>" + i[0] + "</a>";
	}

	static Site site(int id) {
		// Items are {title, link, time, picture}. Sources 3, 7, 8 and 9 get a null list, so reads
		// skips their category part; an id with no case throws.
		return switch (id) {
		// The article's published_time meta is expected back as "10:00 AM, 02 Jan 2017", not as
		// the raw TIME the other sources return.
		case 0 -> new Site(items -> each(items, i -> "<div class='pane-content'><div class='story-headline'>" + a(i)
				+ "</div><div class='node-postdate'>" + i[2] + "</div><img data-borealis-respondmedium='" + rel(i[3]) + "'></div>"),
				img -> OG + "<meta property='article:published_time' content='2017-01-02T10:00:00+08:00'><figure><img srcset='"
						+ img + "'></figure>",
				true, true, "10:00 AM, 02 Jan 2017", true);
		case 1 -> new Site(items -> each(items, i -> "<article><h2 class='node__title node-title'>" + a(i)
				+ "</h2><div class='timeago-highlight'>" + i[2] + "</div><div class='node-image'><img src='" + i[3] + "'></div></article>"),
				img -> "<h1 class='title'>" + TITLE + "</h1><span class='date-value'>" + TIME + "</span><article><img src='" + img
						+ "'><div property='content:encoded'>" + P + "<script>CLUTTER</script></div></article>",
				true, true, TIME, true);
		case 2 -> new Site(items -> each(items, i -> "<div class='u-grid'><h3 class='teaser__heading'>" + a(i)
				+ "</h3><div class='teaser__additional-info'><time>" + i[2] + "</time></div><picture class='picture__container'>"
				+ "<source data-srcset='" + rel(i[3]) + "'></picture></div>"),
				img -> OG + "<time class='article__details-item'>" + TIME + "</time><div class='c-picture--article-header'><picture>"
						+ "<source data-srcset='" + img + "'></picture></div><div class='c-rte--article'>" + P + "</div>",
				true, true, TIME, true);
		case 4 -> new Site(items -> each(items, i -> "<div><div class='articletitle'>" + a(i) + "</div><div class='articleinfo'>"
				+ "<div class='time'>" + i[2] + "</div></div><div class='articlemedia image'><img srcset='" + rel(i[3]) + " 1x'></div></div>"),
				img -> "<meta property='og:image' content='" + img + "'><div class='articleheader'><h1>" + TITLE + "</h1></div>"
						+ "<div class='articleinfo'><div class='time'>" + TIME + "</div></div><div class='articlecontent'>" + P + "</div>",
				true, true, TIME, true);
		case 5 -> new Site(items -> each(items, i -> "<div class='card clearfix'><h2 class='card-title'>" + a(i) + "</h2>"
				+ "<div class='card-footer'><time>" + i[2] + "</time></div><div class='card-media'><img src='" + rel(i[3]) + "'></div></div>"),
				img -> OG + "<div class='field field-name-post-date field-type-ds field-label-hidden'>" + TIME + "</div>"
						+ "<img class='story-big-image' src='" + img + "'><div class='lisa-twang-content'>" + P + "</div>",
				true, true, TIME, true);
		// listTime is false because rows carry no time; the picture sits in a background-image
		// style url.
		case 6 -> new Site(items -> each(items, i -> "<li class='js-stream smartphone_Px(20px)'><a class='smartphone_Fz(16px)' href='"
				+ rel(i[1]) + "'><span>" + i[0] + "</span></a><div style='background-image:url(" + i[3] + ")'></div></li>"),
				img -> OG + "<div class='date'>" + TIME + "</div><div class='photo first last'><img src='" + img + "'></div>"
						+ "<div data-type='story'><header class='canvas-header'>CLUTTER</header>" + P + "</div>",
				false, true, TIME, true);
		// Rows carry no time, so listTime is false.
		case 10 -> new Site(items -> "<div class='view-content'>" + each(items, i -> "<div class='views-row'><div class='story-headline'>"
				+ a(i) + "</div><picture><source media='(min-width: 768px)' data-srcset='" + i[3] + "'></picture></div>") + "</div>",
				img -> OG + "<div class='submitted'>" + TIME + "</div><div class='photoswipe-gallery'><img src='" + img + "'></div>"
						+ "<div class='field-name-body'><div class='field-items'>" + P + "</div></div>",
				false, true, TIME, true);
		// Rows have no picture and the article has none, so listPic and picture are both false.
		case 11 -> new Site(items -> "<div class='list'><ul>" + each(items, i -> "<li>" + a(i) + "<span>" + i[2] + "</span></li>")
				+ "</ul></div>",
				img -> OG + "<div id='postmeta'>" + TIME + "</div><div id='articleContent'>" + P + "</div>", true, false, TIME, false);
		case 12 -> new Site(items -> "<table id='newsList'>" + each(items, i -> "<tr><td><div class='listtitle'><a href='" + i[1]
				+ "'>" + i[0] + "</a></div><div class='listimg'><img src='" + rel(i[3]) + "'></div></td><td class='c_time'>" + i[2]
				+ "</td></tr>") + "</table>",
				img -> OG + "<span class='STYLE4'>" + TIME + "</span><div id='newsContent'>" + P + "<table><tr><td>CLUTTER</td></tr></table></div>",
				true, true, TIME, false);
		// The article has no time, so the parser is expected to return null; its title has a
		// suffix after " - " that the parser must drop to match TITLE.
		case 13 -> new Site(PortalsTest::rss, img -> "<title>" + TITLE + " - CNET</title><article>" + P + "</article>", true, true,
				null, false);
		case 14 -> new Site(PortalsTest::rss, img -> "<meta property='og:image' content='" + img + "'><h1 class='pg-headline'>"
				+ TITLE + "</h1><p class='update-time'>" + TIME + "</p><article><div id='body-text'>" + P + "</div></article>", true,
				true, TIME, true);
		case 15 -> new Site(PortalsTest::rss, img -> "<title>" + TITLE + "</title><div class='story-body'><div data-datetime='x'>"
				+ TIME + "</div><div property='articleBody'>" + P + "</div></div>", true, true, TIME, false);
		case 16 -> new Site(PortalsTest::rss, img -> OG + "<div class='field-name-field-publication-date'>" + TIME + "</div>"
				+ "<div class='field-name-field-image'><picture><source data-srcset='" + rel(img) + "'></picture></div>"
				+ "<div class='field-name-body'>" + P + "<div class='ad'>CLUTTER</div></div>", true, true, TIME, true);
		// Each row has four picture sources; reads expects the last one, resolved against the host
		// and without its "?w=300" query.
		case 17 -> new Site(items -> "<div class='post-list view-content'>" + each(items, i -> "<div><a href='" + rel(i[1])
				+ "'><div><span class='post-title'>" + i[0] + "</span></div></a><span class='datestamp'>" + i[2] + "</span><picture>"
				+ "<source data-srcset='/s.png'/><source data-srcset='/m.png'/><source data-srcset='/l.png'/>"
				+ "<source data-srcset='" + rel(i[3]) + "?w=300'/></picture></div>") + "</div>",
				img -> OG + "<span class='datestamp'>" + TIME + "</span><div class='body-content'><picture><source data-srcset='"
						+ rel(img) + "?w=800'></picture></div><div id='FineDining'>" + P + "<section>CLUTTER</section></div>",
				true, true, TIME, true);
		// Date and time sit in separate spans, "2 Jan 2017" and "10:00"; the parser is expected to
		// join them with a space into TIME.
		case 18 -> new Site(PortalsTest::rss, img -> OG + "<span class='text-date'>2 Jan 2017</span><span class='text-time'>10:00"
				+ "</span><picture><img src='" + rel(img) + "'></picture><div itemprop='articleBody'>" + P + "</div>", true, true, TIME,
				true);
		case 19 -> new Site(items -> each(items, i -> "<article><h3 class='entry-title mh-loop-title'>" + a(i) + "</h3><span "
				+ "class='ongoingEventSpan'>" + i[2] + "</span><div class='mh-loop-thumb'><img src='" + rel(i[3]) + "'></div></article>"),
				img -> OG + "<span class='entry-date'>" + TIME + "</span><div class='content'>" + P + "</div>", true, true, TIME, false);
		// The picture url is single-quoted inside a style attribute; a later test changes that
		// quoting.
		case 20 -> new Site(items -> "<div class='main-item'>" + each(items, i -> "<div class='ind-article'><a href='" + rel(i[1])
				+ "'><div class='featured-image' style=\"background-image: url('" + i[3] + "')\"></div></a><div class='header'><h1>"
				+ i[0] + "</h1><div class='publish-info'>" + i[2] + "</div></div></div>") + "</div>",
				img -> OG + "<div class='publish-info'><span class='publish-date'>" + TIME + "</span></div><figure class='featured-image'>"
						+ "<img src='" + img + "'></figure><div class='content-article-wrap'>" + P + "</div>",
				true, true, TIME, true);
		// No list generator: only this source's article parser is checked, at the site host gives.
		case 3 -> new Site(null, img -> "<meta property='og:image' content='" + img + "'><h2 class='story-title'>" + TITLE
				+ "</h2><div class='published-on-field'>" + TIME + "</div><div property='content:encoded'>" + P + "</div>", false,
				false, TIME, true);
		case 7 -> new Site(null, img -> "<h1 class='headline'>" + TITLE + "</h1><span class='stamp'>" + TIME + "</span><span "
				+ "class='main-pic'><img src='" + img + "'></span><div class='storybox'>" + P + "</div>", false, false, TIME, true);
		case 8 -> new Site(null, img -> OG + "<span class='stamp'>" + TIME + "</span><div class='media-view'><img src='" + img
				+ "'></div><div class='storybox'>" + P + "</div>", false, false, TIME, true);
		case 9 -> new Site(null, img -> OG + "<meta property='article:published_time' content='" + TIME + "'><div class='content'>"
				+ P + "<div id='firstad'>CLUTTER</div></div>", false, false, TIME, false);
		default -> throw new IllegalArgumentException();
		};
	}

	/** Where a source's pages live: the portal's own link, or for the sources without a portal their site. */
	static String host(int id) {
		// For portal ids the trailing slash of getPortalLink is removed, so host + "/news/..." has
		// a single slash.
		return switch (id) {
		case 3 -> "http://mypaper.sg";
		case 7 -> "http://www.wanbao.com.sg";
		case 8 -> "http://news.omy.sg";
		case 9 -> "http://forgreatdaily.cc";
		default -> NewsFactory.getInstance().getPortal(id).getPortalLink().replaceFirst("/$", "");
		};
	}

	static void serve(String url, String page) {
		// A page starting with <rss is served as an RSS feed; anything else is wrapped in an html
		// body.
		if (page.startsWith("<rss"))
			SiteServer.page(url, "application/rss+xml", page);
		else
			SiteServer.html(url, "<html><body>" + page + "</body></html>");
	}

	static byte[] png() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A real 4x4 PNG, so getHeadlineBmp gets image bytes it can decode.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	static NewsClassify category(int id) {
		// Index 1 of the portal's categories; reads expects every stored entity to carry category
		// id 1.
		return NewsFactory.getInstance().getPortal(id).getNewsClassifies().get(1);
	}

	/** Updates the category from a page of the given items and returns what it stored. */
	List<NewsEntity> update(int id, NewsClassify category, String[]... items) {
		serve(category.getUrl(), site(id).list.apply(items));
		// The arguments 0, 0 fetch the category's own URL; the load-more test passes 1, 1 to fetch
		// "?page=1".
		category.UpdateNewsList(ctx, 0, 0, handler);
		// Idling delivers any message the update posted, so messages is complete before the list
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return category.getNewsList(ctx);
	}

	static List<String> titles(List<NewsEntity> news) {
		return news.stream().map(NewsEntity::getTitle).collect(Collectors.toList());
	}

	/** A category page with two headlines, then the first one's article, as the app reads them. */
	void reads(int id) throws IOException {
		Site site = site(id);
		String host = host(id);
		if (site.list != null) {
			// Links here are absolute while most generators print them host-relative, so the
			// reader has to rebuild them to match items[n][1].
			String[][] items = { { "First story", host + "/news/first-story", "09:30", host + "/p1.png" },
					{ "Second story", host + "/news/second-story", "10:45", host + "/p2.png" } };
			List<NewsEntity> news = update(id, category(id), items);
			assertEquals(2, news.size());
			for (int n = 0; n < 2; n++) {
				assertEquals(items[n][0], news.get(n).getTitle());
				assertEquals(items[n][1], news.get(n).getLink());
				assertEquals(id, news.get(n).getNewsSourceId());
				assertEquals(1, news.get(n).getNewsCategoryId());
				if (site.listTime)
					assertEquals(items[n][2], news.get(n).getPublishTime());
				// When listPic is false, the stored entity must have no picture at all.
				assertEquals(site.listPic ? items[n][3] : null, news.get(n).getPicOne());
			}
			// A successful update sends the handler nothing.
			assertEquals(List.of(), messages);
		}
		String link = host + "/news/first-story";
		// The headline picture is host + "/head.png", served as a real PNG; the page is then read
		// through the disk cache.
		serve(link, site.article.apply(host + "/head.png"));
		SiteServer.image(host + "/head.png", png());
		Document page = DiskCacheUtil.getCacheUtil().getCachedDocument(link);
		NewsContentParser parser = NewsFactory.getInstance().getContentParser(id);
		assertEquals(TITLE, parser.getTitle(page));
		assertEquals(site.time, parser.getPublishedTime(page));
		String body = parser.getHtmlNews(page);
		// ST's parser gives no body: the app shows its articles as the page itself
		assertTrue(id == 0 ? body.isEmpty() : body.contains(BODY) && !body.contains("CLUTTER"));
		// picture says whether the parser should find a headline image; pages without one must
		// yield null.
		assertEquals(site.picture, parser.getHeadlineBmp(page, ctx.getResources().getDisplayMetrics()) != null);
	}

	@Test
	public void straitsTimes() throws IOException {
		reads(0);
	}

	@Test
	public void today() throws IOException {
		reads(1);
	}

	@Test
	public void channelNewsAsia() throws IOException {
		reads(2);
	}

	@Test
	public void channel8() throws IOException {
		reads(4);
	}

	@Test
	public void theNewPaper() throws IOException {
		reads(5);
	}

	@Test
	public void yahooSingapore() throws IOException {
		reads(6);
	}

	@Test
	public void stomp() throws IOException {
		reads(10);
	}

	@Test
	public void wenXueCity() throws IOException {
		reads(11);
	}

	@Test
	public void cReaders() throws IOException {
		reads(12);
	}

	@Test
	public void cnet() throws IOException {
		reads(13);
	}

	@Test
	public void cnn() throws IOException {
		reads(14);
	}

	@Test
	public void bbc() throws IOException {
		reads(15);
	}

	@Test
	public void asiaOne() throws IOException {
		reads(16);
	}

	@Test
	public void zaobao() throws IOException {
		reads(17);
	}

	@Test
	public void businessTimes() throws IOException {
		reads(18);
	}

	@Test
	public void singPromos() throws IOException {
		reads(19);
	}

	@Test
	public void mothership() throws IOException {
		reads(20);
	}

	/**
	 * Sources 3, 7, 8 and 9 have no portal, so only their article parsing is checked.
	 */
	@Test
	public void myPaperArticle() throws IOException {
		reads(3);
	}

	@Test
	public void lianheWanbaoArticle() throws IOException {
		reads(7);
	}

	@Test
	public void omyArticle() throws IOException {
		reads(8);
	}

	@Test
	public void daLiuLianArticle() throws IOException {
		reads(9);
	}

	@Test
	public void articlePicturesWithoutAnImgOrWithASrcsetListAreReadOrSkipped() throws IOException {
		// a picture block holding no img (a video or an embed): no headline picture
		for (int id : new int[] { 6, 7, 20 }) {
			// Parsed with Jsoup instead of served, then every img is removed, leaving each picture
			// wrapper empty.
			Document page = Jsoup.parse(site(id).article.apply("/head.png"));
			page.select("img").remove();
			assertNull("source " + id, NewsFactory.getInstance().getContentParser(id).getHeadlineBmp(page,
					ctx.getResources().getDisplayMetrics()));
		}
		// a srcset listing sizes: its first picture is the headline
		for (int id : new int[] { 0, 1 }) {
			String host = host(id);
			SiteServer.image(host + "/head.png", png());
			// The srcset lists two sizes and only head.png is served, so a non-null bitmap shows
			// the first entry was taken.
			Document page = Jsoup.parse("<article><figure><img srcset='" + host + "/head.png 320w, " + host + "/big.png 640w'>"
					+ "</figure></article>");
			assertNotNull("portal " + id, NewsFactory.getInstance().getContentParser(id).getHeadlineBmp(page,
					ctx.getResources().getDisplayMetrics()));
		}
	}

	@Test
	public void everyPortalKeepsItsStoredListAndSendsMessageZeroWhenTheFetchFails() {
		SparseArray<NewsPortal> portals = NewsFactory.getInstance().getNewsPortals();
		// 17 portals: ids 0 to 20 without 3, 7, 8 and 9.
		assertEquals(17, portals.size());
		for (int p = 0; p < portals.size(); p++) {
			int id = portals.keyAt(p);
			String host = host(id);
			NewsClassify category = category(id);
			// A first good update stores one headline, Kept.
			update(id, category, new String[] { "Kept", host + "/kept", "1", host + "/k.png" });
			// Once SiteServer is reset the page is no longer served, so the next update fails; it
			// must send message 0 and leave Kept stored.
			SiteServer.reset();
			messages.clear();
			category.UpdateNewsList(ctx, 0, 0, handler);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("portal " + id, List.of(0), messages);
			assertEquals("portal " + id, List.of("Kept"), titles(category.getNewsList(ctx)));
		}
	}

	@Test
	public void everyPortalKeepsAStoredTitlesReadAndFavouriteStateWithTheNewTimeAndATitleRepeatedOnThePageOnce() {
		SparseArray<NewsPortal> portals = NewsFactory.getInstance().getNewsPortals();
		for (int p = 0; p < portals.size(); p++) {
			int id = portals.keyAt(p);
			String host = host(id);
			NewsClassify category = category(id);
			String[] old = { "Old", host + "/old", "1", host + "/o.png" };
			// The first update stores Old, then Gone; get(0) is Old.
			NewsEntity read = update(id, category, old, new String[] { "Gone", host + "/gone", "1", host + "/g.png" }).get(0);
			// as the article screen marks it
			read.setReadStatus(true);
			read.setFavoriteStatus(true);
			// Writes the read and favourite flags back to the stored list.
			category.replaceNews(ctx, read);
			old[2] = "2";
			// The new page lists Old with time "2", New, then Old again. The expected list is Old,
			// New: Gone drops out, the repeated Old counts once, and Old keeps its flags while
			// taking the new time wherever the list shows times.
			List<NewsEntity> news = update(id, category, old, new String[] { "New", host + "/new", "2", host + "/n.png" }, old);
			assertEquals("portal " + id, List.of("Old", "New"), titles(news));
			assertTrue("portal " + id, news.get(0).getReadStatus() && news.get(0).getFavoriteStatus());
			assertFalse("portal " + id, news.get(1).getReadStatus() || news.get(1).getFavoriteStatus());
			if (site(id).listTime)
				assertEquals("portal " + id, "2", news.get(0).getPublishTime());
		}
		assertEquals(List.of(), messages);
	}

	@Test
	public void todaysLoadMoreFetchesTheNextPageAndAppendsItsNewHeadlines() {
		NewsClassify singapore = category(1);
		// Paging applies only if this category allows load-more.
		assertTrue(singapore.getLoadMore());
		String host = host(1);
		String[] first = { "First", host + "/first", "1", host + "/f.png" };
		update(1, singapore, first);
		serve(singapore.getUrl() + "?page=1",
				site(1).list.apply(new String[][] { first, { "Older", host + "/older", "2", host + "/o.png" } }));
		// Passing 1, 1 fetches the URL with "?page=1"; First is already stored, so only Older is
		// appended after it.
		singapore.UpdateNewsList(ctx, 1, 1, handler);
		assertEquals(List.of("First", "Older"), titles(singapore.getNewsList(ctx)));
		assertEquals(host + "/older", singapore.getNewsList(ctx).get(1).getLink());
	}

	@Test
	public void aHeadlineMissingItsLinkOrTitleSpanIsSkippedAndAPictureStyleOfAnotherFormIsReadOrLeftOut() {
		// ST and Today: a headline with no link; Yahoo: a title with no span, then a picture style with no url
		int[] ids = { 0, 1, 6 };
		// Each block goes before one normal Kept row. For ids 0 and 1 it is a headline with no
		// link, which must be skipped. For id 6 it is an anchor with no span, skipped, then Plain,
		// whose style has no url, kept without a picture.
		String[] blocks = { "<div class='pane-content'><div class='story-headline'>No link</div></div>",
				"<article><h2 class='node__title node-title'>No link</h2><div class='timeago-highlight'>1</div></article>",
				"<li class='smartphone_Px'><a class='smartphone_Fz' href='/no-span'>No span</a></li><li class='smartphone_Px'>"
						+ "<a class='smartphone_Fz' href='/plain'><span>Plain</span></a><div style='background-image: none'></div></li>" };
		for (int n = 0; n < ids.length; n++) {
			String host = host(ids[n]);
			NewsClassify category = category(ids[n]);
			serve(category.getUrl(), blocks[n] + site(ids[n]).list.apply(new String[][] { { "Kept", host + "/kept", "1", host + "/k.png" } }));
			category.UpdateNewsList(ctx, 0, 0, handler);
			List<NewsEntity> news = category.getNewsList(ctx);
			assertEquals("portal " + ids[n], ids[n] == 6 ? List.of("Plain", "Kept") : List.of("Kept"), titles(news));
			// For id 6 the first entry is Plain with a null picture; otherwise it is Kept with its
			// picture resolved to a full URL.
			assertEquals(ids[n] == 6 ? null : host + "/k.png", news.get(0).getPicOne());
		}
		// Mothership: the picture's url in double quotes, in none, or no url at all
		String host = host(20);
		NewsClassify mothership = category(20);
		// The three rows are rewritten: Double's url in &quot; entities, Bare's without quotes,
		// and None's whole url('') removed. The expected pictures are the two full URLs, then
		// null.
		serve(mothership.getUrl(), site(20).list.apply(new String[][] { { "Double", host + "/d", "1", host + "/d.png" },
				{ "Bare", host + "/b", "1", host + "/b.png" }, { "None", host + "/n", "1", "" } })
				.replace("'" + host + "/d.png'", "&quot;" + host + "/d.png&quot;").replace("'" + host + "/b.png'", host + "/b.png")
				.replace("background-image: url('')", ""));
		mothership.UpdateNewsList(ctx, 0, 0, handler);
		assertEquals(Arrays.asList(host + "/d.png", host + "/b.png", null),
				mothership.getNewsList(ctx).stream().map(NewsEntity::getPicOne).collect(Collectors.toList()));
	}

	@Test
	public void theNewPapersLinkToOneOfItsSectionsOpensInTheApp() {
		// A site-relative section path given with an article URL is expected to resolve on the
		// site root, not under /news/first.
		assertEquals("http://www.tnp.sg/news/singapore/story",
				NewsFactory.getInstance().getPortal(5).getExternalUrl("/news/singapore/story", "http://www.tnp.sg/news/first"));
	}

	@Test
	public void anRssItemTakesItsLinkFromLinkOrGuidItsPictureFromThumbnailOrImageAndItsDateReformattedOrRaw() {
		NewsClassify world = category(15);
		// Three items: one with link, pubDate and media:thumbnail; one with only guid, dc:date and
		// an image url; one with no link, which must be dropped.
		SiteServer.page(world.getUrl(), "application/rss+xml", "<rss xmlns:media='http://search.yahoo.com/mrss/' "
				+ "xmlns:dc='http://purl.org/dc/elements/1.1/'><channel><title>BBC News</title>"
				+ "<item><title>Dated</title><link>http://www.bbc.co.uk/news/1</link><pubDate>Mon, 02 Jan 2017 10:00:00 +0000"
				+ "</pubDate><media:thumbnail url='http://ichef.bbci.co.uk/1.jpg'/></item>"
				+ "<item><title>By guid</title><guid>http://www.bbc.co.uk/news/2</guid><dc:date>yesterday</dc:date>"
				+ "<image><url>http://ichef.bbci.co.uk/2.jpg</url></image></item>"
				+ "<item><title>No link</title><pubDate>today</pubDate></item></channel></rss>");
		world.UpdateNewsList(ctx, 0, 0, handler);
		List<NewsEntity> news = world.getNewsList(ctx);
		assertEquals(List.of("Dated", "By guid"), titles(news));
		assertEquals("http://www.bbc.co.uk/news/1", news.get(0).getLink());
		// A parseable pubDate is expected reformatted in the device's zone, so a UTC device shows
		// "Mon, 02 Jan 2017 10:00"; the unparseable "yesterday" is kept as is.
		assertEquals(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm", Locale.US)
				.format(Instant.parse("2017-01-02T10:00:00Z").atZone(ZoneId.systemDefault())), news.get(0).getPublishTime());
		assertEquals("http://ichef.bbci.co.uk/1.jpg", news.get(0).getPicOne());
		assertEquals("http://www.bbc.co.uk/news/2", news.get(1).getLink());
		assertEquals("yesterday", news.get(1).getPublishTime());
		assertEquals("http://ichef.bbci.co.uk/2.jpg", news.get(1).getPicOne());
	}
}
