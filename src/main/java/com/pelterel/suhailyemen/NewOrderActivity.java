/*
 * Collects the details of one product order and hands them to CommandSender. The product picker
 * result (request 0) supplies the product and a set of "1"/"0" flags, and these decide which input
 * rows onActivityResult shows. The contact search (1) and three image pickers (2–4) fill the phone
 * field and the Base64 attachment slots. Save runs confirmOrder, which checks only the flagged
 * fields and puts "---" into the rest. A confirmation dialog then calls sendOrder, which builds
 * the payload and closes the activity with RESULT_OK whether or not the send succeeded. Cancel
 * closes it with RESULT_CANCELED.
 */
package com.pelterel.suhailyemen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * One activity instance holds all the order state in fields shared across its callbacks, so the
 * value confirmOrder reads is whatever the last onActivityResult or user edit left there.
 */
public class NewOrderActivity extends android.support.v7.app.AppCompatActivity {
    private String productName;
    private int productId;
    private float productPrice;
    /**
     * Each of these requirement flags holds the string taken from the product picker's extras.
     * Only "1", compared ignoring case, turns the matching field on; any other value hides the
     * field and sends "---" for it.
     */
    private String phoneRequired;
    private String progNoRequired;
    private String tellNumberRequired;
    private String quantityRequired;
    /**
     * This is parsed as an int only when quantityRequired is "1". It is the lower bound for the
     * entered quantity.
     */
    private String minimumQuantity;
    /**
     * It starts at "0" so that confirmOrder, run before any product is picked, skips the spinner
     * branch.
     */
    private String giveMeRequired = "0";
    /**
     * confirmOrder sets these two for the payload. giveMeValue is also set from the product's
     * extras first and then used by populateGiveMeSpinner as the label of the second spinner
     * entry.
     */
    private String giveMeSelected;
    private String giveMeValue;
    private String attachment0Required;
    private String attachment1Required;
    private String attachment2Required;

    private EditText productNameField;
    private EditText progNoField;
    private EditText tellNumberField;
    private EditText quantityField;
    private EditText notesField;
    private EditText attachment0Field;
    private EditText attachment1Field;
    private EditText attachment2Field;
    private AutoCompleteTextView phoneField;

    private TextView phoneLabel;
    private TextView progNoLabel;
    private TextView tellNumberLabel;
    private TextView quantityLabel;
    private TextView giveMeLabel;
    private TextView notesLabel;
    private TextView attachment0Label;
    private TextView attachment1Label;
    private TextView attachment2Label;

    /**
     * These values are copied from the form in confirmOrder. Fields that are not required are
     * overwritten there with "---" (quantity with "1") and then read by sendOrder.
     */
    private String toNumber;
    private String progNo;
    private String quantity;
    private String tellNumber;
    private String notes;
    /**
     * Each attachment slot holds "0" until a picked image is decoded into Base64. Because "0" has
     * length 1, it fails the length-at-least-10 check in confirmOrder.
     */
    private String attachment0Data = "0";
    private String attachment1Data = "0";
    private String attachment2Data = "0";

    private Button searchContactButton;
    private Button capture0Button;
    private Button capture1Button;
    private Button capture2Button;

    Spinner giveMeSpinner;
    private Button saveButton;
    private Button cancelButton;
    private Button addProductButton;
    /**
     * Both arrays start empty and are grown by one per contact row in loadContacts. contactEntries
     * supplies the "number:name" strings for the phone field's suggestions.
     */
    String[] contactEntries = {};
    String[][] contactTable = new String[0][0];

    /**
     * Request code 1 sends the result to the branch in onActivityResult that reads the
     * "SelectedPhoneNumber" extra.
     */
    private void openContactSearch(View view){
        try {
            Intent myIntent = new Intent(this, SearchContactActivity.class);
            this.startActivityForResult(myIntent, 1);
        } catch (Exception e) {
            System.err.println(e);
        }
    }
    private View.OnClickListener searchContactListener = new View.OnClickListener() {
        public void onClick(View view) {
            openContactSearch(view);
        }
    };

