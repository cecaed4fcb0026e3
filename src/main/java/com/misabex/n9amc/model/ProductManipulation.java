/*
 * Stores and reads rows of the product table through a DBCreate helper, one Product per row. Each
 * query method fetches its own handle into the shared db or readdb field, so a caller can use any
 * of them right after construction without calling open(). Lookups read columns by position: index
 * 1 is the id, 2 the name, 3 the amount, 4 the tax id, 5 the tax name, 6 the tax percentage and 7
 * the tax type, as getAllProduct maps them. Query methods catch any Exception, report it through
 * LogTrace under their own method name, and return a default value instead of throwing.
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

public class ProductManipulation {

	/**
	 * db and readdb are reassigned by the methods below, so each holds whatever handle the most
	 * recent call fetched; the catch blocks that close db close that handle.
	 */
	SQLiteDatabase writedb, db, readdb;
	DBCreate myDatabase;
	Context _context;
	/**
	 * selectQuery is overwritten by each lookup that uses it; addProduct, getProductName,
	 * getProductId() and trancateProduct declare a local of the same name instead.
	 */
	String selectQuery, product_ttnumber, product_name, product_amount;
	ContentValues values;

	/**
	 * Both handles are fetched through DBCreate at construction, and _context is kept only to pass
	 * to LogTrace.
	 */
	public ProductManipulation(Context _context) {
		this._context = _context;
		myDatabase = new DBCreate(_context);
		writedb = myDatabase.getWritableDatabase();
		readdb = myDatabase.getReadableDatabase();
	}

	/**
	 * Only refreshes the shared db field; no method here depends on it having been called first.
	 */
	public void open() throws SQLException {
		db = myDatabase.getWritableDatabase();
	}

	public void close() {
		myDatabase.close();
	}

	// Adding new product, or updating it when the first stored row has the same id
	public void addProduct(Product product) {

		// An empty table goes straight to the insert branch; otherwise the id of the first row
		// returned decides between update and insert.
		try {
			ContentValues values = new ContentValues();
			// Handles are fetched again on each call because this method ends by closing db.
			readdb = myDatabase.getReadableDatabase();
			db = myDatabase.getWritableDatabase();
			String selectQuery = "SELECT  * FROM product";
			Log.e(this.getClass().getName(), "Query created : " + selectQuery);
			Cursor c = readdb.rawQuery(selectQuery, null);
			if (c.moveToFirst()) {
				// getColumnIndex looks the id column up by name, so this check does not depend on
				// column order; a null stored id throws here and reaches the catch before anything
				// is written.
				if (c.getString(c.getColumnIndex(DBTables.KEY_PRODUCT_ID))
						.equals(product.getProduct_id())) {
					// All three branches build the same seven columns from the Product; only the
					// choice between update and insert differs.
					values.put(DBTables.KEY_PRODUCT_ID, product.getProduct_id());
					values.put(DBTables.KEY_PRODUCT_NAME,
							product.getProduct_name());
					values.put(DBTables.KEY_PRODUCT_AMOUNT,
							product.getProduct_amount());
					values.put(DBTables.KEY_PRODUCT_TAXID,
							product.getProduct_taxid());
					values.put(DBTables.KEY_PRODUCT_TAXNAME,
							product.getProduct_taxname());
					values.put(DBTables.KEY_PRODUCT_TAXPERCENTAGE,
							product.getProduct_tax_percent());
					values.put(DBTables.KEY_PRODUCT_TAXTYPE,
							product.getProduct_tax_type());

					// The WHERE clause matches by id, so every row with this id is rewritten, not
					// only the first row read above.
					db.update("product", values,
							DBTables.KEY_PRODUCT_ID + "=?",
							new String[] { String.valueOf(product.getProduct_id()) });

				} else {
					values.put(DBTables.KEY_PRODUCT_ID, product.getProduct_id());
					values.put(DBTables.KEY_PRODUCT_NAME,
							product.getProduct_name());
					values.put(DBTables.KEY_PRODUCT_AMOUNT,
							product.getProduct_amount());
					values.put(DBTables.KEY_PRODUCT_TAXID,
							product.getProduct_taxid());
					values.put(DBTables.KEY_PRODUCT_TAXNAME,
							product.getProduct_taxname());
					values.put(DBTables.KEY_PRODUCT_TAXPERCENTAGE,
							product.getProduct_tax_percent());
					values.put(DBTables.KEY_PRODUCT_TAXTYPE,
							product.getProduct_tax_type());
					Log.d("Values Inserted : ", values.toString());

					db.insert("product", null, values);
				}

			} else {
				values.put(DBTables.KEY_PRODUCT_ID, product.getProduct_id());
				values.put(DBTables.KEY_PRODUCT_NAME, product.getProduct_name());
				values.put(DBTables.KEY_PRODUCT_AMOUNT,
						product.getProduct_amount());
				values.put(DBTables.KEY_PRODUCT_TAXID,
						product.getProduct_taxid());
				values.put(DBTables.KEY_PRODUCT_TAXNAME,
						product.getProduct_taxname());
				values.put(DBTables.KEY_PRODUCT_TAXPERCENTAGE,
						product.getProduct_tax_percent());
				values.put(DBTables.KEY_PRODUCT_TAXTYPE,
						product.getProduct_tax_type());

				db.insert("product", null, values);

			}
			db.close();

		} catch (Exception e) {
			// The exception is logged rather than rethrown, so a caller of this void method cannot
			// tell whether the row was written.
			LogTrace.logTrace(_context, "" + e.getCause(),
					"ProductManipulation", "addProduct", "" + e.getMessage());
			db.close();
		}

	}

	// Getting all products with the given name
	public ArrayList<Product> getAllProduct(String productName) {
		// Returns an empty list, not null, when no row has exactly this name or when the query
		// fails; rows read before a failure stay in the list.
		ArrayList<Product> productList = new ArrayList<Product>();
		try {

			selectQuery = "SELECT  * FROM product"
					+ " WHERE " + DBTables.KEY_PRODUCT_NAME + " =?";

			db = myDatabase.getReadableDatabase();

			// String.valueOf turns a null name into the text "null", so a null argument searches
			// for a product literally named "null".
			Cursor cursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(productName) });
			while (cursor.moveToNext()) {
				Product product = new Product();

				// Index 0 is skipped; the Product fields come from positions 1 to 7.
				product.setProduct_id(cursor.getString(1));
				product.setProduct_name(cursor.getString(2));
				product.setProduct_amount(cursor.getString(3));
				product.setProduct_taxid(cursor.getString(4));
				product.setProduct_taxname(cursor.getString(5));
				product.setProduct_tax_percent(cursor.getString(6));
				product.setProduct_tax_type(cursor.getString(7));

				productList.add(product);
			}
		} catch (Exception e) {
			db.close();
			LogTrace.logTrace(_context, "" + e.getCause(),
					"ProductManipulation", "getAllProduct", "" + e.getMessage());
		}
		return productList;
	}

	// get product name
	public List<String> getProductName() {
		List<String> invoiceServiceList = new ArrayList<String>();
		try {
			readdb = myDatabase.getReadableDatabase();

			String selectQuery = "SELECT  * FROM product"
					+ " ORDER BY " + DBTables.KEY_PRODUCT_ID;

			Cursor cursor = readdb.rawQuery(selectQuery, null);
			while (cursor.moveToNext()) {

				invoiceServiceList.add(cursor.getString(2));
			}
			// Inserted at index 0 after the loop, so rows named "Oil" and "Filter" in id order
			// give [Select Service..., Oil, Filter], and an empty table gives just the
			// placeholder; if the query throws first, no placeholder is added.
			invoiceServiceList.add(0, "Select Service...");

		} catch (Exception e) {
			LogTrace.logTrace(_context, "" + e.getCause(),
					"ProductManipulation", "getProductName", ""+e.getMessage());
		}
		return invoiceServiceList;
	}

	// get product id
	public List<String> getProductId() {
		// Ids come back in whatever order SQLite returns the rows, since there is no ORDER BY, and
		// with no placeholder entry.
		List<String> productIdList = new ArrayList<String>();
		try {
			readdb = myDatabase.getReadableDatabase();

			String selectQuery = "SELECT  * FROM product";
			Cursor cursor = readdb.rawQuery(selectQuery, null);
			while (cursor.moveToNext()) {

				productIdList.add(cursor.getString(1));
			}

		} catch (Exception e) {

			LogTrace.logTrace(_context, "" + e.getCause(),
					"ProductManipulation", "getProductId", "" + e.getMessage());
		}
		return productIdList;
	}

	// get product id by name
	public String getProductIdd(String productName) {
		System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"
				+ productName);

		// The parameter doubles as the result: each matching row overwrites it with column 1, so
		// the last match wins, and when nothing matches or the query fails the input name itself
		// is returned, e.g. "Pump" with no row gives back "Pump".
		try {

			readdb = myDatabase.getReadableDatabase();
			selectQuery = "SELECT  * FROM product"
					+ " WHERE " + DBTables.KEY_PRODUCT_NAME + " =?";

			Cursor cursor = readdb.rawQuery(selectQuery,
					new String[] { String.valueOf(productName) });

			while (cursor.moveToNext()) {

				productName = cursor.getString(1);
			}
		} catch (Exception e) {
			LogTrace.logTrace(_context, "" + e.getCause(),
					"ProductManipulation", "getProductIdd", ""+e.getMessage());

		}
		return productName;
	}

	// get product price by name
	public String getProductPrice(String productName) {
		System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"
				+ productName);

		// Same pattern as getProductIdd but reading column 3, the amount; an unknown name comes
		// back unchanged instead of a price.
		try {

			readdb = myDatabase.getReadableDatabase();
			selectQuery = "SELECT  * FROM product"
					+ " WHERE " + DBTables.KEY_PRODUCT_NAME + " =?";

			Cursor cursor = readdb.rawQuery(selectQuery,
					new String[] { String.valueOf(productName) });

			while (cursor.moveToNext()) {

				productName = cursor.getString(3);
			}
		} catch (Exception e) {
			LogTrace.logTrace(_context, "" + e.getCause(),
					"ProductManipulation", "getProductPrice", ""+e.getMessage());

		}
		return productName;
	}
	
	// get product tax percentage by name
		public String getProductTax(String productName) {
			System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"
					+ productName);

			// Reads column 6, the tax percentage, with the same last-match and echo-the-name
			// behaviour.
			try {

				readdb = myDatabase.getReadableDatabase();
				selectQuery = "SELECT  * FROM product"
						+ " WHERE " + DBTables.KEY_PRODUCT_NAME + " =?";

				Cursor cursor = readdb.rawQuery(selectQuery,
						new String[] { String.valueOf(productName) });

				while (cursor.moveToNext()) {

					productName = cursor.getString(6);
				}
			} catch (Exception e) {
				LogTrace.logTrace(_context, "" + e.getCause(),
						"ProductManipulation", "getProductTax", ""+e.getMessage());

			}
			return productName;
		}

	// get product tax id by name
	public String getProductTaxId(String productName) {
		System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm"
				+ productName);

		// Reads column 4, the tax id, with the same last-match and echo-the-name behaviour.
		try {

			readdb = myDatabase.getReadableDatabase();
			selectQuery = "SELECT  * FROM product"
					+ " WHERE " + DBTables.KEY_PRODUCT_NAME + " =?";

			Cursor cursor = readdb.rawQuery(selectQuery,
					new String[] { String.valueOf(productName) });

			while (cursor.moveToNext()) {

				productName = cursor.getString(4);
			}
		} catch (Exception e) {
			LogTrace.logTrace(_context, "" + e.getCause(),
					"ProductManipulation", "getProductTaxId", ""+e.getMessage());

		}
		return productName;
	}

	// search product id exist or not
	public boolean getProductId(String productId) {
		// Returns false only when the query for this id finds no row; a matching row gives true,
		// as does a failure that gets logged.
		try {
			readdb = myDatabase.getReadableDatabase();
			selectQuery = "SELECT * FROM product" + " WHERE "
					+ DBTables.KEY_PRODUCT_ID + " =?";
			Cursor cursor = readdb.rawQuery(selectQuery,
					new String[] { String.valueOf(productId) });
			if (cursor != null && cursor.getCount() <= 0) {
				Log.d(this.getClass().getName(),
						"Sorry, ProductId already exist........");
				return false;
			}

		} catch (Exception e) {
			db.close();

			LogTrace.logTrace(_context, "" + e.getCause(),
					"ProductManipulation", "getProductId", "" + e.getMessage());
		}
		return true;

	}

	// trancate product Table
	public Boolean trancateProduct() {
		// The probe SELECT only decides whether to delete, and delete with a null where clause
		// removes every row; true is returned on both the success and the logged-failure path, so
		// it does not signal whether anything was deleted.
		try {
			String selectQuery = "SELECT  * FROM product";
			db = myDatabase.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				db.delete("product", null, null);
			}
			db.close();
		} catch (Exception e) {
			db.close();
			LogTrace.logTrace(_context, "" + e.getCause(),
					"ProductManipulation", "trancateProduct", ""+e.getMessage());
		}
		return true;
	}
}
