/*
 * Shows the GSM offer list and starts the purchase or activation of the offer the user taps.
 * Binding copies each offer's values into its row holder. A tap on the row or its more-button
 * copies that holder's values into the static fields, which every later step reads. From there the
 * flow goes to a confirmation screen (startConfirm, startConfirmFromRow) or to a yes/no dialog
 * that sends command CMD0000000072 and closes BaqatActivity (confirmPurchase, activateOnly). Each
 * path first checks the phone number typed in BaqatActivity.phoneInput through
 * BaqatActivity.checkPhoneStatus, and only the result "YES" continues.
 */
package com.pelterel.suhailyemen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Adapter for the GSM offer list (availableBaqatGsmTable); it also receives action-sheet callbacks through
 * ActionSheet.ActionSheetListener, whose chosen index is routed by the static mode field.
 */
public class AvailableBaqatGsmAdapter extends RecyclerView.Adapter implements com.baoyz.actionsheet.ActionSheet.ActionSheetListener {
    /**
     * The selected offer, shared by every adapter instance and every row. Each row click
     * overwrites them all, and the confirm, purchase and activate methods read them, so those
     * methods act on the last clicked row. Until a row is clicked they are null, so calling one of
     * those methods first passes nulls along, or throws in Float.parseFloat.
     */
    public static String baqahId, baqahName, unitPrice, defaultQuantity,
            totalPrice, productCode, needQuantity,
            minimumQuantity, needSolfah, solfahValue,
            customerPriceCateId, baqahPrice3
            ;

    // selects which actions the option callback dispatches to
    public static String mode="0";

    /**
     * The list is held by reference; getItemCount and bindItem read it live, so its size must
     * match what was last reported to the RecyclerView.
     */
    private List<BaqatActivity.AvailableOfferItem> baqatItems;
    Context context;

    public AvailableBaqatGsmAdapter(Context context, List<BaqatActivity.AvailableOfferItem>items) {
        this.baqatItems = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return baqatItems.size();
    }

