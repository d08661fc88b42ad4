/*
 * Fetches notification rows from the server, shows them in a list, and posts a system notification
 * for each row whose flag field is below 1. onCreate stores the activity and the list view in
 * static fields, then requestNotifications sends the fetch command. loadNotifications parses
 * comma-separated rows into the shared AppConfig.notificationTable, raises the notifications and
 * calls setupListView, which builds the list items from that table. Every helper is static and
 * reads the static activity and notificationList, so onCreate must run before any of them.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

public class NotificationsActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Static so the static helpers can reach it. It is set in onCreate, passed as the view to
     * sendCommand, and filled by setupListView.
     */
    private static ListView notificationList;
    /**
     * Context for the intents, notifications and adapter; it stays null until onCreate runs.
     */
    public static Activity activity;
    /**
     * Builds a notification that opens ShowNotificationActivity with the row's title, details and
     * date. notificationId is both the notification id and the PendingIntent request code, so each
     * row gets its own pending intent. Any exception is printed and swallowed, so a failed post
     * does not stop the row loop in loadNotifications.
     */
    public static void showNotification(String vTitle,String vDetails,String vDate,int notificationId ) {

        try {

        Intent intent = new Intent(activity, ShowNotificationActivity.class);
        intent.putExtra("V_TITLE",vTitle);
        intent.putExtra("V_DETAILS",vDetails);
        intent.putExtra("V_DATE",vDate);
        intent.putExtra("V_UPDATE","NO");
        // If a ShowNotificationActivity is already on the task's stack, the activities above it
        // are closed instead of another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_CANCEL_CURRENT discards any earlier pending intent with the same request code, so
        // the newest extras for that id are the ones delivered.
        PendingIntent pIntent = PendingIntent.getActivity(activity, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        activity.getResources();
        Notification notification = new NotificationCompat.Builder(activity)
                .setTicker(vTitle)
                .setSmallIcon(R.drawable.suhailyemenlogo)
                .setContentTitle(AppConfig.appTitle)
                .setContentText(vDetails)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pIntent)
                .setAutoCancel(true).build();

        NotificationManager nm = (NotificationManager)  activity.getSystemService(activity.NOTIFICATION_SERVICE);
        // Posting with an id that is already in use replaces the earlier notification with that
        // id.
        nm.notify(notificationId, notification);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds the table from scratch on every call, and notificationIndex ends equal to the
     * number of rows. Integer.parseInt on the flag field throws if the flag is not a whole number,
     * and nothing in this method catches that.
     */
    public static void loadNotifications(String[] notifications)
    {
        int size = 5;
        // Resets the table to zero rows. appendRow gives each new row six columns, so the inner
        // size here has no effect on the rows added later.
        AppConfig.notificationTable = new String[0][size];
        AppConfig.notificationIndex = 0;
        String[] dataFields;
        IdGenerator idGenerator = new IdGenerator();

        for(int i=0; i < notifications.length; i++)
        {
            // Grows the table by one row before filling it. Row i is always the row just added,
            // because i equals the old length.
            AppConfig.notificationTable = appendRow(AppConfig.notificationTable,1);
            AppConfig.notificationIndex ++;
            // For "1,2,T,a,b,D,0" the split gives seven fields, and the rebuild below makes
            // details "a,b", date "D" and flag "0". A row needs at least five fields, otherwise
            // copyOfRange gets a negative range and throws.
            dataFields = notifications[i].toString().split("\\,");
            // The details may hold ','; the date and the flag are the row's last two fields.
            dataFields = new String[] {dataFields[0], dataFields[1], dataFields[2],
                    TextUtils.join(",", Arrays.copyOfRange(dataFields, 3, dataFields.length - 2)), dataFields[dataFields.length - 2], dataFields[dataFields.length - 1]};
            AppConfig.notificationTable[i][0] = dataFields[0].toString();
            AppConfig.notificationTable[i][1] = dataFields[1].toString();
            AppConfig.notificationTable[i][2] = dataFields[2].toString();
            AppConfig.notificationTable[i][3] = dataFields[3].toString();
            AppConfig.notificationTable[i][4] = dataFields[4].toString();
            AppConfig.notificationTable[i][5] = dataFields[5].toString();

            // Only rows whose flag is 0 or below raise a system notification. The generator's
            // value is offset by the row index i.
            if(Integer.parseInt(dataFields[5].toString()) < 1)
            showNotification(dataFields[2].toString(),dataFields[3].toString(),dataFields[4].toString(),Integer.parseInt(idGenerator.nextNotificationId().toString()) + i);

        }
        // Runs only after all rows are stored, so the adapter sees the final notificationIndex.
        setupListView();


    }

    /**
     * Returns a new array one row longer, with six columns per row. Existing rows are copied cell
     * by cell and the new last row is left null for the caller to fill. Every row of data must
     * have at least six cells.
     */
    public static String[][] appendRow(String[][] data, int provideAmount)
    {

        int size = data.length + 1;
        String[][] temp = new String[size][6];// set the needed dimensions
        int x;
        for (x = 0; x < data.length; x++) {
            // - copy over the existing data to the temporary dataset

            temp[x][0] = data[x][0];
            temp[x][1] = data[x][1];
            temp[x][2] = data[x][2];
            temp[x][3] = data[x][3];
            temp[x][4] = data[x][4];
            temp[x][5] = data[x][5];
        }
        return temp;
    }
    /**
     * Heading and body for one list entry; these are handed to NotificationAdapter.
     */
    public static  class NotificationItem {
        private String title;
        private String details;

        public NotificationItem(String cTitle,String cDetails) {
            this.title = cTitle;
            this.details = cDetails;
        }
        public CharSequence getTitle() {
            return this.title;
        }
        public CharSequence getDetails() {
            return this.details;
        }
    }
    /**
     * Overwrites the shared sender's commandCode and payload, then sends the fetch command. The
     * list is not refilled here.
     */
    public static void requestNotifications() {
        AppConfig.commandSender.commandCode = "CMD0000000019";
        AppConfig.commandSender.payload = "get notifications";

        if(!AppConfig.commandSender.sendCommand(notificationList,AppConfig.commandSender.commandCode,AppConfig.commandSender.payload))
        {
        }
    }

    public static void setupListView() {
        ArrayList<NotificationItem> notifications = buildNotificationItems();
        NotificationAdapter adapter = new NotificationAdapter(activity, notifications);

        notificationList.setAdapter(adapter);

         //onClick listener
        notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the table directly. This works because
                // buildNotificationItems adds rows 0 to notificationIndex-1 in order, so list
                // position p is table row p.
                Intent intent = new Intent(activity, ShowNotificationActivity.class);
                intent.putExtra("V_TITLE",AppConfig.notificationTable[position][2]);
                intent.putExtra("V_DETAILS",AppConfig.notificationTable[position][3]);
                intent.putExtra("V_DATE",AppConfig.notificationTable[position][4]);
                intent.putExtra("V_UPDATE","NO");
                activity.startActivity(intent);

            }
        });
    }



    /**
     * Makes one item per loaded row, with the heading "date : title" and the details as the body.
     * For example, date "D" and title "T" give "D : T".
     */
    public static ArrayList<NotificationItem> buildNotificationItems(){
        /*
        All the list building is contained within this method.
        This is the data that will be passed into the adapter.
        */
        ArrayList<NotificationItem> item = new ArrayList<NotificationItem>();



        for(int i=0;i < AppConfig.notificationIndex;i++) {
            item.add(new NotificationItem(AppConfig.notificationTable[i][4] + " : " + AppConfig.notificationTable[i][2], AppConfig.notificationTable[i][3]));
        }


        return item;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // Must be set before requestNotifications, because every static helper reads activity.
        activity = this;

        notificationList = (ListView) findViewById(R.id.listViewNotifications);

        requestNotifications();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notifications, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch(item.getItemId()) {
            case R.id.action_refresh:
                // Sends the fetch command again. The table changes only when loadNotifications
                // runs again.
                requestNotifications();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
