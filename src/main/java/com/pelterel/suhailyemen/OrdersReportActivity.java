/*
 * Shows an orders report built from the shared AppConfig.ordersReportTable and can export it to an
 * Excel .xls file. parseOrders turns comma-separated server rows into six-column table rows and
 * records the count in ordersReportIndex. onCreate builds OrderItem objects through loadOrders,
 * which also fills the order-count and price-total labels, and hands them to a RecyclerView. The
 * export menu item writes the table with Apache POI into a folder on external storage, then posts
 * a notification that opens the file. loadOrders reads the static activity, so it works only after
 * onCreate has set it and inflated the layout.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class OrdersReportActivity extends android.support.v7.app.AppCompatActivity {


    /**
     * Static so that loadOrders can find the report's labels; it is set in onCreate.
     */
    public static Activity activity;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    Context context;

    /**
     * One report row held as strings and handed to OrdersAdapter. Prices stay as text and are
     * parsed only for the total.
     */
    public static class OrderItem {
        private String orderNumber;
        private String orderType;
        private String orderDate;
        private String customerNumber;
        private String totalPrice;
        private String status;

        public OrderItem(String orderNumber,String orderType,String orderDate,String customerNumber,String totalPrice,String status) {
            this.orderNumber = orderNumber;
            this.orderType = orderType;
            this.orderDate = orderDate;
            this.customerNumber = customerNumber;
            this.totalPrice = totalPrice;
            this.status = status;

        }
        public String getOrderNumber() {
            return this.orderNumber;
        }
        public String getOrderType() {
            return this.orderType;
        }
        public String getOrderDate() {
            return this.orderDate;
        }
        public String getCustomerNumber() {
            return this.customerNumber;
        }
        public String getTotalPrice() {
            return this.totalPrice;
        }
        public String getStatus() {
            return this.status;
        }
    }
    /**
     * Reads every table row and maps column 0 to order number, 1 to date, 2 to type, 3 to price, 4
     * to customer and 5 to status. ordersReportTable must not be null, because its length is read
     * before the try block.
     */
    public static List<OrderItem> loadOrders(String filter) {
        List<OrderItem> orders = new ArrayList<>();
        double totalPrice = Double.parseDouble("0");
        TextView textViewOrderCount =(TextView)activity.findViewById(R.id.textViewOrderCount);
        TextView textViewPriceTotal =(TextView)activity.findViewById(R.id.textViewPriceTotal);

        // Uses the table length rather than ordersReportIndex; parseOrders leaves the two equal.
        textViewOrderCount.setText(String.valueOf(AppConfig.ordersReportTable.length));

        try {
            for (int i = 0; i < AppConfig.ordersReportTable.length; i++) {
                    orders.add(new OrderItem(AppConfig.ordersReportTable[i][0].toString(), AppConfig.ordersReportTable[i][2].toString(), AppConfig.ordersReportTable[i][1].toString(), AppConfig.ordersReportTable[i][4].toString(), AppConfig.ordersReportTable[i][3].toString(), AppConfig.ordersReportTable[i][5].toString()));
                    try {
                        // A price that is not a number shows a toast and is left out of the sum.
                        // For example, prices "10.5", "x" and "4" give 14.5 with one toast.
                        totalPrice = totalPrice + Double.parseDouble(AppConfig.ordersReportTable[i][3].toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // Set on each pass, so the label ends with the full sum. With an empty table
                    // it is never set and keeps its layout text.
                    textViewPriceTotal.setText(String.valueOf(totalPrice));
            }
            // End for loop
        } catch (Exception e) {
            // Any other failure, such as a null cell, ends the loop with a toast, and the items
            // built so far are returned.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }

            return orders;
    }







    /**
     * Returns a copy one row longer, six columns wide, with the new last row left null. Every
     * existing row must have at least six cells.
     */
    public static String[][] appendRow(String[][] data, int provideAmount)
    {
        // creates a copy of the jTable
        // size of ojtable being written into has one lengthened dimension since it adds a row
        // provides, in a non-exceptional way, a way to imcrement the lengt of the table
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
     * Replaces the table. Each row is split on commas, and fields 1, 2, 3, 4, 5 and 7 go into
     * columns 0 to 5, dropping fields 0 and 6. For example, "a,N,D,T,P,C,z,S" becomes [N, D, T, P,
     * C, S]. A row needs at least eight fields, or the indexing throws.
     */
    public static void parseOrders(String[] orders)
    {
        int size = 1;
        int x = 0;
        // Starts with zero rows, so an empty input leaves an empty table and a count of 0.
        AppConfig.ordersReportTable = new String[x][size];
        String[] dataFields;


        for(int i=0; i < orders.length; i++)
        {
            // x counts the rows filled so far, so it always equals the index of the row just
            // appended.
            AppConfig.ordersReportTable = appendRow(AppConfig.ordersReportTable,1);
            dataFields = orders[i].toString().split("\\,");

            AppConfig.ordersReportTable[x][0] = dataFields[1].toString();
            AppConfig.ordersReportTable[x][1] = dataFields[2].toString();
            AppConfig.ordersReportTable[x][2] = dataFields[3].toString();
            AppConfig.ordersReportTable[x][3] = dataFields[4].toString();
            AppConfig.ordersReportTable[x][4] = dataFields[5].toString();
            AppConfig.ordersReportTable[x][5] = dataFields[7].toString();
            x++;
        }

        // exportToXls reads this count to decide whether there is anything to write.
        AppConfig.ordersReportIndex = x;

    }

    /**
     * Posts a notification whose tap opens the exported file, through an ACTION_VIEW intent with
     * the Excel MIME type. The notification text shows the file path, and its id comes from
     * IdGenerator.nextId.
     */
    public void showExportNotification(Uri uri ) {


        IdGenerator idGenerator = new IdGenerator();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

        getResources();
        @SuppressWarnings("deprecation") Notification notification = new NotificationCompat.Builder(this)
                .setTicker("تم تصدير الملف بنجاح")
                .setSmallIcon(R.drawable.suhailyemenlogo)
                .setContentTitle(AppConfig.appTitle)
                .setContentText(uri.getPath())
                .setContentIntent(pIntent)
                .setAutoCancel(true).build();

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(idGenerator.nextId().intValue(), notification);
    }
    /**
     * Writes a header row and one row per parsed order to a sheet named "Orders". With no parsed
     * orders it only shows a toast.
     */
    public void exportToXls() {

        if(AppConfig.ordersReportIndex > 0) {
            try {

                IdGenerator idGenerator = new IdGenerator();

                //create a directory on SD Card
                //Create file and allow it to be written to
                File sdCard = Environment.getExternalStorageDirectory();
                File file = null;
                // file stays null when external storage is not writable. The FileOutputStream
                // below then throws, and its catch shows a toast and returns.
                if (sdCard.canWrite()) {
                    File directory = new File(sdCard.getAbsolutePath() + "/" + AppConfig.appTitle);
                    //noinspection ResultOfMethodCallIgnored
                    directory.mkdirs();
                    // A fresh IdGenerator id goes into the file name.
                    file = new File(directory, "OrdersData_" + idGenerator.nextId().toString() + ".xls");
                }
                Workbook workbook = new HSSFWorkbook();
                //create style for headers
                CellStyle style = workbook.createCellStyle();
                // Header fill colour, given as a palette index.
                style.setFillForegroundColor((short) 50);
                style.setFillPattern(CellStyle.SOLID_FOREGROUND);
                //create style for data cells
                CellStyle style3 = workbook.createCellStyle();
                style3.setFillForegroundColor((short) 9);
                style3.setFillPattern(CellStyle.SOLID_FOREGROUND);

                //Generate column headings
                Sheet sheet = workbook.createSheet("Orders");
                // Row 0 holds the five headings, so order i lands in sheet row i+1.
                Row row = sheet.createRow(0);

                Cell c = null;

                c =  row.createCell(0);
                c.setCellValue("رقم الطلب");
                c.setCellStyle(style);

                c =  row.createCell(1);
                c.setCellValue("تاريخ الطلب");
                c.setCellStyle(style);

                c =  row.createCell(2);
                c.setCellValue("نوع الطلب");
                c.setCellStyle(style);

                c =  row.createCell(3);
                c.setCellValue("رقم المشترك");
                c.setCellStyle(style);

                c =  row.createCell(4);
                c.setCellValue("إجمالي السعر");
                c.setCellStyle(style);

                // Writes ordersReportIndex rows. Table column 5 (status) is not exported.
                for (int i = 0; i < AppConfig.ordersReportIndex; i++) {
                    Row row1 = sheet.createRow(i + 1);


                    c = row1.createCell(0);
                    c.setCellValue(AppConfig.ordersReportTable[i][0]);
                    c.setCellStyle(style3);

                    c = row1.createCell(1);
                    c.setCellValue(AppConfig.ordersReportTable[i][1]);
                    c.setCellStyle(style3);

                    c = row1.createCell(2);
                    c.setCellValue(AppConfig.ordersReportTable[i][2]);
                    c.setCellStyle(style3);

                    // Sheet column 3 takes table column 4 and sheet column 4 takes table column 3,
                    // swapping those two fields relative to the table.
                    c = row1.createCell(3);
                    c.setCellValue(AppConfig.ordersReportTable[i][4]);
                    c.setCellStyle(style3);

                    c = row1.createCell(4);
                    c.setCellValue(AppConfig.ordersReportTable[i][3]);
                    c.setCellStyle(style3);

                }
                // Widths are in 1/256 of a character, so 15*300 = 4500 is about 17.6 characters
                // per column.
                sheet.setColumnWidth(0, (15 * 300));
                sheet.setColumnWidth(1, (15 * 300));
                sheet.setColumnWidth(2, (15 * 300));
                sheet.setColumnWidth(3, (15 * 300));
                sheet.setColumnWidth(4, (15 * 300));

                FileOutputStream fos = null;

                // Both catches return early, so no path toast or notification appears after a
                // failed write. The finally block still runs.
                try {
                    fos = new FileOutputStream(file);


                    workbook.write(fos);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                } finally {
                    // Closing happens in finally, so the stream is released on success and on
                    // failure. Close errors are ignored.
                    if (fos != null) {
                        try {
                            fos.close();


                        } catch (Exception ex) {
                            // ignore
                        }
                    }

                }
                // Reached only after a successful write, so the notification points at a written
                // file.
                Uri uri = Uri.fromFile(file);

                Toast.makeText(getApplicationContext(), "تم تصدير الملف الى : \n " + sdCard.getAbsolutePath() + "/" + AppConfig.appTitle + "/OrdersData_" + idGenerator.nextId().toString() + ".xls", Toast.LENGTH_LONG).show();
                showExportNotification(uri);
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

            }
        } else {
            // Shown when ordersReportIndex is zero, that is, when nothing has been parsed.
            Toast.makeText(this, "\u064a\u0631\u062c\u0649 \u0639\u0631\u0636 \u0627\u0644\u0637\u0644\u0628\u0627\u062a \u0627\u0648\u0644\u0627\u064f", Toast.LENGTH_LONG).show();

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_report);
        // Must be set before loadOrders, which looks up its labels through activity.
        // setContentView comes first so that those views exist.
        activity = this;
        context = getApplicationContext();

        recyclerView = (RecyclerView)findViewById(R.id.recycler_viewOrderReports);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

         // The adapter gets the items as loadOrders returns them, including when that list is
         // empty or stopped early on a failure.
         adapter = new OrdersAdapter(context, loadOrders("all"));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.orders_report, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch(item.getItemId()) {
            case R.id.action_export_xls:
                // The export reads the shared table directly, not the adapter's items.
                exportToXls();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
