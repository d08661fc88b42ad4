/*
 * Lets the user pick a phone number from the device contacts and returns it to the caller as the
 * "SelectedPhoneNumber" extra with RESULT_OK. onCreate loads every phone row into parallel arrays,
 * shows them through a ContactListAdapter and then re-filters on each text change. A tapped row's
 * position indexes matchedPhones directly, so matchedPhones must hold the listed numbers in the
 * same order as the adapter rows. Both the load and the filter rebuild the adapter and its click
 * listener together to keep that order.
 */
package com.pelterel.suhailyemen;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class SearchContactActivity extends android.support.v7.app.AppCompatActivity {
	private ListView contactListView;
	private EditText searchBox;

	/**
	 * contactLabels holds "phone:name" strings, contactPairs rows hold name in column 0 and phone
	 * in column 1, and contactCount counts the filled rows.
	 */
	String[] contactLabels = new String[0];
	String[][] contactPairs = {};
	String[] matchedPhones = new String[0];
	int contactCount = 0;

	/**
	 * The caller gets RESULT_OK with an empty Intent, so no SelectedPhoneNumber extra arrives by
	 * this path.
	 */
	private void closeWithResult(View source) {
		try {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View source) {
			closeWithResult(source);
		}
	};

	// Returns a copy one slot longer; the second parameter is not used.
	public String[] appendString(String[] source, int dummy) {
		// The new last slot is null until the caller writes it, and each call copies the whole
		// array, so building n entries costs about n²/2 element copies.
		String[] result = new String[source.length + 1];
		for (int index = 0; index < source.length; ++index) {
			result[index] = source[index];
			result[index] = source[index];
			result[index] = source[index];
		}
		return result;
	}

	// Returns a copy with one more three-column row; the second parameter is not used.
	public String[][] appendRow(String[][] source, int dummy) {
		// The new last row holds three nulls, and every source row must have at least three
		// entries.
		String[][] result = new String[source.length + 1][3];
		for (int row = 0; row < source.length; ++row) {
			result[row][0] = source[row][0];
			result[row][1] = source[row][1];
			result[row][2] = source[row][2];
		}
		return result;
	}

	/**
	 * Rebuilds the list from the cached contacts whenever the search text changes. An empty query
	 * only moves focus to the box and leaves the current adapter and its matchedPhones in place.
	 */
	public void filterContacts() {
		try {
			String query = searchBox.getText().toString();
			boolean invalid = false;
			View focus = null;
			if (TextUtils.isEmpty(query)) {
				focus = searchBox;
				invalid = true;
			}
			if (invalid) {
				focus.requestFocus();
			} else {
				// Reset here so that matchedPhones positions line up with the filtered rows built
				// below.
				matchedPhones = new String[0];
				ArrayList<String> names = new ArrayList<String>();
				ArrayList<String> numbers = new ArrayList<String>();
				int matches = 0;
				for (int index = 0; index < contactCount; ++index) {
					// The number comes before the name in the tested string, so a query can match
					// the number, the name, or text spanning both. For example, number "777" and
					// name "Ana" give "777Ana", which "7A" matches. String.contains is
					// case-sensitive.
					String combined = contactPairs[index][1]
							+ contactPairs[index][0];
					if (combined.contains(query)) {
						String name = contactPairs[index][0];
						String number = contactPairs[index][1];
						names.add(name);
						numbers.add(number);
						// After growing, the new last index equals matches, so the number lands in
						// the slot that matches this row's adapter position.
						matchedPhones = appendString(matchedPhones, 1);
						matchedPhones[matches] = number;
						++matches;
					}
				}
				ContactListAdapter adapter = new ContactListAdapter(
						names, numbers,
						SearchContactActivity.this, "SEARCH_CONTACTS");
				contactListView.setAdapter(adapter);
				contactListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> gridView,
									View v, int position, long id) {
								Intent intent = new Intent();
								intent.putExtra(
										"SelectedPhoneNumber",
										matchedPhones[position]
												.toString());
								setResult(RESULT_OK, intent);
								finish();
							}
						});
			}
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	public void loadContacts() {
		// Counters and arrays restart empty, then each cursor row grows them by one slot and fills
		// index contactCount.
		contactCount = 0;
		contactLabels = new String[] {};
		contactPairs = new String[0][0];
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> numbers = new ArrayList<String>();
		// The query returns one row per phone number with all columns and the provider's default
		// order, so a contact with two numbers appears twice. It needs the READ_CONTACTS
		// permission.
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);
		while (cursor.moveToNext()) {
			contactLabels = appendString(contactLabels, 1);
			contactPairs = appendRow(contactPairs, 1);
			String name = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			// Retrieve phone number from the current row
			String phone = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
					.replace(" ", "");
			// For example, phone "777123456" and name "Ana" give the label "777123456:Ana".
			contactLabels[contactCount] = phone + ":" + name;
			contactPairs[contactCount][0] = name;
			contactPairs[contactCount][1] = phone;
			names.add(name);
			numbers.add(phone);
			matchedPhones = appendString(matchedPhones, 1);
			matchedPhones[contactCount] = phone;
			++contactCount;
		}
		cursor.close();
		ContactListAdapter adapter = new ContactListAdapter(
				names, numbers, SearchContactActivity.this,
				"SEARCH_CONTACTS");
		contactListView.setAdapter(adapter);
		contactListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> gridView, View v,
							int position, long id) {
						Intent intent = new Intent();
						intent.putExtra("SelectedPhoneNumber",
								matchedPhones[position].toString());
						setResult(RESULT_OK, intent);
						finish();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.activity_search_contact);
		contactListView = (ListView) findViewById(R.id.listViewFoundContacts);
		searchBox = (EditText) findViewById(R.id.editTextSearchContact);
		// Contacts are loaded before the watcher is attached, so the first text change already has
		// data to filter.
		loadContacts();
		this.searchBox.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterContacts();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_contact, menu);
		return true;
	}
}
