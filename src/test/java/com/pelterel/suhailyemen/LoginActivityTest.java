/*
 * Drives the login screen under Robolectric against a CompanyServer, covering two cases: a blank
 * user id that must be flagged without CMD0000000000 reaching the server, and granted permissions
 * that must leave the form open. Each test ends with AppRunner.stop, so the server started for one
 * test is not left running into the next.
 */
package com.pelterel.suhailyemen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import companyserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@After
	public void stopServer() {
		AppRunner.stop();
	}

	@Test
	public void emptyUserIdShowsRequiredErrorAndSendsNothing() {
		LoginActivity login = AppRunner.startApp();
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
		EditText userId = (EditText) login.findViewById(R.id.userId);
		((EditText) login.findViewById(R.id.password)).setText("12345");
		login.findViewById(R.id.sign_in_button).performClick();
		// Waits until pending work has run, so the field error and the server's counts are read
		// after the click has been handled.
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals(login.getString(R.string.error_field_required), String.valueOf(userId.getError()));
		// CMD0000000000 must never have reached the server. CMD0000000065 must have, even though
		// the test sent nothing but the click, so it comes from starting the screen.
		assertEquals(0, AppRunner.server.commandCount("CMD0000000000"));
		assertTrue(AppRunner.server.commandCount("CMD0000000065") > 0);
	}

	@Test
	public void grantingTheAskedPermissionsOpensTheForm() {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
		// The server is started for the built but not yet created activity, so it is running
		// before setup drives onCreate.
		AppRunner.server = CompanyServer.startFor(controller.get());
		controller.setup();
		// Takes whatever permissions the activity last asked for, so the test follows the app's
		// own list instead of naming them.
		String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
		shadowOf(controller.get().getApplication()).grantPermissions(asked);
		// A zero-filled int array means PERMISSION_GRANTED for every entry, so each asked
		// permission is reported as granted.
		controller.get().onRequestPermissionsResult(100, asked, new int[asked.length]);
		AppRunner.waitUntil(AppRunner::idle);
		assertFalse(controller.get().isFinishing());
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.login_form).getVisibility());
		assertTrue(AppRunner.server.commandCount("CMD0000000065") > 0);
	}
}
