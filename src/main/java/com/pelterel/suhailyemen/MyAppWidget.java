/*
 * Draws a home screen widget from values the app keeps in its default shared preferences: the last
 * customer name and balance and a headline, stamped with the update time. onUpdate calls
 * updateWidget for each widget id. updateWidget builds the RemoteViews, records the id in a
 * separately named preferences file, and wires two buttons. One button sends an update broadcast
 * for that widget back to this provider, which brings the system back into onUpdate. The other
 * launches LoginActivity.
 */
package com.pelterel.suhailyemen;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyAppWidget extends AppWidgetProvider {

	static DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aaa");
	private static Calendar calendar;
	private static SimpleDateFormat dateFormatter;
	private static String currentTime;
	static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_app_widget);

		calendar = Calendar.getInstance();
		// The US locale keeps digits and the AM/PM marker in English form whatever the device
		// locale; hh is the 12-hour clock.
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aaa", Locale.US);
		currentTime = dateFormatter.format(calendar.getTime());
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		
		// Defaults stand in until the app has saved a customer: code "0", balance "0", and
		// placeholder texts for the name and the headline.
		String vLastSuccessfullyLog = sharedPref.getString(context.getResources().getString(R.string.LastCustCode), "0");
		String vLastSuccessfullCustomerName  = sharedPref.getString(context.getResources().getString(R.string.LastCustName), "يرجى الدخول في التطبيق اولا");
		String vLastBalance = sharedPref.getString(context.getResources().getString(R.string.LastCustBalance), "0");
		sharedPref.getString(context.getResources().getString(R.string.LastCustMobile), "0");
		
		String vHeadlineAds = sharedPref.getString(context.getResources().getString(R.string.HeadLine), "مرحبا بك");
		if(vLastSuccessfullyLog.equals("0")){
			
			views.setTextViewText(R.id.textViewCustomerName, vLastSuccessfullCustomerName);
			views.setTextViewText(R.id.textViewCustBalance, vLastBalance);
			views.setTextViewText(R.id.tvHL, vHeadlineAds);
						
		}else{
			
			views.setTextViewText(R.id.textViewCustomerName, vLastSuccessfullCustomerName);
			views.setTextViewText(R.id.textViewCustBalance, vLastBalance);
			views.setTextViewText(R.id.tvHL, vHeadlineAds);
						
		}

		DateFormat.getTimeInstance(DateFormat.LONG).format(new Date());
				SharedPreferences prefs = context.getSharedPreferences("com.pelterel.ajyaltelecom", 0);
				SharedPreferences.Editor editor = prefs.edit();
				// Only one id is kept, so with several widgets the one updated last remains
				// stored.
				editor.putInt(context.getResources().getString(R.string.AppWidgetId), appWidgetId);
				editor.apply();

		Intent updateIntent = new Intent(context, MyAppWidget.class);
		// The update button rebroadcasts ACTION_APPWIDGET_UPDATE for this widget alone, so
		// onUpdate redraws just it; appWidgetId as the request code keeps each widget's
		// PendingIntent separate, and FLAG_UPDATE_CURRENT refreshes its extras.
		updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		int ids[] = { appWidgetId };
		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		views.setOnClickPendingIntent(R.id.button_update, pendingIntent);
		views.setTextViewText(R.id.textView33333, currentTime);
        Intent loginIntent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed to start an activity from the widget's non-activity context; MAIN
        // with LAUNCHER makes it look like a start from the launcher.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.setAction(Intent.ACTION_MAIN);
        loginIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Request code 0 gives all widgets one shared PendingIntent for the login button; it
		// carries no per-widget extras.
		PendingIntent loginPendingIntent = PendingIntent.getActivity(context, 0, loginIntent, 0);

		views.setOnClickPendingIntent(R.id.button_go, loginPendingIntent);

		// Tell the AppWidgetManager to perform an update on the current app widget
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}

		@Override
		public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// There may be multiple widgets active, so update all of them
			for (int appWidgetId : appWidgetIds) {
				updateWidget(context, appWidgetManager, appWidgetId);
			}
		}

		@Override
		public void onEnabled(Context context) {
		}

		@Override
		public void onDisabled(Context context) {
		}
	}
