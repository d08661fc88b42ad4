/*
 * Fills thirteen text views of the about-company layout with the thirteen values in row 0 of
 * AppConfig.fieldTable, taking columns 0 to 12 in order, and prints the same values to standard
 * output; apart from that it only inflates an options menu.
 */
package com.pelterel.suhailyemen;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

public class AboutCompanyActivity extends android.support.v7.app.AppCompatActivity {

	/**
	 * Each view field is looked up and filled once in onCreate and is not read again in this
	 * class.
	 */
	TextView textView1;
	TextView textviewCompanyMobile;
	TextView textView3;
	TextView textView4;
	TextView textViewGiveMe;
	TextView HeadLinesTextView;
	TextView textView7;
	TextView textView8;
	TextView textView9;
	TextView textView11;
	TextView textView12;
	TextView textView13;
	TextView textView14;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or every lookup returns null
		// and the setText calls throw.
		super.setContentView(R.layout.activity_about_company);
		
		textView1 			= (TextView)findViewById(R.id.textView1);
		textviewCompanyMobile 			= (TextView)findViewById(R.id.textviewCompanyMobile);
		textView3 			= (TextView)findViewById(R.id.textView3);
		textView4 			= (TextView)findViewById(R.id.textView4);
		textViewGiveMe 			= (TextView)findViewById(R.id.textViewGiveMe);
	HeadLinesTextView 			= (TextView)findViewById(R.id.HeadLinesTextView);
		textView7 			= (TextView)findViewById(R.id.textView7);
		textView8 = (TextView)findViewById(R.id.textView8);
		textView9 = (TextView)findViewById(R.id.textView9);
		textView11 = (TextView)findViewById(R.id.textView11);
		textView12 = (TextView)findViewById(R.id.textView12);
		textView13 = (TextView)findViewById(R.id.textView13);
		textView14 = (TextView)findViewById(R.id.textView14);
		
		// Columns are assigned in order without gaps even though the view names skip numbers:
		// column 8 goes to textView9 and column 9 to textView11. Row 0 needs at least 13 entries,
		// or an ArrayIndexOutOfBoundsException ends onCreate.
		textView1.setText(AppConfig.fieldTable[0][0]);
		textviewCompanyMobile.setText(AppConfig.fieldTable[0][1]);
		textView3.setText(AppConfig.fieldTable[0][2]);
		textView4.setText(AppConfig.fieldTable[0][3]);
		textViewGiveMe.setText(AppConfig.fieldTable[0][4]);
		HeadLinesTextView.setText(AppConfig.fieldTable[0][5]);
		textView7.setText(AppConfig.fieldTable[0][6]);
		textView8.setText(AppConfig.fieldTable[0][7]);
		textView9.setText(AppConfig.fieldTable[0][8]);
		textView11.setText(AppConfig.fieldTable[0][9]);
		textView12.setText(AppConfig.fieldTable[0][10]);
		textView13.setText(AppConfig.fieldTable[0][11]);
		textView14.setText(AppConfig.fieldTable[0][12]);
		
		// These prints repeat the displayed values; on Android, standard output goes to the system
		// log.
		System.out.println(AppConfig.fieldTable[0][0]);
		System.out.println(AppConfig.fieldTable[0][1]);
		System.out.println(AppConfig.fieldTable[0][2]);
		System.out.println(AppConfig.fieldTable[0][3]);
		System.out.println(AppConfig.fieldTable[0][4]);
		System.out.println(AppConfig.fieldTable[0][5]);
		System.out.println(AppConfig.fieldTable[0][6]);
		System.out.println(AppConfig.fieldTable[0][7]);
		System.out.println(AppConfig.fieldTable[0][8]);
		System.out.println(AppConfig.fieldTable[0][9]);
		System.out.println(AppConfig.fieldTable[0][10]);
		System.out.println(AppConfig.fieldTable[0][11]);
		System.out.println(AppConfig.fieldTable[0][12]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_company, menu);
		return true;
	}
}
