/*
 * Exercises the order form reached from the main screen's add button: a card per category opens a
 * form whose fields, validation, totals and save flow are checked against AppRunner's test server.
 * DeviceData answers the contact and media queries the form and the contact search make, and is
 * registered in setUp before login. Its static picture path is set by each test that picks an
 * image. Helpers share the logged-in main screen and the cards screen through fields, run the main
 * looper in 100 ms steps and confirm dialogs one task at a time. Camera, gallery, scanner and
 * contact results are fed back with receiveResult.
 */
package com.pelterel.suhailyemen;

import static com.pelterel.suhailyemen.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {

	/** The device's contacts and gallery, as the phone's own providers would answer. */
	public static class DeviceData extends QueryOnlyProvider {
		/**
		 * Static because Robolectric creates the provider instance, so tests set the path here
		 * before a gallery pick.
		 */
		static String picture;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
				MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
				c.addRow(new Object[] {picture});
				return c;
			}
			// The first number is stored with spaces. The contact tests show the app returning it
			// as 772345678.
			MatrixCursor c = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
			c.addRow(new Object[] {"Ali Saleh", "772 345 678"});
			c.addRow(new Object[] {"Omar Naji", "01234567"});
			return c;
		}
	}

	/**
	 * main is the logged-in screen every test starts from. cards is set by openForm and kept so a
	 * test can read the category list or hand the form's result back to it.
	 */
	private MainActivity main;
	private AddOrderByCardView cards;

	@Before
	public void setUp() {
		// Spinner selections reach the listener as on a device: with the selected row's view.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Both authorities map to DeviceData, so contact lookups and gallery lookups reach the
		// same query method.
		Robolectric.setupContentProvider(DeviceData.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(DeviceData.class, MediaStore.AUTHORITY);
		// Every test begins logged in as agent1. Later assertions on balances and order counts
		// depend on that account.
		main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
	}

	@After
	public void stopServer() {
		// A system property is JVM-wide, so it is cleared to keep it out of test classes that run
		// afterwards.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		AppRunner.stop();
	}

	/**
	 * Flattens a view tree depth first into the text of each TextView, each text followed by '|'.
	 * EditTexts count as TextViews. Example: a row holding a name and a number yields
	 * 'name|number|', so checks such as '|100009|' match a whole cell.
	 */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** Runs the main looper over the next frames (layout, spinner selections). */
	static void idle() {
		// This is 100 ms of looper time: work posted within that window runs, and work due later
		// stays queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Addbutton, then the card of the category: the order form on it. */
	private AddOrderByCateActivity openForm(String categoryId) {
		// Each call opens a new cards screen and a new form, so a test may call it several times
		// and keep every form it got.
		main.findViewById(R.id.Addbutton).performClick();
		cards = Robolectric.buildActivity(AddOrderByCardView.class,
				AppRunner.waitForStarted(main, AddOrderByCardView.class)).setup().get();
		idle();
		RecyclerView list = (RecyclerView) cards.findViewById(R.id.recycler_viewProductCates);
		// Clicks every card whose category id matches. The form is then built from the intent the
		// cards screen started.
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			OperatorAdapter.OperatorViewHolder card = (OperatorAdapter.OperatorViewHolder) list.findViewHolderForAdapterPosition(i);
			if (card.cateId.equals(categoryId)) {
				card.itemView.performClick();
			}
		}
		AddOrderByCateActivity form = Robolectric.buildActivity(AddOrderByCateActivity.class,
				AppRunner.waitForStarted(cards, AddOrderByCateActivity.class)).setup().get();
		// Lets the form finish its first layout and spinner selection before any field is typed.
		idle();
		return form;
	}

	/**
	 * Runs the looper after setting the text, so work the form does in reaction is done before the
	 * next step. For example, the total shown right after a quantity is typed.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
		idle();
	}

	static String error(Activity a, int id) {
		// String.valueOf turns a missing error into "null", so a comparison fails with a readable
		// message instead of throwing.
		return String.valueOf(((TextView) a.findViewById(id)).getError());
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks Yes on the latest dialog and runs only that click. */
	static void yes() {
		// Idles first so the dialog has been shown and its buttons exist. runOneTask then leaves
		// any later work queued for the caller's own waiting.
		idle();
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	private static String dialogMessage() {
		// Reads the message of whichever alert dialog was shown last, so it must be called after
		// the dialog being checked has appeared.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Product 101 (quantity, give-me, query) for this number and quantity, saved and confirmed. */
	private AddOrderByCateActivity order101(String mobile, String quantity) {
		// Category 3 is the card carrying product 101, whose form shows quantity, give-me and
		// query controls.
		AddOrderByCateActivity form = openForm("3");
		type(form, R.id.actvToPhoneNumberBC, mobile);
		type(form, R.id.editTextQuantityBC, quantity);
		form.findViewById(R.id.SaveButtonBC).performClick();
		yes();
		// Waits for the server's reply to the confirmed save before the caller reads balances,
		// toasts or dialogs.
		AppRunner.waitUntil(AppRunner::idle);
		return form;
	}

	@Test
	public void cardOpensFormWhoseOrderShowsInTheMainTable() {
		AddOrderByCateActivity form = openForm("3");
		RecyclerView list = (RecyclerView) cards.findViewById(R.id.recycler_viewProductCates);
		// There are five category cards. The first card's title and logo resource are read through
		// its view holder.
		assertEquals(5, list.getAdapter().getItemCount());
		OperatorAdapter.OperatorViewHolder first = (OperatorAdapter.OperatorViewHolder) list.findViewHolderForAdapterPosition(0);
		assertEquals("رصيد يمن موبايل", first.titleView.getText().toString());
		assertEquals(R.mipmap.yemenmobile, shadowOf(first.logoView.getDrawable()).getCreatedFromResId());
		// Category 3 shows the mobile number, quantity, give-me spinner and query button, and
		// hides the landline and attachment rows.
		assertEquals(View.VISIBLE, form.findViewById(R.id.MobileNoLayout).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.editTextQuantityBC).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.spinnerGiveMeBC).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.buttonQB).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.TellNoLayout).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.AttLayout).getVisibility());
		type(form, R.id.actvToPhoneNumberBC, "771234567");
		type(form, R.id.editTextQuantityBC, "500");
		// The total follows the quantity as soon as it is typed: 500 gives 500.0, and choosing
		// give-me row 1 raises it to 600.0.
		assertEquals("500.0", text(form, R.id.editTextTotalPriceBC));
		((Spinner) form.findViewById(R.id.spinnerGiveMeBC)).setSelection(1);
		idle();
		assertEquals("600.0", text(form, R.id.editTextTotalPriceBC));
		// The note holds a comma so the payload checks below can prove it is not cut at that
		// comma.
		type(form, R.id.editTextNotesBC, "بعد الظهر, شكرا");

		form.findViewById(R.id.SaveButtonBC).performClick();
		yes();
		// Sent: the main table waits for the reply, it does not say "no connection".
		assertFalse(texts(main.findViewById(R.id.OrdersDisplayLinear)).contains("لا يوجد اتصال"));
		AppRunner.waitUntil(AppRunner::idle);
		// The save sent the order command. Its request carries number and product as
		// comma-separated key:value fields.
		assertEquals("CMD0000000038", AppRunner.server.lastCommand());
		assertTrue(AppRunner.server.lastRequest().contains("TO_NUMBER:771234567,PRODUCT_ID:101,"));
		String table = texts(main.findViewById(R.id.OrdersDisplayLinear));
		// 100009 is the id the server gave the new order. The same row lists product name, give-me
		// flag, total 600 and number.
		assertTrue(table, table.contains("|100009|"));
		assertTrue(table, table.contains("|رصيد يمن موبايل|نعم|600|771234567|"));
		assertEquals("249400", text(main, R.id.textViewMainLastAmount));
		// The note's ',' does not split the payload: it arrives whole, in its own field.
		String order = AppRunner.server.ordersOf("agent1").get(0);
		// In the stored order the note's comma became a space, so 'X, Y' arrives as 'X  Y' between
		// the field commas.
		assertTrue(order, order.contains(",بعد الظهر  شكرا,"));
		// Saving finishes the form. Handing its result back to the cards screen makes that screen
		// finish too.
		assertTrue(form.isFinishing());
		shadowOf(cards).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertTrue(cards.isFinishing());
	}

	@Test
	public void saveRefusesWrongNumbersShortQuantityAndMissingAttachment() {
		AddOrderByCateActivity form = openForm("3");
		// Quantity 100 passes, so each of the next saves fails only on the field being checked.
		type(form, R.id.editTextQuantityBC, "100");
		form.findViewById(R.id.SaveButtonBC).performClick();
		// Cases in order: an empty number is required; eight digits (77123456) get the length
		// hint; nine digits starting with 8 are invalid; quantity 99, one below the 100 that
		// passes, is invalid.
		assertEquals(form.getString(R.string.error_field_required), error(form, R.id.actvToPhoneNumberBC));
		type(form, R.id.actvToPhoneNumberBC, "77123456");
		form.findViewById(R.id.SaveButtonBC).performClick();
		assertEquals(form.getString(R.string.MobileNumberHent), error(form, R.id.actvToPhoneNumberBC));
		type(form, R.id.actvToPhoneNumberBC, "871234567");
		form.findViewById(R.id.SaveButtonBC).performClick();
		assertEquals(form.getString(R.string.error_invalid_data), error(form, R.id.actvToPhoneNumberBC));
		type(form, R.id.actvToPhoneNumberBC, "771234567");
		type(form, R.id.editTextQuantityBC, "99");
		form.findViewById(R.id.SaveButtonBC).performClick();
		assertEquals(form.getString(R.string.error_invalid_data), error(form, R.id.editTextQuantityBC));

		// Category 7 asks for a landline. Seven digits get the landline length hint.
		AddOrderByCateActivity landline = openForm("7");
		type(landline, R.id.actvToTellNumberBC, "0123456");
		type(landline, R.id.editTextQuantityBC, "100");
		landline.findViewById(R.id.SaveButtonBC).performClick();
		assertEquals(form.getString(R.string.TellNumberHent), error(landline, R.id.actvToTellNumberBC));

		// Category 4 needs an attachment. With a valid number and nothing attached, save shows a
		// toast instead of sending.
		AddOrderByCateActivity sim = openForm("4");
		type(sim, R.id.actvToPhoneNumberBC, "774567890");
		sim.findViewById(R.id.SaveButtonBC).performClick();
		assertEquals("يجب عليك تحميل المرفق اولاً", ShadowToast.getTextOfLatestToast());
		idle();
		// None of the three forms reached the server or finished: the order command count stays 0.
		assertEquals(0, AppRunner.server.commandCount("CMD0000000038"));
		assertFalse(form.isFinishing() || landline.isFinishing() || sim.isFinishing());
	}

	@Test
	public void orderBeyondTheBalanceIsRefused() {
		// A balance of 300 is below the 500 order. The refusal shows as a toast and as a table
		// row, and the label keeps 300.
		AppRunner.server.setBalance("agent1", 300);
		order101("771234567", "500");
		assertEquals("لا يمكن انشاء الطلب , الرصيد لا يسمح بذلك", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(main.findViewById(R.id.OrdersDisplayLinear)).contains("الرصيد لا يسمح بذلك"));
		assertEquals("300", text(main, R.id.textViewMainLastAmount));
	}

	@Test
	public void duplicateOrderIsSentAgainOnYesAndReloadsOnNo() {
		// The first order raises agent1's stored orders to 8.
		order101("771234567", "100");
		assertEquals(8, AppRunner.server.ordersOf("agent1").size());
		// Same number and quantity again: the order command is sent, but stored orders stay 8 and
		// the duplicate dialog is showing.
		order101("771234567", "100");
		assertEquals("CMD0000000038", AppRunner.server.lastCommand());
		assertEquals(8, AppRunner.server.ordersOf("agent1").size());
		// Answering No must trigger a reload. The reload command's count before the click is the
		// baseline for the wait.
		int reloads = AppRunner.server.commandCount("CMD0000000071");
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppRunner.waitUntil(() -> AppRunner.server.commandCount("CMD0000000071") > reloads && AppRunner.idle());
		assertEquals(8, AppRunner.server.ordersOf("agent1").size());

		// A third identical order, this time confirmed on the duplicate dialog. A different
		// command, CMD0000000036, is sent and stored orders reach 9.
		order101("771234567", "100");
		yes();
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals("CMD0000000036", AppRunner.server.lastCommand());
		assertEquals(9, AppRunner.server.ordersOf("agent1").size());
		assertEquals("249800", text(main, R.id.textViewMainLastAmount));
	}

	@Test
	public void queryAndSolfahButtonsShowTheirDialogs() {
		AddOrderByCateActivity form = openForm("3");
		type(form, R.id.actvToPhoneNumberBC, "772345678");
		// The query button sends the query command for the typed number. The dialog shows the
		// answer, with 3000 in parentheses.
		form.findViewById(R.id.buttonQB).performClick();
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals("CMD0000000021", AppRunner.server.lastCommand());
		assertTrue(dialogMessage(), dialogMessage().contains("(3000)"));

		type(form, R.id.editTextQuantityBC, "100");
		// After the confirmed solfah check and its reply, the form selects give-me row 1. The
		// total moves from the quantity's 100 to 200.0.
		form.findViewById(R.id.buttonCheckSolfah).performClick();
		yes();
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals("CMD0000000042", AppRunner.server.lastCommand());
		assertEquals(" المشترك لديه سلفة  ", dialogMessage());
		idle();
		assertEquals(1, ((Spinner) form.findViewById(R.id.spinnerGiveMeBC)).getSelectedItemPosition());
		assertEquals("200.0", text(form, R.id.editTextTotalPriceBC));

		// Category 2 uses the same query button, but its answer names a package.
		AddOrderByCateActivity packages = openForm("2");
		type(packages, R.id.actvToPhoneNumberBC, "771234567");
		packages.findViewById(R.id.buttonQB).performClick();
		AppRunner.waitUntil(AppRunner::idle);
		assertTrue(dialogMessage(), dialogMessage().contains("باقة الاقتصادية"));
	}

	@Test
	public void contactButtonReturnsTheChosenNumber() {
		AddOrderByCateActivity form = openForm("3");
		// The contact button starts the search screen. Typing a name filters the provider's two
		// contacts down to one.
		form.findViewById(R.id.buttonSearchContactBtnBC).performClick();
		SearchContactActivity search = Robolectric.buildActivity(SearchContactActivity.class,
				AppRunner.waitForStarted(form, SearchContactActivity.class)).setup().get();
		type(search, R.id.editTextSearchContact, "Ali");
		ListView found = (ListView) search.findViewById(R.id.listViewFoundContacts);
		assertEquals(1, found.getAdapter().getCount());
		View row = found.getAdapter().getView(0, null, found);
		// The number that DeviceData stores with spaces comes back without them.
		assertEquals("Ali Saleh|772345678|", texts(row));
		found.performItemClick(row, 0, 0);
		assertTrue(search.isFinishing());
		// Passing the search's result back to the form fills the mobile field with the chosen
		// number.
		shadowOf(form).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("772345678", text(form, R.id.actvToPhoneNumberBC));
	}

	@Test
	public void cameraGalleryAndScannerFillTheSimOrder() throws Exception {
		AddOrderByCateActivity form = openForm("4");
		// Category 4 shows the second attachment row and the SIM fields.
		assertEquals(View.VISIBLE, form.findViewById(R.id.Att2Layout).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.editTextSIM_ID).getVisibility());
		type(form, R.id.actvToPhoneNumberBC, "774567890");

		form.findViewById(R.id.buttonCaptureBC).performClick();
		Intent camera = shadowOf(form).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file. A real JPEG is written there before RESULT_OK
		// is reported with no data, and the form then shows that path.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writePicture(shot);
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(shot.getPath(), text(form, R.id.editTextUriAtt0BC));

		// Both gallery buttons get the same content URI. DeviceData answers any media query with
		// picture, so both attachment fields show that file's path.
		installGallery(form);
		DeviceData.picture = new File(shot.getParentFile(), "picked.jpg").getPath();
		writePicture(new File(DeviceData.picture));
		for (int button : new int[] {R.id.buttonGulary1BC, R.id.buttonGulary2BC}) {
			form.findViewById(button).performClick();
			Intent picked = shadowOf(form).getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, picked.getAction());
			shadowOf(form).receiveResult(picked, Activity.RESULT_OK,
					new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		}
		assertEquals(DeviceData.picture, text(form, R.id.editTextUriAtt1BC));
		assertEquals(DeviceData.picture, text(form, R.id.editTextUriAtt2BC));

		// Scanner results come back in the SCAN_RESULT extra. The first button fills the SIM id
		// and the second the identity number.
		String[] scans = {"89967010009", "01010123456"};
		int[] scanButtons = {R.id.buttonBar1, R.id.buttonBar2};
		for (int i = 0; i < 2; i++) {
			form.findViewById(scanButtons[i]).performClick();
			Intent scan = shadowOf(form).getNextStartedActivity();
			assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
			shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scans[i]));
		}
		assertEquals("89967010009", text(form, R.id.editTextSIM_ID));
		assertEquals("01010123456", text(form, R.id.editTextIDENTIFIED_ID));
		// The remaining SIM fields are filled so this save goes through to the server.
		type(form, R.id.editTextFULL_NAME, "Saleh Ali");
		type(form, R.id.editTextBORN_DATE, "01-01-1990");
		type(form, R.id.editTextBORN_CITY, "Sanaa");
		type(form, R.id.editTextBORN_ADDRESS, "Hadda");
		type(form, R.id.editTextISSUE_DATE, "01-01-2020");
		type(form, R.id.editTextISSUE_CITY, "Sanaa");
		form.findViewById(R.id.SaveButtonBC).performClick();
		yes();
		AppRunner.waitUntil(AppRunner::idle);
		// The request carries the scanned SIM id next to the typed full name. The stored order
		// counts three attachments: the camera shot and the two gallery picks.
		assertTrue(AppRunner.server.lastRequest().contains(",SIM_ID:89967010009,FULL_NAME:Saleh Ali,"));
		assertTrue(AppRunner.server.ordersOf("agent1").get(0).contains("مرفقات 3"));

		// No scanner installed: the store is offered.
		AddOrderByCateActivity again = openForm("4");
		// From here an intent that no installed activity answers fails to start, so the scanner
		// button must fall back to its install dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		again.findViewById(R.id.buttonBar1).performClick();
		assertEquals("يتطلب عليك تثبيت برنامج الماسح الضوئي", dialogMessage());
	}

	@Test
	public void clearedContactSearchReturnsTheNumberOfTheRowShown() {
		// Built without a form, so the result intent is read directly from this screen.
		SearchContactActivity search = Robolectric.buildActivity(SearchContactActivity.class).setup().get();
		type(search, R.id.editTextSearchContact, "Omar");
		// Clearing the filter after a search must still return the number of the row that is
		// displayed, here row 0.
		type(search, R.id.editTextSearchContact, "");
		ListView found = (ListView) search.findViewById(R.id.listViewFoundContacts);
		View row = found.getAdapter().getView(0, null, found);
		assertEquals("Omar Naji|01234567|", texts(row));
		found.performItemClick(row, 0, 0);
		// The chosen number travels in the SelectedPhoneNumber extra, kept as the provider gave
		// it.
		assertEquals("01234567", shadowOf(search).getResultIntent().getStringExtra("SelectedPhoneNumber"));
	}

	/**
	 * NATIVE graphics make bitmap decoding run for real, so the missing file below cannot be read.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void unreadablePickedPictureAsksForTheAttachment() {
		AddOrderByCateActivity form = openForm("4");
		installGallery(form);
		// This path points at a file that is never written. The pick resolves to it, the form
		// cannot read it, shows the attachment toast and leaves the first attachment field empty.
		DeviceData.picture = new File(form.getCacheDir(), "gone.jpg").getPath();
		form.findViewById(R.id.buttonGularyBC).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		assertEquals("يجب عليك تحميل المرفق اولاً", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(form, R.id.editTextUriAtt0BC));
	}

	/** A gallery app that answers the pick intent. */
	static void installGallery(Activity a) {
		// Registers an activity for the image pick intent, so a package manager lookup of that
		// intent finds an app.
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.example.gallery";
		gallery.activityInfo.name = "com.example.gallery.Pick";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
	}

	private static void writePicture(File file) throws Exception {
		// Creates the folder first, since the camera's output folder may not exist yet. An 8x8
		// JPEG at quality 90 is a small, decodable image.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
