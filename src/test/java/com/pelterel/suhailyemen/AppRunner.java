package com.pelterel.suhailyemen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import companyserver.CompanyServer;

/**
 * Starts the company-server stand-in and the app as the launcher does, and drives the login form,
 * for the tests and the start example.
 */
public final class AppRunner {

	public static CompanyServer server;

	/**
	 * The main screens the tests opened: closed at the end, so their sliders stop cycling and their
	 * sync timers post no notification sync into a later test.
	 */
	private static final List<ActivityController<MainActivity>> mainScreens = new ArrayList<>();

	private AppRunner() {
	}

	/** Grants what LoginActivity asks for, points the app at the stand-in and starts LoginActivity. */
	public static LoginActivity startApp() {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_CONTACTS, Manifest.permission.USE_FINGERPRINT);
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
		// A server left from an earlier call is stopped before a new one is bound.
		if (server != null) {
			server.stop();
		}
		// The server is attached to the activity before setup, so it is in place when onCreate
		// sends its first command.
		server = CompanyServer.startFor(controller.get());
		controller.setup();
		// Returns only after the startup command has arrived and every request task has finished.
		waitUntil(() -> server.commandCount("CMD0000000065") > 0 && idle());
		return controller.get();
	}

	public static void stop() {
		for (ActivityController<MainActivity> main : mainScreens) {
			try {
				// Stopping and destroying are in separate tries, so a screen the test already
				// stopped is still destroyed.
				main.pause().stop();
			} catch (RuntimeException alreadyClosed) {
				// the test closed it itself
			}
			try {
				main.destroy();
			} catch (RuntimeException alreadyDestroyed) {
				// the test destroyed it itself
			}
		}
		mainScreens.clear();
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		// The condition is checked right after idling, so one that already holds returns without
		// sleeping.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The short sleep gives background request threads time to finish between looper
				// passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until every request task of the app has finished and its reply was handled. */
	public static boolean idle() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			// These private field names must match RequestManager. If one is renamed, idle throws
			// an AssertionError.
			for (String name : new String[] {"progressTask", "pictureTask", "quietTask"}) {
				java.lang.reflect.Field task = RequestManager.class.getDeclaredField(name);
				task.setAccessible(true);
				if (task.get(AppConfig.requestManager) != null) {
					return false;
				}
			}
			return true;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The text a screen's TextView shows. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text a row's or a widget's TextView shows. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Types the id and password, signs in and starts the MainActivity that the login opens. */
	public static MainActivity login(LoginActivity login, String userId, String password) {
		((EditText) login.findViewById(R.id.userId)).setText(userId);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.sign_in_button).performClick();
		Intent next = waitForStarted(login, MainActivity.class);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		// Registered before waiting, so stop() closes the screen even if the wait times out.
		mainScreens.add(controller);
		MainActivity main = controller.get();
		waitUntil(AppRunner::idle);
		return main;
	}

	/** Waits for the activity to start the given screen, and returns its intent. */
	public static Intent waitForStarted(Activity from, Class<?> screen) {
		final Intent[] found = new Intent[1];
		waitUntil(() -> {
			Intent next = shadowOf(from).getNextStartedActivity();
			// Intents for other screens are taken off the queue and dropped while searching.
			while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
				next = shadowOf(from).getNextStartedActivity();
			}
			found[0] = next;
			return next != null;
		});
		return found[0];
	}
}
