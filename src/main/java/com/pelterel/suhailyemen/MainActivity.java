/*
 * Runs the main screen after login. It binds the layout's views into static fields, asks the
 * server for orders through the shared AppConfig.commandSender, and offers public static methods
 * that take comma-separated rows to fill the orders table, the amount views and the AppConfig
 * tables. Each send sets commandCode and payload on the sender and then calls sendCommand with a
 * view; most callers show a no-connection text when it returns false. The static helpers read
 * currentActivity, ordersTable and the other static views, so they work only after onCreate has
 * assigned them, and they act on the most recently created instance. A background thread posts a
 * notification sync to the UI thread every minute until onDestroy interrupts it, while saved
 * preferences and a widget update broadcast pass the balance and headline on to the home-screen
 * widget.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements the slider library's page-change and click listeners, so the slides built in onCreate
 * report back to this activity.
 */
public class MainActivity extends android.support.v7.app.AppCompatActivity
		implements ViewPagerEx.OnPageChangeListener, com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener {

	WebSettings webSettings;
	private Button addButton;
	/**
	 * Static, like the other amount views below, so the static updateAmounts can set them; each
	 * onCreate rebinds them to its own layout.
	 */
	private static EditText lastAmountEdit;
	private static TextView lastAmountView;
	private static TextView openAmountView;
	private static TextView cashAmountView;
	private static TextView orderAmountView;
	private static TextView autoBonusView;
	private static TextView manualBonusView;
	private TextView customerNameView;
	/**
	 * Holds the headline marquee that loadHeadlines loads; onCreate sets utf-8 as its default text
	 * encoding.
	 */
	private static WebView headlineWebView;
    /**
     * Also passed as the view argument to sendCommand by the static senders and by the dialog
     * handlers, which have no clicked view of their own.
     */
    public static Button refreshButton;
    /**
     * Context for every view, dialog and notification that the static methods build; assigned at
     * the start of onCreate.
     */
    public static Activity currentActivity;
    /**
     * Cleared and refilled by showMessage, showLoadingRow and showOrdersTable, so after each call
     * it shows only that method's rows.
     */
    static TableLayout ordersTable;
	private static Button lastAmountButton;
    /**
     * Row i holds the key from field 0 of the i-th order shown; each action button carries i as
     * its view id and looks the key up here when clicked. It starts with no rows.
     */
    public static  String[][] orderRows =  new String[0][1];
	static SliderLayout sliderLayout;
	/**
	 * Maps each slide name to a string of the form image*link, after loadSliderImages has turned
	 * every ___ into a colon.
	 */
	static HashMap<String,String> sliderImages;
	/**
	 * True for two seconds after a first back press; a second press inside that window leaves the
	 * screen.
	 */
	boolean exitPending=false;
	/**
	 * Set by startSyncTimer and interrupted in onDestroy.
	 */
	private Thread checkTimerThread;

    /**
     * Attached to refreshButton in onCreate; reloads the orders table.
     */
    private View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshOrders(v);
        }
    };
	/**
	 * Attached to lastAmountButton in onCreate; reloads the amount views.
	 */
	private View.OnClickListener lastAmountListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadLastAmount(v);
		}
	};

    /**
     * Attached to addButton in onCreate.
     */
    private View.OnClickListener addOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openAddOrder(v);
        }
    };

	private View.OnClickListener checkConnectionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The command code and payload are stored on the shared commandSender object before
			// sending, so any other sender that runs in between overwrites them.
			AppConfig.commandSender.commandCode ="CMD0000000000";
			AppConfig.commandSender.payload ="Check DeviceID and UserId and Password ";
			AppConfig.commandSender.sendCommand(v,AppConfig.commandSender.commandCode,AppConfig.commandSender.payload);
		}
	};
	/**
	 * The public (View) signature is the one a layout onClick attribute needs; it starts
	 * BaqatActivity from currentActivity with request code 50, so the result comes back to
	 * onActivityResult.
	 */
	public void newoffer(View view) {
		Intent intent = new Intent(currentActivity, BaqatActivity.class);
		currentActivity.startActivityForResult(intent, 50);
	}
    /**
     * Results of every startActivityForResult call in this class, request codes 0, 1, 5 and 50,
     * arrive here and are dropped.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {}
 
    /**
     * Shows the loading row first so the old table disappears at once; if sendCommand returns
     * false, the loading row is replaced by a no-connection message, and any exception is only
     * printed to stderr.
     */
    private void refreshOrders(View v){
        try {
            showLoadingRow();
            AppConfig.commandSender.commandCode ="CMD0000000017";
            AppConfig.commandSender.payload ="get Orders ";
            if(!AppConfig.commandSender.sendCommand(v, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload)){
                showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
            }

        }
        catch (Exception e) {
            System.err.println(e);

        }

    }
	
	/**
	 * Replaces the whole orders table with a single blue row holding msg. It needs ordersTable and
	 * currentActivity from onCreate; before they are set, the first line throws
	 * NullPointerException, which this method does not catch.
	 */
	public static void showMessage(String msg){
            ordersTable.removeAllViews();
	      				TableRow row= new TableRow(currentActivity);
	      				row.setMinimumHeight(30);
	      				row.setBackgroundColor(Color.parseColor("#FF33B5E5"));
	      				
	      				TextView tv1 = new TextView(currentActivity);
	      				tv1.setText(msg);
	      				tv1.setPadding(40, 00, 10, 40);
	      				tv1.setTextColor(Color.BLACK);
	      				tv1.setBackgroundColor(Color.parseColor("#FF33B5E5"));
	      				tv1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	      				row.addView(tv1);
	      				
	      				ordersTable.addView(row);
	}
	
	/**
	 * Posts a high-priority notification whose tap opens ShowNotificationActivity with the title,
	 * details and date as extras. id serves as both the PendingIntent request code and the
	 * notification id, so a second call with the same id replaces the earlier notification and
	 * cancels its old PendingIntent, while different ids stack. Any failure is printed and no
	 * notification appears.
	 */
	public static void showOrderNotification(String nbody,String ntext,String date,int id){
		try{
			Intent intent = new Intent(currentActivity,ShowNotificationActivity.class);
			intent.putExtra("V_TITLE", nbody );
			intent.putExtra("V_DETAILS", ntext );
			intent.putExtra("V_DATE", date );
			// With CLEAR_TOP, if ShowNotificationActivity is already in the task, the activities
			// above it are closed instead of another copy being stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("V_UPDATE", "NO" );

			PendingIntent pIntent = PendingIntent.getActivity(currentActivity, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				 
			currentActivity.getResources();
			// The ticker carries nbody, the title is always AppConfig.appTitle and the text is
			// ntext; auto-cancel removes the notification once it is tapped.
			Notification n  = new NotificationCompat.Builder(currentActivity)
			        .setTicker(nbody)
			        .setSmallIcon(R.drawable.suhailyemenlogo)
			        .setContentTitle(AppConfig.appTitle)
			        .setContentText(ntext)
			        .setPriority(NotificationCompat.PRIORITY_HIGH)
			        .setContentIntent(pIntent)
			        .setAutoCancel(true)
			        .build();
			NotificationManager notificationManager = 
			          (NotificationManager)currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(id, n);
		}
		catch (Exception e) {
	        e.printStackTrace();
	    } 
	}
	
	/**
	 * Pushes one set of account figures into the seven amount views, with balance going to both
	 * the editable field and the main label, and then persists the name and balance for the
	 * widget. It must run on the UI thread after onCreate has bound the static views.
	 */
	public static void updateAmounts(String balance ,  String open , String cash,String order, String Auc, String Muc) {
	         lastAmountEdit.setText(balance);
	         lastAmountView.setText(balance);
	         openAmountView.setText(open);
	         cashAmountView.setText(cash);
	         orderAmountView.setText(order);
		     autoBonusView.setText(Auc);
		     manualBonusView.setText(Muc);

			 // The editor comes from LoginActivity.activity's context, so that static must refer
			 // to an activity here. Each commit writes synchronously: the first saves the customer
			 // name, and the second saves the balance put after it.
			 SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.activity.getApplicationContext()).edit();
			 editor1.putString(LoginActivity.activity.getString(R.string.LastCustName), AppConfig.commandSender.customerName);
			 editor1.commit();
			 editor1.putString(LoginActivity.activity.getString(R.string.LastCustBalance), balance);
			 editor1.commit();


             // The broadcast is addressed to MyAppWidget and lists the ids of all its placed
             // widgets, so each one gets an update call; with no widget placed, ids is empty.
             Intent intent = new Intent(LoginActivity.activity, MyAppWidget.class);
             intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
             int ids[] = AppWidgetManager.getInstance(LoginActivity.activity.getApplication()).getAppWidgetIds(new ComponentName(LoginActivity.activity.getApplication(), MyAppWidget.class));
             intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
             LoginActivity.activity.sendBroadcast(intent);
	}
    
	/**
	 * Rebuilds AppConfig.notificationTable from scratch, one row per comma-separated entry. Each entry
	 * needs at least six fields, or indexing throws out of this method.
	 */
	public static void loadNotificationRows(String[] notifications) {
		// Width 5 has no effect: the table starts with no rows, and expandRows6 makes every row it
		// creates six wide.
		AppConfig.notificationTable = new String[0][5];
		AppConfig.notificationIndex =0;
		// One generator serves the whole call; each row that needs a notification draws nextId
		// from it and adds i.
		IdGenerator idG = new IdGenerator();
		for (int i = 0; i < notifications.length; i++) {
			// The table grows by one row per entry, so after the loop notificationTable.length and notificationIndex
			// both equal notifications.length.
			AppConfig.notificationTable = expandRows6(AppConfig.notificationTable, 1);
			AppConfig.notificationIndex++;
			// String.split drops trailing empty fields. Example: a,b,c,d,e,f,g,0 splits into eight
			// parts, and the rebuild keeps a, b and c, joins d,e,f into one details field, and
			// takes g as the date and 0 as the flag. Five parts give empty details; four or fewer
			// make copyOfRange throw IllegalArgumentException.
			String[] columns = notifications[i].toString().split(",");
			// The details may hold ','; the date and the flag are the row's last two fields.
			columns = new String[] {columns[0], columns[1], columns[2],
					TextUtils.join(",", Arrays.copyOfRange(columns, 3, columns.length - 2)), columns[columns.length - 2], columns[columns.length - 1]};
			AppConfig.notificationTable[i][0] = columns[0].toString();
			AppConfig.notificationTable[i][1] = columns[1].toString();
			AppConfig.notificationTable[i][2] = columns[2].toString();
			AppConfig.notificationTable[i][3] = columns[3].toString();
			AppConfig.notificationTable[i][4] = columns[4].toString();
			AppConfig.notificationTable[i][5] = columns[5].toString();
			// rows not yet notified get a notification
			if (Integer.parseInt(columns[5].toString()) < 1) {
				// The notification id is nextId parsed as an int plus i, so nextId must hold an
				// int-sized number.
				showOrderNotification(columns[2].toString(), columns[3].toString(), columns[4].toString(), Integer.parseInt(idG.nextId().toString()) + i);
			}
			System.out.println(idG.currentId().intValue());
		}
	}

	
    /**
     * Returns a new array one row longer, with the first six columns of each existing row copied
     * and a last row of nulls; every row of values needs at least six columns. Growing one row per
     * entry costs n(n-1)/2 row copies for n entries, for example 4,950 copies for 100 entries.
     */
    public static String[][] expandRows6( String [][] values , int nbRows ) {
		String [][] array = new String[values.length + 1][6];
		for ( int row = 0 ; row < values.length ; row++) {
            array[row][0] = values[row][0] ;
            array[row][1] = values[row][1] ;
            array[row][2] = values[row][2] ;
            array[row][3] = values[row][3] ;
            array[row][4] = values[row][4] ;
            array[row][5] = values[row][5] ;
        }
		return array;
	} 
    /**
     * Puts a waiting text in both balance fields and zeroes the open, cash and order amounts
     * before asking for the balance; the two bonus views keep their old values. If the send fails,
     * both balance fields get a no-connection text instead, and exceptions are only printed.
     */
    private void loadLastAmount(View v){
        try {
            lastAmountEdit.setText("جاري التحديث ,,,");
			lastAmountView.setText("جاري التحديث ,,,");
			openAmountView.setText("0");
			cashAmountView.setText("0");
			orderAmountView.setText("0");

			AppConfig.commandSender.commandCode ="CMD0000000031";
            AppConfig.commandSender.payload ="get Last Amount ";
            if(!AppConfig.commandSender.sendCommand(v, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload)){
                lastAmountEdit.setText("لا يوجد اتصال , حاول مرة أخرى");
				lastAmountView.setText("لا يوجد اتصال , حاول مرة أخرى");
			}

        }
        catch (Exception e) {
            System.err.println(e);
        }
    }
    
    /**
     * Rebuilds the orders table from comma-separated order rows: a grey header row, one coloured
     * row per order, and a last row that holds a hide-all button when any order can be hidden.
     * Each order needs at least 13 fields, indexes 0 to 12; a shorter one throws, the catch prints
     * the message, and the table keeps the rows added so far. Field 7 picks the row colour and the
     * action, and field 8 refines status 2.
     */
    public static void showOrdersTable(String[] Orders){
    	 String []ArrayColumns;
    	 String rowColor="";
    	 // Set when any order has status 3, 4 or 5, the statuses that get a hide button.
    	 boolean showHideAllBtn = false;

    	 try{

      			ordersTable.removeAllViews();

      				// The header cells line up with the data cells in this order: fields 1, 2, 3,
      				// 12, 4, 5, 9, 10, 6, 8 and 11, then one blank header over the action cell.
      				TableRow row= new TableRow(currentActivity);
      				row.setMinimumHeight(50);
    	 			row.setBackgroundColor(Color.parseColor("#FFC9CDD1"));

      				
      				TextView tv0 = new TextView(currentActivity);
      				tv0.setText("رقم الطلب");
				    tv0.setPadding(10, 00, 10, 00);
    	 			tv0.setTextColor(Color.BLACK);
    	 			tv0.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
    	 			tv0.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    	 			row.addView(tv0);

					TextView tvd = new TextView(currentActivity);
					tvd.setText("تاريخ الطلب");
					tvd.setPadding(20, 00, 20, 00);
					tvd.setTextColor(Color.BLACK);
					tvd.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					tvd.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
					row.addView(tvd);
      				
      				TextView tv = new TextView(currentActivity);
      				tv.setText("نوع الطلب");
      				tv.setPadding(20, 00, 20, 00);
      				tv.setTextColor(Color.BLACK);
      				tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
      				tv.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
    	 			row.addView(tv);

					TextView tv41 = new TextView(currentActivity);
					tv41.setText("خدمة سلفني");
					tv41.setPadding(20, 00, 20, 00);
					tv41.setTextColor(Color.BLACK);
					tv41.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					tv41.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
					row.addView(tv41);

					TextView tv4 = new TextView(currentActivity);
      				tv4.setText("سعر الطلب");
      				tv4.setPadding(20, 00, 20, 00);
      				tv4.setTextColor(Color.BLACK);
      				tv4.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
      				tv4.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
      				row.addView(tv4);
      				
      				TextView tv2 = new TextView(currentActivity);
      			    tv2.setText("رقم الهاتف");
      			    tv2.setPadding(20, 00, 20, 00);
      			    tv2.setTextColor(Color.BLACK);
      			    tv2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
      			    tv2.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
      				row.addView(tv2);
      				
      				TextView tvs = new TextView(currentActivity);
      				tvs.setText("رقم الشريحة / برمجة");
      				tvs.setPadding(20, 00, 20, 00);
      				tvs.setTextColor(Color.BLACK);
      				tvs.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
      				tvs.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
      				row.addView(tvs);
				 
				 TextView tvsp = new TextView(currentActivity);
				 tvsp.setText("تفاصيل اخرى");
				 tvsp.setPadding(20, 00, 20, 00);
				 tvsp.setTextColor(Color.BLACK);
				 tvsp.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				 tvsp.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
				 row.addView(tvsp);
      				
      				TextView tvst = new TextView(currentActivity);
      				tvst.setText("حالة الطلب");
      				tvst.setPadding(20, 00, 20, 00);
      				tvst.setTextColor(Color.BLACK);
					tvst.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
      				tvst.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
      				row.addView(tvst);
      				
      				TextView tvnt = new TextView(currentActivity);
      				tvnt.setText("ملاحظة");
      				tvnt.setPadding(20, 00, 20, 00);
      				tvnt.setTextColor(Color.BLACK);
      				tvnt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
      			    tvnt.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
      				row.addView(tvnt);
      				
      				TextView tvsn = new TextView(currentActivity);
      				tvsn.setText("ارسل الطلب من الجهاز");
      				tvsn.setPadding(20, 00, 20, 00);
      				tvsn.setTextColor(Color.BLACK);
      				tvsn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
      				tvsn.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
      				row.addView(tvsn);

      				TextView tvbt = new TextView(currentActivity);
      				tvbt.setText(" ");
      				tvbt.setPadding(20, 00, 20, 00);
      				tvbt.setTextColor(Color.BLACK);
      				tvbt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
      				tvbt.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
      				row.addView(tvbt);

      				ordersTable.addView(row);

	      			//prepare rows
	      			orderRows = new String[0][1];
	      			// orderRows is reset just above and grows in step with i, so orderRows[i]
	      			// always belongs to the row built in this pass.
	      			for (int i = 0; i < Orders.length; i++) {
	      				orderRows = expandRows1(orderRows, 1);
	      				ArrayColumns = Orders[i].toString().split(",");
	      			    orderRows[i][0] = ArrayColumns[0].toString();
		      			// Colour comes from the status in field 7, compared ignoring case.
		      			// Statuses 1 and 3 get their own colours, and 4, 5 and 6 share one. Status
		      			// 2 depends on field 8: exactly TRY_AGAIN, containing PENDING, or anything
		      			// else. Any other status gets the same colour as a plain status 2.
		      			// Example: status 2 with the note PENDING_X takes the PENDING branch.
		      			if(ArrayColumns[7].toString().equalsIgnoreCase("1")){
		      			    rowColor = "#711b28";
		      			}
	      			    else if(ArrayColumns[7].toString().equalsIgnoreCase("2")){
	      			    	if(ArrayColumns[8].toString().equals("TRY_AGAIN")){
		      			    	rowColor = "#000000";
		      			    }
		      			    else{
		      			    	if(ArrayColumns[8].toString().contains("PENDING")){
			      			    	rowColor = "#0099cc";
			      			    }else{
			      			    	rowColor = "#01409c";
			      			    }
		      			    	
		      			    }
		      			}
	      			    else if(ArrayColumns[7].toString().equalsIgnoreCase("3")){
	      			    	rowColor = "#428357";
	      			    }
	      			    else if(ArrayColumns[7].toString().equalsIgnoreCase("4")){
	      			    	rowColor = "#ae2b3f";
	      			    }
	      			    else if(ArrayColumns[7].toString().equalsIgnoreCase("5")){
	      			    	rowColor = "#ae2b3f";
	      			    }
	      			    else if(ArrayColumns[7].toString().equalsIgnoreCase("6")){
	      			    	rowColor = "#ae2b3f";
	      			    }
	      			    else{
	      			    	rowColor = "#01409c";
	      			    }
	      			    
	      			    
		      			
	      			    // The row background is the light blue that showMessage uses, but every
	      			    // cell except the phone field paints over it in rowColor.
	      			    TableRow rown= new TableRow(currentActivity);
						rown.setMinimumHeight(50);
	    	 			rown.setBackgroundColor(Color.parseColor("#FF33B5E5"));

	    	 			
	      				TextView orderNumberView = new TextView(currentActivity);
	      				orderNumberView.setText(ArrayColumns[1].toString());
					    orderNumberView.setPadding(10, 00, 10, 00);
	      				orderNumberView.setTextColor(Color.WHITE);
	      				// rowColor always holds one of the hex colours set above, so
	      				// parseColor does not receive an empty string here.
	      				orderNumberView.setBackgroundColor(Color.parseColor(rowColor));
	    	 			rown.addView(orderNumberView);
	      				
	      				TextView orderDateView = new TextView(currentActivity);
	      				orderDateView.setText(ArrayColumns[2].toString());
	      				orderDateView.setPadding(20, 00, 20, 00);
	      				orderDateView.setTextColor(Color.WHITE);
	      				orderDateView.setBackgroundColor(Color.parseColor(rowColor));
	      				rown.addView(orderDateView);
	      				
	      				TextView orderTypeView = new TextView(currentActivity);
	      				orderTypeView.setText(ArrayColumns[3].toString());
	      				orderTypeView.setPadding(20, 00, 20, 00);
	      				orderTypeView.setTextColor(Color.WHITE);
	      				orderTypeView.setBackgroundColor(Color.parseColor(rowColor));
	      				rown.addView(orderTypeView);

					TextView solfahView = new TextView(currentActivity);
					solfahView.setText(ArrayColumns[12].toString());
					solfahView.setPadding(20, 00, 20, 00);
					solfahView.setTextColor(Color.WHITE);
					solfahView.setBackgroundColor(Color.parseColor(rowColor));
					rown.addView(solfahView);
	      				
	      				TextView orderPriceView = new TextView(currentActivity);
	      				orderPriceView.setText(ArrayColumns[4].toString());
	      				orderPriceView.setPadding(20, 00, 20, 00);
	      				orderPriceView.setTextColor(Color.WHITE);
	      				orderPriceView.setBackgroundColor(Color.parseColor(rowColor));
	      				rown.addView(orderPriceView);
	      				
	      				// The phone number is the only editable cell, and it keeps black on white
	      				// whatever the status.
	      				EditText phoneNumberEdit = new EditText(currentActivity);
	      				phoneNumberEdit.setText(ArrayColumns[5].toString());
	      				phoneNumberEdit.setPadding(20, 00, 20, 00);
	      				phoneNumberEdit.setTextColor(Color.BLACK);
	      				phoneNumberEdit.setBackgroundColor(Color.WHITE);
	      				rown.addView(phoneNumberEdit);
	      				
	      				TextView simOrProgramView = new TextView(currentActivity);
	      				simOrProgramView.setText(ArrayColumns[9].toString());
	      				simOrProgramView.setPadding(20, 00, 20, 00);
	      				simOrProgramView.setTextColor(Color.WHITE);
	      				simOrProgramView.setBackgroundColor(Color.parseColor(rowColor));
	      				rown.addView(simOrProgramView);
	      				
	      				TextView otherDetailsView = new TextView(currentActivity);
	      				otherDetailsView.setText(ArrayColumns[10].toString());
	      				otherDetailsView.setPadding(20, 00, 20, 00);
	      				otherDetailsView.setTextColor(Color.WHITE);
	      				otherDetailsView.setBackgroundColor(Color.parseColor(rowColor));
	      				rown.addView(otherDetailsView);
	      				
	      				TextView orderStatusView = new TextView(currentActivity);
	      				orderStatusView.setText(ArrayColumns[6].toString());
	      				orderStatusView.setPadding(20, 00, 20, 00);
	      				orderStatusView.setTextColor(Color.WHITE);
	      				orderStatusView.setBackgroundColor(Color.parseColor(rowColor));
	      				rown.addView(orderStatusView);
	      				
	      				TextView noteView = new TextView(currentActivity);
	      				noteView.setText(ArrayColumns[8].toString());
	      				noteView.setPadding(20, 00, 20, 00);
	      				noteView.setTextColor(Color.WHITE);
	      				noteView.setBackgroundColor(Color.parseColor(rowColor));
	      				rown.addView(noteView);
	      				
	      				TextView deviceView = new TextView(currentActivity);
	      				deviceView.setText(ArrayColumns[11].toString());
	      				deviceView.setPadding(20, 00, 20, 00);
	      				deviceView.setTextColor(Color.WHITE);
	      				deviceView.setBackgroundColor(Color.parseColor(rowColor));
	      				rown.addView(deviceView);
	      				
	      				// Action cell by status: 1 gets a cancel button, 3, 4 and 5 get a hide
	      				// button, 2 gets a retry button only when the note is exactly TRY_AGAIN,
	      				// and every other status gets a --- placeholder. A status 2 row with any
	      				// other note gets no action cell, so that row is one cell shorter than the
	      				// header.
	      				if(ArrayColumns[7].toString().equalsIgnoreCase("1")){
	      					Button deletebutton = new Button(currentActivity);
	      				    deletebutton.setText("إلغاء");
	      				    // The row index doubles as the view id; the click handler reads it
	      				    // back with getId to find the order key in orderRows.
	      				    deletebutton.setId(i);
	      					deletebutton.setOnClickListener(new View.OnClickListener() {		
	      					public void onClick(View v) {
	      					int id = v.getId();
	      					// orderId is read at click time, before the dialog opens, and is
	      					// captured for the Yes handler, which sends it as the payload.
	      					String orderId = orderRows[id][0].toString();
	      				     new AlertDialog.Builder(currentActivity)
	      		                .setTitle("تأكيد حذف الطلب")
	      		                .setMessage("هل انت متاكد انك تريد الغاء هذا الطلب ؟")
	      		                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	      		                    public void onClick(DialogInterface dialog, int whichButton) {
	      		                           // Yes replaces the table with the loading row and sends
	      		                           // the cancel code with the order key; if the send
	      		                           // fails, the loading row gives way to a no-connection
	      		                           // message. No just closes the dialog.
	      		                           showLoadingRow();
	      		         			       AppConfig.commandSender.commandCode ="CMD0000000037";
	      		          	               AppConfig.commandSender.payload = orderId;
	      		          	               if(!AppConfig.commandSender.sendCommand(refreshButton, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload)){
	      					                      showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
	      			                       }
	      		                    }})
	      		                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	      		                    public void onClick(DialogInterface dialog, int whichButton) {
	      		                    }})
	     		                .setIcon(android.R.drawable.ic_dialog_alert)
	     		                .show();
	
	 				             }	
	      				      });
	      				    rown.addView(deletebutton);
	      				    
	      				}
	      			     else if(ArrayColumns[7].toString().equalsIgnoreCase("3")){
	      				    showHideAllBtn=true;
	      					Button hidebutton = new Button(currentActivity);
	      					hidebutton.setText("اخفاء");
	      					hidebutton.setId(i);
		      				hidebutton.setOnClickListener(new View.OnClickListener() {		
		      				public void onClick(View v) {
		      					int id = v.getId();
		      					String orderId = orderRows[id][0].toString();
		      				     new AlertDialog.Builder(currentActivity)
		      		                .setTitle("تأكيد اخفاء الطلب")
		      		                .setMessage("هل انت متاكد انك تريد اخفاء هذا الطلب من القائمة الرئيسية ؟")
		      		                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		      		                    public void onClick(DialogInterface dialog, int whichButton) {
		      		                           showLoadingRow();
		      		         			      // The hide buttons of statuses 3, 4 and 5 all send
		      		         			      // this same code with the order key.
		      		         			      AppConfig.commandSender.commandCode ="CMD0000000007";
		      		          	              AppConfig.commandSender.payload = orderId;
		      		          	               if(!AppConfig.commandSender.sendCommand(refreshButton, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload)){
		      					                      showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
		      			                       }		          	             
		      		                    }})
		      		                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		      		                    public void onClick(DialogInterface dialog, int whichButton) {
		      		                    }})
		     		                .setIcon(android.R.drawable.ic_dialog_alert)
		     		                .show();
		
		 				            }	
		      				    });
	      				        rown.addView(hidebutton);
     
	      			     }
	      			    else if(ArrayColumns[7].toString().equalsIgnoreCase("2")){
	      			    	// Only the exact, case-sensitive note TRY_AGAIN gets a retry button.
	      			    	if(ArrayColumns[8].toString().equals("TRY_AGAIN")){
		      			    	Button retybutton = new Button(currentActivity);
		      				    retybutton.setText("اعادة المحاولة");
		      				    retybutton.setId(i);
		      				    
		      				    retybutton.setOnClickListener(new View.OnClickListener() {		
		      				    public void onClick(View v) {
		      				    	int id = v.getId();
		      				    	String orderId = orderRows[id][0].toString();
		      				    				      				     new AlertDialog.Builder(currentActivity)
		      				    	        		                .setTitle("تأكيد اعادة الطلب")
		      				    	        		                .setMessage("هل انت متاكد انك تريد اعادة تنفيذ هذا الطلب ؟")
		      				    	        		                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		      				    	        		                    public void onClick(DialogInterface dialog, int whichButton) {
		      				    	        		                           showLoadingRow();
		      				    	        		         			      // Retry sends its own code with the same order-key
		      				    	        		         			      // payload that cancel and hide use.
		      				    	        		         			      AppConfig.commandSender.commandCode ="CMD0000000027";
		      				    	        		          	               AppConfig.commandSender.payload = orderId;
		      				    	        		          	               if(!AppConfig.commandSender.sendCommand(refreshButton, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload)){
		      				    					                      showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
		      				    			                       }		          	            
		      				    	        		                    }})
		      				    	        		                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		      				    	        		                    public void onClick(DialogInterface dialog, int whichButton) {
		      				    	        		                    }})
		      				    	       		                .setIcon(android.R.drawable.ic_dialog_alert)
		      				    	       		                .show();
		      				    }	
		      				    });
		      				    rown.addView(retybutton);
		      			    	
		      			    }
	      			    	
	      			    }
	      			     else if(ArrayColumns[7].toString().equalsIgnoreCase("4")){
	      			    	showHideAllBtn=true;
	      						Button hidebutton = new Button(currentActivity);
	      						hidebutton.setText("اخفاء");
	      						hidebutton.setId(i);
	      						hidebutton.setOnClickListener(new View.OnClickListener() {
	      								public void onClick(View v) {
	      									int id = v.getId();
	      									String orderId = orderRows[id][0].toString();
	      									new AlertDialog.Builder(currentActivity)
	      											.setTitle("تأكيد اخفاء الطلب")
	      											.setMessage("هل انت متاكد انك تريد اخفاء هذا الطلب من القائمة الرئيسية ؟")
	      											.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	      													public void onClick(DialogInterface dialog, int whichButton) {
	      															showLoadingRow();
	      								          	              AppConfig.commandSender.commandCode ="CMD0000000007";
	      								          	              AppConfig.commandSender.payload = orderId;
	      								          	              if(!AppConfig.commandSender.sendCommand(refreshButton, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload)){
	      								          	            	  showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
	      								          	              }
	      	        		           }})
	      	        		       .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	      	        		           public void onClick(DialogInterface dialog, int whichButton) {
	      	        		           }})
	     		                .setIcon(android.R.drawable.ic_dialog_alert)
	     		                .show();
	
	 				             } 
	      			     });
	      			    rown.addView(hidebutton);
	      				}
	      			     else if(ArrayColumns[7].toString().equalsIgnoreCase("5")){
	      			    	showHideAllBtn=true;
	      						Button hidebutton = new Button(currentActivity);
	      						hidebutton.setText("اخفاء");
	      						hidebutton.setId(i);
	      								hidebutton.setOnClickListener(new View.OnClickListener() {		
	      										public void onClick(View v) {
	      											int id = v.getId();
	      											String orderId = orderRows[id][0].toString();
	      									  new AlertDialog.Builder(currentActivity)
	      			        		    .setTitle("تأكيد اخفاء الطلب")
	      			        		    .setMessage("هل انت متاكد انك تريد اخفاء هذا الطلب من القائمة الرئيسية ؟")
	      			        		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	      			        		    	public void onClick(DialogInterface dialog, int whichButton) {
	      			       	             		showLoadingRow();
	      			       		                    AppConfig.commandSender.commandCode ="CMD0000000007";
	      			       		                    AppConfig.commandSender.payload = orderId;
	      			       		                    if(!AppConfig.commandSender.sendCommand(refreshButton, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload)){
	      			       		                    	 showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
	      			       		                    }
	      			        		        }})
	      			        		    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	      			        		        public void onClick(DialogInterface dialog, int whichButton) {
	      			        		        }})
	     		                .setIcon(android.R.drawable.ic_dialog_alert)
	     		                .show(); 	
	      			 			
	      					 } 
	      	      });
	      			    rown.addView(hidebutton);
	      				}
	      			     else{
	      				// The placeholder keeps this row's cell count equal to the header's for
	      				// statuses with no action.
	      				TextView tvfa = new TextView(currentActivity);
	      				tvfa.setText("---");
	      				tvfa.setPadding(20, 00, 20, 00);
	      				tvfa.setTextColor(Color.WHITE);
	      				tvfa.setBackgroundColor(Color.parseColor(rowColor));
	      				rown.addView(tvfa);
	      				
	      			}
	      			    
	      				ordersTable.addView(rown);
	      			}
					// The closing row is always added; it stays empty unless some order could be
					// hidden.
					TableRow rowba = new TableRow(currentActivity);
					if(showHideAllBtn) {
						Button hidesbutton = new Button(currentActivity);
						hidesbutton.setText("اخفاء الكل");
						hidesbutton.setId(20);
						hidesbutton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								new AlertDialog.Builder(currentActivity)
										.setTitle("تأكيد اخفاء الطلبات")
										.setMessage("هل انت متاكد انك تريد اخفاء جميع الطلبات من القائمة الرئيسية ؟")
										.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												// Hide-all sends its own code with the literal
												// payload ALL instead of an order key, so it needs
												// no orderRows lookup.
												showLoadingRow();
												AppConfig.commandSender.commandCode ="CMD0000000015";
												AppConfig.commandSender.payload = "ALL";
												if(!AppConfig.commandSender.sendCommand(refreshButton, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload)){
													showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
												}
											}})
										.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
											}})
										.setIcon(android.R.drawable.ic_dialog_alert)
										.show();

							}
						});
						rowba.addView(hidesbutton);
					}
					ordersTable.addView(rowba);

      			}
    	 catch (Exception e) {
    		// Any exception ends the build early and only its message is printed; the table keeps
    		// whatever rows were added before it.
    		System.out.println(e.getMessage());
    	 }
    	 
    }

	/**
	 * Two-column version of the same copy-and-append rule, used for the category table.
	 */
	public static  String[][] expandRows2( String [][] values , int nbRows ) {
		String [][] array = new String[values.length + 1][2];
		for ( int row = 0 ; row < values.length ; row++) {
            array[row][0] = values[row][0] ;
            array[row][1] = values[row][1] ;
		}
		return array;
    }

    /**
     * Rebuilds AppConfig.categoryTable with two fields per entry; each entry must contain at least
     * one comma. categoryIndex ends equal to the number of entries, or 0 for an empty list.
     */
    public static void loadCategories(String[] CategoryList) {
		// Width 1 has no effect on an empty start; expandRows2 makes every stored row two wide.
		AppConfig.categoryTable = new String[0][1];
		AppConfig.categoryIndex =0;
		for (int i = 0; i < CategoryList.length; i++) {
			AppConfig.categoryTable = expandRows2(AppConfig.categoryTable, 1);
			// Only the first two fields are kept: an entry such as 7,Cards,extra stores 7 and
			// Cards.
			String[] columns = CategoryList[i].toString().split(",");
			AppConfig.categoryTable[i][0] = columns[0].toString();
			AppConfig.categoryTable[i][1] = columns[1].toString();
		}
		AppConfig.categoryIndex = CategoryList.length ;
   }
	/**
	 * Opens AddOrderByCardView with request code 0; its result reaches onActivityResult, which
	 * ignores it.
	 */
	private void openAddOrder(View v){
		try {

			Intent i = new Intent(this, AddOrderByCardView.class);
			startActivityForResult(i, 0);
		}
		catch (Exception e) {
			System.err.println(e);
		}
	}
	private void openResetPassword(){
		Intent i = new Intent(this, ResetPasswordActivity.class);
		startActivityForResult(i, 1);
	}
	private void openNotifications(){
		Intent i = new Intent(this, NotificationsActivity.class);
		startActivityForResult(i, 5);
	}
	/**
	 * The preference is written with a synchronous commit before finish, so the value is on disk
	 * before the activity goes away.
	 */
	private void logout(){
		  SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		  SharedPreferences.Editor edt = sharedPref.edit();
		  edt.putString(getString(R.string.vrememberAuto),"0");
		  edt.commit();
		  this.finish();
	}
	private void openFingerprint(){
		Intent i = new Intent(this, FingerActivatedActivity.class);
		startActivity(i);
	}
	private void openAbout(){
		Intent i = new Intent(this, AboutActivity.class);
		startActivity(i);
	}

	private void openAboutCompany(){
		Intent i = new Intent(this, AboutCompanyActivity.class);
		startActivity(i);
	}
	private void openOldOrdersParameters(){
		Intent i = new Intent(this, OldOrdersParametersActivity.class);
		startActivity(i);
	}
	private void openAccountDetails(){
		Intent i = new Intent(this, AccountDetailsActivity.class);
		startActivity(i);
	}
	private void openNewOrder(){
		Intent i = new Intent(this, NewOrderActivity.class);
		startActivity(i);
	}

	/**
	 * Each entry must have at least 32 comma-separated fields, indexes 0 to 31. productIndex ends
	 * equal to the number of rows loaded; an exception on a short entry leaves it unchanged.
	 */
	public static void loadProducts(String[] ProductList) {
			// Width 31 has no effect on an empty start; rows from expandRows32 are 32 wide, which
			// the writes to indexes 0 to 31 below need.
			AppConfig.productTable = new String[0][31];
			// mI rises once per loaded row, so it always equals i, and it is copied to
			// productIndex only after the loop.
			int mI = 0;
			for (int i = 0; i < ProductList.length; i++) {
				AppConfig.productTable = expandRows32(AppConfig.productTable, 1);
				// Any fields past index 31 are ignored.
				String[] prmv = ProductList[i].toString().split(",");
				AppConfig.productTable[mI][0] = prmv[0].toString();
				AppConfig.productTable[mI][1] = prmv[1].toString();
				AppConfig.productTable[mI][2] = prmv[2].toString();
				AppConfig.productTable[mI][3] = prmv[3].toString();
				AppConfig.productTable[mI][4] = prmv[4].toString();
				AppConfig.productTable[mI][5] = prmv[5].toString();
				AppConfig.productTable[mI][6] = prmv[6].toString();
				AppConfig.productTable[mI][7] = prmv[7].toString();
				AppConfig.productTable[mI][8] = prmv[8].toString();
				AppConfig.productTable[mI][9] = prmv[9].toString();
				AppConfig.productTable[mI][10] = prmv[10].toString();
				AppConfig.productTable[mI][11] = prmv[11].toString();
				AppConfig.productTable[mI][12] = prmv[12].toString();
				AppConfig.productTable[mI][13] = prmv[13].toString();
				AppConfig.productTable[mI][14] = prmv[14].toString();
				AppConfig.productTable[mI][15] = prmv[15].toString();
				AppConfig.productTable[mI][16] = prmv[16].toString();
				AppConfig.productTable[mI][17] = prmv[17].toString();
				AppConfig.productTable[mI][18] = prmv[18].toString();
				AppConfig.productTable[mI][19] = prmv[19].toString();
				AppConfig.productTable[mI][20] = prmv[20].toString();
				AppConfig.productTable[mI][21] = prmv[21].toString();
				AppConfig.productTable[mI][22] = prmv[22].toString();
				AppConfig.productTable[mI][23] = prmv[23].toString();
				AppConfig.productTable[mI][24] = prmv[24].toString();
				AppConfig.productTable[mI][25] = prmv[25].toString();
				AppConfig.productTable[mI][26] = prmv[26].toString();
				AppConfig.productTable[mI][27] = prmv[27].toString();
				AppConfig.productTable[mI][28] = prmv[28].toString();
				AppConfig.productTable[mI][29] = prmv[29].toString();
				AppConfig.productTable[mI][30] = prmv[30].toString();
				AppConfig.productTable[mI][31] = prmv[31].toString();
				mI++;   
			}
			AppConfig.productIndex = mI;
	}
	
