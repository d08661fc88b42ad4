/*
 * Exercises the login screen's jobs end to end: sign-in replies, remember-me auto login, sign-up
 * validation and registration, and the about screen. Small helpers type into fields, click, wait
 * through AppRunner and read back the result. signIn returns the info text shown under the form,
 * and signUpDialogMessage returns the latest alert dialog's message. Robolectric only records
 * activities that are started, so openSignUp and the about test build the next screen by hand from
 * the captured intent. Every test stops the server afterwards.
 */
package com.pelterel.suhailyemen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen's jobs through the company-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@After
	public void stopServer() {
		AppRunner.stop();
	}

	/**
	 * Fills both fields, clicks sign in and, once idle, returns the text of textViewRegisterInfo.
	 * It does not wait for another screen to start, so tests that expect MainActivity use
	 * waitForStarted instead.
	 */
	private static String signIn(LoginActivity login, String userId, String password) {
		((EditText) login.findViewById(R.id.userId)).setText(userId);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.sign_in_button).performClick();
		AppRunner.waitUntil(AppRunner::idle);
		return ((TextView) login.findViewById(R.id.textViewRegisterInfo)).getText().toString();
	}

	@Test
	public void rightPasswordOpensMainWithWelcome() {
		LoginActivity login = AppRunner.startApp();
		((EditText) login.findViewById(R.id.userId)).setText("agent1");
		((EditText) login.findViewById(R.id.password)).setText("12345");
		login.findViewById(R.id.sign_in_button).performClick();
		// The welcome toast is read only after the MainActivity intent has been captured, because
		// it follows the successful reply.
		AppRunner.waitForStarted(login, MainActivity.class);
		assertEquals("أهلابك : محمد أحمد الصنعاني", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordAndLockedAgentAreRefused() {
		LoginActivity login = AppRunner.startApp();
		// Both attempts reuse one activity. The second signIn overwrites the fields left by the
		// first.
		assertEquals("اسم المستخدم او كلمة المرور غير صحيحة", signIn(login, "agent1", "99999"));
		assertEquals("هذا المستخدم مقفل", signIn(login, "agent2", "22222"));
		// Robolectric's queue of started intents is empty: neither refused attempt opened any
		// screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rememberMeFillsTheIdAndLogsInOnNextStart() {
		LoginActivity login = AppRunner.startApp();
		((CheckBox) login.findViewById(R.id.checkBoxRemimber)).setChecked(true);
		((EditText) login.findViewById(R.id.userId)).setText("agent1");
		((EditText) login.findViewById(R.id.password)).setText("12345");
		login.findViewById(R.id.sign_in_button).performClick();
		AppRunner.waitForStarted(login, MainActivity.class);
		// The remembered password is kept encrypted, not as the plain text typed.
		String kept = login.getPreferences(Context.MODE_PRIVATE).getString(login.getString(R.string.vrememberuserpass), "");
		// The value comes from the activity's own getPreferences file, keyed by a string resource.
		// Its empty default makes a missing value fail the non-empty half of this check.
		assertTrue(!kept.isEmpty() && !kept.contains("12345"));

		// A second startApp builds a new login screen. It fills the remembered id and signs in
		// with no click, which the waitForStarted below relies on.
		LoginActivity next = AppRunner.startApp();
		assertEquals("agent1", ((EditText) next.findViewById(R.id.userId)).getText().toString());
		AppRunner.waitForStarted(next, MainActivity.class);
		// Both sign-ins reached MainActivity, yet the server holds a count of exactly one
		// CMD0000000000.
		assertEquals(1, AppRunner.server.commandCount("CMD0000000000"));
	}

	/**
	 * Clicks sign up, takes the intent the login screen started and builds SignUpActivity from it,
	 * so any extras the login screen put on the intent reach the new screen.
	 */
	private static SignUpActivity openSignUp(LoginActivity login) {
		login.findViewById(R.id.sign_up_button).performClick();
		Intent intent = AppRunner.waitForStarted(login, SignUpActivity.class);
		return Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
	}

	private static void fill(SignUpActivity signUp, int id, String text) {
		((EditText) signUp.findViewById(id)).setText(text);
	}

	/**
	 * Fills all seven sign-up fields with fixed text, except the phone and user id passed in. Both
	 * password fields match.
	 */
	private static void fillForm(SignUpActivity signUp, String phone, String userId) {
		fill(signUp, R.id.editTextCustomerName, "وليد");
		fill(signUp, R.id.editTextCutomerTrandName, "محل وليد");
		fill(signUp, R.id.editTextPhoneNumber, phone);
		fill(signUp, R.id.editTextAdress, "صنعاء");
		fill(signUp, R.id.editTextUserId, userId);
		fill(signUp, R.id.editTextPassword, "67890");
		fill(signUp, R.id.editTextConfirmPassword, "67890");
	}

	/**
	 * Waits for idleness and for a dialog to exist together, because the dialog appears only once
	 * the server's reply to the click has been handled.
	 */
	private static String signUpDialogMessage(SignUpActivity signUp) {
		signUp.findViewById(R.id.buttonSignUp).performClick();
		AppRunner.waitUntil(() -> AppRunner.idle() && ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void signUpShowsErrorsThenRegistersAgentWhoCanLogIn() {
		LoginActivity login = AppRunner.startApp();
		SignUpActivity signUp = openSignUp(login);
		Spinner branches = (Spinner) signUp.findViewById(R.id.spinnerBranch);
		// The branch spinner holds three entries with this server's data.
		assertEquals(3, branches.getCount());

		// The name is left blank, the phone has four digits and the id is abc, so one click yields
		// three separate field errors.
		fill(signUp, R.id.editTextPhoneNumber, "7712");
		fill(signUp, R.id.editTextUserId, "abc");
		signUp.findViewById(R.id.buttonSignUp).performClick();
		assertEquals(signUp.getString(R.string.error_field_required),
				String.valueOf(((EditText) signUp.findViewById(R.id.editTextCustomerName)).getError()));
		assertEquals(signUp.getString(R.string.MobileNumberHent),
				String.valueOf(((EditText) signUp.findViewById(R.id.editTextPhoneNumber)).getError()));
		assertEquals(signUp.getString(R.string.error_invalid_user_id),
				String.valueOf(((EditText) signUp.findViewById(R.id.editTextUserId)).getError()));
		// Validation stops the request locally: CMD0000000044 is never sent.
		assertEquals(0, AppRunner.server.commandCount("CMD0000000044"));

		fillForm(signUp, "775550001", "walid1");
		assertEquals("لقد تم التسجيل بنجاح يرجى التواصل مع الادارة لاكمال اجراءات الدخول", signUpDialogMessage(signUp));
		// Confirming the success dialog finishes SignUpActivity. The login activity kept from the
		// start of the test is then reused for the new account.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.waitUntil(signUp::isFinishing);

		((EditText) login.findViewById(R.id.userId)).setText("walid1");
		((EditText) login.findViewById(R.id.password)).setText("67890");
		login.findViewById(R.id.sign_in_button).performClick();
		// Reaching MainActivity with walid1 and 67890 shows the server stored the agent registered
		// above.
		AppRunner.waitForStarted(login, MainActivity.class);
	}

	@Test
	public void signUpWithTakenMobileIsRefused() {
		SignUpActivity signUp = openSignUp(AppRunner.startApp());
		fillForm(signUp, "771000001", "walid2");
		// 771000001 is already held by the server's data, so registration is refused with a dialog
		// instead of a success message.
		assertEquals("رقم الموبايل الذي ادخلته موجود بالفعل يرجى ادخال رقم آخر", signUpDialogMessage(signUp));
	}

	@Test
	public void aboutScreenOpensFromLogin() {
		LoginActivity login = AppRunner.startApp();
		login.findViewById(R.id.imageViewAbout).performClick();
		Intent intent = AppRunner.waitForStarted(login, AboutActivity.class);
		// Built from the captured intent, as with sign-up, because the click only recorded the
		// start.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		assertEquals(AppConfig.appTitle, ((TextView) about.findViewById(R.id.textViewAboutTitle)).getText().toString());
	}
}
