/*
 * Tests NewOrderActivity opened from the main menu. A product is picked through the category list
 * and the product table and saved as an order, and the form's refusals for a missing product and
 * unreadable attachments are checked. Robolectric only records started activities, so each step
 * builds the next activity from the captured intent. Results are then handed back with
 * receiveResult, innermost first. setUp logs agent1 in and opens the form, so every test starts
 * from a new main and form.
 */
package com.pelterel.suhailyemen;

import static com.pelterel.suhailyemen.OrderFormTest.error;
import static com.pelterel.suhailyemen.AppRunner.text;
import static com.pelterel.suhailyemen.OrderFormTest.texts;
import static com.pelterel.suhailyemen.OrderFormTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The older order screen, NewOrderActivity, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderScreenTest {

	/**
	 * main is kept because the saved order's row and the new balance appear on it.
	 */
	private MainActivity main;
	private NewOrderActivity form;

	@Before
	public void setUp() {
		// Contacts queries from the form are answered by OrderFormTest.DeviceData.
		Robolectric.setupContentProvider(OrderFormTest.DeviceData.class, ContactsContract.AUTHORITY);
		main = AppRunner.login(AppRunner.startApp(), "agent1", "12345");
		shadowOf(main).clickMenuItem(R.id.action_new_order);
		form = Robolectric.buildActivity(NewOrderActivity.class,
				AppRunner.waitForStarted(main, NewOrderActivity.class)).setup().get();
	}

	@After
	public void stopServer() {
		AppRunner.stop();
	}

	@Test
	public void pickedProductIsOrderedWithCmd2() {
		form.findViewById(R.id.AddProductButton).performClick();
		SelectProductCategoriesActivity categories = Robolectric.buildActivity(SelectProductCategoriesActivity.class,
				AppRunner.waitForStarted(form, SelectProductCategoriesActivity.class)).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.listViewProductCategories);
		// texts joins a view's texts with bars. Category item 0 is the one clicked next.
		assertEquals("رصيد يمن موبايل|", texts(list.getAdapter().getView(0, null, list)));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AddProductToOrderActivity products = Robolectric.buildActivity(AddProductToOrderActivity.class,
				AppRunner.waitForStarted(categories, AddProductToOrderActivity.class)).setup().get();
		TableLayout table = (TableLayout) products.findViewById(R.id.productsTableLinear);
		// Row 2 of the product table is the 1000 card, and its third cell is the choose button.
		TableRow card = (TableRow) table.getChildAt(2);
		assertEquals("كرت يمن موبايل 1000|1000|اختيار الصنف|", texts(card));
		card.getChildAt(2).performClick();
		// Results go back in order: first products to categories, then categories to the form,
		// which fills the product name from them.
		shadowOf(categories).receiveResult(products.getIntent(), shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
		shadowOf(form).receiveResult(categories.getIntent(), shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
		assertEquals("كرت يمن موبايل 1000", text(form, R.id.editTextProductName));
		// For this card product the form shows the phone field and hides quantity.
		assertEquals(View.VISIBLE, form.findViewById(R.id.actvToPhoneNumber).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.editTextQuantity).getVisibility());

		type(form, R.id.actvToPhoneNumber, "771234567");
		form.findViewById(R.id.SaveButton).performClick();
		// Answers the confirmation dialog before waiting for the server's reply.
		OrderFormTest.yes();
		AppRunner.waitUntil(AppRunner::idle);
		assertEquals("CMD0000000002", AppRunner.server.lastCommand());
		// The request body carries the typed phone and product id 102.
		assertTrue(AppRunner.server.lastRequest().contains("TO_NUMBER:771234567,PRODUCT_ID:102,"));
		assertTrue(texts(main.findViewById(R.id.OrdersDisplayLinear)).contains("|كرت يمن موبايل 1000|لا|1000|771234567|"));
		// 250000 minus the 1000 card leaves 249000.
		assertEquals("249000", text(main, R.id.textViewMainLastAmount));
		// The form finishes once the order is saved.
		assertTrue(form.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void unreadablePickedPicturesAskForTheAttachments() {
		// Gallery queries are also answered by DeviceData, which here reports a path.
		Robolectric.setupContentProvider(OrderFormTest.DeviceData.class, MediaStore.AUTHORITY);
		// The path names a file never created in the cache dir, so the picked picture cannot be
		// read.
		OrderFormTest.DeviceData.picture = new File(form.getCacheDir(), "gone.jpg").getPath();
		form.findViewById(R.id.AddProductButton).performClick();
		SelectProductCategoriesActivity categories = Robolectric.buildActivity(SelectProductCategoriesActivity.class,
				AppRunner.waitForStarted(form, SelectProductCategoriesActivity.class)).setup().get();
		ListView list = (ListView) categories.findViewById(R.id.listViewProductCategories);
		// Category item 2 leads to the product whose row 1 is the new SIM at 1500.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		AddProductToOrderActivity products = Robolectric.buildActivity(AddProductToOrderActivity.class,
				AppRunner.waitForStarted(categories, AddProductToOrderActivity.class)).setup().get();
		TableRow sim = (TableRow) ((TableLayout) products.findViewById(R.id.productsTableLinear)).getChildAt(1);
		assertEquals("شريحة يمن موبايل جديدة|1500|اختيار الصنف|", texts(sim));
		sim.getChildAt(2).performClick();
		shadowOf(categories).receiveResult(products.getIntent(), shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
		shadowOf(form).receiveResult(categories.getIntent(), shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());

		OrderFormTest.installGallery(form);
		// Each of the three attachment buttons gets a gallery result for the same image URI, and
		// each must toast the attachment-required message.
		for (int button : new int[] {R.id.buttonCapture, R.id.buttonCapture1, R.id.buttonCapture2}) {
			// Reset so each toast check sees only the current button's toast.
			ShadowToast.reset();
			form.findViewById(button).performClick();
			// Answers whichever intent the button started with RESULT_OK and the picked image's
			// URI.
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
			assertEquals("يجب عليك تحميل المرفق اولاً", ShadowToast.getTextOfLatestToast());
		}
		type(form, R.id.actvToPhoneNumber, "774567890");
		form.findViewById(R.id.SaveButton).performClick();
		// Save is refused locally: no CMD0000000002 reaches the server and the form stays open.
		assertEquals(0, AppRunner.server.commandCount("CMD0000000002"));
		assertFalse(form.isFinishing());
	}

	@Test
	public void saveWithoutProductAsksForIt() {
		form.findViewById(R.id.SaveButton).performClick();
		// error reads the field's error text through OrderFormTest.
		assertEquals(form.getString(R.string.error_field_required), error(form, R.id.editTextProductName));
		assertEquals(0, AppRunner.server.commandCount("CMD0000000002"));
	}
}