/**
 * One-column version of the grow-by-one copy, used for orderRows.
 */
public static  String[][] expandRows1( String [][] values , int nbRows ) {
		String [][] array = new String[values.length + 1][1];
		for ( int row = 0 ; row < values.length ; row++) {
           array[row][0] = values[row][0] ;
		}
		return array;
	} 
	
/**
 * Thirty-two-column variant used by loadProducts; the new last row is all null.
 */
public static  String[][] expandRows32( String [][] values , int nbRows ) {
		String [][] array = new String[values.length + 1][32];
		
		for ( int row = 0 ; row < values.length ; row++) {
            array[row][0] = values[row][0] ;
            array[row][1] = values[row][1] ;
            array[row][2] = values[row][2] ;
            array[row][3] = values[row][3] ;
            array[row][4] = values[row][4] ;
		    array[row][5] = values[row][5] ;
			  array[row][6] = values[row][6] ;
			  array[row][7] = values[row][7] ;
		    array[row][8] = values[row][8] ;
		    array[row][9] = values[row][9] ;
		    array[row][10] = values[row][10] ;
		    array[row][11] = values[row][11] ;
			  array[row][12] = values[row][12] ;
			  array[row][13] = values[row][13] ;
		    array[row][14] = values[row][14] ;
		    array[row][15] = values[row][15] ;
		    array[row][16] = values[row][16] ;
			  array[row][17] = values[row][17] ;
  		  array[row][18] = values[row][18] ;
  		  array[row][19] = values[row][19] ;
			  array[row][20] = values[row][20] ;
			  array[row][21] = values[row][21] ;
			  array[row][22] = values[row][22] ;
			  array[row][23] = values[row][23] ;
			  array[row][24] = values[row][24] ;
			  array[row][25] = values[row][25] ;
			  array[row][26] = values[row][26] ;
			  array[row][27] = values[row][27] ;
			  array[row][28] = values[row][28] ;
			  array[row][29] = values[row][29] ;
			  array[row][30] = values[row][30] ;
			  array[row][31] = values[row][31] ;
        }
		return array;
} 
	
