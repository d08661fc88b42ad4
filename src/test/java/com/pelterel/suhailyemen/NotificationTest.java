/*
 * Covers what MainActivity runs besides orders: the notification sync, its timer thread, and the
 * version check held by AppConfig.updateChecker. When the server reports a newer version, that
 * check opens ShowNotificationActivity with an update button. Tests wait on idleness or on
 * updateCheckDone, which reads UpdateChecker's private updateTask field by reflection and treats
 * null as finished. Server replies are set before login, so the check made when the main screen
 * opens sees them.
 */
package com.pelterel.suhailyemen;

import static com.pelterel.suhailyemen.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen's notification sync, ShowNotificationActivity and the update check. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	@After
	public void stopServer() {
		AppRunner.stop();
	}

	static boolean updateCheckDone() {
		try {
			// A renamed field or denied access is rethrown as AssertionError, so the test fails
			// instead of waiting.
			Field task = UpdateChecker.class.getDeclaredField("updateTask");
			task.setAccessible(true);
			return task.get(AppConfig.updateChecker) == null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void newNotificationIsRaisedOnceAndOpensItsScreen() {
		// agent3 is the agent with one pending notification in the server's data.
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent3", "33333");
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// What the main screen's 60-second timer runs.
		MainActivity.syncNotifications();
		AppRunner.waitUntil(AppRunner::idle);
		List<Notification> raised = shadowOf(manager).getAllNotifications();
		// Exactly one notification is raised for the single pending entry.
		assertEquals(1, raised.size());
		Notification n = raised.get(0);
		assertEquals(R.drawable.suhailyemenlogo, n.getSmallIcon().getResId());

		// Builds the screen a tap would open from the intent saved in the notification's content
		// PendingIntent.
		ShowNotificationActivity show = Robolectric
				.buildActivity(ShowNotificationActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		// The title reads as the date, a colon, then the notification's title.
		assertEquals("01/06/2025 : مرحبا", text(show, R.id.textViewTitle));
		assertEquals("اهلا بك في شبكة وكلاء الشركة", text(show, R.id.textViewDetails));
		// A plain notification hides the update button.
		assertEquals(View.GONE, show.findViewById(R.id.buttonUpdate).getVisibility());
		ViewGroup buttons = (ViewGroup) show.findViewById(R.id.buttonUpdate).getParent();
		// The last button beside the update button closes the screen.
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		assertTrue(show.isFinishing());

		MainActivity.syncNotifications();
		AppRunner.waitUntil(AppRunner::idle);
		// A second sync gets the not-found reply and raises nothing new, so the count stays at
		// one.
		assertTrue(AppRunner.server.lastReply().endsWith(";NOTIFICATIONS_DETAILS_NOT_FOUND"));
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
	}

	@Test
	public void sameVersionShowsNothing() {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		AppRunner.waitUntil(NotificationTest::updateCheckDone);
		// Drains every recorded start. When the server's version matches, none may be
		// ShowNotificationActivity.
		for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
			assertTrue(!next.getComponent().getClassName().equals(ShowNotificationActivity.class.getName()));
		}
	}

	@Test
	public void versionReplyThatIsNotANumberShowsTheFailure() {
		LoginActivity login = AppRunner.startApp();
		// A reply that is not a number makes the check toast its connection failure.
		AppRunner.server.setLatestVersion("الخدمة متوقفة مؤقتا");
		AppRunner.login(login, "agent1", "12345");
		AppRunner.waitUntil(NotificationTest::updateCheckDone);
		// showedToast checks every toast shown, not only the latest.
		assertTrue(ShadowToast.showedToast("لا يمكن الاتصال االمزود"));
	}

	@Test
	public void closingTheMainScreenEndsItsSyncTimer() throws InterruptedException {
		LoginActivity login = AppRunner.startApp();
		((EditText) login.findViewById(R.id.userId)).setText("agent1");
		((EditText) login.findViewById(R.id.password)).setText("12345");
		login.findViewById(R.id.sign_in_button).performClick();
		Intent next = AppRunner.waitForStarted(login, MainActivity.class);
		// Threads alive before setup are recorded, so only new ones count.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		List<Thread> timers = new ArrayList<Thread>();
		AppRunner.waitUntil(() -> {
			// Keeps new threads whose stack shows code from a MainActivity inner class, whose name
			// carries a $. Polling repeats until the app is idle and at least one is found.
			Thread.getAllStackTraces().forEach((thread, stack) -> {
				if (!before.contains(thread) && !timers.contains(thread)
						&& Arrays.toString(stack).contains(MainActivity.class.getName() + "$")) {
					timers.add(thread);
				}
			});
			return AppRunner.idle() && !timers.isEmpty();
		});
		// One timer thread per main screen.
		assertEquals(1, timers.size());
		// Destroying the activity must end the timer: the thread is joined for up to five seconds
		// and must then be dead.
		main.pause().stop().destroy();
		timers.get(0).join(5000);
		assertFalse(timers.get(0).isAlive());
	}

	@Test
	public void higherVersionOpensUpdateScreenWhoseButtonOpensTheStore() {
		LoginActivity login = AppRunner.startApp();
		// 1.1 counts as higher than the installed version, so the update screen opens after login.
		AppRunner.server.setLatestVersion("1.1");
		MainActivity main = AppRunner.login(login, "agent1", "12345");
		Intent update = AppRunner.waitForStarted(main, ShowNotificationActivity.class);
		ShowNotificationActivity show = Robolectric.buildActivity(ShowNotificationActivity.class, update).setup().get();
		assertEquals(View.VISIBLE, show.findViewById(R.id.buttonUpdate).getVisibility());
		show.findViewById(R.id.buttonUpdate).performClick();
		// With no store app registered, the button opens the web page for this package.
		assertEquals("https://play.google.com/store/apps/details?id=com.pelterel.suhailyemen",
				shadowOf(show).getNextStartedActivity().getDataString());

		// With the store app installed, its market:// page opens.
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.applicationInfo = new ApplicationInfo();
		store.activityInfo.applicationInfo.packageName = "com.android.vending";
		// Registering a resolver for the market intent makes the package manager report the store
		// app as present. A new screen from the same intent then opens the market page with that
		// package as the component.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelterel.suhailyemen")), store);
		show = Robolectric.buildActivity(ShowNotificationActivity.class, update).setup().get();
		show.findViewById(R.id.buttonUpdate).performClick();
		Intent market = shadowOf(show).getNextStartedActivity();
		assertEquals("market://details?id=com.pelterel.suhailyemen", market.getDataString());
		assertEquals("com.android.vending", market.getComponent().getPackageName());
	}
}
