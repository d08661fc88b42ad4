/*
 * Lets the user pick a from date and a to date, then sends them to the server as command
 * CMD0000000011. The activity and its message TextView are kept in static fields. This lets the
 * static show methods update the screen from outside the activity, but only after onCreate has set
 * messageText. The reply and the opening of OrdersReportActivity are handled elsewhere.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Asks the server for the orders between two dates (CMD0000000011); RequestManager opens
 * OrdersReportActivity from here with the rows.
 */
public class OldOrdersParametersActivity extends android.support.v7.app.AppCompatActivity {

	/**
	 * Set in onCreate so that other code can reach the current screen through the class.
	 */
	public static Activity activity;
	/**
	 * Null until onCreate runs. Every static show method writes to it, so calling one before
	 * onCreate throws NullPointerException.
	 */
	static TextView messageText;

	private EditText fromDateInput;
	private EditText toDateInput;
	private SimpleDateFormat dateFormat;

	public static void showLoadingMessage() {
		messageText.setText("جاري تحميل البيانات ,,,");
	}

	public static void showMessage(String message) {
		messageText.setText(message);
	}

	/**
	 * Shows only the count of orders, for example "عدد الطلبات : 3" for a three-element array.
	 */
	public static void showOrders(String[] orders) {
		messageText.setText("عدد الطلبات : " + orders.length);
	}

	public static void doNothing() {
	}

	/**
	 * Fills the field with today's date at once, so both fields start at today. The dialog opens
	 * on the same day. dateFormat must already be set, because it is used here straight away.
	 */
	private DatePickerDialog createDatePicker(final EditText input) {
		Calendar calendar = Calendar.getInstance();
		input.setText(dateFormat.format(calendar.getTime()));
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// The picker passes a zero-based month and Calendar.set takes the same base, so
				// month index 2 is formatted as 03. The time of day is left at the current time,
				// which the dd/MM/yyyy pattern drops.
				newDate.set(year, monthOfYear, dayOfMonth);
				input.setText(dateFormat.format(newDate.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	private void fetchOldOrders(View view) {
		showLoadingMessage();
		AppConfig.commandSender.commandCode = "CMD0000000011";
		// The fields are sent as typed, in the form "FROM_DATE:dd/MM/yyyy,TO_DATE:dd/MM/yyyy". The
		// user may also have edited the text by hand.
		AppConfig.commandSender.payload = "FROM_DATE:" + fromDateInput.getText().toString() + ",TO_DATE:" + toDateInput.getText().toString();
		// A false return shows the no-connection message and replaces the loading text set just
		// before.
		if (!AppConfig.commandSender.sendCommand(view, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload)) {
			showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_orders_parameters);
		activity = this;
		messageText = (TextView) findViewById(R.id.textViewOldOrdersMessage);
		// Locale.US keeps the digits ASCII even when the device uses an Arabic locale. This line
		// must run before the two createDatePicker calls below.
		dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		fromDateInput = (EditText) findViewById(R.id.editTextFromDateOO);
		toDateInput = (EditText) findViewById(R.id.editTextToDateOO);
		final DatePickerDialog fromDatePicker = createDatePicker(fromDateInput);
		final DatePickerDialog toDatePicker = createDatePicker(toDateInput);
		((Button) findViewById(R.id.buttonFromDateOO)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fromDatePicker.show();
			}
		});
		((Button) findViewById(R.id.buttonToDateOO)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toDatePicker.show();
			}
		});
		((Button) findViewById(R.id.buttonShowOldOrders)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fetchOldOrders(v);
			}
		});
	}
}
