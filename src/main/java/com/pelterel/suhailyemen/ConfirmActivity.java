/*
 * Shows an order before it is sent: the name, phone and price come from intent extras and are
 * read-only, and a quantity field appears only when vBaqahNeedQuantity is "1". The price field
 * shows a running total, recomputed in onCreate, on every quantity keystroke and on each toggle of
 * the price3 check box, which is visible only when vCustomerPriceCateId is "9". Each recompute
 * first picks the unit price, the solfah amount and the active price category from the check box,
 * then sets the total. confirmOrder checks the quantity and hands the chosen values back with
 * RESULT_OK; cancelOrder closes without setting a result.
 */
package com.pelterel.suhailyemen;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

public class ConfirmActivity extends android.support.v7.app.AppCompatActivity {
	
	public EditText productNameField;
	public EditText phoneNumberField;
	public EditText quantityField;
	public EditText priceField;
    public  TextView quantityLabel;
	String tempPhoneNumber;
	String tempTellNumber;
	String baqahId;
	String baqahName;
	/**
	 * originalUnitPrice keeps the incoming price for the whole screen, while unitPriceText changes
	 * with the check box and is the price sent back.
	 */
	String originalUnitPrice;
	String unitPriceText;
	String defaultQuantity;
	/**
	 * Only the exact text "1" shows and enables the quantity field; the extra must be present,
	 * since the equals calls below throw on null.
	 */
	String needQuantity;
	/**
	 * Read with parseInt in confirmOrder, so it must hold integer text.
	 */
	String minimumQuantity;
	String needSolfah;
	String solfahValue;
	String currentMobileType;
	String currentSimType;
	String currentBaqat;

	/**
	 * priceCateId keeps the incoming category; activePriceCateId is what confirmOrder sends back,
	 * and it becomes "8" while the price3 box is checked.
	 */
	String priceCateId;
	String price3;
	String activePriceCateId;

	private CheckBox price3CheckBox;

	public void cancelOrder(View view) {
		finish();
	}
	
	/**
	 * Rejects the order when the quantity is empty or below vBaqahManimumQuantity. Non-numeric
	 * quantity text makes parseInt throw rather than show the error.
	 */
	public void confirmOrder(View view) {
		
		// The check also runs when the quantity field is hidden, on the default quantity text, so
		// that text must then be an integer at or above the minimum for confirm to succeed.
		if (TextUtils.isEmpty(quantityField.getText())) {
			quantityField.setError(getString(R.string.error_invalid_data));
			quantityField.requestFocus();
		} else if ( Integer.parseInt(quantityField.getText().toString()) < Integer.parseInt(minimumQuantity)) {
			quantityField.setError(getString(R.string.error_invalid_data));
			quantityField.requestFocus();
		} else {

			// A phone value of exactly 8 characters is sent as the tell number instead, and the
			// phone extra becomes "---"; any other length is sent unchanged.
			if (tempPhoneNumber.length()==8) {
				tempTellNumber = tempPhoneNumber;
				tempPhoneNumber = "---";
			}
			
			Intent intent = new Intent();
			
			intent.putExtra("vTempPhoneNumber", tempPhoneNumber);
			intent.putExtra("vTempTellNumber", tempTellNumber);
			intent.putExtra("vBaqahId", baqahId);
			intent.putExtra("vBaqahUnitPrice", unitPriceText);
			// The quantity sent back is the field's current text, which may differ from the
			// default that was received.
			intent.putExtra("vBaqahDefalutQuantity", quantityField.getText().toString());
			intent.putExtra("vBaqahNeedSolfah", needSolfah);
			intent.putExtra("vBaqahSolfahValue", solfahValue);
			intent.putExtra("vCurrentMobileType", currentMobileType);
			intent.putExtra("vCurrentSimType", currentSimType);
			intent.putExtra("vCurrentBaqat", currentBaqat);
			intent.putExtra("vCustomerPriceCateId", activePriceCateId);
			setResult(RESULT_OK, intent);
			// finish after setResult returns these extras to the caller.
			finish();
		}
	}
	
