/*
 * Displays one notification passed in through the V_TITLE, V_DETAILS, V_DATE and V_UPDATE extras,
 * and shows an update button only when V_UPDATE is "YES". The update action opens this app's store
 * page, preferring the Play Store app and falling back to the web page. okButton and updateNow
 * take a View, the shape of click handlers, and both finish the activity.
 */
package com.pelterel.suhailyemen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class ShowNotificationActivity extends android.support.v7.app.AppCompatActivity {
	TextView titleView;
	TextView detailsView;
	Button updateButton;
	String title = "";
	String details = "";
	String date = "";
	String updateFlag = "NO";

	public static void openAppInStore(final Context context) {
		final String appPackageName = context.getPackageName();
		boolean marketFound = false;
		final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
		final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(marketIntent, 0);
		for (ResolveInfo otherApp: otherApps) {
			if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
				final ActivityInfo otherAppActivity = otherApp.activityInfo;
				final ComponentName componentName = new ComponentName(otherAppActivity.applicationInfo.packageName, otherAppActivity.name);
				// FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity.
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				marketIntent.setComponent(componentName);
				context.startActivity(marketIntent);
				marketFound = true;
				break;
			}
		}
		if (!marketFound) {
			final Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
			context.startActivity(webIntent);
		}
	}

	public void okButton(View source) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.activity_show_notification);
		this.title = getIntent().getStringExtra("V_TITLE");
		this.details = getIntent().getStringExtra("V_DETAILS");
		this.date = getIntent().getStringExtra("V_DATE");
		// If V_UPDATE is absent, updateFlag becomes null and the equals call below throws
		// NullPointerException.
		this.updateFlag = getIntent().getStringExtra("V_UPDATE");
		titleView = (TextView) findViewById(R.id.textViewTitle);
		detailsView = (TextView) findViewById(R.id.textViewDetails);
		updateButton = (Button) findViewById(R.id.buttonUpdate);
		// Shown as date, " : ", then title; a missing extra appears as "null".
		titleView.setText(this.date + " : " + this.title);
		detailsView.setText(this.details);
		// The match is exact and case-sensitive, so "yes" hides the button. GONE also frees the
		// button's layout space.
		if (updateFlag.equals("YES")) {
			updateButton.setVisibility(View.VISIBLE);
		} else {
			updateButton.setVisibility(View.GONE);
		}
	}

	public void updateNow(View source) {
		ShowNotificationActivity.openAppInStore(this);
		finish();
	}
}
