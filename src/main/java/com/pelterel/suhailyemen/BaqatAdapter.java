/*
 * Shows a list of offered packages and turns a tap on a row into a confirmation request.
 * onBindViewHolder stores each offer's values as strings on its view holder. A tap on the row or
 * on its more button copies those values into the adapter's static fields, and onBaqatClick picks
 * a set of action-sheet choices and records that choice in actionMode. onOtherButtonClick then
 * maps the pressed button to one of three confirm methods, each of which checks the phone number
 * and either opens ConfirmActivity with the package as extras or marks the phone field with an
 * error.
 */
package com.pelterel.suhailyemen;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;

import java.util.List;

public class BaqatAdapter extends RecyclerView.Adapter<BaqatAdapter.BaqatViewHolder> implements ActionSheet.ActionSheetListener {

    // actionMode: 1 = activate only, 2 = pay or activate, 3 = pay, pay with solfah or activate
    public static String actionMode="0",baqahId,baqahName,unitPrice,defaultQuantity,totalPrice,altBaqahId,needQuantity,minimumQuantity,needSolfah,solfahValue,customerPriceCateId,priceThree;
    /**
     * Used only to inflate rows; the action sheets and confirm intents go through
     * BaqatActivity.activity instead.
     */
    Context context;
    /**
     * Held by reference as passed in; the positions given to onBindViewHolder index straight into
     * it.
     */
    private List<BaqatActivity.AvailableOfferItem> baqatList;

    public BaqatAdapter(Context context, List<BaqatActivity.AvailableOfferItem> baqatList) {
        this.baqatList = baqatList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return baqatList.size();
    }

