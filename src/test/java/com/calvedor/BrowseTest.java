/*
 * Robolectric tests of browsing as a new user. startAsNewUser runs the welcome screen keeping
 * three portals and returns the main screen. tap opens the screen a list row asks for, and page
 * and headlines find a category's list fragment and wait for its NewsEntity rows. Those rows are
 * parsed from pages that st, today or page build and the test's server returns. The tests cover
 * tabs, reading a headline, pull to refresh, next-page loading and its stop on pause, category
 * screens, the web-view fallback, the banner, the main menu and row pictures. waitShown is used
 * wherever layout or animation has to run on the main looper's clock.
 */
package com.calvedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvedor.addsource.AddSourceActivity;
import com.calvedor.addsource.view.DragGrid;
import com.calvedor.fragment.FavoriteNewsListFragment;
import com.calvedor.fragment.NewsListFragment;
import com.calvedor.fragment.NewsPortalListFragment;
import com.calvedor.fragment.SelectedNewsPortalListFragment;
import com.calvedor.fragment.SettingFragment;
import com.selvitec.bean.NewsEntity;
import com.selvitec.bean.NewsFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTest {

	/** The first run of a new user who keeps Straits Times, Today and The New Paper: the main screen. */
	static NewsPortalActivity startAsNewUser() {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		DragGrid user = welcome.findViewById(R.id.userGridView);
		// Removes the user grid entry at position 2 twice, then the one at position 3 until three
		// are left; the first test checks by title which three those are.
		WelcomeTest.removeSource(user, 2);
		WelcomeTest.removeSource(user, 2);
		while (user.getAdapter().getCount() > 3)
			WelcomeTest.removeSource(user, 3);
		// Skipping finishes the welcome screen, which starts the main screen; that started intent
		// is used to build it.
		welcome.findViewById(R.id.sub_skip).performClick();
		waitFor(() -> welcome.isFinishing());
		return Robolectric.buildActivity(NewsPortalActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
	}

	static ListView list(Activity screen) {
		// the category list is the root of the fragment of activity_category, so it takes the fragment's id
		return screen.findViewById(screen instanceof CategoryActivity ? R.id.fragment : android.R.id.list);
	}

	/** Taps the row at position of the screen's list and starts the screen it asks for. */
	static FragmentActivity tap(Activity screen, int position) {
		ListView list = list(screen);
		// The row must exist as a laid-out child before it is clicked, so the wait lets layout run
		// on the looper.
		waitShown(() -> list.getAdapter() != null && list.getChildCount() > position);
		shadowOf(list).performItemClick(position);
		Intent next = shadowOf(screen).getNextStartedActivity();
		// Only CategoryActivity and SubCategoryActivity are expected here; any other target is
		// built as SubCategoryActivity.
		Class<? extends Activity> type = next.getComponent().getClassName().equals(CategoryActivity.class.getName())
				? CategoryActivity.class : SubCategoryActivity.class;
		return (FragmentActivity) Robolectric.buildActivity(type, next).setup().get();
	}

	/** Waits as waitFor does, letting the screen's clock run too (layout, animations). */
	static void waitShown(BooleanSupplier condition) {
		waitFor(() -> {
			// Each poll advances the main looper's clock by 50 ms, so posted and delayed work such
			// as layout runs between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}

	/**
	 * Fills block once per title with two arguments: the title's hashCode for the link path and
	 * the title as link text. For example, "Top two" gives a /news/ path ending in its hashCode,
	 * the link the first test expects.
	 */
	static String page(String block, String... titles) {
		StringBuilder page = new StringBuilder("<html><body>");
		for (String t : titles)
			page.append(String.format(block, t.hashCode(), t));
		return page.append("</body></html>").toString();
	}

	/**
	 * Headline markup of the first portal's category pages.
	 */
	static String st(String... titles) {
		return page("<div class=\"pane-content\"><div class=\"story-headline\"><a href=\"/news/%s\">%s</a></div></div>", titles);
	}

	/**
	 * Headline markup of the second portal, each with a relative time element.
	 */
	static String today(String... titles) {
		return page("<article><h2 class=\"node__title node-title\"><a href=\"/singapore/%s\">%s</a></h2>"
				+ "<div class=\"timeago-highlight\">2 hours ago</div></article>", titles);
	}

	static NewsListFragment page(FragmentActivity screen, int categoryId) {
		NewsListFragment[] page = new NewsListFragment[1];
		// Each poll scans the support fragments for a NewsListFragment whose pageIndex argument
		// equals categoryId and whose view exists. The one-element array hands the match out of
		// the lambda, and if several match, the last one wins.
		waitFor(() -> {
			for (Fragment f : screen.getSupportFragmentManager().getFragments())
				if (f instanceof NewsListFragment && f.getArguments().getInt("pageIndex") == categoryId && f.getView() != null)
					page[0] = (NewsListFragment) f;
			return page[0] != null;
		});
		return page[0];
	}

	/** The headlines of the page of the category with that id, once they are there. */
	static List<String> headlines(FragmentActivity screen, int categoryId, int count) {
		ListView list = page(screen, categoryId).getListView();
		List<String> titles = new ArrayList<>();
		// The titles are rebuilt on each poll from the adapter items that are NewsEntity, and
		// polling stops once at least count are there, so a longer list is returned whole.
		waitShown(() -> {
			titles.clear();
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				if (list.getAdapter().getItem(i) instanceof NewsEntity)
					titles.add(((NewsEntity) list.getAdapter().getItem(i)).getTitle());
			return titles.size() >= count;
		});
		return titles;
	}

	static List<String> tabs(FragmentActivity screen, int count) {
		LinearLayout tabs = screen.findViewById(R.id.mRadioGroup_content);
		// Waits for exactly count tab views in the strip, then reads their texts in order.
		waitFor(() -> tabs.getChildCount() == count);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < count; i++)
			names.add(((TextView) tabs.getChildAt(i)).getText().toString());
		return names;
	}

	@Test
	public void aNewUserOpensStraitsTimesWithItsTabsAndReadsAHeadline() {
		// Only the top, Singapore and Politics pages are served; the other tabs are checked by
		// name only.
		SiteServer.html("http://www.straitstimes.com", st("Top one", "Top two"));
		SiteServer.html("http://www.straitstimes.com/singapore", st("Singapore one"));
		SiteServer.html("http://www.straitstimes.com/politics", st("Politics one"));
		NewsPortalActivity main = startAsNewUser();
		ListView sources = list(main);
		waitFor(() -> sources.getAdapter() != null);
		assertEquals(3, sources.getAdapter().getCount());
		assertEquals("Straits Times", sources.getAdapter().getItem(0));
		assertEquals("Today Online", sources.getAdapter().getItem(1));
		assertEquals("The New Paper", sources.getAdapter().getItem(2));

		FragmentActivity st = tap(main, 0);
		assertEquals(Arrays.asList("Top", "Singapore", "Politics", "Asia", "World", "Multimedia", "Lifestyle", "Opinion",
				"Business", "Sport", "Tech"), tabs(st, 11));
		assertEquals(Arrays.asList("Top one", "Top two"), headlines(st, 0, 2));
		ListView top = page(st, 0).getListView();
		waitShown(() -> top.getChildCount() > 1);
		// Clicking row 1 starts ContentActivity with id 1, not external and not a favourite, and
		// marks the row read. The link is the served path resolved against the portal's site.
		top.getChildAt(1).performClick();
		Intent read = shadowOf(st).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), read.getComponent().getClassName());
		NewsEntity news = (NewsEntity) read.getSerializableExtra("com.calvedor.NEWS_ENTITY");
		assertEquals("http://www.straitstimes.com/news/" + "Top two".hashCode(), news.getLink());
		assertEquals(1, news.getId());
		assertFalse(read.getBooleanExtra("com.calvedor.EXTERNAL_LINK", true));
		assertFalse(read.getBooleanExtra("Favorite_news", true));
		assertTrue(((NewsEntity) top.getAdapter().getItem(1)).getReadStatus());

		((LinearLayout) st.findViewById(R.id.mRadioGroup_content)).getChildAt(2).performClick();
		// Clicking the third tab shows the page with pageIndex 2 and its one headline.
		assertEquals(Arrays.asList("Politics one"), headlines(st, 2, 1));
	}

	@Test
	public void pullingTheListFetchesItAgain() throws Exception {
		SiteServer.html("http://www.straitstimes.com", st("Top one"));
		FragmentActivity st = tap(startAsNewUser(), 0);
		assertEquals(Arrays.asList("Top one"), headlines(st, 0, 1));
		SiteServer.html("http://www.straitstimes.com", st("Top new", "Top one"));
		// what the pull gesture calls once its spinner has come down (Robolectric runs no view animation)
		SwipeRefreshLayout pull = page(st, 0).getSwipeRefreshLayout();
		// mListener is private in SwipeRefreshLayout, so it is read by reflection and called
		// directly; the served page has meanwhile changed to two headlines.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
		assertEquals(Arrays.asList("Top new", "Top one"), headlines(st, 0, 2));
	}

	@Test
	public void scrollingToTheEndOfATodayCategoryLoadsItsNextPage() {
		SiteServer.html("http://www.todayonline.com", today("Top one"));
		// Twelve headlines fill the first Singapore page; the next page is the same path with the
		// page=1 query.
		String[] first = new String[12];
		for (int i = 0; i < first.length; i++)
			first[i] = "S" + i;
		SiteServer.html("http://www.todayonline.com/singapore", today(first));
		SiteServer.html("http://www.todayonline.com/singapore?page=1", today("P1a", "P1b"));
		FragmentActivity today = tap(startAsNewUser(), 1);
		assertEquals(Arrays.asList(first), headlines(today, 1, 12));
		// The next page is not fetched before scrolling. Selecting the last row, 11, reaches the
		// end, and the two extra headlines follow the twelve, 14 in all.
		assertFalse(SiteServer.requests.contains("http://www.todayonline.com/singapore?page=1"));
		ListView list = page(today, 1).getListView();
		list.setSelection(11);
		List<String> all = new ArrayList<>(Arrays.asList(first));
		all.addAll(Arrays.asList("P1a", "P1b"));
		assertEquals(all, headlines(today, 1, 14));
	}

	@Test
	public void leavingTheScreenWhileTheNextPageLoadsStopsThatLoad() throws Exception {
		String[] first = new String[12];
		for (int i = 0; i < first.length; i++)
			first[i] = "S" + i;
		SiteServer.html("http://www.todayonline.com/singapore", today(first));
		SiteServer.html("http://www.todayonline.com/singapore?page=1", today("P1a"));
		NewsPortalActivity main = startAsNewUser();
		ListView sources = list(main);
		// The row is clicked here rather than through tap, so the ActivityController is kept and
		// the screen can be paused.
		waitShown(() -> sources.getAdapter() != null && sources.getChildCount() > 1);
		shadowOf(sources).performItemClick(1);
		ActivityController<SubCategoryActivity> today =
				Robolectric.buildActivity(SubCategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		NewsListFragment page = page(today.get(), 1);
		headlines(today.get(), 1, 12);
		// Waits until the first load's progress indicator is gone, so the scroll comes after that
		// load has finished.
		waitShown(() -> page.getView().findViewById(R.id.top_progress).getVisibility() != View.VISIBLE);
		ListView list = page.getListView();
		// First visible 11, one visible and twelve in total means the end is reached, which starts
		// the next-page request; the pause right after must stop that load.
		shadowOf(list).getOnScrollListener().onScroll(list, 11, 1, 12);
		today.pause();
		// The request does reach the server. The one-second sleep gives a load that was not
		// stopped time to finish, yet the list must still hold only the first twelve.
		waitFor(() -> SiteServer.requests.contains("http://www.todayonline.com/singapore?page=1"));
		Thread.sleep(1000);
		assertEquals(Arrays.asList(first), headlines(today.get(), 1, 12));
	}

	@Test
	public void theNewPaperOpensItsCategoriesThenACategorysSubcategoryTabs() {
		SiteServer.html("http://www.tnp.sg/sports", page("<div class=\"card clearfix\"><h2 class=\"card-title\">"
				+ "<a href=\"/sports/%s\">%s</a></h2></div>", "Sports one"));
		// The third portal opens a CategoryActivity with six categories rather than tabs.
		FragmentActivity tnp = tap(startAsNewUser(), 2);
		assertEquals(CategoryActivity.class, tnp.getClass());
		ListView categories = list(tnp);
		waitShown(() -> categories.getAdapter() != null);
		assertEquals(6, categories.getAdapter().getCount());
		assertEquals("Sports", categories.getAdapter().getItem(1));
		assertEquals("Racing", categories.getAdapter().getItem(5));

		// Tapping the second category opens a SubCategoryActivity with five tabs, and its page
		// with pageIndex 1 shows the served headline.
		FragmentActivity sports = tap(tnp, 1);
		assertEquals(Arrays.asList("Sports", "Football", "SG football", "Team SG", "Others"), tabs(sports, 5));
		assertEquals(Arrays.asList("Sports one"), headlines(sports, 1, 1));
	}

	@Test
	public void aFailedFetchToastsAndACategoryWithoutHeadlinesShowsItsPage() {
		// The Singapore page has no headline markup and the top page is not served. Both pages
		// fall back to loading their category link in the web view, with the list hidden.
		SiteServer.html("http://www.straitstimes.com/singapore", "<html><body><p>Moved</p></body></html>");
		FragmentActivity st = tap(startAsNewUser(), 0);
		for (String url : new String[] {"http://www.straitstimes.com", "http://www.straitstimes.com/singapore"}) {
			NewsListFragment page = page(st, url.endsWith("singapore") ? 1 : 0);
			WebView web = page.getView().findViewById(R.id.webList);
			waitShown(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
			assertEquals(View.VISIBLE, web.getVisibility());
			assertEquals(View.GONE, page.getListView().getVisibility());
		}
		// Exactly one toast appears across both pages, and it reports a failed update.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(st.getString(R.string.toast_update_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyUsersWhoHaveNotPaidGetTheBanner() {
		NewsPortalActivity main = startAsNewUser();
		assertNotNull(tap(main, 0).findViewById(R.id.adView));
		// A screen opened after setPremium has no view with the adView id at all.
		NewsFactory.getInstance().setPremium(main, true);
		assertNull(tap(main, 0).findViewById(R.id.adView));
	}

	@Test
	public void theMainMenuShowsEachPageOrScreen() {
		NewsPortalActivity main = startAsNewUser();
		// Each pair is a main-menu item and the fragment class it must put in the container. The
		// single looper step after each click lets the page change run, and the last two items
		// start other activities instead.
		Object[][] pages = {{R.id.action_favorites, FavoriteNewsListFragment.class},
				{R.id.action_portals, SelectedNewsPortalListFragment.class}, {R.id.action_setting, SettingFragment.class},
				{R.id.action_news, NewsPortalListFragment.class}};
		for (Object[] page : pages) {
			shadowOf(main).clickMenuItem((Integer) page[0]);
			waitShown(() -> true);
			assertEquals(page[1], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
		}
		shadowOf(main).clickMenuItem(R.id.action_psi);
		assertEquals(PsiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.action_sources);
		assertEquals(AddSourceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rowsShowTheirPictureUnlessImageLoadingIsOff() {
		String picture = "http://www.straitstimes.com/images/a.png";
		// The bytes decoded from this Base64 text are served as the picture. The headline page
		// points to it with a data-borealis-respondmedium attribute holding a site-relative path.
		SiteServer.image(picture, Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
		SiteServer.html("http://www.straitstimes.com", "<div class=\"pane-content\"><div class=\"story-headline\">"
				+ "<a href=\"/a\">Top one</a></div><img data-borealis-respondmedium=\"/images/a.png\"></div>");
		NewsPortalActivity main = startAsNewUser();
		// The preference stores true to turn image loading off. When it is off, the row's image is
		// gone and the picture is never requested; when it is on, the image view gets a drawable.
		// Each pass opens a new screen, so the preference is read again.
		for (boolean off : new boolean[] {true, false}) {
			PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("com.calvedor.IMAGE_LOADING", off).commit();
			FragmentActivity st = tap(main, 0);
			headlines(st, 0, 1);
			ListView list = page(st, 0).getListView();
			waitShown(() -> list.getChildCount() > 0);
			ImageView image = list.getChildAt(0).findViewById(R.id.news_image0);
			if (off) {
				assertEquals(View.GONE, image.getVisibility());
				assertFalse(SiteServer.requests.contains(picture));
			} else {
				waitShown(() -> image.getDrawable() != null);
			}
		}
	}
}