/**
 * Refills AppConfig.fieldTable from comma-separated rows that need at least 13 fields, then saves
 * the headline and asks the widget to update. Field 9 of every row overwrites AppConfig.appName
 * and reloads the marquee, so the last row's value is the one that stays on screen and gets saved.
 */
public static void loadHeadlines(String[] Headlines) {
            // Width 12 has no effect on an empty start; expandRows13 gives each row the 13 slots
            // that index 12 below needs.
            AppConfig.fieldTable = new String[0][12];
            int i;
            for (i = 0; i < Headlines.length; i++) {
            AppConfig.fieldTable = expandRows13(AppConfig.fieldTable, 1);
            String[] columns = Headlines[i].toString().split(",");
            AppConfig.fieldTable[i][0] = columns[0].toString();
            AppConfig.fieldTable[i][1] = columns[1].toString();
            AppConfig.fieldTable[i][2] = columns[2].toString();
            AppConfig.fieldTable[i][3] = columns[3].toString();
            AppConfig.fieldTable[i][4] = columns[4].toString();
		    AppConfig.fieldTable[i][5] = columns[5].toString();
		    AppConfig.fieldTable[i][6] = columns[6].toString();
            AppConfig.fieldTable[i][7] = columns[7].toString();
		    AppConfig.fieldTable[i][8] = columns[8].toString();
            AppConfig.fieldTable[i][9] = columns[9].toString();
            AppConfig.appName = columns[9];

				// loadData with a utf-8 charset keeps non-Latin headline text readable; the
				// marquee scrolls the text to the right.
				String text = "<html><marquee direction='right' height='20' style='color:black'   scrollamount='3'>" + AppConfig.appName + "</marquee></html>";
				headlineWebView.loadData(text, "text/html; charset=utf-8", "utf-8");

			AppConfig.fieldTable[i][10] = columns[10].toString();
			AppConfig.fieldTable[i][11] = columns[11].toString();
			AppConfig.fieldTable[i][12] = columns[12].toString();
            }
			 // These steps run even when Headlines is empty, in which case they save and broadcast
			 // whatever appName already held.
			 SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.activity.getApplicationContext()).edit();
			 editor1.putString(LoginActivity.activity.getString(R.string.HeadLine), AppConfig.appName);
			 editor1.commit();
			 Intent intent = new Intent(LoginActivity.activity, MyAppWidget.class);
			 intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			 int ids[] = AppWidgetManager.getInstance(LoginActivity.activity.getApplication()).getAppWidgetIds(new ComponentName(LoginActivity.activity.getApplication(), MyAppWidget.class));
			 intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
			 LoginActivity.activity.sendBroadcast(intent);
    }
