/*
 * Builds and submits an order form for one product in a chosen category, showing only the inputs
 * that the product's row in AppConfig.productTable asks for. Control starts in onCreate, which
 * finds the views, attaches listeners, hides everything, fills the category spinner and the
 * contact suggestions, then applies the category passed in the launching Intent. Picking a
 * category fills the product spinner, and picking a product copies that row's columns into string
 * flag fields that drive both what is visible and what is validated. Camera, gallery, contact
 * search and barcode scans come back through onActivityResult by request code and leave Base64
 * images or text in shared fields. The save, query and check buttons validate those fields, ask
 * for confirmation where needed, and hand a KEY:VALUE payload plus the three attachment strings to
 * AppConfig.commandSender.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The per-product flags hold the text of AppConfig.productTable columns. Validation in
 * onSaveClicked and onCheckSolfahClicked treats a flag as on only when it equals "1", ignoring
 * case. The bonus and personal-field visibility tests in onProductSelected treat anything other
 * than "0" as on. Click handlers and onActivityResult share the instance fields, so a field such
 * as toNumber holds whatever the last save, check or query click left in it.
 */
public class AddOrderByCateActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate. Because it is static, it holds the most recently created instance of
     * this screen.
     */
    public static Activity currentActivity;

    /**
     * Static, so there is one spinner for all instances, and onCreate rebinds it. onSaveClicked,
     * onCheckSolfahClicked and the quantity watcher read its selected entry and take the text
     * before the first ':' as the give-me amount. It must therefore hold the entries built by
     * loadGiveMeOptions whenever needsGiveMe is "1".
     */
    public static Spinner giveMeSpinner;

    /**
     * Entries are "id:name", with a placeholder "0: ..." first. Its listener passes the id before
     * the first ':' to onCategorySelected.
     */
    Spinner categorySpinner;
    /**
     * Entries are "id:name:price", built by onCategorySelected. Its listener passes the id part to
     * onProductSelected.
     */
    Spinner productSpinner ;

    /**
     * Wraps the product inputs. onCategorySelected hides it for the placeholder category "0" and
     * shows it for any other id.
     */
    LinearLayout productsLayout;
    LinearLayout mobileNoLayout;
    LinearLayout tellNoLayout;
    LinearLayout attLayout;
    LinearLayout att1Layout;
    LinearLayout att2Layout;
    LinearLayout saveLayout;

    /**
     * Starts as "YES", so the first category-spinner callback only flips it to "NO" and loads
     * nothing. onCreate applies the launching category itself, and later user selections then
     * reach onCategorySelected.
     */
    String skipCategoryLoad ="YES";

    private Button saveButton, cancelButton, queryButton;
    private EditText progNoEdit,quantityEdit,totalPriceEdit,notesEdit, attachment0Edit ,attachment1Edit,attachment2Edit,grantAutoBonusEdit,autoBonusValueEdit,manualBonusValueEdit;
    private AutoCompleteTextView toPhoneAutoComplete , toTellAutoComplete;
    private TextView phoneNoLabel,progNoLabel,tellNoLabel,quantityLabel,totalPriceLabel,giveMeLabel,notesLabel,attLabel,att1Label,att2Label;

    private Button searchContactButton,searchTellContactButton;
    private Button captureButton,capture1Button,capture2Button,checkSolfahButton;
    private Button galleryButton,gallery1Button,gallery2Button;
    private Button scanBar1Button,scanBar2Button;



    /**
     * Zero means no usable product: onSaveClicked and onCheckSolfahClicked do nothing while it is
     * 0. onProductSelected parses it last, after every other column of the matching row has been
     * read.
     */
    private int productId;
    private String productName;
    /**
     * Snapshots of the inputs, taken on a save, check or query click. Fields that a product does
     * not require are overwritten with "---" during validation, and quantity with "1".
     */
    private String  progNo , tellNumber, quantity ,  toNumber, giveMe,giveMeValue,notes, attachment0, attachment1,attachment2;
    /**
     * Text of product columns 6, 5 and 11. "1" shows and requires the mobile number, the program
     * number and the second phone number respectively. These fields are not set in the
     * constructor; onCategorySelected("0") in onCreate gives them "0" before any click can read
     * them.
     */
    private  String needsMobileNo,needsProgNo,needsTellNo;



    //-----------------CMD0000000038 fields
    private TextView simIdLabel;
    /**
     * The personal-data inputs below are shown per product by columns 21 to 29. Their text reaches
     * the order payload only when the matching needs flag is "1"; otherwise the payload carries
     * "---".
     */
    private EditText simIdEdit;
    private TextView fullNameLabel;
    private EditText fullNameEdit;
    private LinearLayout bornDateLayout;
    private TextView bornDateLabel;
    private EditText bornDateEdit;
    private TextView bornCityLabel;
    private EditText bornCityEdit;
    private TextView bornAddressLabel;
    private EditText bornAddressEdit;

    private TextView identifiedIdLabel;
    private EditText identifiedIdEdit;

    private LinearLayout issueDateLayout;
    private TextView issueDateLabel;
    private EditText issueDateEdit;
    private TextView issueCityLabel;
    private EditText issueCityEdit;



    private Button birthDateButton;
    private Button issueDateButton;
    /**
     * Both dialogs are built once in onCreate and open on the day onCreate ran. Each one writes
     * the picked day into its edit field through dateFormat.
     */
    private DatePickerDialog birthDatePicker , issueDatePicker;
    /**
     * Pattern dd-MM-yyyy with Locale.US. It is shared by both pickers and by the initial text of
     * the two date fields.
     */
    private SimpleDateFormat dateFormat;


    private  TextView grantAutoBonusLabel, autoBonusValueLabel, manualBonusValueLabel;

    /**
     * Column 16 of the product row; "1" shows the query button.
     */
    private String queryVisible;

    /**
     * needsQuantity is column 8 and minQuantity is column 15. Both are parsed as int when a
     * required quantity is checked, so minQuantity must be integer text. needsGiveMe is column 9,
     * and haveAtt, haveAtt1 and haveAtt2 are columns 12 to 14.
     */
    private String needsQuantity,minQuantity, needsGiveMe, haveAtt , haveAtt1,haveAtt2;


    /**
     * Read from the personal inputs on save, with ',', ';', ':', '@', '#' and '|' turned into
     * spaces. Each is then replaced by "---" when the product does not require it.
     */
    private  String simId,fullName,bornDate,bornCity,bornAddress,identifiedType,identifiedId,issueDate,issueCity;  //CMD0000000038 fields
    /**
     * activeSimTypeId is column 20 and is sent as ACTIVE_SIM_TYPE_ID. The needs flags are columns
     * 21 to 29, in the order declared here.
     */
    private  String activeSimTypeId, needsSimId,needsFullName,needsBornDate,needsBornCity,needsBornAddress,needsIdentifiedType,needsIdentifiedId,needsIssueDate,needsIssueCity; //CMD0000000038 fields



  /**
   * Autocomplete data built by loadContacts. contactNames holds the "number:name" strings given to
   * the adapter, and contactTable holds the name and number of the same contact in columns 0 and 1
   * of the row with the same index.
   */
  String[]contactNames = new String[]{};
  String[][] contactTable = new String[][]{};

    /**
     * Float price taken from column 4. A negative value makes save and check stop with the
     * no_price_data error on the phone field; 0 is accepted.
     */
    private float productPrice = 0;
    /**
     * Bonus texts from columns 17 to 19, used only for display. A value other than "0" shows the
     * matching label and fills the field with that text.
     */
    private String  grantAutoBonus , autoBonusValue ,manualBonusValue;





    /**
     * Gives these string flags a value before onCreate runs, so the equalsIgnoreCase calls on them
     * do not start from null. The attachment strings start at "0", which is one character long and
     * so fails the ten-character minimum that save and check require for a needed attachment.
     */
    public AddOrderByCateActivity() {
        attachment0 = "0";
        attachment1 = "0";
        attachment2 = "0";
        needsQuantity = "0";
        needsGiveMe = "0";
        // Nothing in this class reassigns identifiedType, so every order payload carries
        // IDENTIFIED_TYPE:1.
        identifiedType = "1";


        activeSimTypeId = "0";
        needsSimId = "0";
        needsFullName = "0";
        needsBornDate = "0";
        needsBornCity = "0";
        needsBornAddress = "0";
        needsIdentifiedType = "0";
        needsIdentifiedId = "0";
        needsIssueDate = "0";
        needsIssueCity = "0";

        grantAutoBonus = "0";
        autoBonusValue  = "0";
        manualBonusValue = "0";
    }


    /**
     * Shows a yes/no dialog offering to install the barcode scanner. Yes starts a market search
     * Intent; when no app handles market URIs, the ActivityNotFoundException is swallowed and
     * nothing happens. No only closes the dialog, because AlertDialog buttons dismiss it by
     * default. The dialog is returned already shown, and ScanBar1 and ScanBar2 ignore the return
     * value.
     */
    private static AlertDialog showMarketDialog(final Activity activity, CharSequence title, CharSequence message, CharSequence buttonYes, CharSequence buttonNo) {

        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(activity);
        downloadDialog.setTitle(title);
        downloadDialog.setMessage(message);
        downloadDialog.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("market://search?q=pname:com.google.zxing.client.android");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // Hmm, market is not installed
                }
            }
        });
        downloadDialog.setNegativeButton(buttonNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        return downloadDialog.show();
    }

/**
 * Shows the birth date dialog built in onCreate, reusing the same dialog instance on each click.
 * An exception is only printed to stderr.
 */
