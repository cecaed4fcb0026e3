/*
 * Stores invoice line rows in the local SQLite table invoicedetail and reads them back, either by
 * TT number or as a JSON payload of unsynced invoices. Each method fetches a fresh handle from the
 * DBCreate helper held by the instance, and most of them close both that handle and the helper
 * before returning. New rows start with sync status "no". getInvoiceDetailJson groups those rows
 * into one JSON object per invoice, with a nested product array built by getProductInfo. flagSync
 * then turns every "no" into "yes", after which those rows stop appearing in the JSON. The update
 * methods match on the TT number column, so all product rows sharing a TT number change together.
 */
package com.misabex.n9amc.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.misabex.n9amc.LogTrace;
import com.misabex.n9amc.dao.DBCreate;
import com.misabex.n9amc.dao.DBTables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceDetailManipulation {
	/**
	 * Reassigned by each method before use; the catch blocks close whichever handle was fetched
	 * last.
	 */
	SQLiteDatabase db;
	/**
	 * Shared query text, overwritten by getProductInfo and getTtno on every call.
	 */
	String selectQuery;
	Context _context;
	ContentValues values;
	DBCreate myDatabase;
	/**
	 * Opened in the constructor; readdb is fetched again before use in addInvoiceDetail and
	 * getTtno.
	 */
	SQLiteDatabase writedb, readdb;
	InvoiceDetail invoiceDetail;

	/**
	 * Invoice id of the last row that getInvoiceDetailJson turned into JSON. Each call starts it
	 * empty, so a later call on the same instance does not skip its first invoice.
	 */
	String lastInvId="";
	/**
	 * Leaves myDatabase and _context null, so the database methods work only on instances built
	 * with a Context.
	 */
	public InvoiceDetailManipulation() {
	}

	// Initialize database
	public InvoiceDetailManipulation(Context _context) {
		this._context = _context;
		this.myDatabase = new DBCreate(_context);
		this.writedb = myDatabase.getWritableDatabase();
		this.readdb = myDatabase.getReadableDatabase();
	}

	public void open() throws SQLException {
		db = myDatabase.getWritableDatabase();
	}

	public void close() {
		myDatabase.close();

	}

	/**
	 * Maps the fields of the given InvoiceDetail onto one new invoicedetail row. Failures are
	 * logged through LogTrace and not rethrown, so the caller cannot tell whether the row was
	 * stored.
	 */
	public void addInvoiceDetail(InvoiceDetail invoicedetail) {

		try {

			ContentValues values = new ContentValues();
			this.readdb = this.myDatabase.getReadableDatabase();
			this.db = myDatabase.getWritableDatabase();

			String selectQuery = "SELECT  * FROM invoicedetail";
			Log.e(this.getClass().getName(), "Query created : " + selectQuery);
			readdb.rawQuery(selectQuery, null).close();
			System.out.println("add function call");

			System.out.println("==================Insertion===================");

			values.put(DBTables.KEY_INVOICE_DETAIL_INV_ID,invoicedetail.getInv_id());
			values.put(DBTables.KEY_INVOICE_DETAIL_INV_TTNO,invoicedetail.getInv_ttno());
			values.put(DBTables.KEY_INVOICE_DETAIL_CUST_ID,invoicedetail.getCust_id());
			values.put(DBTables.KEY_INVOICE_DETAIL_CUST_NAME,invoicedetail.getCust_name());
			values.put(DBTables.KEY_INVOICE_DETAIL_INVTECH_MOBILE,invoicedetail.getTech_mob_no());
			values.put(DBTables.KEY_INVOICE_DETAIL_INVOICING_DATE,invoicedetail.getInv_date());
			values.put(DBTables.KEY_INVOICE_DETAIL_ADDRESS,invoicedetail.getBilling_address());
			values.put(DBTables.KEY_INVOICE_DETAIL_PRODUCT_ID,invoicedetail.getProduct_id());
			values.put(DBTables.KEY_INVOICE_DETAIL_PRODUCT_NAME,invoicedetail.getProduct_name());
			values.put(DBTables.KEY_INVOICE_DETAIL_PRODUCT_PRICE,invoicedetail.getProduct_price());
			values.put(DBTables.KEY_INVOICE_DETAIL_PRODUCT_QUANTITY,invoicedetail.getQuantity());
			values.put(DBTables.KEY_INVOICE_DETAIL_TAXID,invoicedetail.getTax_id());
			values.put(DBTables.KEY_INVOICE_DETAIL_AMOUNTWITHTAX,invoicedetail.getAmount_with_tax());
			values.put(DBTables.KEY_INVOICE_DETAIL_DISCOUNT,invoicedetail.getDiscount());
			values.put(DBTables.KEY_INVOICE_DETAIL_OVERDUE,invoicedetail.getOverdue());
			values.put(DBTables.KEY_INVOICE_DETAIL_TOTAL_AMOUNT,invoicedetail.getTotal_amount());
			values.put(DBTables.KEY_INVOICE_DETAIL_PAYMENT_MODE,invoicedetail.getPayment_mode());
			values.put(DBTables.KEY_INVOICE_DETAIL_BANK_NAME,invoicedetail.getBank_name());
			values.put(DBTables.KEY_INVOICE_DETAIL_CHECK_NO,invoicedetail.getChk_no());
			values.put(DBTables.KEY_INVOICE_DETAIL_CLIENT_COMMENT,invoicedetail.getClient_comment());
			values.put(DBTables.KEY_INVOICE_DETAIL_CLIENT_SIGN,invoicedetail.getClient_sign());
			// The sync status is forced to "no" whatever the model holds, so the next
			// getInvoiceDetailJson call includes this row.
			values.put(DBTables.KEY_INVOICE_DETAIL_SYNC_STATUS, "no");
			values.put(DBTables.KEY_INVOICE_DETAIL_PAYMENT_STATUS,invoicedetail.getPayment_status());
			// Inserting Row
			db.insert("invoicedetail", null, values);
			// Closing the helper too means the next method call reopens the database through
			// myDatabase.
			db.close(); // Closing database connection
			this.myDatabase.close();

		} catch (Exception e) {

			db.close();// Closing database connection
			this.myDatabase.close();
			LogTrace.logTrace(_context,""+e.getCause(),"InvoiceDetailManipulation","addInvoiceDetail",""+e.getMessage());
		}
	}

	// updating payment cash

	public boolean InvoiceDetailsPaymentUpdateCash(String ttNumber,String status,String disc,String totalAmt,String payment_status,String overdue) {

		// Writes the cash payment fields to every row with this TT number. It returns true even
		// when no row matches, because the update count is ignored, and false only after a logged
		// exception.
		try {
			ContentValues values = new ContentValues();
			this.db = myDatabase.getWritableDatabase();
			values.put(DBTables.KEY_INVOICE_DETAIL_DISCOUNT, disc);
			values.put(DBTables.KEY_INVOICE_DETAIL_TOTAL_AMOUNT, totalAmt);
			values.put(DBTables.KEY_INVOICE_DETAIL_PAYMENT_MODE,status);
			values.put(DBTables.KEY_INVOICE_DETAIL_PAYMENT_STATUS, payment_status);
			values.put(DBTables.KEY_INVOICE_DETAIL_OVERDUE,overdue);
			// The status argument goes into the payment mode column, while payment_status goes
			// into the separate payment status column.
			db.update("invoicedetail", values, DBTables.KEY_INVOICE_DETAIL_INV_TTNO + "=?", new String[] { String.valueOf(ttNumber) });
			db.close(); // Closing database connection
			this.myDatabase.close();
			return true;
		} catch (Exception e) {

			db.close();// Closing database connection
			this.myDatabase.close();
			LogTrace.logTrace(_context,""+e.getCause(),"InvoiceDetailManipulation","InvoiceDetailsPaymentUpdateCash",""+e.getMessage());
			return false;
		}

	}

	// updating payment check

	public boolean InvoiceDetailsPaymentUpdateCheck(String ttNumber, String paymentstatus, String chkno,String bankname,String disc,String totalAmt,String payment_status,String overdue) {

		// Same as the cash update plus cheque number and bank name; the paymentstatus argument
		// fills the payment mode column, not the payment status column.
		try {
			ContentValues values = new ContentValues();
			this.db = myDatabase.getWritableDatabase();
			values.put(DBTables.KEY_INVOICE_DETAIL_DISCOUNT, disc);
			values.put(DBTables.KEY_INVOICE_DETAIL_TOTAL_AMOUNT, totalAmt);
			values.put(DBTables.KEY_INVOICE_DETAIL_PAYMENT_MODE,paymentstatus);
			values.put(DBTables.KEY_INVOICE_DETAIL_CHECK_NO, chkno);
			values.put(DBTables.KEY_INVOICE_DETAIL_BANK_NAME,bankname);
			values.put(DBTables.KEY_INVOICE_DETAIL_PAYMENT_STATUS, payment_status);
			values.put(DBTables.KEY_INVOICE_DETAIL_OVERDUE,overdue);
			db.update("invoicedetail", values, DBTables.KEY_INVOICE_DETAIL_INV_TTNO + "=?", new String[] { String.valueOf(ttNumber) });
			db.close(); // Closing database connection
			this.myDatabase.close();
			return true;
		} catch (Exception e) {

			db.close();// Closing database connection
			this.myDatabase.close();
			LogTrace.logTrace(_context,""+e.getCause(),"InvoiceDetailManipulation","InvoiceDetailsPaymentUpdateCheck",""+e.getMessage());
			return false;
		}

	}


	// updating client comment and sign

	public boolean InvoiceDetailsPaymentUpdateSign(String ttNumber, String comment, String sign,String payment_status) {

		try {
			ContentValues values = new ContentValues();
			this.db = myDatabase.getWritableDatabase();
			values.put(DBTables.KEY_INVOICE_DETAIL_CLIENT_COMMENT, comment);
			values.put(DBTables.KEY_INVOICE_DETAIL_CLIENT_SIGN, sign);
			values.put(DBTables.KEY_INVOICE_DETAIL_PAYMENT_STATUS, payment_status);
			// Discount, amounts and payment mode are left as they are; only the comment, the
			// signature and the payment status change, on every row of the TT number.
			db.update("invoicedetail", values, DBTables.KEY_INVOICE_DETAIL_INV_TTNO + "=?", new String[] { String.valueOf(ttNumber) });
			db.close(); // Closing database connection
			this.myDatabase.close();
			return true;
		} catch (Exception e) {

			db.close();// Closing database connection
			this.myDatabase.close();
			LogTrace.logTrace(_context,""+e.getCause(),"InvoiceDetailManipulation","InvoiceDetailsPaymentUpdateSign",""+e.getMessage());
			return false;
		}

	}

	/**
	 * Returns one InvoiceDetail per row with TT number tt, filling only product id, price,
	 * quantity and tax id. These come from fixed column positions 8, 10, 11 and 12, so they must
	 * match the table's column order. An unknown tt gives an empty list.
	 */
	public ArrayList<InvoiceDetail> getProductInfo(String tt) {
		ArrayList<InvoiceDetail> invoicedetailList = new ArrayList<>();
		selectQuery = "SELECT  * FROM invoicedetail WHERE "
				+ DBTables.KEY_INVOICE_DETAIL_INV_TTNO + " =?";
		// This overwrites the shared db field, so when getInvoiceDetailJson calls this method, its
		// later db.close() acts on the handle fetched here.
		this.db = myDatabase.getReadableDatabase();

		// rawQuery runs outside the try, so a query failure reaches the caller instead of being
		// logged.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(tt) });

		try {

			while (cursor.moveToNext()) {
				System.out.println("tttttttttttttttttttttttttttttttttttttttttttttt");
				InvoiceDetail invoicedetail = new InvoiceDetail();
				invoicedetail.setProduct_id(cursor.getString(8));
				invoicedetail.setProduct_price(cursor.getString(10));
				invoicedetail.setQuantity(cursor.getString(11));
				invoicedetail.setTax_id(cursor.getString(12));
				invoicedetailList.add(invoicedetail);
			}
			cursor.close();
			return invoicedetailList;
		} catch (Exception e) {
			System.out.println(invoicedetailList);
			cursor.close();
			db.close();
			LogTrace.logTrace(_context,""+e.getCause(),"InvoiceDetailManipulation","getProductInfo",""+e.getMessage());
			return invoicedetailList;
		}

	}

	/**
	 * Returns column 2 of the last row matching ttno, or the argument itself when nothing matches
	 * or the query throws; for example, "T1" with no matching row returns "T1".
	 */
	public String getTtno(String ttno) {
		String ttNumber = ttno;
		this.readdb = this.myDatabase.getReadableDatabase();

		selectQuery = "SELECT  * FROM invoicedetail WHERE "
				+ DBTables.KEY_INVOICE_DETAIL_INV_TTNO + " =?";
		try {

			Cursor cursor = readdb.rawQuery(selectQuery, new String[] { String.valueOf(ttno) });

			while (cursor.moveToNext()) {

				ttNumber = cursor.getString(2);

			}
			cursor.close();
			return ttNumber;
		} catch (Exception e) {
			LogTrace.logTrace(_context,""+e.getCause(),"InvoiceDetailManipulation","getTtno",""+e.getMessage());
			return ttNumber;
		}

	}

	/**
	 * Builds the upload payload from rows whose sync status is "no". Each object carries
	 * invoice-level columns read by position (2, 6 and 13 to 21) plus a "product" array, and the
	 * method does not change any sync status itself.
	 */
	public JSONArray getInvoiceDetailJson() {

		JSONArray js = null;
		lastInvId = "";

		this.db = myDatabase.getReadableDatabase();
		String selectQuery = "SELECT  * FROM invoicedetail WHERE "
				+ DBTables.KEY_INVOICE_DETAIL_SYNC_STATUS + " ='no'";

		try {
			Cursor cursor = db.rawQuery(selectQuery, null);
			// js is created only after rawQuery succeeds, so a failing query makes the method
			// return null rather than an empty array.
			js = new JSONArray();
			if (cursor != null) {

				while (cursor.moveToNext()) {

					// one entry per invoice, rows of the same invoice are skipped
					if(!lastInvId.equals(cursor.getString(1)))
					{
						// Only consecutive rows are merged: invoice ids A, A, B give two objects,
						// but A, B, A give three, because the query has no ORDER BY.
						lastInvId=cursor.getString(1);
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("ttno", cursor.getString(2));
						jsonObj.put("invoice_date",cursor.getString(6));
						jsonObj.put("discount", cursor.getString(13));
						jsonObj.put("over_due", cursor.getString(14));
						jsonObj.put("amount_tax", cursor.getString(15));
						jsonObj.put("payable_amount", cursor.getString(16));
						jsonObj.put("payment_mode", cursor.getString(17));
						jsonObj.put("bank_name", cursor.getString(18));
						jsonObj.put("chk_no", cursor.getString(19));
						jsonObj.put("cust_feadback", cursor.getString(20));
						jsonObj.put("sign", cursor.getString(21));

						System.out.println("dic val="+jsonObj.put("discount", cursor.getString(13)));
						System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ Client info"+jsonObj);

						// Products are fetched by TT number without a sync status filter, so the
						// array lists every row of that TT number, including rows already marked
						// "yes".
						List<InvoiceDetail> pList = getProductInfo(cursor.getString(2));
						JSONArray jaProduct = new JSONArray();
						JSONObject joProduct;
						for (int i = 0; i < pList.size(); i++) {
							joProduct = new JSONObject();
							joProduct.put("pid", pList.get(i).getProduct_id());
							joProduct.put("price", pList.get(i).getProduct_price());
							joProduct.put("quantity", pList.get(i).getQuantity());
							joProduct.put("taxid", pList.get(i).getTax_id());
							 jaProduct.put(joProduct);
							// The same array is put again after each item, and an invoice whose TT
							// number matches no row gets no "product" key at all.
							jsonObj.put("product",jaProduct);
						}
						js.put(jsonObj);
						System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ Product purchase"+js);
					}
					else{
						System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@2");
					}
				}
				cursor.close();
			}
			db.close();
			this.myDatabase.close();
		} catch (Exception e) {

			db.close();// Closing database connection
			this.myDatabase.close();
			LogTrace.logTrace(_context,""+e.getCause(),"InvoiceDetailManipulation","getInvoiceDetailJson",""+e.getMessage());
		}

		System.out.println("hhhhhhhhhhhhhhhhhhhh: " + js);
		return js;
	}

	/**
	 * Deletes every row when the table is not empty. Returns false after a logged exception, else
	 * true.
	 */
	public Boolean trancateInvoice() {

		try {
			String selectQuery = "SELECT  * FROM invoicedetail";
			this.db = this.myDatabase.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			// An empty table skips the delete, and the method still returns true.
			if (cursor.moveToFirst()) {
				db.delete("invoicedetail", null, null);
			}
			cursor.close();
			// Only the handle is closed here, unlike the other write methods, which also close
			// myDatabase.
			db.close();

		} catch (Exception e) {
			db.close();
			LogTrace.logTrace(_context,""+e.getCause(),"InvoicDetailManipulation","trancateInvoice",""+e.getMessage());
			return false;
		}

		return true;
	}

	// sync update

	public boolean flagSync() {

		// Marks every row still at "no" as "yes" in one update, including rows inserted after
		// getInvoiceDetailJson last ran.
		try {
			ContentValues values = new ContentValues();
			this.db = myDatabase.getWritableDatabase();
			values.put(DBTables.KEY_INVOICE_DETAIL_SYNC_STATUS, "yes");
			db.update("invoicedetail", values, DBTables.KEY_INVOICE_DETAIL_SYNC_STATUS + "='no'", null);
			db.close(); // Closing database connection
			this.myDatabase.close();
			return true;
		} catch (Exception e) {

			db.close();// Closing database connection
			this.myDatabase.close();
			e.printStackTrace();
			LogTrace.logTrace(_context,""+e.getCause(),"InvoicDetailManipulation","flagSync",""+e.getMessage());
			return false;
		}

	}
}
