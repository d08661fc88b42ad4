/*
 * Checks whether a newer app version exists. startUpdateCheck runs at most one UpdateCheckTask at
 * a time. The task shows a progress dialog, picks one of six servers, decrypts that server's SOAP
 * settings from AppConfig, calls the service in the background and returns either the reply or
 * "ERROR". Back on the UI thread it clears updateTask, shows a toast on error, and opens
 * ShowNotificationActivity with an update prompt when the server version is greater than
 * AppConfig.commandSender.appVersion.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.widget.Toast;

import java.util.Random;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UpdateChecker
{
	/**
	 * Non-null while a check runs; onVersionReceived and onCancelled set it back to null.
	 */
	private UpdateCheckTask updateTask = null;

	public void startUpdateCheck()
	{
		// A call made while a check is already running does nothing.
		if (updateTask == null)
		{
			// The task is built from MainActivity.currentActivity, which must already be set; the
			// progress dialog is created from it.
			updateTask = new UpdateChecker.UpdateCheckTask(MainActivity.currentActivity);
			updateTask.execute(new String[0]);
		}
	}

	/**
	 * Fetches the latest version string over SOAP in the background and compares it with
	 * AppConfig.commandSender.appVersion on the UI thread.
	 */
	public class UpdateCheckTask extends AsyncTask<String, Void, String>
	{
		private ProgressDialog progressDialog;
		Activity activity;


		public UpdateCheckTask(Activity activity)
		{
			super();
			progressDialog = new ProgressDialog(activity);
			this.activity = activity;

		}

		@Override
		protected String doInBackground(String... args)
		{
			// This sentinel is returned whenever any step below throws.
			String lastestVersion = "ERROR";
			try
			{

				// appPackage holds the decrypted value from AppConfig, not the package name, and
				// serves as the password for each setting below.
				String appPackage = AppConfig.decryptWithPackage(activity);

				CryptoHelper crypter = new CryptoHelper();
				String SOAP_ACTION="";
				String METHOD_NAME ="";
				String NAMESPACE = "";
				String URL = "";

				// pick one of the six servers at random
				Random rand = new Random();
				// nextInt(6) gives 0 to 5, so n is 1 to 6. n=1 uses set 6, and n=2 through 6 use
				// sets 1 through 5, so each set has an equal chance.
				int  n = rand.nextInt(6) + 1;

				if (n == 1)
				{
					SOAP_ACTION = crypter.decrypt(AppConfig.versionAction6, appPackage);
					METHOD_NAME = crypter.decrypt(AppConfig.versionMethod6, appPackage);
					NAMESPACE = crypter.decrypt(AppConfig.versionNamespace6, appPackage);
					URL = crypter.decrypt(AppConfig.versionUrl6, appPackage);
				}

				if (n == 2)
				{
					SOAP_ACTION = crypter.decrypt(AppConfig.versionAction1, appPackage);
					METHOD_NAME = crypter.decrypt(AppConfig.versionMethod1, appPackage);
					NAMESPACE = crypter.decrypt(AppConfig.versionNamespace1, appPackage);
					URL = crypter.decrypt(AppConfig.versionUrl1, appPackage);
				}

				if (n == 3)
				{
					SOAP_ACTION = crypter.decrypt(AppConfig.versionAction2, appPackage);
					METHOD_NAME = crypter.decrypt(AppConfig.versionMethod2, appPackage);
					NAMESPACE = crypter.decrypt(AppConfig.versionNamespace2, appPackage);
					URL = crypter.decrypt(AppConfig.versionUrl2, appPackage);
				}

				if (n == 4)
				{
					SOAP_ACTION = crypter.decrypt(AppConfig.versionAction3, appPackage);
					METHOD_NAME = crypter.decrypt(AppConfig.versionMethod3, appPackage);
					NAMESPACE = crypter.decrypt(AppConfig.versionNamespace3, appPackage);
					URL = crypter.decrypt(AppConfig.versionUrl3, appPackage);
				}

				if (n == 5)
				{
					SOAP_ACTION = crypter.decrypt(AppConfig.versionAction4, appPackage);
					METHOD_NAME = crypter.decrypt(AppConfig.versionMethod4, appPackage);
					NAMESPACE = crypter.decrypt(AppConfig.versionNamespace4, appPackage);
					URL = crypter.decrypt(AppConfig.versionUrl4, appPackage);
				}

				if (n == 6)
				{
					SOAP_ACTION = crypter.decrypt(AppConfig.versionAction5, appPackage);
					METHOD_NAME = crypter.decrypt(AppConfig.versionMethod5, appPackage);
					NAMESPACE = crypter.decrypt(AppConfig.versionNamespace5, appPackage);
					URL = crypter.decrypt(AppConfig.versionUrl5, appPackage);
				}

				// permitAll removes StrictMode checks for the thread running this task.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				// The timeout is given in milliseconds, so this is 20 seconds.
				HttpTransportSE transport = new HttpTransportSE(URL, 20 * 1000);
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// Makes ksoap2 use .NET-style encoding for the request and response.
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(request);
				transport.call(SOAP_ACTION, soapEnvelope);

				// Get the response from the webservice call. A reply that is not a number throws
				// here and so counts as "ERROR".
				String reply = soapEnvelope.getResponse().toString();
				Float.parseFloat(reply);
				lastestVersion = reply;
			}
			catch (Exception ex)
			{
				// keep "ERROR" as the result
			}

			return lastestVersion;
		}

		protected void onVersionReceived(String version)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();

			}
			// Cleared before the result is handled, so a later startUpdateCheck can start a new
			// task.
			updateTask = null;

			if (version.equals("ERROR")){
				Toast.makeText(LoginActivity.appContext, "لا يمكن الاتصال االمزود", Toast.LENGTH_LONG).show();
			}else {
				// Both versions are compared as floats; doInBackground let through only a number.
				// Values are compared numerically, so "1.10" parses to 1.1, which is less than 1.9.
				float serverversion = Float.parseFloat(version);
				// If appVersion is not a number, this throws NumberFormatException on the UI
				// thread, since nothing here catches it.
				float apkversion = Float.parseFloat(AppConfig.commandSender.appVersion);

				// Example: server "2.1" against app "2.0" gives 2.1 > 2.0 and opens the prompt;
				// equal versions do nothing.
				if (serverversion > apkversion) {

					Intent updateIntent = new Intent(MainActivity.currentActivity, ShowNotificationActivity.class);
					updateIntent.putExtra("V_TITLE", "تحديث جديد");
					updateIntent.putExtra("V_DETAILS", "هناك تحديث جديد للتطبيق  , هل تريد تثبيت التحديث الجديد؟ ");
					updateIntent.putExtra("V_DATE", "");
					// The "YES" value and the empty date are passed to ShowNotificationActivity as
					// extras.
					updateIntent.putExtra("V_UPDATE", "YES");
					MainActivity.currentActivity.startActivity(updateIntent);
				
				}
			}

	
		}

		@Override
		protected void onCancelled()
		{
			// Cancellation does the same cleanup as onVersionReceived but shows no message.
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			updateTask = null;

		}

		@Override
		protected void onPostExecute(String version)
		{
			onVersionReceived(version);
		}
	
		@Override
		protected void onPreExecute()
		{
			progressDialog.setMessage("جاري المعالجة");
			progressDialog.setTitle("يرجى الانتظار");
			// The dialog cannot be dismissed by the user; only onVersionReceived or onCancelled
			// closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

	}
	



}
