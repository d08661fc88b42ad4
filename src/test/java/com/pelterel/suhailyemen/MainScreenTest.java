/*
 * Drives MainActivity after a real login through AppRunner. It covers the orders table, balance
 * figures, product lists, headline and ad slider, along with order actions, refresh, logout and
 * the back-press exit. The helpers read the orders TableLayout, where each row starts with its
 * order number and may end with an action button, and the last row carries the hide-all button.
 * Each order action opens a confirmation dialog: clickAndConfirm presses its positive button and
 * waits, so assertions see both the server's counters and the redrawn table. agent1's orders and
 * 250000 balance are the starting data in most tests.
 */
package com.pelterel.suhailyemen;

import static com.pelterel.suhailyemen.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@After
	public void stopServer() {
		AppRunner.stop();
	}

	/** The row whose first cell shows this order number, or null. */
	static TableRow row(MainActivity main, String orderNo) {
		TableLayout table = (TableLayout) main.findViewById(R.id.OrdersDisplayLinear);
		// Checks every child, skipping empty rows, and compares the first cell's text with
		// orderNo. The first matching row wins. Each child is cast to TableRow, so the table must
		// hold only rows.
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow r = (TableRow) table.getChildAt(i);
			if (r.getChildCount() > 0 && orderNo.equals(((TextView) r.getChildAt(0)).getText().toString())) {
				return r;
			}
		}
		return null;
	}

	/** The text of the row's action button, or null when its last cell is no button. */
	static String action(MainActivity main, String orderNo) {
		// Call only for an order whose row exists: a null row is dereferenced at once.
		TableRow r = row(main, orderNo);
		View last = r.getChildAt(r.getChildCount() - 1);
		return last instanceof Button ? ((Button) last).getText().toString() : null;
	}

	/**
	 * With no orders, this first row carries the empty-table message instead of an order number.
	 */
	static String firstCell(MainActivity main) {
		TableLayout table = (TableLayout) main.findViewById(R.id.OrdersDisplayLinear);
		return ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(0)).getText().toString();
	}

	/** Clicks the row's action button and confirms its dialog; waits for the reply. */
	static void clickAndConfirm(View button) {
		button.performClick();
		// Takes the latest dialog, so the click just made must be the one that opened it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.waitUntil(AppRunner::idle);
	}

	static View actionButton(MainActivity main, String orderNo) {
		TableRow r = row(main, orderNo);
		// Same precondition as action: the row must exist.
		return r.getChildAt(r.getChildCount() - 1);
	}

	@Test
	public void startupLoadsOrdersAmountsListsHeadlineAndAds() {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		// Labels follow each order's state. 100001 offers cancel and 100002 retry (the actions the
		// cancel and retry tests use), while 100003 to 100005 offer hide. 100006 ends in a plain
		// cell and 100007 gets no row at all.
		assertEquals("إلغاء", action(main, "100001"));
		assertEquals("اعادة المحاولة", action(main, "100002"));
		assertEquals("اخفاء", action(main, "100003"));
		assertEquals("اخفاء", action(main, "100004"));
		assertEquals("اخفاء", action(main, "100005"));
		assertNull(action(main, "100006"));
		assertNull(row(main, "100007"));
		TableLayout table = (TableLayout) main.findViewById(R.id.OrdersDisplayLinear);
		// The extra last row holds the hide-all button in its first cell.
		TableRow last = (TableRow) table.getChildAt(table.getChildCount() - 1);
		assertEquals("اخفاء الكل", ((Button) last.getChildAt(0)).getText().toString());

		// 250000 here is the balance that cancelling order 100001 later raises.
		assertEquals("250000", text(main, R.id.textViewMainLastAmount));
		assertEquals("100000", text(main, R.id.textViewOpenAmount));
		assertEquals("150000", text(main, R.id.textViewCashAmount));
		assertEquals("35000", text(main, R.id.textViewOrderAmount));
		assertEquals("1200", text(main, R.id.textViewAutoBonus));
		assertEquals("300", text(main, R.id.textViewManaulBonus));

		// AppConfig keeps the loaded lists in static tables with a count. Row 4 of the categories
		// is checked on column 1 and row 16 of the products on column 0.
		assertEquals(5, AppConfig.categoryIndex);
		assertEquals("باقات يمن موبايل", AppConfig.categoryTable[4][1]);
		assertEquals(18, AppConfig.productIndex);
		assertEquals("508", AppConfig.productTable[16][0]);
		// The headline reaches the WebView as loaded HTML data. The last load must wrap the
		// message in a marquee tag, and the assertion message prints the whole HTML on failure.
		String marquee = shadowOf((WebView) main.findViewById(R.id.HLWebView)).getLastLoadData().data;
		assertTrue(marquee, marquee.contains("<marquee") && marquee.contains("مرحبا بكم في تطبيق سهيل اليمن"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.sliderM).getVisibility());
	}

	@Test
	public void agentWithoutOrdersOrAccountSeesNoOrdersRowAndNoAccount() {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent5", "55555");
		assertEquals("لا يوجد طلبات ", firstCell(main));
		// With no account, the message takes the balance slot and is also toasted, while the open
		// amount falls back to 0.
		assertEquals("يبدوا انه لا يوجد حساب لهذا المستخدم", text(main, R.id.textViewMainLastAmount));
		assertEquals("0", text(main, R.id.textViewOpenAmount));
		assertEquals("يبدوا انه لا يوجد حساب لهذا المستخدم", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshButtonsReloadOrdersAndBalance() {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		// The balance changes only on the server, so the new 4321 appears only after
		// buttonLastAmount asks again.
		AppRunner.server.setBalance("agent1", 4321);
		main.findViewById(R.id.buttonLastAmount).performClick();
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals("4321", text(main, R.id.textViewMainLastAmount));

		main.findViewById(R.id.Refreshbutton).performClick();
		AppRunner.waitUntil(AppRunner::idle);
		// Refresh sends CMD0000000017 once, and order 100001 still offers cancel once the table is
		// rebuilt.
		assertEquals(1, AppRunner.server.commandCount("CMD0000000017"));
		assertEquals("إلغاء", action(main, "100001"));
	}

	@Test
	public void cancelOrderGivesBalanceBack() {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		clickAndConfirm(actionButton(main, "100001"));
		assertEquals(1, AppRunner.server.commandCount("CMD0000000037"));
		// Cancelling refunds the order: 250000 before, 251000 after, so 100001 held 1000. The
		// third argument is the tolerance for the double comparison.
		assertEquals(251000, AppRunner.server.balanceOf("agent1"), 0.001);
		assertEquals("251000", text(main, R.id.textViewMainLastAmount));
		// Once cancelled, the order's button switches to hide.
		assertEquals("اخفاء", action(main, "100001"));
	}

	@Test
	public void hideOrderRemovesItsRow() {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		clickAndConfirm(actionButton(main, "100003"));
		assertEquals(1, AppRunner.server.commandCount("CMD0000000007"));
		// Only the hidden order's row goes; 100004, also hideable, stays.
		assertNull(row(main, "100003"));
		assertNotNull(row(main, "100004"));
	}

	@Test
	public void hideAllRemovesFinishedOrders() {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		TableLayout table = (TableLayout) main.findViewById(R.id.OrdersDisplayLinear);
		// The hide-all button is the first cell of the table's last row.
		clickAndConfirm(((TableRow) table.getChildAt(table.getChildCount() - 1)).getChildAt(0));
		assertEquals(1, AppRunner.server.commandCount("CMD0000000015"));
		// Hide all drops every row that offered hide but keeps 100001, which still offers cancel.
		assertNull(row(main, "100003"));
		assertNull(row(main, "100004"));
		assertNull(row(main, "100005"));
		assertNotNull(row(main, "100001"));
	}

	@Test
	public void retryOrderPutsItBackInProgress() {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		clickAndConfirm(actionButton(main, "100002"));
		assertEquals(1, AppRunner.server.commandCount("CMD0000000027"));
		// After a retry, 100002 offers cancel, like an order in progress.
		assertEquals("إلغاء", action(main, "100002"));
	}

	@Test
	public void unknownOrderGivesOrderNotFoundWithCurrentRows() {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		// The hide dialog of order 100003 stays open while "hide all" hides it.
		actionButton(main, "100003").performClick();
		AlertDialog stale = ShadowAlertDialog.getLatestAlertDialog();
		TableLayout table = (TableLayout) main.findViewById(R.id.OrdersDisplayLinear);
		clickAndConfirm(((TableRow) table.getChildAt(table.getChildCount() - 1)).getChildAt(0));
		// Confirms the old dialog after hide all has already removed 100003 on the server.
		stale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.waitUntil(AppRunner::idle);
		// The not-found reply gives a toast, and the table shows current rows: 100001 still offers
		// cancel and 100003 stays gone.
		assertEquals("لم يتم ايجاد الطلب المحدد", ShadowToast.getTextOfLatestToast());
		assertEquals("إلغاء", action(main, "100001"));
		assertNull(row(main, "100003"));
	}

	@Test
	public void tapOnAdShowsItsTitleAndOpensItsLink() {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		SliderLayout slider = (SliderLayout) main.findViewById(R.id.sliderM);
		// Uses whichever slide is current, so the test holds for either ad.
		String title = slider.getCurrentSlider().getDescription();
		View page = slide(slider, title);
		page.performClick();
		assertEquals(title, ShadowToast.getTextOfLatestToast());
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// One title is ad 2 and any other is ad 1. The link points at the local server's port
		// under /ads/.
		String id = title.equals("خدمة سلفني") ? "2" : "1";
		assertEquals("http://127.0.0.1:" + AppRunner.server.port() + "/ads/" + id, link.getDataString());
	}

	/** The clickable page of the slider whose description shows this title. */
	static View slide(View v, String title) {
		// A view qualifies when it has a click listener and one of its children is a group whose
		// first child is a TextView showing the title. The clickable parent is returned, not the
		// text.
		if (v.hasOnClickListeners() && v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = ((ViewGroup) v).getChildAt(i);
				if (c instanceof ViewGroup && ((ViewGroup) c).getChildAt(0) instanceof TextView
						&& title.equals(((TextView) ((ViewGroup) c).getChildAt(0)).getText().toString())) {
					return v;
				}
			}
		}
		// Otherwise searches the children depth first and returns the first hit, or null when the
		// tree holds none.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = slide(((ViewGroup) v).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void sliderIsHiddenWithoutAds() {
		AppRunner.startApp();
		// Ads are removed after the first start has already loaded them.
		AppRunner.server.removeAds();
		// A fresh process: no ads loaded yet.
		LoginActivity.registerInfoRowCount = 0;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The rebuilt login screen loads again, which shows as the second CMD0000000065. Setting
		// registerInfoRowCount to 0 beforehand is what lets that happen.
		AppRunner.waitUntil(() -> AppRunner.server.commandCount("CMD0000000065") == 2 && AppRunner.idle());
		MainActivity main = AppRunner.login(login, "agent1", "12345");
		assertEquals(View.GONE, main.findViewById(R.id.sliderM).getVisibility());
	}

	@Test
	public void logoutClearsAutoLogin() {
		LoginActivity login = AppRunner.startApp();
		((CheckBox) login.findViewById(R.id.checkBoxRemimber)).setChecked(true);
		MainActivity main = AppRunner.login(login, "agent1", "12345");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		// Remember-me stores auto login as the string 1 in the default shared preferences. Logout
		// rewrites it to 0 and finishes the screen.
		assertEquals("1", prefs.getString(main.getString(R.string.vrememberAuto), null));
		shadowOf(main).clickMenuItem(R.id.action_logout);
		assertTrue(main.isFinishing());
		assertEquals("0", prefs.getString(main.getString(R.string.vrememberAuto), null));
		// A new login screen must not sign in by itself: CMD0000000000 stays at the one count from
		// the manual login.
		Robolectric.buildActivity(LoginActivity.class).setup();
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals(1, AppRunner.server.commandCount("CMD0000000000"));
	}

	/**
	 * Sends a down and an up event, so the activity sees a full back press.
	 */
	static void pressBack(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		pressBack(main);
		assertFalse(main.isFinishing());
		assertEquals("الرجاء الضغط مرة أخرى للخروج", ShadowToast.getTextOfLatestToast());
		// Moves the paused main looper's clock 2.1 seconds on, past the two-second window. The
		// next press therefore counts as a first press again, and only the press after it finishes
		// the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		pressBack(main);
		assertFalse(main.isFinishing());
		pressBack(main);
		assertTrue(main.isFinishing());
	}
}
