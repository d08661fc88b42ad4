/*
 * Shows a list of ExistBaqatItem rows and lets the user delete or renew each one by sending a
 * command through AppConfig.commandSender. bindHolder fills each row's code, name, dates and
 * hidden price, and shows or hides the renew and delete buttons from the item's flags. The delete
 * button validates the phone number in BaqatActivity.phoneInput, asks for confirmation and sends
 * CMD0000000055. The renew button copies the row's id, name and price into the static offer fields
 * and opens an action sheet. onOtherButtonClick then reads those statics, checks the balance and
 * sends CMD0000000056.
 */
package com.pelterel.suhailyemen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

/**
 * The adapter is its own ActionSheetListener, so the sheet opened by showRenewDialog calls back
 * into onOtherButtonClick and onDismiss here.
 */
public class ExistBaqatAdapter extends  RecyclerView.Adapter<ExistBaqatAdapter.BaqatViewHolder> implements  com.baoyz.actionsheet.ActionSheet.ActionSheetListener{
    /**
     * The caller's list is kept as given, not copied, so changes the caller makes to it show up in
     * getItemCount and bindHolder.
     */
    private List<BaqatActivity.ExistBaqatItem> items;
    Context context;
    /**
     * These three statics carry the selected row from the renew button click to
     * onOtherButtonClick. They are shared by every adapter instance, and the last renew click
     * overwrites them.
     */
    public static String offerId;
    public static String offerName;
    public static String offerPrice;
    public ExistBaqatAdapter(Context context, List<BaqatActivity.ExistBaqatItem> items) {
        this.items = items;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        // items must not be null, or this throws.
        return items.size();
    }

    public BaqatViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // The row is inflated with no parent, so the parent argument goes unused and the row is
        // not attached here; RecyclerView attaches it later.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.baqat_exist_row,null);

        return new BaqatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaqatViewHolder holder, int position)
    {
        bindHolder(holder, position);
    }

/**
 * The setTheme call runs before the sheet is built so the sheet takes the action-sheet style; the
 * activity must be an AppCompatActivity for the cast to hold.
 */
