/*
 * Drives the source and category editors through their drag grids and checks that the main screen
 * and the portal's tab strip follow each change. The helpers build a portal intent and open its
 * category editor for a result. They drag between grid items using timed touch events on a main
 * looper that advances in steps. Going back from an editor hands the portal a cancelled result.
 * The remaining tests cover marking portals, the upgrade of stored categories and the reset of the
 * category order.
 */
package com.calvedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvedor.addsource.AddSourceActivity;
import com.calvedor.addsource.EditCategoryActivity;
import com.calvedor.addsource.EditSubCategoryActivity;
import com.calvedor.addsource.bean.NewsCategoryManage;
import com.calvedor.addsource.bean.NewsDBItem;
import com.calvedor.addsource.bean.NewspaperManage;
import com.calvedor.addsource.db.SQLHelper;
import com.calvedor.addsource.view.DragGrid;
import com.calvedor.app.AppApplication;
import com.selvitec.bean.DiskCacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SourcesTest extends AppTest {

	static void idle(long millis) {
		// Moves the main looper's clock forward by millis and runs every task that becomes due,
		// including the grid's touch timers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Long-presses the item at from and releases it over the item at to. */
	static void drag(DragGrid grid, int from, int to) {
		// The first idle lets pending layout finish so that the children have positions; the +5
		// offsets put each touch inside a child rather than on its edge.
		idle(100);
		View a = grid.getChildAt(from), b = grid.getChildAt(to);
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a.getX() + 5, a.getY() + 5, 0));
		// The down must be held past the tap timeout and then the long-press timeout, or the grid
		// sees a tap and never starts a drag.
		idle(ViewConfiguration.getTapTimeout() + 10);
		idle(ViewConfiguration.getLongPressTimeout() + 10);
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, b.getX() + 5, b.getY() + 5, 0));
		// The release falls over the target child, which is where the grid drops the item.
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, b.getX() + 5, b.getY() + 5, 0));
		idle(100);
	}

	static List<String> names(DragGrid grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.add(((NewsDBItem) grid.getAdapter().getItem(i)).getName());
		return names;
	}

	static List<String> tabs(Activity portal) {
		// Tabs are the TextView children of the strip, in display order.
		LinearLayout strip = portal.findViewById(R.id.mRadioGroup_content);
		List<String> tabs = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++)
			tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
		return tabs;
	}

	static Intent portal(int sourceId, int categoryId) {
		// A category id of -1 opens the portal with its category tabs; a real id opens that
		// category's sub-category tabs.
		return new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class)
				.putExtra("com.calvedor.NEWS_SOURCE_ID", sourceId).putExtra("categoryid", categoryId);
	}

	static DragGrid editor(Activity portal) {
		shadowOf(portal).clickMenuItem(R.id.action_edit);
		// The editor is started for a result, so its intent is taken from the for-result queue,
		// not from the plain started-activity queue.
		Intent edit = shadowOf(portal).getNextStartedActivityForResult().intent;
		Activity editor = Robolectric.buildActivity(EditCategoryActivity.class, edit).setup().get();
		DragGrid grid = editor.findViewById(R.id.userGridView);
		waitFor(() -> grid.getAdapter() != null);
		idle(100);
		return grid;
	}

	static void back(DragGrid editor, Activity portal) {
		Activity activity = (Activity) editor.getContext();
		activity.onBackPressed();
		// Back gives the portal RESULT_CANCELED with no data, and the tests still expect the tabs
		// to follow, so the portal must reload its order on any return. The editor's own intent
		// lets the shadow match the result to its request.
		shadowOf(portal).receiveResult(activity.getIntent(), Activity.RESULT_CANCELED, null);
	}

	@Test
	public void aCategoryMovedInTheEditorMovesItsTab() {
		DiskCacheUtil.getCacheUtil().createDiskCache(RuntimeEnvironment.getApplication());
		Activity st = Robolectric.buildActivity(SubCategoryActivity.class, portal(0, -1)).setup().get();
		// The eleven tabs are waited for before the first three are compared.
		waitFor(() -> tabs(st).size() == 11);
		assertEquals(List.of("Top", "Singapore", "Politics"), tabs(st).subList(0, 3));

		DragGrid grid = editor(st);
		drag(grid, 2, 0);
		assertEquals(List.of("Politics", "Top", "Singapore"), names(grid).subList(0, 3));
		// The first child's label is checked as well, so the grid must redraw its views and not
		// only reorder its adapter.
		assertEquals("Politics", ((TextView) grid.getChildAt(0).findViewById(R.id.text_item)).getText().toString());
		back(grid, st);
		waitFor(() -> tabs(st).get(0).equals("Politics"));
		assertEquals(List.of("Politics", "Top", "Singapore"), tabs(st).subList(0, 3));
	}

	static String mark(ListView list, int position) {
		// A new row is built from the adapter on each call, so the mark reflects the adapter's
		// current state.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.portal_item_title)).getText().toString();
	}

	@Test
	public void aTappedPortalLeavesOrRejoinsThePortalsInUse() {
		NewsPortalActivity main = Robolectric.buildActivity(NewsPortalActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_portals);
		idle(100);
		ListView list = main.findViewById(android.R.id.list);
		assertEquals(17, list.getAdapter().getCount());
		assertEquals("Straits Times", list.getAdapter().getItem(0));
		assertEquals("\u2713", mark(list, 0));
		// Tapping the first portal turns its mark from a check to "S", and the next row keeps its
		// check.
		list.performItemClick(null, 0, 0);
		assertEquals("S", mark(list, 0));
		assertEquals("\u2713", mark(list, 1));

		shadowOf(main).clickMenuItem(R.id.action_portals);
		idle(100);
		ListView again = main.findViewById(android.R.id.list);
		// After reopening the list the first portal still shows "S", so the choice is stored
		// rather than held by the old list.
		assertEquals("S", mark(again, 0));
		again.performItemClick(null, 0, 0);
		assertEquals("\u2713", mark(again, 0));
	}

	@Test
	public void theSourcesScreenRemovesAddsAndMovesSourcesAndTheMainScreenFollows() {
		NewsPortalActivity main = Robolectric.buildActivity(NewsPortalActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_sources);
		Activity sources = Robolectric.buildActivity(AddSourceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		DragGrid user = sources.findViewById(R.id.userGridView);
		DragGrid other = sources.findViewById(R.id.otherGridView);
		assertEquals(17, user.getAdapter().getCount());
		// Count trace: 17 minus one removed, then one tapped back from the other grid, gives 17
		// again. The removed first source returns at the end, at position 16, behind the dragged
		// order.
		WelcomeTest.removeSource(user, 0);
		String third = names(user).get(2);
		drag(user, 2, 0);
		other.performItemClick(null, 0, 0);
		List<String> chosen = names(user);
		assertEquals(17, chosen.size());
		assertEquals(third, chosen.get(0));
		assertEquals("Straits Times", chosen.get(16));
		sources.onBackPressed();

		NewsPortalActivity after = Robolectric.buildActivity(NewsPortalActivity.class).setup().get();
		ListView list = after.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.add((String) list.getAdapter().getItem(i));
		// A new main screen must list exactly the editor's order, item by item.
		assertEquals(chosen, shown);
	}

	@Test
	public void removingEverySourceBringsBackEachPortalOnce() {
		NewsPortalActivity main = Robolectric.buildActivity(NewsPortalActivity.class).setup().get();
		ListView list = main.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null);
		shadowOf(main).clickMenuItem(R.id.action_sources);
		Activity sources = Robolectric.buildActivity(AddSourceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		DragGrid user = sources.findViewById(R.id.userGridView);
		// Each removal shrinks the user grid, so index 0 is removed until the count reaches zero.
		while (user.getAdapter().getCount() > 0)
			WelcomeTest.removeSource(user, 0);
		sources.onBackPressed();
		NewsPortalActivity after = Robolectric.buildActivity(NewsPortalActivity.class).setup().get();
		ListView again = after.findViewById(android.R.id.list);
		waitFor(() -> again.getAdapter() != null);
		// With no source chosen, the main screen falls back to all 17 portals, each listed once.
		assertEquals(17, again.getAdapter().getCount());
	}

	@Test
	public void anUpgradeDropsARenamedCategoryOfOnePortalOnly() {
		SQLHelper helper = AppApplication.getApp().getSQLHelper();
		NewspaperManage sources = (NewspaperManage) NewspaperManage.getManage(helper);
		// The first upgrade fills the tables so that the UPDATE below finds a row to rename.
		sources.onUpgrade(helper);
		// Mothership's category 1 stored under an older name
		helper.getWritableDatabase().execSQL("UPDATE category SET name = 'Old' WHERE id = 20 AND categoryid = 1");
		sources.onUpgrade(helper);
		NewsCategoryManage categories = (NewsCategoryManage) NewsCategoryManage.getManage(helper);
		categories.setSourceId(0);
		List<String> names = new ArrayList<>();
		for (NewsDBItem item : categories.getUserItems())
			names.add(item.getName());
		// The renamed row belongs to another portal, so portal 0's categories must keep their
		// default order after the second upgrade.
		assertEquals(List.of("Top", "Singapore", "Politics"), names.subList(0, 3));
	}

	@Test
	public void resetRestoresTheCategoriesAndTheSubCategoryEditorSetsTheTabsOfACategory() {
		DiskCacheUtil.getCacheUtil().createDiskCache(RuntimeEnvironment.getApplication());
		Activity st = Robolectric.buildActivity(SubCategoryActivity.class, portal(0, -1)).setup().get();
		waitFor(() -> tabs(st).size() == 11);
		DragGrid grid = editor(st);
		drag(grid, 3, 0);
		assertEquals("Asia", names(grid).get(0));
		((Activity) grid.getContext()).findViewById(R.id.btn_reset).performClick();
		waitFor(() -> names(grid).get(0).equals("Top"));
		assertEquals(List.of("Top", "Singapore", "Politics", "Asia"), names(grid).subList(0, 4));

		Activity tnp = Robolectric.buildActivity(SubCategoryActivity.class, portal(5, 1)).setup().get();
		// Portal 5 with category 1 shows that category's five sub-category tabs.
		waitFor(() -> tabs(tnp).size() == 5);
		assertEquals(List.of("Sports", "Football", "SG football"), tabs(tnp).subList(0, 3));
		DragGrid categories = editor(tnp);
		assertEquals("Sports", names(categories).get(1));
		// Tapping the category in position 1 starts its sub-category editor, taken from the plain
		// started-activity queue.
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		Intent sub = shadowOf((Activity) categories.getContext()).getNextStartedActivity();
		Activity subEditor = Robolectric.buildActivity(EditSubCategoryActivity.class, sub).setup().get();
		DragGrid subs = subEditor.findViewById(R.id.userGridView);
		waitFor(() -> subs.getAdapter() != null);
		idle(100);
		assertEquals(List.of("Football", "SG football", "Team SG", "Others"), names(subs));
		drag(subs, 1, 0);
		// The sub-category editor closes first, then the category editor returns, and only then
		// must the portal's tabs show the swap.
		subEditor.onBackPressed();
		back(categories, tnp);
		waitFor(() -> tabs(tnp).get(1).equals("SG football"));
		assertEquals(List.of("Sports", "SG football", "Football", "Team SG", "Others"), tabs(tnp));
	}
}
