/*
 * Drives a screen where a phone number, typed or picked from contacts, is matched by its length
 * and leading digits to an operator theme and a set of offer lists. For most prefixes the list is
 * filtered locally: the filter methods split column 2 of each AppConfig.productTable row on '-',
 * test it in three stages, copy matching rows into AppConfig.availableBaqatGsmTable or
 * AppConfig.serviceTable, and rebuild the matching RecyclerView adapter from that table. A 9-digit
 * "77" number is instead sent as a command through AppConfig.commandSender. showOfferList and
 * showAvailableOffers turn a '#'-separated record into the account fields, the existing-item list
 * and the service list. Views, adapters, the activity and lastPhone are static fields, so every
 * static method needs onCreate to have run first, and lastPhone records the number the current
 * lists were built for.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * All screen state is held in static fields so that the static filter and display methods can
 * reach the views without an instance. Each run of onCreate replaces the views and the activity
 * reference that those methods use.
 */
public class BaqatActivity extends AppCompatActivity
{
    /**
     * The three list adapters are replaced, never updated in place. Each rebuild builds a new item
     * list, wraps it in a new adapter and sets that adapter on the recycler, so an adapter
     * reference taken before a rebuild keeps showing the old rows.
     */
    public static RecyclerView.Adapter existBaqatAdapter;
    public static RecyclerView.Adapter availableBaqatAdapter;
    public static RecyclerView.Adapter availableBaqatGsmAdapter;

    /**
     * One layout manager per recycler, created once in onCreate. Later code only swaps adapters,
     * so the same managers stay attached for the life of the screen.
     */
    RecyclerView.LayoutManager existLayoutManager;
    RecyclerView.LayoutManager availableLayoutManager;
    RecyclerView.LayoutManager availableGsmLayoutManager;

    /**
     * Static so that the static filter and display methods can show, hide and reattach adapters on
     * these lists.
     */
    public static RecyclerView existBaqatRecycler;
    public static RecyclerView availableBaqatRecycler;
    public static RecyclerView availableBaqatGsmRecycler;

    /**
     * The number field is the one input every lookup reads. The filter and display methods copy
     * its text into lastPhone, and the send methods copy it into phoneNumber.
     */
    public static EditText      phoneInput;
    TextView      contactNameView;
    ImageButton   clearPhoneButton;
    ImageButton   searchPhoneButton;
    ImageView     operatorLogo;
    public static TextView      operatorNameView;
    public static RadioGroup    mobileTypeGroup;
    public static RadioButton   radio3G;
    public static RadioButton   radio1X;
    public static RadioGroup    mobileTypeYemenNetGroup;
    public static RadioGroup    mobileTypeGsmGroup;
    public static RadioButton   radioHatfi;
    public static RadioButton   radioAdsl;
    public static RadioButton   radioPrePaid;
    public static RadioButton   radioPostPaid;
    public static RadioGroup    mobileTypeGsmPayOfferGroup;
    public static RadioButton   radioPay;
    public static RadioButton   radioOffer;
    public static TextView      invoiceView;
    public static TextView      balanceView;
    public static TextView      typeView;
    public static TextView      invoiceLabel;
    public static TextView      balanceLabel;
    public static TextView      typeLabel;
    public static LinearLayout  existBaqatLayout;
    public static LinearLayout  availableBaqatLayout;
    public static LinearLayout  checkSolfahLayout;
    public static LinearLayout  serviceTypeLayout;
    public static LinearLayout  phoneLayout;
    public static LinearLayout  availableBaqatGsmLayout;
    public static Button        checkSolfahButton;
    public static Button        checkInfoButton;
    public static Spinner       giveMeSpinner;
    /**
     * Set to this in onCreate before any static method runs. It is the Context for adapters,
     * toasts and the input method service, and the target of setResult and finish in
     * onActivityResult.
     */
    public static Activity      activity;
    Context appContext;
    public static int selectedTab = 0;

    /**
     * Overwritten by selectPlanByType, selectOfferPlan, both inquiry senders and both button
     * handlers, so it holds the field text from the latest of those calls. sendSolfahCommand reads
     * it rather than the field.
     */
    public static String phoneNumber = "0";
    /**
     * Set to "1" by each method that builds a list, and back to "0" by resetOffers, resetAll and
     * onCreate.
     */
    public static String searchDone = "0";
    /**
     * The number the visible lists were built for, with "0" meaning none. The filter and display
     * methods store the current text here, and the resets put "0" back. handleCheckInfo,
     * onCheckSolfahClicked and checkPhoneStatus accept a number only when it equals this value, so
     * a user must let a list build before either button works.
     */
    public static String lastPhone = "0";

    /**
     * Attached to checkInfoButton in onCreate; the click is passed straight to handleCheckInfo.
     */
    private View.OnClickListener checkInfoListener = new View.OnClickListener() {
        public void onClick(View v) {
            handleCheckInfo(v);
        }
    };

    /**
     * Attached to checkSolfahButton in onCreate; onCheckSolfahClicked validates the number and
     * asks for confirmation before anything is sent.
     */
    private View.OnClickListener checkSolfahListener = new View.OnClickListener() {
        public void onClick(View v) {
            onCheckSolfahClicked(v);
        }
    };

