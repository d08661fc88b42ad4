/*
 * Shows the about screen: it sets the title from AppConfig.appTitle, then reads the installed
 * package's version name and shows it after the prefix " Ver : ".
 */
package com.pelterel.suhailyemen;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The app's own about screen: its title and version.
 */
public class AboutActivity extends android.support.v7.app.AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.textViewAboutTitle)).setText(AppConfig.appTitle);
		// getPackageInfo declares a checked NameNotFoundException. If any step here fails, only
		// the message is printed, and the version view keeps whatever text the layout gave it.
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.textViewAboutVersion)).setText(" Ver : " + versionName);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
}
