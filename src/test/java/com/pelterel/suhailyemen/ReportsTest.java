/*
 * Checks the account statement and the old orders report as agent1 sees them. Each test logs in,
 * opens a screen from the main menu, sets dates through the real date picker dialogs and asks the
 * test server for rows. Table rows, list items and the server's last command and reply are
 * asserted. Export goes through the menu and is checked through the toast's path, the posted
 * notification and the written xls sheet. Without shown rows, export answers with a toast instead.
 */
package com.pelterel.suhailyemen;

import static com.pelterel.suhailyemen.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The account statement, the old orders report and their exports. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	/**
	 * The toast text that comes before the exported file's path. export cuts it off to get the
	 * file.
	 */
	private static final String EXPORTED = "تم تصدير الملف الى : \n ";

	@After
	public void stopServer() {
		AppRunner.stop();
	}

	/** Logs agent1 in and opens the screen behind the main menu item. */
	private static <T extends Activity> T open(int menuItem, Class<T> screen) {
		MainActivity main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		shadowOf(main).clickMenuItem(menuItem);
		return Robolectric.buildActivity(screen, AppRunner.waitForStarted(main, screen)).setup().get();
	}

	/** Opens the date picker behind the button and sets the date as the person would. */
	private static void pick(Activity screen, int button, int year, int month, int day) {
		screen.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker counts months from zero, so month 6 is passed as 6 and set as 5.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.idle();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Waits for AppRunner.idle() to hold, as every test here does after a click that sends a
		// request.
		AppRunner.waitUntil(AppRunner::idle);
	}

	private static String cell(TableLayout table, int row, int column) {
		// Row 0 is the header. Data rows start at 1, and columns count from 0.
		return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
	}

	private static AccountDetailsActivity statement(int fromDay, int fromMonth, int toDay, int toMonth) {
		AccountDetailsActivity screen = open(R.id.action_account_details, AccountDetailsActivity.class);
		// The year is fixed at 2025. Day comes before month in the arguments, and months count
		// from 1.
		pick(screen, R.id.buttonFromDateAD, 2025, fromMonth, fromDay);
		pick(screen, R.id.buttonToDateAD, 2025, toMonth, toDay);
		return screen;
	}

	/** Exports through the menu item; checks the toast's path, the file's rows and the notification. */
	private static Sheet export(Activity screen, int menuItem, String prefix, int rows) throws Exception {
		// Clicks the export item, then gets the file path from the toast by dropping the EXPORTED
		// prefix.
		shadowOf(screen).clickMenuItem(menuItem);
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith(EXPORTED));
		File file = new File(toast.substring(EXPORTED.length()));
		// The file must sit in a folder named after AppConfig.appTitle and carry the screen's name
		// prefix.
		assertEquals(AppConfig.appTitle, file.getParentFile().getName());
		assertTrue(file.getName(), file.getName().startsWith(prefix) && file.exists());
		List<Notification> posted = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// The most recent notification must open that same file with a view intent.
		Intent opens = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, opens.getAction());
		assertEquals(Uri.fromFile(file), opens.getData());
		try (FileInputStream in = new FileInputStream(file)) {
			Sheet sheet = new HSSFWorkbook(in).getSheetAt(0);
			// getLastRowNum is zero-based and row 0 is the header, so rows counts the data rows.
			// For example, 3 means the header plus three entries.
			assertEquals(rows, sheet.getLastRowNum());
			return sheet;
		}
	}

	@Test
	public void statementShowsTheEntriesBetweenThePickedDatesByTypeAndButton() {
		AccountDetailsActivity screen = statement(1, 6, 5, 6);
		TableLayout table = (TableLayout) screen.findViewById(R.id.AccountDetailsDisplayLinear);
		// Each run gives a radio button, a show button, the command it must send and the number of
		// data rows. Detail views list each entry (6 rows); net views merge entries (3 rows). Both
		// show buttons give the same rows.
		Object[][] runs = {
				{R.id.radioDetails, R.id.buttonShowAccountDetails, "CMD0000000023", 6},
				{R.id.radioNet, R.id.buttonShowAccountDetails, "CMD0000000024", 3},
				{R.id.radioDetails, R.id.buttonShowAccountDetailsArr, "CMD0000000046", 6},
				{R.id.radioNet, R.id.buttonShowAccountDetailsArr, "CMD0000000047", 3}};
		for (Object[] run : runs) {
			screen.findViewById((Integer) run[0]).performClick();
			click(screen, (Integer) run[1]);
			assertEquals(run[2], AppRunner.server.lastCommand());
			// The count is one more for the header row. The first and last data rows hold the
			// first and last entry dates of the range.
			assertEquals(1 + (Integer) run[3], table.getChildCount());
			assertEquals("تاريخ القيد", cell(table, 0, 0));
			assertEquals("01/06/2025", cell(table, 1, 0));
			assertEquals("05/06/2025", cell(table, (Integer) run[3], 0));
		}
		// The last run is the net one: 01/06 sums two credits (80000 and 300) and a debit of 300.
		assertEquals("80300", cell(table, 1, 5));
		assertEquals("300", cell(table, 1, 4));
		assertEquals("256500", cell(table, 1, 6));
	}

	@Test
	public void statementWithoutEntriesShowsNoDataAndExportAsksToShowFirst() {
		AccountDetailsActivity screen = open(R.id.action_account_details, AccountDetailsActivity.class);
		// Both date fields start at today's date in dd-MM-yyyy, with US digits.
		String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
		assertEquals(today, ((EditText) screen.findViewById(R.id.editTextFromDateAD)).getText().toString());
		assertEquals(today, ((EditText) screen.findViewById(R.id.editTextToDateAD)).getText().toString());
		pick(screen, R.id.buttonFromDateAD, 2025, 1, 1);
		pick(screen, R.id.buttonToDateAD, 2025, 1, 31);
		// Month 1 holds no entries: the table keeps one row with the no-data text, and export is
		// refused with a toast.
		click(screen, R.id.buttonShowAccountDetails);
		TableLayout table = (TableLayout) screen.findViewById(R.id.AccountDetailsDisplayLinear);
		assertEquals(1, table.getChildCount());
		assertEquals("لا يوجد بيانات ", cell(table, 0, 0));
		assertTrue(AppRunner.server.lastReply().endsWith(";ACCOUNT_DETAILS_NOT_FOUND"));
		shadowOf(screen).clickMenuItem(R.id.action_export_csv);
		assertEquals("يرجى عرض الطلبات اولاُ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statementWithATypedDateThatIsNoDateMarksTheFieldAndSendsNothing() {
		AccountDetailsActivity screen = open(R.id.action_account_details, AccountDetailsActivity.class);
		EditText from = (EditText) screen.findViewById(R.id.editTextFromDateAD);
		// Year first is not the field's dd-MM-yyyy form, so the field gets an error and the
		// details command count stays 0.
		from.setText("2025-06-01");
		screen.findViewById(R.id.radioDetails).performClick();
		click(screen, R.id.buttonShowAccountDetails);
		assertEquals(screen.getString(R.string.error_invalid_data), String.valueOf(from.getError()));
		assertEquals(0, AppRunner.server.commandCount("CMD0000000023"));
	}

	@Test
	public void statementShowsANoteThatHoldsACommaInItsOwnColumn() {
		// This single day has one entry whose note contains a comma. The whole note must stay in
		// column 3, and the amounts keep their own columns.
		AccountDetailsActivity screen = statement(20, 4, 20, 4);
		screen.findViewById(R.id.radioDetails).performClick();
		click(screen, R.id.buttonShowAccountDetails);
		TableLayout table = (TableLayout) screen.findViewById(R.id.AccountDetailsDisplayLinear);
		assertEquals(2, table.getChildCount());
		assertEquals("تحويل من فرع عدن, رقم 4411", cell(table, 1, 3));
		assertEquals("0", cell(table, 1, 4));
		assertEquals("30000", cell(table, 1, 5));
		assertEquals("50000", cell(table, 1, 7));
	}

	@Test
	public void statementExportWritesTheShownRowsToAnXlsFile() throws Exception {
		AccountDetailsActivity screen = statement(1, 5, 28, 5);
		screen.findViewById(R.id.radioDetails).performClick();
		click(screen, R.id.buttonShowAccountDetails);
		// Days 1 to 28 of month 5 in details view give three entries. The sheet repeats the header
		// and the shown cells as strings.
		Sheet sheet = export(screen, R.id.action_export_csv, "AccountDetails_", 3);
		assertEquals("تاريخ القيد", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("R-5001", sheet.getRow(1).getCell(2).getStringCellValue());
		assertEquals("100006", sheet.getRow(3).getCell(2).getStringCellValue());
		assertEquals("178000", sheet.getRow(3).getCell(7).getStringCellValue());
	}

	private static OrdersReportActivity oldOrders(OldOrdersParametersActivity screen, int fromDay, int fromMonth,
			int toDay, int toMonth) {
		// Picks both dates, shows, and takes the report intent the parameters screen started. The
		// parameters screen keeps its count message, and the report is built from that intent.
		pick(screen, R.id.buttonFromDateOO, 2025, fromMonth, fromDay);
		pick(screen, R.id.buttonToDateOO, 2025, toMonth, toDay);
		screen.findViewById(R.id.buttonShowOldOrders).performClick();
		Intent report = AppRunner.waitForStarted(screen, OrdersReportActivity.class);
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals("CMD0000000011", AppRunner.server.lastCommand());
		return Robolectric.buildActivity(OrdersReportActivity.class, report).setup().get();
	}

	@Test
	public void oldOrdersReportShowsTheOrdersBetweenTheDatesAndExportsThem() throws Exception {
		OldOrdersParametersActivity screen = open(R.id.action_old_orders, OldOrdersParametersActivity.class);
		// Days 1 to 8 of month 6 hold five orders whose prices total 5300.0.
		OrdersReportActivity report = oldOrders(screen, 1, 6, 8, 6);
		assertEquals("عدد الطلبات : 5", text(screen, R.id.textViewOldOrdersMessage));
		assertEquals("5", text(report, R.id.textViewOrderCount));
		assertEquals("5300.0", text(report, R.id.textViewPriceTotal));
		RecyclerView list = (RecyclerView) report.findViewById(R.id.recycler_viewOrderReports);
		// Items appear only once the report's list has children. text() then reads the first shown
		// item, order 100005.
		AppRunner.waitUntil(() -> list.getChildCount() > 0);
		assertEquals(5, list.getAdapter().getItemCount());
		assertEquals("100005", text(report, R.id.textViewOrderCode));
		assertEquals("رصيد ام تي ان", text(report, R.id.textViewPN));
		assertEquals("733456789", text(report, R.id.textViewNum));
		assertEquals("300", text(report, R.id.textViewPrice));

		// The sheet lists all five orders. Its last row, 5, holds order 100001 with its number and
		// price 1000.
		Sheet sheet = export(report, R.id.action_export_xls, "OrdersData_", 5);
		assertEquals("100001", sheet.getRow(5).getCell(0).getStringCellValue());
		assertEquals("771234567", sheet.getRow(5).getCell(3).getStringCellValue());
		assertEquals("1000", sheet.getRow(5).getCell(4).getStringCellValue());
	}

	@Test
	public void oldOrdersNotFoundOpensAnEmptyReportAfterAnEarlierQuery() {
		OldOrdersParametersActivity screen = open(R.id.action_old_orders, OldOrdersParametersActivity.class);
		// This first query finds orders, so the empty query after it must not show their count or
		// total.
		assertEquals("5", text(oldOrders(screen, 1, 6, 8, 6), R.id.textViewOrderCount));
		OrdersReportActivity report = oldOrders(screen, 1, 1, 31, 1);
		// Month 1 has no orders. The reply ends with the not-found marker, and the report opens
		// with count 0, an empty total and no items. Export is then refused.
		assertTrue(AppRunner.server.lastReply().endsWith(";ORDERS_NOT_FOUND"));
		assertEquals("لا يوجد طلبات ", text(screen, R.id.textViewOldOrdersMessage));
		assertEquals("0", text(report, R.id.textViewOrderCount));
		assertEquals("", text(report, R.id.textViewPriceTotal));
		assertEquals(0, ((RecyclerView) report.findViewById(R.id.recycler_viewOrderReports)).getAdapter().getItemCount());
		shadowOf(report).clickMenuItem(R.id.action_export_xls);
		assertEquals("يرجى عرض الطلبات اولاُ", ShadowToast.getTextOfLatestToast());
	}
}
