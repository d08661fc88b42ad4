/*
 * Form for changing the current user's password. It checks the entries locally against the
 * password held in AppConfig.commandSender, then sends a change command through that sender and
 * closes with RESULT_OK. Cancel closes with RESULT_CANCELED. onCreate wires both buttons to
 * listeners that forward to savePassword and cancelChanges, and fills in the user id from the
 * sender.
 */
package com.pelterel.suhailyemen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class ResetPasswordActivity extends android.support.v7.app.AppCompatActivity {

    private EditText  userIdField;
    private EditText oldPasswordField;
    private EditText newPasswordField,confirmPasswordField;

    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    // UI references.
    private Button saveButton;
    private Button cancelButton;

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            savePassword(v);
        }
    };
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            cancelChanges(v);
        }
    };

    /**
     * The checks form an else-if chain, so only the first failing field gets an error and focus.
     * For example, with a correct old password and new password "abcd", the length of 4 fails the
     * minimum of 5, the new-password field shows the error, and nothing is sent.
     */
    private void savePassword(View v) {

        try
        {

            // Store values at the time of the save attempt.
            oldPassword =oldPasswordField.getText().toString();
            newPassword = newPasswordField.getText().toString();
            confirmPassword = confirmPasswordField.getText().toString();

            boolean cancel = false;
            View focusView = null;

            // check or valideate if password field not empty
            if (TextUtils.isEmpty(oldPassword)) {
                oldPasswordField.setError(getString(R.string.error_field_required));
                focusView = oldPasswordField;
                cancel = true;
            }
            // check if password matched with the previous
            else  if(!oldPassword.equals(AppConfig.commandSender.password)) {
                oldPasswordField.setError(getString(R.string.error_incorrect_password));
                focusView = oldPasswordField;
                cancel = true;
            } else  if (TextUtils.isEmpty(newPassword)) {
                newPasswordField.setError(getString(R.string.error_field_required));
                focusView = newPasswordField;
                cancel = true;
            } else if (newPassword.length() < 5) {
                newPasswordField.setError(getString(R.string.error_invalid_password));
                focusView = newPasswordField;
                cancel = true;
            } else  if (TextUtils.isEmpty(confirmPassword)) {
                confirmPasswordField.setError(getString(R.string.error_field_required));
                focusView = confirmPasswordField;
                cancel = true;
            } else if (confirmPassword.length() < 5) {
                confirmPasswordField.setError(getString(R.string.error_invalid_password));
                focusView = confirmPasswordField;
                cancel = true;
            } else if (!confirmPassword.equals(newPassword)) {
                confirmPasswordField.setError(getString(R.string.error_password_not_identical));
                focusView = confirmPasswordField;
                cancel = true;
            }

            // focusView is never null here, because every branch that sets cancel also sets
            // focusView.
            if (cancel) {
                // There was an error; don't save and focus the
                // form field with the error.
                focusView.requestFocus();

            } else {
                AppConfig.commandSender.commandCode = "CMD0000000006";
                // For old "p1" and new "p2xyz" this gives
                // "OLD_PASSWORD:p1,NEW_PASSWORD:p2xyz,CONFIRM_PASSWORD:p2xyz".
                AppConfig.commandSender.payload = "OLD_PASSWORD:" + oldPassword + "," + "NEW_PASSWORD:" + newPassword + "," + "CONFIRM_PASSWORD:" + confirmPassword;
                AppConfig.commandSender.sendCommand(v, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload);

                // Follows the send directly; sendCommand's return value is not read before the
                // screen closes with RESULT_OK.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
        catch (Exception e)
        {
            // Any exception is printed to standard error, and the screen stays open.
            System.err.println(e);
        }
    }

    private void cancelChanges(View v) {
        try
        {
            // The empty intent gives the caller a result with no extras.
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        catch (Exception e)
        {
            System.err.println(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Set up the form.
        userIdField = (EditText) findViewById(R.id.editTextUser_id);

        oldPasswordField = (EditText) findViewById(R.id.editTextOldPassword);
        newPasswordField = (EditText) findViewById(R.id.editTextNewPassword);
        confirmPasswordField = (EditText) findViewById(R.id.editTextConfirmPassword);

        saveButton = (Button) findViewById(R.id.SavePasswordButton);
        // Tints the button by multiplying its background with a fixed colour; the cancel button
        // gets the same tint.
        saveButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        saveButton.setOnClickListener(saveClickListener);
       cancelButton= (Button) findViewById(R.id.CancelPasswordButton);
        cancelButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        cancelButton.setOnClickListener(cancelClickListener);
        // Shows the user id held by the shared sender.
        userIdField.setText(AppConfig.commandSender.userId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reset_password, menu);
        return true;
    }
}