/**
 * Thirteen-column version of the grow-by-one copy, used for fieldTable.
 */
public static  String[][] expandRows13( String [][] values , int nbRows ) {
		String [][] array = new String[values.length + 1][13];
			   	for ( int row = 0 ; row < values.length ; row++) {
		            array[row][0] = values[row][0] ;
		            array[row][1] = values[row][1] ;
		            array[row][2] = values[row][2] ;
		            array[row][3] = values[row][3] ;
		            array[row][4] = values[row][4] ;
				    array[row][5] = values[row][5] ;
				    array[row][6] = values[row][6] ;
		            array[row][7] = values[row][7] ;
				    array[row][8] = values[row][8] ;
		            array[row][9] = values[row][9] ;
		            array[row][10] = values[row][10] ;
		            array[row][11] = values[row][11] ;
					array[row][12] = values[row][12] ;

		        }
		return array;
	}

	/**
	 * Builds sliderImages from LoginActivity.registerInfoRows, with field 1 as the slide name and
	 * field 2 as the image-and-link string, turning every ___ into a colon. Example: A___B*C
	 * becomes A:B*C. Rows that share a name keep only the last value, and HashMap order decides
	 * the slide order.
	 */
	public static void loadSliderImages(){
		sliderImages = new HashMap<>();
		if(LoginActivity.registerInfoRowCount>0){
			for (int i = 0; i < LoginActivity.registerInfoRowCount; i++) {
				String key = LoginActivity.registerInfoRows[i][1];
				String value = LoginActivity.registerInfoRows[i][2];
				value = value.replace("___" , ":");
				sliderImages.put(key,value);
			}
		}
	}

	/**
	 * Sends the notification sync code with refreshButton as the view. A failed send is not
	 * reported, and the next timer tick tries again.
	 */
	public static void syncNotifications(){
		AppConfig.commandSender.commandCode ="CMD0000000022";
		AppConfig.commandSender.payload ="get notifications Sync";
		if(!AppConfig.commandSender.sendCommand(refreshButton, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload)){
		}
	}

	/**
	 * Shows the slide's name, then opens its link with ACTION_VIEW. A missing bundle key becomes
	 * the text null through the string concatenation, and if no installed app handles the URI,
	 * startActivity throws ActivityNotFoundException.
	 */
	@Override
		public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
			Toast.makeText(this, "" + slider.getBundle().get("extra"), Toast.LENGTH_SHORT).show();
			String customAppUrl = "" + slider.getBundle().get("url");
			Intent i = new Intent(android.content.Intent.ACTION_VIEW);
			i.setData(Uri.parse(customAppUrl));
			startActivity(i);
	}


	@Override
	public void onPageScrollStateChanged(int i) {

	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int i) {
		Log.d("Slider Demo", "Page Changed: " + i);
	}
   
  /**
   * Clears the orders table and leaves one grey loading row; refreshOrders and the order dialogs
   * show it before sending. Like showMessage, it needs ordersTable and currentActivity from
   * onCreate.
   */
  public static void showLoadingRow() {
	    	ordersTable.removeAllViews();
			
				TableRow row= new TableRow(currentActivity);
				row.setMinimumHeight(30);
				row.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
				
				TextView tv1 = new TextView(currentActivity);
				tv1.setText("جاري تحميل البيانات ,,,");
				tv1.setPadding(40, 00, 10, 40);
				tv1.setTextColor(Color.BLACK);
				tv1.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
				tv1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				row.addView(tv1);
				
				TextView tv = new TextView(currentActivity);
				tv.setText("تاريخ الطلب");
				tv.setPadding(20, 00, 20, 00);
				tv.setTextColor(Color.BLACK);
				tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tv.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
				
				TextView tv2 = new TextView(currentActivity);
				tv2.setText("نوع الطلب");
				tv2.setPadding(20, 00, 20, 00);
				tv2.setTextColor(Color.BLACK);
				tv2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tv2.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
				
				TextView tv3 = new TextView(currentActivity);
				tv3.setText("سعر الطلب");
				tv3.setPadding(20, 00, 20, 00);
				tv3.setTextColor(Color.BLACK);
				tv3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tv3.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
				
				TextView tv4 = new TextView(currentActivity);
				tv4.setText("رقم الهاتف");
				tv4.setPadding(20, 00, 20, 00);
				tv4.setTextColor(Color.BLACK);
				tv4.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tv4.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
				
				TextView tv5 = new TextView(currentActivity);
				tv5.setText("حالة الطلب");
				tv5.setPadding(20, 00, 20, 00);
				tv5.setTextColor(Color.BLACK);
				tv5.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tv5.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
				
				TextView tv6 = new TextView(currentActivity);
				tv6.setText(" ");
				tv6.setPadding(20, 00, 20, 00);
				tv6.setTextColor(Color.BLACK);
				tv6.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tv6.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
				
				ordersTable.addView(row);
  } 
  // Syncs notifications once a minute on the UI thread
  public void startSyncTimer(){
      // The Handler binds to the looper of the calling thread, here the UI thread from onCreate,
      // so every posted sync runs there and may touch views.
      final Handler syncHandler = new Handler();
      // The thread runs until onDestroy interrupts it; each onCreate starts its own.
      checkTimerThread = new Thread(new Runnable(){
          public void run() {
              // The outer loop restarts the sleep cycle after any exception other than an
              // interrupt. An interrupt during sleep, or one already pending when sleep begins,
              // ends the thread through the return. The first sync runs 60 seconds after start,
              // not at once.
              while (true) {
                  try {
                      while (true) {
                          Thread.sleep(60000);
                          syncHandler.post(new Runnable(){
                              public void run() {
                                  syncNotifications();
                              }
                          });
                      }
                  } catch (InterruptedException e) {
                      return;
                  } catch (Exception e) {
                  }
              }
          }
      });
      checkTimerThread.start();
  }

	@Override
	public void onBackPressed() {
		// Example: a press at 0 s shows the toast, and a second press at 1.5 s exits; a press at
		// 2.5 s finds the flag cleared and shows the toast again.
		if (exitPending) {
			super.onBackPressed();
		} else {
			exitPending = true;
			Toast.makeText(this, "الرجاء الضغط مرة أخرى للخروج", Toast.LENGTH_SHORT).show();
			// This Handler binds to the UI thread, so the reset runs there and never races the
			// back-press check.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					exitPending = false;
				}
			}, 2000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below; without it they all return null.
		setContentView(R.layout.activity_main);
		IdGenerator idG = new IdGenerator();
		int generatedId = Integer.parseInt(idG.nextId().toString()) ;
		System.out.println(generatedId);
	try {
			// Assigned first so that static helpers called later in onCreate, such as showMessage,
			// build their views with this activity.
			currentActivity = this;
			addButton = (Button) findViewById(R.id.Addbutton);
			// MULTIPLY tints the button's background drawable with this colour; the same tint goes
			// on refreshButton and lastAmountButton.
			addButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
			addButton.setOnClickListener(addOrderListener);
			refreshButton = (Button) findViewById(R.id.Refreshbutton);
			refreshButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
			refreshButton.setOnClickListener(refreshListener);


			lastAmountButton = (Button) findViewById(R.id.buttonLastAmount);
			lastAmountButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
			lastAmountButton.setOnClickListener(lastAmountListener);
			lastAmountEdit = (EditText) findViewById(R.id.editTextLastAmount);
			lastAmountView = (TextView) findViewById(R.id.textViewMainLastAmount);
			openAmountView = (TextView) findViewById(R.id.textViewOpenAmount);
	        cashAmountView = (TextView) findViewById(R.id.textViewCashAmount);
	        orderAmountView = (TextView) findViewById(R.id.textViewOrderAmount);
			autoBonusView = (TextView) findViewById(R.id.textViewAutoBonus);
			manualBonusView = (TextView) findViewById(R.id.textViewManaulBonus);
			ordersTable = (TableLayout) findViewById(R.id.OrdersDisplayLinear);
					customerNameView = (TextView) findViewById(R.id.textViewCustomerName);
			// The customer name is taken from commandSender.customerName, the same value
			// updateAmounts saves as the last customer name.
			customerNameView.setText(AppConfig.commandSender.customerName);

		   headlineWebView = (WebView) findViewById(R.id.HLWebView);

		webSettings = headlineWebView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");;
			try {
				final TabHost mHostTab = (TabHost)findViewById(R.id.tabhost);
				// setup must run before tabs are added to a TabHost found by findViewById rather
				// than hosted by a TabActivity.
				mHostTab.setup();
	 
				TabHost.TabSpec ordersTab = mHostTab.newTabSpec("Tab 1");
				ordersTab.setContent(R.id.tab1);
				ordersTab.setIndicator(getString(R.string.tab1_name));
	 
				TabHost.TabSpec accountTab = mHostTab.newTabSpec("Tab 2");
				accountTab.setContent(R.id.tab2);
				accountTab.setIndicator(getString(R.string.tab2_name));
	 
				mHostTab.addTab(ordersTab);
				mHostTab.addTab(accountTab);
				
			     // The title view of each tab indicator turns white once both tabs exist; the loop
			     // expects every indicator to contain a TextView with the id android.R.id.title.
			     for(int i=0;i<mHostTab.getTabWidget().getChildCount();i++) 
			    	  ((TextView) mHostTab.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).setTextColor(Color.parseColor("#FFFFFFFF"));

				// Closes the login screen once the main screen is set up; updateAmounts and
				// loadHeadlines still read LoginActivity.activity afterwards.
				LoginActivity.activity.finish();

		         // The first orders request uses its own code, not the refresh button's; a failed
		         // send puts the no-connection message in the table.
		         AppConfig.commandSender.commandCode ="CMD0000000071";
		         AppConfig.commandSender.payload ="get Orders ";
		         if(!AppConfig.commandSender.sendCommand(refreshButton, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload)){
			         showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
		            }
			}
			     
			 catch (Exception e) {
					// An error inside this block shows as a long toast, and the rest of onCreate
					// still runs.
					Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
			}
	
		}
		
	
	 catch (Exception e) {
		Toast.makeText(getApplicationContext(),e.getMessage(), Toast.LENGTH_LONG).show();
	}

		
		// These steps sit outside both try blocks, so they run whatever happened above; an
		// exception here ends onCreate.
		startSyncTimer();
		AppConfig.updateChecker.startUpdateCheck();
		sliderLayout = (SliderLayout)findViewById(R.id.sliderM);
		loadSliderImages();
		// The slider is shown only when login supplied register info rows; otherwise it is hidden.
		if(LoginActivity.registerInfoRowCount>0) {
			sliderLayout.setVisibility(View.VISIBLE);
			for (String name : sliderImages.keySet()) {
				String ImageUrl = sliderImages.get(name).toString();
				// split takes a regular expression, hence the escaped star. A value with no star
				// has no element 1 and throws here. Example: A:B*C gives the image A:B and the
				// link C.
				String[] arrImgLink = ImageUrl.split("\\*");
				String imageUrl = arrImgLink[0];
				String imageLink = arrImgLink[1];
				com.daimajia.slider.library.SliderTypes.TextSliderView textSliderView = new com.daimajia.slider.library.SliderTypes.TextSliderView(this);
				textSliderView
						.description(name)
						.image(imageUrl)
						.setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit)
						.setOnSliderClickListener(this);
				// The bundle must be attached before getBundle() is used to store the extra and url values
				// read back in the click handler.
				textSliderView.bundle(new Bundle());
				textSliderView.getBundle().putString("extra", name);
				textSliderView.getBundle().putString("url", imageLink);
				sliderLayout.addSlider(textSliderView);
			}
			sliderLayout.setPresetTransformer(SliderLayout.Transformer.DepthPage);
			sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
			sliderLayout.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
			sliderLayout.setDuration(3000);
			// Registers this activity for page changes; of the three callbacks, only
			// onPageSelected does anything, logging the index.
			sliderLayout.addOnPageChangeListener(this);

		} else {
			sliderLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs only when the manifest lets this activity handle configuration changes itself;
	 * otherwise a rotation recreates the activity and onCreate decides visibility again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Hides the slider in landscape to leave room for the table, and shows it again in any
		// other orientation, unless onCreate hid it for having no images.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			sliderLayout.setVisibility(View.GONE);
		} else if (LoginActivity.registerInfoRowCount>0) {
			sliderLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Each known item opens its screen or logs out, and the method returns true; unknown ids go to
	 * the superclass, whose answer is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		    boolean returnResult = true;
			switch (item.getItemId()) {
		        case R.id.action_login_fing:
                    openFingerprint();
		            break;
		        case R.id.action_login_about:
		        	openAbout();
		            break;
		        case R.id.action_notifications:
		        	openNotifications();
		            break;
		        case R.id.action_reset_password:
		        	openResetPassword();
		            break;
				case R.id.action_batco_about:
					openAboutCompany();
				    break;
		        case R.id.action_logout:
		        	logout();
		            break;
				case R.id.action_old_orders:
		        	openOldOrdersParameters();
		            break;
				case R.id.action_account_details:
		        	openAccountDetails();
		            break;
				case R.id.action_new_order:
		        	openNewOrder();
		            break;
		        default:
		            returnResult = super.onOptionsItemSelected(item);
		            break;
		    }
			return returnResult;
	}
	@Override
	protected void onStop() {
		// Stops the slider's automatic paging while the screen is not visible.
		sliderLayout.stopAutoCycle();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Interrupting the sync thread makes it return; without this it would keep posting syncs
		// after the activity is gone.
		checkTimerThread.interrupt();
		super.onDestroy();
	}
}
