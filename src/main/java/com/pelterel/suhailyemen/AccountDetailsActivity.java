/*
 * Shows an account statement screen: the user picks a from date, a to date and a report kind, and
 * one of two buttons sends one of four command codes through AppConfig.commandSender with a
 * date-range filter. Results come back as comma-separated lines through the static
 * showAccountRows. It redraws displayTable and stores each line's eleven fields in the static
 * accountRows, counted by rowCount; showLoading and showMessage clear both the table and those
 * rows. The export menu item reads accountRows and rowCount, writes an .xls workbook with Apache
 * POI to external storage, and posts a notification that opens it. The static members draw through
 * appActivity and displayTable, so onCreate must have run before any of them is called.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * The widgets are instance fields, but the result table, the row store and the activity reference
 * are static, so they belong to whichever instance last ran onCreate.
 */
public class AccountDetailsActivity extends android.support.v7.app.AppCompatActivity {

	/**
	 * Set in onCreate and used as the Context for every TableRow and TextView built by the static
	 * methods; until onCreate runs, displayTable is also null and those methods fail at
	 * removeAllViews.
	 */
	public static Activity appActivity;

	private Button fromDateButton;
	private Button toDateButton;
	private Button showButton;
	private Button showArrButton;
	private EditText fromDateInput;
    private EditText toDateInput;
    /**
     * Writes picked dates as dd-MM-yyyy into the two fields; filterDate depends on that layout,
     * reading day, month and year from characters 0-1, 3-4 and 6-9.
     */
    private SimpleDateFormat dateFormat;
    /**
     * The position of its checked child, not the child's id, decides the report kind in both show
     * listeners.
     */
    private RadioGroup typeGroup;
    private RadioButton netRadio;
    private RadioButton detailsRadio;

    /**
     * Each static render method removes all of its views before adding new rows, so only one
     * result, message or loading row is ever shown.
     */
    static TableLayout  displayTable;


    /**
     * Both pickers are built in onCreate with today as their initial date; the click listeners
     * only show them.
     */
    private DatePickerDialog fromDatePicker;
    private DatePickerDialog toDatePicker;

