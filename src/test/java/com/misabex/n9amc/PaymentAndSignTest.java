/*
 * Robolectric tests that follow an invoice from the payment screen through the client signature to
 * the server upload, and the checks each screen makes before it moves on. payment() reuses
 * ProductInvoiceTest's helpers to reach PaymentAndSign with two Filter Cartridges on TKT1001. rows
 * reads invoicedetail directly, so each step's stored values can be asserted. One server runs for
 * the whole class as a @ClassRule. press, type, touch and sign drive the views as a user would.
 */
package com.misabex.n9amc;

import static com.misabex.n9amc.ProductInvoiceTest.rows;
import static com.misabex.n9amc.ProductInvoiceTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentAndSignTest {
	@ClassRule
	public static final ServerRule server = new ServerRule();

	/** Signs in, invoices two Filter Cartridges on TKT1001 and opens the payment screen Next starts. */
	static PaymentAndSign payment() throws Exception {
		ProductInvoiceTest.signIn();
		ProductInvoice invoice = ProductInvoiceTest.invoice();
		// Position 1 is Filter Cartridge. The first product row's quantity field is created with
		// id 20000.
		ProductInvoiceTest.pick(invoice, 1);
		((EditText) invoice.findViewById(20000)).setText("2");
		invoice.findViewById(R.id.nextpages).performClick();
		// The payment screen is built from the very intent that Next started, so it receives the
		// invoice's extras.
		return TestSupport.open(PaymentAndSign.class, TestSupport.nextStarted(invoice));
	}

	static void press(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// The condition is already true. The call serves only to let TestSupport.waitUntil settle
		// the click's follow-up work before the next assertion.
		TestSupport.waitUntil(() -> true);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void touch(View pad, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state. Each call therefore delivers
		// one finished touch step to the pad's own touch handling.
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static void sign(ClientSignature screen) {
		// The drawing pad is the first child view placed inside the signPad layout.
		View pad = ((LinearLayout) screen.findViewById(R.id.signPad)).getChildAt(0);
		// Down, move and up make one stroke from (10,10) to (90,20). Save accepts the signature
		// only after such a stroke, as signatureMustBeDrawnBeforeSave shows.
		touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
		touch(pad, MotionEvent.ACTION_MOVE, 60, 40);
		touch(pad, MotionEvent.ACTION_UP, 90, 20);
	}

	/**
	 * These columns are in the same order as the expected lists used with rows.
	 */
	static final String PAYMENT = "payment_mode, bank_name, check_no, discount, total_amount, overdue, payment_status";

	@Test
	public void closedInvoiceIsPaidSignedSyncedAndAnswersProductHistory() throws Exception {
		PaymentAndSign pay = payment();
		// 2 × 450.00 = 900, plus 18% tax = 1062.0. The overdue amount of 250.00 comes from the
		// invoice intent, and 1062 + 250 = 1312.0 is the amount payable.
		assertEquals("1062.0", text(pay, R.id.distotalText));
		assertEquals("250.00", text(pay, R.id.overdueText));
		assertEquals("1312.0", text(pay, R.id.totalpayText));
		press(pay, R.id.radioButton1);
		// Paying 1000 of 1312 leaves 312.0, which is stored as the row's overdue amount below.
		type(pay, R.id.amountpaid, "1000");
		press(pay, R.id.saveandsign);
		Intent next = TestSupport.nextStarted(pay);
		assertEquals(ClientSignature.class.getName(), next.getComponent().getClassName());
		assertEquals("TKT1001", next.getStringExtra("TTno"));
		// For a cash payment the bank and cheque columns hold the text "null", because the helper
		// compares strings.
		assertEquals(Arrays.asList(Arrays.asList("ByCash", "null", "null", "0.0", "1000.0", "312.0", "completed")),
				rows(pay, PAYMENT));

		ClientSignature signature = TestSupport.open(ClientSignature.class, next);
		sign(signature);
		type(signature, R.id.clientFeedback, "Quick and tidy work");
		press(signature, R.id.signSaveBtn);
		// Saving finishes the signature screen with RESULT_OK and a status extra of "done" for its
		// caller.
		assertTrue(signature.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());
		assertEquals("done", shadowOf(signature).getResultIntent().getStringExtra("status"));
		List<String> signed = rows(pay, "client_feadback, client_sign, payment_status").get(0);
		assertEquals("Quick and tidy work", signed.get(0));
		// The signature is stored as Base64 text. Its first four decoded bytes must be the PNG
		// file signature.
		byte[] png = Base64.decode(signed.get(1), Base64.DEFAULT);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));
		assertEquals("completed", signed.get(2));

		TaskDetail detail = TestSupport.open(TaskDetail.class, new Intent().putExtra("status", "Open")
				.putExtra("Ttnumber", "TKT1001").putExtra("client_mbl", "9810000101"));
		// Calls the sync menu handler directly with a fake menu item instead of opening the
		// options menu.
		detail.syncCall(new RoboMenuItem(R.id.sync));
		// The upload is asynchronous, so the test waits for the server to store an invoice record.
		TestSupport.waitUntil(() -> !server.stored("invoice").isEmpty());
		JSONObject sent = server.stored("invoice").get(0);
		assertEquals("TKT1001", sent.getString("ttno"));
		assertEquals("ByCash", sent.getString("payment_mode"));
		// The uploaded keys differ from the local columns: total_amount is sent as payable_amount,
		// overdue as over_due, client_feadback as cust_feadback, and client_sign as sign with the
		// same Base64 text.
		assertEquals("1000.0", sent.getString("payable_amount"));
		assertEquals("312.0", sent.getString("over_due"));
		assertEquals("Quick and tidy work", sent.getString("cust_feadback"));
		assertEquals(signed.get(1), sent.getString("sign"));
		// The product array has one entry per invoice row, with every value sent as a string.
		assertEquals("[{\"pid\":\"1\",\"price\":\"450.00\",\"quantity\":\"2\",\"taxid\":\"1\"}]",
				sent.getJSONArray("product").toString());
		// After a successful upload, the local row's sync_status becomes "yes".
		TestSupport.waitUntil(() -> Arrays.asList("yes").equals(rows(pay, "sync_status").get(0)));

		// Another task of the same client: the cartridge's history lists the synced sale.
		ProductInvoice other = TestSupport.open(ProductInvoice.class, new Intent().putExtra("ttNo", "TKT1003")
				.putExtra("custName", "Meena Sharma").putExtra("duePay", "0.00").putExtra("custId", "201"));
		ProductInvoiceTest.pick(other, 1);
		// 30000 is the first product row's name view. Clicking it opens that product's transaction
		// history.
		other.findViewById(30000).performClick();
		Intent history = TestSupport.nextStarted(other);
		assertEquals(TransationHistoryActivity.class.getName(), history.getComponent().getClassName());
		ListView list = TestSupport.open(TransationHistoryActivity.class, history).findViewById(R.id.custom_dialog);
		// Exactly one entry is listed: the two cartridges sold on TKT1001, at 450.00 each.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Filter Cartridge", ((TextView) row.findViewById(R.id.transProduct)).getText().toString());
		assertEquals("450.00", ((TextView) row.findViewById(R.id.transPrice)).getText().toString());
	}

	@Test
	public void paymentWantsItsAmountChequeNumberAndBankName() throws Exception {
		PaymentAndSign pay = payment();
		press(pay, R.id.radioButton1);
		// Cash is chosen but no amount is typed, so saving is refused with the cash-amount
		// message.
		press(pay, R.id.saveandsign);
		assertEquals(pay.getString(R.string.fill_cash_amt), ShadowToast.getTextOfLatestToast());

		press(pay, R.id.radioButton2);
		Spinner banks = pay.findViewById(R.id.spinnerchk);
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> names = (ArrayAdapter<String>) banks.getAdapter();
		// The bank is chosen by its position in the spinner's adapter, not by a hard-coded index.
		banks.setSelection(names.getPosition("HDFC Bank"));
		TestSupport.waitUntil(() -> true);
		press(pay, R.id.saveandsign);
		// With a bank chosen, the cheque number is checked before the amount.
		assertEquals(pay.getString(R.string.fill_chk_no), ShadowToast.getTextOfLatestToast());
		type(pay, R.id.checknumber, "004512");
		press(pay, R.id.saveandsign);
		assertEquals(pay.getString(R.string.fill_cash_amt), ShadowToast.getTextOfLatestToast());
		// While any check fails, no next screen starts and the stored row stays "pending".
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertEquals("pending", rows(pay, "payment_status").get(0).get(0));
		type(pay, R.id.chekamount, "1312");
		press(pay, R.id.saveandsign);
		assertEquals(ClientSignature.class.getName(), TestSupport.nextStarted(pay).getComponent().getClassName());
		// 1312 paid in full leaves an overdue amount of 0.0 and marks the row completed.
		assertEquals(Arrays.asList("ByCheck", "HDFC Bank", "004512", "0.0", "1312.0", "0.0", "completed"),
				rows(pay, PAYMENT).get(0));

		banks.setSelection(names.getPosition("Others"));
		// Choosing "Others" reveals the otherbank field. The test waits until it is visible before
		// relying on it.
		TestSupport.waitUntil(() -> pay.findViewById(R.id.otherbank).getVisibility() == View.VISIBLE);
		press(pay, R.id.saveandsign);
		// With "Others" chosen, a blank typed bank name is refused.
		assertEquals(pay.getString(R.string.fill_bank_name), ShadowToast.getTextOfLatestToast());
		type(pay, R.id.otherbank, "Pune Co-op Bank");
		type(pay, R.id.chekamount, "1300");
		press(pay, R.id.saveandsign);
		assertEquals(ClientSignature.class.getName(), TestSupport.nextStarted(pay).getComponent().getClassName());
		// The typed bank name replaces the spinner's choice, and 1312 − 1300 leaves 12.0 overdue.
		assertEquals(Arrays.asList("ByCheck", "Pune Co-op Bank", "004512", "0.0", "1300.0", "12.0", "completed"),
				rows(pay, PAYMENT).get(0));
	}

	@Test
	public void signatureMustBeDrawnBeforeSave() throws Exception {
		// Opened directly with only the ticket and payment status, without passing through the
		// payment screen.
		ClientSignature signature = TestSupport.open(ClientSignature.class,
				new Intent().putExtra("TTno", "TKT1001").putExtra("paymentStatus", "completed"));
		press(signature, R.id.signSaveBtn);
		assertEquals(signature.getString(R.string.ui_sign_first), ShadowToast.getTextOfLatestToast());
		sign(signature);
		press(signature, R.id.signClearBtn);
		// Resets the recorded toasts so that the next assertion sees a toast from this second
		// save, not the earlier one.
		ShadowToast.reset();
		press(signature, R.id.signSaveBtn);
		assertEquals(signature.getString(R.string.ui_sign_first), ShadowToast.getTextOfLatestToast());
		// Both refused saves keep the screen open.
		assertFalse(signature.isFinishing());
	}
}
