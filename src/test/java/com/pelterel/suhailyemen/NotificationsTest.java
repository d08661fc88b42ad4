/*
 * Drives the notifications screen end to end under Robolectric. Each test logs an agent in through
 * AppRunner, opens the screen from the main menu, waits for the list the server answers with, and
 * checks its rows. One test follows a tap into the detail screen and then a refresh. The other
 * checks that a comma inside a notification's body does not split it.
 */
package com.pelterel.suhailyemen;

import static com.pelterel.suhailyemen.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	/**
	 * JUnit runs this after each test, whether the test passed or failed.
	 */
	@After
	public void stopServer() {
		AppRunner.stop();
	}

	/** Logs the agent in and opens the notifications screen from the main menu. */
	private static NotificationsActivity openNotifications(String agentId, String password) {
		MainActivity main = AppRunner.login(AppRunner.startApp(), agentId, password);
		shadowOf(main).clickMenuItem(R.id.action_notifications);
		// The menu click only records the intent it started. The screen is built from that intent
		// so it gets the extras the app put in it.
		NotificationsActivity screen = Robolectric
				.buildActivity(NotificationsActivity.class, AppRunner.waitForStarted(main, NotificationsActivity.class))
				.setup().get();
		return screen;
	}

	@Test
	public void listShowsTheNotificationsAndATapOpensOne() {
		NotificationsActivity screen = openNotifications("agent1", "12345");
		ListView list = (ListView) screen.findViewById(R.id.listViewNotifications);
		// Rows exist only once the reply has arrived and the list has made its children, so the
		// wait needs both conditions. Agent1's list holds 3 notifications.
		AppRunner.waitUntil(() -> AppRunner.idle() && list.getChildCount() == 3);
		// Opening the screen sends the list command exactly once. The refresh below must raise the
		// count to 2.
		assertEquals(1, AppRunner.server.commandCount("CMD0000000019"));
		assertEquals("05/06/2025 : تم تنفيذ الطلب", text(list.getChildAt(0), R.id.label));
		assertEquals("تم تنفيذ طلبك رقم 100003 بنجاح", text(list.getChildAt(0), R.id.value));
		assertEquals("08/06/2025 : عرض جديد", text(list.getChildAt(2), R.id.label));

		// Taps the middle row (position 1). The detail screen must show that row, not the first.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		ShowNotificationActivity shown = Robolectric.buildActivity(ShowNotificationActivity.class, opened).setup().get();
		assertEquals("03/06/2025 : طلب مرفوض", text(shown.getWindow().getDecorView(), R.id.textViewTitle));
		assertEquals("تم رفض الطلب رقم 100004 - رقم البرمجة غير صحيح",
				text(shown.getWindow().getDecorView(), R.id.textViewDetails));
		assertEquals(View.GONE, shown.findViewById(R.id.buttonUpdate).getVisibility());

		// Keeps the current adapter so the refresh can be shown to install a new one with the same
		// 3 rows.
		Object shownBefore = list.getAdapter();
		shadowOf(screen).clickMenuItem(R.id.action_refresh);
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals(2, AppRunner.server.commandCount("CMD0000000019"));
		assertNotSame(shownBefore, list.getAdapter());
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void detailsHoldingACommaStayWhole() {
		NotificationsActivity screen = openNotifications("agent4", "44444");
		ListView list = (ListView) screen.findViewById(R.id.listViewNotifications);
		// Agent4 has a single notification whose body contains a comma. The whole body must stay
		// in the value view.
		AppRunner.waitUntil(() -> AppRunner.idle() && list.getChildCount() == 1);
		assertEquals("20/05/2025 : تم تنفيذ الطلب", text(list.getChildAt(0), R.id.label));
		assertEquals("تم تنفيذ طلبك رقم 100008, المبلغ 200 ريال", text(list.getChildAt(0), R.id.value));
	}
}