private  void showBirthDatePicker(View v){

    try {
        birthDatePicker.show();


    }catch(Exception ex) {
        System.err.println(ex);
    }
}

    /**
     * Same as showBirthDatePicker, for the issue date dialog.
     */
    private void showIssueDatePicker(View v){

        try {
            issueDatePicker.show();


        }catch(Exception ex) {
            System.err.println(ex);
        }
    }

    /**
     * Validates the form against the selected product's flags, normalises the fields the product
     * does not need, and after a confirmation dialog calls submitOrder. Every input is read into a
     * field first, so submitOrder later sends exactly the values checked here. With productId 0
     * nothing happens. Any exception, such as one from a non-numeric quantity, is printed and the
     * click is dropped with no message to the user.
     */
    private void onSaveClicked(View view)//CMD0000000038
    {
        try {
          if(productId > 0 ) {

              toNumber = toPhoneAutoComplete.getText().toString();
              progNo = progNoEdit.getText().toString();
              tellNumber = toTellAutoComplete.getText().toString();
              quantity = quantityEdit.getText().toString();
              // Separator characters become spaces so the value cannot break the KEY:VALUE
              // payload; for example "A,B:C" becomes "A B C". Only the personal fields and notes
              // go through this replacement; the phone, program, tell and quantity texts are taken
              // raw.
              simId = simIdEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
              fullName = fullNameEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
              bornDate = bornDateEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
              bornCity = bornCityEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
              bornAddress = bornAddressEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
              identifiedId = identifiedIdEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
              issueDate = issueDateEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');
              issueCity = issueCityEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');


              // The give-me entry text is "amount: label". Picking the "0: ..." entry sends
              // PRODUCT_GIVE_ME 0 with value 0. Picking the other entry sends 1 with the amount,
              // so "500: ..." gives giveMe "1" and giveMeValue "500". When the product has no
              // give-me, both are "0".
              if (needsGiveMe.equalsIgnoreCase("1")) {
                  String giveMeStr = giveMeSpinner.getSelectedItem().toString().split("\\:")[0].toString();
                  if (giveMeStr.equalsIgnoreCase("0")) {
                      giveMe = "0";
                      giveMeValue = "0";
                  } else {
                      giveMe = "1";
                      giveMeValue = giveMeStr;
                  }

              } else {
                  giveMe = "0";
                  giveMeValue = "0";
              }
              notes = notesEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');


              // Each failing check sets cancel and overwrites focusView. With several errors, each
              // failing text field shows its error, but focus goes to the last failing one in the
              // order the checks run.
              boolean cancel = false;
              View focusView = null;
              if (productId > 0) {

                  // A negative price blocks the order before any field check runs, because all the
                  // field checks sit in the else branch.
                  if (productPrice < 0) {
                      focusView = toPhoneAutoComplete;
                      cancel = true;
                      toPhoneAutoComplete.setError(getString(R.string.no_price_data));

                  } else {

                      // The empty else closes the inner if-else chain, so the else that follows
                      // pairs with the needsMobileNo test. When the product does not need a mobile
                      // number, toNumber becomes "---" and none of the phone checks run.
                      if (needsMobileNo.equalsIgnoreCase("1")) if (TextUtils.isEmpty(toNumber)) {
                          focusView = toPhoneAutoComplete;
                          cancel = true;
                          toPhoneAutoComplete.setError(getString(R.string.error_field_required));
                      } else if (toNumber.length() != 9) {
                          focusView = toPhoneAutoComplete;
                          cancel = true;
                          toPhoneAutoComplete.setError(getString(R.string.MobileNumberHent));
                      } else if (!(toNumber.startsWith("7"))) {
                          focusView = toPhoneAutoComplete;
                          cancel = true;
                          toPhoneAutoComplete.setError(getString(R.string.error_invalid_data));
                      }
                      else
                      {
                      }
                      else
                      {
                          toNumber = "---";
                      }

                      // Spaces are removed only for the emptiness test. A value made only of
                      // spaces fails, while "12 34" is accepted and sent with its space.
                      if (needsProgNo.equalsIgnoreCase("1")) {
                          if (TextUtils.isEmpty(progNo.replace(" ", ""))) {
                              focusView = progNoEdit;
                              cancel = true;
                              progNoEdit.setError(getString(R.string.error_field_required));
                          }
                      } else {
                          progNo = "---";
                      }
                      // A required second phone number must be exactly 8 characters and start with
                      // "0". It is checked in the same order as the mobile number: empty, then
                      // length, then prefix.
                      if (needsTellNo.equalsIgnoreCase("1")) {
                          if (TextUtils.isEmpty(tellNumber.replace(" ", ""))) {
                              focusView = toTellAutoComplete;
                              cancel = true;
                              toTellAutoComplete.setError(getString(R.string.error_field_required));

                          } else if (tellNumber.length() != 8) {

                              focusView = toTellAutoComplete;
                              cancel = true;
                              toTellAutoComplete.setError(getString(R.string.TellNumberHent));

                          } else if (!(tellNumber.startsWith("0"))) {

                              focusView = toTellAutoComplete;
                              cancel = true;
                              toTellAutoComplete.setError(getString(R.string.error_invalid_data));

                          }
                      } else {
                          tellNumber = "---";
                      }

                      // A required attachment must hold at least ten characters. The start value
                      // "0", and the "0" written after a failed or cancelled pick, are one
                      // character long, so only a loaded Base64 image passes; attachment0Edit only
                      // displays the file path. Attachment failures are reported by toast rather
                      // than setError.
                      if (haveAtt.equalsIgnoreCase("1"))
                      {
                          if(TextUtils.isEmpty(attachment0.replace(" ", ""))) {

                              focusView = attachment0Edit;
                              cancel = true;
                              //---Toast Alert Box
                              CharSequence text = "يجب عليك تحميل المرفق اولاً";

                              Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);

                              toast.show();
                          }
                          else if (attachment0.length() < 10)
                          {
                              //---Toast Alert Box
                              CharSequence text = "يجب عليك تحميل المرفق اولاً";

                              Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);

                              toast.show();

                              focusView = attachment0Edit;
                              cancel = true;
                          }

                      }  else {
                          // Marks slot 0 as not needed. submitOrder passes this same string to
                          // sendCommandWithParams for the slot.
                          attachment0 = "---";
                      }

                      // Same rule as slot 0, applied to the second attachment slot.
                      if (haveAtt1.equalsIgnoreCase("1"))
                      {
                          if(TextUtils.isEmpty(attachment1.replace(" ", ""))) {

                              focusView = attachment1Edit;
                              cancel = true;
                              //---Toast Alert Box
                              CharSequence text = "يجب عليك تحميل المرفق اولاً";

                              Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);

                              toast.show();
                          }
                          else if (attachment1.length() < 10)
                          {
                              //---Toast Alert Box
                              CharSequence text = "يجب عليك تحميل المرفق اولاً";

                              Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);

                              toast.show();

                              focusView = attachment1Edit;
                              cancel = true;
                          }

                      }  else {
                          attachment1 = "---";
                      }

                      // Same rule as slot 0, applied to the third attachment slot.
                      if (haveAtt2.equalsIgnoreCase("1"))
                      {
                          if(TextUtils.isEmpty(attachment2.replace(" ", ""))) {

                              focusView = attachment2Edit;
                              cancel = true;
                              //---Toast Alert Box
                              CharSequence text = "يجب عليك تحميل المرفق اولاً";

                              Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);

                              toast.show();
                          }
                          else if (attachment2.length() < 10)
                          {
                              //---Toast Alert Box
                              CharSequence text = "يجب عليك تحميل المرفق اولاً";

                              Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);

                              toast.show();

                              focusView = attachment2Edit;
                              cancel = true;
                          }

                      } else {
                          attachment2 = "---";
                      }

                      // When required, the quantity must be non-empty and at least minQuantity;
                      // with minQuantity "3", "2" is rejected and "3" is accepted. When not
                      // required, the order is sent with quantity "1".
                      if (needsQuantity.equalsIgnoreCase("1")) {
                          if (TextUtils.isEmpty(quantity.replace(" ", ""))) {
                              focusView = quantityEdit;
                              cancel = true;
                              quantityEdit.setError(getString(R.string.error_field_required));
                          }  else if (Integer.parseInt(quantity) < Integer.parseInt(minQuantity)) {
                              focusView = quantityEdit;
                              cancel = true;
                              quantityEdit.setError(getString(R.string.error_invalid_data));

                          }
                      } else {
                          quantity = "1";
                      }

                      //---CMD0000000038 fields
                      if (needsSimId.equalsIgnoreCase("1")) {
                      // The personal checks test the emptiness of the sanitised text without
                      // removing spaces, so a value made only of spaces is accepted. Any separator
                      // the user typed has already become a space at this point.
                      if (TextUtils.isEmpty(simId)) {
                              focusView = simIdEdit;
                              cancel = true;
                              simIdEdit.setError(getString(R.string.error_field_required));
                          }
                      } else {
                          simId = "---";
                      }


                      if (needsFullName.equalsIgnoreCase("1")) {
                          if (TextUtils.isEmpty(fullName)) {
                              focusView = fullNameEdit;
                              cancel = true;
                              fullNameEdit.setError(getString(R.string.error_field_required));
                          }
                      } else {
                          fullName = "---";
                      }

                      if (needsBornDate.equalsIgnoreCase("1")) {
                          if (TextUtils.isEmpty(bornDate)) {
                              focusView = bornDateEdit;
                              cancel = true;
                              bornDateEdit.setError(getString(R.string.error_field_required));
                          }
                      } else {
                          bornDate = "---";
                      }

                      if (needsBornCity.equalsIgnoreCase("1")) {
                          if (TextUtils.isEmpty(bornCity)) {
                              focusView = bornCityEdit;
                              cancel = true;
                              bornCityEdit.setError(getString(R.string.error_field_required));
                          }
                      } else {
                          bornCity = "---";
                      }

                      if (needsBornAddress.equalsIgnoreCase("1")) {
                          if (TextUtils.isEmpty(bornAddress)) {
                              focusView = bornAddressEdit;
                              cancel = true;
                              bornAddressEdit.setError(getString(R.string.error_field_required));
                          }
                      } else {
                          bornAddress = "---";
                      }

                      if (needsIdentifiedId.equalsIgnoreCase("1")) {
                          if (TextUtils.isEmpty(identifiedId)) {
                              focusView = identifiedIdEdit;
                              cancel = true;
                              identifiedIdEdit.setError(getString(R.string.error_field_required));
                          }

                      } else {
                        identifiedId = "---";
                      }

                      if (needsIssueDate.equalsIgnoreCase("1")) {
                          if (TextUtils.isEmpty(issueDate)) {
                              focusView = issueDateEdit;
                              cancel = true;
                              issueDateEdit.setError(getString(R.string.error_field_required));
                          }

                      } else {
                          issueDate = "---";
                      }

                      if (needsIssueCity.equalsIgnoreCase("1")) {
                          if (TextUtils.isEmpty(issueCity)) {
                              focusView = issueCityEdit;
                              cancel = true;
                              issueCityEdit.setError(getString(R.string.error_field_required));
                          }

                      } else {
                          issueCity = "---";
                      }


                  }
              } else {
                  focusView = toPhoneAutoComplete;
                  cancel = true;
                  toPhoneAutoComplete.setError(getString(R.string.error_field_required));
              }//productId > 0


              // focusView is non-null whenever cancel is true, because every branch that sets
              // cancel also sets focusView.
              if (cancel) {

                  focusView.requestFocus();

              } else {

                  // Empty notes are sent as "---" so the NOTES key still carries a value.
                  if (TextUtils.isEmpty(notes)) {
                      notes = "---";

                  }

                  // submitOrder runs only from the positive button; the negative button just
                  // closes the dialog. productName is put in the message so the user sees which
                  // product is being ordered.
                  new AlertDialog.Builder(this)
                          .setTitle("تأكيد الطلب")
                          .setMessage("هل انت متأكد انك تريد ارسال الطلب" + "   (" + productName + ")")
                          .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int whichButton) {
                                  submitOrder(view);

                              }})
                          .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int whichButton) {

                              }})
                          .setIcon(android.R.drawable.ic_dialog_alert)
                          .show();


              }
       }

        }
        catch(Exception ex) {
            // The exception is printed to stderr and its message to stdout; the screen stays as it
            // is.
            System.err.println(ex);
            System.out.println(ex.getMessage());
        }

    }


    /**
     * Sends the validated order as command CMD0000000038 and closes the screen. It relies on
     * onSaveClicked having filled and normalised every field used in the payload.
     */
    private void submitOrder(View view)//CMD0000000038
    {
        try {

            // MainActivity.showLoadingRow is called before sending, so it runs even when the send
            // then reports failure.
            MainActivity.showLoadingRow();
                // commandSender is shared through AppConfig. Its commandCode and payload fields
                // are set first and then passed back into sendCommandWithParams, so these steps
                // must stay together.
                AppConfig.commandSender.commandCode = "CMD0000000038";
                // The key order and the KEY:VALUE, comma-separated format must stay in step with
                // the receiving side. Values must not contain ',' or ':', which is why personal
                // fields and the note are sanitised on save.
                AppConfig.commandSender.payload = "TO_NUMBER:" + toNumber +
                        ",PRODUCT_ID:" + productId +
                        ",PRODUCT_PRICE:" + productPrice +
                        ",PRODUCT_PROG_NO:" + progNo +
                        ",PRODUCT_TELL_NO:" + tellNumber +
                        ",PRODUCT_QUANTITY:" + quantity +
                        ",PRODUCT_GIVE_ME:" + giveMe +
                        ",PRODUCT_GIVE_ME_VALUE:" + giveMeValue +
                        ",NOTES:" + notes +
                        ",HAVE_ATT:" + haveAtt +
                        ",ATT_VALUE:" + "---" +
                        ",HAVE_ATT1:" + haveAtt1 +
                        ",ATT_VALUE1:" + "---" +
                        ",HAVE_ATT2:" + haveAtt2 +
                        ",ATT_VALUE2:" + "---" +
                        ",ACTIVE_SIM_TYPE_ID:" + activeSimTypeId +
                        ",SIM_ID:" + simId +
                        ",FULL_NAME:" + fullName +
                        ",BORN_DATE:" + bornDate +
                        ",BORN_CITY:" + bornCity +
                        ",BORN_ADDRESS:" + bornAddress +
                        ",IDENTIFIED_TYPE:" + identifiedType +
                        ",IDENTIFIED_ID:" + identifiedId +
                        ",ISSUE_DATE:" + issueDate +
                        ",ISSUE_CITY:" + issueCity ;
                // The Base64 image strings travel as separate arguments rather than in ATT_VALUE,
                // which carries "---". A false result only shows the retry message; the screen
                // still closes below with RESULT_OK.
                if( ! AppConfig.commandSender.sendCommandWithParams(view, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload, attachment0 , attachment1, attachment2).booleanValue())
                {MainActivity.showMessage( "لا يوجد اتصال , يرجى المحاولة مرة اخرى");}

            // The result Intent carries no extras; the launching screen only receives RESULT_OK.
            Intent data = new Intent();

            setResult(RESULT_OK, data);

            finish();

        }
        catch(Exception ex) {
            System.err.println(ex);

        }
    }




//---------------------------------------------
    private void sendSolfahInquiry(View view)
    {
        // Sends CMD0000000042 with the order fields as onCheckSolfahClicked left them, without the
        // personal fields and with empty ATT_VALUE entries. Unlike submitOrder, it neither shows
        // the loading row nor closes the screen.
        try {

                    AppConfig.commandSender.commandCode = "CMD0000000042";

                    AppConfig.commandSender.payload = "TO_NUMBER:" + toNumber +
                            ",PRODUCT_ID:" + productId +
                            ",PRODUCT_PRICE:" + productPrice +
                            ",PRODUCT_PROG_NO:" + progNo +
                            ",PRODUCT_TELL_NO:" + tellNumber +
                            ",PRODUCT_QUANTITY:" + quantity +
                            ",PRODUCT_GIVE_ME:" + giveMe +
                            ",PRODUCT_GIVE_ME_VALUE:" + giveMeValue +
                            ",NOTES:" + notes +

                            ",HAVE_ATT:" + haveAtt +
                            ",ATT_VALUE:" + "" +
                            ",HAVE_ATT1:" + haveAtt1 +
                            ",ATT_VALUE1:" + "" +
                            ",HAVE_ATT2:" + haveAtt2 +
                            ",ATT_VALUE2:" + "";

                    // The attachment strings are passed as separate arguments. Slots the product
                    // does not need hold "---", as set by onCheckSolfahClicked.
                    if (!AppConfig.commandSender.sendCommandWithParams(view, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload, attachment0, attachment1, attachment2) )
                        return;

                    }
        catch(Exception ex) {
            System.err.println(ex);

        }
    }

//----------------------------------------------
    private void onCancelClicked(View view)
    {
        // Returns RESULT_CANCELED with an empty Intent and closes the screen without sending
        // anything.
        try {
            Intent data = new Intent();
            setResult(RESULT_CANCELED, data);
            finish();

        }
        catch(Exception ex) {
            System.err.println(ex);
        }
    }

/**
 * Checks only the mobile and second phone numbers, with the same rules as save, then sends
 * CMD0000000021. The other payload values are whatever the fields hold from product selection or
 * from an earlier save or check click. No confirmation dialog is shown, and the screen stays open.
 */