    //Rows array, eleven fields per row
    public static String[][] accountRows =new String[0][11];
    //row count
    public static int rowCount=0;

	
	/**
	 * Both date buttons only open their picker; the chosen date reaches the field through the
	 * picker's OnDateSetListener set up in onCreate.
	 */
	private View.OnClickListener fromDateClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
       showFromDatePicker(v);
    }};

    private View.OnClickListener toDateClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
       showToDatePicker(v);
    }};

	/**
	 * Maps the checked radio button to a report by its index among typeGroup's children: index 1
	 * runs the details report, and any other index runs the net report. With nothing checked, the
	 * id is -1, findViewById returns null, indexOfChild gives -1 and the net report runs.
	 * Reordering the group's children in the layout changes this mapping.
	 */
	private View.OnClickListener showClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
    	int  radioButtonID = typeGroup.getCheckedRadioButtonId();
		View radioButton = typeGroup.findViewById(radioButtonID);
		if (Integer.toString(typeGroup.indexOfChild(radioButton)).equals("1")){
			fetchDetailsReport(v);			
		}else{
			fetchNetReport(v);
		}
    }};

    /**
     * Same index rule as showClickListener, but index 1 runs fetchDetailsArrReport and any other
     * index runs fetchNetArrReport, which send their own command codes.
     */
    private View.OnClickListener showArrClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
    	int  radioButtonID = typeGroup.getCheckedRadioButtonId();
		View radioButton = typeGroup.findViewById(radioButtonID);
		if (Integer.toString(typeGroup.indexOfChild(radioButton)).equals("1")){
			fetchDetailsArrReport(v);			
		}else{
			fetchNetArrReport(v);		
		}
    }};


    private void showFromDatePicker(View v)
	{
		// Any exception from showing the dialog is printed to standard error and the screen stays
		// as it was.
		try {
       fromDatePicker.show();
        }
        catch (Exception e) {
            System.err.println(e);
        }
		
	}

    /**
     * This function is used to show message
     */
    public static void showMessage(String message){
        // Replaces everything in the table with one centered row holding the message.
        displayTable.removeAllViews();
        TableRow row=new TableRow(appActivity);
        row.setMinimumHeight(30);
        row.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        TextView titleText=new TextView(appActivity);
        titleText.setText(message);
        titleText.setPadding(40, 0, 10, 40);
        titleText.setTextColor(Color.BLACK);
        titleText.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        titleText.setGravity(Gravity.CENTER);
        row.addView(titleText);
        displayTable.addView(row);
        // Clearing the stored rows here means exportToExcel finds nothing to export until a new
        // result is shown.
        accountRows =new String[0][11];
    	rowCount=0; 
    }

	/**
	 * Redraws the table from the result lines as a header row of eleven labels, then one row per
	 * line, and rebuilds accountRows and rowCount from the same lines. An empty array leaves just
	 * the header, with rowCount at zero.
	 */
	public static void showAccountRows(String[] orgRows){
		displayTable.removeAllViews();
		TableRow row=new TableRow(appActivity);
		    	
        // The header cells follow the on-screen data order below, so the eighth label heads field
        // 10 and the last three head fields 7, 8 and 9.
        row.setMinimumHeight(50);
        row.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        TextView titleText=new TextView(appActivity);
        titleText.setText("تاريخ القيد");
        titleText.setPadding(10, 0, 10, 0);
        titleText.setTextColor(Color.BLACK);
        titleText.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        titleText.setGravity(Gravity.CENTER);
        row.addView(titleText);

        titleText=new TextView(appActivity);
        titleText.setText("اسم القيد");
        titleText.setPadding(20, 0, 20, 0);
        titleText.setTextColor(Color.BLACK);
         titleText.setGravity(Gravity.CENTER);
         titleText.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        row.addView(titleText);

        titleText=new TextView(appActivity);
        titleText.setText("رقم المرجع");
        titleText.setPadding(20, 0, 20, 0);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        row.addView(titleText);


        titleText=new TextView(appActivity);
        titleText.setText("ملاحظة");
        titleText.setPadding(20, 0, 20, 0);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        row.addView(titleText);

        titleText=new TextView(appActivity);
        titleText.setText("مدين");
        titleText.setPadding(20, 0, 20, 0);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        row.addView(titleText);

        titleText=new TextView(appActivity);
        titleText.setText("دائن");
        titleText.setPadding(20, 0, 20, 0);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
         titleText.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        row.addView(titleText);

        
        titleText=new TextView(appActivity);
        titleText.setText("الرصيد الحالي");
        titleText.setPadding(20, 0, 20, 0);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        row.addView(titleText);

        titleText=new TextView(appActivity);
        titleText.setText("الرصيد قبل العملية");
        titleText.setPadding(20, 0, 20, 0);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        row.addView(titleText);

        titleText=new TextView(appActivity);
        titleText.setText("اسم الصنف");
        titleText.setPadding(20, 0, 20, 0);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        row.addView(titleText);

        titleText=new TextView(appActivity);
        titleText.setText("رقم الهاتف");
        titleText.setPadding(20, 0, 20, 0);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        row.addView(titleText);

        titleText=new TextView(appActivity);
        titleText.setText("الرقم البرمجي");
        titleText.setPadding(20, 0, 20, 0);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        row.addView(titleText);

        
	        displayTable.addView(row);
        // The store is rebuilt from scratch, so an earlier result is never merged with this one.
        accountRows =new String[0][11];
        rowCount=0; 

        for (int i=0;i<orgRows.length;i++){
        	// Grows the store by one row per line, copying all earlier rows each time: three lines
        	// cost 0, then 1, then 2 row copies.
        	accountRows = expandRows(accountRows,1);
        	// Kept equal to accountRows.length, because exportToExcel loops up to rowCount.
        	rowCount++;
        	// The note (field 3) may hold ',': fields 0 to 2 are read from the start, 4 to 10 from the end
        	String[] fieldArr = orgRows[i].toString().split("\\,", -1);
        	String[] dataArr = new String[11];
        	System.arraycopy(fieldArr, 0, dataArr, 0, 3);
        	// Parts 3 up to length minus 7 form the note, joined back with commas. For example, 13
        	// parts give the note from parts 3 to 5 and fields 4 to 10 from parts 6 to 12. Exactly
        	// 10 parts give an empty note. Fewer than 10 make copyOfRange or arraycopy throw, and
        	// the exception propagates out of showAccountRows.
        	dataArr[3] = TextUtils.join(",", Arrays.copyOfRange(fieldArr, 3, fieldArr.length - 7));
        	System.arraycopy(fieldArr, fieldArr.length - 7, dataArr, 4, 7);
        	// The stored copy keeps the field order 0 to 10; only the screen columns and the sheet
        	// columns reorder it.
        	accountRows[i][0]=dataArr[0].toString();
        	accountRows[i][1]=dataArr[1].toString();
        	accountRows[i][2]=dataArr[2].toString();
        	accountRows[i][3]=dataArr[3].toString();
        	accountRows[i][4]=dataArr[4].toString();
        	accountRows[i][5]=dataArr[5].toString();
        	accountRows[i][6]=dataArr[6].toString();
        	accountRows[i][7]=dataArr[7].toString();
        	accountRows[i][8]=dataArr[8].toString();
        	accountRows[i][9]=dataArr[9].toString();
        	accountRows[i][10]=dataArr[10].toString();
        	row=new TableRow(appActivity);
	        row.setMinimumHeight(50);
	        row.setBackgroundColor(Color.parseColor("#FF33B5E5"));
	        titleText=new TextView(appActivity);
	        titleText.setText(dataArr[0].toString());
	        titleText.setPadding(10, 0, 10, 0);
	        titleText.setTextColor(Color.WHITE);
	        titleText.setBackgroundColor(Color.parseColor("#07418d"));
	        row.addView(titleText);
	        titleText=new TextView(appActivity);
	        titleText.setText(dataArr[1].toString());
	        titleText.setPadding(20, 0, 20, 0);
	        titleText.setTextColor(Color.WHITE);
	        titleText.setBackgroundColor(Color.parseColor("#07418d"));
	        row.addView(titleText);
	        titleText=new TextView(appActivity);
	        titleText.setText(dataArr[2].toString());
	        titleText.setPadding(20, 0, 20, 0);
	        titleText.setTextColor(Color.WHITE);
	        titleText.setBackgroundColor(Color.parseColor("#07418d"));
	        row.addView(titleText);
	        titleText=new TextView(appActivity);
	        titleText.setText(dataArr[3].toString());
	        titleText.setPadding(20, 0, 20, 0);
	        titleText.setTextColor(Color.WHITE);
	        titleText.setBackgroundColor(Color.parseColor("#07418d"));
	        row.addView(titleText);
	        titleText=new TextView(appActivity);
	        titleText.setText(dataArr[4].toString());
	        titleText.setPadding(20, 0, 20, 0);
	        titleText.setTextColor(Color.WHITE);
	        titleText.setBackgroundColor(Color.parseColor("#07418d"));
	        row.addView(titleText);
	        titleText=new TextView(appActivity);
	        titleText.setText(dataArr[5].toString());
	        titleText.setPadding(20, 0, 20, 0);
	        titleText.setTextColor(Color.WHITE);
	        titleText.setBackgroundColor(Color.parseColor("#07418d"));
	        row.addView(titleText);
	        titleText=new TextView(appActivity);
	        titleText.setText(dataArr[6].toString());
	        titleText.setPadding(20, 0, 20, 0);
	        titleText.setTextColor(Color.WHITE);
	        titleText.setBackgroundColor(Color.parseColor("#07418d"));
	        row.addView(titleText);
	        titleText=new TextView(appActivity);
	        // Field 10 goes in the eighth column, before fields 7, 8 and 9, matching the header
	        // and the sheet column order in exportToExcel.
	        titleText.setText(dataArr[10].toString());
	        titleText.setPadding(20, 0, 20, 0);
	        titleText.setTextColor(Color.WHITE);
	        titleText.setBackgroundColor(Color.parseColor("#07418d"));
	        row.addView(titleText);
	        titleText=new TextView(appActivity);
	        titleText.setText(dataArr[7].toString());
	        titleText.setPadding(20, 0, 20, 0);
	        titleText.setTextColor(Color.WHITE);
	        titleText.setBackgroundColor(Color.parseColor("#07418d"));
	        row.addView(titleText);
	        titleText=new TextView(appActivity);
	        titleText.setText(dataArr[8].toString());
	        titleText.setPadding(20, 0, 20, 0);
	        titleText.setTextColor(Color.WHITE);
	        titleText.setBackgroundColor(Color.parseColor("#07418d"));
	        row.addView(titleText);
	        titleText=new TextView(appActivity);
	        titleText.setText(dataArr[9].toString());
	        titleText.setPadding(20, 0, 20, 0);
	        titleText.setTextColor(Color.WHITE);
	        titleText.setBackgroundColor(Color.parseColor("#07418d"));
	        row.addView(titleText);
            displayTable.addView(row); 
        }
    } 

    /**
     * Returns a new array exactly one row longer than rowsArr, with each old row's eleven fields
     * copied and the new last row's fields null; rowsArr itself is not changed. An empty input
     * gives a one-row array.
     */
    public static String[][] expandRows(String[][] rowsArr, int addCount)
    {
      String[][] newArr = new String[rowsArr.length + 1][11];
      for (int i = 0;i<rowsArr.length;i++){
      	newArr[i][0]=rowsArr[i][0];
      	newArr[i][1]=rowsArr[i][1];
      	newArr[i][2]=rowsArr[i][2];
      	newArr[i][3]=rowsArr[i][3];
      	newArr[i][4]=rowsArr[i][4];
      	newArr[i][5]=rowsArr[i][5];
      	newArr[i][6]=rowsArr[i][6];
      	newArr[i][7]=rowsArr[i][7];
      	newArr[i][8]=rowsArr[i][8];
      	newArr[i][9]=rowsArr[i][9];
      	newArr[i][10]=rowsArr[i][10];
      }  
      return newArr;
    }



    private void showToDatePicker(View v)
	{
		// As in showFromDatePicker, failures are only printed to standard error.
		try {
       toDatePicker.show();
        }
        catch (Exception e) {
            System.err.println(e);
        }
		
	}

	/**
	 * Reads the date in the field (its day, month and year at the places the picker writes them)
	 * and returns it as dd/MM/yyyy for the filter; marks the field and returns null if it is no real date
	 */
	private String filterDate(EditText input) {
		// Builds dd/MM/yyyy from characters 0-1, 3-4 and 6-9, ignoring whatever sits at positions
		// 2 and 5 and after position 9. Text shorter than ten characters throws inside the
		// substring calls and lands in the catch.
		try {
			String text = input.getText().toString();
			SimpleDateFormat filterFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			// Strict parsing rejects impossible days instead of rolling them over: day 31 with
			// month 02 fails here, where lenient parsing would move it into March.
			filterFormat.setLenient(false);
			// Formatting the parsed date again returns the dd/MM/yyyy shape that the filter's
			// dd/MM/RRRR mask reads.
			return filterFormat.format(filterFormat.parse(text.substring(0,2)+"/"+text.substring(3,5)+"/"+text.substring(6,10)));
		}
		catch (Exception e) {
			// The error shows on the offending field, and callers treat the null result as a
			// reason to send nothing.
			input.setError(getString(R.string.error_invalid_data));
			return null;
		}
	}

	private void fetchDetailsReport(View view) {
		try {

			// Both fields are checked before the null test, so an error mark appears on every
			// invalid field, not only the first.
			String fromdate = filterDate(fromDateInput);
			String todate = filterDate(toDateInput);
			if (fromdate == null || todate == null) {
				return;
			}
		  	// The payload is an SQL fragment starting with AND. It keeps records whose
		  	// RESTRICTION_DATE, converted with the Oracle dd/MM/RRRR mask, lies between the two
		  	// dates, with both ends included by BETWEEN.
		  	String filterString=" AND TO_DATE(AD.RESTRICTION_DATE,'dd/MM/RRRR') BETWEEN  TO_DATE('"+fromdate+"','dd/MM/RRRR') and TO_DATE('"+todate+"','dd/MM/RRRR') ";

		  	// Clears the table and the stored rows before sending, so a stale result can't be
		  	// exported while this request is pending.
		  	showLoading();
		
			// The command code and payload are stored on the shared AppConfig.commandSender and
			// also passed again as arguments to sendCommand.
			AppConfig.commandSender.commandCode = "CMD0000000023";
			AppConfig.commandSender.payload =filterString;

			// A false return replaces the loading row with a no-connection message, which also
			// leaves the row store empty.
			if (!AppConfig.commandSender.sendCommand(view,AppConfig.commandSender.commandCode,AppConfig.commandSender.payload)){
				AccountDetailsActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
			}
         }
        catch (Exception e) {
            // Exceptions are only printed to standard error; nothing is shown to the user.
            System.err.println(e);
        }
		
	}

	/**
	 * Same flow and filter as fetchDetailsReport with a different command code; it runs from the
	 * first show button when index 1 is not checked.
	 */
	private void fetchNetReport(View view) {
		try {

			String fromdate = filterDate(fromDateInput);
			String todate = filterDate(toDateInput);
			if (fromdate == null || todate == null) {
				return;
			}
		  	String filterString=" AND TO_DATE(AD.RESTRICTION_DATE,'dd/MM/RRRR') BETWEEN  TO_DATE('"+fromdate+"','dd/MM/RRRR') and TO_DATE('"+todate+"','dd/MM/RRRR') ";

		  	showLoading();
		
			AppConfig.commandSender.commandCode = "CMD0000000024";
			AppConfig.commandSender.payload =filterString;

			if (!AppConfig.commandSender.sendCommand(view,AppConfig.commandSender.commandCode,AppConfig.commandSender.payload)){
				AccountDetailsActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
			}
         }
        catch (Exception e) {
            System.err.println(e);
        }
		
	}

	/**
	 * Same flow and filter as fetchDetailsReport, started from the second show button when index 1
	 * is checked, with its own command code.
	 */
	private void fetchDetailsArrReport(View view) {
		try {

			String fromdate = filterDate(fromDateInput);
			String todate = filterDate(toDateInput);
			if (fromdate == null || todate == null) {
				return;
			}
		  	String filterString=" AND TO_DATE(AD.RESTRICTION_DATE,'dd/MM/RRRR') BETWEEN  TO_DATE('"+fromdate+"','dd/MM/RRRR') and TO_DATE('"+todate+"','dd/MM/RRRR') ";

		  	showLoading();
		
			AppConfig.commandSender.commandCode = "CMD0000000046";
			AppConfig.commandSender.payload =filterString;

			if (!AppConfig.commandSender.sendCommand(view,AppConfig.commandSender.commandCode,AppConfig.commandSender.payload)){
				AccountDetailsActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
			}
         }
        catch (Exception e) {
            System.err.println(e);
        }
		
	}

	/**
	 * Same flow and filter as fetchNetReport, started from the second show button, with its own
	 * command code.
	 */
	private void fetchNetArrReport(View view) {
		try {

			String fromdate = filterDate(fromDateInput);
			String todate = filterDate(toDateInput);
			if (fromdate == null || todate == null) {
				return;
			}
		  	String filterString=" AND TO_DATE(AD.RESTRICTION_DATE,'dd/MM/RRRR') BETWEEN  TO_DATE('"+fromdate+"','dd/MM/RRRR') and TO_DATE('"+todate+"','dd/MM/RRRR') ";

		  	showLoading();
		
			AppConfig.commandSender.commandCode = "CMD0000000047";
			AppConfig.commandSender.payload =filterString;

			if (!AppConfig.commandSender.sendCommand(view,AppConfig.commandSender.commandCode,AppConfig.commandSender.payload)){
				AccountDetailsActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
			}
         }
        catch (Exception e) {
            System.err.println(e);
        }
		
	}    

    /**
     * Works like showMessage with a fixed loading text. Callers run it just before sending a
     * command, and the later result or message replaces it.
     */
    public static void showLoading(){
        displayTable.removeAllViews();
        TableRow row=new TableRow(appActivity);
        row.setMinimumHeight(30);
        row.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        TextView titleText=new TextView(appActivity);
        titleText.setText("جاري تحميل البيانات ,,," );
        titleText.setPadding(40, 0, 10, 40);
        titleText.setTextColor(Color.BLACK);
        titleText.setBackgroundColor(Color.parseColor("#FFC9CDD1"));
        titleText.setGravity(Gravity.CENTER);
        row.addView(titleText);
        displayTable.addView(row);
        accountRows =new String[0][11];
    	rowCount=0; 
    }    	

 /**
  * Posts a notification whose tap opens baseUri through an ACTION_VIEW intent typed as an Excel
  * sheet, with the file path as its text; setAutoCancel removes the notification when it is
  * tapped.
  */
 public void showExportNotification(Uri baseUri) {     
        IdGenerator idGenerator = new IdGenerator();
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        intent.setDataAndType(baseUri, "application/vnd.ms-excel");  
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);  
        Resources resources = this.getResources();  
        Notification notification = new NotificationCompat.Builder(this)  
              .setTicker("تم تصدير الملف بنجاح")  
              .setSmallIcon(R.drawable.suhailyemenlogo)  
              .setContentTitle(AppConfig.appTitle)  
              .setContentText(baseUri.getPath())  
              .setContentIntent(pendingIntent).setAutoCancel(true).build();  
            
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);          
        // The notification id is the int value of nextId from a freshly created IdGenerator.
        notificationManager.notify(idGenerator.nextId().intValue(), notification); 
 }

 /**
  * Writes the stored rows to an .xls workbook under the app-title folder in external storage, then
  * shows a toast and a notification for it. With rowCount at zero, as after showLoading or
  * showMessage, it only shows a toast asking for the data to be shown first.
  */
 public void exportToExcel() {
        Workbook wb = null;
            if (rowCount > 0){
                try {
                    IdGenerator idGenerator = new IdGenerator();
                File exportDir = Environment.getExternalStorageDirectory();
                File file = null;
                // Only a writable storage root gets a file. Otherwise file stays null, new
                // FileOutputStream(null) throws a NullPointerException, and the catch below shows
                // a toast and returns.
                if (exportDir.canWrite()) {
                    File appdir = new File(exportDir.getAbsolutePath() + "/" + AppConfig.appTitle);
                    // The mkdirs result is ignored, so a folder that already exists is no
                    // obstacle.
                    appdir.mkdirs();
                    file = new File(appdir, "AccountDetails_" + idGenerator.nextId().toString() + ".xls");
                }

                // HSSFWorkbook writes the binary .xls format, matching the file extension and the
                // MIME type used by the notification.
                wb = new HSSFWorkbook();
                CellStyle cellStyle_header = wb.createCellStyle();
                cellStyle_header.setFillForegroundColor((short) 50);
                // A fill colour only shows when a fill pattern is set, so both styles use
                // SOLID_FOREGROUND.
                cellStyle_header.setFillPattern(CellStyle.SOLID_FOREGROUND);
                CellStyle cellStyle = wb.createCellStyle();
                cellStyle.setFillForegroundColor((short) 9);
                cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

                Sheet sheet = wb.createSheet("AccountDetails");
                // Row 0 holds the headers in the same order as the on-screen table; data rows
                // start at row 1.
                Row rowx = sheet.createRow((short) 0);
                Cell cellx = rowx.createCell((short) 0);
                cellx.setCellValue("تاريخ القيد");
                cellx.setCellStyle(cellStyle_header);
                cellx = rowx.createCell((short) 1);
                cellx.setCellValue("اسم القيد");
                cellx.setCellStyle(cellStyle_header);
                cellx = rowx.createCell((short) 2);
                cellx.setCellValue("رقم المرجع");
                cellx.setCellStyle(cellStyle_header);
                cellx = rowx.createCell((short) 3);
                cellx.setCellValue("ملاحظة");
                cellx.setCellStyle(cellStyle_header);
                cellx = rowx.createCell((short) 4);
                cellx.setCellValue("مدين");
                cellx.setCellStyle(cellStyle_header);
                cellx = rowx.createCell((short) 5);
                cellx.setCellValue("دائن");
                cellx.setCellStyle(cellStyle_header);
                cellx = rowx.createCell((short) 6);
                cellx.setCellValue("الرصيد الحالي");
                cellx.setCellStyle(cellStyle_header);
	        	cellx = rowx.createCell((short) 7);
	        	cellx.setCellValue("الرصيد قبل العملية");
	        	cellx.setCellStyle(cellStyle_header);
	        	cellx = rowx.createCell((short) 8);
	        	cellx.setCellValue("اسم الصنف");
	        	cellx.setCellStyle(cellStyle_header);
	        	cellx = rowx.createCell((short) 9);
	        	cellx.setCellValue("رقم الهاتف");
	        	cellx.setCellStyle(cellStyle_header);
	        	cellx = rowx.createCell((short) 10);
	        	cellx.setCellValue("الرقم البرمجي");
	        	cellx.setCellStyle(cellStyle_header);

                // Loops up to rowCount, which showAccountRows keeps equal to accountRows.length.
                for (int l = 0; l < rowCount; l++) {
                	rowx = sheet.createRow((short) (l + 1));
                	cellx = rowx.createCell((short) 0);
                	cellx.setCellValue(accountRows[l][0]);
                	cellx.setCellStyle(cellStyle);
                	cellx = rowx.createCell((short) 1);
                	cellx.setCellValue(accountRows[l][1]);
                	cellx.setCellStyle(cellStyle);
                	cellx = rowx.createCell((short) 2);
                	cellx.setCellValue(accountRows[l][2]);
                	cellx.setCellStyle(cellStyle);
                	cellx = rowx.createCell((short) 3);
                	cellx.setCellValue(accountRows[l][3]);
                	cellx.setCellStyle(cellStyle);
                	cellx = rowx.createCell((short) 4);
                	cellx.setCellValue(accountRows[l][4]);
                	cellx.setCellStyle(cellStyle);
                	cellx = rowx.createCell((short) 5);
                	cellx.setCellValue(accountRows[l][5]);
                	cellx.setCellStyle(cellStyle);
                	cellx = rowx.createCell((short) 6);
                	cellx.setCellValue(accountRows[l][6]);
                	cellx.setCellStyle(cellStyle);
                	cellx = rowx.createCell((short) 7);
                	// Column 7 takes field 10 and columns 8 to 10 take fields 7 to 9, as on
                	// screen.
                	cellx.setCellValue(accountRows[l][10]);
                	cellx.setCellStyle(cellStyle);
                	cellx = rowx.createCell((short) 8);
                	cellx.setCellValue(accountRows[l][7]);
                	cellx.setCellStyle(cellStyle);
                	cellx = rowx.createCell((short) 9);
                	cellx.setCellValue(accountRows[l][8]);
                	cellx.setCellStyle(cellStyle);
                	cellx = rowx.createCell((short) 10);
                	cellx.setCellValue(accountRows[l][9]);
                	cellx.setCellStyle(cellStyle);
                }
                // Widths are in 1/256ths of a character, so 4500 gives each of the eleven columns
                // about 17.6 characters.
                sheet.setColumnWidth(0, 4500);
                sheet.setColumnWidth(1, 4500);
                sheet.setColumnWidth(2, 4500);
                sheet.setColumnWidth(3, 4500);
                sheet.setColumnWidth(4, 4500);
                sheet.setColumnWidth(5, 4500);
                sheet.setColumnWidth(6, 4500);
                sheet.setColumnWidth(7, 4500);
                sheet.setColumnWidth(8, 4500);
                sheet.setColumnWidth(9, 4500);
                sheet.setColumnWidth(10, 4500);

        		FileOutputStream os = null;

        		// Any write failure shows its message in a toast and returns before the
        		// notification. The finally block closes the stream, and its empty catch also
        		// absorbs the error when the stream never opened.
        		try {
        			os = new FileOutputStream(file);
        			wb.write(os);
        			} catch (IOException e) {
        			e.printStackTrace();
        			Toast.makeText(getApplicationContext(), e.getMessage(),
        					Toast.LENGTH_LONG).show();
        			return;
        			} catch (Exception ex) {
        			ex.printStackTrace();
        			Toast.makeText(getApplicationContext(), ex.getMessage(),
        					Toast.LENGTH_LONG).show();
        			return;
        			} finally {
        			try {
        				os.close();
        			} catch (Exception e) {
        			}
        		}

                    // The file URI feeds the ACTION_VIEW intent in the export notification.
                    Uri uriPath = Uri.fromFile(file);
                    Toast.makeText(getApplicationContext(), "تم تصدير الملف الى : \n "+exportDir.getAbsolutePath() + "/" + AppConfig.appTitle +"/AccountDetails_"+idGenerator.nextId().toString()+".xls", Toast.LENGTH_LONG).show();
                    showExportNotification(uriPath);
                } catch (Exception ex) {
                        Toast.makeText(this, ex.getMessage(),Toast.LENGTH_LONG).show();
                }
             }
            else
            {
                    Toast.makeText(this,"يرجى عرض الطلبات اولاُ",Toast.LENGTH_LONG).show();
            }

 }

	/**
	 * The layout is set before any findViewById, and appActivity and displayTable are set before
	 * any static render can run. Both date fields start at today's date in dd-MM-yyyy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_account_details);

		appActivity=this;
		
		displayTable=(TableLayout) findViewById(R.id.AccountDetailsDisplayLinear);

		dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		
		Calendar calendar = Calendar.getInstance();
        
        fromDateButton = (Button) findViewById(R.id.buttonFromDateAD);
        fromDateButton.setOnClickListener(fromDateClickListener);
        fromDateInput = (EditText) findViewById(R.id.editTextFromDateAD);        
        // The picker's month is zero-based, as is Calendar.set, so it is passed on unchanged
        // before the date is formatted into the field with dateFormat.
        fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            fromDateInput.setText(dateFormat.format(newDate.getTime()));
            }

        },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Only the date part of this Calendar is formatted, so the current time of day it keeps
        // has no effect on the field.
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) , calendar.get(Calendar.DAY_OF_MONTH));
        fromDateInput.setText(dateFormat.format(newCalendar.getTime()));
                
        toDateButton = (Button) findViewById(R.id.buttonToDateAD);
        toDateButton.setOnClickListener(toDateClickListener);
        toDateInput = (EditText) findViewById(R.id.editTextToDateAD);        
        toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            toDateInput.setText(dateFormat.format(newDate.getTime()));
            }

        },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) , calendar.get(Calendar.DAY_OF_MONTH));
        toDateInput.setText(dateFormat.format(toCalendar.getTime()));

        typeGroup= (RadioGroup) findViewById(R.id.radioGroupAccountDetailsType);
        netRadio=(RadioButton) findViewById(R.id.radioNet);
        detailsRadio=(RadioButton) findViewById(R.id.radioDetails);
    	// The checked option's label is white and the other uses white2; these first colours start
    	// with the net label in white.
    	netRadio.setTextColor(getResources().getColor(R.color.white));
    	detailsRadio.setTextColor(getResources().getColor(R.color.white2));
        // Swaps the two label colours whenever the checked button changes.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
  		@Override
  		public void onCheckedChanged(RadioGroup group, int checkedId) {
  			if (detailsRadio.isChecked()){
	        	detailsRadio.setTextColor(getResources().getColor(R.color.white));
	        	netRadio.setTextColor(getResources().getColor(R.color.white2));
  			}
  			if (netRadio.isChecked()){
	        	detailsRadio.setTextColor(getResources().getColor(R.color.white2));
	        	netRadio.setTextColor(getResources().getColor(R.color.white));
  			}
  		}
    	});

        showButton = (Button) findViewById(R.id.buttonShowAccountDetails);
        showButton.setOnClickListener(showClickListener);
        showArrButton = (Button) findViewById(R.id.buttonShowAccountDetailsArr);
        showArrButton.setOnClickListener(showArrClickListener);


        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.account_details, menu);
		return true;
	}

	/**
	 * The action_export_csv item runs exportToExcel, which writes an .xls file; every other item
	 * goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
                case R.id.action_export_csv:
                    exportToExcel();
                return true;
            default:
                 return super.onOptionsItemSelected(item);        
        }
	}
}
