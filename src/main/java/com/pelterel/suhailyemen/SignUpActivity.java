/*
 * Collects new-customer sign-up details, validates them and sends them as command CMD0000000044
 * through CommandSender. Branch choices come from LoginActivity's static branches table, shown as
 * "id:name" so the id can be split back out. Each text field has the characters , ; : @ # |
 * replaced by spaces, because the payload is a list of comma-separated "KEY:value" pairs inside a
 * ';'-delimited request. onCreate stores this instance in the static currentActivity.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class SignUpActivity extends android.support.v7.app.AppCompatActivity {
	/**
	 * Points to the most recently created instance, and keeps that reference after it finishes
	 * until another onCreate replaces it.
	 */
	public static Activity currentActivity;
	private EditText customerNameField;
	private EditText tradeNameField;
	private EditText phoneNumberField;
	private EditText addressField;
	private EditText userIdField;
	private EditText passwordField;
	private EditText confirmPasswordField;
	Spinner branchSpinner;
	String customerName = "";
	String tradeName = "";
	String phoneNumber = "";
	String address = "";
	String signUpUserId = "";
	String signUpPassword = "";
	String confirmPassword = "";

	private void loadBranches() {
		ArrayList<String> branches = new ArrayList<String>();
		// branchCount must not exceed the rows in LoginActivity.branches, and each row needs at
		// least two columns.
		for (int index = 0; index < LoginActivity.branchCount; ++index) {
			// signup splits this label on ':' and keeps part 0, so "3:Main" yields branch id "3".
			// An id containing ':' would be cut short.
			branches.add(
					LoginActivity.branches[index][0] + ":" +
					LoginActivity.branches[index][1]);
		}
		ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(
						SignUpActivity.this,
						R.layout.listview_layout, branches);
		// The dropdown layout is used for the open list and listview_layout for the closed
		// spinner.
		adapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		branchSpinner.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		currentActivity = this;
		branchSpinner = (Spinner) findViewById(R.id.spinnerBranch);
		customerNameField = (EditText) findViewById(R.id.editTextCustomerName);
		tradeNameField = (EditText) findViewById(R.id.editTextCutomerTrandName);
		phoneNumberField = (EditText) findViewById(R.id.editTextPhoneNumber);
		addressField = (EditText) findViewById(R.id.editTextAdress);
		userIdField = (EditText) findViewById(R.id.editTextUserId);
		passwordField = (EditText) findViewById(R.id.editTextPassword);
		confirmPasswordField = (EditText) findViewById(R.id.editTextConfirmPassword);
		loadBranches();
	}

	public void signup(View source) {
		try {
			// With no branches, getSelectedItem returns null and toString() throws; the catch then
			// shows the exception message in a toast.
			String branchId = branchSpinner.getSelectedItem().toString().split("\\:")[0].toString();
			// For example, "a,b;c" becomes "a b c", so no value can break the payload's
			// separators.
			customerName = customerNameField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
			tradeName = tradeNameField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
			phoneNumber = phoneNumberField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
			address = addressField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
			signUpUserId = userIdField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
			signUpPassword = passwordField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
			confirmPassword = confirmPasswordField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
			// Every check runs even after an earlier one fails, and each failure sets its own
			// field's error. Focus ends on the last failing field in check order, not the first.
			boolean invalid = false;
			View focus = null;
			if (TextUtils.isEmpty(customerName)) {
				customerNameField.setError(getString(R.string.error_field_required));
				focus = customerNameField;
				invalid = true;
			}
			if (TextUtils.isEmpty(tradeName)) {
				tradeNameField.setError(getString(R.string.error_field_required));
				focus = tradeNameField;
				invalid = true;
			}
			if (TextUtils.isEmpty(address)) {
				addressField.setError(getString(R.string.error_field_required));
				focus = addressField;
				invalid = true;
			}
			if (TextUtils.isEmpty(phoneNumber)) {
				phoneNumberField.setError(getString(R.string.error_field_required));
				focus = phoneNumberField;
				invalid = true;
			} else if (phoneNumber.length() != 9) {
				phoneNumberField.setError(getString(R.string.MobileNumberHent));
				focus = phoneNumberField;
				invalid = true;
			} else if (!phoneNumber.startsWith("7")) {
				phoneNumberField.setError(getString(R.string.error_invalid_data));
				focus = phoneNumberField;
				invalid = true;
			}
			if (TextUtils.isEmpty(signUpUserId)) {
				userIdField.setError(getString(R.string.error_field_required));
				focus = userIdField;
				invalid = true;
			}
			// An empty user id also has a length below 5, so its "required" error is replaced by
			// the invalid-user-id error. The password checks below behave the same way.
			if (signUpUserId.length() < 5) {
				userIdField.setError(getString(R.string.error_invalid_user_id));
				focus = userIdField;
				invalid = true;
			}
			if (TextUtils.isEmpty(signUpPassword)) {
				passwordField.setError(getString(R.string.error_field_required));
				focus = passwordField;
				invalid = true;
			}
			if (signUpPassword.length() < 5) {
				passwordField.setError(getString(R.string.error_invalid_password));
				focus = passwordField;
				invalid = true;
			}
			if (TextUtils.isEmpty(confirmPassword)) {
				confirmPasswordField.setError(getString(R.string.error_field_required));
				focus = confirmPasswordField;
				invalid = true;
			}
			if (confirmPassword.length() < 5) {
				confirmPasswordField.setError(getString(R.string.error_invalid_password));
				focus = confirmPasswordField;
				invalid = true;
			}
			// Passwords are compared after replacement, so "ab,cd" and "ab;cd" both become "ab cd"
			// and count as equal.
			if (!signUpPassword.equals(confirmPassword)) {
				confirmPasswordField.setError(getString(R.string.error_passwordswrong));
				focus = confirmPasswordField;
				invalid = true;
			}
			if (invalid) {
				focus.requestFocus();
			} else {
				// These are the same replaced values as signUpUserId and signUpPassword. Stored in
				// CommandSender, they are copied into this and every later request.
				CommandSender.userId = userIdField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
				CommandSender.password = passwordField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
				CommandSender.commandCode = "CMD0000000044";
				// For example, this builds
				// "V_CUSTOMER_NAME:Name,V_TRADE_CSTMR_NAME:Shop,V_CUSTOMER_PHONE_NUMBER:771234567,V_CUSTOMER_ADRESS:Street
				// 5,V_BRANCH_ID:3".
				CommandSender.payload =
						"V_CUSTOMER_NAME:" + customerNameField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ') +
								",V_TRADE_CSTMR_NAME:" + tradeNameField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ') +
								",V_CUSTOMER_PHONE_NUMBER:" + phoneNumberField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ') +
								",V_CUSTOMER_ADRESS:" + addressField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ') +
								",V_BRANCH_ID:" + branchId;
				// The screen stays as it is after sending, whether the call returns true or false.
				if (CommandSender.sendCommand(source, CommandSender.commandCode, CommandSender.payload)) {
					// send completed successfully
				}
			}
		} catch (Exception ex) {
			// Any exception thrown in signup, including a failed send, is shown as its message in
			// a long toast.
			Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