    /**
     * Request codes 0 to 3 each rebuild command CMD0000000072 from the returned extras, send it,
     * and finish this screen with RESULT_OK. Each of those branches returns, so a cancelled result
     * with one of these codes does nothing at all. Any other code, including the 100 used by
     * searchPhone, is read as a contact pick. Exceptions from either path become a long toast of
     * their message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Code 3 sends from availableBaqatLayout and passes the returned give-me flag and
            // value through unchanged.
            if (requestCode == 3) {
                if (resultCode == Activity.RESULT_OK) {
                    // A result has been picked:

                    final String vCustomerPriceCateId = data.getStringExtra("vCustomerPriceCateId");
                    // Each extra is read by name. A missing extra yields null, and string
                    // concatenation writes null into the payload as the text "null".
                    final String vTempPhoneNumber = data.getStringExtra("vTempPhoneNumber");
                    final String vTempTellNumber = data.getStringExtra("vTempTellNumber");
                    final String vBaqahId = data.getStringExtra("vBaqahId");
                    final String vBaqahUnitPrice = data.getStringExtra("vBaqahUnitPrice");
                    final String vBaqahDefalutQuantity = data.getStringExtra("vBaqahDefalutQuantity");
                    final String vBaqahNeedSolfah = data.getStringExtra("vBaqahNeedSolfah");
                    final String vBaqahSolfahValue = data.getStringExtra("vBaqahSolfahValue");
                    final String vCurrentMobileType = data.getStringExtra("vCurrentMobileType");
                    final String vCurrentSimType = data.getStringExtra("vCurrentSimType");
                    final String vCurrentBaqat = data.getStringExtra("vCurrentBaqat");

                    // The code and payload are stored on the shared commandSender and then passed
                    // back to it as arguments, so they remain on that object after the call.
                    AppConfig.commandSender.commandCode = "CMD0000000072";
                    // The payload is a fixed list of KEY:VALUE pairs joined by ',' with no
                    // escaping, so a value that contains ',' or ':' runs into the separators.
                    // Unused slots carry "---", "0" or an empty string. The last four pairs add
                    // the current mobile type, SIM type, existing items and price category id to
                    // the request.
                    AppConfig.commandSender.payload = "TO_NUMBER:" + vTempPhoneNumber + "," + "PRODUCT_ID:" + vBaqahId + "," + "PRODUCT_PRICE:" + vBaqahUnitPrice + "," + "PRODUCT_PROG_NO:" + "---" + "," + "PRODUCT_TELL_NO:" + "---" + "," + "PRODUCT_QUANTITY:" + vBaqahDefalutQuantity + "," + "PRODUCT_GIVE_ME:" + vBaqahNeedSolfah + "," + "PRODUCT_GIVE_ME_VALUE:" + vBaqahSolfahValue + "," + "NOTES:" + "---" + "," + "HAVE_ATT:" + "0" + "," + "ATT_VALUE:" + "" + "," + "HAVE_ATT1:" + "0" + "," + "ATT_VALUE1:" + "" + "," + "HAVE_ATT2:" + "0" + "," + "ATT_VALUE2:" + "" + "," + "ACTIVE_SIM_TYPE_ID:" + "0" + "," + "SIM_ID:" + "---" + "," + "FULL_NAME:" + "---" + "," + "BORN_DATE:" + "---" + "," + "BORN_CITY:" + "---" + "," + "BORN_ADDRESS:" + "---" + "," + "IDENTIFIED_TYPE:" + "1" + "," + "IDENTIFIED_ID:" + "---" + "," + "ISSUE_DATE:" + "---" + "," + "ISSUE_CITY:" + "---" + "," + "vCurrentMobileType:" + vCurrentMobileType + "," + "vCurrentSimType:" + vCurrentSimType + "," + "vCurrentBaqat:" + vCurrentBaqat + "," + "vCustomerPriceCateIdLast:" + vCustomerPriceCateId;
                    // A false result shows a no-connection message through
                    // MainActivity.showMessage. The screen is still given RESULT_OK and finished
                    // below whether or not the send succeeded.
                    if (!AppConfig.commandSender.sendCommandWithParams(availableBaqatLayout, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload, "---", "---", "---")) {
                        MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                    }

                    // The result intent carries no extras; only the RESULT_OK code reaches the
                    // caller.
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                // Returning here stops a non-OK result for code 3 from falling through into the
                // contact lookup further down.
                return;
            }
            // Code 2 builds the same payload as code 3 except that both give-me fields are sent as
            // "0", whatever the extras held.
            if (requestCode == 2) {
                if (resultCode == Activity.RESULT_OK) {
                    // A result has been picked:

                    final String vCustomerPriceCateId = data.getStringExtra("vCustomerPriceCateId");
                    final String vTempPhoneNumber = data.getStringExtra("vTempPhoneNumber");
                    final String vTempTellNumber = data.getStringExtra("vTempTellNumber");
                    final String vBaqahId = data.getStringExtra("vBaqahId");
                    final String vBaqahUnitPrice = data.getStringExtra("vBaqahUnitPrice");
                    final String vBaqahDefalutQuantity = data.getStringExtra("vBaqahDefalutQuantity");
                    final String vBaqahNeedSolfah = data.getStringExtra("vBaqahNeedSolfah");
                    final String vBaqahSolfahValue = data.getStringExtra("vBaqahSolfahValue");
                    final String vCurrentMobileType = data.getStringExtra("vCurrentMobileType");
                    final String vCurrentSimType = data.getStringExtra("vCurrentSimType");
                    final String vCurrentBaqat = data.getStringExtra("vCurrentBaqat");

                    AppConfig.commandSender.commandCode = "CMD0000000072";
                    AppConfig.commandSender.payload = "TO_NUMBER:" + vTempPhoneNumber + "," + "PRODUCT_ID:" + vBaqahId + "," + "PRODUCT_PRICE:" + vBaqahUnitPrice + "," + "PRODUCT_PROG_NO:" + "---" + "," + "PRODUCT_TELL_NO:" + "---" + "," + "PRODUCT_QUANTITY:" + vBaqahDefalutQuantity + "," + "PRODUCT_GIVE_ME:" + "0" + "," + "PRODUCT_GIVE_ME_VALUE:" + "0" + "," + "NOTES:" + "---" + "," + "HAVE_ATT:" + "0" + "," + "ATT_VALUE:" + "" + "," + "HAVE_ATT1:" + "0" + "," + "ATT_VALUE1:" + "" + "," + "HAVE_ATT2:" + "0" + "," + "ATT_VALUE2:" + "" + "," + "ACTIVE_SIM_TYPE_ID:" + "0" + "," + "SIM_ID:" + "---" + "," + "FULL_NAME:" + "---" + "," + "BORN_DATE:" + "---" + "," + "BORN_CITY:" + "---" + "," + "BORN_ADDRESS:" + "---" + "," + "IDENTIFIED_TYPE:" + "1" + "," + "IDENTIFIED_ID:" + "---" + "," + "ISSUE_DATE:" + "---" + "," + "ISSUE_CITY:" + "---" + "," + "vCurrentMobileType:" + vCurrentMobileType + "," + "vCurrentSimType:" + vCurrentSimType + "," + "vCurrentBaqat:" + vCurrentBaqat + "," + "vCustomerPriceCateIdLast:" + vCustomerPriceCateId;
                    if (!AppConfig.commandSender.sendCommandWithParams(availableBaqatLayout, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload, "---", "---", "---")) {
                        MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                    }

                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                return;
            }
            // Code 1 builds the same payload as code 3 and sends from the same layout.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    // A result has been picked:

                    final String vCustomerPriceCateId = data.getStringExtra("vCustomerPriceCateId");
                    final String vTempPhoneNumber = data.getStringExtra("vTempPhoneNumber");
                    final String vTempTellNumber = data.getStringExtra("vTempTellNumber");
                    final String vBaqahId = data.getStringExtra("vBaqahId");
                    final String vBaqahUnitPrice = data.getStringExtra("vBaqahUnitPrice");
                    final String vBaqahDefalutQuantity = data.getStringExtra("vBaqahDefalutQuantity");
                    final String vBaqahNeedSolfah = data.getStringExtra("vBaqahNeedSolfah");
                    final String vBaqahSolfahValue = data.getStringExtra("vBaqahSolfahValue");
                    final String vCurrentMobileType = data.getStringExtra("vCurrentMobileType");
                    final String vCurrentSimType = data.getStringExtra("vCurrentSimType");
                    final String vCurrentBaqat = data.getStringExtra("vCurrentBaqat");

                    AppConfig.commandSender.commandCode = "CMD0000000072";
                    AppConfig.commandSender.payload = "TO_NUMBER:" + vTempPhoneNumber + "," + "PRODUCT_ID:" + vBaqahId + "," + "PRODUCT_PRICE:" + vBaqahUnitPrice + "," + "PRODUCT_PROG_NO:" + "---" + "," + "PRODUCT_TELL_NO:" + "---" + "," + "PRODUCT_QUANTITY:" + vBaqahDefalutQuantity + "," + "PRODUCT_GIVE_ME:" + vBaqahNeedSolfah + "," + "PRODUCT_GIVE_ME_VALUE:" + vBaqahSolfahValue + "," + "NOTES:" + "---" + "," + "HAVE_ATT:" + "0" + "," + "ATT_VALUE:" + "" + "," + "HAVE_ATT1:" + "0" + "," + "ATT_VALUE1:" + "" + "," + "HAVE_ATT2:" + "0" + "," + "ATT_VALUE2:" + "" + "," + "ACTIVE_SIM_TYPE_ID:" + "0" + "," + "SIM_ID:" + "---" + "," + "FULL_NAME:" + "---" + "," + "BORN_DATE:" + "---" + "," + "BORN_CITY:" + "---" + "," + "BORN_ADDRESS:" + "---" + "," + "IDENTIFIED_TYPE:" + "1" + "," + "IDENTIFIED_ID:" + "---" + "," + "ISSUE_DATE:" + "---" + "," + "ISSUE_CITY:" + "---" + "," + "vCurrentMobileType:" + vCurrentMobileType + "," + "vCurrentSimType:" + vCurrentSimType + "," + "vCurrentBaqat:" + vCurrentBaqat + "," + "vCustomerPriceCateIdLast:" + vCustomerPriceCateId;
                    if (!AppConfig.commandSender.sendCommandWithParams(availableBaqatLayout, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload, "---", "---", "---")) {
                        MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                    }

                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                return;
            }
            // Code 0 is the only branch that puts the returned tell number in PRODUCT_TELL_NO. It
            // is also the only branch that passes availableBaqatGsmLayout, not
            // availableBaqatLayout, as the sending view.
            if (requestCode == 0) {
                if (resultCode == Activity.RESULT_OK) {
                    // A result has been picked:

                    final String vCustomerPriceCateId = data.getStringExtra("vCustomerPriceCateId");
                    final String vTempPhoneNumber = data.getStringExtra("vTempPhoneNumber");
                    final String vTempTellNumber = data.getStringExtra("vTempTellNumber");
                    final String vBaqahId = data.getStringExtra("vBaqahId");
                    final String vBaqahUnitPrice = data.getStringExtra("vBaqahUnitPrice");
                    final String vBaqahDefalutQuantity = data.getStringExtra("vBaqahDefalutQuantity");
                    final String vBaqahNeedSolfah = data.getStringExtra("vBaqahNeedSolfah");
                    final String vBaqahSolfahValue = data.getStringExtra("vBaqahSolfahValue");
                    final String vCurrentMobileType = data.getStringExtra("vCurrentMobileType");
                    final String vCurrentSimType = data.getStringExtra("vCurrentSimType");
                    final String vCurrentBaqat = data.getStringExtra("vCurrentBaqat");

                    AppConfig.commandSender.commandCode = "CMD0000000072";
                    AppConfig.commandSender.payload = "TO_NUMBER:" + vTempPhoneNumber + "," + "PRODUCT_ID:" + vBaqahId + "," + "PRODUCT_PRICE:" + vBaqahUnitPrice + "," + "PRODUCT_PROG_NO:" + "---" + "," + "PRODUCT_TELL_NO:" + vTempTellNumber + "," + "PRODUCT_QUANTITY:" + vBaqahDefalutQuantity + "," + "PRODUCT_GIVE_ME:" + vBaqahNeedSolfah + "," + "PRODUCT_GIVE_ME_VALUE:" + vBaqahSolfahValue + "," + "NOTES:" + "---" + "," + "HAVE_ATT:" + "0" + "," + "ATT_VALUE:" + "" + "," + "HAVE_ATT1:" + "0" + "," + "ATT_VALUE1:" + "" + "," + "HAVE_ATT2:" + "0" + "," + "ATT_VALUE2:" + "" + "," + "ACTIVE_SIM_TYPE_ID:" + "0" + "," + "SIM_ID:" + "---" + "," + "FULL_NAME:" + "---" + "," + "BORN_DATE:" + "---" + "," + "BORN_CITY:" + "---" + "," + "BORN_ADDRESS:" + "---" + "," + "IDENTIFIED_TYPE:" + "1" + "," + "IDENTIFIED_ID:" + "---" + "," + "ISSUE_DATE:" + "---" + "," + "ISSUE_CITY:" + "---" + "," + "vCurrentMobileType:" + vCurrentMobileType + "," + "vCurrentSimType:" + vCurrentSimType + "," + "vCurrentBaqat:" + vCurrentBaqat + "," + "vCustomerPriceCateIdLast:" + vCustomerPriceCateId;
                    if (!AppConfig.commandSender.sendCommandWithParams(availableBaqatGsmLayout, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload, "---", "---", "---")) {
                        MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                    }

                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                return;
            }
            // From here on the result is read as a contact pick. A null intent or a null data URI
            // leaves the screen unchanged.
            if (data == null)
                return;
            Uri contactData = data.getData();
            if (contactData == null) {
                return;
            }
            Cursor c = null;
            try {
                // The projection order fixes the column indexes read below: 0 is the number, 1 its
                // type and 2 the display name.
                c = getContentResolver().query(contactData,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);

                // Only the first row is used, and a null or empty cursor changes nothing.
                if (c != null && c.moveToFirst()) {
                    String number = c.getString(0);
                    int type = c.getInt(1);
                    final String contactName = c.getString(2);
                    fillContactPhone(type, number, contactName);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every view is bound into the static fields before any builder runs. buildExistBaqatItems and
     * buildAvailableItems set section visibility as a side effect, so they need the layouts bound
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baqat);
        activity = this;

        // The keyboard starts hidden here. toggleKeyboard(true) at the end of onCreate focuses the
        // number field and switches the soft input mode to visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        appContext = this.getApplicationContext();

        existBaqatRecycler        = (RecyclerView) findViewById(R.id.recycler_viewexistbaqat);
        availableBaqatRecycler    = (RecyclerView) findViewById(R.id.recycler_viewavailablebaqat);
        availableBaqatGsmRecycler = (RecyclerView) findViewById(R.id.recycler_viewavailablebaqatGSM);
        contactNameView           = (TextView) findViewById(R.id.textViewContactName);
        phoneInput                = (EditText) findViewById(R.id.editTextPhone);
        clearPhoneButton          = (ImageButton) findViewById(R.id.imageButtonClearPhone);
        searchPhoneButton         = (ImageButton) findViewById(R.id.imageButtonSearchPhone);
        operatorLogo              = (ImageView) findViewById(R.id.imageViewST);
        invoiceView               = (TextView) findViewById(R.id.textViewCurrentInvoice);
        balanceView               = (TextView) findViewById(R.id.textViewCurrentBalance);
        typeView                  = (TextView) findViewById(R.id.textViewCurrentType);
        invoiceLabel              = (TextView) findViewById(R.id.textViewCurrentInvoice1);
        balanceLabel              = (TextView) findViewById(R.id.textViewCurrentBalance1);
        typeLabel                 = (TextView) findViewById(R.id.textViewCurrentType1);
        operatorNameView          = (TextView) findViewById(R.id.textViewST);
        mobileTypeGroup           = (RadioGroup) findViewById(R.id.mobileTypeGroup);
        radio3G                   = (RadioButton) findViewById(R.id.radioButton3G);
        radio1X                   = (RadioButton) findViewById(R.id.radioButton1X);
        mobileTypeYemenNetGroup   = (RadioGroup) findViewById(R.id.mobileTypeGroupYemenNet);
        radioHatfi                = (RadioButton) findViewById(R.id.radioButtonHatfi);
        radioAdsl                 = (RadioButton) findViewById(R.id.radioButtonADSL);
        mobileTypeGsmGroup        = (RadioGroup) findViewById(R.id.mobileTypeGSMGroup);
        radioPrePaid              = (RadioButton) findViewById(R.id.radioButtonPriPaid);
        radioPostPaid             = (RadioButton) findViewById(R.id.radioButtonPostPaid);
        mobileTypeGsmPayOfferGroup= (RadioGroup) findViewById(R.id.mobileTypeGSMPayOfferGroup);
        radioPay                  = (RadioButton) findViewById(R.id.radioButtonPay);
        radioOffer                = (RadioButton) findViewById(R.id.radioButtonOffer);
        existBaqatLayout          = (LinearLayout) findViewById(R.id.llexistbaqat);
        availableBaqatLayout      = (LinearLayout) findViewById(R.id.llavailablebaqat);
        checkSolfahLayout         = (LinearLayout) findViewById(R.id.llCheckSolfah);
        serviceTypeLayout         = (LinearLayout) findViewById(R.id.servicetypelo);
        phoneLayout               = (LinearLayout) findViewById(R.id.phonelo);
        availableBaqatGsmLayout   = (LinearLayout) findViewById(R.id.llavailablebaqatGSM);
        checkSolfahButton         = (Button) findViewById(R.id.buttonCheckSolfah);
        checkSolfahButton.setOnClickListener(checkSolfahListener);
        checkInfoButton           = (Button) findViewById(R.id.buttonCheckInfo);
        checkInfoButton.setOnClickListener(checkInfoListener);
        // serviceTypeLayout stays hidden until one of the theme methods shows it when a recognised
        // prefix is typed.
        serviceTypeLayout.setVisibility(View.GONE);
        checkInfoButton.setVisibility(View.GONE);
        giveMeSpinner             = (Spinner) findViewById(R.id.spinnerGiveMeBC);

        existBaqatRecycler.setHasFixedSize(false);
        availableBaqatRecycler.setHasFixedSize(false);
        availableBaqatGsmRecycler.setHasFixedSize(false);

        // Each manager is built from its own recycler's context and is never replaced afterwards.
        existLayoutManager        = new LinearLayoutManager(existBaqatRecycler.getContext());
        availableLayoutManager    = new LinearLayoutManager(availableBaqatRecycler.getContext());
        availableGsmLayoutManager = new LinearLayoutManager(availableBaqatGsmRecycler.getContext());

        existBaqatRecycler.setLayoutManager(existLayoutManager);
        availableBaqatRecycler.setLayoutManager(availableLayoutManager);
        availableBaqatGsmRecycler.setLayoutManager(availableGsmLayoutManager);

        // The initial adapters read whatever existBaqatTable and serviceTable currently hold, and
        // may make their sections visible. The block that starts at clearPhoneButton then hides
        // every section, so the screen opens collapsed either way.
        existBaqatAdapter = new ExistBaqatAdapter(this.appContext, buildExistBaqatItems("all"));
        availableBaqatAdapter      = new BaqatAdapter(this.appContext, buildAvailableItems("all"));
        // At startup the GSM list uses BaqatAdapter built from serviceTable. Later refreshes use
        // AvailableBaqatGsmAdapter built from availableBaqatGsmTable.
        availableBaqatGsmAdapter   = new BaqatAdapter(this.appContext, buildAvailableItems("all"));


        existBaqatRecycler.setAdapter(existBaqatAdapter);
        availableBaqatRecycler.setAdapter(availableBaqatAdapter);
        availableBaqatGsmRecycler.setAdapter(availableBaqatGsmAdapter);

        existBaqatRecycler.setHasFixedSize(true);
        availableBaqatRecycler.setHasFixedSize(true);
        availableBaqatGsmRecycler.setHasFixedSize(true);

        // Nested scrolling is turned off on all three lists, so a list inside a scrolling parent
        // hands its scroll gestures to that parent.
        existBaqatRecycler.setNestedScrollingEnabled(false);
        availableBaqatRecycler.setNestedScrollingEnabled(false);
        availableBaqatGsmRecycler.setNestedScrollingEnabled(false);

        // Puts every section, label and radio button into the same hidden, unchecked state that
        // resetAll produces, apart from clearing the field text.
        clearPhoneButton.setVisibility(View.GONE);
        searchPhoneButton.setVisibility(View.VISIBLE);
        phoneInput.setEnabled(true);
        invoiceView.setText("");
        balanceView.setText("");
        typeView.setText("");
        invoiceLabel.setVisibility(View.GONE);
        balanceLabel.setVisibility(View.GONE);
        typeLabel.setVisibility(View.GONE);
        mobileTypeGroup.setVisibility(View.GONE);
        mobileTypeGroup.setEnabled(false);
        mobileTypeYemenNetGroup.setVisibility(View.GONE);
        mobileTypeYemenNetGroup.setEnabled(false);
        radio3G.setChecked(false);
        radio1X.setChecked(false);
        radioHatfi.setChecked(false);
        radioAdsl.setChecked(false);
        mobileTypeGsmGroup.setVisibility(View.GONE);
        mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
        radioPrePaid.setChecked(false);
        radioPostPaid.setChecked(false);
        radioPay.setChecked(false);
        radioOffer.setChecked(false);
        existBaqatLayout.setVisibility(View.GONE);
        existBaqatRecycler.setVisibility(View.GONE);
        availableBaqatLayout.setVisibility(View.GONE);
        availableBaqatGsmLayout.setVisibility(View.GONE);
        availableBaqatRecycler.setVisibility(View.GONE);
        availableBaqatGsmRecycler.setVisibility(View.GONE);
        checkSolfahLayout.setVisibility(View.GONE);
        checkSolfahButton.setVisibility(View.GONE);

        // All four groups send every change to onMobileTypeChanged. That method re-reads the
        // checked state of every button and ignores checkedId, so only the final combination of
        // checks decides what it does.
        mobileTypeGsmPayOfferGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                                                {
                                                    @Override
                                                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                        onMobileTypeChanged();
                                                    }
                                                }
        );
        // A setChecked made from code, such as the toggle sequences in the filter methods, also
        // reaches these listeners whenever it changes a button that belongs to the group.
        mobileTypeGsmGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                                                            {
                                                                @Override
                                                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                                    onMobileTypeChanged();
                                                                }
                                                            }
        );
        mobileTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                                                            {
                                                                @Override
                                                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                                    onMobileTypeChanged();
                                                                }
                                                            }
        );
        mobileTypeYemenNetGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                                                             {
                                                                 @Override
                                                                 public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                                     onMobileTypeChanged();
                                                                 }
                                                             }
        );

        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Typing drives the lookups. A 9-character number starting "77" sends a network
            // inquiry. Numbers starting "73", "71" or "70" are filtered locally from productTable.
            // An 8-character number starting "0" is also filtered locally. The lastPhone
            // comparison stops the same number from being processed again on every keystroke,
            // because each filter method stores the number it used in lastPhone.
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (phoneInput.getText().length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    hideClearButton();
                }
                // Only 9 and 8 characters trigger work beyond the clear button. Typing the ninth
                // digit of "731234567" themes the screen and filters locally; a tenth digit makes
                // the length 10, and nothing is redone.
                if (phoneInput.getText().length() == 9) {
                    // The "77" path behaves differently from the others. sendBalanceInquiry runs
                    // resetOffers, which sets lastPhone to "0", and never stores the number
                    // itself, so this guard only blocks a repeat after a display method has stored
                    // it.
                    if (phoneInput.getText().toString().startsWith("77")) {
                        if (!phoneInput.getText().toString().equals(lastPhone)) {
                            sendBalanceInquiry();
                            applyYemenMobileTheme();
                        }
                    }
                    else
                    if (phoneInput.getText().toString().startsWith("73")) {
                        // The theme is applied first. selectPlanByType with reset 1 then clears
                        // the screen through resetOffers and filters productTable for this prefix.
                        if (!phoneInput.getText().toString().equals(lastPhone)) {
                            applyMtnTheme();
                            selectPlanByType(1, AppConfig.choiceTwo, AppConfig.indexZero);
                        }
                    }
                    else
                    if (phoneInput.getText().toString().startsWith("71")) {
                        if (!phoneInput.getText().toString().equals(lastPhone)) {
                            applySabafonTheme();
                            selectPlanByType(1, AppConfig.choiceThree, AppConfig.indexZero);
                        }
                    }
                    else
                    if (phoneInput.getText().toString().startsWith("70")) {
                        if (!phoneInput.getText().toString().equals(lastPhone)) {
                            applyYMobileTheme();
                            selectPlanByType(1, AppConfig.choiceFour, AppConfig.indexZero);
                        }
                    }
                    // The name lookup runs after the prefix handling because resetOffers clears
                    // contactNameView; doing it earlier would leave the label blank. It runs on
                    // every change that leaves 9 characters, even when lastPhone matches or the
                    // prefix is unknown.
                    if (phoneInput.getText() != null)
                        contactNameView.setText(getContactName(phoneInput.getText().toString(),activity));
                    else
                        contactNameView.setText("");
                }

                // Eight characters starting "0" select choiceSix through selectPlanByType, which
                // also shows checkInfoButton. Any other 8-character text only updates the contact
                // name.
                if (phoneInput.getText().length() == 8) {
                    if (phoneInput.getText().toString().startsWith("0")) {
                        if (!phoneInput.getText().toString().equals(lastPhone)) {
                            applyYemenNetTheme();
                            selectPlanByType(1, AppConfig.choiceSix, AppConfig.indexZero);
                        }
                    }
                    if (phoneInput.getText() != null)
                        contactNameView.setText(getContactName(phoneInput.getText().toString(),activity));
                    else
                        contactNameView.setText("");
                }
            }
        });

        // Both flags are static and survive from a previous instance of this screen, so they are
        // reset here; otherwise the first number typed could match a stale lastPhone and be
        // skipped.
        searchDone = "0";
        lastPhone = "0";

        // This overrides the hidden state set near the top of onCreate.
        toggleKeyboard(true);

    }

    /**
     * Rebuilds the offer list from the current radio states and number. Every call it makes passes
     * reset 0, so resetOffers is not run and the filter methods leave the radio buttons alone. The
     * pay branch and the offer branch are tested separately.
     */
    public void onMobileTypeChanged() {

        if (radioPay.isChecked()) {

            // For an 8-character "0" number in pay mode, prepaid must also be checked. ADSL
            // re-themes and filters with choiceSix, and Hatfi switches to the fixed-line theme and
            // filters with choiceFive. With neither button checked, nothing is filtered.
            if (phoneInput.getText().length() == 8) {
                if (phoneInput.getText().toString().startsWith("0") && radioPrePaid.isChecked()) {
                    if (radioAdsl.isChecked()) {
                        applyYemenNetTheme();
                        selectPlanByType(0, AppConfig.choiceSix, AppConfig.indexZero);
                    }
                    if (radioHatfi.isChecked()) {
                        applyHatfiTheme();
                        selectPlanByType(0, AppConfig.choiceFive, AppConfig.indexZero);
                    }
                }
            }

            // The final else of this if also catches the 8-character case, so an 8-character
            // number in pay mode ends with its contact name cleared after its list is rebuilt.
            if (phoneInput.getText().length() == 9) {
                if (phoneInput.getText().toString().startsWith("77")) {
                    // For "77" the plan comes from AppConfig.primaryCode, which showOfferList and
                    // showAvailableOffers set from offerDetails[2], not from the prepaid or
                    // postpaid buttons. selectOfferPlan compares its type with the literals 0 to
                    // 7, so the outcome depends on the values held by indexZero and indexOne.
                    if (AppConfig.primaryCode.equals("0")) {
                        selectOfferPlan(0, AppConfig.indexZero);
                    }
                    if (AppConfig.primaryCode.equals("1")) {
                        selectOfferPlan(0, AppConfig.indexOne);
                    }
                }
                else if (phoneInput.getText().toString().startsWith("73")) {
                    // The other 9-digit prefixes pass indexZero as the plan for prepaid and
                    // indexOne for postpaid. With neither checked, no filter runs.
                    if (radioPrePaid.isChecked())
                        selectPlanByType(0, AppConfig.choiceTwo, AppConfig.indexZero);

                    if (radioPostPaid.isChecked())
                        selectPlanByType(0, AppConfig.choiceTwo, AppConfig.indexOne);
                }
                else if (phoneInput.getText().toString().startsWith("71")) {
                    if (radioPrePaid.isChecked())
                        selectPlanByType(0, AppConfig.choiceThree, AppConfig.indexZero);

                    if (radioPostPaid.isChecked())
                        selectPlanByType(0, AppConfig.choiceThree, AppConfig.indexOne);
                }
                else if (phoneInput.getText().toString().startsWith("70")) {
                    if (radioPrePaid.isChecked())
                        selectPlanByType(0, AppConfig.choiceFour, AppConfig.indexZero);

                    if (radioPostPaid.isChecked())
                        selectPlanByType(0, AppConfig.choiceFour, AppConfig.indexOne);
                }
                else {
                    // An unrecognised 9-digit prefix only clears the contact name.
                    contactNameView.setText("");
                }
            } else
            {
                contactNameView.setText("");
            }
        }

        // In offer mode a "77" number picks one of six index constants from its technology and
        // payment buttons. 3G gives indexFour (prepaid) or indexFive (postpaid), 1X gives indexSix
        // or indexSeven, and neither gives indexTwo or indexThree.
        if (radioOffer.isChecked()) {
            if (phoneInput.getText().length() == 9) {
                if (phoneInput.getText().toString().startsWith("77")) {
                    if (radio3G.isChecked()) {
                        if (radioPrePaid.isChecked())
                            selectOfferPlan(0, AppConfig.indexFour);

                        if (radioPostPaid.isChecked())
                            selectOfferPlan(0, AppConfig.indexFive);
                    } else
                    if (radio1X.isChecked()) {
                        if (radioPrePaid.isChecked())
                            selectOfferPlan(0, AppConfig.indexSix);

                        if (radioPostPaid.isChecked())
                            selectOfferPlan(0, AppConfig.indexSeven);
                    } else {
                        if (radioPrePaid.isChecked())
                            selectOfferPlan(0, AppConfig.indexTwo);

                        if (radioPostPaid.isChecked())
                            selectOfferPlan(0, AppConfig.indexThree);
                    }
                }
                else if (phoneInput.getText().toString().startsWith("73")) {
                    // The three other prefixes use indexTwo for prepaid and indexThree for
                    // postpaid.
                    if (radioPrePaid.isChecked())
                        selectPlanByType(0, AppConfig.choiceTwo, AppConfig.indexTwo);

                    if (radioPostPaid.isChecked())
                        selectPlanByType(0, AppConfig.choiceTwo, AppConfig.indexThree);
                }
                else if (phoneInput.getText().toString().startsWith("71")) {
                    if (radioPrePaid.isChecked())
                        selectPlanByType(0, AppConfig.choiceThree, AppConfig.indexTwo);

                    if (radioPostPaid.isChecked())
                        selectPlanByType(0, AppConfig.choiceThree, AppConfig.indexThree);
                }
                else if (phoneInput.getText().toString().startsWith("70")) {
                    if (radioPrePaid.isChecked())
                        selectPlanByType(0, AppConfig.choiceFour, AppConfig.indexTwo);

                    if (radioPostPaid.isChecked())
                        selectPlanByType(0, AppConfig.choiceFour, AppConfig.indexThree);
                }
                else {
                    contactNameView.setText("");
                }
            } else
            {
                contactNameView.setText("");
            }
        }
    }