    /**
     * Reads the form into fields and checks each one the product marks as required. If any check
     * fails, focus moves to a failed field. Otherwise a yes/no dialog is shown, and its yes button
     * calls sendOrder. Any exception thrown on the way, such as a non-numeric quantity in
     * Integer.parseInt, is caught and printed, and no dialog appears.
     */
    private void confirmOrder(final View view) {
        try {
            View focusView = null;
            boolean cancel = false;
            toNumber = phoneField.getText().toString();
            progNo = progNoField.getText().toString();
            tellNumber = tellNumberField.getText().toString();
            quantity = quantityField.getText().toString();
            // Spinner entries have the form "<value>: <label>", so the text before the first colon
            // is the value. "0" means the first entry was chosen and the option is off. Any other
            // text, e.g. "500" from "500: …", turns it on and carries that value.
            if(giveMeRequired.equalsIgnoreCase("1")){
                String selectedGiveMeValue = giveMeSpinner.getSelectedItem().toString().split("\\:")[0];
                if(selectedGiveMeValue.equalsIgnoreCase("0")){
                    giveMeSelected = "0";
                    giveMeValue = "0";
                }else{
                    giveMeSelected = "1";
                    giveMeValue = selectedGiveMeValue;
                }
            }else{
                giveMeSelected = "0";
                giveMeValue = "0";
            }
            // Comma and colon separate the KEY:value pairs that sendOrder builds, so they are
            // turned into spaces here. The other listed characters are replaced the same way.
            notes = notesField.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
            // productId stays 0 until a product pick completes, because onActivityResult parses it
            // last. A zero here therefore means no complete product is loaded.
            if (productId > 0) {
                if (TextUtils.isEmpty(productName)) {
                    productNameField.setError(getString(R.string.error_field_required));
                    focusView = productNameField;
                    cancel = true;
                } else if (productPrice < 0) {
                    productNameField.setError(getString(R.string.no_price_data));
                    focusView = productNameField;
                    cancel = true;
                } else {
                    // Each failed check sets cancel and overwrites focusView. When several fields
                    // fail, focus lands on the last one checked in this sequence.
                    if (phoneRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(toNumber)) {
                            phoneField.setError(getString(R.string.error_field_required));
                            focusView = phoneField;
                            cancel = true;
                        } else if (toNumber.length() != 9) {
                            phoneField.setError(getString(R.string.MobileNumberHent));
                            focusView = phoneField;
                            cancel = true;
                        } else if (!toNumber.startsWith("77")) {
                            phoneField.setError(getString(R.string.error_invalid_data));
                            focusView = phoneField;
                            cancel = true;
                        }
                    }else{
                        // "---" fills the TO_NUMBER slot when the product takes no phone number,
                        // so the payload never carries an empty value for it.
                        toNumber = "---";
                    }
                    if (progNoRequired.equalsIgnoreCase("1")) {
                        // Spaces are removed before the empty test, so a field holding only spaces
                        // counts as empty.
                        if (TextUtils.isEmpty(progNo.replace(" ", ""))) {
                            progNoField.setError(getString(R.string.error_field_required));
                            focusView = progNoField;
                            cancel = true;
                        }
                    }else{
                        progNo = "---";
                    }
                    if (tellNumberRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(tellNumber.replace(" ", ""))) {
                            tellNumberField.setError(getString(R.string.error_field_required));
                            focusView = tellNumberField;
                            cancel = true;
                        } else if (tellNumber.length() != 8) {
                            tellNumberField.setError(getString(R.string.TellNumberHent));
                            focusView = tellNumberField;
                            cancel = true;
                        } else if (!tellNumber.startsWith("0")) {
                            tellNumberField.setError(getString(R.string.error_invalid_data));
                            focusView = tellNumberField;
                            cancel = true;
                        }
                    }else{
                        tellNumber = "---";
                    }
                    // An attachment passes only if its slot holds at least 10 characters. The "0"
                    // default, or a slot reset to "0" after a failed pick, fails this and shows a
                    // toast. focusView points at the path field for that slot.
                    if (attachment0Required.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(attachment0Data.replace(" ", ""))) {
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                            focusView = attachment0Field;
                            cancel = true;
                        }else if (attachment0Data.length() < 10) {
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                            focusView = attachment0Field;
                            cancel = true;
                        }
                    }else{
                        // When the attachment is not needed, "---" goes to CommandSender in this
                        // slot.
                        attachment0Data = "---";
                    }
                    if (attachment1Required.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(attachment1Data.replace(" ", ""))) {
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                            focusView = attachment1Field;
                            cancel = true;
                        }else if (attachment1Data.length() < 10) {
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                            focusView = attachment1Field;
                            cancel = true;
                        }
                    }else{
                        attachment1Data = "---";
                    }
                    if (attachment2Required.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(attachment2Data.replace(" ", ""))) {
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                            focusView = attachment2Field;
                            cancel = true;
                        }else if (attachment2Data.length() < 10) {
                            Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                            focusView = attachment2Field;
                            cancel = true;
                        }
                    }else{
                        attachment2Data = "---";
                    }
                    if (quantityRequired.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(quantity.replace(" ", ""))) {
                            quantityField.setError(getString(R.string.error_field_required));
                            focusView = quantityField;
                            cancel = true;
                        }else if (Integer.parseInt(quantity) < Integer.parseInt(minimumQuantity)) {
                            quantityField.setError(getString(R.string.error_invalid_data));
                            focusView = quantityField;
                            cancel = true;
                        }
                    }else{
                        // Products that take no quantity are always ordered as "1".
                        quantity = "1";
                    }
                }
            } else {
                productNameField.setError(getString(R.string.error_field_required));
                focusView = productNameField;
                cancel = true;
            }
            // focusView is non-null here, because every branch that sets cancel also sets
            // focusView.
            if (cancel) {
                focusView.requestFocus();
            } else {
                // Empty notes become "---", like the other optional values, so NOTES never has an
                // empty value.
                if(TextUtils.isEmpty(notes)){
                    notes = "---";
                }
                // Nothing is sent until the user confirms; the negative button just closes the
                // dialog.
                new AlertDialog.Builder(this)
                        .setTitle("تأكيد الطلب")
                        .setMessage("هل انت متأكد انك تريد ارسال الطلب   ("+productName+")")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The view from the original click is passed on, so CommandSender
                                // receives the save button's view.
                                sendOrder(view);
                            }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } catch (Exception e) {
            // Only logs the exception. The form stays open and shows no message.
            System.err.println(e);
            System.out.println(e.getMessage());
        }
    }
    /**
     * Builds the comma-separated KEY:value payload and hands it to CommandSender with the three
     * attachment strings sent separately, which is why the ATT_VALUE slots are left empty. The
     * note has its separators replaced with spaces in confirmOrder; a comma or colon in the other
     * fields ends up unescaped in the payload.
     */
    private void sendOrder(View view){
        try{
                // CommandSender.commandCode and CommandSender.payload are static, so this activity
                // leaves them set after the call.
                MainActivity.showLoadingRow();
                CommandSender.commandCode = "CMD0000000002";
                CommandSender.payload = "TO_NUMBER:" + toNumber + ",PRODUCT_ID:" + productId + ",PRODUCT_PRICE:" + productPrice + ",PRODUCT_PROG_NO:" + progNo + ",PRODUCT_TELL_NO:" + tellNumber + ",PRODUCT_QUANTITY:" + quantity + ",PRODUCT_GIVE_ME:"+giveMeSelected+",PRODUCT_GIVE_ME_VALUE:"+giveMeValue+",NOTES:" + notes + ",HAVE_ATT:" + attachment0Required + ",ATT_VALUE:,HAVE_ATT1:" + attachment1Required + ",ATT_VALUE1:,HAVE_ATT2:" + attachment2Required + ",ATT_VALUE2:";
                // A false result shows a message through MainActivity. Execution then continues,
                // so the activity closes with RESULT_OK in both cases.
                boolean result = CommandSender.sendCommandWithParams(view, CommandSender.commandCode, CommandSender.payload,attachment0Data,attachment1Data,attachment2Data);
                if(!result){
                    MainActivity.showMessage("لا يوجد اتصال , يرجى المحاولة مرة اخرى");
                }
                // The caller receives RESULT_OK and an empty Intent; no order data is returned.
                setResult(RESULT_OK, new Intent());
                finish();
        } catch (Exception e) {
            System.err.println(e);
        }
    }
    /**
     * Ends the activity without reading or checking any field.
     */
    private void cancelOrder(View view){
        try{
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }catch (Exception e) {
            System.err.println(e);
        }
    }
    private View.OnClickListener saveListener = new View.OnClickListener() {
        public void onClick(View view) {
            confirmOrder(view);
        }
    };
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        public void onClick(View view) {
            cancelOrder(view);
        }
    };
    /**
     * Request code 0 sends the picker's result to the branch of onActivityResult that loads the
     * product and its flags.
     */
    private void openProductPicker(View view){
        try {
            Intent myIntent = new Intent(this, SelectProductCategoriesActivity.class);
            this.startActivityForResult(myIntent, 0);
        } catch (Exception e) {
            System.err.println(e);
        }
    }
    private View.OnClickListener addProductListener = new View.OnClickListener() {
        public void onClick(View view) {
            openProductPicker(view);
        }
    };
    private void pickAttachment0(View view) {
        try {
            // Opens an image chooser over external media images. Request codes 2, 3 and 4 match
            // attachment slots 0, 1 and 2.
            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // If no installed app handles the pick intent, the method returns without starting
            // anything or telling the user.
            if (pickIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(pickIntent, 2);
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }
    private void pickAttachment1(View view) {
        try {
            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (pickIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(pickIntent, 3);
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }
    private void pickAttachment2(View view) {
        try {
            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (pickIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(pickIntent, 4);
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }
    private View.OnClickListener capture0Listener = new View.OnClickListener() {
        public void onClick(View view) {
            pickAttachment0(view);
        }
    };
    private View.OnClickListener capture1Listener = new View.OnClickListener() {
        public void onClick(View view) {
            pickAttachment1(view);
        }
    };
    private View.OnClickListener capture2Listener = new View.OnClickListener() {
        public void onClick(View view) {
            pickAttachment2(view);
        }
    };

    /**
     * Compresses the bitmap to JPEG and returns the bytes as Base64 text. This string is what goes
     * into an attachment slot.
     */
    public String encodeBitmap(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality is on a 0–100 scale, so 10 gives a small, heavily compressed image.
        bm.compress(Bitmap.CompressFormat.JPEG, 10, baos);
        // Base64.DEFAULT adds line breaks to the output. Any real image gives far more than the 10
        // characters confirmOrder requires.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
    /**
     * Returns a copy one slot longer than source. The new last slot is null until the caller fills
     * it.
     */
    public String[] appendString(String[] source, int extra){
        String[] result = new String[source.length + 1];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
            result[i] = source[i];
            result[i] = source[i];
        }
        return result;
    }
    /**
     * Returns a copy with one more row. Every row has 3 columns, only the first three columns of
     * each old row are copied, and the new row holds nulls until it is filled.
     */
    public String[][] appendRow(String[][] source, int extra){
        String[][] result = new String[source.length + 1][3];
        for (int i = 0; i < source.length; i++) {
            result[i][0] = source[i][0];
            result[i][1] = source[i][1];
            result[i][2] = source[i][2];
        }
        return result;
    }
    /**
     * Builds two spinner entries. The first has value "0" and the second has giveMeValue before
     * the colon, and confirmOrder splits on that colon.
     */
    public void populateGiveMeSpinner(){
        ArrayList list = new ArrayList();
        list.add("0"+ ": "+ "لا");
        // When this runs from onCreate, before any product is picked, giveMeValue has not been
        // assigned yet. After a pick it holds the product's PRODUCT_GIVE_ME_VALUE.
        list.add(giveMeValue + ": "+ "نعم");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(NewOrderActivity.this,
                R.layout.listview_layout, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        giveMeSpinner.setAdapter(dataAdapter);
    }
    /**
     * Reads every phone row from the contacts provider into contactEntries and contactTable. It
     * then uses the entries as autocomplete suggestions for phoneField, and choosing a suggestion
     * keeps only its number.
     */
    public void loadContacts(){
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null, null);
        int i=0;
        // The arrays grow by one on each row, so after n rows both hold n entries, with index i
        // matching the current row.
        while (phones.moveToNext()) {
            contactEntries = appendString(contactEntries, 1);
            contactTable = appendRow(contactTable, 1);
            String nameContact = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            // Spaces are removed from the stored number. For example, "77 123 4567" becomes
            // "771234567", which fits the 9-character check in confirmOrder.
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
            // The number comes first so the item click handler can take the text before the first
            // colon.
            contactEntries[i] = phoneNumber+":"+nameContact;
            contactTable[i][0] = nameContact;
            contactTable[i][1] = phoneNumber;
            i++;
        }
        phones.close();
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,contactEntries);
        // A threshold of 1 shows suggestions after the first typed character.
        phoneField.setThreshold(1);
        phoneField.setAdapter(adapter);
        phoneField.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View itemView, int position,long id)
            {
                System.out.println(parent.getItemAtPosition(position));
                String slectedNumber = ((TextView) itemView).getText().toString();
                // The field keeps only the number, for example "771234567" from "771234567:Name".
                // A colon inside the number itself would cut it short.
                String selectedContactNo = slectedNumber.split("\\:")[0];
                phoneField.setText(selectedContactNo);
            }
        });
        // Sets a numeric keyboard without changing the input filtering of the field.
        phoneField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the product picker changes the product. A cancelled pick leaves
        // the earlier product and form in place.
        if(requestCode == 0 && resultCode == RESULT_OK){
            try {
                // The old product's values and fields are cleared before the new extras are read.
                // If reading fails partway, no mix of two products remains.
                productId = Integer.parseInt("0");
                productName = "";
                productPrice = Float.parseFloat("0");
                phoneRequired = "0";
                progNoRequired = "0";
                tellNumberRequired = "0";
                attachment0Required = "0";
                attachment1Required = "0";
                attachment2Required = "0";
                quantityRequired = "0";
                minimumQuantity = "0";
                productNameField.setText(productName);
                progNoField.setText("");
                tellNumberField.setText("");
                attachment0Field.setVisibility(View.GONE);
                attachment1Field.setVisibility(View.GONE);
                attachment2Field.setVisibility(View.GONE);
                quantityField.setText("");
                notesField.setText("");

                // getStringExtra returns null for a missing key, and toString on null throws. Any
                // missing extra therefore jumps to the catch.
                productName = data.getStringExtra("PRODUCT_NAME").toString();
                productPrice = Float.parseFloat(data.getStringExtra("PRODUCT_PRICE").toString());
                phoneRequired = data.getStringExtra("PRODUCT_PHONE_NO").toString();
                progNoRequired = data.getStringExtra("PRODUCT_PROG_NO").toString();
                tellNumberRequired = data.getStringExtra("PRODUCT_TELL_NO").toString();
                quantityRequired = data.getStringExtra("PRODUCT_QUANTITY").toString();
                minimumQuantity = data.getStringExtra("MANIMUM_QUANTITY").toString();
                giveMeRequired = data.getStringExtra("PRODUCT_GIVE_ME").toString();
                attachment0Required = data.getStringExtra("PRODUCT_HAVE_ATT").toString();
                attachment1Required = data.getStringExtra("PRODUCT_HAVE_ATT1").toString();
                attachment2Required = data.getStringExtra("PRODUCT_HAVE_ATT2").toString();
                giveMeValue = data.getStringExtra("PRODUCT_GIVE_ME_VALUE").toString();

                System.out.println("vNeedQuantity:");
                System.out.println(quantityRequired);

                productNameField.setText(productName);

                if (phoneRequired.equalsIgnoreCase("1")) {
                    phoneLabel.setVisibility(View.VISIBLE);
                    searchContactButton.setVisibility(View.VISIBLE);
                    phoneField.setVisibility(View.VISIBLE);
                } else {
                    phoneLabel.setVisibility(View.GONE);
                    searchContactButton.setVisibility(View.GONE);
                    phoneField.setVisibility(View.GONE);
                }
                if (progNoRequired.equalsIgnoreCase("1")) {
                    progNoLabel.setVisibility(View.VISIBLE);
                    progNoField.setVisibility(View.VISIBLE);
                } else {
                    progNoLabel.setVisibility(View.GONE);
                    progNoField.setVisibility(View.GONE);
                }
                if (tellNumberRequired.equalsIgnoreCase("1")) {
                    tellNumberLabel.setVisibility(View.VISIBLE);
                    tellNumberField.setVisibility(View.VISIBLE);
                } else {
                    tellNumberLabel.setVisibility(View.GONE);
                    tellNumberField.setVisibility(View.GONE);
                }
                if (attachment0Required.equalsIgnoreCase("1")) {
                    attachment0Label.setVisibility(View.VISIBLE);
                    capture0Button.setVisibility(View.VISIBLE);
                    attachment0Field.setVisibility(View.VISIBLE);
                } else {
                    attachment0Label.setVisibility(View.GONE);
                    capture0Button.setVisibility(View.GONE);
                    attachment0Field.setVisibility(View.GONE);
                }
                if (attachment1Required.equalsIgnoreCase("1")) {
                    attachment1Label.setVisibility(View.VISIBLE);
                    capture1Button.setVisibility(View.VISIBLE);
                    attachment1Field.setVisibility(View.VISIBLE);
                } else {
                    attachment1Label.setVisibility(View.GONE);
                    capture1Button.setVisibility(View.GONE);
                    attachment1Field.setVisibility(View.GONE);
                }
                if (attachment2Required.equalsIgnoreCase("1")) {
                    attachment2Label.setVisibility(View.VISIBLE);
                    capture2Button.setVisibility(View.VISIBLE);
                    attachment2Field.setVisibility(View.VISIBLE);
                } else {
                    attachment2Label.setVisibility(View.GONE);
                    capture2Button.setVisibility(View.GONE);
                    attachment2Field.setVisibility(View.GONE);
                }
                if (quantityRequired.equalsIgnoreCase("1")) {
                    quantityLabel.setVisibility(View.VISIBLE);
                    quantityField.setVisibility(View.VISIBLE);
                } else {
                    quantityLabel.setVisibility(View.GONE);
                    quantityField.setVisibility(View.GONE);
                }
                // The spinner is rebuilt only here, once giveMeValue holds the new product's
                // value, so its second entry carries that value.
                if(giveMeRequired.equalsIgnoreCase("1")){
                    populateGiveMeSpinner();
                    giveMeLabel.setVisibility(View.VISIBLE);
                    giveMeSpinner.setVisibility(View.VISIBLE);
                }else{
                    giveMeLabel.setVisibility(View.GONE);
                    giveMeSpinner.setVisibility(View.GONE);
                }
                // PRODUCT_ID is parsed last, so a nonzero productId means every earlier extra was
                // read. If anything fails, it stays 0 and confirmOrder rejects the order.
                productId = Integer.parseInt(data.getStringExtra("PRODUCT_ID").toString());
            }catch (Exception e){
                // The catch resets the same values as the start of this branch. That leaves a
                // blank product, which confirmOrder refuses with a required-field error.
                System.out.println(e.getMessage());
                productId = Integer.parseInt("0");
                productName = "";
                productPrice = Float.parseFloat("0");
                phoneRequired = "0";
                progNoRequired = "0";
                quantityRequired = "0";
                minimumQuantity = "0";
                productNameField.setText(productName);
                progNoField.setText("");
                quantityField.setText("");
                notesField.setText("");
                tellNumberRequired = "0";
                attachment0Required = "0";
                attachment1Required = "0";
                attachment2Required = "0";
                tellNumberField.setText("");
                attachment0Field.setVisibility(View.GONE);
                attachment1Field.setVisibility(View.GONE);
                attachment2Field.setVisibility(View.GONE);
            }
        }
        // The contact search returns the chosen number in the "SelectedPhoneNumber" extra, and it
        // replaces the phone field's text.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            phoneField.setText(data.getStringExtra("SelectedPhoneNumber"));
        }
        // The three attachment branches are the same apart from the slot and path field they
        // write.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Uri photoUri = data.getData();
                // Resolve the picked image to its file path
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(photoUri, filePath, null, null, null);
                cursor.moveToFirst();
                // The MediaStore DATA column gives a file path. decodeFile returns null if the
                // file can't be read; the slot is then reset to "0" and the user is asked for the
                // attachment.
                String mediaPath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                cursor.close();
                Bitmap bitmap = BitmapFactory.decodeFile(mediaPath);
                if (bitmap == null) {
                    attachment0Data = "0";
                    Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                } else {
                    attachment0Data = encodeBitmap(bitmap);
                    attachment0Field.setText(mediaPath);
                }
            }else{
                // Backing out of the picker resets the slot to "0". An image picked earlier for
                // this slot is discarded and must be picked again.
                attachment0Data = "0";
            }
        }
        // Slot 1 follows the same steps as slot 0. A null bitmap or a cancelled pick resets it to
        // "0".
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                Uri photoUri = data.getData();
                // Resolve the picked image to its file path
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(photoUri, filePath, null, null, null);
                cursor.moveToFirst();
                String mediaPath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                cursor.close();
                Bitmap bitmap = BitmapFactory.decodeFile(mediaPath);
                if (bitmap == null) {
                    attachment1Data = "0";
                    Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                } else {
                    attachment1Data = encodeBitmap(bitmap);
                    attachment1Field.setText(mediaPath);
                }
            }else{
                attachment1Data = "0";
            }
        }
        // Slot 2 follows the same steps as slot 0.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                Uri photoUri = data.getData();
                // Resolve the picked image to its file path
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(photoUri, filePath, null, null, null);
                cursor.moveToFirst();
                String mediaPath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                cursor.close();
                Bitmap bitmap = BitmapFactory.decodeFile(mediaPath);
                if (bitmap == null) {
                    attachment2Data = "0";
                    Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                } else {
                    attachment2Data = encodeBitmap(bitmap);
                    attachment2Field.setText(mediaPath);
                }
            }else{
                attachment2Data = "0";
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before any findViewById call below, or those lookups find
        // nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        // All buttons get the same colour filter on their background, multiplied with the existing
        // drawable.
        saveButton = (Button) findViewById(R.id.SaveButton);
        saveButton.getBackground().setColorFilter(0xffe6dbce, PorterDuff.Mode.MULTIPLY);
        saveButton.setOnClickListener(saveListener);
        cancelButton = (Button) findViewById(R.id.CancelButton);
        cancelButton.getBackground().setColorFilter(0xffe6dbce, PorterDuff.Mode.MULTIPLY);
        cancelButton.setOnClickListener(cancelListener);
        addProductButton = (Button) findViewById(R.id.AddProductButton);
        addProductButton.getBackground().setColorFilter(0xffe6dbce, PorterDuff.Mode.MULTIPLY);
        addProductButton.setOnClickListener(addProductListener);
        searchContactButton = (Button) findViewById(R.id.buttonSearchContactBtn);
        searchContactButton.getBackground().setColorFilter(0xffe6dbce, PorterDuff.Mode.MULTIPLY);
        searchContactButton.setOnClickListener(searchContactListener);
        productNameField = (EditText)findViewById(R.id.editTextProductName);
        progNoField = (EditText)findViewById(R.id.editTextProgNo);
        tellNumberField = (EditText)findViewById(R.id.editTextTellNumber);
        quantityField = (EditText)findViewById(R.id.editTextQuantity);
        notesField = (EditText)findViewById(R.id.editTextNotes);
        attachment0Field = (EditText)findViewById(R.id.editTextUriAtt0);
        attachment1Field = (EditText)findViewById(R.id.editTextUriAtt1);
        attachment2Field = (EditText)findViewById(R.id.editTextUriAtt2);
        giveMeSpinner = (Spinner) findViewById(R.id.spinnerGiveMe);

        phoneLabel = (TextView)findViewById(R.id.TextViewPhoneNo);
        progNoLabel = (TextView)findViewById(R.id.TextViewProgNo);
        tellNumberLabel = (TextView)findViewById(R.id.TextViewTellNo);
        quantityLabel = (TextView)findViewById(R.id.TextViewQuantity);
        giveMeLabel = (TextView)findViewById(R.id.textViewGiveMe);
        notesLabel = (TextView)findViewById(R.id.TextViewNotes);
        attachment0Label = (TextView)findViewById(R.id.TextViewAtt);
        attachment1Label = (TextView)findViewById(R.id.TextViewAtt1);
        attachment2Label = (TextView)findViewById(R.id.TextViewAtt2);

        capture0Button = (Button) findViewById(R.id.buttonCapture);
        capture0Button.getBackground().setColorFilter(0xffe6dbce, PorterDuff.Mode.MULTIPLY);
        capture0Button.setOnClickListener(capture0Listener);
        capture1Button = (Button) findViewById(R.id.buttonCapture1);
        capture1Button.getBackground().setColorFilter(0xffe6dbce, PorterDuff.Mode.MULTIPLY);
        capture1Button.setOnClickListener(capture1Listener);
        capture2Button = (Button) findViewById(R.id.buttonCapture2);
        capture2Button.getBackground().setColorFilter(0xffe6dbce, PorterDuff.Mode.MULTIPLY);
        capture2Button.setOnClickListener(capture2Listener);

        phoneField = (AutoCompleteTextView) findViewById(R.id.actvToPhoneNumber);
        // Every optional row starts hidden. Only a successful product pick in onActivityResult
        // shows the rows whose flags are "1".
        phoneLabel.setVisibility(View.GONE);
        searchContactButton.setVisibility(View.GONE);
        phoneField.setVisibility(View.GONE);
        progNoLabel.setVisibility(View.GONE);
        progNoField.setVisibility(View.GONE);
        tellNumberLabel.setVisibility(View.GONE);
        tellNumberField.setVisibility(View.GONE);
        attachment0Label.setVisibility(View.GONE);
        attachment0Field.setVisibility(View.GONE);
        capture0Button.setVisibility(View.GONE);
        attachment1Label.setVisibility(View.GONE);
        attachment1Field.setVisibility(View.GONE);
        capture1Button.setVisibility(View.GONE);
        attachment2Label.setVisibility(View.GONE);
        attachment2Field.setVisibility(View.GONE);
        capture2Button.setVisibility(View.GONE);
        quantityLabel.setVisibility(View.GONE);
        quantityField.setVisibility(View.GONE);
        giveMeLabel.setVisibility(View.GONE);
        giveMeSpinner.setVisibility(View.GONE);
        // Contacts are loaded once here, so the suggestions reflect the contacts as they were when
        // the activity was created.
        loadContacts();
        // The spinner gets an adapter now, and it is rebuilt after a product with the option is
        // picked.
        populateGiveMeSpinner();
    }
    /**
     * Inflates the menu from R.menu.new_order. Returning true shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_order, menu);
        return true;
    }
}