	/**
	 * Static, so every instance shares this value and each recompute overwrites it.
	 */
	public static float unitPrice = Float.parseFloat("0");
	/**
	 * Also static and shared; it holds the solfah amount that is added once to every total.
	 */
	public static  double solfahCost = 0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm);

        price3CheckBox = (CheckBox)findViewById(R.id.checkBoxPrice3);
		
		// Get Data
		tempPhoneNumber = getIntent().getStringExtra("vTempPhoneNumber");
		tempTellNumber = getIntent().getStringExtra("vTempTellNumber");
		baqahId = getIntent().getStringExtra("vBaqahId");
		baqahName = getIntent().getStringExtra("vBaqahName");
		originalUnitPrice = getIntent().getStringExtra("vBaqahUnitPrice");
		unitPriceText = getIntent().getStringExtra("vBaqahUnitPrice");
		defaultQuantity = getIntent().getStringExtra("vBaqahDefalutQuantity");
		needQuantity = getIntent().getStringExtra("vBaqahNeedQuantity");
		needSolfah = getIntent().getStringExtra("vBaqahNeedSolfah");
		solfahValue = getIntent().getStringExtra("vBaqahSolfahValue");
		currentMobileType = getIntent().getStringExtra("vCurrentMobileType");
		currentSimType = getIntent().getStringExtra("vCurrentSimType");
		currentBaqat = getIntent().getStringExtra("vCurrentBaqat");
		minimumQuantity = getIntent().getStringExtra("vBaqahManimumQuantity");

		priceCateId = getIntent().getStringExtra("vCustomerPriceCateId");
		price3 = getIntent().getStringExtra("vBaqahPrice3");
		activePriceCateId = getIntent().getStringExtra("vCustomerPriceCateId");

		// Assigning Fields
		productNameField = (EditText)findViewById(R.id.editTextDetailsProductName);
		phoneNumberField = (EditText)findViewById(R.id.editTextDetailsMobileTellNumber);
		quantityField = (EditText)findViewById(R.id.editTextDetailsOrderQuantity);
		priceField = (EditText)findViewById(R.id.editTextDetailsPrice);
        quantityLabel = (TextView)findViewById(R.id.textViewQuantity);
		
		// Assigning Data
		productNameField.setText(baqahName);
		phoneNumberField.setText(tempPhoneNumber);
		// This setText runs before the text watcher is added, so it triggers no recompute; the
		// explicit calculation further down produces the first total instead.
		quantityField.setText(defaultQuantity);
		priceField.setText(originalUnitPrice);
		
		// Disabling Fields
		priceField.setEnabled(false);
		productNameField.setEnabled(false);
		// Only the quantity field, when shown, stays editable.
		phoneNumberField.setEnabled(false);

        // Only category "9" offers the price3 option; a missing extra makes equals throw.
        if (priceCateId.equals("9")) {
            price3CheckBox.setVisibility(View.VISIBLE);
        } else {
            price3CheckBox.setVisibility(View.GONE);
        }
		
		// Enabling quantityField
		if (needQuantity.equals("1")) {
			quantityField.setVisibility(View.VISIBLE);
			quantityField.setEnabled(true);
            quantityLabel.setVisibility(View.VISIBLE);
		} else {
			quantityField.setVisibility(View.GONE);
			quantityField.setEnabled(false);
            quantityLabel.setVisibility(View.GONE);
		}

		// Both values must be numeric text, since parseFloat throws otherwise and onCreate fails.
		unitPrice = Float.parseFloat(originalUnitPrice);
		solfahCost = Float.parseFloat(solfahValue);

        solfahCost = (double) Math.round(solfahCost * 100) / 100;

		quantityField.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Each keystroke reapplies the check-box pricing before totalling, so the total
                // uses the price currently selected.
                if (price3CheckBox.isChecked()) {
                    unitPrice = Float.parseFloat(price3);
                    unitPriceText = price3;
					activePriceCateId = "8";
                    priceField.setText(price3);

                    // The solfah amount scales with the price ratio and is rounded to two places:
                    // original 1000, price3 900 and solfah 50 give 0.9 × 50 = 45.0.
                    solfahCost = (Float.parseFloat(price3) / Float.parseFloat(originalUnitPrice)) * Float.parseFloat(solfahValue);
                    solfahCost = (double) Math.round(solfahCost * 100) / 100;

                    // unitPriceText becomes price3 plus the change in solfah: with the numbers
                    // above, 900 + (45 − 50) = 895.0. Because it starts from the price3 text set
                    // just above, repeated recomputes do not pile up.
                    unitPriceText = String.valueOf((Double.parseDouble(unitPriceText) + (solfahCost - Float.parseFloat(solfahValue))));

                } else {
                    unitPrice = Float.parseFloat(originalUnitPrice);
                    unitPriceText = originalUnitPrice;
					activePriceCateId = priceCateId;
                    priceField.setText(originalUnitPrice);
                    solfahCost = Float.parseFloat(solfahValue);
                }

				if (needQuantity.equalsIgnoreCase("1")) {
					if (quantityField.getText() != null) {
						if(!TextUtils.isEmpty(quantityField.getText().toString())) {
							// The total is quantity times unit price rounded to two places, plus
							// solfah: quantity 3, price 12.5 and solfah 2 give 37.5 + 2 = 39.5,
							// shown as "39.5".
							double costValue = (double) Math.round(Float.parseFloat(quantityField.getText().toString()) * unitPrice * 100.0) / 100;
							costValue += solfahCost;
							priceField.setText(String.valueOf(costValue));
						} else {
							// An empty quantity leaves only the solfah amount as the total, e.g.
							// solfah 50 shows "50.0".
							double costValue = 0f;
							costValue = costValue + Float.parseFloat("0");
							costValue += solfahCost;
							priceField.setText(String.valueOf(costValue));
						}
					} else {
						double costValue = 0f;
						costValue = costValue + Float.parseFloat("0");
						costValue += solfahCost;
						priceField.setText(String.valueOf(costValue));
					}
				} else {
					double costValue = 0f;
					// Without a quantity the total is one unit price rounded to two places plus
					// solfah, e.g. 100 and 50 give "150.0".
					costValue = costValue + (double) Math.round(unitPrice * 100.0) / 100;
					costValue += solfahCost;
					priceField.setText(String.valueOf(costValue));
				}

			}
		});

		// This block repeats the watcher's logic once so that the price field shows a total before
		// any edit or toggle.
		if (needQuantity.equalsIgnoreCase("1")) {
            if (price3CheckBox.isChecked()) {
                unitPrice = Float.parseFloat(price3);
                unitPriceText = price3;
				activePriceCateId = "8";
                priceField.setText(price3);

                solfahCost = (Float.parseFloat(price3) / Float.parseFloat(originalUnitPrice)) * Float.parseFloat(solfahValue);
                solfahCost = (double) Math.round(solfahCost * 100) / 100;

                unitPriceText = String.valueOf((Double.parseDouble(unitPriceText) + (solfahCost - Float.parseFloat(solfahValue))));

            } else {
                unitPrice = Float.parseFloat(originalUnitPrice);
                unitPriceText = originalUnitPrice;
				activePriceCateId = priceCateId;
                priceField.setText(originalUnitPrice);
                solfahCost = Float.parseFloat(solfahValue);
            }
            if (quantityField.getText() != null) {
				if(!TextUtils.isEmpty(quantityField.getText().toString())) {
					double costValue = (double) Math.round(Float.parseFloat(quantityField.getText().toString()) * unitPrice * 100.0) / 100;
					costValue += solfahCost;
					priceField.setText(String.valueOf(costValue));
				} else {
					double costValue = 0f;
					costValue = costValue + Float.parseFloat("0");
					costValue += solfahCost;
					priceField.setText(String.valueOf(costValue));
				}
            } else {
				double costValue = 0f;
				costValue = costValue + Float.parseFloat("0");
				costValue += solfahCost;
				priceField.setText(String.valueOf(costValue));
            }
		} else {

            if (price3CheckBox.isChecked()) {
                unitPrice = Float.parseFloat(price3);
                unitPriceText = price3;
				activePriceCateId = "8";
                priceField.setText(price3);

                solfahCost = (Float.parseFloat(price3) / Float.parseFloat(originalUnitPrice)) * Float.parseFloat(solfahValue);
                solfahCost = (double) Math.round(solfahCost * 100) / 100;

                unitPriceText = String.valueOf((Double.parseDouble(unitPriceText) + (solfahCost - Float.parseFloat(solfahValue))));

            } else {
                unitPrice = Float.parseFloat(originalUnitPrice);
                unitPriceText = originalUnitPrice;
				activePriceCateId = priceCateId;
                priceField.setText(originalUnitPrice);
                solfahCost = Float.parseFloat(solfahValue);
            }

            double costValue = 0f;
            costValue = costValue + (double) Math.round(unitPrice * 100.0) / 100;
			costValue += solfahCost;
            priceField.setText(String.valueOf(costValue));
		}

        // The listener is attached after the first calculation, so it runs only on later toggles;
        // it repeats the same price selection and total as the text watcher.
        price3CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking the box parses vBaqahPrice3, which throws if that extra is missing
                    // or not numeric.
                    unitPrice = Float.parseFloat(price3);
                    unitPriceText = price3;
					activePriceCateId = "8";
                    priceField.setText(price3);

                    solfahCost = (Float.parseFloat(price3) / Float.parseFloat(originalUnitPrice)) * Float.parseFloat(solfahValue);
                    solfahCost = (double) Math.round(solfahCost * 100) / 100;

                    unitPriceText = String.valueOf((Double.parseDouble(unitPriceText) + (solfahCost - Float.parseFloat(solfahValue))));

                    if (needQuantity.equalsIgnoreCase("1")) {
                        if (quantityField.getText() != null) {
							if(!TextUtils.isEmpty(quantityField.getText().toString())) {
								double costValue = (double) Math.round(Float.parseFloat(quantityField.getText().toString()) * unitPrice * 100.0) / 100;
								costValue += solfahCost;
								priceField.setText(String.valueOf(costValue));
							} else {
								double costValue = 0f;
								costValue = costValue + Float.parseFloat("0");
								costValue += solfahCost;
								priceField.setText(String.valueOf(costValue));
							}
                        } else {
							double costValue = 0f;
							costValue = costValue + Float.parseFloat("0");
							costValue += solfahCost;
							priceField.setText(String.valueOf(costValue));
                        }
                    } else {
                        double costValue = 0f;
                        costValue = costValue + (double) Math.round(unitPrice * 100.0) / 100;
						costValue += solfahCost;
                        priceField.setText(String.valueOf(costValue));
                    }

                } else {
                    // Unchecking restores the incoming price, solfah amount and price category.
                    unitPrice = Float.parseFloat(originalUnitPrice);
                    unitPriceText = originalUnitPrice;
					activePriceCateId = priceCateId;
                    priceField.setText(originalUnitPrice);
                    solfahCost = Float.parseFloat(solfahValue);
                    if (needQuantity.equalsIgnoreCase("1")) {
                        if (quantityField.getText() != null) {
							if(!TextUtils.isEmpty(quantityField.getText().toString())) {
								double costValue = (double) Math.round(Float.parseFloat(quantityField.getText().toString()) * unitPrice * 100.0) / 100;
								costValue += solfahCost;
								priceField.setText(String.valueOf(costValue));
							} else {
								double costValue = 0f;
								costValue = costValue + Float.parseFloat("0");
								costValue += solfahCost;
								priceField.setText(String.valueOf(costValue));
							}
                        } else {
							double costValue = 0f;
							costValue = costValue + Float.parseFloat("0");
							costValue += solfahCost;
							priceField.setText(String.valueOf(costValue));
                        }
                    } else {
                        double costValue = 0f;
                        costValue = costValue + (double) Math.round(unitPrice * 100.0) / 100;
						costValue += solfahCost;
                        priceField.setText(String.valueOf(costValue));
                    }
                }
            }
        });
		
	}

}
