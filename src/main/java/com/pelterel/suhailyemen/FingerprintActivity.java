package com.pelterel.suhailyemen;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;

/**
 * Asks the device's sensor for a finger. FingerprintCallback shows its messages in R.id.errorText
 * and, once the finger is confirmed, closes this screen with RESULT_OK.
 */
@SuppressWarnings("deprecation")
public class FingerprintActivity extends Activity {

	/**
	 * Set in onCreate so other code can reach the screen. It holds only the most recent instance.
	 */
	public static Activity currentActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fingerprint);
		currentActivity = this;
		FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
		new FingerprintCallback(this).authenticate(fingerprintManager, null);
	}
}