    /**
     * Opens the system picker for phone entries. Request code 100 is outside 0 to 3, so
     * onActivityResult reads the result as a contact.
     */
    public void searchPhone(View view)
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, 100);
    }

    /**
     * Clears the screen through resetOffers, then sends command CMD0000000054 with the field text
     * as TO_NUMBER. The send result is ignored, and this method fills no list itself.
     */
    public void sendBalanceInquiry() {

        resetOffers();

        phoneNumber = phoneInput.getText().toString();

        AppConfig.commandSender.commandCode = "CMD0000000054";

        AppConfig.commandSender.payload = "TO_NUMBER:" + phoneNumber + "," + "PRODUCT_ID:" + "0" + "," + "PRODUCT_PRICE:" + "0" + "," + "PRODUCT_PROG_NO:" + "---" + "," + "PRODUCT_TELL_NO:" + "---" + "," + "PRODUCT_QUANTITY:" + "0" + "," + "PRODUCT_GIVE_ME:" + "0" + "," + "PRODUCT_GIVE_ME_VALUE:" + "0" + "," + "NOTES:" + "---" + "," + "HAVE_ATT:" + "0" + "," + "ATT_VALUE:" + "" + "," + "HAVE_ATT1:" + "0" + "," + "ATT_VALUE1:" + "" + "," + "HAVE_ATT2:" + "0" + "," + "ATT_VALUE2:" + "";
        if (!AppConfig.commandSender.sendCommandWithParams(phoneInput, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload, "---", "---", "---")) {
        }

    }

    /**
     * Works like sendBalanceInquiry but sends CMD0000000060, with the number in PRODUCT_TELL_NO
     * and TO_NUMBER set to "---". handleCheckInfo uses it for 8-character numbers.
     */
    public void sendNumberInquiry() {

        resetOffers();

        phoneNumber = phoneInput.getText().toString();

        AppConfig.commandSender.commandCode = "CMD0000000060";

        AppConfig.commandSender.payload = "TO_NUMBER:" + "---" + "," + "PRODUCT_ID:" + "0" + "," + "PRODUCT_PRICE:" + "0" + "," + "PRODUCT_PROG_NO:" + "---" + "," + "PRODUCT_TELL_NO:" + phoneNumber + "," + "PRODUCT_QUANTITY:" + "0" + "," + "PRODUCT_GIVE_ME:" + "0" + "," + "PRODUCT_GIVE_ME_VALUE:" + "0" + "," + "NOTES:" + "---" + "," + "HAVE_ATT:" + "0" + "," + "ATT_VALUE:" + "" + "," + "HAVE_ATT1:" + "0" + "," + "ATT_VALUE1:" + "" + "," + "HAVE_ATT2:" + "0" + "," + "ATT_VALUE2:" + "";
        if (!AppConfig.commandSender.sendCommandWithParams(phoneInput, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload, "---", "---", "---")) {
        }

    }

    /**
     * Static, and reads activity and phoneInput, so it needs onCreate to have run. Showing focuses
     * the number field and sets the window's soft input mode to visible; hiding asks the input
     * method service to close the keyboard for the field's window.
     */
    public static void toggleKeyboard(boolean showKeyboard)
    {
        if (showKeyboard) {
            phoneInput.requestFocus();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
        }
    }

    /**
     * A full reset: it does everything resetOffers does, and also empties the number field, hides
     * the operator section and shows the search button again. Emptying the field fires
     * onTextChanged with length 0, which hides the clear button. Setting lastPhone to "0" lets the
     * next typed number be processed even if it matches the old one.
     */
    public void resetAll() {
        contactNameView.setText("");
        phoneInput.setText("");
        serviceTypeLayout.setVisibility(View.GONE);
        clearPhoneButton.setVisibility(View.GONE);
        phoneInput.setEnabled(true);
        searchPhoneButton.setVisibility(View.VISIBLE);
        invoiceView.setText("");
        balanceView.setText("");
        typeView.setText("");
        invoiceLabel.setVisibility(View.GONE);
        balanceLabel.setVisibility(View.GONE);
        typeLabel.setVisibility(View.GONE);
        mobileTypeGroup.setVisibility(View.GONE);
        radio3G.setChecked(false);
        radio1X.setChecked(false);
        mobileTypeYemenNetGroup.setVisibility(View.GONE);
        radioHatfi.setChecked(false);
        radioAdsl.setChecked(false);
        mobileTypeGsmGroup.setVisibility(View.GONE);
        radioPrePaid.setChecked(false);
        radioPostPaid.setChecked(false);
        mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
        radioPay.setChecked(false);
        radioOffer.setChecked(false);
        clearExistBaqat();
        clearAvailableLists();
        checkSolfahLayout.setVisibility(View.GONE);
        checkSolfahButton.setVisibility(View.GONE);
        lastPhone = "0";
        searchDone = "0";
        phoneInput.requestFocus();
        toggleKeyboard(true);
        checkInfoButton.setVisibility(View.GONE);
    }

    /**
     * Clears every result but keeps the typed number. selectPlanByType and selectOfferPlan call it
     * with reset 1, and both inquiry senders call it, before new data is filled in. Setting
     * lastPhone to "0" makes any check against lastPhone fail until a filter or display method
     * stores the number again.
     */
    public void resetOffers() {
        contactNameView.setText("");
        checkInfoButton.setVisibility(View.GONE);
        invoiceView.setText("");
        balanceView.setText("");
        typeView.setText("");
        invoiceLabel.setVisibility(View.GONE);
        balanceLabel.setVisibility(View.GONE);
        typeLabel.setVisibility(View.GONE);
        mobileTypeGroup.setVisibility(View.GONE);
        radio3G.setChecked(false);
        radio1X.setChecked(false);
        mobileTypeYemenNetGroup.setVisibility(View.GONE);
        radioHatfi.setChecked(false);
        radioAdsl.setChecked(false);
        mobileTypeGsmGroup.setVisibility(View.GONE);
        radioPrePaid.setChecked(false);
        radioPostPaid.setChecked(false);
        mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
        radioPay.setChecked(false);
        radioOffer.setChecked(false);
        clearExistBaqat();
        clearAvailableLists();
        checkSolfahLayout.setVisibility(View.GONE);
        checkSolfahButton.setVisibility(View.GONE);
        lastPhone = "0";
        searchDone = "0";
        toggleKeyboard(true);
    }

    /**
     * The View argument is not read; the method only runs resetAll.
     */
    public void clearPhone(View view)
    {
        resetAll();
    }

    public void hideClearButton()
    {
        clearPhoneButton.setVisibility(View.GONE);
    }

    /**
     * One row of existBaqatTable, with the constructor arguments in column order 0 to 6. There are
     * only getters, so an item does not change after buildExistBaqatItems creates it.
     */
    public static class ExistBaqatItem {

        private String offerId;
        private String offerName;
        private String startDate;
        private String endDate;
        private String renewFlag;
        private String deleteFlag;
        private String renewPrice;

        public ExistBaqatItem(String offerId, String offerName, String startDate, String endDate, String renewFlag, String deleteFlag, String renewPrice) {
            this.offerId         = offerId;
            this.offerName       = offerName;
            this.startDate       = startDate;
            this.endDate         = endDate;
            this.renewFlag       = renewFlag;
            this.deleteFlag      = deleteFlag;
            this.renewPrice      = renewPrice;
        }

        public String getOfferId()
        {
            return this.offerId;
        }

        public String getOfferName()
        {
            return this.offerName;
        }

        public String getStartDate()
        {
            return this.startDate;
        }

        public String getEndDate()
        {
            return this.endDate;
        }

        public String getRenewFlag()
        {
            return this.renewFlag;
        }

        public String getDeleteFlag()
        {
            return this.deleteFlag;
        }

        public String getRenewPrice()
        {
            return this.renewPrice;
        }
    }

    /**
     * One offer row. The constructor order is the column order of serviceTable and
     * availableBaqatGsmTable, which the filters fill from productTable. productId comes from
     * column 0, productName 1, defaultQuantity 3, unitPrice 4, altBaqahId from the ninth '-' part
     * of column 2, needSolfah 9, solfahValue 10, needQuantity 8, minimumQuantity 15, priceThree 30
     * and customerPriceCateId 31.
     */
    public static class AvailableOfferItem {

        private String productId;
        private String productName;
        private String defaultQuantity;
        private String unitPrice;
        private String altBaqahId;
        private String needSolfah;
        private String solfahValue;
        private String needQuantity;
        private String minimumQuantity;
        private String priceThree;
        private String customerPriceCateId;

        public AvailableOfferItem(String productId, String productName, String defaultQuantity, String unitPrice, String altBaqahId, String needSolfah, String solfahValue, String needQuantity, String minimumQuantity, String priceThree, String customerPriceCateId) {
            this.productId       = productId;
            this.productName     = productName;
            this.defaultQuantity = defaultQuantity;
            this.unitPrice       = unitPrice;
            this.altBaqahId      = altBaqahId;
            this.needSolfah      = needSolfah;
            this.solfahValue     = solfahValue;
            this.needQuantity    = needQuantity;
            this.minimumQuantity = minimumQuantity;
            this.priceThree      = priceThree;
            this.customerPriceCateId = customerPriceCateId;
        }

        public String getProductId()
        {
            return this.productId;
        }

        public String getProductName()
        {
            return this.productName;
        }

        public String getDefaultQuantity()
        {
            return this.defaultQuantity;
        }

        public String getUnitPrice()
        {
            return this.unitPrice;
        }

        public String getAltBaqahId()
        {
            return this.altBaqahId;
        }

        public String getNeedSolfah()
        {
            return this.needSolfah;
        }

        public String getSolfahValue()
        {
            return this.solfahValue;
        }

        public String getNeedQuantity()
        {
            return this.needQuantity;
        }

        public String getMinimumQuantity()
        {
            return this.minimumQuantity;
        }

        public String getPriceThree()
        {
            return this.priceThree;
        }

        public String getCustomerPriceCateId()
        {
            return this.customerPriceCateId;
        }

    }

    /**
     * The table is replaced by one with zero rows, so the builder returns an empty list and hides
     * the section itself. The two hides that follow leave the same state.
     */
    public static void clearExistBaqat() {
            AppConfig.existBaqatTable = new String[0][6];
            existBaqatAdapter = new ExistBaqatAdapter(activity, buildExistBaqatItems("all"));
            existBaqatRecycler.setAdapter(existBaqatAdapter);
            existBaqatLayout.setVisibility(View.GONE);
        existBaqatRecycler.setVisibility(View.GONE);
    }

    /**
     * Both available tables are rebuilt from empty sources. serviceTable is emptied here, but
     * availableBaqatGsmTable is not; the GSM list is rebuilt from whatever availableBaqatGsmTable currently holds, and
     * then hidden.
     */
    public static void clearAvailableLists() {
            AppConfig.serviceTable = new String[0][10];
            availableBaqatAdapter = new BaqatAdapter(activity, buildAvailableItems("all"));
            availableBaqatGsmAdapter = new AvailableBaqatGsmAdapter(activity, buildGsmItems("all"));
            availableBaqatRecycler.setAdapter(availableBaqatAdapter);
            availableBaqatGsmRecycler.setAdapter(availableBaqatGsmAdapter);
            availableBaqatLayout.setVisibility(View.GONE);
        availableBaqatGsmLayout.setVisibility(View.GONE);
        availableBaqatRecycler.setVisibility(View.GONE);
        availableBaqatGsmRecycler.setVisibility(View.GONE);
    }

    /**
     * Each existBaqatTable row needs 7 columns. A short or null cell throws; the exception is shown
     * as a toast, and the rows built so far are returned. The visibility of the section follows
     * the row count: 0 rows hides it. countryCode is not read.
     */
    public static List<ExistBaqatItem> buildExistBaqatItems(String countryCode) {

        List<ExistBaqatItem> items = new ArrayList<ExistBaqatItem>();
        int i = 0;

        try {
            // Loops over the table's real length; existBaqatIndex is not consulted.
            for (i = 0; i < AppConfig.existBaqatTable.length; i++)
            {
                items.add(new ExistBaqatItem(AppConfig.existBaqatTable[i][0].toString(),
                                             AppConfig.existBaqatTable[i][1].toString(),
                                             AppConfig.existBaqatTable[i][2].toString(),
                                             AppConfig.existBaqatTable[i][3].toString(),
                                             AppConfig.existBaqatTable[i][4].toString(),
                                             AppConfig.existBaqatTable[i][5].toString(),
                                             AppConfig.existBaqatTable[i][6].toString()));
            }

            // After a full loop, i equals the row count; for example, 3 rows leave i at 3 and show
            // the section. If the loop throws, this block is skipped and the visibility stays as
            // it was.
            if (i > 0) {
                existBaqatLayout.setVisibility(View.VISIBLE);
                existBaqatRecycler.setVisibility(View.VISIBLE);
            }
        else
            {
                existBaqatLayout.setVisibility(View.GONE);
                existBaqatRecycler.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // The toast uses the static activity as its Context, so it shows whenever this builder
            // is called after onCreate.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }


        return items;
    }

        /**
         * Builds the available list from AppConfig.serviceTable, which showOfferList and
         * showAvailableOffers fill and clearAvailableLists empties. Each row needs 11 columns,
         * because index 10 is read; rows made by growOfferTable have exactly that many.
         * countryCode is not read. One or more rows show the section and none hides it. An
         * exception becomes a toast, and the rows built so far are returned.
         */
        public static List<AvailableOfferItem> buildAvailableItems(String countryCode) {

            List<AvailableOfferItem> items = new ArrayList<AvailableOfferItem>();
            int i = 0;

            try {
                for (i = 0; i < AppConfig.serviceTable.length; i++)
                {

                    items.add(new AvailableOfferItem(AppConfig.serviceTable[i][0].toString(),
                            AppConfig.serviceTable[i][1].toString(),
                            AppConfig.serviceTable[i][2].toString(),
                            AppConfig.serviceTable[i][3].toString(),
                            AppConfig.serviceTable[i][4].toString(),
                            AppConfig.serviceTable[i][5].toString(),
                            AppConfig.serviceTable[i][6].toString(),
                            AppConfig.serviceTable[i][7].toString(),
                            AppConfig.serviceTable[i][8].toString(),
                            AppConfig.serviceTable[i][9].toString(),
                            AppConfig.serviceTable[i][10].toString()));
                }

                if (i > 0) {
                    availableBaqatLayout.setVisibility(View.VISIBLE);
                    availableBaqatRecycler.setVisibility(View.VISIBLE);
                }
                else
                {
                    availableBaqatLayout.setVisibility(View.GONE);
                    availableBaqatRecycler.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }


            return items;
        }

        /**
         * Built from availableBaqatGsmTable; an empty table hides the GSM section.
         */
        public static List<AvailableOfferItem> buildGsmItems(String countryCode) {

            List<AvailableOfferItem> items = new ArrayList<AvailableOfferItem>();
            int i = 0;

            try {
                // Each row needs 11 columns, which growOfferTable provides. A table created as new
                // String[0][10] has no rows, so its declared width of 10 is never used.
                for (i = 0; i < AppConfig.availableBaqatGsmTable.length; i++)
                {

                    items.add(new AvailableOfferItem(AppConfig.availableBaqatGsmTable[i][0].toString(),
                            AppConfig.availableBaqatGsmTable[i][1].toString(),
                            AppConfig.availableBaqatGsmTable[i][2].toString(),
                            AppConfig.availableBaqatGsmTable[i][3].toString(),
                            AppConfig.availableBaqatGsmTable[i][4].toString(),
                            AppConfig.availableBaqatGsmTable[i][5].toString(),
                            AppConfig.availableBaqatGsmTable[i][6].toString(),
                            AppConfig.availableBaqatGsmTable[i][7].toString(),
                            AppConfig.availableBaqatGsmTable[i][8].toString(),
                            AppConfig.availableBaqatGsmTable[i][9].toString(),
                            AppConfig.availableBaqatGsmTable[i][10].toString()));
                }

                // Reached only if every row converted without an exception; a thrown exception
                // leaves the GSM section's visibility unchanged.
                if (i > 0) {
                    availableBaqatGsmLayout.setVisibility(View.VISIBLE);
                    availableBaqatGsmRecycler.setVisibility(View.VISIBLE);
                }
                else
                {
                    availableBaqatGsmLayout.setVisibility(View.GONE);
                    availableBaqatGsmRecycler.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }


            return items;
        }

        /**
         * The mapping from type to filter is: choiceOne→filterYemenMobileOffers,
         * choiceTwo→filterMtnOffers, choiceThree→filterSabafonOffers,
         * choiceFour→filterYMobileOffers, choiceSix→filterYemenNetOffers,
         * choiceFive→filterHatfiOffers. The checks are separate ifs, so if two AppConfig constants
         * were equal, both branches would run. With reset 1, resetOffers runs first and sets
         * lastPhone to "0"; the filter method then stores the current number in lastPhone.
         */
        public void selectPlanByType(int reset, int type, int tab)
        {
            // Reset 1 clears the screen before filtering. Reset 0, used by onMobileTypeChanged,
            // keeps the account fields and radio states and only rebuilds the list.
            if (reset == 1) {
                resetOffers();
            }
            // phoneNumber tracks the field here, even though the filter methods read phoneInput
            // directly.
            phoneNumber = phoneInput.getText().toString();

            if (type == AppConfig.choiceOne) {
                filterYemenMobileOffers(reset, tab);
            }
            if (type == AppConfig.choiceTwo) {
                filterMtnOffers(reset, tab);
            }
            if (type == AppConfig.choiceThree) {
                filterSabafonOffers(reset, tab);
            }
            if (type == AppConfig.choiceFour) {
                filterYMobileOffers(reset, tab);
            }
            if (type == AppConfig.choiceSix) {
                // The check-info button is shown for choiceSix and hidden for choiceFive. Other
                // types leave it as resetOffers or an earlier call left it.
                checkInfoButton.setVisibility(View.VISIBLE);
                filterYemenNetOffers(reset, tab);
            }
            if (type == AppConfig.choiceFive) {
                checkInfoButton.setVisibility(View.GONE);
                filterHatfiOffers(reset, tab);
            }
        }

        /**
         * type 0 and type 1 both run filterYemenMobileOffers with plan equal to type. Types 2 to 7
         * pass the canned records OFFER0 to OFFER5, in that order, to showOfferList. Any other
         * value only clears the lists.
         */
        public void selectOfferPlan(int reset, int type)
        {
            // Reset 1 clears the screen, then shows the check-info button and re-enables the 3G
            // and 1X buttons that showAvailableOffers disables.
            if (reset == 1) {
                resetOffers();
                checkInfoButton.setVisibility(View.VISIBLE);
                radio3G.setEnabled(true);
                radio1X.setEnabled(true);
            }
            // Runs for every type, so even with reset 0 or an unrecognised type the service list
            // is emptied and both list sections are hidden.
            clearAvailableLists();
            phoneNumber = phoneInput.getText().toString();
            // Each canned record splits into 11 fields. Field 10 is "NO_OFFERS", which has no '@',
            // so showOfferList loads no existing items and leaves tertiaryCode at "NO_OFFERS".
            // Field 0 is "0", so the parsed balance is 0, which is not above 109.
            String OFFER0   = "0#0#1#0#1#0#0#0#0#1#NO_OFFERS#";
            String OFFER1   = "0#0#0#1#1#0#0#0#0#1#NO_OFFERS#";
            String OFFER2   = "0#0#1#0#1#0#0#1#0#0#NO_OFFERS#";
            String OFFER3   = "0#0#0#1#1#0#0#1#0#0#NO_OFFERS#";
            String OFFER4   = "0#0#1#0#1#0#0#0#1#0#NO_OFFERS#";
            String OFFER5   = "0#0#0#1#1#0#0#0#1#0#NO_OFFERS#";
            String offer = OFFER0;
            String[] offerDetails = offer.toString().split("\\#");
            if (type == 0) {
                filterYemenMobileOffers(reset, type);
            }
            if (type == 1) {
                filterYemenMobileOffers(reset, type);
            }
            // Traced for type 2 with OFFER0: field 2 is "1", so showOfferList takes the prepaid
            // branch and sets primaryCode to "0", and field 4 is "1", so secondaryCode becomes
            // "0". Of fields 7 to 9 only field 9 is "1", so a product row passes stage three only
            // when its eighth '-' part is "1".
            if (type == 2) {
                offer = OFFER0;
                offerDetails = offer.toString().split("\\#");
                showOfferList(offerDetails, reset);
            }
            if (type == 3) {
                offer = OFFER1;
                offerDetails = offer.toString().split("\\#");
                showOfferList(offerDetails, reset);
            }
            if (type == 4) {
                offer = OFFER2;
                offerDetails = offer.toString().split("\\#");
                showOfferList(offerDetails, reset);
            }
            if (type == 5) {
                offer = OFFER3;
                offerDetails = offer.toString().split("\\#");
                showOfferList(offerDetails, reset);
            }
            if (type == 6) {
                offer = OFFER4;
                offerDetails = offer.toString().split("\\#");
                showOfferList(offerDetails, reset);
            }
            if (type == 7) {
                offer = OFFER5;
                offerDetails = offer.toString().split("\\#");
                showOfferList(offerDetails, reset);
            }
        }

        /**
         * Looks the number up through the contacts phone-lookup URI. The number is URI-encoded so
         * that characters such as '+' stay inside one path segment. Returns the first match's
         * display name, or "" when the cursor is null or empty; a non-null cursor is closed in
         * both cases.
         */
        public String getContactName(final String phoneNumber, Context context) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));

            String projection[] = new String[]{ContactsContract.Data.DISPLAY_NAME};

            String contactName = "";
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(0);
                }
                cursor.close();
            }

            return contactName;
        }

        /**
         * Puts a picked contact's number into the field. The name label is set first, but setting
         * the field text fires onTextChanged, which replaces the label with getContactName's
         * result for 9- and 8-character numbers. type is not read.
         */
        public void fillContactPhone(int type, String number, String names) {
            contactNameView.setText(names);
            // Example: "+967 771 234 567" loses its spaces and becomes "+967771234567", 13
            // characters. Removing "+967" then leaves "771234567", 9 characters starting "77", so
            // the number is accepted. replace removes every occurrence, not only a leading one.
            number = number.replace(" ","");

            if (number.length() > 9)
                number = number.replace("+967","");

            if (number.length() > 9)
                number = number.replace("00967","");

            // Only 9-character numbers with one of the four prefixes, and 8-character numbers
            // starting "0", are written to the field. Anything else leaves the field unchanged,
            // while the label still shows the picked name.
            if (number.length() == 9) {
                if (number.startsWith("77") || number.startsWith("73") || number.startsWith("71") || number.startsWith("70")) {
                    phoneInput.setText(number);
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (number.length() == 8) {
                    if (number.startsWith("0")) {
                        phoneInput.setText(number);
                        clearPhoneButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    /**
     * Shared by the "77" offer path (selectOfferPlan types 0/1) and selectPlanByType(choiceOne).
     * It hides the GSM list sections before refiltering. Then it rebuilds availableBaqatGsmTable from
     * productTable and hides the keyboard.
     */
    public static void filterYemenMobileOffers(int reset, int plan)
    {
        // lastPhone is stored before any filtering, so later checks against it pass even when the
        // table comes out empty.
        lastPhone = phoneInput.getText().toString();
        searchDone = "1";

        // These sections are hidden for every reset and plan, but their tables are not cleared.
        // Showing or hiding the GSM list is left to buildGsmItems further down.
        mobileTypeGsmGroup.setVisibility(View.GONE);
        mobileTypeGroup.setVisibility(View.GONE);
        checkSolfahButton.setVisibility(View.GONE);
        checkSolfahLayout.setVisibility(View.GONE);
        existBaqatLayout.setVisibility(View.GONE);
        existBaqatRecycler.setVisibility(View.GONE);
        availableBaqatLayout.setVisibility(View.GONE);
        availableBaqatRecycler.setVisibility(View.GONE);

        String filterForType = "-1";
        String filterForLevel = "-1";
        String filterForPlan = "-1";
        String filterForGender = "-1";
        String filterForOffer = "-1";
        String filterForRegion = "-1";
        String filterForMinMonth= "-1";
        String filterForMaxMonth= "-1";

        // With reset 1 only plans 0 and 1 set filter values. Plans 2 and 3 keep every filter at
        // "-1", so a call such as filterYemenMobileOffers(1, 2) ends with an empty
        // availableBaqatGsmTable.
        if (reset == 1) {
            if (plan == 0) {
                // The pay/offer group is shown, and the toggles end with radioPay and radioPrePaid
                // checked. Those end states are what onMobileTypeChanged reads later.
                mobileTypeGsmPayOfferGroup.setVisibility(View.VISIBLE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                // Plan 0 sets the type and plan flags to "1", with stage-three code "10". Plan 1
                // uses the level flag in place of type.
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "10";
                filterForMinMonth= "10";
                filterForMaxMonth= "10";
            }
            if (plan == 1) {
                // For plan 1 the toggles end with radioPay and radioPostPaid checked.
                mobileTypeGsmPayOfferGroup.setVisibility(View.VISIBLE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "10";
                filterForMinMonth= "10";
                filterForMaxMonth= "10";
            }
        } else {
            if (plan == 0) {
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "10";
                filterForMinMonth= "10";
                filterForMaxMonth= "10";
            }
            if (plan == 1) {
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "10";
                filterForMinMonth= "10";
                filterForMaxMonth= "10";
            }
            if (plan == 2) {
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "10";
                filterForMinMonth= "10";
                filterForMaxMonth= "10";
            }
            if (plan == 3) {
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "10";
                filterForMinMonth= "10";
                filterForMaxMonth= "10";
            }
        }

        String arr1[] = null;
        int curIndex = 0;

        // The width is declared as 10 but there are no rows. growOfferTable gives every added row
        // 11 columns, which the index-10 write below needs.
        AppConfig.availableBaqatGsmTable = new String[0][10];

        // This loop runs over productIndex, not productTable.length, so productIndex must not be
        // larger than the number of rows in the table. Each row must split on '-' into at least 9
        // parts.
        for (int i = 0; i < AppConfig.productIndex; i++)
        {
            Boolean requestOk1 = false;
            Boolean requestOk2 = false;
            Boolean requestOk3 = false;
            arr1 = AppConfig.productTable[i][2].toString().split("\\-");

            // This is a three-stage filter. Stage one: type or level is "1" in both the row and
            // the filter. Stage two: plan, gender or offer matches. Stage three: region, min-month
            // or max-month equals "10". A filter value of "-1" never matches, so an unknown plan
            // number yields an empty availableBaqatGsmTable.
            if (arr1[0].equals("1") && filterForType.equals("1")) {
                requestOk1 = true;
            }
            if (arr1[1].equals("1") && filterForLevel.equals("1")) {
                requestOk1 = true;
            }

            // Example with plan 0: a row whose column 2 is "1-0-1-0-0-10-0-0-X" passes stage one
            // on part 0, stage two on part 2 and stage three on part 5, and is copied with X in
            // column 4. With plan 1 the same row fails stage one, because part 1 is "0".
            if (requestOk1)
            {
                if (arr1[2].equals("1") && filterForPlan.equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[3].equals("1") && filterForGender.equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[4].equals("1") && filterForOffer.equals("1")) {
                    requestOk2 = true;
                }

                if (requestOk2)
                {

                    if (arr1[5].equals("10") && filterForRegion.equals("10")) {
                        requestOk3 = true;
                    }
                    if (arr1[6].equals("10") && filterForMinMonth.equals("10")) {
                        requestOk3 = true;
                    }
                    if (arr1[7].equals("10") && filterForMaxMonth.equals("10")) {
                        requestOk3 = true;
                    }

                    if (requestOk3) {
                        // Each match copies the whole table into a new one that is one row longer,
                        // so n matches copy about n²/2 rows in total. curIndex always points at
                        // the newly added last row.
                        AppConfig.availableBaqatGsmTable = growOfferTable(AppConfig.availableBaqatGsmTable, 1);
                        AppConfig.availableBaqatGsmTable[curIndex][0] = AppConfig.productTable[i][0].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][1] = AppConfig.productTable[i][1].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][2] = AppConfig.productTable[i][3];
                        AppConfig.availableBaqatGsmTable[curIndex][3] = AppConfig.productTable[i][4];
                        AppConfig.availableBaqatGsmTable[curIndex][4] = arr1[8];
                        AppConfig.availableBaqatGsmTable[curIndex][5] = AppConfig.productTable[i][9];
                        AppConfig.availableBaqatGsmTable[curIndex][6] = AppConfig.productTable[i][10];
                        AppConfig.availableBaqatGsmTable[curIndex][7] = AppConfig.productTable[i][8];
                        AppConfig.availableBaqatGsmTable[curIndex][8] = AppConfig.productTable[i][15];
                        AppConfig.availableBaqatGsmTable[curIndex][9] = AppConfig.productTable[i][30];
                        AppConfig.availableBaqatGsmTable[curIndex][10] = AppConfig.productTable[i][31];
                        curIndex++;
                    }
                }
            }
        }

        // availableBaqatGsmIndex must equal the number of filled rows; buildGsmItems itself iterates
        // availableBaqatGsmTable.length.
        AppConfig.availableBaqatGsmIndex = curIndex;

        // The new adapter replaces the old one; buildGsmItems shows the section for one or more
        // rows and hides it for none.
        availableBaqatGsmAdapter = new AvailableBaqatGsmAdapter(activity, buildGsmItems("all"));
        availableBaqatGsmRecycler.setAdapter(availableBaqatGsmAdapter);

        // The keyboard is hidden after every rebuild, including the nested rebuilds that radio
        // changes can start.
        toggleKeyboard(false);
    }

    /**
     * Fills availableBaqatGsmTable with a fixed filter (type "1", plan "1", code "5"). offerDetails[1] is
     * read, so the array needs at least 2 fields.
     */
    public static void showAdslOffers(String[] offerDetails, int reset)
    {
        lastPhone = phoneInput.getText().toString();
        searchDone = "1";

        // clearAvailableLists empties serviceTable and hides both list sections before the GSM
        // table is rebuilt here.
        clearAvailableLists();

        String offerName = offerDetails[1];
        // The check-info button is hidden for every call, whatever reset is.
        checkInfoButton.setVisibility(View.GONE);

        // Reset 1 hides the pay/offer and GSM groups and shows the YemenNet group. The toggles end
        // with radioPay, radioPrePaid and radioAdsl checked.
        if (reset == 1) {

            mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
            radioPay.setChecked(false);
            radioOffer.setChecked(false);
            radioPay.setChecked(true);
            radioOffer.setChecked(false);
            radioPay.setChecked(false);
            radioOffer.setChecked(true);
            radioPay.setChecked(true);
            radioOffer.setChecked(false);

            mobileTypeGsmGroup.setVisibility(View.GONE);
            radioPrePaid.setChecked(false);
            radioPostPaid.setChecked(false);
            radioPrePaid.setChecked(true);
            radioPostPaid.setChecked(false);
            radioPrePaid.setChecked(false);
            radioPostPaid.setChecked(true);
            radioPrePaid.setChecked(true);
            radioPostPaid.setChecked(false);

            mobileTypeYemenNetGroup.setVisibility(View.VISIBLE);
            radioAdsl.setChecked(false);
            radioHatfi.setChecked(false);
            radioAdsl.setChecked(true);
            radioHatfi.setChecked(false);
            radioAdsl.setChecked(false);
            radioHatfi.setChecked(true);
            radioAdsl.setChecked(true);
            radioHatfi.setChecked(false);
        }


        String arr1[] = null;
        int curIndex = 0;

        AppConfig.availableBaqatGsmTable = new String[0][10];

        for (int i = 0; i < AppConfig.productIndex; i++)
        {
            Boolean requestOk1 = false;
            Boolean requestOk2 = false;
            Boolean requestOk3 = false;
            arr1 = AppConfig.productTable[i][2].toString().split("\\-");

            // Example: a row "1-0-1-0-0-5-0-0-X" passes all three stages. A row
            // "0-1-1-0-0-5-0-0-X" fails stage one, because the level comparison is against "0" and
            // can never pass.
            if (arr1[0].equals("1") && "1".equals("1")) {
                requestOk1 = true;
            }
            if (arr1[1].equals("1") && "0".equals("1")) {
                requestOk1 = true;
            }

            if (requestOk1)
            {
                if (arr1[2].equals("1") && "1".equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[3].equals("1") && "0".equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[4].equals("1") && "0".equals("1")) {
                    requestOk2 = true;
                }

                if (requestOk2)
                {

                    if (arr1[5].equals("5") && "5".equals("5")) {
                        requestOk3 = true;
                    }
                    if (arr1[6].equals("5") && "5".equals("5")) {
                        requestOk3 = true;
                    }
                    if (arr1[7].equals("5") && "5".equals("5")) {
                        requestOk3 = true;
                    }

                    if (requestOk3) {
                        AppConfig.availableBaqatGsmTable = growOfferTable(AppConfig.availableBaqatGsmTable, 1);
                        AppConfig.availableBaqatGsmTable[curIndex][0] = AppConfig.productTable[i][0].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][1] = AppConfig.productTable[i][1].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][2] = AppConfig.productTable[i][3];
                        AppConfig.availableBaqatGsmTable[curIndex][3] = AppConfig.productTable[i][4];
                        AppConfig.availableBaqatGsmTable[curIndex][4] = arr1[8];
                        AppConfig.availableBaqatGsmTable[curIndex][5] = AppConfig.productTable[i][9];
                        AppConfig.availableBaqatGsmTable[curIndex][6] = AppConfig.productTable[i][10];
                        AppConfig.availableBaqatGsmTable[curIndex][7] = AppConfig.productTable[i][8];
                        AppConfig.availableBaqatGsmTable[curIndex][8] = AppConfig.productTable[i][15];
                        AppConfig.availableBaqatGsmTable[curIndex][9] = AppConfig.productTable[i][30];
                        AppConfig.availableBaqatGsmTable[curIndex][10] = AppConfig.productTable[i][31];
                        curIndex++;
                    }
                }
            }
        }

        AppConfig.availableBaqatGsmIndex = curIndex;

        availableBaqatGsmAdapter = new AvailableBaqatGsmAdapter(activity, buildGsmItems("all"));
        availableBaqatGsmRecycler.setAdapter(availableBaqatGsmAdapter);

        toggleKeyboard(false);
    }

    /**
     * The filter structure is the same as filterYemenMobileOffers, with stage-three code "2". With
     * reset 1, the pay/offer and GSM groups are shown. Plans 2 and 3 end with radioOffer checked.
     */
    public static void filterMtnOffers(int reset, int plan)
    {
        // lastPhone is stored before filtering, as in the other filter methods.
        lastPhone = phoneInput.getText().toString();
        searchDone = "1";

        String filterForType = "-1";
        String filterForLevel = "-1";
        String filterForPlan = "-1";
        String filterForGender = "-1";
        String filterForOffer = "-1";
        String filterForRegion = "-1";
        String filterForMinMonth= "-1";
        String filterForMaxMonth= "-1";

        // Unlike filterYemenMobileOffers, reset 1 sets values for all four plans and also shows
        // the GSM prepaid/postpaid group. The toggles end with pay and prepaid checked for plan 0,
        // pay and postpaid for plan 1, offer and prepaid for plan 2, and offer and postpaid for
        // plan 3.
        if (reset == 1) {
            if (plan == 0) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.VISIBLE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                mobileTypeGsmGroup.setVisibility(View.VISIBLE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "2";
                filterForMinMonth= "2";
                filterForMaxMonth= "2";
            }
            if (plan == 1) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.VISIBLE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                mobileTypeGsmGroup.setVisibility(View.VISIBLE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "2";
                filterForMinMonth= "2";
                filterForMaxMonth= "2";
            }
            if (plan == 2) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.VISIBLE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                mobileTypeGsmGroup.setVisibility(View.VISIBLE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "2";
                filterForMinMonth= "2";
                filterForMaxMonth= "2";
            }
            if (plan == 3) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.VISIBLE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                mobileTypeGsmGroup.setVisibility(View.VISIBLE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "2";
                filterForMinMonth= "2";
                filterForMaxMonth= "2";
            }
        } else {
            // Reset 0 uses the same filter values per plan without touching any radio button.
            if (plan == 0) {
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "2";
                filterForMinMonth= "2";
                filterForMaxMonth= "2";
            }
            if (plan == 1) {
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "2";
                filterForMinMonth= "2";
                filterForMaxMonth= "2";
            }
            if (plan == 2) {
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "2";
                filterForMinMonth= "2";
                filterForMaxMonth= "2";
            }
            if (plan == 3) {
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "2";
                filterForMinMonth= "2";
                filterForMaxMonth= "2";
            }
        }

        String arr1[] = null;
        int curIndex = 0;

        // The GSM table is rebuilt from zero rows on each call, so rows never accumulate across
        // calls.
        AppConfig.availableBaqatGsmTable = new String[0][10];

        for (int i = 0; i < AppConfig.productIndex; i++)
        {
            Boolean requestOk1 = false;
            Boolean requestOk2 = false;
            Boolean requestOk3 = false;
            arr1 = AppConfig.productTable[i][2].toString().split("\\-");

            if (arr1[0].equals("1") && filterForType.equals("1")) {
                requestOk1 = true;
            }
            if (arr1[1].equals("1") && filterForLevel.equals("1")) {
                requestOk1 = true;
            }

            if (requestOk1)
            {
                if (arr1[2].equals("1") && filterForPlan.equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[3].equals("1") && filterForGender.equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[4].equals("1") && filterForOffer.equals("1")) {
                    requestOk2 = true;
                }

                if (requestOk2)
                {

                    // Example: under plan 0 a row "1-0-1-0-0-2-0-0-X" passes. Under plan 2 a row
                    // "1-0-0-0-1-0-2-0-X" passes through its offer part and its min-month part.
                    if (arr1[5].equals("2") && filterForRegion.equals("2")) {
                        requestOk3 = true;
                    }
                    if (arr1[6].equals("2") && filterForMinMonth.equals("2")) {
                        requestOk3 = true;
                    }
                    if (arr1[7].equals("2") && filterForMaxMonth.equals("2")) {
                        requestOk3 = true;
                    }

                    if (requestOk3) {
                        AppConfig.availableBaqatGsmTable = growOfferTable(AppConfig.availableBaqatGsmTable, 1);
                        AppConfig.availableBaqatGsmTable[curIndex][0] = AppConfig.productTable[i][0].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][1] = AppConfig.productTable[i][1].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][2] = AppConfig.productTable[i][3];
                        AppConfig.availableBaqatGsmTable[curIndex][3] = AppConfig.productTable[i][4];
                        AppConfig.availableBaqatGsmTable[curIndex][4] = arr1[8];
                        AppConfig.availableBaqatGsmTable[curIndex][5] = AppConfig.productTable[i][9];
                        AppConfig.availableBaqatGsmTable[curIndex][6] = AppConfig.productTable[i][10];
                        AppConfig.availableBaqatGsmTable[curIndex][7] = AppConfig.productTable[i][8];
                        AppConfig.availableBaqatGsmTable[curIndex][8] = AppConfig.productTable[i][15];
                        AppConfig.availableBaqatGsmTable[curIndex][9] = AppConfig.productTable[i][30];
                        AppConfig.availableBaqatGsmTable[curIndex][10] = AppConfig.productTable[i][31];
                        curIndex++;
                    }
                }
            }
        }

        // availableBaqatGsmIndex equals availableBaqatGsmTable.length once the loop ends.
        AppConfig.availableBaqatGsmIndex = curIndex;

        availableBaqatGsmAdapter = new AvailableBaqatGsmAdapter(activity, buildGsmItems("all"));
        availableBaqatGsmRecycler.setAdapter(availableBaqatGsmAdapter);

        toggleKeyboard(false);
    }

    /**
     * The same as filterMtnOffers, with stage-three code "3".
     */
    public static void filterSabafonOffers(int reset, int plan)
    {
        // lastPhone is stored before filtering.
        lastPhone = phoneInput.getText().toString();
        searchDone = "1";

        String filterForType = "-1";
        String filterForLevel = "-1";
        String filterForPlan = "-1";
        String filterForGender = "-1";
        String filterForOffer = "-1";
        String filterForRegion = "-1";
        String filterForMinMonth= "-1";
        String filterForMaxMonth= "-1";

        // Reset 1 shows both the pay/offer and GSM groups. The end states per plan are the same as
        // in filterMtnOffers: pay or offer for plans 0-1 and 2-3, and prepaid or postpaid for even
        // and odd plans.
        if (reset == 1) {
            if (plan == 0) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.VISIBLE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                mobileTypeGsmGroup.setVisibility(View.VISIBLE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "3";
                filterForMinMonth= "3";
                filterForMaxMonth= "3";
            }
            if (plan == 1) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.VISIBLE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                mobileTypeGsmGroup.setVisibility(View.VISIBLE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "3";
                filterForMinMonth= "3";
                filterForMaxMonth= "3";
            }
            if (plan == 2) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.VISIBLE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                mobileTypeGsmGroup.setVisibility(View.VISIBLE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "3";
                filterForMinMonth= "3";
                filterForMaxMonth= "3";
            }
            if (plan == 3) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.VISIBLE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                mobileTypeGsmGroup.setVisibility(View.VISIBLE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "3";
                filterForMinMonth= "3";
                filterForMaxMonth= "3";
            }
        } else {
            if (plan == 0) {
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "3";
                filterForMinMonth= "3";
                filterForMaxMonth= "3";
            }
            if (plan == 1) {
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "3";
                filterForMinMonth= "3";
                filterForMaxMonth= "3";
            }
            if (plan == 2) {
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "3";
                filterForMinMonth= "3";
                filterForMaxMonth= "3";
            }
            if (plan == 3) {
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "3";
                filterForMinMonth= "3";
                filterForMaxMonth= "3";
            }
        }

        String arr1[] = null;
        int curIndex = 0;

        // Rebuilt from zero rows on each call.
        AppConfig.availableBaqatGsmTable = new String[0][10];

        for (int i = 0; i < AppConfig.productIndex; i++)
        {
            Boolean requestOk1 = false;
            Boolean requestOk2 = false;
            Boolean requestOk3 = false;
            arr1 = AppConfig.productTable[i][2].toString().split("\\-");

            if (arr1[0].equals("1") && filterForType.equals("1")) {
                requestOk1 = true;
            }
            if (arr1[1].equals("1") && filterForLevel.equals("1")) {
                requestOk1 = true;
            }

            if (requestOk1)
            {
                if (arr1[2].equals("1") && filterForPlan.equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[3].equals("1") && filterForGender.equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[4].equals("1") && filterForOffer.equals("1")) {
                    requestOk2 = true;
                }

                if (requestOk2)
                {

                    // Example: under plan 0 a row "1-0-1-0-0-3-0-0-X" passes; the same row with
                    // "2" in part 5 fails stage three.
                    if (arr1[5].equals("3") && filterForRegion.equals("3")) {
                        requestOk3 = true;
                    }
                    if (arr1[6].equals("3") && filterForMinMonth.equals("3")) {
                        requestOk3 = true;
                    }
                    if (arr1[7].equals("3") && filterForMaxMonth.equals("3")) {
                        requestOk3 = true;
                    }

                    if (requestOk3) {
                        AppConfig.availableBaqatGsmTable = growOfferTable(AppConfig.availableBaqatGsmTable, 1);
                        AppConfig.availableBaqatGsmTable[curIndex][0] = AppConfig.productTable[i][0].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][1] = AppConfig.productTable[i][1].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][2] = AppConfig.productTable[i][3];
                        AppConfig.availableBaqatGsmTable[curIndex][3] = AppConfig.productTable[i][4];
                        AppConfig.availableBaqatGsmTable[curIndex][4] = arr1[8];
                        AppConfig.availableBaqatGsmTable[curIndex][5] = AppConfig.productTable[i][9];
                        AppConfig.availableBaqatGsmTable[curIndex][6] = AppConfig.productTable[i][10];
                        AppConfig.availableBaqatGsmTable[curIndex][7] = AppConfig.productTable[i][8];
                        AppConfig.availableBaqatGsmTable[curIndex][8] = AppConfig.productTable[i][15];
                        AppConfig.availableBaqatGsmTable[curIndex][9] = AppConfig.productTable[i][30];
                        AppConfig.availableBaqatGsmTable[curIndex][10] = AppConfig.productTable[i][31];
                        curIndex++;
                    }
                }
            }
        }

        // availableBaqatGsmIndex equals the number of rows copied.
        AppConfig.availableBaqatGsmIndex = curIndex;

        availableBaqatGsmAdapter = new AvailableBaqatGsmAdapter(activity, buildGsmItems("all"));
        availableBaqatGsmRecycler.setAdapter(availableBaqatGsmAdapter);

        toggleKeyboard(false);
    }

    /**
     * offerDetails is a '#'-split record with at least 11 fields. [0] is the balance and must
     * parse as a float. [1] is shown in invoiceView. [2]/[3] select the first filter stage,
     * [4]/[5]/[6] the second, [7]/[8]/[9] the third, and [10] holds the existing-item list. Each
     * stage passes when any field pair is "1" on both sides: productTable[i][2] split on '-' at
     * index k, and offerDetails at k+2. A row goes into serviceTable only if all three stages
     * pass.
     */
    public static void showOfferList(String[] offerDetails, int reset)
    {
        // lastPhone is stored first, so handleCheckInfo and onCheckSolfahClicked accept this
        // number afterwards.
        lastPhone = phoneInput.getText().toString();
        searchDone = "1";

        // Field 1 goes to the invoice view and field 0 to the balance view as raw text, before
        // field 0 is parsed.
        invoiceView.setText(offerDetails[1]);
        balanceView.setText(offerDetails[0]);
        invoiceLabel.setVisibility(View.VISIBLE);
        balanceLabel.setVisibility(View.VISIBLE);
        typeLabel.setVisibility(View.VISIBLE);
        // The GSM section is hidden, since this method fills the service list instead.
        availableBaqatGsmLayout.setVisibility(View.GONE);
        // A non-numeric field 0 throws NumberFormatException here. This method does not catch it,
        // and by then the two text views have already been set.
        float currentBalance = Float.parseFloat(offerDetails[0]);

        // Field 2 equal to "1" sets primaryCode to "0"; anything else sets it to "1". Each of
        // fields 4 to 6 that is "1" overwrites both typeView and secondaryCode, so if several are
        // set, field 6 wins.
        if (offerDetails[2].equals("1")) {
            AppConfig.primaryCode = "0";
            if (offerDetails[4].equals("1")) {
                typeView.setText("دفع مسبق");
                AppConfig.secondaryCode = "0";
            }
            if (offerDetails[5].equals("1")) {
                typeView.setText("دفع مسبق برمجة");
                AppConfig.secondaryCode = "1";
            }
            if (offerDetails[6].equals("1")) {
                typeView.setText("دفع مسبق نت");
                AppConfig.secondaryCode = "2";
            }
            mobileTypeGsmGroup.setVisibility(View.VISIBLE);
            mobileTypeGsmPayOfferGroup.setVisibility(View.VISIBLE);
            if (reset == 1) {

                // Example: a balance of "109" parses to 109.0, which is not above 109, so the
                // check button is shown; "109.5" hides it. Either way the status spinner is
                // rebuilt and disabled. This happens only with reset 1; reset 0 leaves the check
                // controls as they were.
                if (currentBalance > 109)
                {
                    checkSolfahButton.setVisibility(View.GONE);
                    checkSolfahLayout.setVisibility(View.GONE);
                    showSolfahStatusSpinner();
                } else {
                    checkSolfahLayout.setVisibility(View.GONE);
                    checkSolfahButton.setVisibility(View.VISIBLE);
                    showSolfahStatusSpinner();
                }
            }
        } else {
            // In this branch, reset 1 shows the check button whatever the balance is.
            AppConfig.primaryCode = "1";
            if (offerDetails[4].equals("1")) {
                typeView.setText("فوترة");
                AppConfig.secondaryCode = "0";
            }
            if (offerDetails[5].equals("1")) {
                typeView.setText("فوترة برمجة");
                AppConfig.secondaryCode = "1";
            }
            if (offerDetails[6].equals("1")) {
                typeView.setText("فوترة نت");
                AppConfig.secondaryCode = "2";
            }
            mobileTypeGsmGroup.setVisibility(View.VISIBLE);
            mobileTypeGsmPayOfferGroup.setVisibility(View.VISIBLE);
            if (reset == 1) {
                checkSolfahLayout.setVisibility(View.GONE);
                checkSolfahButton.setVisibility(View.VISIBLE);
                showSolfahStatusSpinner();
            }
        }
        mobileTypeGroup.setVisibility(View.VISIBLE);

        // tertiaryCode stays "NO_OFFERS" unless field 10 contains an '@'. In that case it becomes
        // "" and loadExistBaqat appends each entry's id followed by "@"; for example "A:…@B:…@"
        // gives "A@B@". Splitting drops the trailing empty piece, so the final "@" adds no entry.
        // Without an '@', existBaqatTable and its list are left as they were.
        AppConfig.tertiaryCode = "NO_OFFERS";
        if (offerDetails[10].contains("@")) {
            AppConfig.tertiaryCode = "";
            loadExistBaqat(offerDetails[10].split("\\@"));
        }

        Boolean requestOk1 = false;
        Boolean requestOk2 = false;
        String arr1[] = null;
        int curIndex = 0;
        // The service table is rebuilt from zero rows on each call.
        AppConfig.serviceTable = new String[0][10];

        for (int i = 0; i < AppConfig.productIndex; i++)
        {
            // Both flags are cleared for every row, so a pass on one row cannot carry over to the
            // next.
            requestOk1 = false;
            requestOk2 = false;
            arr1 = AppConfig.productTable[i][2].toString().split("\\-");

            if (arr1[0].equals("1") && offerDetails[2].equals("1")) {
                requestOk1 = true;
            }
            if (arr1[1].equals("1") && offerDetails[3].equals("1")) {
                requestOk1 = true;
            }

            if (requestOk1)
            {
                if (arr1[2].equals("1") && offerDetails[4].equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[3].equals("1") && offerDetails[5].equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[4].equals("1") && offerDetails[6].equals("1")) {
                    requestOk2 = true;
                }

                if (requestOk2)
                {
                    // requestOk2 is reused as the stage-three flag, so it has to be cleared before
                    // the three checks.
                    requestOk2 = false;

                    if (arr1[5].equals("1") && offerDetails[7].equals("1")) {
                        requestOk2 = true;
                    }
                    if (arr1[6].equals("1") && offerDetails[8].equals("1")) {
                        requestOk2 = true;
                    }
                    if (arr1[7].equals("1") && offerDetails[9].equals("1")) {
                        requestOk2 = true;
                    }

                    // The mapping from message columns to service columns is not in order. 0←0,
                    // 1←1, 2←3, 3←4, 4←arr1[8], 5←9, 6←10, 7←8, 8←15, 9←30, 10←31. Each
                    // productTable row therefore needs at least 32 columns, and its column 2 must
                    // split on '-' into at least 9 parts.
                    if (requestOk2) {
                        AppConfig.serviceTable = growOfferTable(AppConfig.serviceTable, 1);
                        AppConfig.serviceTable[curIndex][0] = AppConfig.productTable[i][0].toString();
                        AppConfig.serviceTable[curIndex][1] = AppConfig.productTable[i][1].toString();
                        AppConfig.serviceTable[curIndex][2] = AppConfig.productTable[i][3];
                        // Column 4 takes the ninth '-'-separated part of productTable[i][2], not a
                        // whole message column.
                        AppConfig.serviceTable[curIndex][3] = AppConfig.productTable[i][4];
                        AppConfig.serviceTable[curIndex][4] = arr1[8];
                        AppConfig.serviceTable[curIndex][5] = AppConfig.productTable[i][9];
                        AppConfig.serviceTable[curIndex][6] = AppConfig.productTable[i][10];
                        AppConfig.serviceTable[curIndex][7] = AppConfig.productTable[i][8];
                        AppConfig.serviceTable[curIndex][8] = AppConfig.productTable[i][15];
                        AppConfig.serviceTable[curIndex][9] = AppConfig.productTable[i][30];
                        AppConfig.serviceTable[curIndex][10] = AppConfig.productTable[i][31];
                        curIndex++;
                    }
                }
            }
        }

        // serviceIndex equals serviceTable.length after the loop.
        AppConfig.serviceIndex = curIndex;

        // buildAvailableItems shows the service section when at least one row matched.
        availableBaqatAdapter = new BaqatAdapter(activity, buildAvailableItems("all"));
        availableBaqatRecycler.setAdapter(availableBaqatAdapter);
        toggleKeyboard(false);
    }

    // Each entry is "field0:field1:...:field6"; fills the existing-baqat table and collects the ids.
    public static void loadExistBaqat(String[] entries)
    {
        // Starts from zero rows; growExistTable gives each added row 7 columns, so the width of 6
        // declared here is never used.
        AppConfig.existBaqatTable = new String[0][6];
        int curIndex = 0;
        for (int i = 0; i < entries.length; i++) {
            AppConfig.existBaqatTable = growExistTable(AppConfig.existBaqatTable, 1);
            // Each entry split on ':' must give at least 7 parts. Fewer parts throw
            // ArrayIndexOutOfBoundsException out of this method, leaving the table partly filled.
            // Any parts after the seventh are dropped.
            String[] fields = entries[i].toString().split("\\:");
            AppConfig.existBaqatTable[curIndex][0] = fields[0].toString();
            AppConfig.existBaqatTable[curIndex][1] = fields[1].toString();
            AppConfig.existBaqatTable[curIndex][2] = fields[2].toString();
            AppConfig.existBaqatTable[curIndex][3] = fields[3].toString();
            AppConfig.existBaqatTable[curIndex][4] = fields[4].toString();
            AppConfig.existBaqatTable[curIndex][5] = fields[5].toString();
            AppConfig.existBaqatTable[curIndex][6] = fields[6].toString();
            // Appends without resetting, so the caller must set tertiaryCode to "" first; both
            // showOfferList and showAvailableOffers do that just before calling.
            AppConfig.tertiaryCode = AppConfig.tertiaryCode + fields[0].toString() + "@";
            curIndex++;
        }
        // existBaqatIndex and existBaqatTable.length are equal after this loop; both count the entries.
        AppConfig.existBaqatIndex = curIndex;
        // buildExistBaqatItems also shows the existing-item section when there is at least one
        // entry.
        existBaqatAdapter = new ExistBaqatAdapter(activity, buildExistBaqatItems("all"));
        existBaqatRecycler.setAdapter(existBaqatAdapter);
    }

    /**
     * Returns a new table one row longer, with 7 columns per row, copying columns 0 to 6 of every
     * existing row. The added last row holds nulls until the caller fills it. delta is not read,
     * so each call grows the table by one row; for example, a 2-row table becomes 3 rows. Every
     * input row must have at least 7 columns.
     */
    public static String[][] growExistTable(String[][] dataTable, int delta) {

        String[][] newdataTable = new String[dataTable.length + 1][7];

        for (int z = 0; z < dataTable.length; z++) {

            newdataTable[z][0] = dataTable[z][0];
            newdataTable[z][1] = dataTable[z][1];
            newdataTable[z][2] = dataTable[z][2];
            newdataTable[z][3] = dataTable[z][3];
            newdataTable[z][4] = dataTable[z][4];
            newdataTable[z][5] = dataTable[z][5];
            newdataTable[z][6] = dataTable[z][6];
        }

        return newdataTable;
    }

    /**
     * The checks run in order: "" or null gives "ERROR1", a length other than 8 or 9 gives
     * "ERROR2", and a mismatch with lastPhone gives "ERROR4". Example: "771234567" while lastPhone
     * is "0" gives "ERROR4", and the same number after a filter has stored it gives "YES".
     */
    public static String checkPhoneStatus(String number)
    {
        try {
            if (TextUtils.isEmpty(number)) {
                return "ERROR1";
            }
            if (number.length() != 9 && number.length() != 8) {
                return "ERROR2";
            }
            if (!number.equals(lastPhone)) {
                return "ERROR4";
            }
            return "YES";
        } catch (Exception e) {
            System.err.println(e);
            return "NO";
        }
    }

    /**
     * Works like growExistTable but with 11 columns per row. In every call in this document, the
     * table passed in was reset to zero rows earlier in the same method, so each row has the 11
     * columns the copy reads.
     */
    public static String[][] growOfferTable(String[][] dataTable, int delta) {

        String[][] newdataTable = new String[dataTable.length + 1][11];

        for (int z = 0; z < dataTable.length; z++) {

            newdataTable[z][0] = dataTable[z][0];
            newdataTable[z][1] = dataTable[z][1];
            newdataTable[z][2] = dataTable[z][2];
            newdataTable[z][3] = dataTable[z][3];
            newdataTable[z][4] = dataTable[z][4];
            newdataTable[z][5] = dataTable[z][5];
            newdataTable[z][6] = dataTable[z][6];
            newdataTable[z][7] = dataTable[z][7];
            newdataTable[z][8] = dataTable[z][8];
            newdataTable[z][9] = dataTable[z][9];
            newdataTable[z][10] = dataTable[z][10];
        }

        return newdataTable;
    }

    /**
     * Builds a new adapter with three fixed labels on each call and then disables the spinner, so
     * it shows a status the user cannot change.
     */
    public static void showSolfahStatusSpinner() {

        final List<String> obList = new ArrayList<String>();

        obList.add("لم يتم فحص السلفة");
        obList.add("المشترك عليه سلفة");
        obList.add("المشترك غير متسلف");


        // A raw ArrayAdapter is used with R.layout.listview_layout for the closed view; the
        // suppression covers the raw type.
        @SuppressWarnings({ "unchecked", "rawtypes" })
        ArrayAdapter<String> spinArrayAdapter = new ArrayAdapter(activity,
                R.layout.listview_layout, obList);
        spinArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        giveMeSpinner.setAdapter(spinArrayAdapter);
        giveMeSpinner.setEnabled(false);

    }

    /**
     * This is the same as showOfferList, with three differences. The check-button logic depends on
     * restTables being "1". radio3G/radio1X are set from offerDetails[7]/[8]. After the service
     * list, a second fixed filter fills availableBaqatGsmTable: stage one needs arr1[0]=="1", stage two needs
     * arr1[2]=="1", and stage three needs any of arr1[5..7] equal to "10".
     */
    public static void showAvailableOffers(String[] offerDetails, String restTables)
    {
        // lastPhone is stored first, as in showOfferList.
        lastPhone = phoneInput.getText().toString();
        searchDone = "1";

        invoiceView.setText(offerDetails[1]);
        balanceView.setText(offerDetails[0]);
        invoiceLabel.setVisibility(View.VISIBLE);
        balanceLabel.setVisibility(View.VISIBLE);
        typeLabel.setVisibility(View.VISIBLE);
        // A non-numeric field 0 throws here, after the invoice and balance views are already set.
        float currentBalance = Float.parseFloat(offerDetails[0]);

        if (offerDetails[2].equals("1")) {
            AppConfig.primaryCode = "0";
            if (offerDetails[4].equals("1")) {
                typeView.setText("دفع مسبق");
                AppConfig.secondaryCode = "0";
            }
            if (offerDetails[5].equals("1")) {
                typeView.setText("دفع مسبق برمجة");
                AppConfig.secondaryCode = "1";
            }
            if (offerDetails[6].equals("1")) {
                typeView.setText("دفع مسبق نت");
                AppConfig.secondaryCode = "2";
            }
            // restTables takes the place of showOfferList's reset flag; any value other than "1"
            // leaves the check controls untouched.
            if (restTables.equals("1")){
                if (currentBalance > 109)
                {
                    checkSolfahButton.setVisibility(View.GONE);
                    checkSolfahLayout.setVisibility(View.GONE);
                    showSolfahStatusSpinner();
                } else {
                    checkSolfahLayout.setVisibility(View.GONE);
                    checkSolfahButton.setVisibility(View.VISIBLE);
                    showSolfahStatusSpinner();
                }
            }
        } else {
            AppConfig.primaryCode = "1";
            if (offerDetails[4].equals("1")) {
                typeView.setText("فوترة");
                AppConfig.secondaryCode = "0";
            }
            if (offerDetails[5].equals("1")) {
                typeView.setText("فوترة برمجة");
                AppConfig.secondaryCode = "1";
            }
            if (offerDetails[6].equals("1")) {
                typeView.setText("فوترة نت");
                AppConfig.secondaryCode = "2";
            }
            if (restTables.equals("1")){
                checkSolfahLayout.setVisibility(View.GONE);
                checkSolfahButton.setVisibility(View.VISIBLE);
                showSolfahStatusSpinner();
            }
        }
        mobileTypeGroup.setVisibility(View.VISIBLE);

        // Both buttons are cleared first. Field 7 alone leaves 3G checked and field 8 alone leaves
        // 1X checked. With both set, 1X wins because its block runs last; with neither, both stay
        // unchecked.
        radio3G.setChecked(false);
        radio1X.setChecked(false);
        if (offerDetails[7].equals("1")) {
            radio3G.setChecked(true);
            radio1X.setChecked(false);
            radio3G.setChecked(false);
            radio1X.setChecked(true);
            radio3G.setChecked(true);
            radio1X.setChecked(false);
        }
        if (offerDetails[8].equals("1")) {
            radio1X.setChecked(true);
            radio3G.setChecked(false);
            radio1X.setChecked(false);
            radio3G.setChecked(true);
            radio1X.setChecked(true);
            radio3G.setChecked(false);
        }

        // Same tertiaryCode rule as showOfferList: "NO_OFFERS" unless field 10 contains an '@'.
        AppConfig.tertiaryCode = "NO_OFFERS";

        if (offerDetails[10].contains("@")) {
            AppConfig.tertiaryCode = "";
            loadExistBaqat(offerDetails[10].split("\\@"));
        }

        Boolean requestOk1 = false;
        Boolean requestOk2 = false;
        String arr1[]= null;
        int curIndex = 0;
        // The service table is rebuilt from zero rows on each call.
        AppConfig.serviceTable = new String[0][10];

        for (int i = 0; i < AppConfig.productIndex; i++)
        {
            requestOk1 = false;
            requestOk2 = false;
            arr1 = AppConfig.productTable[i][2].toString().split("\\-");

            if (arr1[0].equals("1") && offerDetails[2].equals("1")) {
                requestOk1 = true;
            }
            if (arr1[1].equals("1") && offerDetails[3].equals("1")) {
                requestOk1 = true;
            }

            if (requestOk1)
            {
                if (arr1[2].equals("1") && offerDetails[4].equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[3].equals("1") && offerDetails[5].equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[4].equals("1") && offerDetails[6].equals("1")) {
                    requestOk2 = true;
                }

                if (requestOk2)
                {
                    requestOk2 = false;

                    if (arr1[5].equals("1") && offerDetails[7].equals("1")) {
                        requestOk2 = true;
                    }
                    if (arr1[6].equals("1") && offerDetails[8].equals("1")) {
                        requestOk2 = true;
                    }
                    if (arr1[7].equals("1") && offerDetails[9].equals("1")) {
                        requestOk2 = true;
                    }

                    if (requestOk2) {
                        AppConfig.serviceTable = growOfferTable(AppConfig.serviceTable, 1);
                        AppConfig.serviceTable[curIndex][0] = AppConfig.productTable[i][0].toString();
                        AppConfig.serviceTable[curIndex][1] = AppConfig.productTable[i][1].toString();
                        AppConfig.serviceTable[curIndex][2] = AppConfig.productTable[i][3];
                        AppConfig.serviceTable[curIndex][3] = AppConfig.productTable[i][4];
                        AppConfig.serviceTable[curIndex][4] = arr1[8];
                        AppConfig.serviceTable[curIndex][5] = AppConfig.productTable[i][9];
                        AppConfig.serviceTable[curIndex][6] = AppConfig.productTable[i][10];
                        AppConfig.serviceTable[curIndex][7] = AppConfig.productTable[i][8];
                        AppConfig.serviceTable[curIndex][8] = AppConfig.productTable[i][15];
                        AppConfig.serviceTable[curIndex][9] = AppConfig.productTable[i][30];
                        AppConfig.serviceTable[curIndex][10] = AppConfig.productTable[i][31];
                        curIndex++;
                    }
                }
            }
        }

        AppConfig.serviceIndex = curIndex;

        availableBaqatAdapter = new BaqatAdapter(activity, buildAvailableItems("all"));
        availableBaqatRecycler.setAdapter(availableBaqatAdapter);
        toggleKeyboard(false);

        // After the service list, check-info is hidden and 3G and 1X are disabled, so the reported
        // technology cannot be changed by hand. selectOfferPlan with reset 1 enables them again.
        checkInfoButton.setVisibility(View.GONE);
        radio1X.setEnabled(false);
        radio3G.setEnabled(false);

        // The GSM table gets its own counter, because curIndex already holds the service row count
        // stored in serviceIndex.
        int gsmIndex = 0;
        AppConfig.availableBaqatGsmTable = new String[0][10];

        for (int i = 0; i < AppConfig.productIndex; i++)
        {
            requestOk1 = false;
            requestOk2 = false;
            arr1 = AppConfig.productTable[i][2].toString().split("\\-");

            if (arr1[0].equals("1") && "1".equals("1")) {
                requestOk1 = true;
            }
            if (arr1[1].equals("1") && "0".equals("1")) {
                requestOk1 = true;
            }

            if (requestOk1)
            {
                if (arr1[2].equals("1") && "1".equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[3].equals("1") && "0".equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[4].equals("1") && "0".equals("1")) {
                    requestOk2 = true;
                }

                if (requestOk2)
                {
                    requestOk2 = false;

                    // Example: a row "1-0-1-0-0-0-10-0-X" passes through part 6, and the same row
                    // with "0" in part 2 fails stage two.
                    if (arr1[5].equals("10") && "10".equals("10")) {
                        requestOk2 = true;
                    }
                    if (arr1[6].equals("10") && "10".equals("10")) {
                        requestOk2 = true;
                    }
                    if (arr1[7].equals("10") && "10".equals("10")) {
                        requestOk2 = true;
                    }

                    if (requestOk2) {
                        AppConfig.availableBaqatGsmTable = growOfferTable(AppConfig.availableBaqatGsmTable, 1);
                        AppConfig.availableBaqatGsmTable[gsmIndex][0] = AppConfig.productTable[i][0].toString();
                        AppConfig.availableBaqatGsmTable[gsmIndex][1] = AppConfig.productTable[i][1].toString();
                        AppConfig.availableBaqatGsmTable[gsmIndex][2] = AppConfig.productTable[i][3];
                        AppConfig.availableBaqatGsmTable[gsmIndex][3] = AppConfig.productTable[i][4];
                        AppConfig.availableBaqatGsmTable[gsmIndex][4] = arr1[8];
                        AppConfig.availableBaqatGsmTable[gsmIndex][5] = AppConfig.productTable[i][9];
                        AppConfig.availableBaqatGsmTable[gsmIndex][6] = AppConfig.productTable[i][10];
                        AppConfig.availableBaqatGsmTable[gsmIndex][7] = AppConfig.productTable[i][8];
                        AppConfig.availableBaqatGsmTable[gsmIndex][8] = AppConfig.productTable[i][15];
                        AppConfig.availableBaqatGsmTable[gsmIndex][9] = AppConfig.productTable[i][30];
                        AppConfig.availableBaqatGsmTable[gsmIndex][10] = AppConfig.productTable[i][31];
                        gsmIndex++;
                    }
                }
            }
        }

        // availableBaqatGsmIndex equals the number of GSM rows copied.
        AppConfig.availableBaqatGsmIndex = gsmIndex;

        availableBaqatGsmAdapter = new AvailableBaqatGsmAdapter(activity, buildGsmItems("all"));
        availableBaqatGsmRecycler.setAdapter(availableBaqatGsmAdapter);
        // The keyboard is hidden a second time after the GSM list, with the same effect as the
        // first call.
        toggleKeyboard(false);
    }

    /**
     * Same filter structure as filterMtnOffers, with stage-three code "4". With reset 1 it hides
     * the pay/offer and GSM groups instead of showing them, but still leaves their buttons in the
     * same end states: pay and prepaid for plan 0, pay and postpaid for 1, offer and prepaid for
     * 2, offer and postpaid for 3. Unlike filterYemenMobileOffers, it does not hide the service or
     * existing-item sections.
     */
    public static void filterYMobileOffers(int reset, int plan)
    {
        lastPhone = phoneInput.getText().toString();
        searchDone = "1";

        String filterForType = "-1";
        String filterForLevel = "-1";
        String filterForPlan = "-1";
        String filterForGender = "-1";
        String filterForOffer = "-1";
        String filterForRegion = "-1";
        String filterForMinMonth= "-1";
        String filterForMaxMonth= "-1";

        if (reset == 1) {
            if (plan == 0) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                mobileTypeGsmGroup.setVisibility(View.GONE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "4";
                filterForMinMonth= "4";
                filterForMaxMonth= "4";
            }
            if (plan == 1) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                mobileTypeGsmGroup.setVisibility(View.GONE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "4";
                filterForMinMonth= "4";
                filterForMaxMonth= "4";
            }
            if (plan == 2) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                mobileTypeGsmGroup.setVisibility(View.GONE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "4";
                filterForMinMonth= "4";
                filterForMaxMonth= "4";
            }
            if (plan == 3) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                mobileTypeGsmGroup.setVisibility(View.GONE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "4";
                filterForMinMonth= "4";
                filterForMaxMonth= "4";
            }
        } else {
            if (plan == 0) {
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "4";
                filterForMinMonth= "4";
                filterForMaxMonth= "4";
            }
            if (plan == 1) {
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "4";
                filterForMinMonth= "4";
                filterForMaxMonth= "4";
            }
            if (plan == 2) {
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "4";
                filterForMinMonth= "4";
                filterForMaxMonth= "4";
            }
            if (plan == 3) {
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "4";
                filterForMinMonth= "4";
                filterForMaxMonth= "4";
            }
        }

        String arr1[] = null;
        int curIndex = 0;

        // Rebuilt from zero rows on each call.
        AppConfig.availableBaqatGsmTable = new String[0][10];

        for (int i = 0; i < AppConfig.productIndex; i++)
        {
            Boolean requestOk1 = false;
            Boolean requestOk2 = false;
            Boolean requestOk3 = false;
            arr1 = AppConfig.productTable[i][2].toString().split("\\-");

            if (arr1[0].equals("1") && filterForType.equals("1")) {
                requestOk1 = true;
            }
            if (arr1[1].equals("1") && filterForLevel.equals("1")) {
                requestOk1 = true;
            }

            if (requestOk1)
            {
                if (arr1[2].equals("1") && filterForPlan.equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[3].equals("1") && filterForGender.equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[4].equals("1") && filterForOffer.equals("1")) {
                    requestOk2 = true;
                }

                if (requestOk2)
                {

                    // Example: under plan 0 a row "1-0-1-0-0-4-0-0-X" passes; under plan 1 it
                    // fails stage one, because part 1 is "0".
                    if (arr1[5].equals("4") && filterForRegion.equals("4")) {
                        requestOk3 = true;
                    }
                    if (arr1[6].equals("4") && filterForMinMonth.equals("4")) {
                        requestOk3 = true;
                    }
                    if (arr1[7].equals("4") && filterForMaxMonth.equals("4")) {
                        requestOk3 = true;
                    }

                    if (requestOk3) {
                        AppConfig.availableBaqatGsmTable = growOfferTable(AppConfig.availableBaqatGsmTable, 1);
                        AppConfig.availableBaqatGsmTable[curIndex][0] = AppConfig.productTable[i][0].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][1] = AppConfig.productTable[i][1].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][2] = AppConfig.productTable[i][3];
                        AppConfig.availableBaqatGsmTable[curIndex][3] = AppConfig.productTable[i][4];
                        AppConfig.availableBaqatGsmTable[curIndex][4] = arr1[8];
                        AppConfig.availableBaqatGsmTable[curIndex][5] = AppConfig.productTable[i][9];
                        AppConfig.availableBaqatGsmTable[curIndex][6] = AppConfig.productTable[i][10];
                        AppConfig.availableBaqatGsmTable[curIndex][7] = AppConfig.productTable[i][8];
                        AppConfig.availableBaqatGsmTable[curIndex][8] = AppConfig.productTable[i][15];
                        AppConfig.availableBaqatGsmTable[curIndex][9] = AppConfig.productTable[i][30];
                        AppConfig.availableBaqatGsmTable[curIndex][10] = AppConfig.productTable[i][31];
                        curIndex++;
                    }
                }
            }
        }

        // availableBaqatGsmIndex equals the number of rows copied.
        AppConfig.availableBaqatGsmIndex = curIndex;

        availableBaqatGsmAdapter = new AvailableBaqatGsmAdapter(activity, buildGsmItems("all"));
        availableBaqatGsmRecycler.setAdapter(availableBaqatGsmAdapter);

        toggleKeyboard(false);
    }

    /**
     * Same filter structure with stage-three code "5". With reset 1 it hides the pay/offer and GSM
     * groups, shows the YemenNet group, and every plan ends with radioAdsl checked.
     * selectPlanByType shows checkInfoButton before calling this for choiceSix.
     */
    public static void filterYemenNetOffers(int reset, int plan)
    {
        lastPhone = phoneInput.getText().toString();
        searchDone = "1";

        String filterForType = "-1";
        String filterForLevel = "-1";
        String filterForPlan = "-1";
        String filterForGender = "-1";
        String filterForOffer = "-1";
        String filterForRegion = "-1";
        String filterForMinMonth= "-1";
        String filterForMaxMonth= "-1";

        if (reset == 1) {
            if (plan == 0) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                mobileTypeGsmGroup.setVisibility(View.GONE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                mobileTypeYemenNetGroup.setVisibility(View.VISIBLE);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(true);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "5";
                filterForMinMonth= "5";
                filterForMaxMonth= "5";
            }
            if (plan == 1) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                mobileTypeGsmGroup.setVisibility(View.GONE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                mobileTypeYemenNetGroup.setVisibility(View.VISIBLE);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(true);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "5";
                filterForMinMonth= "5";
                filterForMaxMonth= "5";
            }
            if (plan == 2) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                mobileTypeGsmGroup.setVisibility(View.GONE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                mobileTypeYemenNetGroup.setVisibility(View.VISIBLE);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(true);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "5";
                filterForMinMonth= "5";
                filterForMaxMonth= "5";
            }
            if (plan == 3) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                mobileTypeGsmGroup.setVisibility(View.GONE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                mobileTypeYemenNetGroup.setVisibility(View.VISIBLE);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(true);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "5";
                filterForMinMonth= "5";
                filterForMaxMonth= "5";
            }
        } else {
            if (plan == 0) {
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "5";
                filterForMinMonth= "5";
                filterForMaxMonth= "5";
            }
            if (plan == 1) {
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "5";
                filterForMinMonth= "5";
                filterForMaxMonth= "5";
            }
            if (plan == 2) {
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "5";
                filterForMinMonth= "5";
                filterForMaxMonth= "5";
            }
            if (plan == 3) {
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "5";
                filterForMinMonth= "5";
                filterForMaxMonth= "5";
            }
        }

        String arr1[] = null;
        int curIndex = 0;

        // Rebuilt from zero rows on each call.
        AppConfig.availableBaqatGsmTable = new String[0][10];

        for (int i = 0; i < AppConfig.productIndex; i++)
        {
            Boolean requestOk1 = false;
            Boolean requestOk2 = false;
            Boolean requestOk3 = false;
            arr1 = AppConfig.productTable[i][2].toString().split("\\-");

            if (arr1[0].equals("1") && filterForType.equals("1")) {
                requestOk1 = true;
            }
            if (arr1[1].equals("1") && filterForLevel.equals("1")) {
                requestOk1 = true;
            }

            if (requestOk1)
            {
                if (arr1[2].equals("1") && filterForPlan.equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[3].equals("1") && filterForGender.equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[4].equals("1") && filterForOffer.equals("1")) {
                    requestOk2 = true;
                }

                if (requestOk2)
                {

                    // Example: under plan 2 a row "1-0-0-0-1-5-0-0-X" passes through the type,
                    // offer and region parts.
                    if (arr1[5].equals("5") && filterForRegion.equals("5")) {
                        requestOk3 = true;
                    }
                    if (arr1[6].equals("5") && filterForMinMonth.equals("5")) {
                        requestOk3 = true;
                    }
                    if (arr1[7].equals("5") && filterForMaxMonth.equals("5")) {
                        requestOk3 = true;
                    }

                    if (requestOk3) {
                        AppConfig.availableBaqatGsmTable = growOfferTable(AppConfig.availableBaqatGsmTable, 1);
                        AppConfig.availableBaqatGsmTable[curIndex][0] = AppConfig.productTable[i][0].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][1] = AppConfig.productTable[i][1].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][2] = AppConfig.productTable[i][3];
                        AppConfig.availableBaqatGsmTable[curIndex][3] = AppConfig.productTable[i][4];
                        AppConfig.availableBaqatGsmTable[curIndex][4] = arr1[8];
                        AppConfig.availableBaqatGsmTable[curIndex][5] = AppConfig.productTable[i][9];
                        AppConfig.availableBaqatGsmTable[curIndex][6] = AppConfig.productTable[i][10];
                        AppConfig.availableBaqatGsmTable[curIndex][7] = AppConfig.productTable[i][8];
                        AppConfig.availableBaqatGsmTable[curIndex][8] = AppConfig.productTable[i][15];
                        AppConfig.availableBaqatGsmTable[curIndex][9] = AppConfig.productTable[i][30];
                        AppConfig.availableBaqatGsmTable[curIndex][10] = AppConfig.productTable[i][31];
                        curIndex++;
                    }
                }
            }
        }

        // availableBaqatGsmIndex equals the number of rows copied.
        AppConfig.availableBaqatGsmIndex = curIndex;

        availableBaqatGsmAdapter = new AvailableBaqatGsmAdapter(activity, buildGsmItems("all"));
        availableBaqatGsmRecycler.setAdapter(availableBaqatGsmAdapter);

        toggleKeyboard(false);
    }

    /**
     * Same filter structure with stage-three code "6". With reset 1 it hides the pay/offer and GSM
     * groups and shows the YemenNet group. Plan 0 ends with radioHatfi checked, while plans 1 to 3
     * end with radioAdsl checked.
     */
    public static void filterHatfiOffers(int reset, int plan)
    {
        lastPhone = phoneInput.getText().toString();
        searchDone = "1";

        String filterForType = "-1";
        String filterForLevel = "-1";
        String filterForPlan = "-1";
        String filterForGender = "-1";
        String filterForOffer = "-1";
        String filterForRegion = "-1";
        String filterForMinMonth= "-1";
        String filterForMaxMonth= "-1";

        if (reset == 1) {
            if (plan == 0) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                mobileTypeGsmGroup.setVisibility(View.GONE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                mobileTypeYemenNetGroup.setVisibility(View.VISIBLE);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(true);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(true);
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "6";
                filterForMinMonth= "6";
                filterForMaxMonth= "6";
            }
            if (plan == 1) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                mobileTypeGsmGroup.setVisibility(View.GONE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                mobileTypeYemenNetGroup.setVisibility(View.VISIBLE);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(true);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "6";
                filterForMinMonth= "6";
                filterForMaxMonth= "6";
            }
            if (plan == 2) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                mobileTypeGsmGroup.setVisibility(View.GONE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                mobileTypeYemenNetGroup.setVisibility(View.VISIBLE);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(true);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "6";
                filterForMinMonth= "6";
                filterForMaxMonth= "6";
            }
            if (plan == 3) {
                mobileTypeGsmPayOfferGroup.setVisibility(View.GONE);
                radioPay.setChecked(false);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                radioPay.setChecked(true);
                radioOffer.setChecked(false);
                radioPay.setChecked(false);
                radioOffer.setChecked(true);
                mobileTypeGsmGroup.setVisibility(View.GONE);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                radioPrePaid.setChecked(true);
                radioPostPaid.setChecked(false);
                radioPrePaid.setChecked(false);
                radioPostPaid.setChecked(true);
                mobileTypeYemenNetGroup.setVisibility(View.VISIBLE);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                radioAdsl.setChecked(false);
                radioHatfi.setChecked(true);
                radioAdsl.setChecked(true);
                radioHatfi.setChecked(false);
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "6";
                filterForMinMonth= "6";
                filterForMaxMonth= "6";
            }
        } else {
            if (plan == 0) {
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "6";
                filterForMinMonth= "6";
                filterForMaxMonth= "6";
            }
            if (plan == 1) {
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "1";
                filterForGender = "0";
                filterForOffer = "0";
                filterForRegion = "6";
                filterForMinMonth= "6";
                filterForMaxMonth= "6";
            }
            if (plan == 2) {
                filterForType = "1";
                filterForLevel = "0";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "6";
                filterForMinMonth= "6";
                filterForMaxMonth= "6";
            }
            if (plan == 3) {
                filterForType = "0";
                filterForLevel = "1";
                filterForPlan = "0";
                filterForGender = "0";
                filterForOffer = "1";
                filterForRegion = "6";
                filterForMinMonth= "6";
                filterForMaxMonth= "6";
            }
        }

        String arr1[] = null;
        int curIndex = 0;

        // Rebuilt from zero rows on each call.
        AppConfig.availableBaqatGsmTable = new String[0][10];

        for (int i = 0; i < AppConfig.productIndex; i++)
        {
            Boolean requestOk1 = false;
            Boolean requestOk2 = false;
            Boolean requestOk3 = false;
            arr1 = AppConfig.productTable[i][2].toString().split("\\-");

            if (arr1[0].equals("1") && filterForType.equals("1")) {
                requestOk1 = true;
            }
            if (arr1[1].equals("1") && filterForLevel.equals("1")) {
                requestOk1 = true;
            }

            if (requestOk1)
            {
                if (arr1[2].equals("1") && filterForPlan.equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[3].equals("1") && filterForGender.equals("1")) {
                    requestOk2 = true;
                }
                if (arr1[4].equals("1") && filterForOffer.equals("1")) {
                    requestOk2 = true;
                }

                if (requestOk2)
                {

                    // Example: under plan 0 a row "1-0-1-0-0-0-0-6-X" passes through the max-month
                    // part.
                    if (arr1[5].equals("6") && filterForRegion.equals("6")) {
                        requestOk3 = true;
                    }
                    if (arr1[6].equals("6") && filterForMinMonth.equals("6")) {
                        requestOk3 = true;
                    }
                    if (arr1[7].equals("6") && filterForMaxMonth.equals("6")) {
                        requestOk3 = true;
                    }

                    if (requestOk3) {
                        AppConfig.availableBaqatGsmTable = growOfferTable(AppConfig.availableBaqatGsmTable, 1);
                        AppConfig.availableBaqatGsmTable[curIndex][0] = AppConfig.productTable[i][0].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][1] = AppConfig.productTable[i][1].toString();
                        AppConfig.availableBaqatGsmTable[curIndex][2] = AppConfig.productTable[i][3];
                        AppConfig.availableBaqatGsmTable[curIndex][3] = AppConfig.productTable[i][4];
                        AppConfig.availableBaqatGsmTable[curIndex][4] = arr1[8];
                        AppConfig.availableBaqatGsmTable[curIndex][5] = AppConfig.productTable[i][9];
                        AppConfig.availableBaqatGsmTable[curIndex][6] = AppConfig.productTable[i][10];
                        AppConfig.availableBaqatGsmTable[curIndex][7] = AppConfig.productTable[i][8];
                        AppConfig.availableBaqatGsmTable[curIndex][8] = AppConfig.productTable[i][15];
                        AppConfig.availableBaqatGsmTable[curIndex][9] = AppConfig.productTable[i][30];
                        AppConfig.availableBaqatGsmTable[curIndex][10] = AppConfig.productTable[i][31];
                        curIndex++;
                    }
                }
            }
        }

        // availableBaqatGsmIndex equals the number of rows copied.
        AppConfig.availableBaqatGsmIndex = curIndex;

        availableBaqatGsmAdapter = new AvailableBaqatGsmAdapter(activity, buildGsmItems("all"));
        availableBaqatGsmRecycler.setAdapter(availableBaqatGsmAdapter);

        toggleKeyboard(false);
    }

    /**
     * Styles the screen for the "77" prefix and shows serviceTypeLayout. It does not touch
     * radioHatfi or radioAdsl, which keep whatever background the last ADSL or fixed-line theme
     * gave them.
     */
    public void applyYemenMobileTheme()
    {
        operatorLogo.setImageResource(R.mipmap.yemenmobile_ico);
        operatorNameView.setText("يمن موبايل");
        serviceTypeLayout.setVisibility(View.VISIBLE);
        phoneLayout.setBackgroundResource(R.drawable.iphone_edittext_into_android_ym);
        checkSolfahButton.setBackgroundResource(R.drawable.button_border_ym);
        checkInfoButton.setBackgroundResource(R.drawable.button_border_ym);
        radioOffer.setBackgroundResource(R.drawable.radio_states_green_ym);
        radioPay.setBackgroundResource(R.drawable.radio_states_green_ym);
        radioPostPaid.setBackgroundResource(R.drawable.radio_states_green_ym);
        radioPrePaid.setBackgroundResource(R.drawable.radio_states_green_ym);
        radio1X.setBackgroundResource(R.drawable.radio_states_green_ym);
        radio3G.setBackgroundResource(R.drawable.radio_states_green_ym);
        existBaqatLayout.setBackgroundResource(R.drawable.button_border_ym);
        availableBaqatLayout.setBackgroundResource(R.drawable.button_border_ym);
        availableBaqatGsmLayout.setBackgroundResource(R.drawable.button_border_ym);
    }

    /**
     * Styles the screen for the "73" prefix. Like the other mobile themes, it leaves the YemenNet
     * radio backgrounds unchanged.
     */
    public void applyMtnTheme()
    {
        operatorLogo.setImageResource(R.mipmap.mtn_ico);
        operatorNameView.setText("ام تي ان");
        serviceTypeLayout.setVisibility(View.VISIBLE);
        phoneLayout.setBackgroundResource(R.drawable.iphone_edittext_into_android_mtn);
        checkSolfahButton.setBackgroundResource(R.drawable.button_border_mtn);
        checkInfoButton.setBackgroundResource(R.drawable.button_border_mtn);
        radioOffer.setBackgroundResource(R.drawable.radio_states_green_mtn);
        radioPay.setBackgroundResource(R.drawable.radio_states_green_mtn);
        radioPostPaid.setBackgroundResource(R.drawable.radio_states_green_mtn);
        radioPrePaid.setBackgroundResource(R.drawable.radio_states_green_mtn);
        radio1X.setBackgroundResource(R.drawable.radio_states_green_mtn);
        radio3G.setBackgroundResource(R.drawable.radio_states_green_mtn);
        existBaqatLayout.setBackgroundResource(R.drawable.button_border_mtn);
        availableBaqatLayout.setBackgroundResource(R.drawable.button_border_mtn);
        availableBaqatGsmLayout.setBackgroundResource(R.drawable.button_border_mtn);
    }

    /**
     * Styles the screen for the "71" prefix; the YemenNet radio backgrounds are unchanged.
     */
    public void applySabafonTheme()
    {
        operatorLogo.setImageResource(R.mipmap.sabafon_ico);
        operatorNameView.setText("سبأفون");
        serviceTypeLayout.setVisibility(View.VISIBLE);
        phoneLayout.setBackgroundResource(R.drawable.iphone_edittext_into_android_saba);
        checkSolfahButton.setBackgroundResource(R.drawable.button_border_saba);
        checkInfoButton.setBackgroundResource(R.drawable.button_border_saba);
        radioOffer.setBackgroundResource(R.drawable.radio_states_green_saba);
        radioPay.setBackgroundResource(R.drawable.radio_states_green_saba);
        radioPostPaid.setBackgroundResource(R.drawable.radio_states_green_saba);
        radioPrePaid.setBackgroundResource(R.drawable.radio_states_green_saba);
        radio1X.setBackgroundResource(R.drawable.radio_states_green_saba);
        radio3G.setBackgroundResource(R.drawable.radio_states_green_saba);
        existBaqatLayout.setBackgroundResource(R.drawable.button_border_saba);
        availableBaqatLayout.setBackgroundResource(R.drawable.button_border_saba);
        availableBaqatGsmLayout.setBackgroundResource(R.drawable.button_border_saba);
    }

    /**
     * Styles the screen for the "70" prefix; the YemenNet radio backgrounds are unchanged.
     */
    public void applyYMobileTheme()
    {
        operatorLogo.setImageResource(R.mipmap.ymobile_ico);
        operatorNameView.setText("واي");
        serviceTypeLayout.setVisibility(View.VISIBLE);
        phoneLayout.setBackgroundResource(R.drawable.iphone_edittext_into_android_y);
        checkSolfahButton.setBackgroundResource(R.drawable.button_border_y);
        checkInfoButton.setBackgroundResource(R.drawable.button_border_y);
        radioOffer.setBackgroundResource(R.drawable.radio_states_green_y);
        radioPay.setBackgroundResource(R.drawable.radio_states_green_y);
        radioPostPaid.setBackgroundResource(R.drawable.radio_states_green_y);
        radioPrePaid.setBackgroundResource(R.drawable.radio_states_green_y);
        radio1X.setBackgroundResource(R.drawable.radio_states_green_y);
        radio3G.setBackgroundResource(R.drawable.radio_states_green_y);
        existBaqatLayout.setBackgroundResource(R.drawable.button_border_y);
        availableBaqatLayout.setBackgroundResource(R.drawable.button_border_y);
        availableBaqatGsmLayout.setBackgroundResource(R.drawable.button_border_y);
    }

    /**
     * Used for 8-character "0" numbers and when ADSL is checked. Unlike the mobile themes, it also
     * styles radioHatfi and radioAdsl.
     */
    public void applyYemenNetTheme()
    {
        operatorLogo.setImageResource(R.mipmap.yemennet_ico);
        operatorNameView.setText("انترنت ADSL");
        serviceTypeLayout.setVisibility(View.VISIBLE);
        phoneLayout.setBackgroundResource(R.drawable.iphone_edittext_into_android_adsl);
        checkSolfahButton.setBackgroundResource(R.drawable.button_border_adsl);
        checkInfoButton.setBackgroundResource(R.drawable.button_border_adsl);
        radioOffer.setBackgroundResource(R.drawable.radio_states_green_adsl);
        radioPay.setBackgroundResource(R.drawable.radio_states_green_adsl);
        radioPostPaid.setBackgroundResource(R.drawable.radio_states_green_adsl);
        radioPrePaid.setBackgroundResource(R.drawable.radio_states_green_adsl);
        radio1X.setBackgroundResource(R.drawable.radio_states_green_adsl);
        radio3G.setBackgroundResource(R.drawable.radio_states_green_adsl);
        radioHatfi.setBackgroundResource(R.drawable.radio_states_green_adsl);
        radioAdsl.setBackgroundResource(R.drawable.radio_states_green_adsl);
        existBaqatLayout.setBackgroundResource(R.drawable.button_border_adsl);
        availableBaqatLayout.setBackgroundResource(R.drawable.button_border_adsl);
        availableBaqatGsmLayout.setBackgroundResource(R.drawable.button_border_adsl);
    }

    /**
     * Applied from onMobileTypeChanged when radioHatfi is checked. It styles both YemenNet radios
     * as well.
     */
    public void applyHatfiTheme()
    {
        operatorLogo.setImageResource(R.mipmap.hatfi_ico);
        operatorNameView.setText("الهاتف الثابت");
        serviceTypeLayout.setVisibility(View.VISIBLE);
        phoneLayout.setBackgroundResource(R.drawable.iphone_edittext_into_android_hatfi);
        checkSolfahButton.setBackgroundResource(R.drawable.button_border_hatfi);
        checkInfoButton.setBackgroundResource(R.drawable.button_border_hatfi);
        radioOffer.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        radioPay.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        radioPostPaid.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        radioPrePaid.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        radio1X.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        radio3G.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        radioHatfi.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        radioAdsl.setBackgroundResource(R.drawable.radio_states_green_hatfi);
        existBaqatLayout.setBackgroundResource(R.drawable.button_border_hatfi);
        availableBaqatLayout.setBackgroundResource(R.drawable.button_border_hatfi);
        availableBaqatGsmLayout.setBackgroundResource(R.drawable.button_border_hatfi);
    }

    /**
     * Validates the field before sending. A 9-character number must start with "77" and equal
     * lastPhone, and then goes to the balance inquiry. An 8-character number must start with "0"
     * and equal lastPhone, and then goes to the number inquiry. Example: "771234567" typed while
     * lastPhone is still "0" gets the invalid-data error instead of being sent.
     */
    private void handleCheckInfo(View view)
    {
        try {

            phoneNumber = phoneInput.getText().toString();

            boolean searchForNumber = false;
            boolean cancel = false;
            boolean sendCommand = false;
            View focusView = null;

            // An empty field gets the required-field message; every other failure gets the
            // invalid-data message.
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneInput.setError(getString(R.string.error_field_required));
                focusView = phoneInput;
                cancel = true;
            } else
            if (phoneNumber.length() == 9) {
                if (!phoneNumber.startsWith("77")) {
                    phoneInput.setError(getString(R.string.error_invalid_data));
                    focusView = phoneInput;
                    cancel = true;
                } else if (!phoneNumber.equals(lastPhone)) {
                    phoneInput.setError(getString(R.string.error_invalid_data));
                    focusView = phoneInput;
                    cancel = true;
                } else {
                    sendCommand = true;
                }
            }
            else
            {
                if (phoneNumber.length() == 8) {
                    if (!phoneNumber.startsWith("0")) {
                        phoneInput.setError(getString(R.string.error_invalid_data));
                        focusView = phoneInput;
                        cancel = true;
                    }
                    else if (!phoneNumber.equals(lastPhone)) {
                        phoneInput.setError(getString(R.string.error_invalid_data));
                        focusView = phoneInput;
                        cancel = true;
                    }
                    else
                    {
                        searchForNumber = true;
                    }
                }
                else
                {
                    phoneInput.setError(getString(R.string.error_invalid_data));
                    focusView = phoneInput;
                    cancel = true;
                }
            }

            // focusView is set whenever cancel is, so it is never null here.
            if (cancel) {
                // There was an error; don't attempt check info and focus the first
                // form field with an error.
                focusView.requestFocus();
            } else {
                // Both inquiries start with resetOffers, so the shown lists are cleared as soon as
                // the inquiry is sent.
                if (searchForNumber) {
                    onNumberInquiry(view);
                }
                else
                {
                    if (sendCommand) {
                        onInquiryBalance(view);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed to standard error; the user sees nothing.
            System.err.println(e);
        }
    }

    /**
     * Only 9-character "77" numbers equal to lastPhone pass. A wrong length gets the
     * MobileNumberHent message, and other failures get invalid-data. A passing number opens a
     * confirmation dialog, and only its positive button sends anything.
     */
    private void onCheckSolfahClicked(View view)
    {
        try {

            phoneNumber = phoneInput.getText().toString();

            boolean cancel = false;
            View focusView = null;

            if (TextUtils.isEmpty(phoneNumber)) {
                phoneInput.setError(getString(R.string.error_field_required));
                focusView = phoneInput;
                cancel = true;
            } else
            if (phoneNumber.length() != 9) {
                phoneInput.setError(getString(R.string.MobileNumberHent));
                focusView = phoneInput;
                cancel = true;
            } else
            if (!phoneNumber.startsWith("77")) {
                phoneInput.setError(getString(R.string.error_invalid_data));
                focusView = phoneInput;
                cancel = true;
            } else
            if (!phoneNumber.equals(lastPhone)) {
                phoneInput.setError(getString(R.string.error_invalid_data));
                focusView = phoneInput;
                cancel = true;
            }

            if (cancel) {
                // There was an error; don't attempt the check and focus the first
                // form field with an error.
                focusView.requestFocus();
            } else {

                // The dialog is built on this activity; the negative button only closes it.
                new AlertDialog.Builder(this)
                        .setTitle("تأكيد استعلام السلفة")
                        .setMessage("هذه الخدمة غير مجانية و رسومها سوف تخصم من حسابكم ؟")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                sendSolfahCommand(view);
                            }

                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Sends CMD0000000053 with phoneNumber as TO_NUMBER and quantity "1". phoneNumber is static
     * and written by several methods, so it carries whatever value was stored last before the
     * positive button was tapped. The Boolean result is unboxed and discarded, and any exception
     * is printed to standard error.
     */
    private void sendSolfahCommand(View view)
    {
        try {
            AppConfig.commandSender.commandCode = "CMD0000000053";

            AppConfig.commandSender.payload = "TO_NUMBER:" + phoneNumber + "," + "PRODUCT_ID:" + "0" + "," + "PRODUCT_PRICE:" + "0" + "," + "PRODUCT_PROG_NO:" + "---" + "," + "PRODUCT_TELL_NO:" + "---" + "," + "PRODUCT_QUANTITY:" + "1" + "," + "PRODUCT_GIVE_ME:" + "0" + "," + "PRODUCT_GIVE_ME_VALUE:" + "0" + "," + "NOTES:" + "---" + "," + "HAVE_ATT:" + "0" + "," + "ATT_VALUE:" + "" + "," + "HAVE_ATT1:" + "0" + "," + "ATT_VALUE1:" + "" + "," + "HAVE_ATT2:" + "0" + "," + "ATT_VALUE2:" + "";
            AppConfig.commandSender.sendCommandWithParams(view, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload, "---", "---", "---").booleanValue();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * The View argument is not read; exceptions from sendNumberInquiry are printed to standard
     * error.
     */
    private void onNumberInquiry(View view)
    {
        try {
            sendNumberInquiry();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * The View argument is not read; exceptions from sendBalanceInquiry are printed to standard
     * error.
     */
    private void onInquiryBalance(View view)
    {
        try {
            sendBalanceInquiry();
        } catch (Exception e) {
            System.err.println(e);
        }
    }
}
