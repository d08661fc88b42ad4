/*
 * Covers fingerprint login with Robolectric's fingerprint shadow. activateAndRelaunch logs agent1
 * in and turns fingerprint login on from the main menu. It confirms the finger, checks the saved
 * preferences, then opens a new LoginActivity, which must show the fingerprint image. The tests
 * then tap that image, open the sensor screen that the login started for a result, and make the
 * shadow succeed or fail.
 */
package com.pelterel.suhailyemen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

	@After
	public void stopServer() {
		AppRunner.stop();
	}

	/** Opens the FingerprintActivity that a screen started for result. */
	static FingerprintActivity openSensor(ShadowActivity.IntentForResult started) {
		// Checks that the screen started for a result is FingerprintActivity before it is built
		// from that intent.
		assertEquals(FingerprintActivity.class.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(FingerprintActivity.class, started.intent).setup().get();
	}

	static ShadowFingerprintManager sensor(Context context) {
		// The shadow is set up to report hardware present and one enrolled fingerprint before the
		// authentication is simulated.
		ShadowFingerprintManager sensor = Shadow.extract(context.getSystemService(Context.FINGERPRINT_SERVICE));
		sensor.setIsHardwareDetected(true);
		sensor.setDefaultFingerprints(1);
		return sensor;
	}

	/** Logs agent1 in, turns fingerprint login on from the main menu, and opens the login screen again. */
	static LoginActivity activateAndRelaunch() {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		ShadowFingerprintManager sensor = sensor(main);
		shadowOf(main).clickMenuItem(R.id.action_login_fing);
		Intent activate = AppRunner.waitForStarted(main, FingerActivatedActivity.class);
		FingerActivatedActivity activation = Robolectric.buildActivity(FingerActivatedActivity.class, activate).setup().get();
		ShadowActivity.IntentForResult asked = shadowOf(activation).getNextStartedActivityForResult();
		FingerprintActivity finger = openSensor(asked);
		// The success callback closes the sensor screen with RESULT_OK, which the next line
		// checks.
		sensor.authenticationSucceeds();
		assertEquals(Activity.RESULT_OK, shadowOf(finger).getResultCode());
		// Robolectric does not deliver results between activities, so the sensor's result is
		// passed to FingerActivatedActivity by hand. That is what stores the preferences checked
		// below.
		shadowOf(activation).receiveResult(asked.intent, shadowOf(finger).getResultCode(), shadowOf(finger).getResultIntent());

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		assertEquals("1", prefs.getString(main.getString(R.string.vremember00), null));
		assertEquals("agent1", prefs.getString(main.getString(R.string.vrememberuserid11), null));

		// A new LoginActivity reads the stored flag, so the fingerprint image must now be visible.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals(View.VISIBLE, login.findViewById(R.id.imageViewfp).getVisibility());
		return login;
	}

	@Test
	public void confirmedFingerLogsInWithCmd52() {
		LoginActivity login = activateAndRelaunch();
		login.findViewById(R.id.imageViewfp).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		FingerprintActivity finger = openSensor(asked);
		sensor(finger).authenticationSucceeds();
		// Passing RESULT_OK back makes the login send CMD0000000052 exactly once and start
		// MainActivity.
		shadowOf(login).receiveResult(asked.intent, shadowOf(finger).getResultCode(), shadowOf(finger).getResultIntent());
		AppRunner.waitForStarted(login, MainActivity.class);
		assertEquals(1, AppRunner.server.commandCount("CMD0000000052"));
	}

	@Test
	public void fingerThatDoesNotMatchShowsTheMessage() {
		LoginActivity login = activateAndRelaunch();
		login.findViewById(R.id.imageViewfp).performClick();
		FingerprintActivity finger = openSensor(shadowOf(login).getNextStartedActivityForResult());
		// A failed match leaves the sensor screen open with the retry message, and no login
		// command is sent.
		sensor(finger).authenticationFails();
		assertEquals("البصمة غير صحيحة!!! يرجى المحاولة مرة أخرى",
				((TextView) finger.findViewById(R.id.errorText)).getText().toString());
		assertFalse(finger.isFinishing());
		assertEquals(0, AppRunner.server.commandCount("CMD0000000052"));
	}
}
