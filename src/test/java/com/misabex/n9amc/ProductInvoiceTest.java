/*
 * Robolectric tests of the ProductInvoice screen. They cover how TaskDetail's Closed status opens
 * it with the task's extras, how picked products add rows whose totals follow price and quantity
 * edits, and what Next stores and passes on. Rows are added at run time and are found by numeric
 * ids. In these tests, prices use the row index, totals use 10000 plus the index, quantities 20000
 * plus, names 30000 plus, remove buttons 40000 plus, and tax 50000 plus. The static helpers are
 * shared with PaymentAndSignTest.
 */
package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.misabex.n9amc.dao.DBCreate;
import com.misabex.n9amc.model.ProductManipulation;
import com.misabex.n9amc.model.StatusListModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductInvoiceTest {
	@ClassRule
	public static final ServerRule server = new ServerRule();

	/** Signs in, waits for the products and statuses the sign-in fetches and drops the screens it started. */
	static LoginActivity signIn() throws Exception {
		LoginActivity login = TestSupport.signIn();
		// Sign-in fetches products and statuses in the background. The test waits for four product
		// names and five statuses so that the spinners are complete before any screen opens.
		TestSupport.waitUntil(() -> new ProductManipulation(login).getProductName().size() == 4
				&& new StatusListModel(login).getAllStatusList().size() == 5);
		while (shadowOf(login).getNextStartedActivity() != null)
			;
		return login;
	}

	/** The invoice screen for TKT1001 as TaskDetail's Close opens it. */
	static ProductInvoice invoice() {
		// These are the same extras that closingStatusOpensTheInvoiceWithTheTasksExtras checks
		// TaskDetail's Close button sends.
		Intent intent = new Intent().putExtra("ttNo", "TKT1001").putExtra("custName", "Meena Sharma")
				.putExtra("address", "12 MG Road, Pune").putExtra("mbl", TestSupport.MOBILE).putExtra("duePay", "250.00")
				.putExtra("custId", "201");
		return TestSupport.open(ProductInvoice.class, intent);
	}

	static void pick(ProductInvoice invoice, int position) throws Exception {
		((Spinner) invoice.findViewById(R.id.service_select)).setSelection(position);
		TestSupport.waitUntil(() -> true);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The given columns of the stored invoice rows. */
	static List<List<String>> rows(Activity a, String columns) {
		// Each value is read with getString, so numbers come back as the text that was stored,
		// such as "450.00" beside "400".
		List<List<String>> rows = new ArrayList<List<String>>();
		SQLiteDatabase db = new DBCreate(a).getReadableDatabase();
		// The column list is pasted into the SQL. ORDER BY id returns rows in insertion order, and
		// the cursor is closed when the try block ends.
		try (Cursor c = db.rawQuery("SELECT " + columns + " FROM invoicedetail ORDER BY id", null)) {
			while (c.moveToNext()) {
				List<String> row = new ArrayList<String>();
				for (int i = 0; i < c.getColumnCount(); i++)
					row.add(c.getString(i));
				rows.add(row);
			}
		}
		return rows;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void closingStatusOpensTheInvoiceWithTheTasksExtras() throws Exception {
		signIn();
		Intent open = new Intent().putExtra("status", "Open").putExtra("Ttnumber", "TKT1001")
				.putExtra("AllocationDate", "Wed, 04 Jun 2025 at 06:00:00 PM").putExtra("client_mbl", "9810000101")
				.putExtra("client_overdue", "250.00");
		TaskDetail detail = TestSupport.open(TaskDetail.class, open);
		View close = detail.findViewById(R.id.close_task_btn);
		// The Close button stays hidden until the chosen status is Closed.
		assertEquals(View.GONE, close.getVisibility());
		Spinner status = detail.findViewById(R.id.description_spinner);
		status.setSelection(((ArrayAdapter<String>) status.getAdapter()).getPosition("Closed"));
		TestSupport.waitUntil(() -> close.getVisibility() == View.VISIBLE);
		close.performClick();
		Intent next = TestSupport.nextStarted(detail);
		assertEquals(ProductInvoice.class.getName(), next.getComponent().getClassName());
		assertEquals("TKT1001", next.getStringExtra("ttNo"));
		assertEquals("Meena Sharma", next.getStringExtra("custName"));
		assertEquals("12 MG Road, Pune", next.getStringExtra("address"));
		assertEquals(TestSupport.MOBILE, next.getStringExtra("mbl"));
		assertEquals("250.00", next.getStringExtra("duePay"));
		assertEquals("201", next.getStringExtra("custId"));
	}

	@Test
	public void productsMakeTheInvoiceAndNextStoresARowEach() throws Exception {
		signIn();
		ProductInvoice invoice = invoice();
		Calendar now = Calendar.getInstance();
		// The id is "INV", then the day, then the month (Calendar months start at 0, hence the
		// +1), then "/1001", all without padding. For example, 5 March gives "INV53/1001".
		assertEquals("INV" + now.get(Calendar.DATE) + (now.get(Calendar.MONTH) + 1) + "/1001", text(invoice, R.id.invid));
		Spinner products = invoice.findViewById(R.id.service_select);
		assertEquals(Arrays.asList("Select Service...", "Filter Cartridge", "RO Membrane", "Service Visit"),
				Arrays.asList(products.getAdapter().getItem(0), products.getAdapter().getItem(1),
						products.getAdapter().getItem(2), products.getAdapter().getItem(3)));
		pick(invoice, 1);
		// Picking position 1 and then position 3 adds two rows, with indexes 0 and 1.
		pick(invoice, 3);
		assertEquals("Filter Cartridge", text(invoice, 30000));
		assertEquals("450.00", text(invoice, 0));
		assertEquals("18", text(invoice, 50000));
		assertEquals("300.00", text(invoice, 1));
		((EditText) invoice.findViewById(20000)).setText("2");
		// A quantity of 2 at 450.00 is 900, plus 18% gives 1062.00. With one row this is also the
		// invoice total.
		assertEquals("1062.00", text(invoice, 10000));
		assertEquals("1062.00", text(invoice, R.id.total));
		((EditText) invoice.findViewById(20001)).setText("1");
		// 1 × 300.00 plus 12% is 336.00, and 1062 + 336 gives a total of 1398.00.
		assertEquals("336.00", text(invoice, 10001));
		assertEquals("1398.00", text(invoice, R.id.total));
		((EditText) invoice.findViewById(0)).setText("100");
		// Typing 100 into the first row's price does not change it: it stays 450.00.
		assertEquals("450.00", text(invoice, 0));
		((EditText) invoice.findViewById(1)).setText("400");
		// The second row does take the typed price: 400 + 12% = 448.00, and the total becomes 1062
		// + 448 = 1510.00.
		assertEquals("448.00", text(invoice, 10001));
		assertEquals("1510.00", text(invoice, R.id.total));

		invoice.findViewById(R.id.nextpages).performClick();
		Intent next = TestSupport.nextStarted(invoice);
		assertEquals(PaymentAndSign.class.getName(), next.getComponent().getClassName());
		assertEquals("1510.00", next.getStringExtra("currenttotalNext"));
		assertEquals("250.00", next.getStringExtra("overdueNext"));
		assertEquals("TKT1001", next.getStringExtra("TTno"));
		String id = text(invoice, R.id.invid);
		// One row is stored per product, and each row carries the whole invoice total and the
		// overdue amount. The second price is stored as typed ("400"), not formatted.
		assertEquals(Arrays.asList(Arrays.asList(id, "TKT1001", "1", "450.00", "2", "1", "1510.00", "250.00", "pending"),
				Arrays.asList(id, "TKT1001", "3", "400", "1", "2", "1510.00", "250.00", "pending")),
				rows(invoice, "inv_id, inv_ttno, product_id, product_price, quantity, taxid, amount_with_tax, overdue, payment_status"));
	}

	@Test
	public void nextWantsAProductAndAQuantityInEveryShownRow() throws Exception {
		signIn();
		ProductInvoice invoice = invoice();
		invoice.findViewById(R.id.nextpages).performClick();
		// With no product picked, Next is refused with the at-least-one message.
		assertEquals(invoice.getString(R.string.atleast_one), ShadowToast.getTextOfLatestToast());
		pick(invoice, 1);
		pick(invoice, 2);
		((EditText) invoice.findViewById(20000)).setText("1");
		invoice.findViewById(R.id.nextpages).performClick();
		// The second row has no quantity, so Next is refused. Nothing is started and no invoice
		// row is stored.
		assertEquals(invoice.getString(R.string.qty_blank), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(invoice).getNextStartedActivity());
		assertTrue(rows(invoice, "id").isEmpty());
		// A removed row is left out, and its product can be picked again as a new row.
		invoice.findViewById(40001).performClick();
		// Removing row 1 leaves one cartridge: 450 × 1.18 = 531.00.
		assertEquals("531.00", text(invoice, R.id.total));
		invoice.findViewById(R.id.nextpages).performClick();
		assertEquals(PaymentAndSign.class.getName(), TestSupport.nextStarted(invoice).getComponent().getClassName());
		assertEquals(1, rows(invoice, "id").size());
		// Moving back to position 0 first makes picking 2 a real selection change, so the product
		// is added again.
		pick(invoice, 0);
		pick(invoice, 2);
		// The new row gets index 2, not the removed index 1.
		assertEquals("RO Membrane", text(invoice, 30002));
	}
}