private void onQueryClicked(View view)
{
    try {

        toNumber = toPhoneAutoComplete.getText().toString();
        tellNumber = toTellAutoComplete.getText().toString();
        boolean cancel = false;
        View focusView = null;


             // Same dangling-else layout as in onSaveClicked: the final else belongs to the
             // needsMobileNo test and sets "---" when no mobile number is needed.
             if (needsMobileNo.equalsIgnoreCase("1")) if (TextUtils.isEmpty(toNumber)) {
        focusView = toPhoneAutoComplete;
        cancel = true;
        toPhoneAutoComplete.setError(getString(R.string.error_field_required));
    } else if (toNumber.length() != 9) {
        focusView = toPhoneAutoComplete;
        cancel = true;
        toPhoneAutoComplete.setError(getString(R.string.MobileNumberHent));
    } else if (!(toNumber.startsWith("7"))) {
        focusView = toPhoneAutoComplete;
        cancel = true;
        toPhoneAutoComplete.setError(getString(R.string.error_invalid_data));
    }else
    {

    }
    else
    {
        toNumber = "---";
    }

        if (needsTellNo.equalsIgnoreCase("1")) {
            if (TextUtils.isEmpty(tellNumber.replace(" ", ""))) {
                focusView = toTellAutoComplete;
                cancel = true;
                toTellAutoComplete.setError(getString(R.string.error_field_required));

            } else if (tellNumber.length() != 8) {

                focusView = toTellAutoComplete;
                cancel = true;
                toTellAutoComplete.setError(getString(R.string.TellNumberHent));

            } else if (!(tellNumber.startsWith("0"))) {

                focusView = toTellAutoComplete;
                cancel = true;
                toTellAutoComplete.setError(getString(R.string.error_invalid_data));

            }
        } else {
            tellNumber   = "---";
        }


// focusView was set by whichever of the two checks above failed last.
if (cancel) {

    focusView.requestFocus();

} else {

    AppConfig.commandSender.commandCode = "CMD0000000021";

    // Like the check request, the query payload uses empty ATT_VALUE entries, while
    // sendCommandWithParams still receives the current attachment strings.
    AppConfig.commandSender.payload = "TO_NUMBER:" + toNumber +
            ",PRODUCT_ID:" + productId +
            ",PRODUCT_PRICE:" + productPrice +
            ",PRODUCT_PROG_NO:" + progNo +
            ",PRODUCT_TELL_NO:" + tellNumber +
            ",PRODUCT_QUANTITY:" + quantity +
            ",PRODUCT_GIVE_ME:" + giveMe +
            ",PRODUCT_GIVE_ME_VALUE:" + giveMeValue +
            ",NOTES:" + notes +

            ",HAVE_ATT:" + haveAtt +
            ",ATT_VALUE:" + "" +
            ",HAVE_ATT1:" + haveAtt1 +
            ",ATT_VALUE1:" + "" +
            ",HAVE_ATT2:" + haveAtt2 +
            ",ATT_VALUE2:" + "";


    // The send result is not acted on here, so no message is shown when the send fails.
    if( ! AppConfig.commandSender.sendCommandWithParams(view, AppConfig.commandSender.commandCode, AppConfig.commandSender.payload, attachment0 , attachment1, attachment2).booleanValue())
    {
    }
}
    }
        catch(Exception ex) {
            System.err.println(ex);
        }
    }


    /**
     * Opens SearchContactActivity with request code 1. onActivityResult copies its
     * SelectedPhoneNumber extra into the mobile number field.
     */
    private void onSearchContactClicked(View view)
    {
        try {

            Intent i = new Intent(this, SearchContactActivity.class);

            startActivityForResult(i, 1);

        }
        catch(Exception ex) {
            System.err.println(ex);
        }
    }

    /**
     * Same contact search, using request code 8, whose result goes into the second phone field
     * instead.
     */
    private void onSearchTellContactClicked(View view)
    {
        try {

            Intent i = new Intent(this, SearchContactActivity.class);

            startActivityForResult(i, 8);

        }
        catch(Exception ex) {
            System.err.println(ex);
        }
    }




    /**
     * captureAttachment0Photo has no try of its own. Any exception it throws, including
     * ActivityNotFoundException when no camera app answers, is printed here and the click is
     * ignored.
     */
    private void onCaptureAttachment0Clicked(View view)
    {
        try {

            captureAttachment0Photo();
        }
        catch(Exception ex) {
            System.err.println(ex);
        }
    }


    /**
     * Opens the gallery picker for slot 0 with request code 2.
     */
    private void pickAttachment0(View view)
    {
        try {
            Intent selectIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // resolveActivity guards the start. When no app handles ACTION_PICK on images, nothing
            // is started and the user gets no message.
            if(selectIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(selectIntent, 2);

            }
        }
        catch(Exception ex)
        {
            System.err.println(ex);
        }
    }



    /**
     * Wraps captureAttachment1Photo the same way as slot 0, printing any exception.
     */
    private void onCaptureAttachment1Clicked(View view)
    {
        try {

            captureAttachment1Photo();
        }
        catch(Exception ex) {
            System.err.println(ex);
        }
    }


    /**
     * File paths of the last camera request for each slot. onActivityResult reads these rather
     * than the result Intent, because with EXTRA_OUTPUT the camera writes the image to the given
     * file.
     */
    private String  photoPath0 = "", photoPath1 = "",photoPath2 = "";
    /**
     * Asks a camera app to write a full-size image to a new file in the public Pictures directory,
     * named by timestamp, using request code 5. The path is stored before the start so
     * onActivityResult can find the file.
     */
    private void captureAttachment0Photo()
    {
        Uri photoURI;
        // The yyyyMMdd_HHmmss pattern gives a 15-character stamp, so two captures in the same
        // second reuse the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        String storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        photoPath0 = storageDir+'/'+imageFileName;
        photoURI = Uri.fromFile(new File(photoPath0));
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(cameraIntent, 5);
    }

    /**
     * Runs the same product, number, attachment and quantity checks as onSaveClicked, skips the
     * personal fields, then after confirmation calls sendSolfahInquiry. It overwrites the shared
     * order fields in the same way, so fields it marks "---" keep that value for a later query
     * click.
     */
    private void onCheckSolfahClicked(View view)
    {
        try {

          if (productId > 0) {

            toNumber = toPhoneAutoComplete.getText().toString();
            progNo = progNoEdit.getText().toString();
            tellNumber = toTellAutoComplete.getText().toString();
            quantity = quantityEdit.getText().toString();


            if (needsGiveMe.equalsIgnoreCase("1")) {
                String giveMeStr = giveMeSpinner.getSelectedItem().toString().split("\\:")[0].toString();
                if (giveMeStr.equalsIgnoreCase("0")) {
                    giveMe = "0";
                    giveMeValue = "0";
                } else {
                    giveMe = "1";
                    giveMeValue = giveMeStr;
                }

            } else {
                giveMe = "0";
                giveMeValue = "0";
            }
            // Only notes is sanitised here. The personal fields are neither read nor sent on this
            // path.
            notes = notesEdit.getText().toString().replace(',', ' ').replace(';', ' ').replace(':', ' ').replace('@', ' ').replace('#', ' ').replace('|', ' ');


            boolean cancel = false;
            View focusView = null;
            if (productId > 0) {

                if (productPrice < 0) {
                    focusView = toPhoneAutoComplete;
                    cancel = true;
                    toPhoneAutoComplete.setError(getString(R.string.no_price_data));

                } else {

                    if (needsMobileNo.equalsIgnoreCase("1")) if (TextUtils.isEmpty(toNumber)) {
                        focusView = toPhoneAutoComplete;
                        cancel = true;
                        toPhoneAutoComplete.setError(getString(R.string.error_field_required));
                    } else if (toNumber.length() != 9) {
                        focusView = toPhoneAutoComplete;
                        cancel = true;
                        toPhoneAutoComplete.setError(getString(R.string.MobileNumberHent));
                    } else if (!(toNumber.startsWith("7"))) {
                        focusView = toPhoneAutoComplete;
                        cancel = true;
                        toPhoneAutoComplete.setError(getString(R.string.error_invalid_data));
                    }else
                    {
                    }
                    else
                    {
                        toNumber = "---";
                    }

                    if (needsProgNo.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(progNo.replace(" ", ""))) {
                            focusView = progNoEdit;
                            cancel = true;
                            progNoEdit.setError(getString(R.string.error_field_required));
                        }
                    } else {
                        progNo = "---";
                    }
                    if (needsTellNo.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(tellNumber.replace(" ", ""))) {
                            focusView = toTellAutoComplete;
                            cancel = true;
                            toTellAutoComplete.setError(getString(R.string.error_field_required));

                        } else if (tellNumber.length() != 8) {

                            focusView = toTellAutoComplete;
                            cancel = true;
                            toTellAutoComplete.setError(getString(R.string.TellNumberHent));

                        } else if (!(tellNumber.startsWith("0"))) {

                            focusView = toTellAutoComplete;
                            cancel = true;
                            toTellAutoComplete.setError(getString(R.string.error_invalid_data));

                        }
                    } else {
                        tellNumber = "---";
                    }

                    if (haveAtt.equalsIgnoreCase("1"))
                    {
                        if(TextUtils.isEmpty(attachment0.replace(" ", ""))) {

                            focusView = attachment0Edit;
                            cancel = true;
                            //---Toast Alert Box
                            CharSequence text = "يجب عليك تحميل المرفق اولاً";

                            Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);

                            toast.show();
                        }
                        else if (attachment0.length() < 10)
                        {
                            //---Toast Alert Box
                            CharSequence text = "يجب عليك تحميل المرفق اولاً";

                            Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);

                            toast.show();

                            focusView = attachment0Edit;
                            cancel = true;
                        }

                    }  else {
                        attachment0 = "---";
                    }

                    if (haveAtt1.equalsIgnoreCase("1"))
                    {
                        if(TextUtils.isEmpty(attachment1.replace(" ", ""))) {

                            focusView = attachment1Edit;
                            cancel = true;
                            //---Toast Alert Box
                            CharSequence text = "يجب عليك تحميل المرفق اولاً";

                            Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);

                            toast.show();
                        }
                        else if (attachment1.length() < 10)
                        {
                            //---Toast Alert Box
                            CharSequence text = "يجب عليك تحميل المرفق اولاً";

                            Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);

                            toast.show();

                            focusView = attachment1Edit;
                            cancel = true;
                        }

                    }  else {
                        attachment1 = "---";
                    }

                    if (haveAtt2.equalsIgnoreCase("1"))
                    {
                        if(TextUtils.isEmpty(attachment2.replace(" ", ""))) {

                            focusView = attachment2Edit;
                            cancel = true;
                            //---Toast Alert Box
                            CharSequence text = "يجب عليك تحميل المرفق اولاً";

                            Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);

                            toast.show();
                        }
                        else if (attachment2.length() < 10)
                        {
                            //---Toast Alert Box
                            CharSequence text = "يجب عليك تحميل المرفق اولاً";

                            Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);

                            toast.show();

                            focusView = attachment2Edit;
                            cancel = true;
                        }

                    } else {
                        attachment2 = "---";
                    }

                    if (needsQuantity.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(quantity.replace(" ", ""))) {
                            focusView = quantityEdit;
                            cancel = true;
                            quantityEdit.setError(getString(R.string.error_field_required));
                        } else if (Integer.parseInt(quantity) < Integer.parseInt(minQuantity)) {
                            focusView = quantityEdit;
                            cancel = true;
                            quantityEdit.setError(getString(R.string.error_invalid_data));
                        }
                    } else {
                        quantity = "1";
                    }


                }
            } else {
                focusView = toPhoneAutoComplete;
                cancel = true;
                toPhoneAutoComplete.setError(getString(R.string.error_field_required));
            }


            // Same focus rule as in onSaveClicked: the last failing check receives focus.
            if (cancel) {

                focusView.requestFocus();

            } else {

                if (TextUtils.isEmpty(notes)) {
                    notes = "---";

                }

                // sendSolfahInquiry runs only from the positive button; the negative button just
                // closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("تأكيد استعلام السلفة")
                        .setMessage("هل انت متأكد انك تريد الاستعلام عن السلفة")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                sendSolfahInquiry(view);

                            }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }})
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();


            }
          }
        }
        catch(Exception ex) {
            System.err.println(ex);
        }
    }



    /**
     * Slot 1 version of captureAttachment0Photo, using photoPath1 and request code 6.
     */
    private void captureAttachment1Photo()
    {
        Uri photoURI;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        String storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        photoPath1 = storageDir+'/'+imageFileName;
        photoURI = Uri.fromFile(new File(photoPath1));
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(cameraIntent, 6);
    }


    /**
     * Slot 1 gallery pick with request code 3, guarded by resolveActivity like slot 0.
     */
    private void pickAttachment1(View view)
    {
        try {
            Intent selectIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if(selectIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(selectIntent, 3);

            }
        }
        catch(Exception ex)
        {
            System.err.println(ex);
        }
    }



    /**
     * Slot 2 version of captureAttachment0Photo, using photoPath2 and request code 7.
     */
    private void captureAttachment2Photo()
    {
        Uri photoURI;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        String storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        photoPath2 = storageDir+'/'+imageFileName;
        photoURI = Uri.fromFile(new File(photoPath2));
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(cameraIntent, 7);
    }

    private void onCaptureAttachment2Clicked(View view)
    {
        try {

            captureAttachment2Photo();
        }
        catch(Exception ex) {
            System.err.println(ex);
        }
    }

    /**
     * Slot 2 gallery pick with request code 4, guarded by resolveActivity like slot 0.
     */
    private void pickAttachment2(View view)
    {
        try {
            Intent selectIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if(selectIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(selectIntent, 4);

            }
        }
        catch(Exception ex)
        {
            System.err.println(ex);
        }
    }








