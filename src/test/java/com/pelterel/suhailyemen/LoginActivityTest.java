package com.pelterel.suhailyemen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals(login.getString(R.string.error_field_required), String.valueOf(userId.getError()));
		assertEquals(0, AppRunner.server.commandCount("CMD0000000000"));
		assertTrue(AppRunner.server.commandCount("CMD0000000065") > 0);
	}
}
