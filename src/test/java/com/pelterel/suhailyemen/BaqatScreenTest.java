package com.pelterel.suhailyemen;

import static com.pelterel.suhailyemen.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** BaqatActivity: a number's balance and packages, subscribing, renewing and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class BaqatScreenTest {

	/**
	 * Toast text expected when the server cannot answer a balance query, as for 779999999.
	 */
	private static final String CANNOT_QUERY = "لا يمكن الاستعلام يرجى التأكد من الرقم و المحاولة مرة اخرى";

	/**
	 * Kept so that reopenBaqat can click the packages button again, and so the subscribing test
	 * can read the main screen's balance and order list.
	 */
	private MainActivity main;

	@After
	public void stopServer() {
		AppRunner.stop();
	}

	@Test
	public void yemenMobileNumberShowsBalanceAndPackages() {
		BaqatActivity baqat = openBaqat("agent1", "12345");
		type(baqat, "771234567");
		// A 77 number sends exactly one CMD0000000054 balance query. The first existing package
		// row shows both the renew and cancel buttons, while the second hides cancel.
		assertEquals(1, AppRunner.server.commandCount("CMD0000000054"));
		assertEquals("50", text(baqat, R.id.textViewCurrentBalance));
		assertEquals("0", text(baqat, R.id.textViewCurrentInvoice));
		assertEquals("دفع مسبق", text(baqat, R.id.textViewCurrentType));
		assertEquals(Arrays.asList("501", "504"), ids(baqat, R.id.recycler_viewexistbaqat));
		List<View> existing = rows(baqat, R.id.recycler_viewexistbaqat);
		assertEquals(View.VISIBLE, existing.get(0).findViewById(R.id.imageButtonrenewExistBaqah).getVisibility());
		assertEquals(View.VISIBLE, existing.get(0).findViewById(R.id.imageButtondeleteExistBaqah).getVisibility());
		assertEquals(View.GONE, existing.get(1).findViewById(R.id.imageButtondeleteExistBaqah).getVisibility());
		// The packages offered are split between two lists, 501 and 502 in one and 504 in the GSM
		// list.
		assertEquals(Arrays.asList("501", "502"), ids(baqat, R.id.recycler_viewavailablebaqat));
		assertEquals(Arrays.asList("504"), ids(baqat, R.id.recycler_viewavailablebaqatGSM));
	}

	@Test
	public void otherOperatorsFilterLocallyAndTheContactButtonFillsTheNumber() {
		BaqatActivity baqat = openBaqat("agent1", "12345");
		type(baqat, "733456789");
		assertEquals(Arrays.asList("505"), ids(baqat, R.id.recycler_viewavailablebaqatGSM));
		((RadioButton) baqat.findViewById(R.id.radioButtonPostPaid)).performClick();
		assertEquals(0, ids(baqat, R.id.recycler_viewavailablebaqatGSM).size());
		((RadioButton) baqat.findViewById(R.id.radioButtonPriPaid)).performClick();
		assertEquals(Arrays.asList("505"), ids(baqat, R.id.recycler_viewavailablebaqatGSM));

		// Registers Contacts under the contacts authority, so both the pick result and the number
		// lookup read its single row.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		baqat.findViewById(R.id.imageButtonSearchPhone).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(baqat).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(baqat).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/7")));
		AppRunner.waitUntil(AppRunner::idle);
		// The contact's number "+967 71 123 4567" ends up as 711234567, without its country code
		// and spaces. It then selects package 506 as a 71 number.
		assertEquals("711234567", text(baqat, R.id.editTextPhone));
		assertEquals(Contacts.NAME, text(baqat, R.id.textViewContactName));
		assertEquals(Arrays.asList("506"), ids(baqat, R.id.recycler_viewavailablebaqatGSM));
		assertEquals(0, AppRunner.server.commandCount("CMD0000000054"));
	}

	@Test
	public void checkInfoQueriesTheLandline() {
		BaqatActivity baqat = openBaqat("agent1", "12345");
		// An eight-digit number starting with 0 makes the check-info button appear.
		type(baqat, "01234567");
		View checkInfo = baqat.findViewById(R.id.buttonCheckInfo);
		assertEquals(View.VISIBLE, checkInfo.getVisibility());
		checkInfo.performClick();
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals(1, AppRunner.server.commandCount("CMD0000000060"));
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The info dialog must name the balance, the package name and the end date from the
		// CMD0000000060 reply.
		assertTrue(message, message.contains("1500") && message.contains("باقة ADSL شهرية") && message.contains("30/06/2025"));
		assertEquals(Arrays.asList("402"), ids(baqat, R.id.recycler_viewavailablebaqatGSM));
	}

	@Test
	public void landlinePayListLeavesOutOfferPackages() {
		BaqatActivity baqat = openBaqat("agent1", "12345");
		type(baqat, "05123456");
		assertTrue(((RadioButton) baqat.findViewById(R.id.radioButtonADSL)).isChecked());
		assertEquals(Arrays.asList("402"), ids(baqat, R.id.recycler_viewavailablebaqatGSM));
	}

	@Test
	public void unknownEmptyOrWrongNumbersAreRefused() {
		BaqatActivity baqat = openBaqat("agent1", "12345");
		EditText phone = (EditText) baqat.findViewById(R.id.editTextPhone);
		View checkInfo = baqat.findViewById(R.id.buttonCheckInfo);
		// 01234567 is typed first because the check-info button must be shown before it can be
		// clicked with an empty field.
		type(baqat, "01234567");
		type(baqat, "");
		assertTrue(checkInfo.isShown());
		checkInfo.performClick();
		assertEquals(baqat.getString(R.string.error_field_required), String.valueOf(phone.getError()));
		// Seven digits after the 0 are one too few, so the field gets the invalid-data error.
		type(baqat, "0123456");
		checkInfo.performClick();
		assertEquals(baqat.getString(R.string.error_invalid_data), String.valueOf(phone.getError()));
		type(baqat, "779999999");
		assertEquals(CANNOT_QUERY, ShadowToast.getTextOfLatestToast());
		// The error is cleared so that the next assertion shows the click setting it again for
		// 779999999.
		phone.setError(null);
		checkInfo.performClick();
		assertEquals(baqat.getString(R.string.error_invalid_data), String.valueOf(phone.getError()));
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals(1, AppRunner.server.commandCount("CMD0000000054"));
		assertEquals(0, AppRunner.server.commandCount("CMD0000000060"));
	}

	@Test
	public void solfahCheckSetsTheGiveMeSpinner() {
		BaqatActivity baqat = openBaqat("agent1", "12345");
		type(baqat, "771234567");
		View check = baqat.findViewById(R.id.buttonCheckSolfah);
		assertTrue(check.isShown());
		check.performClick();
		// The solfah check first asks for confirmation. Only the positive button sends
		// CMD0000000053.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals(1, AppRunner.server.commandCount("CMD0000000053"));
		// The reply moves the give-me spinner to position 2, shows the solfah panel and hides the
		// check button.
		assertEquals(2, ((Spinner) baqat.findViewById(R.id.spinnerGiveMeBC)).getSelectedItemPosition());
		assertTrue(baqat.findViewById(R.id.llCheckSolfah).isShown());
		assertFalse(check.isShown());
	}

	@Test
	public void subscribingOrdersThePackageFromTheMainScreen() {
		BaqatActivity baqat = openBaqat("agent1", "12345");
		type(baqat, "771234567");
		// The more button on a package row opens a three-item dialog. It is dismissed here so that
		// subscribe finds the row's own sheet as the latest dialog.
		rows(baqat, R.id.recycler_viewavailablebaqat).get(0).findViewById(R.id.imageButtonMore).performClick();
		assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Row 1 is package 502, so after subscribing it joins the existing list after 501 and 504.
		subscribe(baqat, 1);
		assertEquals(1, AppRunner.server.commandCount("CMD0000000072"));
		// A successful CMD0000000072 closes the packages screen. The main screen then shows the
		// new balance 248800 and order 100009 in its order list.
		assertTrue(baqat.isFinishing());
		assertEquals("248800", ((TextView) main.findViewById(R.id.textViewMainLastAmount)).getText().toString());
		assertNotNull(withText(main.findViewById(R.id.OrdersDisplayLinear), "100009"));

		BaqatActivity again = reopenBaqat();
		type(again, "771234567");
		assertEquals(Arrays.asList("501", "504", "502"), ids(again, R.id.recycler_viewexistbaqat));
	}

	@Test
	public void subscribingWithoutEnoughAgentBalanceShowsItsDialog() {
		// agent4 has a balance of 5.0, too little for the package. The refusal dialog appears and
		// the server keeps the balance unchanged.
		BaqatActivity baqat = openBaqat("agent4", "44444");
		type(baqat, "771234567");
		subscribe(baqat, 1);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertEquals("لا يمكن انشاء الطلب , الرصيد لا يسمح بذلك", message);
		assertEquals(5.0, AppRunner.server.balanceOf("agent4"), 0.001);
	}

	@Test
	public void confirmChecksTheQuantityAndOffersPrice3() {
		BaqatActivity baqat = openBaqat("agent1", "12345");
		type(baqat, "701234567");
		assertEquals(Arrays.asList("507", "508"), ids(baqat, R.id.recycler_viewavailablebaqatGSM));
		// Row 1 of the GSM list for a 70 number is package 508. Clicking it opens ConfirmActivity
		// for a result.
		rows(baqat, R.id.recycler_viewavailablebaqatGSM).get(1).performClick();
		Intent open = shadowOf(baqat).getNextStartedActivityForResult().intent;
		ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, open).setup().get();
		assertTrue(confirm.findViewById(R.id.checkBoxPrice3).isShown());
		EditText quantity = (EditText) confirm.findViewById(R.id.editTextDetailsOrderQuantity);
		// A quantity of 1 and an empty quantity are both refused with the invalid-data error, and
		// the confirm screen stays open.
		for (String refused : new String[] {"1", ""}) {
			quantity.setText(refused);
			withText(confirm.getWindow().getDecorView(), "تأكيد").performClick();
			assertEquals(confirm.getString(R.string.error_invalid_data), String.valueOf(quantity.getError()));
			assertFalse(confirm.isFinishing());
		}
		quantity.setText("3");
		// A quantity of 3 gives 300.0. Ticking price3 lowers it to 270.0, which is 0.9 of the
		// plain total.
		assertEquals("300.0", text(confirm, R.id.editTextDetailsPrice));
		confirm.findViewById(R.id.checkBoxPrice3).performClick();
		assertEquals("270.0", text(confirm, R.id.editTextDetailsPrice));
		withText(confirm.getWindow().getDecorView(), "تأكيد").performClick();
		assertTrue(confirm.isFinishing());
		Intent result = shadowOf(confirm).getResultIntent();
		assertEquals("3", result.getStringExtra("vBaqahDefalutQuantity"));
		// The result carries the quantity typed and the price category "8" chosen by price3.
		assertEquals("8", result.getStringExtra("vCustomerPriceCateId"));
	}

	@Test
	public void renewingExtendsTheSubscriptionAndRedrawsTheLists() {
		BaqatActivity baqat = openBaqat("agent1", "12345");
		type(baqat, "772345678");
		View row = rows(baqat, R.id.recycler_viewexistbaqat).get(0);
		assertEquals("12/06/2025", ((TextView) row.findViewById(R.id.textViewBaqahEndDate)).getText().toString());
		row.findViewById(R.id.imageButtonrenewExistBaqah).performClick();
		// Item 0 of the renew dialog sends CMD0000000056. The reply sets the balance to 1800 and a
		// new end date.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals(1, AppRunner.server.commandCount("CMD0000000056"));
		assertEquals("تم تجديد الاشتراك بنجاح", ShadowToast.getTextOfLatestToast());
		assertEquals("1800", text(baqat, R.id.textViewCurrentBalance));
		// The row is fetched again because the list is redrawn after renewing, and the old row
		// view may no longer show the data.
		row = rows(baqat, R.id.recycler_viewexistbaqat).get(0);
		assertFalse("12/06/2025".equals(((TextView) row.findViewById(R.id.textViewBaqahEndDate)).getText().toString()));
	}

	@Test
	public void cancellingRemovesTheSubscription() {
		BaqatActivity baqat = openBaqat("agent1", "12345");
		type(baqat, "771234567");
		// Cancelling the first existing package (501) sends CMD0000000055 after the positive
		// button, which leaves only 504.
		rows(baqat, R.id.recycler_viewexistbaqat).get(0).findViewById(R.id.imageButtondeleteExistBaqah).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals(1, AppRunner.server.commandCount("CMD0000000055"));
		assertEquals("تم الغاء الاشتراك بنجاح", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("504"), ids(baqat, R.id.recycler_viewexistbaqat));
	}

	// ---- helpers

	/** Picks the available package at this row, its first option (pay and activate) and confirms. */
	private void subscribe(BaqatActivity baqat, int row) {
		rows(baqat, R.id.recycler_viewavailablebaqat).get(row).performClick();
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(sheet).clickOnItem(0);
		ShadowActivity.IntentForResult open = shadowOf(baqat).getNextStartedActivityForResult();
		ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, open.intent).setup().get();
		withText(confirm.getWindow().getDecorView(), "تأكيد").performClick();
		shadowOf(baqat).receiveResult(open.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		AppRunner.waitUntil(AppRunner::idle);
	}

	private BaqatActivity openBaqat(String agent, String password) {
		main = AppRunner.login(AppRunner.startApp(), agent, password);
		return reopenBaqat();
	}

	private BaqatActivity reopenBaqat() {
		// The packages button is found by its label "باقات", because the search is by text and not
		// by id.
		withText(main.getWindow().getDecorView(), "باقات").performClick();
		Intent open = AppRunner.waitForStarted(main, BaqatActivity.class);
		BaqatActivity baqat = Robolectric.buildActivity(BaqatActivity.class, open).setup().get();
		AppRunner.waitUntil(AppRunner::idle);
		return baqat;
	}

	private static void type(BaqatActivity baqat, String number) {
		((TextView) baqat.findViewById(R.id.editTextPhone)).setText(number);
		// Waits until the request tasks the typed number starts are done and their replies
		// handled.
		AppRunner.waitUntil(AppRunner::idle);
	}

	/** The rows the list shows, laid out as on the screen. */
	private static List<View> rows(BaqatActivity baqat, int recyclerId) {
		RecyclerView list = (RecyclerView) baqat.findViewById(recyclerId);
		List<View> rows = new ArrayList<View>();
		// A hidden list returns no rows, so a list the screen does not show reads as empty.
		if (!list.isShown()) {
			return rows;
		}
		// The width is fixed at 1080 and the height is unspecified, so the list lays out its rows
		// instead of fitting a screen height. Without a layout pass the RecyclerView would have no
		// children to read.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	/** The package codes of the rows the list shows. */
	private static List<String> ids(BaqatActivity baqat, int recyclerId) {
		// Existing subscriptions show their code in textViewBaqahCode, while the other lists use
		// textViewBaqahId.
		int idView = recyclerId == R.id.recycler_viewexistbaqat ? R.id.textViewBaqahCode : R.id.textViewBaqahId;
		List<String> ids = new ArrayList<String>();
		for (View row : rows(baqat, recyclerId)) {
			ids.add(((TextView) row.findViewById(idView)).getText().toString());
		}
		return ids;
	}

	/**
	 * A depth-first search that returns the first TextView, in child order, whose text equals the
	 * given text, or null if none matches.
	 */
	private static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The device's contacts: one person, found both by the pick and by number lookup. */
	public static class Contacts extends QueryOnlyProvider {
		/**
		 * Name that the contact pick puts into R.id.textViewContactName.
		 */
		static final String NAME = "سعيد ناصر";

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns one row, whatever the selection. The NUMBER column gets the
			// number and TYPE gets 2, the mobile type. Any other column asked for gets the name.
			MatrixCursor cursor = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? "+967 71 123 4567"
						: projection[i].equals(ContactsContract.CommonDataKinds.Phone.TYPE) ? 2 : NAME;
			}
			cursor.addRow(row);
			return cursor;
		}
	}
}