public void showRenewDialog(View view )
{
    BaqatActivity.activity.setTheme(R.style.ActionSheetStyleiOS7);

    // Action sheet with a cancel button and a single renew option; selection is handled in onOtherButtonClick
    com.baoyz.actionsheet.ActionSheet.createBuilder(BaqatActivity.activity, ((android.support.v7.app.AppCompatActivity) BaqatActivity.activity).getSupportFragmentManager()).setCancelButtonTitle("Cancel")
            .setOtherButtonTitles(new String[] {
                    "تجديد : "+offerName
            }).setCancelableOnTouchOutside(true).setListener(this).show();
}

    @Override
    public void onOtherButtonClick(com.baoyz.actionsheet.ActionSheet actionSheet, int index) {
        // The phone number is read when the sheet option is chosen, not when the row was bound, so
        // edits made while the sheet is open are used.
        final String phoneNumber = BaqatActivity.phoneInput.getText().toString();
        // Only the status "YES" lets the renewal go ahead; the other statuses are matched below to
        // field errors.
        final String status = BaqatActivity.checkPhoneStatus(phoneNumber);
        if(status.equals("YES")) {

            // The sheet has just one other button, so index 0 is the renew option.
            if (index == 0) {
                // Both texts are parsed as floats; a non-numeric balance or price throws
                // NumberFormatException. For example, balance "150" against price "100.5" passes
                // and sends at once, while balance "80" opens the confirmation dialog instead.
                if(Float.parseFloat(BaqatActivity.balanceView.getText().toString()) >=Float.parseFloat(offerPrice))
                { AppConfig.commandSender.commandCode = "CMD0000000056";
                    AppConfig.commandSender.payload = "TO_NUMBER:" + phoneNumber + "," +
                            "OFFER_ID:" + offerId + ",PRODUCT_PRICE:0,PRODUCT_PROG_NO:---,PRODUCT_TELL_NO:---,PRODUCT_QUANTITY:0,PRODUCT_GIVE_ME:0,PRODUCT_GIVE_ME_VALUE:0,NOTES:---,HAVE_ATT:0,ATT_VALUE:,HAVE_ATT1:0,ATT_VALUE1:,HAVE_ATT2:0,ATT_VALUE2:";
                    // The boolean result is not acted on, because the branch for a failed send is
                    // empty.
                    if (!AppConfig.commandSender.sendCommandWithParams(BaqatActivity.existBaqatLayout, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload,"---","---", "---")) {

                    }
                }
                else {
                    // When the balance is lower than the price, the user can still choose to send
                    // the same renew command; No closes the dialog without sending.
                    new AlertDialog.Builder(BaqatActivity.activity)
                            .setTitle("تجديد باقة - "+offerName+" ؟")
                            .setMessage("لن يتم تجديد الاشتراك في الباقة لأن رصيد العميل اقل من تكلفة الباقة ("+offerPrice+") , هل يتم المتابعة ؟ ")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AppConfig.commandSender.commandCode = "CMD0000000056";
                                    // offerId is read from the static when Yes is tapped, so a
                                    // renew click on another row in the meantime changes which
                                    // offer is sent. phoneNumber is the value captured when the
                                    // sheet option was chosen.
                                    AppConfig.commandSender.payload = "TO_NUMBER:" + phoneNumber + "," +
                                            "OFFER_ID:"+offerId+",PRODUCT_PRICE:0,PRODUCT_PROG_NO:---,PRODUCT_TELL_NO:---,PRODUCT_QUANTITY:0,PRODUCT_GIVE_ME:0,PRODUCT_GIVE_ME_VALUE:0,NOTES:---,HAVE_ATT:0,ATT_VALUE:,HAVE_ATT1:0,ATT_VALUE1:,HAVE_ATT2:0,ATT_VALUE2:";
                                    if (!AppConfig.commandSender.sendCommandWithParams(BaqatActivity.existBaqatLayout, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload,"---", "---", "---")) {

                                    }
                                }})
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }

            }


        }
        else
        {
            // Each status has its own check, and only one can match. ERROR3 and ERROR4 show the
            // same message, and any other status gives no feedback at all.
            if(status.equals("ERROR1"))
            {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_field_required));
                BaqatActivity.phoneInput.requestFocus();
            }
            if(status.equals("ERROR2"))
            {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
                BaqatActivity.phoneInput.requestFocus();
            }
            if(status.equals("ERROR3"))
            {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneInput.requestFocus();
            }
            if(status.equals("ERROR4"))
            {
                BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                BaqatActivity.phoneInput.requestFocus();
            }
        }
    }

    @Override
    public void onDismiss(com.baoyz.actionsheet.ActionSheet actionSheet, boolean isCancel) {

    }

