/*
 * Shows product categories from AppConfig, opens AddProductToOrderActivity for the tapped
 * category, and passes the chosen product back to this activity's own caller. The screen is one
 * link in a result chain: it starts the product screen with request code 0. On RESULT_OK it reads
 * the product extras into fields, copies them into a new Intent under the same keys, sets
 * RESULT_OK and finishes. The fields only carry values between reading the returned extras and
 * writing the outgoing ones.
 */
package com.pelterel.suhailyemen;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class SelectProductCategoriesActivity extends android.support.v7.app.AppCompatActivity {
	private ListView categoryList;
	private String productName;
	private String productPhoneNo;
	private String productTellNo;
	private String productProgNo;
	private int productId;
	private float productPrice;
	private String productQuantity;
	private String minimumQuantity;
	private String productGiveMe;
	private String productGiveMeValue;
	private String productHaveAtt;
	private String productHaveAtt1;
	private String productHaveAtt2;

	/**
	 * Uses the first AppConfig.categoryIndex rows of AppConfig.categoryTable. Column 1 is the label shown,
	 * and column 0 is the id passed on.
	 */
	public void loadCategories() {
		ArrayList<String> labels = new ArrayList<String>();
		// Labels are added in table order from row 0, so a list position equals the row index the
		// click handler reads. categoryIndex must not exceed the table length, and each row needs
		// at least two columns.
		for (int index = 0; index < AppConfig.categoryIndex; ++index) {
			labels.add(AppConfig.categoryTable[index][1]);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				SelectProductCategoriesActivity.this,
				R.layout.listview_layout, labels);
		categoryList.setAdapter(adapter);
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> gridView, View v,
					int position, long id) {
				Intent intent = new Intent(
						SelectProductCategoriesActivity.this,
						AddProductToOrderActivity.class);
				intent.putExtra("PRODUCT_CATE_ID",
						AppConfig.categoryTable[position][0]);
				// Request code 0 is the only case onActivityResult handles.
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Other request codes are ignored. A result other than RESULT_OK, such as a back press,
		// leaves this screen open with no result set.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				try {
					// If any extra below is missing, getStringExtra returns null and toString()
					// throws; a bad number makes parseFloat or parseInt throw. Either way control
					// goes to the catch, and no result is sent.
					this.productId = Integer.parseInt("0");
					this.productName = "";
					this.productPrice = Float.parseFloat("0");
					this.productPhoneNo = "0";
					this.productProgNo = "0";
					this.productTellNo = "0";
					this.productQuantity = "0";
					this.minimumQuantity = "0";
					this.productGiveMe = "0";
					this.productGiveMeValue = "0";
					productHaveAtt = "0";
					productHaveAtt1 = "0";
					productHaveAtt2 = "0";
					this.productName = data.getStringExtra("PRODUCT_NAME")
							.toString();
					// The price is parsed and later written back with Float.toString, so "12"
					// returns to the caller as "12.0".
					this.productPrice = Float.parseFloat(data.getStringExtra(
							"PRODUCT_PRICE").toString());
					this.productPhoneNo = data
							.getStringExtra("PRODUCT_PHONE_NO").toString();
					this.productProgNo = data.getStringExtra("PRODUCT_PROG_NO")
							.toString();
					this.productTellNo = data.getStringExtra("PRODUCT_TELL_NO")
							.toString();
					this.productQuantity = data.getStringExtra(
							"PRODUCT_QUANTITY").toString();
					// The key is used exactly as written and must match the key the product screen
					// sets and the caller reads.
					this.minimumQuantity = data.getStringExtra(
							"MANIMUM_QUANTITY").toString();
					this.productGiveMe = data.getStringExtra("PRODUCT_GIVE_ME")
							.toString();
					this.productGiveMeValue = data.getStringExtra(
							"PRODUCT_GIVE_ME_VALUE").toString();
					this.productHaveAtt = data.getStringExtra(
							"PRODUCT_HAVE_ATT").toString();
					this.productHaveAtt1 = data.getStringExtra(
							"PRODUCT_HAVE_ATT1").toString();
					this.productHaveAtt2 = data.getStringExtra(
							"PRODUCT_HAVE_ATT2").toString();
					// The id is read last and written back with Integer.toString, so "007" returns
					// as "7".
					productId = Integer.parseInt(data.getStringExtra(
							"PRODUCT_ID").toString());
					Intent intent = new Intent();
					intent.putExtra("PRODUCT_ID",
							Integer.toString(this.productId));
					intent.putExtra("PRODUCT_NAME", productName);
					intent.putExtra("PRODUCT_PRICE",
							Float.toString(this.productPrice));
					intent.putExtra("PRODUCT_PROG_NO", productProgNo);
					intent.putExtra("PRODUCT_TELL_NO", productTellNo);
					intent.putExtra("PRODUCT_PHONE_NO", productPhoneNo);
					intent.putExtra("PRODUCT_QUANTITY", productQuantity);
					intent.putExtra("MANIMUM_QUANTITY", minimumQuantity);
					intent.putExtra("PRODUCT_GIVE_ME", productGiveMe);
					intent.putExtra("PRODUCT_GIVE_ME_VALUE", productGiveMeValue);
					intent.putExtra("PRODUCT_HAVE_ATT", productHaveAtt);
					intent.putExtra("PRODUCT_HAVE_ATT1", productHaveAtt1);
					intent.putExtra("PRODUCT_HAVE_ATT2", productHaveAtt2);
					setResult(RESULT_OK, intent);
					// Finishing delivers the relayed product to whichever activity started this
					// one for a result.
					finish();
				} catch (Exception ex) {
					// On failure the fields return to their defaults, and the activity neither
					// sets a result nor finishes, so the user stays on the category list.
					this.productId = Integer.parseInt("0");
					this.productName = "";
					this.productPrice = Float.parseFloat("0");
					this.productPhoneNo = "0";
					this.productProgNo = "0";
					this.productQuantity = "0";
					this.minimumQuantity = "0";
					this.productGiveMe = "0";
					this.productGiveMeValue = "0";
					productTellNo = "0";
					productHaveAtt = "0";
					productHaveAtt1 = "0";
					productHaveAtt2 = "0";
				}
			} 
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_product_categories);
		categoryList = (ListView) findViewById(R.id.listViewProductCategories);
		// categoryList must be found before loadCategories runs, because loadCategories sets its
		// adapter and listener.
		loadCategories();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.select_product_categories, menu);
		return true;
	}
}
