/*
 * Drives the password-reset screen end to end. Each test starts the app, logs in as agent1 with
 * password 12345, opens the screen through the main screen's reset-password menu item, fills the
 * old, new and confirm fields and presses save. Results are checked in two places: on the screen
 * (field errors, finishing, toasts) and on the server through AppRunner.server, which reports
 * stored passwords and how many requests carried the password-change code CMD0000000006. The
 * @After hook stops the server after every test, so no test leaves it running for the next.
 */
package com.pelterel.suhailyemen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	/**
	 * Kept so the first test can sign in again on the same login screen after the password has
	 * changed.
	 */
	private LoginActivity login;

	@After
	public void stopServer() {
		AppRunner.stop();
	}

	/**
	 * The menu click must come first, because waitForStarted needs the intent the main screen
	 * started; the reset screen is then built from that intent.
	 */
	private ResetPasswordActivity open() {
		login = AppRunner.startApp();
		MainActivity main = AppRunner.login(login, "agent1", "12345");
		shadowOf(main).clickMenuItem(R.id.action_reset_password);
		return Robolectric.buildActivity(ResetPasswordActivity.class,
				AppRunner.waitForStarted(main, ResetPasswordActivity.class)).setup().get();
	}

	private static EditText field(ResetPasswordActivity screen, int id) {
		return (EditText) screen.findViewById(id);
	}

	/** Fills the three fields, saves and returns the field's error text. */
	private static String save(ResetPasswordActivity screen, String old, String pw, String confirm, int errorField) {
		// The same screen is reused across calls, so each call overwrites all three fields before
		// saving.
		field(screen, R.id.editTextOldPassword).setText(old);
		field(screen, R.id.editTextNewPassword).setText(pw);
		field(screen, R.id.editTextConfirmPassword).setText(confirm);
		screen.findViewById(R.id.SavePasswordButton).performClick();
		// The error is read only after AppRunner reports idle, so the whole save, including any
		// server round trip, has run.
		AppRunner.waitUntil(AppRunner::idle);
		// Gives null when the chosen field shows no error, which callers check with assertNull.
		CharSequence error = field(screen, errorField).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void changedPasswordIsTheOneTheNextLoginNeeds() {
		ResetPasswordActivity screen = open();
		// The user id field is prefilled with the logged-in agent's id.
		assertEquals("agent1", field(screen, R.id.editTextUser_id).getText().toString());
		// Three checks together show the save went through: no error on the old-password field,
		// the screen finishing and the stored password becoming sabaa77.
		assertNull(save(screen, "12345", "sabaa77", "sabaa77", R.id.editTextOldPassword));
		assertTrue(screen.isFinishing());
		assertEquals("تمت إعادة تعيين كلمة المرور بنجاح", ShadowToast.getTextOfLatestToast());
		assertEquals("sabaa77", AppRunner.server.passwordOf("agent1"));

		((EditText) login.findViewById(R.id.userId)).setText("agent1");
		((EditText) login.findViewById(R.id.password)).setText("12345");
		// Signing in with the old password 12345 must now fail: the toast shows the
		// wrong-credentials text and no activity is started.
		login.findViewById(R.id.sign_in_button).performClick();
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals("اسم المستخدم او كلمة المرور غير صحيحة", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		// Logging in with the new password is the last check.
		AppRunner.login(login, "agent1", "sabaa77");
	}

	@Test
	public void wrongOldShortNewAndUnconfirmedPasswordsShowErrorsOnTheirFields() {
		ResetPasswordActivity screen = open();
		// Each save fails on a different field: the wrong old password 54321, the four-character
		// new password abcd, and a confirmation differing by its last character.
		assertEquals(screen.getString(R.string.error_incorrect_password),
				save(screen, "54321", "sabaa77", "sabaa77", R.id.editTextOldPassword));
		assertEquals(screen.getString(R.string.error_invalid_password),
				save(screen, "12345", "abcd", "abcd", R.id.editTextNewPassword));
		assertEquals(screen.getString(R.string.error_password_not_identical),
				save(screen, "12345", "sabaa77", "sabaa78", R.id.editTextConfirmPassword));
		// None of the three saves reached the server: the CMD0000000006 count stays 0 and the
		// password stays 12345, so these checks run in the app before any request.
		assertFalse(screen.isFinishing());
		assertEquals(0, AppRunner.server.commandCount("CMD0000000006"));
		assertEquals("12345", AppRunner.server.passwordOf("agent1"));
	}

	@Test
	public void passwordChangedElsewhereIsAnsweredWithErrorAndKept() {
		ResetPasswordActivity screen = open();
		// The server's password becomes other99 after the app logged in with 12345, so the one
		// request sent is refused and other99 is kept.
		AppRunner.server.setPassword("agent1", "other99");
		save(screen, "12345", "sabaa77", "sabaa77", R.id.editTextOldPassword);
		assertEquals(1, AppRunner.server.commandCount("CMD0000000006"));
		assertEquals("لم يتم إعادة تعيين كلمة المرور , يرجى المحاولة مرة أخرى", ShadowToast.getTextOfLatestToast());
		assertEquals("other99", AppRunner.server.passwordOf("agent1"));
	}
}