//-------------------------------------------------------------




    public void ScanBar1(View view)
    {

        // Launches the external barcode scanner's SCAN action with request code 10.
        // onActivityResult writes a successful scan into simIdEdit.
        try {

            Intent intent = new Intent("com.google.zxing.client.android.SCAN");

            // Product mode limited to CODE_128, so barcodes of other formats are not read.
            intent.putExtra("SCAN_MODE", "PRODUCT_MODE");

            intent.putExtra("SCAN_FORMATS", "CODE_128");

            startActivityForResult(intent, 10);

        }
        catch(ActivityNotFoundException exp ){

              // When no app handles the SCAN action, the market dialog offers to install one
              // instead of the click failing.
              showMarketDialog(this , AppConfig.appTitle,"يتطلب عليك تثبيت برنامج الماسح الضوئي","نعم","لا");
        }
    }

    /**
     * Same as ScanBar1, but with request code 20, whose result fills identifiedIdEdit.
     */
    public void ScanBar2(View view)
    {

        try {

            Intent intent = new Intent("com.google.zxing.client.android.SCAN");

            intent.putExtra("SCAN_MODE", "PRODUCT_MODE");

            intent.putExtra("SCAN_FORMATS", "CODE_128");

            startActivityForResult(intent, 20);

        }
        catch(ActivityNotFoundException exp ){

            showMarketDialog(this , AppConfig.appTitle,"يتطلب عليك تثبيت برنامج الماسح الضوئي","نعم","لا");
        }
    }





  /**
   * Compresses the bitmap as JPEG at quality 10 out of 100, giving up image detail for a much
   * shorter string, and returns it as Base64. Base64.DEFAULT inserts line breaks into long output.
   * Used for both gallery and camera results.
   */
  public String toBase64(Bitmap imgBitmap) {
    ByteArrayOutputStream baos=new  ByteArrayOutputStream();
    imgBitmap.compress(Bitmap.CompressFormat.JPEG,10,baos);
    byte[] imageBytes=baos.toByteArray();
    return Base64.encodeToString(imageBytes, Base64.DEFAULT);
}


    /**
     * Hides and empties the personal inputs for "0", and shows them for any other value. Hiding
     * clears each field's text, so a product that does not need them leaves nothing behind.
     * Showing keeps typed text, except for the two date fields, which are emptied.
     */
    public void setPersonalFieldsVisible(String visible)
    {
        if(visible.equals("0"))
        {
            simIdLabel.setVisibility(View.GONE);
            simIdEdit.setVisibility(View.GONE);
            simIdEdit.setText("");
            scanBar1Button.setVisibility(View.GONE);


            fullNameLabel.setVisibility(View.GONE);
            fullNameEdit.setVisibility(View.GONE);
            fullNameEdit.setText("");


            bornDateLayout.setVisibility(View.GONE);
            bornDateLabel.setVisibility(View.GONE);
            bornDateEdit.setVisibility(View.GONE);
            bornDateEdit.setText("");


            bornCityLabel.setVisibility(View.GONE);
            bornCityEdit.setVisibility(View.GONE);
            bornCityEdit.setText("");


            bornAddressLabel.setVisibility(View.GONE);
            bornAddressEdit.setVisibility(View.GONE);
            bornAddressEdit.setText("");



            identifiedIdLabel.setVisibility(View.GONE);
            identifiedIdEdit.setVisibility(View.GONE);
            identifiedIdEdit.setText("");
            scanBar2Button.setVisibility(View.GONE);




            issueDateLayout.setVisibility(View.GONE);
            issueDateLabel.setVisibility(View.GONE);
            issueDateEdit.setVisibility(View.GONE);
            issueDateEdit.setText("");

            issueCityLabel.setVisibility(View.GONE);
            issueCityEdit.setVisibility(View.GONE);
            issueCityEdit.setText("");
        }
        else
        {
            simIdLabel.setVisibility(View.VISIBLE);
            simIdEdit.setVisibility(View.VISIBLE);
            scanBar1Button.setVisibility(View.VISIBLE);


            fullNameLabel.setVisibility(View.VISIBLE);
            fullNameEdit.setVisibility(View.VISIBLE);


            bornDateLayout.setVisibility(View.VISIBLE);
            bornDateLabel.setVisibility(View.VISIBLE);
            bornDateEdit.setVisibility(View.VISIBLE);
            // Later calls with "0" from onCategorySelected and onProductSelected also blank both
            // dates. A date therefore appears only after the user picks or types one.
            bornDateEdit.setText("");


            bornCityLabel.setVisibility(View.VISIBLE);
            bornCityEdit.setVisibility(View.VISIBLE);


            bornAddressLabel.setVisibility(View.VISIBLE);
            bornAddressEdit.setVisibility(View.VISIBLE);


            identifiedIdLabel.setVisibility(View.VISIBLE);
            identifiedIdEdit.setVisibility(View.VISIBLE);
            scanBar2Button.setVisibility(View.VISIBLE);




            issueDateLayout.setVisibility(View.VISIBLE);
            issueDateLabel.setVisibility(View.VISIBLE);
            issueDateEdit.setVisibility(View.VISIBLE);
            issueDateEdit.setText("");

            issueCityLabel.setVisibility(View.VISIBLE);
            issueCityEdit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns a copy of the array one slot longer, with the new last slot null. loadContacts fills
     * that slot right after the call.
     */
    public  String[] expandStringArray(String[] oldArrayValue , int increment)
    {
        String[] newArrayValue = new String[oldArrayValue.length + 1];
        for(int index=0; index<oldArrayValue.length; index++)
        {
            newArrayValue[index] = oldArrayValue[index];
        }
        for(int index=0; index<oldArrayValue.length; index++)
        {
            newArrayValue[index] = oldArrayValue[index];
        }
        for(int index=0; index<oldArrayValue.length; index++)
        {
            newArrayValue[index] = oldArrayValue[index];
        }

        return newArrayValue;
    }



    /**
     * Returns a copy of the table one row longer. Each new row has three cells, and the new last
     * row starts with three null cells for loadContacts to fill.
     */
    public  String[][] expandStringTable(String[][] oldTableValue , int increment)
    {
        String[][] newTableValue = new String[oldTableValue.length + 1][3];
        for(int index=0; index<oldTableValue.length; index++)
        {

            newTableValue[index][0] = oldTableValue[index][0];
            newTableValue[index][1] = oldTableValue[index][1];
            newTableValue[index][2] = oldTableValue[index][2];
        }

        return newTableValue;
    }



    //Method to perform action depending on which category is selected
    public void onCategorySelected(String categorySelection) {
        // Resets every product-derived field and hides all product inputs for any id, so a product
        // from an earlier category cannot stay active. Id "0" also hides the product area; any
        // other id shows it and fills the product spinner. Exceptions are shown as a toast with
        // their message.
        try {
            if (categorySelection.equals("0")) {
                productsLayout.setVisibility(View.GONE);

                // productId 0 is the no-product state that save and check refuse.
                productId = Integer.parseInt("0");
                productName = "";
                productPrice = Float.parseFloat("0");
                needsMobileNo = "0"  ;
                needsProgNo = "0" ;
                needsTellNo = "0";
                haveAtt = "0";
                haveAtt1= "0";
                haveAtt2= "0";
                needsQuantity = "0";
                minQuantity = "0";
                progNoEdit.setText("");

                grantAutoBonus = "0";
                autoBonusValue  = "0";
                manualBonusValue = "0";

                activeSimTypeId = "0";
                needsSimId = "0";
                needsFullName = "0";
                needsBornDate = "0";
                needsBornCity = "0";
                needsBornAddress = "0";
                needsIdentifiedType = "0";
                needsIdentifiedId = "0";
                needsIssueDate = "0";
                needsIssueCity = "0";

                attachment1Edit.setVisibility(View.GONE)   ;
                attachment2Edit.setVisibility(View.GONE)   ;
                attachment0Edit.setVisibility(View.GONE)    ;

                quantityEdit.setText("");
                totalPriceEdit.setText("");
                notesEdit.setText("");
                queryVisible = "0";

                phoneNoLabel.setVisibility(View.GONE);
                searchContactButton.setVisibility(View.GONE);
                toPhoneAutoComplete.setVisibility(View.GONE);
                mobileNoLayout.setVisibility(View.GONE);

                progNoLabel.setVisibility(View.GONE);
                progNoEdit.setVisibility(View.GONE);

                tellNoLabel.setVisibility(View.GONE);
                searchTellContactButton.setVisibility(View.GONE);
                toTellAutoComplete.setVisibility(View.GONE);
                tellNoLayout.setVisibility(View.GONE);


                attLabel.setVisibility(View.GONE);
                attachment0Edit.setVisibility(View.GONE);
                captureButton.setVisibility(View.GONE);
                galleryButton.setVisibility(View.GONE);
                attLayout.setVisibility(View.GONE);


                att1Label.setVisibility(View.GONE);
                attachment1Edit.setVisibility(View.GONE);
                capture1Button.setVisibility(View.GONE) ;
                gallery1Button.setVisibility(View.GONE) ;
                att1Layout.setVisibility(View.GONE);


                att2Label.setVisibility(View.GONE);
                attachment2Edit.setVisibility(View.GONE);
                capture2Button.setVisibility(View.GONE) ;
                gallery2Button.setVisibility(View.GONE) ;
                att2Layout.setVisibility(View.GONE);

                quantityLabel.setVisibility(View.GONE);
                quantityEdit.setVisibility(View.GONE);
                totalPriceLabel.setVisibility(View.GONE);
                totalPriceEdit.setVisibility(View.GONE);



                grantAutoBonusLabel.setVisibility(View.GONE);
                grantAutoBonusEdit.setVisibility(View.GONE);
                autoBonusValueLabel.setVisibility(View.GONE);
                autoBonusValueEdit.setVisibility(View.GONE);
                manualBonusValueLabel.setVisibility(View.GONE);
                manualBonusValueEdit.setVisibility(View.GONE);

                giveMeLabel.setVisibility(View.GONE);
                giveMeSpinner.setVisibility(View.GONE);
                checkSolfahButton.setVisibility(View.GONE);


                giveMeLabel.setVisibility(View.GONE);
                giveMeSpinner.setVisibility(View.GONE)  ;
                checkSolfahButton.setVisibility(View.GONE);

                notesLabel.setVisibility(View.GONE);
                notesEdit.setVisibility(View.GONE)     ;
                queryButton.setVisibility(View.GONE)     ;
                setPersonalFieldsVisible("0");
            }
            else
            {
                // Non-placeholder category: the same full reset as the "0" branch runs first, then
                // the product list is rebuilt.
                productsLayout.setVisibility(View.VISIBLE);


                productId = Integer.parseInt("0");
                productName = "";
                productPrice = Float.parseFloat("0");
                needsMobileNo = "0"  ;
                needsProgNo = "0" ;
                needsTellNo = "0";
                haveAtt = "0";
                haveAtt1 = "0";
                haveAtt2 = "0";
                needsQuantity = "0";
                minQuantity = "0";
                progNoEdit.setText("");

                grantAutoBonus = "0";
                autoBonusValue  = "0";
                manualBonusValue = "0";

                activeSimTypeId = "0";
                needsSimId = "0";
                needsFullName = "0";
                needsBornDate = "0";
                needsBornCity = "0";
                needsBornAddress = "0";
                needsIdentifiedType = "0";
                needsIdentifiedId = "0";
                needsIssueDate = "0";
                needsIssueCity = "0";

                attachment1Edit.setVisibility(View.GONE)   ;
                attachment2Edit.setVisibility(View.GONE)   ;
                attachment0Edit.setVisibility(View.GONE)    ;

                quantityEdit.setText("");
                totalPriceEdit.setText("");
                notesEdit.setText("");
                queryVisible = "0";

                phoneNoLabel.setVisibility(View.GONE);
                searchContactButton.setVisibility(View.GONE);
                toPhoneAutoComplete.setVisibility(View.GONE);
                mobileNoLayout.setVisibility(View.GONE);

                progNoLabel.setVisibility(View.GONE);
                progNoEdit.setVisibility(View.GONE);

                tellNoLabel.setVisibility(View.GONE);
                searchTellContactButton.setVisibility(View.GONE);
                toTellAutoComplete.setVisibility(View.GONE);
                tellNoLayout.setVisibility(View.GONE);


                attLabel.setVisibility(View.GONE);
                attachment0Edit.setVisibility(View.GONE);
                captureButton.setVisibility(View.GONE);
                galleryButton.setVisibility(View.GONE);
                attLayout.setVisibility(View.GONE);


                att1Label.setVisibility(View.GONE);
                attachment1Edit.setVisibility(View.GONE);
                capture1Button.setVisibility(View.GONE) ;
                gallery1Button.setVisibility(View.GONE) ;
                att1Layout.setVisibility(View.GONE);


                att2Label.setVisibility(View.GONE);
                attachment2Edit.setVisibility(View.GONE);
                capture2Button.setVisibility(View.GONE) ;
                gallery2Button.setVisibility(View.GONE) ;
                att2Layout.setVisibility(View.GONE);

                quantityLabel.setVisibility(View.GONE);
                quantityEdit.setVisibility(View.GONE);
                totalPriceLabel.setVisibility(View.GONE);
                totalPriceEdit.setVisibility(View.GONE);



                grantAutoBonusLabel.setVisibility(View.GONE);
                grantAutoBonusEdit.setVisibility(View.GONE);
                autoBonusValueLabel.setVisibility(View.GONE);
                autoBonusValueEdit.setVisibility(View.GONE);
                manualBonusValueLabel.setVisibility(View.GONE);
                manualBonusValueEdit.setVisibility(View.GONE);

                giveMeLabel.setVisibility(View.GONE);
                giveMeSpinner.setVisibility(View.GONE);
                checkSolfahButton.setVisibility(View.GONE);


                giveMeLabel.setVisibility(View.GONE);
                giveMeSpinner.setVisibility(View.GONE)  ;
                checkSolfahButton.setVisibility(View.GONE);

                notesLabel.setVisibility(View.GONE);
                notesEdit.setVisibility(View.GONE)    ;
                queryButton.setVisibility(View.GONE)     ;
                setPersonalFieldsVisible("0");


                //load products

                List<String> products= new ArrayList<String>();



                // The loop has no braces, so its body is the single if. Rows below
                // AppConfig.productIndex whose column 7 equals the category id, ignoring case, are
                // added in table order.
                for(int index = 0; index <AppConfig.productIndex; index++)

                if (categorySelection.equalsIgnoreCase(AppConfig.productTable[index][7])) {
                    // The entry text is "id:name:price" from columns 0, 1 and 4. The product
                    // spinner listener passes the part before the first ':' to onProductSelected,
                    // so a name containing ':' does not change the id.
                    products.add(AppConfig.productTable[index][0] + ":" + AppConfig.productTable[index][1] + ":" + AppConfig.productTable[index][4]);//ind0, name1 code7,price4
                }



                // The new adapter replaces the previous category's products. With no matching rows
                // the spinner is empty and productId stays 0.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.listview_layout, products);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                productSpinner.setAdapter(dataAdapter);

            }
        } catch(Exception ex) {
            // Any exception, for example from a productTable row shorter than eight columns, is
            // shown as a toast with its message.
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Applies the product whose id matches column 0 of a row in AppConfig.productTable, ignoring
     * case. It first resets every flag and hides every product input, then copies the matching
     * row's columns into fields and shows the inputs its flags ask for. Id "0" stops after the
     * reset. The loop does not stop at the first match, so when ids repeat, the last matching row
     * wins.
     */
    public void onProductSelected(String productSelection) {
    if (productSelection.equals("0")) {


                productId = Integer.parseInt("0");
                productName = "";
                productPrice = Float.parseFloat("0");
                needsMobileNo = "0"  ;
                needsProgNo = "0" ;
                needsTellNo = "0";
                haveAtt = "0";
                haveAtt1= "0";
                haveAtt2= "0";
                needsQuantity = "0";
                minQuantity = "0";
                progNoEdit.setText("");

                grantAutoBonus = "0";
                autoBonusValue  = "0";
                manualBonusValue = "0";

                activeSimTypeId = "0";
                needsSimId = "0";
                needsFullName = "0";
                needsBornDate = "0";
                needsBornCity = "0";
                needsBornAddress = "0";
                needsIdentifiedType = "0";
                needsIdentifiedId = "0";
                needsIssueDate = "0";
                needsIssueCity = "0";

                attachment1Edit.setVisibility(View.GONE)   ;
                attachment2Edit.setVisibility(View.GONE)   ;
                attachment0Edit.setVisibility(View.GONE)    ;

                quantityEdit.setText("");
                totalPriceEdit.setText("");
                notesEdit.setText("");
                queryVisible = "0";

                phoneNoLabel.setVisibility(View.GONE);
                searchContactButton.setVisibility(View.GONE);
                toPhoneAutoComplete.setVisibility(View.GONE);
                mobileNoLayout.setVisibility(View.GONE);

                progNoLabel.setVisibility(View.GONE);
                progNoEdit.setVisibility(View.GONE);

                tellNoLabel.setVisibility(View.GONE);
                searchTellContactButton.setVisibility(View.GONE);
                toTellAutoComplete.setVisibility(View.GONE);
                tellNoLayout.setVisibility(View.GONE);


                attLabel.setVisibility(View.GONE);
                attachment0Edit.setVisibility(View.GONE);
                captureButton.setVisibility(View.GONE);
                galleryButton.setVisibility(View.GONE);
                attLayout.setVisibility(View.GONE);


                att1Label.setVisibility(View.GONE);
                attachment1Edit.setVisibility(View.GONE);
                capture1Button.setVisibility(View.GONE) ;
                gallery1Button.setVisibility(View.GONE) ;
                att1Layout.setVisibility(View.GONE);


                att2Label.setVisibility(View.GONE);
                attachment2Edit.setVisibility(View.GONE);
                capture2Button.setVisibility(View.GONE) ;
                gallery2Button.setVisibility(View.GONE) ;
                att2Layout.setVisibility(View.GONE);

                quantityLabel.setVisibility(View.GONE);
                quantityEdit.setVisibility(View.GONE);
                totalPriceLabel.setVisibility(View.GONE);
                totalPriceEdit.setVisibility(View.GONE);



                grantAutoBonusLabel.setVisibility(View.GONE);
                grantAutoBonusEdit.setVisibility(View.GONE);
                autoBonusValueLabel.setVisibility(View.GONE);
                autoBonusValueEdit.setVisibility(View.GONE);
                manualBonusValueLabel.setVisibility(View.GONE);
                manualBonusValueEdit.setVisibility(View.GONE);

                giveMeLabel.setVisibility(View.GONE);
                giveMeSpinner.setVisibility(View.GONE);
                checkSolfahButton.setVisibility(View.GONE);


                giveMeLabel.setVisibility(View.GONE);
                giveMeSpinner.setVisibility(View.GONE)  ;
                checkSolfahButton.setVisibility(View.GONE);

                notesLabel.setVisibility(View.GONE);
                notesEdit.setVisibility(View.GONE)     ;
                queryButton.setVisibility(View.GONE)     ;
            setPersonalFieldsVisible("0");
    }
    else
    {

        productId = Integer.parseInt("0");
        productName = "";
        productPrice = Float.parseFloat("0");
        needsMobileNo = "0" ;
        needsProgNo = "0" ;
        needsTellNo = "0";
        haveAtt = "0";
        haveAtt1 = "0";
        haveAtt2 = "0";
        needsQuantity = "0";
        minQuantity = "0";
        progNoEdit.setText("");

        grantAutoBonus = "0";
        autoBonusValue  = "0";
        manualBonusValue = "0";


        activeSimTypeId = "0";
        needsSimId = "0";
        needsFullName = "0";
        needsBornDate = "0";
        needsBornCity = "0";
        needsBornAddress = "0";
        needsIdentifiedType = "0";
        needsIdentifiedId = "0";
        needsIssueDate = "0";
        needsIssueCity = "0";

        attachment1Edit.setVisibility(View.GONE)   ;
        attachment2Edit.setVisibility(View.GONE)   ;
        attachment0Edit.setVisibility(View.GONE)    ;

        quantityEdit.setText("");
        totalPriceEdit.setText("");
        notesEdit.setText("");
        queryVisible = "0";

        phoneNoLabel.setVisibility(View.GONE);
        searchContactButton.setVisibility(View.GONE);
        toPhoneAutoComplete.setVisibility(View.GONE);
        mobileNoLayout.setVisibility(View.GONE);

        progNoLabel.setVisibility(View.GONE);
        progNoEdit.setVisibility(View.GONE);

        tellNoLabel.setVisibility(View.GONE);
        searchTellContactButton.setVisibility(View.GONE);
        toTellAutoComplete.setVisibility(View.GONE);
        tellNoLayout.setVisibility(View.GONE);


        attLabel.setVisibility(View.GONE);
        attachment0Edit.setVisibility(View.GONE);
        captureButton.setVisibility(View.GONE);
        galleryButton.setVisibility(View.GONE);
        attLayout.setVisibility(View.GONE);


        att1Label.setVisibility(View.GONE);
        attachment1Edit.setVisibility(View.GONE);
        capture1Button.setVisibility(View.GONE) ;
        gallery1Button.setVisibility(View.GONE) ;
        att1Layout.setVisibility(View.GONE);


        att2Label.setVisibility(View.GONE);
        attachment2Edit.setVisibility(View.GONE);
        capture2Button.setVisibility(View.GONE) ;
        gallery2Button.setVisibility(View.GONE) ;
        att2Layout.setVisibility(View.GONE);

        quantityLabel.setVisibility(View.GONE);
        quantityEdit.setVisibility(View.GONE);
        totalPriceLabel.setVisibility(View.GONE);
        totalPriceEdit.setVisibility(View.GONE);



        grantAutoBonusLabel.setVisibility(View.GONE);
        grantAutoBonusEdit.setVisibility(View.GONE);
        autoBonusValueLabel.setVisibility(View.GONE);
        autoBonusValueEdit.setVisibility(View.GONE);
        manualBonusValueLabel.setVisibility(View.GONE);
        manualBonusValueEdit.setVisibility(View.GONE);

        giveMeLabel.setVisibility(View.GONE);
        giveMeSpinner.setVisibility(View.GONE);
        checkSolfahButton.setVisibility(View.GONE);


        giveMeLabel.setVisibility(View.GONE);
        giveMeSpinner.setVisibility(View.GONE)  ;
        checkSolfahButton.setVisibility(View.GONE);

        notesLabel.setVisibility(View.GONE);
        notesEdit.setVisibility(View.GONE)     ;
        queryButton.setVisibility(View.GONE)     ;
        setPersonalFieldsVisible("0");

        for(int index = 0; index <AppConfig.productIndex; index++) {

            // The match test sits outside the try, so only the matching row's work can fail and be
            // rolled back by the catch.
            boolean isSelected = productSelection.equalsIgnoreCase(AppConfig.productTable[index][0]);
            try {
                if (isSelected) {
                    // Column layout used below: 1 name, 4 price, 5 program number flag, 6 mobile
                    // flag, 8 quantity flag, 9 give-me flag, 10 give-me amount, 11 second phone
                    // flag, 12 to 14 attachment flags, 15 minimum quantity, 16 query button, 17 to
                    // 19 bonus texts, 20 sim type id, and 21 to 29 personal field flags.
                    productName = AppConfig.productTable[index][1];
                    // Float.parseFloat throws on a non-numeric price. That sends control to the
                    // catch and leaves no product selected.
                    productPrice = Float.parseFloat(AppConfig.productTable[index][4]);
                    needsMobileNo = AppConfig.productTable[index][6];
                    needsProgNo = AppConfig.productTable[index][5];
                    needsTellNo = AppConfig.productTable[index][11];
                    needsQuantity = AppConfig.productTable[index][8];
                    minQuantity = AppConfig.productTable[index][15];
                    needsGiveMe = AppConfig.productTable[index][9];
                    haveAtt = AppConfig.productTable[index][12];
                    haveAtt1 = AppConfig.productTable[index][13];
                    haveAtt2 = AppConfig.productTable[index][14];
                    // giveMeValue must be set before loadGiveMeOptions runs further down, because
                    // that method builds the second spinner entry from it.
                    giveMeValue = AppConfig.productTable[index][10];
                    queryVisible = AppConfig.productTable[index][16];
                    grantAutoBonus = AppConfig.productTable[index][17];
                    autoBonusValue = AppConfig.productTable[index][18];
                    manualBonusValue = AppConfig.productTable[index][19];


                    activeSimTypeId = AppConfig.productTable[index][20];
                    needsSimId =  AppConfig.productTable[index][21];
                    needsFullName = AppConfig.productTable[index][22];
                    needsBornDate = AppConfig.productTable[index][23];
                    needsBornCity = AppConfig.productTable[index][24];
                    needsBornAddress = AppConfig.productTable[index][25];
                    needsIdentifiedType = AppConfig.productTable[index][26];
                    needsIdentifiedId = AppConfig.productTable[index][27];
                    needsIssueDate = AppConfig.productTable[index][28];
                    needsIssueCity =  AppConfig.productTable[index][29];

                    System.out.println("vNeedQuantity:");
                    System.out.println(needsQuantity);
                    // Notes are shown for any matched product, while the other inputs follow their
                    // flags.
                    notesLabel.setVisibility(View.VISIBLE);
                    notesEdit.setVisibility(View.VISIBLE);

                    if (queryVisible.equalsIgnoreCase("1")) {
                        queryButton.setVisibility(View.VISIBLE);
                    } else {
                        queryButton.setVisibility(View.GONE);
                    }

                    if (needsMobileNo.equalsIgnoreCase("1")) {
                        phoneNoLabel.setVisibility(View.VISIBLE);
                        searchContactButton.setVisibility(View.VISIBLE);
                        toPhoneAutoComplete.setVisibility(View.VISIBLE);
                        mobileNoLayout.setVisibility(View.VISIBLE);

                    } else {
                        phoneNoLabel.setVisibility(View.GONE);
                        searchContactButton.setVisibility(View.GONE);
                        toPhoneAutoComplete.setVisibility(View.GONE);
                        mobileNoLayout.setVisibility(View.GONE);
                    }

                    if (needsProgNo.equalsIgnoreCase("1")) {
                        progNoLabel.setVisibility(View.VISIBLE);
                        progNoEdit.setVisibility(View.VISIBLE);
                    } else {
                        progNoLabel.setVisibility(View.GONE);
                        progNoEdit.setVisibility(View.GONE);
                    }

                    if (needsTellNo.equalsIgnoreCase("1")) {
                        tellNoLabel.setVisibility(View.VISIBLE);
                        searchTellContactButton.setVisibility(View.VISIBLE);
                        toTellAutoComplete.setVisibility(View.VISIBLE);
                        tellNoLayout.setVisibility(View.VISIBLE);

                    } else {
                        tellNoLabel.setVisibility(View.GONE);
                        searchTellContactButton.setVisibility(View.GONE);
                        toTellAutoComplete.setVisibility(View.GONE);
                        tellNoLayout.setVisibility(View.GONE);

                    }

                                // Each attachment slot shows or hides its label, camera button,
                                // gallery button, path field and row together, based on its own
                                // flag.
                                if (haveAtt.equalsIgnoreCase("1")) {
                attLabel.setVisibility(View.VISIBLE);
                captureButton.setVisibility(View.VISIBLE);
                galleryButton.setVisibility(View.VISIBLE);
                attachment0Edit.setVisibility(View.VISIBLE);
                attLayout.setVisibility(View.VISIBLE);

                                } else {
                attLabel.setVisibility(View.GONE);
                captureButton.setVisibility(View.GONE);
                galleryButton.setVisibility(View.GONE);
                attachment0Edit.setVisibility(View.GONE);
                attLayout.setVisibility(View.GONE);

            }   if (haveAtt1.equalsIgnoreCase("1")) {
                                    att1Label.setVisibility(View.VISIBLE);
                                    capture1Button.setVisibility(View.VISIBLE);
                                    gallery1Button.setVisibility(View.VISIBLE);
                                    attachment1Edit.setVisibility(View.VISIBLE);
                                    att1Layout.setVisibility(View.VISIBLE);

                                } else {
                                    att1Label.setVisibility(View.GONE);
                                    capture1Button.setVisibility(View.GONE);
                                    gallery1Button.setVisibility(View.GONE);
                                    attachment1Edit.setVisibility(View.GONE);
                                    att1Layout.setVisibility(View.GONE);
                                }



                                    if (haveAtt2.equalsIgnoreCase("1")) {
                            att2Label.setVisibility(View.VISIBLE);
                            capture2Button.setVisibility(View.VISIBLE);
                            gallery2Button.setVisibility(View.VISIBLE);
                            attachment2Edit.setVisibility(View.VISIBLE);
                            att2Layout.setVisibility(View.VISIBLE);

                              } else {
                            att2Label.setVisibility(View.GONE);
                            capture2Button.setVisibility(View.GONE);
                            gallery2Button.setVisibility(View.GONE);
                            attachment2Edit.setVisibility(View.GONE);
                            att2Layout.setVisibility(View.GONE);
                             }

                                        // With a required quantity, the total starts at 0.0 until
                                        // a quantity is typed. Without one, the total shows the
                                        // unit price; a price of 2.5 shows "2.5".
                                        if (needsQuantity.equalsIgnoreCase("1")) {
                quantityLabel.setVisibility(View.VISIBLE);
                quantityEdit.setVisibility(View.VISIBLE);

                float vTotalPrice = Float.parseFloat("0");
                               totalPriceLabel.setVisibility(View.VISIBLE);
                               totalPriceEdit.setVisibility(View.VISIBLE);
                               totalPriceEdit.setText(String.valueOf(vTotalPrice));

                                } else {
                quantityLabel.setVisibility(View.GONE);
                quantityEdit.setVisibility(View.GONE);

                                    totalPriceLabel.setVisibility(View.VISIBLE);
                                    totalPriceEdit.setVisibility(View.VISIBLE);
                                    totalPriceEdit.setText(String.valueOf(productPrice));
                                }
                                if (needsGiveMe.equalsIgnoreCase("1")) {

                // The give-me entries are rebuilt for this product's amount. A fresh adapter
                // starts at its first entry, the "0" choice.
                loadGiveMeOptions();
                giveMeLabel.setVisibility(View.VISIBLE);
                giveMeSpinner.setVisibility(View.VISIBLE);
                checkSolfahButton.setVisibility(View.VISIBLE);
                                    } else {
                giveMeLabel.setVisibility(View.GONE);
                giveMeSpinner.setVisibility(View.GONE);
                checkSolfahButton.setVisibility(View.GONE);
                                    }
//--------------
                if (grantAutoBonus.equalsIgnoreCase("0")) {

                    // The bonus fields follow their text rather than a flag: "0" hides them, and
                    // anything else shows the value itself.
                    grantAutoBonusLabel.setVisibility(View.GONE);
                    grantAutoBonusEdit.setVisibility(View.GONE);
                } else {
                    grantAutoBonusLabel.setVisibility(View.VISIBLE);
                    grantAutoBonusEdit.setVisibility(View.VISIBLE);
                    grantAutoBonusEdit.setText(grantAutoBonus);
                }

                if (autoBonusValue.equalsIgnoreCase("0")) {

                    autoBonusValueLabel.setVisibility(View.GONE);
                    autoBonusValueEdit.setVisibility(View.GONE);
                } else {
                    autoBonusValueLabel.setVisibility(View.VISIBLE);
                    autoBonusValueEdit.setVisibility(View.VISIBLE);
                    autoBonusValueEdit.setText(autoBonusValue);

                }
                if (manualBonusValue.equalsIgnoreCase("0")) {

                    manualBonusValueLabel.setVisibility(View.GONE);
                    manualBonusValueEdit.setVisibility(View.GONE);
                } else {
                    manualBonusValueLabel.setVisibility(View.VISIBLE);
                    manualBonusValueEdit.setVisibility(View.VISIBLE);
                    manualBonusValueEdit.setText(manualBonusValue);

                }
//--------------
if (needsSimId.equalsIgnoreCase("0")) {

    // The personal inputs are hidden only when their flag is "0". The barcode buttons go with the
    // SIM field and the identity field.
    simIdLabel.setVisibility(View.GONE);
    simIdEdit.setVisibility(View.GONE);
    scanBar1Button.setVisibility(View.GONE);
} else {
    simIdLabel.setVisibility(View.VISIBLE);
    simIdEdit.setVisibility(View.VISIBLE);
    scanBar1Button.setVisibility(View.VISIBLE);

}

    if (needsFullName.equalsIgnoreCase("0")) {

        fullNameLabel.setVisibility(View.GONE);
    fullNameEdit.setVisibility(View.GONE);
} else {
        fullNameLabel.setVisibility(View.VISIBLE);
        fullNameEdit.setVisibility(View.VISIBLE);


        }

    if (needsBornDate.equalsIgnoreCase("0")) {

        bornDateLabel.setVisibility(View.GONE);
        bornDateLayout.setVisibility(View.GONE);
        bornDateEdit.setVisibility(View.GONE);
    } else {
        bornDateLabel.setVisibility(View.VISIBLE);
        bornDateLayout.setVisibility(View.VISIBLE);
        bornDateEdit.setVisibility(View.VISIBLE);

    }
    if (needsBornCity.equalsIgnoreCase("0")) {

        bornCityLabel.setVisibility(View.GONE);
        bornCityEdit.setVisibility(View.GONE);
    } else {
        bornCityLabel.setVisibility(View.VISIBLE);
        bornCityEdit.setVisibility(View.VISIBLE);

    }
    if (needsBornAddress.equalsIgnoreCase("0")) {

        bornAddressLabel.setVisibility(View.GONE);
        bornAddressEdit.setVisibility(View.GONE);
    } else {
        bornAddressLabel.setVisibility(View.VISIBLE);
        bornAddressEdit.setVisibility(View.VISIBLE);

    }
    if (needsIdentifiedId.equalsIgnoreCase("0")) {

        identifiedIdLabel.setVisibility(View.GONE);
        identifiedIdEdit.setVisibility(View.GONE);
        scanBar2Button.setVisibility(View.GONE);
    } else {
        identifiedIdLabel.setVisibility(View.VISIBLE);
        identifiedIdEdit.setVisibility(View.VISIBLE);
        scanBar2Button.setVisibility(View.VISIBLE);

    }
    if (needsIssueDate.equalsIgnoreCase("0")) {

        issueDateLabel.setVisibility(View.GONE);
        issueDateLayout.setVisibility(View.GONE);
        issueDateEdit.setVisibility(View.GONE);
    } else {
        issueDateLabel.setVisibility(View.VISIBLE);
        issueDateLayout.setVisibility(View.VISIBLE);
        issueDateEdit.setVisibility(View.VISIBLE);

    }
    if (needsIssueCity.equalsIgnoreCase("0")) {

        issueCityLabel.setVisibility(View.GONE);
        issueCityEdit.setVisibility(View.GONE);
    } else {
        issueCityLabel.setVisibility(View.VISIBLE);
        issueCityEdit.setVisibility(View.VISIBLE);

    }

                    // Parsed last, from the same column 0 text that matched. Text that matched but
                    // is not an integer throws here, and the catch resets the form.
                    productId = Integer.parseInt(AppConfig.productTable[index][0]);

                }


            }

            catch(Exception ex) {
                          // A failure while applying the row prints the message, resets the flags,
                          // hides the product inputs, and empties the program, quantity, total and
                          // notes texts, as the reset at the top does.
                          System.out.println(ex.getMessage());

                productId = Integer.parseInt("0");
                productName = "";
                productPrice = Float.parseFloat("0");
                needsMobileNo = "0";
                needsProgNo = "0";
                needsQuantity = "0";
                minQuantity = "0";
                progNoEdit.setText("");
                quantityEdit.setText("");
                totalPriceEdit.setText("");
                notesEdit.setText("");
                needsTellNo = "0";
                haveAtt  = "0";
                haveAtt1  = "0";
                haveAtt2  = "0";
                queryVisible = "0";
                grantAutoBonus = "0";
                autoBonusValue  = "0";
                manualBonusValue = "0";


                activeSimTypeId = "0";
                needsSimId = "0";
                needsFullName = "0";
                needsBornDate = "0";
                needsBornCity = "0";
                needsBornAddress = "0";
                needsIdentifiedType = "0";
                needsIdentifiedId = "0";
                needsIssueDate = "0";
                needsIssueCity = "0";

                attachment1Edit.setVisibility(View.GONE)   ;
                attachment2Edit.setVisibility(View.GONE)   ;
                attachment0Edit.setVisibility(View.GONE)   ;

                phoneNoLabel.setVisibility(View.GONE);
                searchContactButton.setVisibility(View.GONE);
                toPhoneAutoComplete.setVisibility(View.GONE);
                mobileNoLayout.setVisibility(View.GONE);

                progNoLabel.setVisibility(View.GONE);
                progNoEdit.setVisibility(View.GONE);

                tellNoLabel.setVisibility(View.GONE);
                searchTellContactButton.setVisibility(View.GONE);
                toTellAutoComplete.setVisibility(View.GONE);
                tellNoLayout.setVisibility(View.GONE);

                attLabel.setVisibility(View.GONE);
                captureButton.setVisibility(View.GONE);
                galleryButton.setVisibility(View.GONE);
                attLayout.setVisibility(View.GONE);

                att1Label.setVisibility(View.GONE);
                capture1Button.setVisibility(View.GONE);
                gallery1Button.setVisibility(View.GONE);
                att1Layout.setVisibility(View.GONE);

                att2Label.setVisibility(View.GONE);
                capture2Button.setVisibility(View.GONE);
                gallery2Button.setVisibility(View.GONE);
                att2Layout.setVisibility(View.GONE);

                quantityLabel.setVisibility(View.GONE);
                quantityEdit.setVisibility(View.GONE);
                totalPriceLabel.setVisibility(View.GONE);
                totalPriceEdit.setVisibility(View.GONE);

                grantAutoBonusLabel.setVisibility(View.GONE);
                grantAutoBonusEdit.setVisibility(View.GONE);
                autoBonusValueLabel.setVisibility(View.GONE);
                autoBonusValueEdit.setVisibility(View.GONE);
                manualBonusValueLabel.setVisibility(View.GONE);
                manualBonusValueEdit.setVisibility(View.GONE);


                queryButton.setVisibility(View.GONE);
                giveMeSpinner.setVisibility(View.GONE);
                checkSolfahButton.setVisibility(View.GONE);

                giveMeLabel.setVisibility(View.GONE);

                notesLabel.setVisibility(View.GONE);
                notesEdit.setVisibility(View.GONE);

                setPersonalFieldsVisible("0");

            }

        }

                 }

    }








    /**
     * Reads the phone rows of the contacts provider and offers "number:name" suggestions in both
     * phone fields; choosing a suggestion keeps only the number. The query needs the contacts read
     * permission. Each row grows both arrays by one through the expand helpers.
     */
    public void loadContacts()
    {
        // With no projection or selection, the query returns every phone row with all its columns.
        // DISPLAY_NAME and NUMBER are then read through column index lookups.
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        int counter = 0;
        // counter indexes the slot the expand calls just added, so both arrays stay the same
        // length as the number of rows read.
        while (phones.moveToNext())
        {
            //update arrays (recreate and expand)
            contactNames = expandStringArray(contactNames, 1);
            contactTable = expandStringTable(contactTable, 1);

            String name=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Spaces are stripped so an inserted number meets the length checks; "12 34" becomes
            // "1234".
            phoneNumber = phoneNumber.replace(" ","");
            // The number comes first, so the autocomplete matches on typed digits and the click
            // handlers can split on the first ':'.
            contactNames[counter] = phoneNumber + ":" + name;

            contactTable[counter][0] = name;
            contactTable[counter][1] = phoneNumber;
            counter++;
        }
        phones.close();

        // One adapter serves both fields, so the mobile and second phone fields suggest the same
        // list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, contactNames);
        toPhoneAutoComplete.setThreshold(1);//will start working from first character
        toTellAutoComplete.setThreshold(1);//will start working from first character
        toPhoneAutoComplete.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
        toTellAutoComplete.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView

        toPhoneAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                System.out.println(parent.getItemAtPosition(position));
                TextView clickedTextView = (TextView) arg1;
                String selected = clickedTextView.getText().toString();

                // Only the text before the first ':' is kept, so a contact name containing ':'
                // does not affect the inserted number.
                String[] selectedArr = selected.split("\\:");
                String selectedStr = selectedArr[0].toString();

                toPhoneAutoComplete.setText(selectedStr);
            }
        });

        // setRawInputType brings up the numeric keyboard while the field keeps its normal text
        // handling.
        toPhoneAutoComplete.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // Same selection rule for the second phone field: only the number before the first ':' is
        // inserted.
        toTellAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                System.out.println(parent.getItemAtPosition(position));
                TextView clickedTextView = (TextView) arg1;
                String selected = clickedTextView.getText().toString();

                String[] selectedArr = selected.split("\\:");
                String selectedStr = selectedArr[0].toString();
                toTellAutoComplete.setText(selectedStr);
            }
        });

        toTellAutoComplete.setRawInputType(InputType.TYPE_CLASS_NUMBER);

    }




    /**
     * The first entry, "0", is the placeholder category. Its id "0" makes onCategorySelected hide
     * the product area. Other entries are "id:name" from categoryTable, up to AppConfig.categoryIndex
     * rows.
     */
    public void loadCategories()
    {
        List<String> categories= new ArrayList<String>();
        categories.add("0: اختار الفئة");

        for(int index = 0; index <AppConfig.categoryIndex; index++)
        {
            categories.add(AppConfig.categoryTable[index][0] + ":" + AppConfig.categoryTable[index][1]);

        }

        // R.layout.listview_layout is used for the closed spinner and the standard dropdown layout
        // for the open list. The spinner listener casts the item view to TextView, which this
        // adapter constructor requires the layout to be.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.listview_layout, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        categorySpinner.setAdapter(dataAdapter);

    }


    /**
     * Builds the two give-me entries: "0: " plus a label, and giveMeValue plus ": " and a label.
     * Code that reads the spinner splits on ':' and uses the first part as the amount. The first
     * entry therefore means no give-me, and the second carries the product's amount from column
     * 10, set by onProductSelected.
     */
    public void loadGiveMeOptions() {

        List<String> giveMeOptions= new ArrayList<String>();
        // This entry's amount "0" is what onSaveClicked and onCheckSolfahClicked test to send
        // PRODUCT_GIVE_ME 0.
        giveMeOptions.add("0: " + "لا");



        giveMeOptions.add( giveMeValue + ": " + "نعم");



        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.listview_layout, giveMeOptions);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        giveMeSpinner.setAdapter(dataAdapter);

    }
