/*
 * Binds two parallel lists to rows of R.layout.row_notification. Position i shows names.get(i) as
 * the label and numbers.get(i) as the value. The base ArrayAdapter gets only names, so the row
 * count is names.size().
 */
package com.pelterel.suhailyemen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

	/**
	 * Shows the found contacts, the name in R.id.label and the number in R.id.value, one row per
	 * position of the two lists.
	 */
	public class ContactListAdapter extends ArrayAdapter<String>
	{
		private final Context context;
		private final ArrayList<String> names;
		private final ArrayList<String> numbers;

		public ContactListAdapter(ArrayList<String> names, ArrayList<String> numbers, Context context, String listName) {
			// The base adapter counts rows from names alone. numbers must hold at least as many
			// entries, or numbers.get in getView throws IndexOutOfBoundsException.
			super(context, R.layout.row_notification, names);
			this.context = context;
			this.names = names;
			this.numbers = numbers;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, and the passed-in view is never used. Passing
			// parent with attachToRoot false applies the parent's layout params without adding the
			// row to it.
			View rowView = inflater.inflate(R.layout.row_notification, parent, false);
			TextView textView = (TextView) rowView.findViewById(R.id.label);
			TextView valueView = (TextView) rowView.findViewById(R.id.value);
			textView.setText(names.get(position));
			valueView.setText(numbers.get(position));
			return rowView;
		}
	}
