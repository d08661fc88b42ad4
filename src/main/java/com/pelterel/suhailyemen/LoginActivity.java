/*
 * Runs the sign-in screen. onCreate first makes sure every listed runtime permission is granted,
 * and only then wires the views, builds the AppConfig command sender, request manager and update
 * checker, fills in the device id, model and app version, and sends an ads request. A typed login
 * goes through attemptLogin, which validates the fields, saves or clears the remembered values,
 * and hands the credentials and a command code to the command sender. The fingerprint screen,
 * started for result, can instead resend a stored user id and decrypted token. Remembered data is
 * split between the activity's private preferences and the app-wide default preferences. The
 * static view and context fields are set in onCreate, so the static helpers that use them need a
 * completed onCreate.
 */
package com.pelterel.suhailyemen;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity {

	/**
	 * Filled in onCreate just before checkPermissions reads it; every entry must be granted before
	 * the screen is set up.
	 */
	String[] requiredPermissions;
	// UI references.
	private EditText userIdInput;
	private EditText passwordInput;
	private View loginForm;
	private View loginStatusView;
	private TextView loginStatusMessage;
	private TextView userNameLabel;

	private String userId;
	private String enteredPassword;
	private String userName;
	private String mobileNumber;
	private String productKey;
	private String licenceDate;
	private String loggedTime;
	private String registered;
	/**
	 * Non-null while a LoginTask is running; attemptLogin returns early in that case, and the task
	 * clears it when it ends or is cancelled.
	 */
	private LoginTask loginTask = null;

	private String serverPassword;
	private CheckBox rememberCheckBox;
	private String imei;
	private TextView appVersionView;
	private static ImageView fingerprintImage;

	/**
	 * Static so that the static requestAds can pass it to the command sender.
	 */
	private static Button signInButton;
	private Button signUpButton;
	public static TextView registerInfoText;

	/**
	 * Set in onCreate once permissions are granted; onActivityResult hands activity to
	 * AppConfig.decryptWithPackage.
	 */
	public static Context appContext;
	public static Activity activity;
	/**
	 * Created lazily by generateDivId and reused by later calls; volatile so a write from one
	 * thread is visible to others.
	 */
	private static volatile SecureRandom secureRandom = null;

	/**
	 * Rebuilt by loadBranches and loadRegisterInfo; after each load the count field equals the
	 * number of input entries.
	 */
	public static String[][] branches = new String[0][1];
	public static int branchCount = 0;

	public static String[][] registerInfoRows = new String[0][2];
	public static int registerInfoRowCount = 0;

	private View.OnClickListener signInClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			openFingerprint(view);
		}
	};

	/**
	 * Request code 10 is the one onActivityResult matches to run the fingerprint login.
	 */
	private void openFingerprint(View view) {
		Intent intent = new Intent(this, FingerprintActivity.class);
		startActivityForResult(intent, 10);
	}

	/**
	 * Needs onCreate to have assigned registerInfoText; attemptLogin calls it with an empty string
	 * to clear earlier text.
	 */
	public static void setRegisterInfo(String value) {
		registerInfoText.setText(value);
	}

	/**
	 * Replaces the table with one row per entry of reg, each entry split on commas and its first
	 * three fields kept: "a,b,c,d" gives the row {a, b, c}. An entry with fewer than three fields
	 * raises ArrayIndexOutOfBoundsException, and an empty reg leaves an empty table with count 0.
	 */
	public static void loadRegisterInfo(String[] reg) {

		registerInfoRows = new String[0][2];
		int rowCount = 0;
		for (int i = 0; i < reg.length; i++) {
			// The array grows by one row per entry, copying all earlier rows each time.
			registerInfoRows = expandRegisterInfoRows(registerInfoRows, 1);
			String[] sdatas = reg[i].toString().split("\\,");

			registerInfoRows[rowCount][0] = sdatas[0].toString();
			registerInfoRows[rowCount][1] = sdatas[1].toString();
			registerInfoRows[rowCount][2] = sdatas[2].toString();
			rowCount++;
		}
		registerInfoRowCount = rowCount;
	}

	// Returns a copy of the rows with one extra empty row.
	public static String[][] expandRegisterInfoRows(String[][] input,
			int increaseSize) {
		// Rows of input must have at least three columns, as every row built here has; an empty
		// input yields one row of three nulls.
		int newLen = input.length + 1;
		String[][] tmp = new String[newLen][3];

		for (int m = 0; m < input.length; m++) {
			tmp[m][0] = input[m][0];
			tmp[m][1] = input[m][1];
			tmp[m][2] = input[m][2];
		}
		return tmp;
	}

	private View.OnClickListener aboutClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			onAboutClick(view);
		}
	};

	private void onAboutClick(View view) {
		openAbout();
	}

	/**
	 * Below API 23 permissions are granted at install, so it returns true at once. Otherwise it
	 * requests only the missing permissions and returns false, and the answer arrives later in
	 * onRequestPermissionsResult.
	 */
	private boolean checkPermissions() {
		if (Build.VERSION.SDK_INT >= 23) {
			List<String> permissionsNeeded = new ArrayList<String>();

			for (String permission : requiredPermissions) {
				int havePermission = ContextCompat.checkSelfPermission(this, permission);
				if (havePermission != PackageManager.PERMISSION_GRANTED) {
					permissionsNeeded.add(permission);
				}
			}

			if (!permissionsNeeded.isEmpty()) {
				// We need request the permission.
				ActivityCompat.requestPermissions(this,
						permissionsNeeded.toArray(new String[permissionsNeeded
								.size()]), REQUEST_PERMISSIONS);
				return false;
			}
		}

		return true;
	}

	private void openAbout() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the fingerprint screen's code 10 with RESULT_OK is handled; other results are
		// ignored.
		switch (requestCode) {
		case (10): {
			if (resultCode == Activity.RESULT_OK) {

				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				String vRemember = sharedPref.getString(
						getString(R.string.vremember00), "0");
				// Fingerprint login depends on vremember00 in the app-wide default preferences,
				// separate from the checkbox flag kept in the activity's private preferences.
				if (vRemember.equals("1")) {

					try {
						// Log in again with the stored user id and the decrypted token.
						String storedUserId = sharedPref.getString(getString(R.string.vrememberuserid11),"");
						String storedToken = sharedPref.getString(getString(R.string.vrememberusertoken11), "");
						// The key comes from AppConfig.decryptWithPackage, so activity must
						// already be set by onCreate; an exception from reading, decrypting or
						// sending lands in the catch and shows a toast.
						String pack = AppConfig.decryptWithPackage(activity);
						CryptoHelper crypto = new CryptoHelper();
						String finaltoken = crypto.decrypt(storedToken, pack);

						// The sender's fields are filled before sendCommand; this sends the same
						// payload text as attemptLogin but with command code CMD0000000052.
						AppConfig.commandSender.userId = storedUserId;
						AppConfig.commandSender.password = finaltoken;
						AppConfig.commandSender.commandCode = "CMD0000000052";
						AppConfig.commandSender.payload = "Check DeviceID and UserId and Password ";
						AppConfig.commandSender.sendCommand(fingerprintImage, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload).booleanValue();

					} catch (Exception e) {
						Toast.makeText(this, "لم يتم تفعيل الدخول بالبصمة", Toast.LENGTH_LONG).show();
					}

				}

			}
			break;
		}

		}

	}

	/**
	 * Ties the request made in checkPermissions to the case handled in onRequestPermissionsResult.
	 */
	private static final int REQUEST_PERMISSIONS = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Request a request permission.
		requiredPermissions = new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA, Manifest.permission.INTERNET,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_CONTACTS,
				Manifest.permission.READ_EXTERNAL_STORAGE };

		// With any permission missing nothing below runs; onRequestPermissionsResult later
		// recreates the activity or finishes it.
		if (checkPermissions() == true) {
			appContext = getBaseContext();
			activity = this;
			signInButton = (Button) findViewById(R.id.sign_in_button);

			// MULTIPLY tints the default button background with the given colour.
			signInButton.getBackground().setColorFilter(
					Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);

			signUpButton = (Button) findViewById(R.id.sign_up_button);
			signUpButton.getBackground().setColorFilter(
					Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);

			// The command sender must exist before the device fields, the ads request and any
			// login use it.
			AppConfig.commandSender = new CommandSender(getApplicationContext());
			AppConfig.requestManager = new RequestManager();
			AppConfig.updateChecker = new UpdateChecker();

			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Spaces in the model name become underscores, so "ABC 12" is sent as "ABC_12".
			String deviceModel = android.os.Build.MODEL.toString().replace(" ",
					"_");
			String deviceId = "";
			// From API 29 the telephony device id is not read; a random id is generated once and
			// kept under DivId in the private preferences, so later launches reuse it, with "0"
			// marking that none is stored yet.
			if (getSdkVersion() >= 29) {

				SharedPreferences defaultPref = getPreferences(Context.MODE_PRIVATE);
				deviceId = defaultPref.getString("DivId", "0");
				if (deviceId.equals("0")) {

					deviceId = generateDivId();
				}

			} else {
				deviceId = tm.getDeviceId();
			}
			AppConfig.commandSender.deviceId = deviceId;
			AppConfig.commandSender.deviceModel = deviceModel;
			// requestAds reads the static signInButton and the command sender, so both must be
			// assigned before this call.
			requestAds();
			fingerprintImage = (ImageView) findViewById(R.id.imageViewfp);
			fingerprintImage.setOnClickListener(signInClickListener);

			appVersionView = (TextView) findViewById(R.id.textViewAppVerName);
			PackageInfo pInfo;
			// A failure here only prints the message; the version label and appVersion stay unset.
			try {
				pInfo = appContext.getPackageManager().getPackageInfo(
						appContext.getPackageName(), 0);
				String appVersion = pInfo.versionName;
				appVersionView.setText(" Ver : " + appVersion);
				AppConfig.commandSender.appVersion = appVersion;

			} catch (Exception e) {
				System.out.println(e.getMessage());
			}

			rememberCheckBox = (CheckBox) findViewById(R.id.checkBoxRemimber);

			userNameLabel = (TextView) findViewById(R.id.userNameLabel);
			passwordInput = (EditText) findViewById(R.id.password);
			userIdInput = (EditText) findViewById(R.id.userId);

			// The checkbox flag, user id and encrypted password come from the activity's private
			// preferences, written by attemptLogin.
			SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
			String vRemember = preferences.getString(
					getString(R.string.vremember), "0");
			String rememberedPassword = "0";
			// When remembered, the user id is filled in and focus moves to the password; otherwise
			// the user id field gets focus.
			if (vRemember.equals("1")) {
				String rememberedUserId = preferences.getString(
						getString(R.string.vrememberuserid), "");
				try {
					// The password is kept encrypted, as the fingerprint token is.
					rememberedPassword = new CryptoHelper().decrypt(preferences.getString(
							getString(R.string.vrememberuserpass), ""), AppConfig.decryptWithPackage(this));
				} catch (Exception e) {
					// An unreadable (or older plain) value leaves the password empty.
					rememberedPassword = "";
				}

				userIdInput.setText(rememberedUserId);
				rememberCheckBox.setChecked(true);
				passwordInput.requestFocus();
			} else {
				userIdInput.requestFocus();
				rememberedPassword = "";
			}

			// vremember00 shows or hides the fingerprint image; vrememberAuto, written by
			// attemptLogin, allows the automatic sign-in further down.
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			String vRemember00 = sharedPref.getString(
					getString(R.string.vremember00), "0");
			String vRemember00Auto = sharedPref.getString(
					getString(R.string.vrememberAuto), "0");
			if (vRemember00.equals("1")) {

				fingerprintImage.setVisibility(View.VISIBLE);
			} else {
				fingerprintImage.setVisibility(View.GONE);
			}

			registerInfoText = (TextView) findViewById(R.id.textViewRegisterInfo);

			aboutImage = (ImageView) findViewById(R.id.imageViewAbout);

			aboutImage.setOnClickListener(aboutClickListener);

			passwordInput
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView textView, int id,
								KeyEvent keyEvent) {
							// The keyboard's login action or Enter (IME_NULL) submits the form;
							// returning false leaves other actions to default handling.
							if (id == R.id.login || id == EditorInfo.IME_NULL) {
								attemptLogin(textView);
								return true;
							}
							return false;
						}
					});

			loginForm = findViewById(R.id.login_form);
			loginStatusView = findViewById(R.id.login_status);
			loginStatusMessage = (TextView) findViewById(R.id.login_status_message);

			findViewById(R.id.sign_in_button).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							attemptLogin(view);
						}

					});

			findViewById(R.id.sign_up_button).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							attemptLoginsignUp(view);
						}

					});

			// Auto login needs both the remembered checkbox and the auto flag; it submits the
			// decrypted password, which is empty if decryption failed, so validation then stops on
			// a required-field error.
			if (rememberCheckBox.isChecked()
					&& vRemember00Auto.equals("1")) {
				passwordInput.setText(rememberedPassword);
				attemptLogin(passwordInput);
			}

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean vReturn = false;
		switch (item.getItemId()) {

		// The about item opens the same screen as the about image; other items go to the
		// superclass.
		case R.id.action_login_about:
			openAbout();
			vReturn = true;
			break;
		default:
			vReturn = super.onOptionsItemSelected(item);
		}
		return vReturn;
	}

	/**
	 * Shows the progress view and hides the login form, or the reverse.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showProgress(final boolean show) {
		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
		// for very easy animations. If available, use these APIs to fade-in the
		// progress spinner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			// Both views are made visible before fading so the fade can be seen; each listener
			// sets the final visibility when its animation ends, so the faded-out view stops
			// taking space.
			loginStatusView.setVisibility(View.VISIBLE);
			loginStatusView
					.animate()
					.setDuration(shortAnimTime)
					.alpha(show ? 1 : 0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							loginStatusView.setVisibility(show ? View.VISIBLE
									: View.GONE);
						}
					});

			loginForm.setVisibility(View.VISIBLE);
			loginForm
					.animate()
					.setDuration(shortAnimTime)
					.alpha(show ? 0 : 1)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							loginForm.setVisibility(show ? View.GONE
									: View.VISIBLE);
						}
					});
		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			loginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
			loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Derives the non-negative check value that is compared with the server
	 * password.
	 */
	public Long computeCheckValue(Long idOffset) {
		// Uses long integer division: 12 gives 144 + 6 + 141 * 3 = 573, and -1 gives 1 - 81 + 0 =
		// -80, returned as 80. An offset of 0 throws ArithmeticException at 81 / idOffset, and a
		// null argument fails on unboxing.
		Long check = idOffset * idOffset + 81 / idOffset + 141 * (idOffset / 4);
		return (check >= 0 ? check : check * -1);
	}

	/**
	 * Like loadRegisterInfo but keeps the first two comma-separated fields: "12,North,x" becomes
	 * {12, North}. Each entry needs at least two fields.
	 */
	public static void loadBranches(String[] reg) {

		branches = new String[0][1];
		int rowCount = 0;
		for (int i = 0; i < reg.length; i++) {
			branches = expandBranches(branches, 1);
			String[] sdatas = reg[i].toString().split("\\,");

			branches[rowCount][0] = sdatas[0].toString();
			branches[rowCount][1] = sdatas[1].toString();
			rowCount++;
		}
		branchCount = rowCount;
	}

	// Returns a copy of the rows with one extra empty row.
	public static String[][] expandBranches(String[][] input,
			int increaseSize) {
		// Copies two columns per row; an empty input yields one row of two nulls.
		int newLen = input.length + 1;
		String[][] tmp = new String[newLen][2];

		for (int m = 0; m < input.length; m++) {
			tmp[m][0] = input[m][0];
			tmp[m][1] = input[m][1];
		}
		return tmp;
	}

	private ImageView aboutImage;

	/**
	 * Works only after onCreate has created the command sender and found the sign-in button; it
	 * overwrites the sender's shared code and payload fields.
	 */
	public static void requestAds() {
		AppConfig.commandSender.commandCode = "CMD0000000065";
		AppConfig.commandSender.payload = "get Ads Sync";

		if (!AppConfig.commandSender.sendCommand(signInButton,
				AppConfig.commandSender.commandCode, AppConfig.commandSender.payload)
				.booleanValue()) {

		}

	}

	/**
	 * Sends CMD0000000043 with the literal text "null" as user id and password, passing the
	 * clicked view to sendCommand.
	 */
	public void attemptLoginsignUp(View view) {

		AppConfig.commandSender.userId = "null";
		AppConfig.commandSender.password = "null";
		AppConfig.commandSender.commandCode = "CMD0000000043";
		AppConfig.commandSender.payload = "Sign Up";
		if (AppConfig.commandSender.sendCommand(view, AppConfig.commandSender.commandCode,
				AppConfig.commandSender.payload).booleanValue()) {
		}

	}

	/**
	 * Validates the typed values, stores or clears the remembered login, then sends CMD0000000000
	 * through the command sender with the clicked view.
	 */
	public void attemptLogin(View view) {
		if (loginTask != null) {
			return;
		}

		// Reset errors.
		userIdInput.setError(null);
		passwordInput.setError(null);
		passwordInput.setError(null);
		setRegisterInfo("");

		// Store values at the time of the login attempt.
		userId = userIdInput.getText().toString();
		enteredPassword = passwordInput.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Checks run in order and only the first failure is reported: user id "abc" with an empty
		// password gets only the user id error. Both fields need at least five characters.
		if (TextUtils.isEmpty(userId)) {
			userIdInput.setError(getString(R.string.error_field_required));
			cancel = true;
			focusView = userIdInput;
			userIdInput.setText("");
		} else if (userId.length() < 5) {
			userIdInput.setError(getString(R.string.error_invalid_user_id));
			cancel = true;
			focusView = userIdInput;
		} else if (TextUtils.isEmpty(enteredPassword)) {
			passwordInput.setError(getString(R.string.error_field_required));
			cancel = true;
			focusView = passwordInput;
			passwordInput.setText("");
		} else if (enteredPassword.length() < 5) {
			passwordInput.setError(getString(R.string.error_invalid_password));
			cancel = true;
			focusView = passwordInput;

		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Each put is followed by commit, which writes before returning. The password is saved
			// encrypted; if encryption throws, an empty string is saved, so a later auto login
			// finds no password.
			if (rememberCheckBox.isChecked()) {
				SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString(getString(R.string.vremember), "1");
				editor.commit();
				editor.putString(getString(R.string.vrememberuserid), userId);
				editor.commit();
				String storedPassword = "";
				try {
					storedPassword = new CryptoHelper().encrypt(enteredPassword, AppConfig.decryptWithPackage(this));
				} catch (Exception e) {
				}
				editor.putString(getString(R.string.vrememberuserpass),
						storedPassword);
				editor.commit();

				// The auto-login flag goes to the default preferences, where onCreate reads it
				// together with the checkbox state.
				sharedPref = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				editor = sharedPref.edit();
				editor.putString(getString(R.string.vrememberAuto), "1");
				editor.commit();
			} else {
				// Unchecking clears the stored id and password and turns auto login off.
				SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString(getString(R.string.vremember), "0");
				editor.commit();
				editor.putString(getString(R.string.vrememberuserid), "");
				editor.commit();
				editor.putString(getString(R.string.vrememberuserpass), "");
				editor.commit();

				sharedPref = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				editor = sharedPref.edit();
				editor.putString(getString(R.string.vrememberAuto), "0");
				editor.commit();
			}
			loginStatusMessage.setText(R.string.login_progress_signing_in);
			// The sender's fields are set before sendCommand, which also receives code and payload
			// as arguments.
			AppConfig.commandSender.userId = userId;
			AppConfig.commandSender.password = enteredPassword;
			AppConfig.commandSender.commandCode = "CMD0000000000";
			AppConfig.commandSender.payload = "Check DeviceID and UserId and Password ";

			if (AppConfig.commandSender.sendCommand(view,
					AppConfig.commandSender.commandCode,
					AppConfig.commandSender.payload).booleanValue()) {
			}
		}
	}

	/**
	 * Checks the password off the main thread after a half-second pause, then opens MainActivity
	 * on success or marks the password field on failure.
	 */
	public class LoginTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return false;
			}

			// The entered password must be a decimal number, since parseLong raises
			// NumberFormatException for other text; its check value, written in decimal, must
			// equal serverPassword exactly.
			return Long.toString(
					computeCheckValue(Long.parseLong(enteredPassword)))
					.equals(serverPassword);
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Clearing loginTask first lets attemptLogin start a new attempt.
			loginTask = null;
			showProgress(false);

			if (success) {
				onLoginSucceeded();

				// The extras carry the user's details to MainActivity; finish removes the login
				// screen from the back stack.
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				intent.putExtra("vIMEI", imei);
				intent.putExtra("vUSER_NAME", userName);
				intent.putExtra("vPASSWORD", serverPassword);
				intent.putExtra("vUSER_MOBILE_NUMBER", mobileNumber);
				intent.putExtra("vPRODUCT_KEY", productKey);
				intent.putExtra("vLICENCE_DATE", licenceDate);
				intent.putExtra("vlOGGED_TIME", loggedTime);
				intent.putExtra("vREGISTED", registered);
				startActivity(intent);
				finish();

			} else {

				passwordInput
						.setError(getString(R.string.error_incorrect_password));
				passwordInput.requestFocus();

			}
		}

		@Override
		protected void onCancelled() {
			// A cancelled task also frees loginTask and restores the form.
			loginTask = null;
			showProgress(false);
		}
	}

	public void onLoginSucceeded() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSIONS: {
			// If request is cancelled, the result arrays are empty.
			int granted = 0;
			for (int result : grantResults) {
				if (result == PackageManager.PERMISSION_GRANTED) {
					granted++;
				}
			}
			// Every requested permission must be granted; a single denial or an empty result
			// closes the activity.
			if (grantResults.length > 0
					&& granted == grantResults.length) {
				// onCreate set nothing up while permissions were missing: run it again.
				recreate();
			} else {
				finish();
			}
			break;
		}

		}

	}

	/**
	 * Returns the API level (SDK_INT), which onCreate compares with 29.
	 */
	public int getSdkVersion() {
		String version = android.os.Build.VERSION.RELEASE;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		return sdkVersion;
	}

	public String generateDivId() {

		// Random device id: the decimal digits of two random 64 bit hex values
		SecureRandom ng = secureRandom;
		if (ng == null) {
			secureRandom = ng = new SecureRandom();
		}

		// Setting the top bit makes each toHexString result exactly 16 characters. Dropping every
		// non-digit then keeps only decimal digits, so "9c0e5b17d2a4f036" contributes "9051724036"
		// and the id length varies.
		String yourUniqueUID = Long.toHexString(ng.nextLong() | (1L << 63))
				+ Long.toHexString(ng.nextLong() | (1L << 63));

		yourUniqueUID = yourUniqueUID.replaceAll("\\D+", "");

		// Saved under DivId in the activity's private preferences, where onCreate looks for it on
		// later launches.
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("DivId", yourUniqueUID);
		editor.commit();
		return yourUniqueUID;
	}



}
