/*
 * Covers the first-run source chooser: the sources kept and their order reach the main screen, a
 * later launch skips the chooser, and choosing none is refused. The two drag grids hold the user's
 * sources and the other sources. A removal moves an item from the first grid to the second, and
 * tapping an item in the second moves it back.
 */
package com.calvedor;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calvedor.addsource.bean.NewsDBItem;
import com.calvedor.addsource.view.DragGrid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends AppTest {

	/** Taps the cross of the user's source at position: it moves to the other sources. */
	static void removeSource(DragGrid grid, int position) {
		View row = grid.getAdapter().getView(position, null, grid);
		// A touch-down on the cross is sent before the item click. The test relies on this pair to
		// make the click remove the source rather than act as an ordinary tap.
		row.findViewById(R.id.icon_cross).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		grid.performItemClick(row, position, position);
	}

	@Test
	public void firstRunKeepsTheChosenSourcesInOrderAndAReturningUserGoesToTheMainScreen() {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		DragGrid user = welcome.findViewById(R.id.userGridView);
		DragGrid other = welcome.findViewById(R.id.otherGridView);
		assertEquals(17, user.getAdapter().getCount());
		assertEquals(0, other.getAdapter().getCount());
		// Removing at index 1 keeps the first source. The loop stops at two user items with 15 in
		// the other grid.
		while (user.getAdapter().getCount() > 2)
			removeSource(user, 1);
		// the last removed goes back, behind the one kept first
		other.performItemClick(null, other.getAdapter().getCount() - 1, 0);
		// Count trace: tapping one back makes 3 user and 14 other; this removal gives 2 and 15,
		// which the assertion below checks.
		removeSource(user, 1);
		String first = ((NewsDBItem) user.getAdapter().getItem(0)).getName();
		String second = ((NewsDBItem) user.getAdapter().getItem(1)).getName();
		assertEquals(15, other.getAdapter().getCount());

		welcome.findViewById(R.id.sub_skip).performClick();
		// Skip finishes the chooser only once the choice is handled, so the test waits for
		// isFinishing before reading the next activity.
		waitFor(() -> welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(NewsPortalActivity.class.getName(), next.getComponent().getClassName());
		assertMainScreenLists(next, first, second);

		Welcome again = Robolectric.buildActivity(Welcome.class).setup().get();
		// A second launch finishes at once and starts the main screen, so the choice must be
		// stored, not held in the first activity.
		assertTrue(again.isFinishing());
		assertMainScreenLists(shadowOf(again).getNextStartedActivity(), first, second);
	}

	private static void assertMainScreenLists(Intent intent, String first, String second) {
		NewsPortalActivity main = Robolectric.buildActivity(NewsPortalActivity.class, intent).setup().get();
		ListView list = main.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// Exactly the two kept sources must be listed, in the order they had in the chooser.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(first, list.getAdapter().getItem(0));
		assertEquals(second, list.getAdapter().getItem(1));
	}

	@Test
	public void skipWithNoSourceWarnsAndStays() {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		DragGrid user = welcome.findViewById(R.id.userGridView);
		while (user.getAdapter().getCount() > 0)
			removeSource(user, 0);
		welcome.findViewById(R.id.sub_skip).performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// With no source chosen, skip shows a dialog and starts nothing.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(!welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
