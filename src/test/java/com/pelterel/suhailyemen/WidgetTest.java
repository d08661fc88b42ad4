/*
 * Checks the home-screen widget after login. A MyAppWidget instance with the my_app_widget layout
 * is created before agent1 logs in, and its views are read back through Robolectric's
 * ShadowAppWidgetManager. The test compares name, balance and headline with fixed texts and
 * requires the shown time to be within a minute of now. It then presses the update button and
 * waits for the time text to change, and presses the go button, expecting LoginActivity to start.
 */
package com.pelterel.suhailyemen;

import static com.pelterel.suhailyemen.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	@After
	public void stopServer() {
		AppRunner.stop();
	}

	@Test
	public void widgetShowsWhatTheMainScreenSavedAndItsButtonsWork() throws Exception {
		LoginActivity login = AppRunner.startApp();
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// The widget exists before the login, so the texts it shows are ones written after it.
		int id = widgets.createWidget(MyAppWidget.class, R.layout.my_app_widget);
		AppRunner.login(login, "agent1", "12345");

		View widget = widgets.getViewFor(id);
		assertEquals("محمد أحمد الصنعاني", text(widget, R.id.textViewCustomerName));
		assertEquals("250000", text(widget, R.id.textViewCustBalance));
		assertEquals("مرحبا بكم في تطبيق سهيل اليمن - عروض جديدة على الباقات", text(widget, R.id.tvHL));
		// hh with aaa is a 12-hour clock with an AM/PM marker; the US locale keeps the marker text
		// fixed whatever the default locale.
		SimpleDateFormat time = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aaa", Locale.US);
		String shown = text(widget, R.id.textView33333);
		// The shown text is the assertion message, so a gap of 60000 ms or more reports what the
		// widget displayed.
		assertTrue(shown, Math.abs(System.currentTimeMillis() - time.parse(shown).getTime()) < 60000);

		// The time has whole seconds, so waiting over one second ensures an update produces a
		// different text.
		Thread.sleep(1100);
		widget.findViewById(R.id.button_update).performClick();
		// A fresh view is fetched from getViewFor on each poll until its time text differs from
		// the first one.
		AppRunner.waitUntil(() -> !text(widgets.getViewFor(id), R.id.textView33333).equals(shown));

		widgets.getViewFor(id).findViewById(R.id.button_go).performClick();
		// The application's shadow holds the intent the go button started.
		Intent go = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), go.getComponent().getClassName());
	}
}