public void bindHolder(final BaqatViewHolder holder, int position)
{
    // The item at the given position fills the row's text views. The code text later becomes the
    // OFFER_ID sent by delete and renew.
    BaqatActivity.ExistBaqatItem item = items.get(position);
    holder.codeText.setText( item.getOfferId() );
    holder.nameText.setText((item.getOfferName()));
    holder.startDateText.setText(item.getStartDate());
    holder.endDateText.setText(item.getEndDate());
    // The renew price is kept on the holder and not shown, because the renew click copies it into
    // offerPrice.
    holder.price=(item.getRenewPrice());
    String renewFlag=(item.getRenewFlag());
    String deleteFlag=(item.getDeleteFlag());
    // renewFlag controls the renew button and deleteFlag controls the delete button; anything
    // other than "1", including an empty string, hides the button. A null value throws here.
    if(renewFlag.equals("1")) {
        holder.renewButton.setVisibility(View.VISIBLE);
    }
    else
    {
        holder.renewButton.setVisibility(View.GONE);
    }
    if(deleteFlag.equals("1")) {
        holder.deleteButton.setVisibility(View.VISIBLE);
    }
    else
    {
        holder.deleteButton.setVisibility(View.GONE);
    }



}

    @Override
    public BaqatViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Creation is handed to createHolder, which inflates the row and wires its listeners.
        return createHolder(parent, viewType);
    }
    /**
     * This is an inner, non-static class, so its listeners can call the adapter's showRenewDialog
     * and write the adapter's static offer fields.
     */
    public class BaqatViewHolder extends RecyclerView.ViewHolder {

        public TextView codeText;
        public TextView nameText;
        public TextView startDateText;
        public TextView endDateText;
        public ImageButton deleteButton;
        public ImageButton renewButton;
        /**
         * This holds the row's renew price as text, set in bindHolder from the item's
         * getRenewPrice() value.
         */
        String price;

        /**
         * Views are looked up and listeners attached once per holder. The listeners read codeText,
         * nameText and price when clicked, so they follow whatever row was bound last.
         */
        public BaqatViewHolder(View itemView) {
            super(itemView);
            codeText = (TextView) itemView.findViewById(R.id.textViewBaqahCode);
            nameText = (TextView) itemView.findViewById(R.id.textViewBaqahName);
            startDateText = (TextView) itemView.findViewById(R.id.textViewBaqahStartDate);
            endDateText = (TextView) itemView.findViewById(R.id.textViewBaqahEndDate);
            deleteButton = (ImageButton) itemView.findViewById(R.id.imageButtondeleteExistBaqah);
            renewButton = (ImageButton) itemView.findViewById(R.id.imageButtonrenewExistBaqah);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete runs the same phone validation as renew, but it has no balance check
                    // and shows a confirmation first.
                    final String phoneNumber = BaqatActivity.phoneInput.getText().toString();
                    final String status = BaqatActivity.checkPhoneStatus(phoneNumber);
                    if(status.equals("YES") ) {
                        new AlertDialog.Builder(BaqatActivity.activity)

                                .setTitle("تأكيد حذف الاشتراك")
                                .setMessage("هل انت متاكد انك تريد الغاء الاشتراك \n" + nameText.getText().toString() + "\n من الرقم \n" + phoneNumber)

                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                            // The offer id comes from the row's visible code text,
                                            // not from the static offerId, so delete does not
                                            // depend on an earlier renew click.
                                            AppConfig.commandSender.commandCode = "CMD0000000055";
                                            AppConfig.commandSender.payload = "TO_NUMBER:" + phoneNumber + "," +
                                                    "OFFER_ID:"+ codeText.getText().toString()+",PRODUCT_PRICE:0,PRODUCT_PROG_NO:---,PRODUCT_TELL_NO:---,PRODUCT_QUANTITY:0,PRODUCT_GIVE_ME:0,PRODUCT_GIVE_ME_VALUE:0,NOTES:---,HAVE_ATT:0,ATT_VALUE:,HAVE_ATT1:0,ATT_VALUE1:,HAVE_ATT2:0,ATT_VALUE2:";
                                            // The delete button is passed as the view argument,
                                            // whereas renew passes BaqatActivity.existBaqatLayout;
                                            // the result is ignored here as well.
                                            if (!AppConfig.commandSender.sendCommandWithParams(deleteButton, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload,"---", "---", "---")) {

                                            }


                                    }})
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                    else
                    {
                        if(status.equals("ERROR1"))
                        {
                            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_field_required));
                            BaqatActivity.phoneInput.requestFocus();
                        }
                        if(status.equals("ERROR2"))
                        {
                            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.MobileNumberHent));
                            BaqatActivity.phoneInput.requestFocus();
                        }
                        if(status.equals("ERROR3"))
                        {
                            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                            BaqatActivity.phoneInput.requestFocus();
                        }
                        if(status.equals("ERROR4"))
                        {
                            BaqatActivity.phoneInput.setError(BaqatActivity.activity.getString(R.string.error_invalid_data));
                            BaqatActivity.phoneInput.requestFocus();
                        }
                    }
                }
            });
            renewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The row's current values are copied into the statics before the sheet opens,
                    // because onOtherButtonClick gets only the sheet and an index.
                    offerId=codeText.getText().toString();
                    offerName=nameText.getText().toString();
                    // The price comes from the row's getRenewPrice() value, which no view shows;
                    // the renew handler parses it with Float.parseFloat, so it must be numeric.
                    offerPrice=price;
                    showRenewDialog(view);
                }
            });

        }
    }
}
