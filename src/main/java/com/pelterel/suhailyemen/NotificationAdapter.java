/*
 * Binds NotificationsActivity.NotificationItem entries to row_notification rows, putting the title
 * in label and the details in value. getView ignores the recycled view and inflates a new row on
 * every call, reading the item from notifications by position.
 */
package com.pelterel.suhailyemen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

	public  class NotificationAdapter extends ArrayAdapter<NotificationsActivity.NotificationItem>
	{
		private final Context context;
		private final ArrayList<NotificationsActivity.NotificationItem> notifications;

		public NotificationAdapter(Context context, ArrayList<NotificationsActivity.NotificationItem> notifications) {
			super(context, R.layout.row_notification, notifications);
			this.context = context;
			this.notifications = notifications;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.row_notification, parent, false);
			TextView textView = (TextView) rowView.findViewById(R.id.label);
			TextView valueView = (TextView) rowView.findViewById(R.id.value);
			textView.setText(notifications.get(position).getTitle());
			valueView.setText(notifications.get(position).getDetails());


			return rowView;
		}
	}
