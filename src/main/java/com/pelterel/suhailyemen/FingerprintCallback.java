/*
 * Receives fingerprint results and writes each as text into the errorText view of the context,
 * which must be an Activity holding that view because showMessage casts it. authenticate starts a
 * scan only when USE_FINGERPRINT is granted. On success, FingerprintActivity.currentActivity is
 * given RESULT_OK and finished, while errors, failures and help only update the text.
 */
package com.pelterel.suhailyemen;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

@SuppressWarnings("deprecation")
@TargetApi(23)
public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

    private Context context;

    // Constructor
    public FingerprintCallback(Context mContext) {
        context = mContext;
    }

    public void authenticate(FingerprintManager fingerprintManager,
                             FingerprintManager.CryptoObject cryptoObject) {

        CancellationSignal cancellationSignal = new CancellationSignal();
        // Without the permission the method returns silently and no callback ever arrives.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) ==
                PackageManager.PERMISSION_GRANTED) {
            // A new CancellationSignal is passed on each call, with flags 0 and no handler.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        }
    }

    public void showMessage(String messageToBeShown, Boolean isSuccess) {
        final TextView resultMessage = (TextView) ((Activity)context).findViewById(R.id.errorText);
        resultMessage.setText(messageToBeShown);

        // Only success changes the text color to white; the other outcomes keep the view's current
        // color, so a failure that follows a success also shows in white.
        if (isSuccess){

            resultMessage.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        showMessage(" خطأ في تأكيد البصمة \n"  + errString,false);

    }

    @Override
    public void onAuthenticationFailed() {
        showMessage("البصمة غير صحيحة!!! يرجى المحاولة مرة أخرى",false);
    }


    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showMessage(" البصمة غير صحيحة !!! \n" + helpString,false);
    }


    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {
        showMessage("تمت المصادقة على تأكيد البصمة بنجاح",true);
        Intent returnIntent = new Intent();
        // Relies on the static FingerprintActivity.currentActivity having been set; the caller
        // receives RESULT_OK with an empty Intent.
        FingerprintActivity.currentActivity.setResult(Activity.RESULT_OK, returnIntent);
        FingerprintActivity.currentActivity.finish();
    }
}