    @Override
    public BaqatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.baqat_available_row, null);
        return new BaqatViewHolder(convertView);
    }

    /**
     * Checks run in order and the first match wins: free total, then spinner position 2, then a
     * balance of at least 109, then needSolfah equal to "1", else the default. Each branch sets
     * actionMode before showing the sheet, so onOtherButtonClick reads the mode that matches the
     * buttons on screen.
     */
    public void  onBaqatClick(View v) {
        // The balance text must parse as a float, or parseFloat throws NumberFormatException
        // before any sheet is shown.
        float currentBalance=Float.parseFloat(BaqatActivity.balanceView.getText().toString());
        int selectedPosition = BaqatActivity.giveMeSpinner.getSelectedItemPosition();
        // A free package is detected by its total as a number. onBindViewHolder writes
        // totalPrice via String.valueOf(float), which gives "0.0" for a zero price.
        if(Float.parseFloat(totalPrice) == 0){
            // Mode 1 has a single button, index 0, which onOtherButtonClick sends to confirmFree.
            actionMode = "1";
            // The theme is set on the activity before the builder runs, because the sheet takes
            // its styling from that activity.
            BaqatActivity.activity.setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(BaqatActivity.activity, ((AppCompatActivity)BaqatActivity.activity).getSupportFragmentManager())
                    .setCancelButtonTitle("الغاء الأمر")
                    .setOtherButtonTitles(" تفعيل ")
                    .setCancelableOnTouchOutside( true)
                    .setListener(this)
                    .show();
        }else if(selectedPosition==2){
            // Spinner position 2 skips the balance and solfah checks and always gives the
            // two-button sheet.
            actionMode = "2";
            BaqatActivity.activity.setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(BaqatActivity.activity, ((AppCompatActivity)BaqatActivity.activity).getSupportFragmentManager())
                    .setCancelButtonTitle("الغاء الأمر")
                    .setOtherButtonTitles("تسديد و تفعيل  "," تفعيل فقط  ")
                    .setCancelableOnTouchOutside( true)
                    .setListener(this)
                    .show();
        }
        else if(currentBalance>=109){
            // A balance at or above 109 also gives two buttons, so the solfah choice is not
            // offered here even when needSolfah is "1"; for example, a balance of 150 with
            // needSolfah "1" lands in this branch.
            actionMode = "2";
            BaqatActivity.activity.setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(BaqatActivity.activity, ((AppCompatActivity)BaqatActivity.activity).getSupportFragmentManager())
                    .setCancelButtonTitle("الغاء الأمر")
                    .setOtherButtonTitles("تسديد و تفعيل  "," تفعيل فقط  ")
                    .setCancelableOnTouchOutside( true)
                    .setListener(this)
                    .show();
        }
        else if(needSolfah.equals("1")){
            // Reached only with a non-zero total, the spinner not at 2, a balance below 109 and
            // needSolfah "1"; for example, a total of 10.0, spinner 0 and a balance of 50 give
            // three buttons.
            actionMode = "3";
            BaqatActivity.activity.setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(BaqatActivity.activity, ((AppCompatActivity)BaqatActivity.activity).getSupportFragmentManager())
                    .setCancelButtonTitle("الغاء الأمر")
                    .setOtherButtonTitles("تسديد و تفعيل  ","تسديد و تفعيل مع السلفة ", " تفعيل فقط  ")
                    .setCancelableOnTouchOutside( true)
                    .setListener(this)
                    .show();
        }
        else {
            // Any remaining case, such as a balance of 50 with needSolfah "0", gets the same two
            // buttons as the other mode-2 branches.
            actionMode = "2";
            BaqatActivity.activity.setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(BaqatActivity.activity, ((AppCompatActivity)BaqatActivity.activity).getSupportFragmentManager())
                    .setCancelButtonTitle("الغاء الأمر")
                    .setOtherButtonTitles("تسديد و تفعيل  "," تفعيل فقط  ")
                    .setCancelableOnTouchOutside( true)
                    .setListener(this)
                    .show();
        }
    }

    /**
     * Buttons are numbered from 0 in the order passed to setOtherButtonTitles, so one index means
     * different actions per mode: index 1 is confirmFree in mode 2 but confirmWithSolfah in mode
     * 3. The three blocks are separate ifs, yet at most one runs because actionMode holds a single
     * value.
     */
    @Override
    public void  onOtherButtonClick(ActionSheet actionSheet, int button) {
        if((actionMode.equals("1")) && (button==0)) {
            confirmFree();
        }
        if(actionMode.equals("2")) {
            if(button==0){confirmWithDefaultQuantity();}
            else if(button==1){confirmFree();}
        }
        if(actionMode.equals("3")) {
            if(button==0){confirmWithDefaultQuantity();}
            else if(button==1){confirmWithSolfah();}
            else if(button==2){confirmFree();}
        }

    }

    /**
     * Cancel or an outside touch only closes the sheet; actionMode and the static fields keep
     * their values until the next tap overwrites them.
     */
    @Override
    public void  onDismiss(ActionSheet actionSheet, boolean cancelled) {
    }

    /**
     * Keeps the bound offer's values for one row, so a click can publish them without looking the
     * item up in the list again.
     */
    public class BaqatViewHolder extends RecyclerView.ViewHolder {

        public TextView idText;
        public TextView nameText;
        public TextView priceText;

        /**
         * Inside this class the names unitPrice, totalPrice and the rest refer to these holder
         * fields, which hide the adapter's static fields of the same name; that is why the click
         * handlers write the targets as BaqatAdapter.x. baqahId and altBaqahId have no holder
         * twin, so they reach the statics unqualified.
         */
        public String altBaqahIdHolder="0";
        public String unitPrice ="0";
        public String defaultQuantity="0";
        public String totalPrice="0";
        public String needSolfah="0";
        public String solfahValue="0";
        public String needQuantity="0";
        public String minimumQuantity="0";
        public String priceThree ="0";
        public String customerPriceCateId="0";

        public ImageButton moreButton;

        public BaqatViewHolder(View view) {
            super(view);

            idText = view.findViewById(R.id.textViewBaqahId);
            nameText = view.findViewById(R.id.textViewBaqahName);
            priceText = view.findViewById(R.id.textViewBaqahPrice);

            moreButton = view.findViewById(R.id.imageButtonMore);

            // The row tap and the more button copy the same set of values and end in the same
            // call.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Everything onBaqatClick and the confirm methods read is written here first,
                    // so the statics describe the row just tapped.
                    baqahId=idText.getText().toString() ;
                    baqahName=nameText.getText().toString();
                    BaqatAdapter.unitPrice=unitPrice;
                    BaqatAdapter.defaultQuantity=defaultQuantity;
                    altBaqahId=altBaqahIdHolder;
                    BaqatAdapter.totalPrice=totalPrice;
                    BaqatAdapter.needSolfah=needSolfah;
                    BaqatAdapter.solfahValue=solfahValue;
                    BaqatAdapter.needQuantity=needQuantity;
                    BaqatAdapter.minimumQuantity=minimumQuantity;
                    BaqatAdapter.customerPriceCateId=customerPriceCateId;
                    BaqatAdapter.priceThree=priceThree;

                    onBaqatClick(view);
                }
            });

            // Same copy as the row listener; a field added to one listener has to be added to the
            // other as well.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    baqahId=idText.getText().toString() ;
                    baqahName=nameText.getText().toString();
                    BaqatAdapter.unitPrice=unitPrice;
                    BaqatAdapter.defaultQuantity=defaultQuantity;
                    altBaqahId=altBaqahIdHolder;
                    BaqatAdapter.totalPrice=totalPrice;
                    BaqatAdapter.needSolfah=needSolfah;
                    BaqatAdapter.solfahValue=solfahValue;
                    BaqatAdapter.needQuantity=needQuantity;
                    BaqatAdapter.minimumQuantity=minimumQuantity;
                    BaqatAdapter.customerPriceCateId=customerPriceCateId;
                    BaqatAdapter.priceThree=priceThree;

                    onBaqatClick(view);
                }
            });


        }

    }

    @Override
    public void onBindViewHolder(BaqatViewHolder holder, int position) {

        // Holders are reused across rows, so every field is set on each bind; a field left out
        // would keep the previous row's value and be sent on the next tap.
        final BaqatActivity.AvailableOfferItem baqat=baqatList.get(position);

        holder.idText.setText(baqat.getProductId());
        holder.nameText.setText(baqat.getProductName());

        holder.defaultQuantity=baqat.getDefaultQuantity();
        holder.unitPrice=baqat.getUnitPrice();
        // The total is the unit price times the default quantity as floats: for example, "2.5" and
        // "4" give 10.0, shown as "10.0". If either string fails to parse, parseFloat throws
        // NumberFormatException.
        float totalValue = Float.parseFloat(baqat.getUnitPrice()) * Float.parseFloat((baqat.getDefaultQuantity()));
        holder.priceText.setText(String.valueOf(totalValue));
        // Stored in the same float-string form that onBaqatClick parses to detect a free package.
        holder.totalPrice=String.valueOf(totalValue);

        holder.altBaqahIdHolder=(baqat.getAltBaqahId());
        holder.needSolfah=(baqat.getNeedSolfah());
        holder.solfahValue=(baqat.getSolfahValue());
        holder.needQuantity=(baqat.getNeedQuantity());
        holder.minimumQuantity=(baqat.getMinimumQuantity());
        holder.priceThree =(baqat.getPriceThree ());
        holder.customerPriceCateId = baqat.getCustomerPriceCateId();
    }

    /**
     * Reached only from mode 3, button 1. Sends the tapped package with its solfah value, with
     * needSolfah set to "1" in the static field before it is put into the extras.
     */
    public void confirmWithSolfah() {

        String vNewPhoneNumber = BaqatActivity.phoneInput.getText().toString();
        // checkPhoneStatus answers "YES" or an error code; a code not matched below leaves the
        // screen unchanged.
        String vCheckResult = BaqatActivity.checkPhoneStatus(vNewPhoneNumber);

        if (vCheckResult .equals("YES")) {
            needSolfah="1";
            final String vTempSolfahCashPrice = String.valueOf( Float.parseFloat(defaultQuantity)*Float.parseFloat(unitPrice)+Float.parseFloat(solfahValue));
            Intent i= new Intent(BaqatActivity.activity,ConfirmActivity.class);
            i.putExtra( "vTempPhoneNumber", vNewPhoneNumber);
            i.putExtra( "vTempTellNumber", "---");
            i.putExtra( "vBaqahId", BaqatAdapter.baqahId);
            i.putExtra( "vBaqahName", BaqatAdapter.baqahName);
            i.putExtra( "vBaqahUnitPrice", BaqatAdapter.unitPrice);
            i.putExtra( "vBaqahDefalutQuantity", String.valueOf(defaultQuantity));
            i.putExtra( "vBaqahNeedQuantity", BaqatAdapter.needQuantity);
            i.putExtra( "vBaqahManimumQuantity", BaqatAdapter.minimumQuantity);
            i.putExtra( "vBaqahNeedSolfah", BaqatAdapter.needSolfah);
            i.putExtra( "vBaqahSolfahValue", BaqatAdapter.solfahValue);
            i.putExtra( "vCurrentMobileType", AppConfig.primaryCode);
            i.putExtra( "vCurrentSimType", AppConfig.secondaryCode);
            i.putExtra( "vCurrentBaqat", AppConfig.tertiaryCode);
            i.putExtra( "vCustomerPriceCateId", BaqatAdapter.customerPriceCateId);
            i.putExtra( "vBaqahPrice3", BaqatAdapter.priceThree);
            // Request code 1 marks this path; the other confirm methods use 2 and 3.
            BaqatActivity.activity.startActivityForResult(i,1);
        }
        else if (vCheckResult .equals("ERROR1")) {
            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_field_required));
            BaqatActivity.phoneInput.requestFocus();
        }
        else if (vCheckResult .equals("ERROR2")) {
            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
            BaqatActivity.phoneInput.requestFocus();
        }
        else if (vCheckResult .equals("ERROR3")) {
            // ERROR3 and ERROR4 show the same message.
            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
            BaqatActivity.phoneInput.requestFocus();
        }
        else if (vCheckResult .equals("ERROR4")) {
            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
            BaqatActivity.phoneInput.requestFocus();
        }
    }
    /**
     * Reached from button 0 in modes 2 and 3. Sends the package at its default quantity with the
     * solfah extras fixed at "0"; in this outer class the unqualified defaultQuantity is the
     * static field filled by the last tap.
     */
    public  void confirmWithDefaultQuantity() {
        String vNewPhoneNumber = BaqatActivity.phoneInput.getText().toString();
        String vCheckResult = BaqatActivity.checkPhoneStatus(vNewPhoneNumber);

        if (vCheckResult .equals("YES")) {

            Intent i= new Intent(BaqatActivity.activity,ConfirmActivity.class);
            i.putExtra( "vTempPhoneNumber", vNewPhoneNumber);
            i.putExtra( "vTempTellNumber", "---");
            i.putExtra( "vBaqahId", BaqatAdapter.baqahId);
            i.putExtra( "vBaqahName", BaqatAdapter.baqahName);
            i.putExtra( "vBaqahUnitPrice", BaqatAdapter.unitPrice);
            i.putExtra( "vBaqahDefalutQuantity", defaultQuantity);
            i.putExtra( "vBaqahNeedQuantity", BaqatAdapter.needQuantity);
            i.putExtra( "vBaqahManimumQuantity", BaqatAdapter.minimumQuantity);
            i.putExtra( "vBaqahNeedSolfah", "0");
            i.putExtra( "vBaqahSolfahValue", "0");
            i.putExtra( "vCurrentMobileType", AppConfig.primaryCode);
            i.putExtra( "vCurrentSimType", AppConfig.secondaryCode);
            i.putExtra( "vCurrentBaqat", AppConfig.tertiaryCode);
            i.putExtra( "vCustomerPriceCateId", BaqatAdapter.customerPriceCateId);
            i.putExtra( "vBaqahPrice3", BaqatAdapter.priceThree);

            // Request code 2 marks this path.
            BaqatActivity.activity.startActivityForResult(i,2);
        }
        else if (vCheckResult .equals("ERROR1")) {
            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_field_required));
            BaqatActivity.phoneInput.requestFocus();
        }
        else if (vCheckResult .equals("ERROR2")) {
            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
            BaqatActivity.phoneInput.requestFocus();
        }
        else if (vCheckResult .equals("ERROR3")) {
            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
            BaqatActivity.phoneInput.requestFocus();
        }
        else if (vCheckResult .equals("ERROR4")) {
            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
            BaqatActivity.phoneInput.requestFocus();
        }
    }

    /**
     * Reached from mode 1 and from the last button of modes 2 and 3. Sends the alternative package
     * at quantity 1 and unit price 0.
     */
    public  void confirmFree() {
        String vNewPhoneNumber = BaqatActivity.phoneInput.getText().toString();
        String vCheckResult = BaqatActivity.checkPhoneStatus(vNewPhoneNumber);

        if (vCheckResult .equals("YES")) {

            // These assignments overwrite the adapter's static fields, so afterwards they stop
            // holding the tapped row's values until the next tap copies them in again.
            defaultQuantity="1";
            unitPrice="0";
            needSolfah="0";
            solfahValue="0";
            priceThree ="0";

            needQuantity="0";
            minimumQuantity="0";

            Intent i= new Intent(BaqatActivity.activity,ConfirmActivity.class);
            i.putExtra( "vTempPhoneNumber", vNewPhoneNumber);
            i.putExtra( "vTempTellNumber",  "---");
            // altBaqahId, not baqahId, is sent as the package id.
            i.putExtra( "vBaqahId", altBaqahId);
            i.putExtra( "vBaqahName", BaqatAdapter.baqahName);
            i.putExtra( "vBaqahUnitPrice", unitPrice);
            i.putExtra( "vBaqahDefalutQuantity", defaultQuantity );
            i.putExtra( "vBaqahNeedQuantity", needQuantity);
            i.putExtra( "vBaqahManimumQuantity", minimumQuantity);
            i.putExtra( "vBaqahNeedSolfah", needSolfah);
            i.putExtra( "vBaqahSolfahValue", solfahValue);
            i.putExtra( "vCurrentMobileType", AppConfig.primaryCode);
            i.putExtra( "vCurrentSimType", AppConfig.secondaryCode);
            i.putExtra( "vCurrentBaqat", AppConfig.tertiaryCode);
            i.putExtra( "vCustomerPriceCateId", BaqatAdapter.customerPriceCateId);
            // priceThree was just set to "0" in the same static field, so this extra is "0" as
            // well.
            i.putExtra( "vBaqahPrice3", BaqatAdapter.priceThree);

            // Request code 3 marks this path.
            BaqatActivity.activity.startActivityForResult(i,3);
        }
        else if (vCheckResult .equals("ERROR1")) {
            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_field_required));
            BaqatActivity.phoneInput.requestFocus();
        }
        else if (vCheckResult .equals("ERROR2")) {
            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
            BaqatActivity.phoneInput.requestFocus();
        }
        else if (vCheckResult .equals("ERROR3")) {
            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
            BaqatActivity.phoneInput.requestFocus();
        }
        else if (vCheckResult .equals("ERROR4")) {
            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
            BaqatActivity.phoneInput.requestFocus();
        }
    }





}
