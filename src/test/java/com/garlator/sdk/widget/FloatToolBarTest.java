/*
 * Robolectric tests of the game's floating toolbar window. A bar is created with a place, and
 * show() adds it to the window manager. Synthetic touches go to its floatIcon through
 * dispatchTouchEvent, with the main looper idled after each. The tests then assert the window's
 * layout params x and y, which panel view is attached to the bar, and which intent starts. A
 * recycled bar's place is reused by the next bar, and broadcast receivers outlive a single bar, so
 * tearDown clears the toolbar state before SdkHost.tearDown.
 */
package com.garlator.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.garlator.sdk.SdkHost;
import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.configs.TbToolBarPlace;
import com.garlator.sdk.ui.TbAccountLoginActivity;
import com.garlator.sdk.ui.TbMainActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating toolbar a game shows with TbFloatToolBar.create(activity, place).show(). */
@RunWith(RobolectricTestRunner.class)
public class FloatToolBarTest {
	Activity game; // 320 x 470 px display, no status bar

	@Before
	public void setUp() throws Exception {
		SdkHost.setUp();
		// A plain Activity plays the game that owns the toolbar window.
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		TbFloatToolBar.clear(); // while this sandbox still holds the receivers SdkHost.setUp() would clear
		SdkHost.tearDown();
	}

	@Test
	public void gameShowsToolbarAndItsPanelOpensHome() {
		TbFloatToolBar bar = TbFloatToolBar.create(game, TbToolBarPlace.POSITION_MID_RIGHT);
		bar.show();
		// MID_RIGHT starts at the right edge, x 320, and half the height, 470 / 2 = 235.
		assertPlace(bar, 320, 235);
		// A tap on the right half is expected to attach the right panel to the bar.
		tap(bar, 300, 240);
		assertSame(bar, bar.rightView.getParent());
		bar.rightPerson.performClick();
		Intent home = SdkHost.nextActivityIntent();
		assertEquals(TbAccountLoginActivity.class.getName(), home.getComponent().getClassName());
		// With no signed-in user the person item is expected to open the login screen at position
		// 0 and close the panel.
		assertEquals(0, home.getIntExtra("position", -1));
		assertNull(bar.rightView.getParent());
	}

