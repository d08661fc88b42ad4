/*
 * Lists the products of one category, given as the PRODUCT_CATE_ID extra, in a table with a name,
 * a price and a select button per row. onCreate must store the activity and the table in the
 * static fields before populateProducts runs, since that method builds every view with them.
 * Pressing a button reads that product's row of AppConfig.productTable again, parses its columns
 * and hands them back to the caller as string extras with RESULT_OK, then closes the screen.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddProductToOrderActivity extends Activity {

    /**
     * Static, so it refers to the most recently created instance; populateProducts uses it as the
     * context for each row, cell and button.
     */
    public static Activity activity;
    static TableLayout productsTable;
    /**
     * Filled from the intent in onCreate; getStringExtra returns null when the extra is missing.
     */
    String productCateId;

    /**
     * Clears the table and rebuilds it: first a header row, then one row per productTable entry
     * whose column 7 equals productCateId. The match ignores case, so productCateId must not be
     * null.
     */
    public void populateProducts() {
        // Removing every view first lets the method be called again without repeating the header
        // or the rows.
        productsTable.removeAllViews();

        TableRow row = new TableRow(activity);
        row.setMinimumHeight(50);
        row.setBackgroundColor(Color.parseColor("#FFFF8800"));

        TextView headerCell1 = new TextView(activity);
        headerCell1.setText("اسم الصنف");
        headerCell1.setPadding(20, 0, 20, 0);
        headerCell1.setTextColor(Color.BLACK);
        headerCell1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        headerCell1.setBackgroundColor(Color.parseColor("#FFFF8800"));
        row.addView(headerCell1);

        TextView headerCell2 = new TextView(activity);
        headerCell2.setText("سعر الصنف");
        headerCell2.setPadding(20, 0, 20, 0);
        headerCell2.setTextColor(Color.BLACK);
        headerCell2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        headerCell2.setBackgroundColor(Color.parseColor("#FFFF8800"));
        row.addView(headerCell2);

        TextView headerCell3 = new TextView(activity);
        // The blank third header cell sits above the button column.
        headerCell3.setText(" ");
        headerCell3.setPadding(20, 0, 20, 0);
        headerCell3.setTextColor(Color.BLACK);
        headerCell3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        headerCell3.setBackgroundColor(Color.parseColor("#FFFF8800"));
        row.addView(headerCell3);

        productsTable.addView(row);

        List<String> listItem = new ArrayList<String>();

        int recordNo = 0;

        // Only the first productIndex rows are read, not productTable.length, so rows past that
        // count are never listed.
        for (int i = 0; i < AppConfig.productIndex; i++) {

            // Column 7 holds the category id; for a match, column 1 is shown as the name and
            // column 4 as the price. When no row matches, only the header is shown.
            if (productCateId.equalsIgnoreCase(AppConfig.productTable[i][7])) {
                row = new TableRow(activity);
                row.setMinimumHeight(50);
                row.setBackgroundColor(Color.parseColor("#a81a28"));

                TextView dataCell1 = new TextView(activity);
                dataCell1.setText(AppConfig.productTable[i][1]);
                dataCell1.setPadding(20, 0, 20, 0);
                dataCell1.setTextColor(Color.WHITE);
                dataCell1.setBackgroundColor(Color.parseColor("#711b28"));
                row.addView(dataCell1);

                TextView dataCell2 = new TextView(activity);
                dataCell2.setText(AppConfig.productTable[i][4]);
                dataCell2.setPadding(20, 0, 20, 0);
                dataCell2.setTextColor(Color.WHITE);
                dataCell2.setBackgroundColor(Color.parseColor("#711b28"));
                row.addView(dataCell2);

                Button buttonCell = new Button(activity);
                buttonCell.setText("اختيار الصنف");
                // The button id is the row index in productTable, so the click handler reads back
                // the same row. This holds only while the table is not reordered or refilled
                // between drawing and clicking.
                buttonCell.setId(i);
                buttonCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The id was set to the productTable row index when the button was built.
                        int buttonID = v.getId();

                        IdGenerator keyCreator = new IdGenerator();
                        // Columns 0, 4, 5, 6 and 8 to 15 must parse as numbers; any other text
                        // throws NumberFormatException before a result is set.
                        int productId = Integer.parseInt(AppConfig.productTable[buttonID][0]);
                        String productName = AppConfig.productTable[buttonID][1];
                        float productPrice = Float.parseFloat(AppConfig.productTable[buttonID][4]);
                        int productProgNo = Integer.parseInt(AppConfig.productTable[buttonID][5]);
                        int productPhoneNo = Integer.parseInt(AppConfig.productTable[buttonID][6]);
                        int productQuantity = Integer.parseInt(AppConfig.productTable[buttonID][8]);
                        int productGiveMe = Integer.parseInt(AppConfig.productTable[buttonID][9]);
                        int productGiveMeValue = Integer.parseInt(AppConfig.productTable[buttonID][10]);
                        int productTellNo = Integer.parseInt(AppConfig.productTable[buttonID][11]);
                        int productHaveAtt = Integer.parseInt(AppConfig.productTable[buttonID][12]);
                        int productHaveAtt1 = Integer.parseInt(AppConfig.productTable[buttonID][13]);
                        int productHaveAtt2 = Integer.parseInt(AppConfig.productTable[buttonID][14]);
                        int productManimumQuantity = Integer.parseInt(AppConfig.productTable[buttonID][15]);

                        // For a zero or negative id the click does nothing and the screen stays
                        // open.
                        if ( productId > 0) {
                            Intent intent = new Intent();
                            // Values travel back as text rebuilt from the parsed numbers, so they
                            // can differ from the table text: a price of "10" comes back as "10.0"
                            // and a quantity of "05" as "5".
                            intent.putExtra("PRODUCT_ID", Integer.toString(productId));
                            intent.putExtra("PRODUCT_NAME", productName);
                            intent.putExtra("PRODUCT_PRICE", Float.toString(productPrice));
                            intent.putExtra("PRODUCT_PROG_NO", Integer.toString(productProgNo));
                            intent.putExtra("PRODUCT_PHONE_NO", Integer.toString(productPhoneNo));
                            intent.putExtra("PRODUCT_QUANTITY", Integer.toString(productQuantity));
                            // Extra keys are matched by exact spelling, so this value must be read
                            // under the key MANIMUM_QUANTITY.
                            intent.putExtra("MANIMUM_QUANTITY", Integer.toString(productManimumQuantity));

                            intent.putExtra("PRODUCT_GIVE_ME", Integer.toString(productGiveMe));
                            intent.putExtra("PRODUCT_GIVE_ME_VALUE", Integer.toString(productGiveMeValue));
                            intent.putExtra("PRODUCT_TELL_NO", Integer.toString(productTellNo));
                            intent.putExtra("PRODUCT_HAVE_ATT", Integer.toString(productHaveAtt));
                            intent.putExtra("PRODUCT_HAVE_ATT1", Integer.toString(productHaveAtt1));
                            intent.putExtra("PRODUCT_HAVE_ATT2", Integer.toString(productHaveAtt2));

                            System.out.println(productQuantity);
                            // setResult must come before finish so the caller receives RESULT_OK
                            // and this intent.
                            setResult(RESULT_OK, intent);
                            finish();
                            System.out.println("Done");


                        }
                    }
                });
                row.addView(buttonCell);

                productsTable.addView(row);
                // Entries take the form id:name:price, built from columns 0, 1 and 4.
                listItem.add(AppConfig.productTable[i][0] + ":" + AppConfig.productTable[i][1] + ":" + AppConfig.productTable[i][4]);
                recordNo++;
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.listview_layout, listItem);

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_product_to_order);

        activity = this;

        // The table must be found before populateProducts, which removes and adds views on it.
        productsTable = (TableLayout)findViewById(R.id.productsTableLinear);

        Intent in=getIntent();
        productCateId = in.getStringExtra("PRODUCT_CATE_ID");

        populateProducts();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_product_to_order, menu);
		return true;
	}

}