//-----------------------------------------------------------


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Dispatches on the request codes used in this class: 10 and 20 for barcode scans, 1 and 8
        // for contact picks, 2 to 4 for gallery picks and 5 to 7 for camera captures, for
        // attachment slots 0 to 2. Each block tests a different code, so only the matching one
        // runs.
        if (requestCode == 10) {// Handle scan intent


            // A cancelled scan leaves the SIM field unchanged.
            if (resultCode == Activity.RESULT_OK) {

                // Handle successful scan
                String contents = intent.getStringExtra("SCAN_RESULT");
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
                // The scanned text is written as it arrives; separators in it are replaced only
                // when save sanitises simId.
                simIdEdit.setText(contents);

            }
        }



        if (requestCode == 20) {// Handle scan intent


            if (resultCode == Activity.RESULT_OK) {
                // Handle successful scan
                String contents = intent.getStringExtra("SCAN_RESULT");
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
                identifiedIdEdit.setText(contents);

            }
        }



        // A cancelled contact search leaves the mobile number field unchanged.
        if(requestCode == 1) {

            if(resultCode == Activity.RESULT_OK){
                // load our contact to the edit field
                String contents = intent.getStringExtra("SelectedPhoneNumber");
                toPhoneAutoComplete.setText(contents);

            }



        }

        if(requestCode == 2) {// Photo gallery

            if (resultCode == Activity.RESULT_OK) {

                Uri selectedImage = intent.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                // The picked Uri is resolved to a file path through the DATA column and then
                // decoded from that path. A path that does not decode leaves the slot at "0".
                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));
                if (thumbnail == null) {
                    attachment0 = "0";
                    Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                } else {
                    attachment0 = toBase64(thumbnail);
                    attachment0Edit.setText(picturePath);
                }
            }
            else
            {
                // A cancelled pick resets the slot to "0", so a needed attachment must be picked
                // again. The path text shown in attachment0Edit is not cleared.
                attachment0 = "0";
            }


        }


        // Same handling as request 2, for slot 1 and attachment1Edit.
        if(requestCode == 3) {// Photo gallery

            if (resultCode == Activity.RESULT_OK) {

                Uri selectedImage = intent.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));
                if (thumbnail == null) {
                    attachment1 = "0";
                    Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                } else {
                    attachment1 = toBase64(thumbnail);
                    attachment1Edit.setText(picturePath);
                }
            }
            else
            {
                attachment1 = "0";
            }


        }



        // Same handling as request 2, for slot 2 and attachment2Edit.
        if(requestCode == 4) {// Photo gallery

            if (resultCode == Activity.RESULT_OK) {

                Uri selectedImage = intent.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));
                if (thumbnail == null) {
                    attachment2 = "0";
                    Toast.makeText(getApplicationContext(), "يجب عليك تحميل المرفق اولاً", Toast.LENGTH_LONG).show();
                } else {
                    attachment2 = toBase64(thumbnail);
                    attachment2Edit.setText(picturePath);
                }
            }
            else
            {
                attachment2 = "0";
            }


        }




        // Camera result for slot 0. The image is read back from photoPath0, not from the result
        // Intent. If the file does not exist, the slot keeps its previous value; a cancelled
        // capture resets it to "0".
        if (requestCode == 5) {

            if (resultCode == Activity.RESULT_OK) {

                File imgFile = new File( photoPath0);
                if (imgFile.exists()) {
                    Bitmap thumbnail = (BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                    attachment0 = toBase64(thumbnail);
                    attachment0Edit.setText(photoPath0);
                }
            }
            else
            {
                attachment0 = "0";
            }
        }


        // Camera result for slot 1, read from photoPath1 with the same rules as slot 0.
        if (requestCode == 6) {

            if (resultCode == Activity.RESULT_OK) {

                File imgFile = new File( photoPath1);
                if (imgFile.exists()) {
                    Bitmap thumbnail = (BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                    attachment1 = toBase64(thumbnail);
                    attachment1Edit.setText(photoPath1);
                }
            }
            else
            {
                attachment1 = "0";
            }
        }


        // Camera result for slot 2, read from photoPath2 with the same rules as slot 0.
        if (requestCode == 7) {

            if (resultCode == Activity.RESULT_OK) {

                File imgFile = new File( photoPath2);
                if (imgFile.exists()) {
                    Bitmap thumbnail = (BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                    attachment2 = toBase64(thumbnail);
                    attachment2Edit.setText(photoPath2);
                }
            }
            else
            {
                attachment2 = "0";
            }
        }

        // Contact search result for the second phone field, started with request code 8. A
        // cancelled search leaves the field unchanged.
        if(requestCode == 8) {

            if (resultCode == Activity.RESULT_OK) {
                // load our contact to the edit field
                String contents = intent.getStringExtra("SelectedPhoneNumber");
                toTellAutoComplete.setText(contents);

            }


        }

    }

    /**
     * The setup order matters. Views are found before anything hides them, both pickers and all
     * listeners exist before the categories load, and onCategorySelected("0") resets the flags
     * before loadContacts and the quantity watcher. The launching category is applied only at the
     * end. SelectedCateIndexId must hold integer text, because Integer.parseInt runs on it without
     * a guard.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order_by_cate);

// Locale.US keeps ASCII digits in the date text whatever the device language.
dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Today's date, used as the starting day of both pickers and as the initial date text.
        Calendar newCalendar = Calendar.getInstance();

//-----

        Intent passedIntent = getIntent();

        //-----------Reading intent data and populating the necessary variables
        String ProductSelectedCategory =  passedIntent.getStringExtra("SelectedCateId");
        // Spinner position of the launching category. Position 0 of the list from loadCategories
        // is the placeholder, so category row i sits at position i + 1.
        String ProductSelectedCategoryIndex =  passedIntent.getStringExtra("SelectedCateIndexId");


        //---------

         currentActivity = this;
        categorySpinner = (Spinner) findViewById(R.id.spinnerProductCate);
        productSpinner = (Spinner) findViewById(R.id.spinnerProduct);

        productsLayout = (LinearLayout) findViewById(R.id.ProductsLayout);

        saveButton = (Button) findViewById(R.id.SaveButtonBC);
        // MULTIPLY blends the button background with this color, tinting it without replacing its
        // drawable. The same tint is applied to the other buttons below.
        saveButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        saveButton.setOnClickListener(saveClickListener);

        cancelButton = (Button) findViewById(R.id.CancelButtonBC);
        cancelButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        cancelButton.setOnClickListener(cancelClickListener);

        queryButton = (Button) findViewById(R.id.buttonQB);
        queryButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        queryButton.setOnClickListener(queryClickListener);

        //--------------


        mobileNoLayout = (LinearLayout) findViewById(R.id.MobileNoLayout);
        tellNoLayout = (LinearLayout) findViewById(R.id.TellNoLayout);
        attLayout = (LinearLayout) findViewById(R.id.AttLayout);
        att1Layout = (LinearLayout) findViewById(R.id.Att1Layout);
        att2Layout = (LinearLayout) findViewById(R.id.Att2Layout);
        saveLayout = (LinearLayout) findViewById(R.id.SaveLayout);


        searchContactButton = (Button) findViewById(R.id.buttonSearchContactBtnBC);
        searchContactButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        searchContactButton.setOnClickListener(searchContactClickListener);

        searchTellContactButton = (Button) findViewById(R.id.buttonSearchTellContactBtnBC);
        searchTellContactButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        searchTellContactButton.setOnClickListener(searchTellContactClickListener);


//------------


        //-- CMD0000000038 fields
        simIdLabel = (TextView) findViewById(R.id.TextViewSIM_ID);
        simIdEdit = (EditText) findViewById(R.id.editTextSIM_ID);
        fullNameLabel = (TextView) findViewById(R.id.TextViewFULL_NAME);
         fullNameEdit = (EditText) findViewById(R.id.editTextFULL_NAME);

        bornDateLayout = (LinearLayout) findViewById(R.id.LinearLayoutBORN_DATE);

        bornDateLabel = (TextView) findViewById(R.id.textViewBORN_DATE);
        bornDateEdit = (EditText) findViewById(R.id.editTextBORN_DATE);

        bornCityLabel = (TextView) findViewById(R.id.TextViewBORN_CITY);
        bornCityEdit = (EditText) findViewById(R.id.editTextBORN_CITY);


        bornAddressLabel = (TextView) findViewById(R.id.TextViewBORN_ADDRESS);
        bornAddressEdit = (EditText) findViewById(R.id.editTextBORN_ADDRESS);


        identifiedIdLabel = (TextView) findViewById(R.id.TextViewIDENTIFIED_ID);
        identifiedIdEdit = (EditText) findViewById(R.id.editTextIDENTIFIED_ID);



        issueDateLayout = (LinearLayout) findViewById(R.id.LinearLayoutISSUE_DATE);
        issueDateLabel = (TextView) findViewById(R.id.textViewISSUE_DATE);
        issueDateEdit = (EditText) findViewById(R.id.editTextISSUE_DATE);

        issueCityLabel = (TextView) findViewById(R.id.TextViewISSUE_CITY);
        issueCityEdit = (EditText) findViewById(R.id.editTextISSUE_CITY);



    //---Ends CMD0000000038 fields

        progNoEdit = (EditText) findViewById(R.id.editTextProgNoBC);
        quantityEdit = (EditText) findViewById(R.id.editTextQuantityBC);
        totalPriceEdit = (EditText) findViewById(R.id.editTextTotalPriceBC);
        notesEdit = (EditText) findViewById(R.id.editTextNotesBC);
        attachment0Edit = (EditText) findViewById(R.id.editTextUriAtt0BC);
        attachment1Edit = (EditText) findViewById(R.id.editTextUriAtt1BC);
        attachment2Edit = (EditText) findViewById(R.id.editTextUriAtt2BC);

        giveMeSpinner = (Spinner) findViewById(R.id.spinnerGiveMeBC);

        grantAutoBonusEdit = (EditText) findViewById(R.id.editTextGRANT_AUTO_BONUS);
        autoBonusValueEdit = (EditText) findViewById(R.id.editTextAUTO_BONUS_VALUE);

        manualBonusValueEdit = (EditText) findViewById(R.id.editTextMANAUL_BONUS_VALUE);



        phoneNoLabel = (TextView) findViewById(R.id.TextViewPhoneNoBC);
        progNoLabel = (TextView) findViewById(R.id.TextViewProgNoBC);
        tellNoLabel = (TextView) findViewById(R.id.TextViewTellNoBC);
        quantityLabel = (TextView) findViewById(R.id.TextViewQuantityBC);
        totalPriceLabel = (TextView) findViewById(R.id.textViewTotalPriceBC);
        giveMeLabel = (TextView) findViewById(R.id.textViewGiveMeBC);
        notesLabel = (TextView) findViewById(R.id.TextViewNotesBC);


        grantAutoBonusLabel = (TextView) findViewById(R.id.textViewGRANT_AUTO_BONUS);
        autoBonusValueLabel = (TextView) findViewById(R.id.textViewAUTO_BONUS_VALUE);
        manualBonusValueLabel = (TextView) findViewById(R.id.textViewMANAUL_BONUS_VALUE);

        attLabel = (TextView) findViewById(R.id.TextViewAttBC);
        att1Label = (TextView) findViewById(R.id.TextViewAtt1BC);
        att2Label = (TextView) findViewById(R.id.TextViewAtt2BC);
        //Buttons



        captureButton = (Button)findViewById(R.id.buttonCaptureBC) ;
        captureButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        captureButton.setOnClickListener(captureClickListener);

        capture1Button = (Button)findViewById(R.id.buttonCapture1BC);
        capture1Button.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY) ;
        capture1Button.setOnClickListener(capture1ClickListener);


        capture2Button = (Button)findViewById(R.id.buttonCapture2BC);
        capture2Button.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY) ;
        capture2Button.setOnClickListener(capture2ClickListener);


        scanBar1Button = (Button)findViewById(R.id.buttonBar1);
        scanBar1Button.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY) ;
        scanBar2Button = (Button)findViewById(R.id.buttonBar2);
        scanBar2Button.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY) ;

        checkSolfahButton = (Button)findViewById(R.id.buttonCheckSolfah);
        checkSolfahButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY) ;
        checkSolfahButton.setOnClickListener(checkSolfahClickListener);


        galleryButton = (Button)findViewById(R.id.buttonGularyBC);
        galleryButton.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        galleryButton.setOnClickListener(galleryClickListener);


        gallery1Button = (Button)findViewById(R.id.buttonGulary1BC);
        gallery1Button.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY);
        gallery1Button.setOnClickListener(gallery1ClickListener);


        gallery2Button = (Button)findViewById(R.id.buttonGulary2BC);
        gallery2Button.getBackground().setColorFilter(Color.parseColor("#e6dbce"), PorterDuff.Mode.MULTIPLY) ;
        gallery2Button.setOnClickListener(gallery2ClickListener);





        //Autocomplete FUNCTION START
        toPhoneAutoComplete = (AutoCompleteTextView) findViewById(R.id.actvToPhoneNumberBC);
        toTellAutoComplete = (AutoCompleteTextView) findViewById(R.id.actvToTellNumberBC);

//-------

        phoneNoLabel.setVisibility(View.GONE);

        searchContactButton.setVisibility(View.GONE);

        toPhoneAutoComplete.setVisibility(View.GONE);
        mobileNoLayout.setVisibility(View.GONE);

        progNoLabel.setVisibility(View.GONE);
        progNoEdit.setVisibility(View.GONE);

        tellNoLabel.setVisibility(View.GONE);
        searchTellContactButton.setVisibility(View.GONE);
        toTellAutoComplete.setVisibility(View.GONE);
        tellNoLayout.setVisibility(View.GONE);


        attLabel.setVisibility(View.GONE);
        attachment0Edit.setVisibility(View.GONE);
        captureButton.setVisibility(View.GONE);
        galleryButton.setVisibility(View.GONE);
        attLayout.setVisibility(View.GONE);


        att1Label.setVisibility(View.GONE);
        attachment1Edit.setVisibility(View.GONE);
        capture1Button.setVisibility(View.GONE);
        gallery1Button.setVisibility(View.GONE);


        att1Layout.setVisibility(View.GONE);
        att2Label.setVisibility(View.GONE);
        attachment2Edit.setVisibility(View.GONE);
        capture2Button.setVisibility(View.GONE);


        gallery2Button.setVisibility(View.GONE);
        att2Layout.setVisibility(View.GONE);


        quantityLabel.setVisibility(View.GONE);
        quantityEdit.setVisibility(View.GONE);

        totalPriceLabel.setVisibility(View.GONE);
        totalPriceEdit.setVisibility(View.GONE);



        grantAutoBonusLabel.setVisibility(View.GONE);
        grantAutoBonusEdit.setVisibility(View.GONE);
        autoBonusValueLabel.setVisibility(View.GONE);
        autoBonusValueEdit.setVisibility(View.GONE);
        manualBonusValueLabel.setVisibility(View.GONE);
        manualBonusValueEdit.setVisibility(View.GONE);
        giveMeLabel.setVisibility(View.GONE);
        giveMeSpinner.setVisibility(View.GONE);
        checkSolfahButton.setVisibility(View.GONE);


        giveMeLabel.setVisibility(View.GONE);
        giveMeSpinner.setVisibility(View.GONE);
        checkSolfahButton.setVisibility(View.GONE);


        notesLabel.setVisibility(View.GONE);
        notesEdit.setVisibility(View.GONE);


        queryButton.setVisibility(View.GONE);
        // Hides and empties the personal inputs before any product is chosen.
        setPersonalFieldsVisible("0");


//--------------------------------------------




        // create an OnDateSetListener

        birthDateButton = (Button) findViewById(R.id.buttonBORN_DATE);
        birthDateButton.setOnClickListener(birthDateClickListener);
        // The listener writes the picked day into bornDateEdit through dateFormat. The dialog
        // opens on today's date.
        birthDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months start at 0, as Calendar months do, so monthOfYear goes into
                // Calendar.set unchanged. Day 5 of month index 2 prints as "05-03-" followed by
                // the year.
                newDate.set(year, monthOfYear, dayOfMonth);
                bornDateEdit.setText(dateFormat.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar newDate = Calendar.getInstance();
        newDate.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Pre-fills the birth date with today. The setPersonalFieldsVisible("0") calls from
        // onCategorySelected later in onCreate empty it again.
        bornDateEdit.setText((dateFormat.format(newDate.getTime())));

        //---
        issueDateButton = (Button) findViewById(R.id.buttonISSUE_DATE);
        issueDateButton.setOnClickListener(issueDateClickListener);
        // Same setup for the issue date, writing into issueDateEdit.
        issueDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                issueDateEdit.setText(dateFormat.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar newIssueDate = Calendar.getInstance();
        newIssueDate.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        issueDateEdit.setText((dateFormat.format(newIssueDate.getTime())));


//---
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    // Takes the id before the first ':' of the shown entry. The cast holds because
                    // the adapter's item layout is a TextView.
                    String categorySelectionIndex = ((TextView)view).getText().toString().split("\\:")[0].toString();

                     // While the flag is "YES" the first callback is skipped. Setting it to "NO"
                     // afterwards lets each later selection reload the products.
                     if(skipCategoryLoad.equals("NO")) onCategorySelected(categorySelectionIndex);
                   skipCategoryLoad = "NO";
                }
                catch(Exception ex)
                {
                    Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                    // Extracts the product id from the "id:name:price" entry.
                    String productSelectionIndex = ((TextView)view).getText().toString().split("\\:")[0].toString();

                        onProductSelected(productSelectionIndex);
                     }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        giveMeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The selected entry's text before ':' is the give-me amount, "0" for the first
                // entry.
                String giveMeSelectionIndex = ((TextView)view).getText().toString().split("\\:")[0].toString();


                // Recomputes the total as quantity times unit price plus the selected give-me
                // amount. An empty quantity counts as 0, and the unit price alone is used when no
                // quantity is needed. Quantity 4, price 2.5 and entry "100: ..." give 110.0.
                if (needsGiveMe.equalsIgnoreCase("1")) {


                    if (needsQuantity.equalsIgnoreCase("1")) {

                        if (quantityEdit.getText() != null) {
                            if (!TextUtils.isEmpty(quantityEdit.getText().toString())) {
                                float vQuantity = Float.parseFloat(quantityEdit.getText().toString());

                                float vTotalPrice = vQuantity * productPrice;
                                float vGiveMePrice = Float.parseFloat(giveMeSelectionIndex);

                                vTotalPrice = vTotalPrice + vGiveMePrice;
                                totalPriceEdit.setText(String.valueOf(vTotalPrice));
                            }
                            else
                            {
                                float vTotalPrice = Float.parseFloat("0");
                                float vGiveMePrice = Float.parseFloat(giveMeSelectionIndex);

                                vTotalPrice = vTotalPrice + vGiveMePrice;
                                totalPriceEdit.setText(String.valueOf(vTotalPrice));
                            }
                        }
                        else
                        {
                            float vTotalPrice = Float.parseFloat("0");
                            float vGiveMePrice = Float.parseFloat(giveMeSelectionIndex);

                            vTotalPrice = vTotalPrice + vGiveMePrice;
                            totalPriceEdit.setText(String.valueOf(vTotalPrice));
                        }
                    } else
                    {
                        float vTotalPrice = productPrice;
                        float vGiveMePrice = Float.parseFloat(giveMeSelectionIndex);

                        vTotalPrice = vTotalPrice +vGiveMePrice;
                        totalPriceEdit.setText(String.valueOf(vTotalPrice));
                    }
                }
                else
                {
                    // Without give-me, the total is quantity times price, 0.0 for an empty
                    // quantity, or the unit price when no quantity is needed.
                    if (needsQuantity.equalsIgnoreCase("1")) {

                        if (quantityEdit.getText() != null) {
                            if (!TextUtils.isEmpty(quantityEdit.getText().toString())) {
                                float vQuantity = Float.parseFloat(quantityEdit.getText().toString());

                                float vTotalPrice = vQuantity * productPrice;

                                totalPriceEdit.setText(String.valueOf(vTotalPrice));
                            }
                            else
                            {
                                float vTotalPrice = Float.parseFloat("0");
                                 totalPriceEdit.setText(String.valueOf(vTotalPrice));
                            }
                        }
                        else
                        {
                            float vTotalPrice = Float.parseFloat("0");
                            totalPriceEdit.setText(String.valueOf(vTotalPrice));
                        }
                    } else
                    {
                        float vTotalPrice = productPrice;
                        totalPriceEdit.setText(String.valueOf(vTotalPrice));
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        //-------------------------
        loadCategories();
        // Resets the flags and hides the product inputs before loadContacts and the quantity
        // watcher; the launching category is applied at the end of onCreate.
        onCategorySelected("0");
        //-----------------------------
        loadContacts();

        //------------------------
        quantityEdit.addTextChangedListener(new TextWatcher() {
            // Recomputes the total on each edit of the quantity, with the same formula as the
            // give-me spinner listener. Typing "3" with price 2.5 and the "0" give-me entry shows
            // 7.5.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



                if (needsGiveMe.equalsIgnoreCase("1")) {

                    // Reads the spinner's selected entry, which loadGiveMeOptions filled when the
                    // product set needsGiveMe to "1".
                    String giveMeSelectionIndex = giveMeSpinner.getSelectedItem().toString().split("\\:")[0].toString();
                    if (needsQuantity.equalsIgnoreCase("1")) {

                        if (quantityEdit.getText() != null) {
                            if (!TextUtils.isEmpty(quantityEdit.getText().toString())) {
                                float vQuantity = Float.parseFloat(quantityEdit.getText().toString());
                                float vTotalPrice = vQuantity * productPrice;

                                float vGiveMePrice = Float.parseFloat(giveMeSelectionIndex);

                                vTotalPrice = vTotalPrice + vGiveMePrice;

                                totalPriceEdit.setText(String.valueOf(vTotalPrice));
                            }
                            else
                            {
                                float vTotalPrice = Float.parseFloat("0");
                                float vGiveMePrice = Float.parseFloat(giveMeSelectionIndex);

                                vTotalPrice = vTotalPrice + vGiveMePrice;
                                totalPriceEdit.setText(String.valueOf(vTotalPrice));
                            }
                        }
                        else
                        {
                            float vTotalPrice = Float.parseFloat("0");
                            float vGiveMePrice = Float.parseFloat(giveMeSelectionIndex);

                            vTotalPrice = vTotalPrice + vGiveMePrice;
                            totalPriceEdit.setText(String.valueOf(vTotalPrice));
                        }
                    } else
                    {
                        float vTotalPrice = productPrice;
                        float vGiveMePrice = Float.parseFloat(giveMeSelectionIndex);

                        vTotalPrice = vTotalPrice + vGiveMePrice;
                        totalPriceEdit.setText(String.valueOf(vTotalPrice));
                    }
                }
                else
                {
                    if (needsQuantity.equalsIgnoreCase("1")) {

                        if (quantityEdit.getText() != null) {
                            if (!TextUtils.isEmpty(quantityEdit.getText().toString())) {
                                float vQuantity = Float.parseFloat(quantityEdit.getText().toString());
                                float vTotalPrice = vQuantity * productPrice;

                                totalPriceEdit.setText(String.valueOf(vTotalPrice));
                            }
                            else
                            {
                                float vTotalPrice = Float.parseFloat("0");
                                totalPriceEdit.setText(String.valueOf(vTotalPrice));
                            }
                        }
                        else
                        {
                            float vTotalPrice = Float.parseFloat("0");

                            totalPriceEdit.setText(String.valueOf(vTotalPrice));
                        }
                    } else
                    {
                        float vTotalPrice = productPrice;
                        totalPriceEdit.setText(String.valueOf(vTotalPrice));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });//qunatity TextChangedListener

//---------------------------
        categorySpinner.setSelection(Integer.parseInt(ProductSelectedCategoryIndex));

        // setSelection moves the category spinner to the launching category, but its first
        // callback is skipped by skipCategoryLoad. This direct call is what fills the product
        // spinner.
        onCategorySelected(ProductSelectedCategory);



    }




    /**
     * Listener fields are initialised when the instance is constructed, before onCreate runs, so
     * they exist when onCreate attaches them.
     */
    private OnClickListener birthDateClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
           showBirthDatePicker(v);
        }

    };

    private OnClickListener issueDateClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            showIssueDatePicker(v);
        }

    };

    /**
     * The save button runs validation, then confirmation, then submitOrder.
     */
    private OnClickListener saveClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            onSaveClicked(v);
        }

    };

    private OnClickListener cancelClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            onCancelClicked(v);
        }

    };

    /**
     * The query button, shown only when the product's column 16 is "1", runs onQueryClicked.
     */
    private OnClickListener queryClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            onQueryClicked(v);
        }

    };


    private OnClickListener searchContactClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            onSearchContactClicked(v);
        }

    };


    private OnClickListener searchTellContactClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            onSearchTellContactClicked(v);
        }

    };


    /**
     * Each capture button maps to slot 0, 1 or 2 through its own listener, and the gallery buttons
     * do the same.
     */
    private OnClickListener captureClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // perform action on click
            onCaptureAttachment0Clicked(v);
        }

    };



    private OnClickListener galleryClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // perform action on Gallery click
            pickAttachment0(v);
        }

    };


    private OnClickListener capture1ClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // perform action on click
            onCaptureAttachment1Clicked(v);
        }

    };




    /**
     * The check button, shown only for products whose give-me flag is "1", runs
     * onCheckSolfahClicked.
     */
    private OnClickListener checkSolfahClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            onCheckSolfahClicked(v);
        }

    };
    private OnClickListener gallery1ClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // perform action on Gallery click
            pickAttachment1(v);
        }

    };


    private OnClickListener capture2ClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // perform action on click
            onCaptureAttachment2Clicked(v);
        }

    };
    private OnClickListener gallery2ClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // perform action on Gallery click
            pickAttachment2(v);
        }

    };

}
