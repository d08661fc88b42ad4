/*
 * Sends each command as an encrypted SOAP request to one of six configured endpoints, chosen at
 * random per request, on an AsyncTask worker thread, then turns the decrypted reply into screen
 * updates. sendRequest and sendPictureRequest choose a parent activity from the command code and
 * start a QuietSoapTask, ProgressSoapTask or PictureUploadTask. Each task kind has its own field
 * slot, so at most one task of each kind runs at a time. Back on the UI thread, a task parses the
 * reply into a CommandSender.CommandResponse and hands it to the static dispatchResponse.
 * dispatchResponse switches on the reply's command code and splits its status and data on ':',
 * '@', '|' or '#'. Results reach the screens through static members of the activity classes, and
 * some handlers send follow-up commands through CommandSender.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.view.View;
import android.widget.Toast;

import java.util.Random;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Instances hold only the three task slots. dispatchResponse keeps no state of its own and reaches
 * every screen through static activity fields such as LoginActivity.activity and
 * MainActivity.currentActivity, so the screen a reply targets has to have set its field before the
 * reply arrives.
 */
public class RequestManager {

	/**
	 * Holds the running ProgressSoapTask, or null when none is running. sendRequest starts a new
	 * one only while this is null, and the task sets it back to null in handleResult or
	 * onCancelled.
	 */
	private ProgressSoapTask progressTask = null;
	/**
	 * The same one-at-a-time slot for uploads. It is shared by every sendPictureRequest call
	 * whatever the command code, so a second upload is dropped while the first is still running.
	 */
	private PictureUploadTask pictureTask = null;
	/**
	 * Slot for the dialog-free task used by two command codes. Because it is separate from
	 * progressTask, a quiet request can run at the same time as a visible one.
	 */
	private QuietSoapTask quietTask = null;
	
	
	/**
	 * Called on the UI thread from each task's onPostExecute path. Most cases read a status word
	 * and then a payload, for example "DONE:row1@row2": the text is split on ':' and the second
	 * field is split on '@' into rows for a screen method.
	 */
	private static void dispatchResponse(CommandSender.CommandResponse response)
	{
		
		// updateFlag must match a CommandCode constant name exactly, case included. Any other
		// value makes valueOf throw IllegalArgumentException, and nothing in this method catches
		// it, so it leaves through the task's onPostExecute.
		switch (CommandSender.CommandCode.valueOf(response.updateFlag)) {
		case CMD0000000000:
			// The four rejection replies are compared case-insensitively. Each one both toasts and
			// writes the same text into the login screen's info area, and DEVICE_LOCKED and
			// DEVICE_NOT_FOUND share one message.
			if (response.extra.equalsIgnoreCase("DEVICE_LOCKED")) {
				Toast.makeText(LoginActivity.activity, "هذا الجهاز غير مصرح", Toast.LENGTH_LONG).show();
				LoginActivity.setRegisterInfo("هذا الجهاز غير مصرح");
			}else if (response.extra.equalsIgnoreCase("USER_LOCKED")) {
				Toast.makeText(LoginActivity.activity, "هذا المستخدم مقفل", Toast.LENGTH_LONG).show();
				LoginActivity.setRegisterInfo("هذا المستخدم مقفل");
			}else if (response.extra.equalsIgnoreCase("DEVICE_NOT_FOUND")) {
				Toast.makeText(LoginActivity.activity, "هذا الجهاز غير مصرح", Toast.LENGTH_LONG).show();
				LoginActivity.setRegisterInfo("هذا الجهاز غير مصرح");
			}else if (response.extra.equalsIgnoreCase("USER_NOT_FOUND")) {
				Toast.makeText(LoginActivity.activity, "اسم المستخدم او كلمة المرور غير صحيحة", Toast.LENGTH_LONG).show();
				LoginActivity.setRegisterInfo("اسم المستخدم او كلمة المرور غير صحيحة");
			}else{
				
				// Any other reply is read as "STATUS:name". For example "CORRECT_USER:abc" gives
				// ["CORRECT_USER","abc"]. A status other than CORRECT_USER does nothing at all,
				// with no toast and no info text.
				String[] answer_splitter = response.extra.split("\\:");

				if (answer_splitter[0].toString().equalsIgnoreCase("CORRECT_USER"))
				{
					// The info text is cleared before moving on, so an error text from an earlier
					// attempt is not left on the login screen.
					LoginActivity.setRegisterInfo("");
					
					try{
						// The name is stored in CommandSender's shared static field before
						// MainActivity is started. A reply of just "CORRECT_USER" has no second
						// field, so this throws ArrayIndexOutOfBoundsException, the catch only
						// prints it, and the main screen is not opened.
						CommandSender.customerName = answer_splitter[1].toString();
						Toast.makeText(LoginActivity.activity, "أهلابك : " + CommandSender.customerName, Toast.LENGTH_LONG).show();
						Intent mainActivityIntent = new Intent(LoginActivity.activity, MainActivity.class);
						LoginActivity.activity.startActivity(mainActivityIntent);
						
					} catch(Exception e) {
						System.out.println(e.getMessage());
					}
					
				}
			}
			
			break;
		case CMD0000000005:
			// Uses the same rejection codes as the login case, but shows them in MainActivity's
			// message area. Any reply that is not recognised is shown as the no-connection message
			// rather than ignored.
			if (response.extra.equalsIgnoreCase("DEVICE_LOCKED")) {
				MainActivity.showMessage("هذا الجهاز غير مصرح");
			}else if (response.extra.equalsIgnoreCase("USER_LOCKED")) {
				MainActivity.showMessage("هذا المستخدم مقفل");
			}else if (response.extra.equalsIgnoreCase("DEVICE_NOT_FOUND")) {
				MainActivity.showMessage("هذا الجهاز غير مصرح");
			}else if (response.extra.equalsIgnoreCase("USER_NOT_FOUND")) {
				MainActivity.showMessage("اسم المستخدم او كلمة المرور غير صحيحة");
			}else{
				MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
			}
			
			
			break;
		case CMD0000000006:
			// Only the exact word ERROR, in any case, counts as failure. Every other reply is
			// parsed as a success.
			if (response.extra.equalsIgnoreCase("ERROR")) {
				Toast.makeText(MainActivity.currentActivity, "لم يتم إعادة تعيين كلمة المرور , يرجى المحاولة مرة أخرى", Toast.LENGTH_LONG).show();
			}else {
				// A success reply carries three comma-separated "label:value" pairs. For example
				// "a:1,b:pw,c:2" gives newPassword "pw". There is no try here, so fewer than three
				// pairs, or a pair without a colon, throws out of dispatchResponse.
				String[] info =  response.extra.split("\\,");
				 
				String[] new_address = info[0].split("\\:");  
				String[] new_password = info[1].split("\\:");
				String[] new_role = info[2].split("\\:");
				
				String newAddress = new_address[1];
				String newPassword = new_password[1];
				String newRole = new_role[1];
				// Only the password is written to shared state in CommandSender. The address and
				// role values stay local to this case.
				CommandSender.password = newPassword;
				Toast.makeText(MainActivity.currentActivity, "تمت إعادة تعيين كلمة المرور بنجاح", Toast.LENGTH_LONG).show();	
			}
			break;
		case CMD0000000007:
			// Declared once here and reused by the CMD0000000015, 0017 and 0027 cases. This
			// compiles because all cases share the switch block's scope, and each case assigns the
			// variable before reading it.
			String[]answer_parts;
			
					// "DONE:r1@r2" splits into ["DONE","r1@r2"] and then into rows ["r1","r2"].
					// Because the split cuts at every colon, a row containing a colon is cut at
					// it, and only the text before it reaches the table.
					answer_parts = response.extra.split("\\:");

					if (answer_parts[0].toString().equalsIgnoreCase("DONE"))
					{
						try{
							MainActivity.showOrdersTable(answer_parts[1].toString().split("\\@"));
							Toast.makeText(MainActivity.currentActivity, "تم تحديث الطلبات", Toast.LENGTH_LONG).show();	
							
						} catch(Exception e) {
							System.out.println(e.getMessage());
						}
						
					}else if (answer_parts[0].toString().equalsIgnoreCase("ORDERS_NOT_FOUND"))
					{
						// ORDERS_NOT_FOUND carries no rows, so the table goes back to its loading
						// row and a message takes its place.
						MainActivity.showLoadingRow();
						MainActivity.showMessage("لا يوجد طلبات ");
						Toast.makeText(MainActivity.currentActivity, "لايوجد طلبات", Toast.LENGTH_LONG).show();	
						
					}else if (answer_parts[0].toString().equalsIgnoreCase("ORDER_NOT_FOUND"))
					{
						// ORDER_NOT_FOUND and CANNOT_HIDE_ORDER still carry the refreshed list
						// after a colon, but they are outside any try, so a reply without that
						// part throws out of dispatchResponse. Any other status is ignored.
						MainActivity.showOrdersTable(answer_parts[1].toString().split("\\@"));
						Toast.makeText(MainActivity.currentActivity, "لم يتم ايجاد الطلب المحدد", Toast.LENGTH_LONG).show();	
						
					}else if (answer_parts[0].toString().equalsIgnoreCase("CANNOT_HIDE_ORDER"))
					{
						MainActivity.showOrdersTable(answer_parts[1].toString().split("\\@"));
						Toast.makeText(MainActivity.currentActivity, "لا يمكن اخفاء الطلب المحدد", Toast.LENGTH_LONG).show();	
						
					}
			break;
		case CMD0000000009:
			// Only NO_CONNECTION is handled, and any other reply for this code is ignored. This
			// case reports on the login screen, while CMD0000000010 shows the same text on the
			// main screen.
			if (response.extra.equalsIgnoreCase("NO_CONNECTION")) {
				Toast.makeText(LoginActivity.activity, "لا يوجد اتصال , يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show();
				LoginActivity.setRegisterInfo("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
			}

			break;
		case CMD0000000010:
			if (response.extra.equalsIgnoreCase("NO_CONNECTION")) {
				MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
			}

			break;
		case CMD0000000011:
			// Even with no orders, parseOrders gets an empty array and the report screen is still
			// opened, so the user sees an empty report rather than staying on the parameters
			// screen.
			if (response.extra.equalsIgnoreCase("ORDERS_NOT_FOUND")) {
				OldOrdersParametersActivity.showLoadingMessage();
				OldOrdersParametersActivity.showMessage("لا يوجد طلبات ");
				OrdersReportActivity.parseOrders(new String[0]);
				Intent reportActivityIntent;
				// The intent carries no extras, so the report's rows are the ones handed to
				// parseOrders just before this. The request code 0 comes back to the parameters
				// activity's result handler.
				reportActivityIntent = new Intent(OldOrdersParametersActivity.activity, OrdersReportActivity.class);
				OldOrdersParametersActivity.activity.startActivityForResult(reportActivityIntent, 0);

			}else {
				String[] answer_parts2 = response.extra.split("\\:");
				if (answer_parts2[0].toString().equalsIgnoreCase("DONE"))
				{
					try{
						// One row array feeds both the parameters screen and the report. If the
						// payload part is missing, the index throws inside the try, the catch
						// prints it, and no report opens.
						String[] orders = answer_parts2[1].toString().split("\\@");
						OldOrdersParametersActivity.showOrders(orders);
						OldOrdersParametersActivity.doNothing();
						OrdersReportActivity.parseOrders(orders);
						// start the report activity

						Intent reportActivityIntent;
						reportActivityIntent = new Intent(OldOrdersParametersActivity.activity, OrdersReportActivity.class);
						OldOrdersParametersActivity.activity.startActivityForResult(reportActivityIntent, 0);

					} catch(Exception e) {
						System.out.println(e.getMessage());
					}
				}
			}
			break;
		case CMD0000000012:
			// An empty result shows the loading state plus a message. "DONE:row@row" becomes
			// account rows. Any other status, or a payload that fails inside the try, leaves the
			// screen as it was.
			if (response.extra.equalsIgnoreCase("ACCOUNT_DETAILS_NOT_FOUND")) {
				AccountDetailsActivity.showLoading();
				AccountDetailsActivity.showMessage("لا يوجد بيانات ");
			}else {
				String[] statement =  response.extra.split("\\:");

				if (statement[0].toString().equalsIgnoreCase("DONE"))
				{
					try{
						AccountDetailsActivity.showAccountRows(statement[1].toString().split("\\@"));

					} catch(Exception e) {
						System.out.println(e.getMessage());
					}

				}
			}
			break;
		case CMD0000000013:
			// Every reply except PRODUCTS_NOT_FOUND gets through this check and reaches the parse.
			// A status other than DONE is then dropped without any message.
			if (!response.extra.equalsIgnoreCase("PRODUCTS_NOT_FOUND")) {
				String[] accounts =  response.extra.split("\\:");

				if (accounts[0].toString().equalsIgnoreCase("DONE"))
				{
					try{
						MainActivity.loadCategories(accounts[1].toString().split("\\@"));
					} catch(Exception e) {
						System.out.println(e.getMessage());
					}

				}
			}
			break;
		case CMD0000000014:
			// Same pattern as categories, but for headlines, with BATCO_NOT_FOUND as the empty
			// marker.
			if (!response.extra.equalsIgnoreCase("BATCO_NOT_FOUND")) {
				String[] batco =  response.extra.split("\\:");

				if (batco[0].toString().equalsIgnoreCase("DONE"))
				{
					try{
						MainActivity.loadHeadlines(batco[1].toString().split("\\@"));
					} catch(Exception e) {
						System.out.println(e.getMessage());
					}

				}
			}
			break;
		case CMD0000000015:
					// Same handling as CMD0000000007, using the same answer_parts variable. Only
					// the toast text for CANNOT_HIDE_ORDER differs.
					answer_parts = response.extra.split("\\:");

					if (answer_parts[0].toString().equalsIgnoreCase("DONE"))
					{
						try{
							MainActivity.showOrdersTable(answer_parts[1].toString().split("\\@"));
							Toast.makeText(MainActivity.currentActivity, "تم تحديث الطلبات", Toast.LENGTH_LONG).show();		
							
						} catch(Exception e) {
							System.out.println(e.getMessage());
						}
						
					}else if (answer_parts[0].toString().equalsIgnoreCase("ORDERS_NOT_FOUND"))
					{
						MainActivity.showLoadingRow();
						MainActivity.showMessage("لا يوجد طلبات ");
						Toast.makeText(MainActivity.currentActivity, "لايوجد طلبات", Toast.LENGTH_LONG).show();	
						
					}else if (answer_parts[0].toString().equalsIgnoreCase("ORDER_NOT_FOUND"))
					{
						MainActivity.showOrdersTable(answer_parts[1].toString().split("\\@"));
						Toast.makeText(MainActivity.currentActivity, "لم يتم ايجاد الطلب المحدد", Toast.LENGTH_LONG).show();	
						
					}else if (answer_parts[0].toString().equalsIgnoreCase("CANNOT_HIDE_ORDER"))
					{
						MainActivity.showOrdersTable(answer_parts[1].toString().split("\\@"));
						Toast.makeText(MainActivity.currentActivity, "لا يمكن اخفاء الطلب ", Toast.LENGTH_LONG).show();	
						
					}
			break;
		case CMD0000000017:
			// A quieter refresh: no toast on success, and any status other than DONE or
			// ORDERS_NOT_FOUND is ignored.
			if (response.extra.equalsIgnoreCase("ORDERS_NOT_FOUND")) {
				MainActivity.showLoadingRow();
				MainActivity.showMessage("لا يوجد طلبات ");
			}else {
				answer_parts = response.extra.split("\\:");

				if (answer_parts[0].toString().equalsIgnoreCase("DONE"))
				{
					try{
						MainActivity.showOrdersTable(answer_parts[1].toString().split("\\@"));
					}catch(Exception e) {
						System.out.println(e.getMessage());
					}
				}
			}	
			break;
		case CMD0000000019:
			// Notifications go to NotificationsActivity here. CMD0000000022 feeds the same reply
			// shape into MainActivity's notification rows instead.
			if (!response.extra.equalsIgnoreCase("NOTIFICATIONS_DETAILS_NOT_FOUND")) {
				String[] notifications =  response.extra.split("\\:");

				if (notifications[0].toString().equalsIgnoreCase("DONE"))
				{
					try{
						NotificationsActivity.loadNotifications(notifications[1].toString().split("\\@"));

					} catch(Exception e) {
						System.out.println(e.getMessage());
					}

				}
			}
			break;

		case CMD0000000020:
			// Only OLD_VERSION, in any case, has an effect: a toast, the login info text, and
			// ShowNotificationActivity opened over the login screen. Any other reply for this code
			// is ignored.
			if (response.extra.equalsIgnoreCase("OLD_VERSION")) {
				Toast.makeText(LoginActivity.activity, "هذه النسخة قديمة , يرجى التحديث", Toast.LENGTH_LONG).show();
				LoginActivity.setRegisterInfo("هذه النسخة قديمة , يرجى التحديث");
				
				Intent showNotification;
				showNotification = new Intent(LoginActivity.activity, ShowNotificationActivity.class);
				// Four string extras are passed. V_DATE is left empty and V_UPDATE is "YES".
				showNotification.putExtra("V_TITLE", "نسخة قديمة");
				showNotification.putExtra("V_DETAILS", "المعذرة هذه النسخة قديمة , يجب تثبيت التحديث الجديد  ");
				showNotification.putExtra("V_DATE", "");
				showNotification.putExtra("V_UPDATE", "YES");
				
				
				LoginActivity.activity.startActivity(showNotification);
			}

			break;

		case CMD0000000021:
			// CANNOT is the only error reply. Every other reply is either a list of offers or a
			// single balance.
			if (response.extra.equalsIgnoreCase("CANNOT")) {
				Toast.makeText(AddOrderByCateActivity.currentActivity, "لا يمكن الاستعلام يرجى التأكد من الرقم و المحاولة مرة اخرى", Toast.LENGTH_LONG).show();
			}else{
				// Whether the reply contains a colon decides its type. Colon-separated fields are
				// offers, and a reply without a colon is read as a balance value.
				if(response.extra.contains(":"))
				{
					String[] offers = response.extra.split("\\:");
					String alertString = "";
					// A first field of NO_OFFERS, in any case, shows the empty dialog, and the
					// rest of the reply is not shown.
					if (offers[0].toString().equalsIgnoreCase("NO_OFFERS"))
					{
						new AlertDialog.Builder(AddOrderByCateActivity.currentActivity)
						.setTitle("الباقات")
						.setMessage(" لا يوجد باقات   ")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
						{
							// The OK button only closes the dialog. The same empty listener is
							// used by every information dialog in this method.
							public void onClick(DialogInterface dialog, int which) 
							{
							}
						}).show();
					}else
					{
						// Every colon field, including the first, goes on its own line. For
						// example "X:Y" builds "X\nY\n".
						for (int ij=0; ij<offers.length; ij++)
						{

							alertString = alertString + offers[ij].toString() +"\n";
						}
						
						new AlertDialog.Builder(AddOrderByCateActivity.currentActivity)
						.setTitle("الباقات")
						.setMessage("الباقات الموجودة هي :    \n" + alertString)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
							}
						}).show();
					}
					
				}else{
					// Without a colon, the whole reply is shown in parentheses as the current
					// balance. For example "150" shows as "(150)".
					new AlertDialog.Builder(AddOrderByCateActivity.currentActivity)
					.setTitle("الرصيد")
					.setMessage("الرصيد الحالي هو :    ("+response.extra+")")
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
						}
					}).show();
				}
					
			}

			break;
			
		case CMD0000000022:
			
			// This case loads the notification rows. It runs through the quiet task, so a failed
			// request shows nothing.
			if (!response.extra.equalsIgnoreCase("NOTIFICATIONS_DETAILS_NOT_FOUND")) {
				String[] notifications =  response.extra.split("\\:");

				if (notifications[0].toString().equalsIgnoreCase("DONE"))
				{
					try{
						// Fills MainActivity's notification rows. CMD0000000019 sends the same
						// reply shape to NotificationsActivity instead.
						MainActivity.loadNotificationRows(notifications[1].toString().split("\\@"));
					} catch(Exception e) {
						System.out.println(e.getMessage());
					}
				}
			}
			
			break;
			
		case CMD0000000023:
			
			// CMD0000000023 and CMD0000000024 repeat the CMD0000000012 handling line for line and
			// feed the same AccountDetailsActivity methods.
			if (response.extra.equalsIgnoreCase("ACCOUNT_DETAILS_NOT_FOUND")) {
				AccountDetailsActivity.showLoading();
				AccountDetailsActivity.showMessage("لا يوجد بيانات ");
			}else {
				String[] statement2 =  response.extra.split("\\:");

				if (statement2[0].toString().equalsIgnoreCase("DONE"))
				{
					try{
						AccountDetailsActivity.showAccountRows(statement2[1].toString().split("\\@"));

					} catch(Exception e) {
						System.out.println(e.getMessage());
					}

				}
			}
			
			break;
			
		case CMD0000000024:
			
			if (response.extra.equalsIgnoreCase("ACCOUNT_DETAILS_NOT_FOUND")) {
				AccountDetailsActivity.showLoading();
				AccountDetailsActivity.showMessage("لا يوجد بيانات ");
			}else {
				String[] statement3 =  response.extra.split("\\:");

				if (statement3[0].toString().equalsIgnoreCase("DONE"))
				{
					try{
						AccountDetailsActivity.showAccountRows(statement3[1].toString().split("\\@"));

					} catch(Exception e) {
						System.out.println(e.getMessage());
					}

				}
			}
			
			break;

		case CMD0000000025:
			// Repeats the CMD0000000011 handling, so the report screen opens here as well, even
			// for an empty result.
			if (response.extra.equalsIgnoreCase("ORDERS_NOT_FOUND")) {
				OldOrdersParametersActivity.showLoadingMessage();
				OldOrdersParametersActivity.showMessage("لا يوجد طلبات ");
				OrdersReportActivity.parseOrders(new String[0]);
				Intent reportActivityIntent;
				reportActivityIntent = new Intent(OldOrdersParametersActivity.activity, OrdersReportActivity.class);
				OldOrdersParametersActivity.activity.startActivityForResult(reportActivityIntent, 0);

			}else {
				String[] answer_parts5 = response.extra.split("\\:");
				if (answer_parts5[0].toString().equalsIgnoreCase("DONE"))
				{
					try{
						String[] orders = answer_parts5[1].toString().split("\\@");
						OldOrdersParametersActivity.showOrders(orders);
						OldOrdersParametersActivity.doNothing();
						OrdersReportActivity.parseOrders(orders);
						// start the report activity

						Intent reportActivityIntent;
						reportActivityIntent = new Intent(OldOrdersParametersActivity.activity, OrdersReportActivity.class);
						OldOrdersParametersActivity.activity.startActivityForResult(reportActivityIntent, 0);

					} catch(Exception e) {
						System.out.println(e.getMessage());
					}
				}
			}
			break;
			
		case CMD0000000027:
			
			answer_parts = response.extra.split("\\:");
			
			// Like CMD0000000007 except for the final branches below.
			if (answer_parts[0].toString().equalsIgnoreCase("DONE"))
			{
				try{
					MainActivity.showOrdersTable(answer_parts[1].toString().split("\\@"));
					Toast.makeText(MainActivity.currentActivity, "تم تحديث الطلبات", Toast.LENGTH_LONG).show();	
					
				} catch(Exception e) {
					System.out.println(e.getMessage());
				}
				
			}else if (answer_parts[0].toString().equalsIgnoreCase("ORDERS_NOT_FOUND"))
			{
				MainActivity.showLoadingRow();
				MainActivity.showMessage("لا يوجد طلبات ");
				Toast.makeText(MainActivity.currentActivity, "لايوجد طلبات", Toast.LENGTH_LONG).show();	
				
			}else if (answer_parts[0].toString().equalsIgnoreCase("ORDER_NOT_FOUND"))
			{
				MainActivity.showOrdersTable(answer_parts[1].toString().split("\\@"));
				Toast.makeText(MainActivity.currentActivity, "لم يتم ايجاد الطلب المحدد", Toast.LENGTH_LONG).show();	
				
			}else if (answer_parts[0].toString().equalsIgnoreCase("CANNOT_RERUN_ORDER"))
			{
				MainActivity.showOrdersTable(answer_parts[1].toString().split("\\@"));
				Toast.makeText(MainActivity.currentActivity, "لا يمكن اعادة الطلب المحدد", Toast.LENGTH_LONG).show();	
				
			}else
			{
				// Unlike the hide cases, any other status, such as a bare reply with no recognised
				// word, is not ignored. It shows the duplicate-order toast.
				Toast.makeText(MainActivity.currentActivity, "الطلب مكرر", Toast.LENGTH_LONG).show();	
			}
			
			
			break;
			
		case CMD0000000031:
			
			// A DONE reply needs seven colon fields: the status plus six values passed to
			// updateAmounts in order, for example "DONE:a:b:c:d:e:f". With fewer fields the index
			// throws inside the try, and the displayed amounts stay as they were.
			answer_parts = response.extra.split("\\:");
			
			if (answer_parts[0].toString().equalsIgnoreCase("DONE"))
			{
				try{
					
					MainActivity.updateAmounts(answer_parts[1].toString(), answer_parts[2].toString(), answer_parts[3].toString(), answer_parts[4].toString(), answer_parts[5].toString(), answer_parts[6].toString());
					
				} catch(Exception e) {
					System.out.println(e.getMessage());
				}
				
			}else if (answer_parts[0].toString().equalsIgnoreCase("ERROR"))
			{
				
				// ERROR puts the no-account text in the first slot and "0" in the other five, so
				// the old figures are replaced rather than left on screen.
				MainActivity.updateAmounts("يبدوا انه لا يوجد حساب لهذا المستخدم", "0", "0", "0", "0", "0");
				Toast.makeText(MainActivity.currentActivity, "يبدوا انه لا يوجد حساب لهذا المستخدم", Toast.LENGTH_LONG).show();	
				
			}else
			{
				// Any other status only toasts, and the displayed amounts are left unchanged.
				Toast.makeText(MainActivity.currentActivity, "لا يمكن تحدبث الرصيد الحالي , حاول مرة اخرى", Toast.LENGTH_LONG).show();	
				
			}
			
			break;
			
		case CMD0000000036:
			// The reply has two parts separated by '|': first the order result, then the account
			// result in the CMD0000000031 format. Both parts are processed whatever the first one
			// says, so the balance is refreshed even when the order failed.
			String[] create_answer = response.extra.split("\\|");
			String[] create_orders = create_answer[0].split("\\:");

			if (create_orders[0].toString().equalsIgnoreCase("DONE"))
			{
				try{
					MainActivity.showOrdersTable(create_orders[1].toString().split("\\@"));
					Toast.makeText(MainActivity.currentActivity, "تم انشاء الطلب بنجاح", Toast.LENGTH_LONG).show();
				} catch(Exception e) {
					System.out.println(e.getMessage());
				}
			}else if (create_orders[0].toString().equalsIgnoreCase("ORDERS_NOT_FOUND"))
			{
				MainActivity.showLoadingRow();
				MainActivity.showMessage("لا يوجد طلبات ");
				Toast.makeText(MainActivity.currentActivity, "لايوجد طلبات", Toast.LENGTH_LONG).show();
			}else if (create_orders[0].toString().equalsIgnoreCase("ORDER_NOT_FOUND"))
			{
				MainActivity.showOrdersTable(create_orders[1].toString().split("\\@"));
				Toast.makeText(MainActivity.currentActivity, "لم يتم ايجاد الطلب المحدد", Toast.LENGTH_LONG).show();
			}else if (create_orders[0].toString().equalsIgnoreCase("CANNOT_CREATE_ORDER"))
			{
				// The three creation failures show their text in both the message area and a
				// toast, and leave the orders table as it was.
				MainActivity.showMessage("لا يمكن انشاء الطلب , يرجى المحاولة مرة اخرى");
				Toast.makeText(MainActivity.currentActivity, "لا يمكن انشاء الطلب , يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show();
			}else if (create_orders[0].toString().equalsIgnoreCase("CANNOT_CREATE_ORDER_PHONE_WRONG"))
			{
				MainActivity.showMessage("لا يمكن انشاء الطلب , رقم الموبايل غير صحيح");
				Toast.makeText(MainActivity.currentActivity, "لا يمكن انشاء الطلب , رقم الموبايل غير صحيح", Toast.LENGTH_LONG).show();
			}else if (create_orders[0].toString().equalsIgnoreCase("LAST_AMOUNT_NOT_ENOUGH"))
			{
				MainActivity.showMessage("لا يمكن انشاء الطلب , الرصيد لا يسمح بذلك");
				Toast.makeText(MainActivity.currentActivity, "لا يمكن انشاء الطلب , الرصيد لا يسمح بذلك", Toast.LENGTH_LONG).show();
			}

			// A reply without '|' has no second element, so this index throws outside any try. By
			// then the order part has already been applied.
			String[] create_account = create_answer[1].toString().split("\\:");

			if (create_account[0].toString().equalsIgnoreCase("DONE"))
			{
				try{
					MainActivity.updateAmounts(create_account[1].toString(), create_account[2].toString(), create_account[3].toString(), create_account[4].toString(), create_account[5].toString(), create_account[6].toString());
				} catch(Exception e) {
					System.out.println(e.getMessage());
				}
			}else if (create_account[0].toString().equalsIgnoreCase("ERROR"))
			{
				MainActivity.updateAmounts("يبدوا انه لا يوجد حساب لهذا المستخدم", "0", "0", "0", "0", "0");
				Toast.makeText(MainActivity.currentActivity, "يبدوا انه لا يوجد حساب لهذا المستخدم", Toast.LENGTH_LONG).show();
			}else
			{
				Toast.makeText(MainActivity.currentActivity, "لا يمكن تحدبث الرصيد الحالي , حاول مرة اخرى", Toast.LENGTH_LONG).show();
			}
			break;
		case CMD0000000037:
			// Same two-part layout as CMD0000000036, but the first part reports a delete.
			// CANNOT_DELETE_ORDER still carries the refreshed list.
			String[] delete_answer = response.extra.split("\\|");
			String[] delete_orders = delete_answer[0].split("\\:");

			if (delete_orders[0].toString().equalsIgnoreCase("DONE"))
			{
				try{
					MainActivity.showOrdersTable(delete_orders[1].toString().split("\\@"));
					Toast.makeText(MainActivity.currentActivity, "تم تحديث الطلبات", Toast.LENGTH_LONG).show();
				} catch(Exception e) {
					System.out.println(e.getMessage());
				}
			}else if (delete_orders[0].toString().equalsIgnoreCase("ORDERS_NOT_FOUND"))
			{
				MainActivity.showLoadingRow();
				MainActivity.showMessage("لا يوجد طلبات ");
				Toast.makeText(MainActivity.currentActivity, "لايوجد طلبات", Toast.LENGTH_LONG).show();
			}else if (delete_orders[0].toString().equalsIgnoreCase("ORDER_NOT_FOUND"))
			{
				MainActivity.showOrdersTable(delete_orders[1].toString().split("\\@"));
				Toast.makeText(MainActivity.currentActivity, "لم يتم ايجاد الطلب المحدد", Toast.LENGTH_LONG).show();
			}else if (delete_orders[0].toString().equalsIgnoreCase("CANNOT_DELETE_ORDER"))
			{
				MainActivity.showOrdersTable(delete_orders[1].toString().split("\\@"));
				Toast.makeText(MainActivity.currentActivity, "لا يمكن حذف الطلب المحدد", Toast.LENGTH_LONG).show();
			}

			String[] delete_account = delete_answer[1].toString().split("\\:");

			if (delete_account[0].toString().equalsIgnoreCase("DONE"))
			{
				try{
					MainActivity.updateAmounts(delete_account[1].toString(), delete_account[2].toString(), delete_account[3].toString(), delete_account[4].toString(), delete_account[5].toString(), delete_account[6].toString());
				} catch(Exception e) {
					System.out.println(e.getMessage());
				}
			}else if (delete_account[0].toString().equalsIgnoreCase("ERROR"))
			{
				MainActivity.updateAmounts("يبدوا انه لا يوجد حساب لهذا المستخدم", "0", "0", "0", "0", "0");
				Toast.makeText(MainActivity.currentActivity, "يبدوا انه لا يوجد حساب لهذا المستخدم", Toast.LENGTH_LONG).show();
			}else
			{
				Toast.makeText(MainActivity.currentActivity, "لا يمكن تحدبث الرصيد الحالي , حاول مرة اخرى", Toast.LENGTH_LONG).show();
			}
			break;
		case CMD0000000038:
			// "DUPLICATE@payload" asks the user to confirm, and any other first field is ignored.
			// The listeners below capture order_details, which is allowed only because it is never
			// reassigned, so it stays effectively final.
			String[] order_details = response.extra.split("\\@");

			if (order_details[0].toString().equalsIgnoreCase("DUPLICATE"))
			{
				new AlertDialog.Builder(MainActivity.currentActivity)
				.setTitle("طلب مكرر")
				.setMessage("هذا الطلب مكرر  هل انت متأكد انك تريد ارساله ؟")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						// Confirming sends the order again as CMD0000000036, with the payload
						// taken from the reply. The code and payload are first written to
						// CommandSender's static fields and then also passed as arguments. A false
						// return shows the no-connection message.
						CommandSender.commandCode = "CMD0000000036";
						CommandSender.payload = order_details[1].toString();

						if (!CommandSender.sendCommandWithParams(MainActivity.refreshButton, CommandSender.commandCode, CommandSender.payload, "", "", "")){
							MainActivity.showMessage("لا يوجد اتصال "+" يرجى المحاولة مرة اخرى");
						}

					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog2, int which2) 
					{
						// Declining asks for CMD0000000071, whose single reply reloads orders,
						// balance, categories, products and headlines together.
						CommandSender.commandCode = "CMD0000000071";
						CommandSender.payload = "get Orders ";

						if (!CommandSender.sendCommand(MainActivity.refreshButton, CommandSender.commandCode, CommandSender.payload)){
							MainActivity.showMessage("لا يوجد اتصال "+" يرجى المحاولة مرة اخرى");
						}
						

					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert).show();

			}

			break;
			
		case  CMD0000000042:
			// Unlike most cases, these replies are compared with equals, so the status must match
			// case exactly. Anything else falls to the generic cannot-query dialog.
			if (response.extra.equals("LAST_AMOUNT_NOT_ENOUGH"))
			{
				new AlertDialog.Builder(AddOrderByCateActivity.currentActivity)
				.setTitle("السلفة")
				.setMessage(" لا يمكن الاستعلام عن السلفة, الرصيد لا يسمح بذلك   ")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
			}else if (response.extra.equals("CANNOT_QUERY_SOLFAH"))
			{
				new AlertDialog.Builder(AddOrderByCateActivity.currentActivity)
				.setTitle("السلفة")
				.setMessage(" لا يمكن الاستعلام عن السلفة ")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
			}else if (response.extra.equals("NO_SOLFAH"))
			{
				new AlertDialog.Builder(AddOrderByCateActivity.currentActivity)
				.setTitle("السلفة")
				.setMessage(" المشترك ليس لديه سلفة  ")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
				// The order form's spinner follows the answer: index 0 for NO_SOLFAH here and
				// index 1 for YES_SOLFAH below. The other outcomes leave the spinner where it was.
				AddOrderByCateActivity.giveMeSpinner.setSelection(0);
			}else if (response.extra.equals("YES_SOLFAH"))
			{
				new AlertDialog.Builder(AddOrderByCateActivity.currentActivity)
				.setTitle("السلفة")
				.setMessage(" المشترك لديه سلفة  ")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
				AddOrderByCateActivity.giveMeSpinner.setSelection(1);
			}else
			{
				new AlertDialog.Builder(AddOrderByCateActivity.currentActivity)
				.setTitle("السلفة")
				.setMessage(" لا يمكن الاستعلام عن السلفة ")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
			}
			
			break;
			
		case CMD0000000043:
			
			// Only the first '|' part is read. It is either BRANCHES_NOT_FOUND or "DONE:b1@b2". A
			// DONE reply hands the branches to LoginActivity before SignUpActivity is started.
			String[] afterRegisterInfo = response.extra.split("\\|");
			
			if(afterRegisterInfo[0].equalsIgnoreCase("BRANCHES_NOT_FOUND"))
			{
				Toast.makeText(LoginActivity.activity, "لا يمكن التسجيل الان حاول لاحقاً", Toast.LENGTH_LONG).show();
				LoginActivity.setRegisterInfo("لا يمكن التسجيل الان حاول لاحقاً");
			}else
			{
				String[] answer_parts6 = afterRegisterInfo[0].split("\\:");

				if (answer_parts6[0].toString().equalsIgnoreCase("DONE"))
				{
					LoginActivity.setRegisterInfo("");
					LoginActivity.loadBranches(answer_parts6[1].split("\\@"));
					
					try{
						Intent signUpIntent = new Intent(LoginActivity.activity, SignUpActivity.class);
						LoginActivity.activity.startActivity(signUpIntent);
					} catch(Exception e) {
						System.out.println(e.getMessage());
					}
					
				}
			}
			
			break;
			
			
		case CMD0000000044:
			// Also compared case-sensitively. The DONE dialog's button closes the sign-up screen
			// with finish, while every failure dialog leaves it open for another attempt.
			if (response.extra.equals("DONE"))
			{
				new AlertDialog.Builder(SignUpActivity.currentActivity)
				.setTitle("تم بنجاح")
				.setMessage("لقد تم التسجيل بنجاح يرجى التواصل مع الادارة لاكمال اجراءات الدخول")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						
						SignUpActivity.currentActivity.finish();
					}
				}).show();
			}else if (response.extra.equals("CANNOT_SAME_MOBILE"))
			{
				new AlertDialog.Builder(SignUpActivity.currentActivity)
				.setTitle("المعذرة")
				.setMessage("رقم الموبايل الذي ادخلته موجود بالفعل يرجى ادخال رقم آخر")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
			}else if (response.extra.equals("CANNOT_SAME_DEVICE"))
			{
				new AlertDialog.Builder(SignUpActivity.currentActivity)
				.setTitle("المعذرة")
				.setMessage("لا يمكن التسجيل لأكثر من عميل بنفس جهاز الموبايل")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
			} else if (response.extra.equals("CANNOT_SAME_USER"))
			{
				new AlertDialog.Builder(SignUpActivity.currentActivity)
				.setTitle("المعذرة")
				.setMessage("اسم المستخدم الذي ادخلته موجود بالفعل يرجى المحاولة باسم آخر")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
			}else
			{
				new AlertDialog.Builder(SignUpActivity.currentActivity)
				.setTitle("المعذرة")
				.setMessage("لا يمكن التسجيل يرجى اعادة المحاولة او التواصل مع الادارة")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
			}
			break;

		case CMD0000000052:
			// Same login handling as CMD0000000000, shown on the same login screen.
			if (response.extra.equalsIgnoreCase("DEVICE_LOCKED")) {
				Toast.makeText(LoginActivity.activity, "هذا الجهاز غير مصرح", Toast.LENGTH_LONG).show();
				LoginActivity.setRegisterInfo("هذا الجهاز غير مصرح");
			}else if (response.extra.equalsIgnoreCase("USER_LOCKED")) {
				Toast.makeText(LoginActivity.activity, "هذا المستخدم مقفل", Toast.LENGTH_LONG).show();
				LoginActivity.setRegisterInfo("هذا المستخدم مقفل");
			}else if (response.extra.equalsIgnoreCase("DEVICE_NOT_FOUND")) {
				Toast.makeText(LoginActivity.activity, "هذا الجهاز غير مصرح", Toast.LENGTH_LONG).show();
				LoginActivity.setRegisterInfo("هذا الجهاز غير مصرح");
			}else if (response.extra.equalsIgnoreCase("USER_NOT_FOUND")) {
				Toast.makeText(LoginActivity.activity, "اسم المستخدم او كلمة المرور غير صحيحة", Toast.LENGTH_LONG).show();
				LoginActivity.setRegisterInfo("اسم المستخدم او كلمة المرور غير صحيحة");
			}else{
				
				String[] answer_splitter = response.extra.split("\\:");

				if (answer_splitter[0].toString().equalsIgnoreCase("CORRECT_USER"))
				{
					LoginActivity.setRegisterInfo("");
					
					try{
						CommandSender.customerName = answer_splitter[1].toString();
						Toast.makeText(LoginActivity.activity, "أهلابك : " + CommandSender.customerName, Toast.LENGTH_LONG).show();
						Intent mainActivityIntent = new Intent(LoginActivity.activity, MainActivity.class);
						LoginActivity.activity.startActivity(mainActivityIntent);
						
					} catch(Exception e) {
						System.out.println(e.getMessage());
					}
					
				}
			}
			break;

			
		case CMD0000000053:
			// Same replies as CMD0000000042 but on BaqatActivity, and the spinner indexes differ:
			// 2 for NO_SOLFAH and 1 for YES_SOLFAH.
			if (response.extra.equals("LAST_AMOUNT_NOT_ENOUGH"))
			{
				new AlertDialog.Builder(BaqatActivity.activity)
				.setTitle("السلفة")
				.setMessage(" لا يمكن الاستعلام عن السلفة, الرصيد لا يسمح بذلك   ")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
			}else if (response.extra.equals("CANNOT_QUERY_SOLFAH"))
			{
				new AlertDialog.Builder(BaqatActivity.activity)
				.setTitle("السلفة")
				.setMessage(" لا يمكن الاستعلام عن السلفة ")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
			}else if (response.extra.equals("NO_SOLFAH"))
			{
				new AlertDialog.Builder(BaqatActivity.activity)
				.setTitle("السلفة")
				.setMessage(" المشترك غير متسلف  ")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
				BaqatActivity.giveMeSpinner.setSelection(2);
				// In the two definite answers the check button is hidden and its layout shown. The
				// error outcomes leave both as they were.
				BaqatActivity.checkSolfahButton.setVisibility(View.GONE);
				BaqatActivity.checkSolfahLayout.setVisibility(View.VISIBLE);
				
			}else if (response.extra.equals("YES_SOLFAH"))
			{
				new AlertDialog.Builder(BaqatActivity.activity)
				.setTitle("السلفة")
				.setMessage(" هذا المشترك عليه سلفة  ")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
				BaqatActivity.giveMeSpinner.setSelection(1);
				BaqatActivity.checkSolfahButton.setVisibility(View.GONE);
				BaqatActivity.checkSolfahLayout.setVisibility(View.VISIBLE);
			}else
			{
				new AlertDialog.Builder(BaqatActivity.activity)
				.setTitle("السلفة")
				.setMessage(" لا يمكن الاستعلام عن السلفة ")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
			}
			break;
			
		case CMD0000000054:
			if (response.extra.equalsIgnoreCase("CANNOT_QUERY_BALANCE"))
			{
				Toast.makeText(BaqatActivity.activity, "لا يمكن الاستعلام يرجى التأكد من الرقم و المحاولة مرة اخرى", Toast.LENGTH_LONG).show();
				
			}else
			{
				// Any reply other than CANNOT_QUERY_BALANCE is treated as '#'-separated offer
				// data. The second argument is "1" here, and "0" after a cancel or renew in
				// CMD0000000055 and CMD0000000056.
				BaqatActivity.showAvailableOffers(response.extra.toString().split("\\#"), "1");
			}
			break;
		case CMD0000000055:
			// CANNOT and CANNOT_QUERY_BALANCE are the only errors. Every other reply counts as
			// success and is parsed as the refreshed '#'-separated offers.
			if (response.extra.equalsIgnoreCase("CANNOT"))
			{
				Toast.makeText(BaqatActivity.activity, "لا يمكن  الغاء هذا الاشتراك", Toast.LENGTH_LONG).show();

				
			}else if (response.extra.equalsIgnoreCase("CANNOT_QUERY_BALANCE"))
			{
				Toast.makeText(BaqatActivity.activity, "لا يمكن الاستعلام يرجى التأكد من الرقم و المحاولة مرة اخرى", Toast.LENGTH_LONG).show();
				
			}else
			{
				Toast.makeText(BaqatActivity.activity, "تم الغاء الاشتراك بنجاح", Toast.LENGTH_LONG).show();
				BaqatActivity.showAvailableOffers(response.extra.toString().split("\\#"),  "0");
			}
			
			
			break;
			
		case CMD0000000056:
			if (response.extra.equalsIgnoreCase("CANNOT"))
			{
				Toast.makeText(BaqatActivity.activity, "لا يمكن  تجديد هذا الاشتراك", Toast.LENGTH_LONG).show();
				
			}else if (response.extra.equalsIgnoreCase("CANNOT_QUERY_BALANCE"))
			{
				Toast.makeText(BaqatActivity.activity, "لا يمكن الاستعلام يرجى التأكد من الرقم و المحاولة مرة اخرى", Toast.LENGTH_LONG).show();
				
			}else
			{
				Toast.makeText(BaqatActivity.activity, "تم تجديد الاشتراك بنجاح", Toast.LENGTH_LONG).show();
				BaqatActivity.showAvailableOffers(response.extra.toString().split("\\#"),  "0");
			}
			
			break;
			
		case CMD0000000060:
			
			if (response.extra.equalsIgnoreCase("CANNOT_QUERY_BALANCE"))
			{
				Toast.makeText(BaqatActivity.activity, "لا يمكن الاستعلام يرجى التأكد من الرقم و المحاولة مرة اخرى", Toast.LENGTH_LONG).show();
				
			}else
			{
				// At least three '#' fields are needed: balance, package type and expiry. With
				// fewer, building the message throws ArrayIndexOutOfBoundsException after
				// showAdslOffers has already run.
				String[] accountAnswer = response.extra.toString().split("\\#");

				BaqatActivity.showAdslOffers(accountAnswer, 1);

				// Fields 0, 1 and 2 fill the dialog's three lines in that order. For example
				// "10#B#E" shows 10, B and E.
				new AlertDialog.Builder(BaqatActivity.activity)
				.setTitle("الرصيد")
				.setMessage("الرصيد الحالي "+accountAnswer[0]+"\nنوع الباقة "+accountAnswer[1]+"\nتاريخ الانتهاء "+accountAnswer[2])
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
			}
			
			break;
			
		case CMD0000000065:
			
			// Only the first '|' part is used. A "DONE:..." part loads the rows through
			// LoginActivity.loadRegisterInfo, while ADS_NOT_FOUND or any other status leaves the
			// login screen as it is.
			String[] replyInfo = response.extra.split("\\|");
			if(!replyInfo[0].equalsIgnoreCase("ADS_NOT_FOUND"))
			{
				String[] answer_parts7 = replyInfo[0].split("\\:");

				if (answer_parts7[0].toString().equalsIgnoreCase("DONE"))
				{
					LoginActivity.loadRegisterInfo(answer_parts7[1].split("\\@"));
				}
			}
			
			break;
		case CMD0000000070:
			
			// Products use the same empty marker as categories. A DONE reply loads the '@' rows
			// into MainActivity.
			if (!response.extra.equalsIgnoreCase("PRODUCTS_NOT_FOUND"))
			{
				String[] order_details2 =  response.extra.split("\\:");

				if (order_details2[0].toString().equalsIgnoreCase("DONE"))
				{
					try{
						MainActivity.loadProducts(order_details2[1].toString().split("\\@"));
					} catch(Exception e) {
						System.out.println(e.getMessage());
					}

				}
			}
			
			
			break;
		case CMD0000000071:
			
			try{
				String[]orders_temp;
				String[]account_data;
				String[]accounts_temp;
				String[]business_temp;
				
				// One reply carries five '|' sections in a fixed order: orders, account,
				// categories, products and headlines. For example
				// "DONE:o1@o2|DONE:a:b:c:d:e:f|DONE:c1|DONE:p1|DONE:h1". Each section is handled
				// as in its own case above.
				String[] answer_all =  response.extra.split("\\|");

				// ORDERS_NOT_FOUND is compared against the whole first section before any colon
				// split, so it must stand alone in that section.
				if (answer_all[0].toString().equalsIgnoreCase("ORDERS_NOT_FOUND"))
				{
					MainActivity.showLoadingRow();
					MainActivity.showMessage("لا يوجد طلبات ");
				}else
				{
					orders_temp = answer_all[0].toString().split("\\:");
					if (orders_temp[0].toString().equalsIgnoreCase("DONE"))
					{
						try{
							MainActivity.showOrdersTable(orders_temp[1].toString().split("\\@"));
							
						} catch(Exception e) {
							System.out.println(e.getMessage());
						}
					}
				}
				
				
				// If the reply has fewer than five sections, this index or a later one throws. The
				// outer catch then reports it, and the sections already applied stay on screen.
				account_data = answer_all[1].toString().split("\\:");
				
				if (account_data[0].toString().equalsIgnoreCase("DONE"))
				{
					try{
						MainActivity.updateAmounts(account_data[1].toString(), account_data[2].toString(), account_data[3].toString(), account_data[4].toString(), account_data[5].toString(), account_data[6].toString());
					} catch(Exception e) {
						System.out.println(e.getMessage());
					}
				}else if (account_data[0].toString().equalsIgnoreCase("ERROR"))
				{
					MainActivity.updateAmounts("يبدوا انه لا يوجد حساب لهذا المستخدم", "0", "0", "0", "0", "0");
					Toast.makeText(MainActivity.currentActivity, "يبدوا انه لا يوجد حساب لهذا المستخدم", Toast.LENGTH_LONG).show();	
						
				}else
				{
					Toast.makeText(MainActivity.currentActivity, "لا يمكن تحدبث الرصيد الحالي , حاول مرة اخرى", Toast.LENGTH_LONG).show();	
						
				}
				
				
				// Categories use PRODUCTS_NOT_FOUND as their empty marker, just as in
				// CMD0000000013.
				if (!answer_all[2].toString().equalsIgnoreCase("PRODUCTS_NOT_FOUND"))
				{
					accounts_temp = answer_all[2].toString().split("\\:");

					if (accounts_temp[0].toString().equalsIgnoreCase("DONE"))
					{
						try{
							MainActivity.loadCategories(accounts_temp[1].toString().split("\\@"));
						} catch(Exception e) {
							System.out.println(e.getMessage());
						}

					}
				}
				
				
				
				if (!answer_all[3].toString().equalsIgnoreCase("PRODUCTS_NOT_FOUND"))
				{
					String[] order_details2 =  answer_all[3].toString().split("\\:");

					if (order_details2[0].toString().equalsIgnoreCase("DONE"))
					{
						try{
							MainActivity.loadProducts(order_details2[1].toString().split("\\@"));
						} catch(Exception e) {
							System.out.println(e.getMessage());
						}

					}
				}
				
				
				// The headlines section uses BATCO_NOT_FOUND, as in CMD0000000014.
				if (!answer_all[4].toString().equalsIgnoreCase("BATCO_NOT_FOUND"))
				{
					business_temp = answer_all[4].toString().split("\\:");

					if (business_temp[0].toString().equalsIgnoreCase("DONE"))
					{
						try{
							MainActivity.loadHeadlines(business_temp[1].toString().split("\\@"));
						} catch(Exception e) {
							System.out.println(e.getMessage());
						}

					}
				}
			
			}catch(Exception e)
			{
				// Any failure not caught inside a section is shown as a toast with the exception
				// text and also printed.
				Toast.makeText(MainActivity.currentActivity, e.getMessage(), Toast.LENGTH_LONG).show();	
				System.out.println(e.getMessage());
			}
			
			break;
		case CMD0000000072:
			// Same two-part layout as CMD0000000036, with two extra statuses, YES_SOLFAH and
			// CANNOT_QUERY_SOLFAH. The balance and solfah failures use a dialog instead of a
			// toast.
			String[] order_answer = response.extra.split("\\|");
			String[] order_orders = order_answer[0].split("\\:");

			if (order_orders[0].toString().equalsIgnoreCase("DONE"))
			{
				try{
					MainActivity.showOrdersTable(order_orders[1].toString().split("\\@"));
					Toast.makeText(MainActivity.currentActivity, "تم انشاء الطلب بنجاح", Toast.LENGTH_LONG).show();
				} catch(Exception e) {
					System.out.println(e.getMessage());
				}
			}else if (order_orders[0].toString().equalsIgnoreCase("ORDERS_NOT_FOUND"))
			{
				MainActivity.showLoadingRow();
				MainActivity.showMessage("لا يوجد طلبات ");
				Toast.makeText(MainActivity.currentActivity, "لايوجد طلبات", Toast.LENGTH_LONG).show();
			}else if (order_orders[0].toString().equalsIgnoreCase("ORDER_NOT_FOUND"))
			{
				MainActivity.showOrdersTable(order_orders[1].toString().split("\\@"));
				Toast.makeText(MainActivity.currentActivity, "لم يتم ايجاد الطلب المحدد", Toast.LENGTH_LONG).show();
			}else if (order_orders[0].toString().equalsIgnoreCase("CANNOT_CREATE_ORDER"))
			{
				MainActivity.showMessage("لا يمكن انشاء الطلب , يرجى المحاولة مرة اخرى");
				Toast.makeText(MainActivity.currentActivity, "لا يمكن انشاء الطلب , يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show();
			}else if (order_orders[0].toString().equalsIgnoreCase("CANNOT_CREATE_ORDER_PHONE_WRONG"))
			{
				MainActivity.showMessage("لا يمكن انشاء الطلب , رقم الموبايل غير صحيح");
				Toast.makeText(MainActivity.currentActivity, "لا يمكن انشاء الطلب , رقم الموبايل غير صحيح", Toast.LENGTH_LONG).show();
			}else if (order_orders[0].toString().equalsIgnoreCase("LAST_AMOUNT_NOT_ENOUGH"))
			{
				MainActivity.showMessage("لا يمكن انشاء الطلب , الرصيد لا يسمح بذلك");
				new AlertDialog.Builder(MainActivity.currentActivity)
				.setTitle("المعذرة")
				.setMessage("لا يمكن انشاء الطلب , الرصيد لا يسمح بذلك")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
			}else if (order_orders[0].toString().equalsIgnoreCase("YES_SOLFAH"))
			{
				MainActivity.showMessage("لا يمكن انشاء الطلب , هناك سلفة على المشترك");
				new AlertDialog.Builder(MainActivity.currentActivity)
				.setTitle("وجود سلفة")
				.setMessage("لا يمكن انشاء الطلب , هناك سلفة على المشترك")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				}).show();
			}else if (order_orders[0].toString().equalsIgnoreCase("CANNOT_QUERY_SOLFAH"))
			{
				MainActivity.showMessage("لا يمكن انشاء الطلب , لا يمكن الاستعلام عن السلفة");
				Toast.makeText(MainActivity.currentActivity, "ا يمكن انشاء الطلب ,  لا يمكن الاستعلام عن السلفة", Toast.LENGTH_LONG).show();
			}

			// The account part is processed even after a failed order, so the shown balance always
			// reflects this reply when the second part exists.
			String[] order_account = order_answer[1].toString().split("\\:");

			if (order_account[0].toString().equalsIgnoreCase("DONE"))
			{
				try{
					MainActivity.updateAmounts(order_account[1].toString(), order_account[2].toString(), order_account[3].toString(), order_account[4].toString(), order_account[5].toString(), order_account[6].toString());
				} catch(Exception e) {
					System.out.println(e.getMessage());
				}
			}else if (order_account[0].toString().equalsIgnoreCase("ERROR"))
			{
				MainActivity.updateAmounts("يبدوا انه لا يوجد حساب لهذا المستخدم", "0", "0", "0", "0", "0");
				Toast.makeText(MainActivity.currentActivity, "يبدوا انه لا يوجد حساب لهذا المستخدم", Toast.LENGTH_LONG).show();
			}else
			{
				Toast.makeText(MainActivity.currentActivity, "لا يمكن تحدبث الرصيد الحالي , حاول مرة اخرى", Toast.LENGTH_LONG).show();
			}
			break;

			// Any other CommandCode is ignored without any message.
			default:
				break;
		}

	}

	public Boolean sendRequest(CommandSender.CommandRequest request) {
		// Chooses the activity that owns the command. That activity supplies the task's progress
		// dialog, the key derivation and the failure toast. For example CMD0000000054 uses
		// BaqatActivity.activity, and any code not listed falls back to
		// MainActivity.currentActivity.
		Activity parentActivity;
		if (request.commandCode.equals("CMD0000000000")|| request.commandCode.equals("CMD0000000052")||request.commandCode.equals("CMD0000000043"))  
			parentActivity = LoginActivity.activity;
		else if(request.commandCode.equals("CMD0000000044"))
			parentActivity = SignUpActivity.currentActivity;
		else if(request.commandCode.equals("CMD0000000021")||request.commandCode.equals("CMD0000000042"))
			parentActivity = AddOrderByCateActivity.currentActivity;
		else if(request.commandCode.equals("CMD0000000053")||request.commandCode.equals("CMD0000000054")||request.commandCode.equals("CMD0000000060")||request.commandCode.equals("CMD0000000055")||request.commandCode.equals("CMD0000000056"))
			parentActivity = BaqatActivity.activity;
		else if(request.commandCode.equals("CMD0000000065"))
			parentActivity = LoginActivity.activity;
		else
			parentActivity = MainActivity.currentActivity;
		// These two codes go to the quiet task, which shows no dialog and gives no feedback on
		// failure. Every other code gets the progress task.
		if (request.commandCode.equals("CMD0000000022")|| request.commandCode.equals("CMD0000000065")) { 
			//silent task
			if (quietTask == null) {
				quietTask = new QuietSoapTask(request, parentActivity);
				quietTask.execute();
			}
		} else {
			// Likewise, only one visible request runs at a time, and later ones are dropped until
			// progressTask is cleared.
			if (progressTask == null) {
				progressTask = new ProgressSoapTask(request, parentActivity);
				progressTask.execute();
			}
		}
		// The return is true in every case, including when the request was dropped because a task
		// was already running.
		return true;
	}
	
	/**
	 * The three strings are sent as the pic1, pic2 and pic3 properties, in that order.
	 */
	public Boolean sendPictureRequest(CommandSender.CommandRequest request, String pic1, String pic2, String pic3) {
		// Uses the same activity table as sendRequest, except that CMD0000000044 maps to
		// LoginActivity here rather than SignUpActivity.
		Activity parentActivity;
		if (request.commandCode.equals("CMD0000000000")|| request.commandCode.equals("CMD0000000052")||request.commandCode.equals("CMD0000000043")||request.commandCode.equals("CMD0000000044"))  
			parentActivity = LoginActivity.activity;
		else if(request.commandCode.equals("CMD0000000021")||request.commandCode.equals("CMD0000000042"))
			parentActivity = AddOrderByCateActivity.currentActivity;
		else if(request.commandCode.equals("CMD0000000053")||request.commandCode.equals("CMD0000000054")||request.commandCode.equals("CMD0000000060")||request.commandCode.equals("CMD0000000055")||request.commandCode.equals("CMD0000000056"))
			parentActivity = BaqatActivity.activity;
		else if(request.commandCode.equals("CMD0000000065"))
			parentActivity = LoginActivity.activity;
		else
			parentActivity = MainActivity.currentActivity;
		
		// While an upload is running, further calls are dropped and still return true.
		if (pictureTask == null) {
			pictureTask = new PictureUploadTask(request, pic1, pic2, pic3, parentActivity);
			pictureTask.execute();
		}
		
		return true;
	}
	
	
	/**
	 * A non-static inner class so it can clear the enclosing manager's quietTask slot when it
	 * finishes or is cancelled.
	 */
	public class QuietSoapTask extends AsyncTask<String, Void, String> {
		CommandSender.CommandRequest request;
		Activity activity;
		
		public QuietSoapTask(CommandSender.CommandRequest r, Activity a) {
			super();
			request = r;
			activity = a;
		}

		/**
		 * Runs on the worker thread. Returns the decrypted reply, or the sentinel "ERROR" if any
		 * step throws, including key derivation, decryption, the network call or the 20-second
		 * timeout.
		 */
		String requestSoap(String... params) {
			String answer = "ERROR";
			try {
				// Here we define our web service's url, method name and
				// NameSpace
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				// The policy that permits everything applies to the thread running this method,
				// which is the AsyncTask worker.
				StrictMode.setThreadPolicy(policy);

				// One key, taken from AppConfig using the parent activity, decrypts the endpoint
				// settings, encrypts the request and decrypts the reply.
				String key = AppConfig.decryptWithPackage(activity);
				CryptoHelper cy = new CryptoHelper();
				String soapAction = "";
				String methodName = "";
				String NAMESPACE = "";
				String URL = "";
				
				
				int min = 1;
				int max = 6;
				Random r = new Random();
				// nextInt(6) returns 0 to 5, so i1 is 1 to 6 with equal chance. Each request picks
				// an endpoint set on its own, and there is no retry on another set if the chosen
				// one fails.
				int i1 = r.nextInt(max - min + 1) + min;

				// Exactly one of these six blocks matches. Each block sets action, method,
				// namespace and URL together, so the four always come from the same set.
				if (i1 == 1) {
					soapAction = cy.decrypt(AppConfig.encryptedSoapAction1, key);
					methodName = cy.decrypt(AppConfig.encryptedMethodName1, key);
					NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace1, key);
					URL = cy.decrypt(AppConfig.encryptedUrl1, key);
				}

				if (i1 == 2) {

					soapAction = cy.decrypt(AppConfig.encryptedSoapAction2, key);
					methodName = cy.decrypt(AppConfig.encryptedMethodName2, key);
					NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace2, key);
					URL = cy.decrypt(AppConfig.encryptedUrl2, key);

				}

				if (i1 == 3) {

					soapAction = cy.decrypt(AppConfig.encryptedSoapAction3, key);
					methodName = cy.decrypt(AppConfig.encryptedMethodName3, key);
					NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace3, key);
					URL = cy.decrypt(AppConfig.encryptedUrl3, key);

				}

				if (i1 == 4) {
					soapAction = cy.decrypt(AppConfig.encryptedSoapAction4, key);
					methodName = cy.decrypt(AppConfig.encryptedMethodName4, key);
					NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace4, key);
					URL = cy.decrypt(AppConfig.encryptedUrl4, key);
				}

				if (i1 == 5) {
					soapAction = cy.decrypt(AppConfig.encryptedSoapAction5, key);
					methodName = cy.decrypt(AppConfig.encryptedMethodName5, key);
					NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace5, key);
					URL = cy.decrypt(AppConfig.encryptedUrl5, key);
				}

				if (i1 == 6) {
					soapAction = cy.decrypt(AppConfig.encryptedSoapAction6, key);
					methodName = cy.decrypt(AppConfig.encryptedMethodName6, key);
					NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace6, key);
					URL = cy.decrypt(AppConfig.encryptedUrl6, key);

				}

				SoapObject Request = new SoapObject(NAMESPACE, methodName);
				// The whole command travels as one encrypted string in the "value" property.
				Request.addProperty("value",
						cy.encrypt(request.toRequestString(), key));
				// Timeout of 20000 ms, the shortest of the three tasks. Uploads use 180000 ms and
				// visible requests 600000 ms.
				HttpTransportSE httpTransport = new HttpTransportSE(URL, 20000);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// In ksoap2 this flag makes the envelope use the encoding style .NET services
				// expect. VER11 selects SOAP 1.1.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(Request);
				httpTransport.call(soapAction, envelope);
				// The text of the first response property is decrypted with the same key. A reply
				// that decrypts to exactly "ERROR" cannot be told apart from a failure.
				answer = cy.decrypt(envelope.getResponse().toString(), key);
			} catch (Exception e) {

			}
			return answer;
		}

		/**
		 * Runs on the UI thread. The slot is cleared before dispatching, so a request started
		 * while this reply is handled finds it free. Failures are dropped without any message.
		 */
		void handleResult(String answ) {
			quietTask = null;
			if (!answ.equals("ERROR")) {
				CommandSender.CommandResponse response = new CommandSender.CommandResponse();
				response.parseFromString(answ);
				dispatchResponse(response);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			return requestSoap(params);
		}

		@Override
		protected void onCancelled() {
			// Cancelling also frees the slot, so quiet requests can start again afterwards.
			quietTask = null;
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {

		}
	}

	/**
	 * Works like QuietSoapTask, but also sends three picture strings and keeps a progress dialog
	 * up for the whole run.
	 */
	public class PictureUploadTask extends AsyncTask<String, Void, String> {
		@SuppressWarnings("deprecation")
		private ProgressDialog progress;
		CommandSender.CommandRequest request;
		String pic1;
		String pic2;
		String pic3;
		Activity activity;

		public PictureUploadTask(CommandSender.CommandRequest r, String pi1, String pi2, String pi3, Activity a) {
			super();
			request = r;
			pic1 = pi1;
			pic2 = pi2;
			pic3 = pi3;
			
			// The dialog is tied to the parent activity passed in, so it appears over that screen.
			progress = new ProgressDialog(a);
			activity = a;
		}

		String requestSoap(String... params) {
			String answer = "ERROR";
			try {
				// Here we define our web service's url, method name and
				// NameSpace
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);

				String key = AppConfig.decryptWithPackage(activity);
				CryptoHelper cy = new CryptoHelper();
				String soapAction = "";
				String methodName = "";
				String NAMESPACE = "";
				String URL = "";
				
				
				
				int min = 1;
				int max = 6;
				Random r = new Random();
				int i1 = r.nextInt(max - min + 1) + min;

				if (i1 == 1) {
					soapAction = cy.decrypt(AppConfig.encryptedSoapAction1, key);
					methodName = cy.decrypt(AppConfig.encryptedMethodName1, key);
					NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace1, key);
					URL = cy.decrypt(AppConfig.encryptedUrl1, key);
				}

				if (i1 == 2) {

					soapAction = cy.decrypt(AppConfig.encryptedSoapAction2, key);
					methodName = cy.decrypt(AppConfig.encryptedMethodName2, key);
					NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace2, key);
					URL = cy.decrypt(AppConfig.encryptedUrl2, key);

				}

				if (i1 == 3) {

					soapAction = cy.decrypt(AppConfig.encryptedSoapAction3, key);
					methodName = cy.decrypt(AppConfig.encryptedMethodName3, key);
					NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace3, key);
					URL = cy.decrypt(AppConfig.encryptedUrl3, key);

				}

				if (i1 == 4) {
					soapAction = cy.decrypt(AppConfig.encryptedSoapAction4, key);
					methodName = cy.decrypt(AppConfig.encryptedMethodName4, key);
					NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace4, key);
					URL = cy.decrypt(AppConfig.encryptedUrl4, key);
				}

				if (i1 == 5) {
					soapAction = cy.decrypt(AppConfig.encryptedSoapAction5, key);
					methodName = cy.decrypt(AppConfig.encryptedMethodName5, key);
					NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace5, key);
					URL = cy.decrypt(AppConfig.encryptedUrl5, key);
				}

				if (i1 == 6) {
					soapAction = cy.decrypt(AppConfig.encryptedSoapAction6, key);
					methodName = cy.decrypt(AppConfig.encryptedMethodName6, key);
					NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace6, key);
					URL = cy.decrypt(AppConfig.encryptedUrl6, key);

				}

				SoapObject Request = new SoapObject(NAMESPACE, methodName);
						
				Request.addProperty("value", cy.encrypt(request.toRequestString(), key));
				// Unlike "value", the picture strings are sent as given and are not passed through
				// cy.encrypt.
				Request.addProperty("pic1", pic1);
				Request.addProperty("pic2", pic2);
				Request.addProperty("pic3", pic3);
				

				// Timeout of 180000 ms, between the quiet task's 20000 and the progress task's
				// 600000.
				HttpTransportSE httpTransport = new HttpTransportSE(URL, 180000);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(Request);
				httpTransport.call(soapAction, envelope);
				answer = cy.decrypt(envelope.getResponse().toString(), key);
			} catch (Exception e) {
				
			}
			return answer;
		}

		/**
		 * The dialog is dismissed and the slot freed before the result is reported. The error
		 * toast uses LoginActivity.appContext rather than the parent activity.
		 */
		void handleResult(String answ) {
			if (progress.isShowing())
				progress.dismiss();
			pictureTask = null;
			if (answ.equals("ERROR")) {
				Toast.makeText(LoginActivity.appContext, "لا يمكن الاتصال بالمزود", Toast.LENGTH_LONG).show();
			} else {
				CommandSender.CommandResponse response = new CommandSender.CommandResponse();
				response.parseFromString(answ);
				dispatchResponse(response);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			return requestSoap(params);
		}

		@Override
		protected void onCancelled() {
			// Cancelling also removes the dialog and frees the slot, so later uploads can start.
			if (progress.isShowing())
				progress.dismiss();
			pictureTask = null;
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the back button cannot hide it during the upload.
			// Only handleResult or onCancelled remove it.
			progress.setMessage("جاري المعالجة");
			progress.setTitle("يرجى الانتظار");
			progress.setCancelable(false);
			progress.show();
		}

	}

	
	/**
	 * Used for every command not routed to the quiet task. It shows a dialog for the whole request
	 * and toasts on the parent activity when the request fails.
	 */
	public class ProgressSoapTask extends AsyncTask<String, Void, String> {
					@SuppressWarnings("deprecation")
			private ProgressDialog progress;
					CommandSender.CommandRequest request;
					Activity activity;
					public ProgressSoapTask(CommandSender.CommandRequest r,
							Activity a) {
						super();
						request = r;
						// The dialog is bound to the activity chosen by sendRequest for this
						// command code.
						progress = new ProgressDialog(a);
						
						activity = a;
					}

					String requestSoap(String... params) {
						String answer = "ERROR";
						try {
							// Here we define our web service's url, method name and
							// NameSpace
							StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
									.permitAll().build();
							StrictMode.setThreadPolicy(policy);

							String key = AppConfig.decryptWithPackage(activity);
							CryptoHelper cy = new CryptoHelper();
							String soapAction = "";
							String methodName = "";
							String NAMESPACE = "";
							String URL = "";

							
							
							int min = 1;
							int max = 6;
							Random r = new Random();
							int i1 = r.nextInt(max - min + 1) + min;

							if (i1 == 1) {
								soapAction = cy.decrypt(AppConfig.encryptedSoapAction1, key);
								methodName = cy.decrypt(AppConfig.encryptedMethodName1, key);
								NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace1, key);
								URL = cy.decrypt(AppConfig.encryptedUrl1, key);
							}

							if (i1 == 2) {

								soapAction = cy.decrypt(AppConfig.encryptedSoapAction2, key);
								methodName = cy.decrypt(AppConfig.encryptedMethodName2, key);
								NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace2, key);
								URL = cy.decrypt(AppConfig.encryptedUrl2, key);

							}

							if (i1 == 3) {

								soapAction = cy.decrypt(AppConfig.encryptedSoapAction3, key);
								methodName = cy.decrypt(AppConfig.encryptedMethodName3, key);
								NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace3, key);
								URL = cy.decrypt(AppConfig.encryptedUrl3, key);

							}

							if (i1 == 4) {
								soapAction = cy.decrypt(AppConfig.encryptedSoapAction4, key);
								methodName = cy.decrypt(AppConfig.encryptedMethodName4, key);
								NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace4, key);
								URL = cy.decrypt(AppConfig.encryptedUrl4, key);
							}

							if (i1 == 5) {
								soapAction = cy.decrypt(AppConfig.encryptedSoapAction5, key);
								methodName = cy.decrypt(AppConfig.encryptedMethodName5, key);
								NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace5, key);
								URL = cy.decrypt(AppConfig.encryptedUrl5, key);
							}

							if (i1 == 6) {
								soapAction = cy.decrypt(AppConfig.encryptedSoapAction6, key);
								methodName = cy.decrypt(AppConfig.encryptedMethodName6, key);
								NAMESPACE = cy.decrypt(AppConfig.encryptedNamespace6, key);
								URL = cy.decrypt(AppConfig.encryptedUrl6, key);

							}

							SoapObject Request = new SoapObject(NAMESPACE, methodName);
							Request.addProperty("value",
									cy.encrypt(request.toRequestString(), key));
							// Timeout of 600000 ms, ten minutes, the longest here. The dialog that
							// cannot be cancelled stays up for as long as the request waits.
							HttpTransportSE httpTransport = new HttpTransportSE(URL, 600000);
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							envelope.dotNet = true;
							envelope.setOutputSoapObject(Request);
							httpTransport.call(soapAction, envelope);
							answer = cy.decrypt(envelope.getResponse().toString(), key);
						} catch (Exception e) {
							
						}
						return answer;
					}

					/**
					 * The dialog is dismissed and progressTask cleared before dispatchResponse
					 * runs. Any dialog a handler opens therefore appears with the wait dialog
					 * already gone, and a new request finds the slot free.
					 */
					void handleResult(String answ) {
						if (progress.isShowing())
							progress.dismiss();
						progressTask = null;
						if (answ.equals("ERROR")) {
							
							// On failure no handler runs, so the only feedback is this toast on
							// the parent activity.
							Toast.makeText(activity, "لا يمكن الاتصال بالمزود", Toast.LENGTH_LONG).show();
						} else {
							CommandSender.CommandResponse response = new CommandSender.CommandResponse();
							response.parseFromString(answ);
							dispatchResponse(response);
						}
					}

					@Override
					protected String doInBackground(String... params) {
						return requestSoap(params);
					}

					@Override
					protected void onCancelled() {
						// Cancelling also removes the dialog and frees the slot, so sendRequest
						// can start new visible requests.
						if (progress.isShowing())
							progress.dismiss();
						progressTask = null;
					}

					@Override
					protected void onPostExecute(String result) {
						handleResult(result);
					}

					@Override
					protected void onPreExecute() {
						// Same dialog setup as the upload task. The title and message are set
						// before show, and the dialog cannot be cancelled.
						progress.setMessage("جاري المعالجة");
						progress.setTitle("يرجى الانتظار");
						progress.setCancelable(false);
						progress.show();
					}

				}

	
	
}