	@Test
	public void everyPlaceStartsWhereItSays() {
		// Left places use x 0 and right ones x 320; top, mid and bottom use y 0, 235 and 470.
		int[][] places = { { TbToolBarPlace.POSITION_TOP_LEFT, 0, 0 }, { TbToolBarPlace.POSITION_TOP_RIGHT, 320, 0 },
				{ TbToolBarPlace.POSITION_MID_LEFT, 0, 235 }, { TbToolBarPlace.POSITION_MID_RIGHT, 320, 235 },
				{ TbToolBarPlace.POSITION_BOTTOM_LEFT, 0, 470 }, { TbToolBarPlace.POSITION_BOTTOM_RIGHT, 320, 470 } };
		for (int[] p : places) {
			TbFloatToolBar bar = TbFloatToolBar.create(game, p[0]);
			bar.show();
			bar.show(); // a second show adds no second window
			assertPlace(bar, p[1], p[2]);
			// Shown bars use an attached-dialog window type; after ShadowBuild sets that
			// manufacturer a new bar's params use TYPE_APPLICATION instead.
			assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, bar.layoutParams.type);
		}
		ShadowBuild.setManufacturer("Xiaomi");
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, TbFloatToolBar.create(game, TbToolBarPlace.POSITION_TOP_LEFT).layoutParams.type);
	}

	@Test
	public void tapOpensDockedSideAndDragSnapsToNearerEdge() {
		TbFloatToolBar bar = TbFloatToolBar.create(game, TbToolBarPlace.POSITION_TOP_RIGHT);
		bar.show();
		// a tap within the slop (half the 48 px icon) moves nothing and opens the right panel
		touch(bar, MotionEvent.ACTION_DOWN, 300, 20, 20, 20);
		touch(bar, MotionEvent.ACTION_MOVE, 310, 30, 20, 20);
		touch(bar, MotionEvent.ACTION_UP, 310, 30, 20, 20);
		// The bar stays at its start place, and the float icon hides while the panel shows.
		assertPlace(bar, 320, 0);
		assertSame(bar, bar.rightView.getParent());
		assertEquals(View.GONE, bar.floatIcon.getVisibility());
		bar.rightIcon.performClick(); // closes at once
		assertNull(bar.rightView.getParent());
		assertEquals(View.VISIBLE, bar.floatIcon.getVisibility());

		// a drag follows the finger less the grab offset, then snaps left; the release opens nothing
		touch(bar, MotionEvent.ACTION_DOWN, 300, 20, 10, 12);
		touch(bar, MotionEvent.ACTION_MOVE, 150, 300, 10, 12);
		// The finger at (150, 300) less the grab point (10, 12) puts the bar at (140, 288).
		assertPlace(bar, 140, 288);
		touch(bar, MotionEvent.ACTION_UP, 150, 300, 10, 12);
		// 150 is below half of 320, so x snaps to the left edge less the grab x, 0 − 10 = −10,
		// while y stays 288.
		assertPlace(bar, -10, 288);
		assertNull(bar.leftView.getParent());
		assertNull(bar.rightView.getParent());
		// back to the right half: snaps to the right edge
		touch(bar, MotionEvent.ACTION_DOWN, 5, 300, 5, 12);
		touch(bar, MotionEvent.ACTION_MOVE, 200, 100, 5, 12);
		touch(bar, MotionEvent.ACTION_UP, 200, 100, 5, 12);
		// 200 is past 160, so x becomes 320 − 5 = 315, and y is 100 − 12 = 88.
		assertPlace(bar, 315, 88);

		// a tap on the left half opens the left panel; its icon flips it out
		tap(bar, 10, 100);
		assertSame(bar, bar.leftView.getParent());
		bar.leftIcon.performClick();
		// This close is delayed, so the looper clock moves 400 ms before the panel is expected to
		// be detached.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertNull(bar.leftView.getParent());
		assertEquals(View.VISIBLE, bar.floatIcon.getVisibility());
	}

	@Test
	public void panelItemsOpenHomeTabs() {
		TbFloatToolBar bar = TbFloatToolBar.create(game, TbToolBarPlace.POSITION_TOP_LEFT);
		bar.show();
		LoginState.user = new UserInfo();
		View[] items = { bar.leftSms, bar.leftPerson, bar.leftBbs, bar.rightSms, bar.rightPerson, bar.rightBbs };
		// Expected tab per item: sms 1, person 0, bbs 2, the same on both sides.
		int[] tabs = { 1, 0, 2, 1, 0, 2 };
		for (int i = 0; i < items.length; i++) {
			View panel = i < 3 ? bar.leftView : bar.rightView;
			// The bar sits at TOP_LEFT; raw x 10 or 310 picks the left or right half and so the
			// panel.
			tap(bar, i < 3 ? 10 : 310, 10);
			assertSame(bar, panel.getParent());
			items[i].performClick();
			Intent home = SdkHost.nextActivityIntent();
			assertEquals(TbMainActivity.class.getName(), home.getComponent().getClassName());
			assertEquals(tabs[i], home.getIntExtra("position", -1));
			// With LoginState.user set, items are expected to open the main screen and pass that
			// very user object.
			assertSame(LoginState.user, home.getSerializableExtra("userInfo"));
			// Panels close after a delay here too, so 400 ms pass before the check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			assertNull(panel.getParent());
		}
	}

	@Test
	public void notifyShowsAndHidesBadges() {
		TbFloatToolBar bar = TbFloatToolBar.create(game, TbToolBarPlace.POSITION_MID_LEFT);
		bar.show();
		// A count of 7 is expected on the float badge and on both panels' sms badges.
		notify(7);
		for (TbBadgeView badge : new TbBadgeView[] { bar.floatBadge, bar.smsBadgeLeft, bar.smsBadgeRight }) {
			assertEquals(View.VISIBLE, badge.getVisibility());
			assertEquals("7", badge.getText().toString());
		}
		tap(bar, 10, 240); // opening the panel hides the float badge only
		assertEquals(View.GONE, bar.floatBadge.getVisibility());
		assertEquals(View.VISIBLE, bar.smsBadgeLeft.getVisibility());
		// A count of 0 is expected to hide both sms badges.
		notify(0);
		assertEquals(View.GONE, bar.smsBadgeLeft.getVisibility());
		assertEquals(View.GONE, bar.smsBadgeRight.getVisibility());
	}

	@Test
	public void recycleSavesPlaceAndDestroyUnregisters() throws Exception {
		TbFloatToolBar bar = TbFloatToolBar.create(game, TbToolBarPlace.POSITION_BOTTOM_RIGHT);
		bar.show();
		touch(bar, MotionEvent.ACTION_DOWN, 300, 460, 10, 10);
		touch(bar, MotionEvent.ACTION_MOVE, 100, 200, 10, 10);
		// With grab point (10, 10) the release at (100, 200) leaves the bar snapped left at (−10,
		// 190).
		touch(bar, MotionEvent.ACTION_UP, 100, 200, 10, 10);
		Thread worker = new Thread(bar::recycle); // off the main thread the removal is posted
		worker.start();
		worker.join(5000);
		// The posted removal runs on the main looper, so the test waits until the window list no
		// longer holds the bar.
		SdkHost.waitFor(() -> !windowViews().contains(bar));

		TbFloatToolBar next = TbFloatToolBar.create(game, TbToolBarPlace.POSITION_TOP_RIGHT);
		next.show();
		// The new bar is expected to ignore TOP_RIGHT and start at (−10, 190), the place the
		// recycled bar was left at.
		assertPlace(next, -10, 190);
		next.recycle(); // on the main thread: removed at once
		assertFalse(windowViews().contains(next));

		TbFloatToolBar last = TbFloatToolBar.create(game, TbToolBarPlace.POSITION_TOP_RIGHT);
		last.show();
		TbPlatform.getInstance().tbDestory(game);
		notify(3);
		// After tbDestory the broadcast no longer reaches the bar, so its badge stays hidden.
		assertEquals(View.GONE, last.floatBadge.getVisibility());
		assertFalse(windowViews().contains(last)); // clear() removes the window
		last.recycle(); // the game's own recycle after tbDestory
		assertFalse(windowViews().contains(last));
	}

	private void notify(int count) {
		// Sends the action the bar listens for, then idles the main looper so registered receivers
		// run before the asserts.
		game.sendBroadcast(new Intent("com.garlator.sdk.action.TOOLBAR_NOTIFY").putExtra("msgCount", count));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<View> windowViews() {
		// Robolectric's window manager shadow lists the views added as windows; the bar itself is
		// the window view.
		ShadowWindowManagerImpl wm =
				Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Activity.WINDOW_SERVICE));
		return wm.getViews();
	}

	private static void assertPlace(TbFloatToolBar bar, int x, int y) {
		// Exactly one entry per bar, so a doubled show or a missed removal fails here.
		assertEquals(1, Collections.frequency(windowViews(), bar));
		// The place is read from the window layout params, not from the view's position.
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) bar.getLayoutParams();
		assertEquals("x", x, lp.x);
		assertEquals("y", y, lp.y);
	}

	private static void tap(TbFloatToolBar bar, float rawX, float rawY) {
		// 24, 24 is the centre of the 48 px icon, and down then up at one point stays within the
		// slop.
		touch(bar, MotionEvent.ACTION_DOWN, rawX, rawY, 24, 24);
		touch(bar, MotionEvent.ACTION_UP, rawX, rawY, 24, 24);
	}

	/** A touch at screen point (rawX, rawY), (x, y) inside the float icon. */
	private static void touch(TbFloatToolBar bar, int action, float rawX, float rawY, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The event starts at the raw point; setLocation then moves only its local x and y, so the
		// raw values keep the screen point.
		MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
		event.setLocation(x, y);
		bar.floatIcon.dispatchTouchEvent(event);
		// The event goes back to the pool after dispatch; idling then runs whatever the touch
		// posted.
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
