/*
 * Asks FingerprintActivity for a finger as soon as it opens, and acts on the answer in
 * onActivityResult. On RESULT_OK it encrypts the static CommandSender.password with a key from
 * AppConfig.decryptWithPackage. It then saves a "1" flag, CommandSender.userId and that token in
 * the default shared preferences, and shows a success toast. Every other outcome, and any
 * exception on the way, shows the failure toast instead. Each path ends by closing the screen.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Turns on fingerprint login for the user now logged in: once FingerprintActivity confirms the
 * finger, it stores the user id and the password, encrypted, for LoginActivity to read.
 */
public class FingerActivatedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request code 10 is the only code onActivityResult accepts.
		startActivityForResult(new Intent(this, FingerprintActivity.class), 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			try {
				CryptoHelper crypto = new CryptoHelper();
				// If the encryption throws, control goes straight to the catch, so nothing is
				// written to the preferences.
				String token = crypto.encrypt(CommandSender.password, AppConfig.decryptWithPackage(this));
				SharedPreferences.Editor edt = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
				edt.putString(getString(R.string.vremember00), "1");
				edt.putString(getString(R.string.vrememberuserid11), CommandSender.userId);
				edt.putString(getString(R.string.vrememberusertoken11), token);
				// commit writes synchronously, so a LoginActivity opened right afterwards already
				// sees the flag, the user id and the token.
				edt.commit();
				Toast.makeText(this, "تم تفعيل الدخول بالبصمة", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Toast.makeText(this, "لم يتم تفعيل الدخول بالبصمة", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "لم يتم تفعيل الدخول بالبصمة", Toast.LENGTH_LONG).show();
		}
		// finish runs on both branches, so the screen never stays open once the sensor screen
		// returns.
		finish();
	}
}