    /**
     * The row is inflated with no parent, so the inflater does not apply the layout_ attributes of
     * the row's root element.
     */
    public BaqatViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.baqat_available_row, null);
        return new BaqatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaqatViewHolder)holder, position);
    }

    /**
     * An inner class, not static, so its click listeners can call the adapter's onItemClick. Its
     * fields take the same names as the static ones, which is why the listeners write the statics
     * through the class name.
     */
    public class BaqatViewHolder extends RecyclerView.ViewHolder {
        public TextView idView, nameView, priceView;
        public ImageButton moreButton;

        /**
         * These start at "0" and are replaced by bindItem. Because holders are recycled, they
         * always hold the last offer bound to this row.
         */
        public String productCode = "0";
        public String unitPrice = "0";
        public String defaultQuantity = "0";
        public String totalPrice = "0";
        public String needSolfah = "0";
        public String solfahValue = "0";
        public String needQuantity = "0";
        public String minimumQuantity = "0";
        public String baqahPrice3 = "0";
        public String customerPriceCateId = "0";

        public BaqatViewHolder(View itemView) {
            super(itemView);

            idView = (TextView)itemView.findViewById(R.id.textViewBaqahId);
            nameView = (TextView)itemView.findViewById(R.id.textViewBaqahName);
            priceView = (TextView)itemView.findViewById(R.id.textViewBaqahPrice);
            moreButton = (ImageButton)itemView.findViewById(R.id.imageButtonMore);

            // The unqualified names on the right side read the holder's own fields, and the
            // qualified names on the left set the adapter's statics. The id and name come from the
            // displayed text rather than a stored field, so they match what the row shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baqahId = idView.getText().toString();
                    baqahName = nameView.getText().toString();
                    AvailableBaqatGsmAdapter.unitPrice = unitPrice;
                    AvailableBaqatGsmAdapter.defaultQuantity = defaultQuantity;
                    AvailableBaqatGsmAdapter.productCode = productCode;
                    AvailableBaqatGsmAdapter.totalPrice = totalPrice;
                    AvailableBaqatGsmAdapter.needSolfah = needSolfah;
                    AvailableBaqatGsmAdapter.solfahValue = solfahValue;
                    AvailableBaqatGsmAdapter.needQuantity = needQuantity;
                    AvailableBaqatGsmAdapter.minimumQuantity = minimumQuantity;
                    AvailableBaqatGsmAdapter.customerPriceCateId = customerPriceCateId;
                    AvailableBaqatGsmAdapter.baqahPrice3 = baqahPrice3;
                    onItemClick(view);
                }
            });

            // Same copying as the row tap, so the more-button and a tap on the row take the same
            // path.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baqahId = idView.getText().toString();
                    baqahName = nameView.getText().toString();
                    AvailableBaqatGsmAdapter.unitPrice = unitPrice;
                    AvailableBaqatGsmAdapter.defaultQuantity = defaultQuantity;
                    AvailableBaqatGsmAdapter.productCode = productCode;
                    AvailableBaqatGsmAdapter.totalPrice = totalPrice;
                    AvailableBaqatGsmAdapter.needSolfah = needSolfah;
                    AvailableBaqatGsmAdapter.solfahValue = solfahValue;
                    AvailableBaqatGsmAdapter.needQuantity = needQuantity;
                    AvailableBaqatGsmAdapter.minimumQuantity = minimumQuantity;
                    AvailableBaqatGsmAdapter.customerPriceCateId = customerPriceCateId;
                    AvailableBaqatGsmAdapter.baqahPrice3 = baqahPrice3;
                    onItemClick(view);
                }
            });
        }
    }

    /**
     * Sets mode to "1" before leaving the row. That opens the confirmation screen right away; no
     * action sheet is shown from here.
     */
    public void onItemClick(View view) {
        mode = "1";
        startConfirmFromRow();
    }

    /**
     * Runs the action chosen in an action sheet, with the meaning of the index set by mode. In
     * mode "1" only index 0 does anything (confirmation screen). In mode "2", 0 opens confirmation
     * and 1 activates only. In mode "3", 0 opens confirmation, 1 pays and activates, 2 activates
     * only. Any other mode or index is ignored.
     */
    @Override
    public void onOtherButtonClick(com.baoyz.actionsheet.ActionSheet bs, int index) {
        if (mode.equals("1") && index == 0) {
            startConfirm();
        }
        if (mode.equals("2")) {
            if (index == 0) {
                startConfirm();
            } else if (index == 1) {
                activateOnly();
            }
        }
        if (mode.equals("3")) {
            if (index == 0) {
                startConfirm();
            } else if (index == 1) {
                confirmPurchase();
            } else if (index == 2) {
                activateOnly();
            }
        }
    }

    @Override
    public void onDismiss(com.baoyz.actionsheet.ActionSheet bs, boolean isCancel) {
    }

    /**
     * Fills the row's text views and copies the remaining offer values into the holder for the
     * click listeners. getAltBaqahId goes into productCode, which activateOnly later sends as the
     * product id.
     */
    public void bindItem(BaqatViewHolder holder, int position) {
        BaqatActivity.AvailableOfferItem item = baqatItems.get(position);
        holder.idView.setText(item.getProductId());
        holder.nameView.setText(item.getProductName());
        holder.defaultQuantity = item.getDefaultQuantity();
        holder.unitPrice = item.getUnitPrice();
        // The shown price is unit price times default quantity: "1.5" and "4" give 6.0, shown as
        // "6.0". A value that is not a number throws NumberFormatException here, and a null one
        // throws NullPointerException.
        float total_value = Float.parseFloat(item.getUnitPrice()) * Float.parseFloat(item.getDefaultQuantity());
        holder.priceView.setText(String.valueOf(total_value));
        holder.totalPrice = String.valueOf(total_value);

        holder.productCode = item.getAltBaqahId();
        holder.needSolfah = item.getNeedSolfah();
        holder.solfahValue = item.getSolfahValue();
        holder.needQuantity = item.getNeedQuantity();
        holder.minimumQuantity = item.getMinimumQuantity();
        holder.baqahPrice3 = item.getPriceThree();
        holder.customerPriceCateId = item.getCustomerPriceCateId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    /**
     * Pays for and activates the selected offer after the user confirms a dialog. If
     * checkPhoneStatus does not return "YES", it marks the phone field with an error instead.
     */
    public void confirmPurchase() {
        final String phone = BaqatActivity.phoneInput.getText().toString();
        String numberStatus = BaqatActivity.checkPhoneStatus(phone);
        if(numberStatus.equals("YES")) {
            // Sets the shared static to "1". The value stays after this call, so later calls to
            // startConfirm see it too, until another row click overwrites it.
            needSolfah = "1";
            // The charged quantity includes the extra value: defaultQuantity "2", solfahValue "3"
            // and unitPrice "100" give totalQuantity 5.0 and total_value 500.0. The dialog shows
            // 500.0 and the payload sends 5.0.
            float totalQuantity = Float.parseFloat(defaultQuantity) + Float.parseFloat(solfahValue);
            float total_value = Float.parseFloat(unitPrice) * totalQuantity;
            new AlertDialog.Builder(BaqatActivity.activity)
                    .setTitle("تسديد و تفعيل  - " + baqahName + " ؟ ")
                    .setMessage("سيتم تسديد " + String.valueOf(total_value) + " وتفعيل  (" + baqahName + ") , هل يتم المتابعة ؟ ")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(BaqatActivity.activity, "تسديد وتفعيل : " + baqahName, Toast.LENGTH_LONG).show();
                            AppConfig.commandSender.commandCode = "CMD0000000072";
                            // Built when the user presses yes, so it reads the statics as they are
                            // at that moment. PRODUCT_ID here is baqahId (the displayed id),
                            // unlike activateOnly, which sends productCode.
                            AppConfig.commandSender.payload = "TO_NUMBER:" + phone + ",PRODUCT_ID:" + baqahId + ",PRODUCT_PRICE:" + unitPrice + ",PRODUCT_PROG_NO:---,PRODUCT_TELL_NO:---,PRODUCT_QUANTITY:" + String.valueOf(totalQuantity) + ",PRODUCT_GIVE_ME:" + needSolfah + ",PRODUCT_GIVE_ME_VALUE:" + solfahValue + ",NOTES:---,HAVE_ATT:0,ATT_VALUE:,HAVE_ATT1:0,ATT_VALUE1:,HAVE_ATT2:0,ATT_VALUE2:,ACTIVE_SIM_TYPE_ID:0,SIM_ID:---,FULL_NAME:---,BORN_DATE:---,BORN_CITY:---,BORN_ADDRESS:---,IDENTIFIED_TYPE:1,IDENTIFIED_ID:---,ISSUE_DATE:---,ISSUE_CITY:---,vCurrentMobileType:" + AppConfig.primaryCode + ",vCurrentSimType:" + AppConfig.secondaryCode + ",vCurrentBaqat:" + AppConfig.tertiaryCode;
                            // The result only decides whether a no-connection message is shown.
                            // The screen below is closed with RESULT_OK either way.
                            boolean isSent = AppConfig.commandSender.sendCommandWithParams(BaqatActivity.availableBaqatLayout, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload, "---", "---", "---");
                            if (isSent == false) {
                                MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                            }

                            // Returns RESULT_OK to BaqatActivity's caller and closes
                            // BaqatActivity, which ends this adapter's flow.
                            Intent data = new Intent();
                            BaqatActivity.activity.setResult(BaqatActivity.activity.RESULT_OK, data);
                            BaqatActivity.activity.finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        else {
            // Each status is checked on its own. ERROR3 and ERROR4 show the same message, and any
            // other status leaves the field unchanged.
            if (numberStatus.equals("ERROR1")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_field_required));
                BaqatActivity.phoneInput.requestFocus();
            }
            if (numberStatus.equals("ERROR2")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
                BaqatActivity.phoneInput.requestFocus();
            }
            if (numberStatus.equals("ERROR3")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneInput.requestFocus();
            }

            if (numberStatus.equals("ERROR4")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneInput.requestFocus();
            }
        }
    }

    /**
     * Opens ConfirmActivity with the selected offer and the checked phone number as extras. The
     * current mobile type, SIM type and offer are sent as "0" here, not from AppConfig. The extra
     * keys, spelling included, must match what ConfirmActivity reads.
     */
    public void startConfirm() {
        String phone = BaqatActivity.phoneInput.getText().toString();
        String numberStatus = BaqatActivity.checkPhoneStatus(phone);
        if(numberStatus.equals("YES")) {
            Intent i = new Intent(BaqatActivity.activity, ConfirmActivity.class);
            i.putExtra("vTempPhoneNumber", phone);
            i.putExtra("vTempTellNumber", "---");
            i.putExtra("vBaqahId", baqahId);
            i.putExtra("vBaqahName", baqahName);
            i.putExtra("vBaqahUnitPrice", unitPrice);
            i.putExtra("vBaqahDefalutQuantity", defaultQuantity);
            i.putExtra("vBaqahNeedQuantity", needQuantity);
            i.putExtra("vBaqahManimumQuantity", minimumQuantity);
            i.putExtra("vBaqahNeedSolfah", needSolfah);
            i.putExtra("vBaqahSolfahValue", solfahValue);
            i.putExtra("vCurrentMobileType", "0");
            i.putExtra("vCurrentSimType", "0");
            i.putExtra("vCurrentBaqat", "0");
            i.putExtra("vCustomerPriceCateId", customerPriceCateId);
            i.putExtra("vBaqahPrice3", baqahPrice3);
            // Started for a result with request code 0, so BaqatActivity receives
            // ConfirmActivity's result.
            BaqatActivity.activity.startActivityForResult(i, 0);
        }
        else {
            if (numberStatus.equals("ERROR1")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_field_required));
                BaqatActivity.phoneInput.requestFocus();
            }
            if (numberStatus.equals("ERROR2")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
                BaqatActivity.phoneInput.requestFocus();
            }
            if (numberStatus.equals("ERROR3")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneInput.requestFocus();
            }

            if (numberStatus.equals("ERROR4")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneInput.requestFocus();
            }
        }
    }

    /**
     * Activates the selected offer without paying, after a yes/no dialog. It has the same phone
     * check, error handling and closing as confirmPurchase.
     */
    public void activateOnly() {
        final String phone = BaqatActivity.phoneInput.getText().toString();
        String numberStatus = BaqatActivity.checkPhoneStatus(phone);
        if(numberStatus.equals("YES")) {
            // These assignments overwrite the shared statics before the dialog opens. They stay in
            // place even if the user presses no, until the next row click reloads them.
            defaultQuantity = "1";
            unitPrice = "0";
            needSolfah = "0";
            solfahValue = "0";
            new AlertDialog.Builder(BaqatActivity.activity)
                    .setTitle(" تفعيل  - " + baqahName + " ؟ ")
                    .setMessage("سيتم تفعيل    (" + baqahName + ")  , هل يتم المتابعة ؟ ")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(BaqatActivity.activity, "تفعيل فقط : " + baqahName, Toast.LENGTH_LONG).show();
                            AppConfig.commandSender.commandCode = "CMD0000000072";
                            // Sends productCode (from getAltBaqahId) as PRODUCT_ID, with quantity
                            // "1", price "0" and no extra value.
                            AppConfig.commandSender.payload = "TO_NUMBER:" + phone + ",PRODUCT_ID:" + productCode + ",PRODUCT_PRICE:" + unitPrice + ",PRODUCT_PROG_NO:---,PRODUCT_TELL_NO:---,PRODUCT_QUANTITY:" + defaultQuantity + ",PRODUCT_GIVE_ME:" + needSolfah + ",PRODUCT_GIVE_ME_VALUE:" + solfahValue + ",NOTES:---,HAVE_ATT:0,ATT_VALUE:,HAVE_ATT1:0,ATT_VALUE1:,HAVE_ATT2:0,ATT_VALUE2:,ACTIVE_SIM_TYPE_ID:0,SIM_ID:---,FULL_NAME:---,BORN_DATE:---,BORN_CITY:---,BORN_ADDRESS:---,IDENTIFIED_TYPE:1,IDENTIFIED_ID:---,ISSUE_DATE:---,ISSUE_CITY:---,vCurrentMobileType:" + AppConfig.primaryCode + ",vCurrentSimType:" + AppConfig.secondaryCode + ",vCurrentBaqat:" + AppConfig.tertiaryCode;
                            boolean isSent = AppConfig.commandSender.sendCommandWithParams(BaqatActivity.availableBaqatLayout, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload, "---", "---", "---");
                            if (isSent == false) {
                                MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                            }

                            Intent data = new Intent();
                            BaqatActivity.activity.setResult(BaqatActivity.activity.RESULT_OK, data);
                            BaqatActivity.activity.finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        else {
            if (numberStatus.equals("ERROR1")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_field_required));
                BaqatActivity.phoneInput.requestFocus();
            }
            if (numberStatus.equals("ERROR2")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
                BaqatActivity.phoneInput.requestFocus();
            }
            if (numberStatus.equals("ERROR3")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneInput.requestFocus();
            }

            if (numberStatus.equals("ERROR4")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneInput.requestFocus();
            }
        }
    }

    /**
     * Does the same as startConfirm with the same extras. It is the path a row click takes through
     * onItemClick.
     */
    public void startConfirmFromRow() {
        String phone = BaqatActivity.phoneInput.getText().toString();
        String numberStatus = BaqatActivity.checkPhoneStatus(phone);
        if(numberStatus.equals("YES")) {
            Intent i = new Intent(BaqatActivity.activity, ConfirmActivity.class);
            i.putExtra("vTempPhoneNumber", phone);
            i.putExtra("vTempTellNumber", "---");
            i.putExtra("vBaqahId", baqahId);
            i.putExtra("vBaqahName", baqahName);
            i.putExtra("vBaqahUnitPrice", unitPrice);
            i.putExtra("vBaqahDefalutQuantity", defaultQuantity);
            i.putExtra("vBaqahNeedQuantity", needQuantity);
            i.putExtra("vBaqahManimumQuantity", minimumQuantity);
            i.putExtra("vBaqahNeedSolfah", needSolfah);
            i.putExtra("vBaqahSolfahValue", solfahValue);
            i.putExtra("vCurrentMobileType", "0");
            i.putExtra("vCurrentSimType", "0");
            i.putExtra("vCurrentBaqat", "0");
            i.putExtra("vCustomerPriceCateId", customerPriceCateId);
            i.putExtra("vBaqahPrice3", baqahPrice3);
            BaqatActivity.activity.startActivityForResult(i, 0);
        }
        else {
            if (numberStatus.equals("ERROR1")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_field_required));
                BaqatActivity.phoneInput.requestFocus();
            }
            if (numberStatus.equals("ERROR2")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
                BaqatActivity.phoneInput.requestFocus();
            }
            if (numberStatus.equals("ERROR3")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneInput.requestFocus();
            }

            if (numberStatus.equals("ERROR4")) {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneInput.requestFocus();
            }
        }
    }


}
