/*
 * Builds an invoice screen for one service ticket, where the technician adds product rows, edits
 * prices and quantities, and then moves on to payment. onCreate reads the ticket and customer
 * extras, derives the invoice id and fills a spinner with product names from the local product
 * store. Each spinner pick calls createSpinner, which inflates a row and gives its views numeric
 * ids in fixed bands (price n, total 10000+n, quantity 20000+n, name 30000+n, remove 40000+n, tax
 * 50000+n). The text watchers and onItemSelected walk those bands to recompute row totals and the
 * grand total held in currenttotalNext. The next button reads the same bands to save InvoiceDetail
 * records before opening PaymentAndSign.
 */
package com.misabex.n9amc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.n9amc.alarm.MainActivity;
import com.misabex.n9amc.alarm.SettingsActivity;
import com.misabex.n9amc.model.InvoiceDetail;
import com.misabex.n9amc.model.InvoiceDetailManipulation;
import com.misabex.n9amc.model.JobTrackStatus;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.model.Product;
import com.misabex.n9amc.model.ProductManipulation;
import com.misabex.n9amc.services.TransactionHistoryRSService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also acts as the product spinner's selection listener, so onItemSelected is called for every
 * spinner change on this screen.
 */
public class ProductInvoice extends Activity implements AdapterView.OnItemSelectedListener {
	Typeface tf, tf1;
	String pid, pname, pamount, ptaxid, ptaxname, ptaxtype, productTaxAmount;
	int price;
	String[] splitTT, splitDuepay;
	private PopupWindow pwindo;
	String duepay, dueAmount, splits1;
	String overdueNext, currenttotalNext, totalpayNext, commentDate, discNext;
	Sync sync;
	LoginValidate loginValidate;
	ViewGroup reminderLayout;
	TextView productTV, priceTV, qtyTV, amountTV, currtwtTV, currtotal,
			overdues, totalpays, disc, tax, totappayble, subTotal, balanceDue,
			invdate, invid, dueDate, pnameClick, viewText;
	LayoutInflater layoutInflater;
	Button nextBTN, btn, removeService;
	EditText productPrice, productQty, totalprice, productTax, editText;
	String custId, custName, techMob, billingDate, pay_status, sync_status;
	InvoiceDetail invoiceDetail;
	InvoiceDetailManipulation idm;
	TextView servicenameTV, ttnoTV, invoiceTV, customerTV, addressTV,
			invoiceName, custname, custid, billaddress, spinnerTV, spinqtyTV,
			spinrateTV, invoiceDate, techmobTV, techmob, totalAmount, overdue,
			overdueTV, totalpayTV, totalpriceTV, discountTV, discounts;
	Double dupTotal;
	int date, month, year;
	String strDate = null;
	/**
	 * Becomes 1 after the first onItemSelected call, so the selection the spinner reports when its
	 * adapter is first set adds no row.
	 */
	int count = 0;
	/**
	 * Number of rows created so far and the row index the next row gets; every loop over rows runs
	 * from 0 to counter - 1.
	 */
	int counter = 0;
	/**
	 * Each band starts 10000 apart and moves forward with counter, so row ids cannot clash while
	 * fewer than 10000 rows are added.
	 */
	int counterTprice = 10000;
	int counterQty = 20000;
	int counterService = 30000;
	int counterServiceRemove = 40000;
	int counterTax = 50000;
	String billAddress, billAddressinvoiceName;
	String invId, invDate, ttno;
	String userkey;
	/**
	 * Product names shown in the spinner, read from ProductManipulation in onCreate;
	 * onItemSelected uses the selected position to look up the product's details here.
	 */
	List<String> invoiceServiceList = null;
	List<String> list2 = null;
	List<String> productIdList = null;
	/**
	 * Names of products that already have a row; onItemSelected checks it to stop the same product
	 * being added twice, and the remove button takes the name out again.
	 */
	List<String> listPos = null;
	LinearLayout rl;
	/**
	 * Base price of each row in row order, indexed by the same n as the row's price field; the
	 * price watcher uses it as the lowest price allowed.
	 */
	List<Double> priceCompare = null;
	Spinner spinner1, spinner2;
	List<Product> productAllList = null;
	String DATE_FORMAT = "dd MMM yyyy";
	final SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
	SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Calendar now = Calendar.getInstance();
	String strtotalprice, strqty, stramountwithtax;
	ImageView logout;
	ProductManipulation productManipulation;
	boolean doubleBackToExitPressedOnce = false;
	List<Product> allProduct = null;
	Intent pages;
	Activity activity;
	Context context;
	InternetStatus internateStatus;
	String base_Url_format;
	ArrayList<String> options;
	// Fonts Path
	String fontPath = "fonts/OpenSansLight.ttf";
	String fontPath1 = "fonts/OpenSansSemibold.ttf";
	JobTrackStatus jTStatus;

	/**
	 * Sets up the window, reads the ticket extras, derives the invoice id and billing time, styles
	 * the header views, loads the product spinner, and wires the next, menu and home buttons. If
	 * anything inside the main try block throws, the error is only logged, so later steps in that
	 * block such as the spinner setup are skipped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features have to be requested before setContentView adds content, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_invoice);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// permitAll turns off StrictMode's thread checks, so blocking disk or network work done on
		// the main thread by this screen is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		LocationSetting.locationServiceVerify(ProductInvoice.this);
		Context context = getApplicationContext();
		String base_Url = context.getString(R.string.url_path);
		String live_url = context.getString(R.string.live_url);
		// The service base address is the live host followed by the path string, and it is passed
		// to the transaction history request.
		base_Url_format = live_url + base_Url;

		loginValidate = new LoginValidate(ProductInvoice.this);
		userkey = loginValidate.getUserKey();

		// The extras are read without a null check, so the starting Intent has to carry ttNo,
		// custName, address, mbl, duePay and custId.
		Bundle bundle = getIntent().getExtras();

		String ttNo = bundle.getString("ttNo");
		ttno = ttNo;
		String customerName = bundle.getString("custName");
		custName = customerName;
		String customerAddress = bundle.getString("address");
		billAddress = customerAddress;
		techMob = bundle.getString("mbl");
		duepay = bundle.getString("duePay");
		custId = bundle.getString("custId");

		currenttotalNext = "0.00";
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		tf1 = Typeface.createFromAsset(getAssets(), fontPath1);
		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.invoicetitle));
		title.setTypeface(tf);
		try {
			priceCompare = new ArrayList<Double>();
			productManipulation = new ProductManipulation(ProductInvoice.this);
			GPSTracker gps = new GPSTracker(ProductInvoice.this);
			// The billing time comes from the GPS tracker's location time, formatted as yyyy-MM-dd
			// HH:mm:ss, and not from the device clock.
			billingDate = sdfDate.format(gps.getLocationTimeGps());
			date = now.get(Calendar.DATE);
			// Calendar.MONTH counts from zero, so one is added to get the calendar month number.
			month = now.get(Calendar.MONTH) + 1;
			year = now.get(Calendar.YEAR);

			// The ticket number has to contain "TKT"; splitting "TKT1234" gives ["", "1234"], so
			// index 1 is the part after the prefix.
			splitTT = this.ttno.split("TKT");
			splits1 = splitTT[1];
			// Example: ticket "TKT1234" on 5 March gives date 5 and month 3, so the invoice id is
			// "INV53/1234".
			invId = "INV" + date + month + "/" + splits1;

			dueAmount = duepay;

			ttnoTV = (TextView) findViewById(R.id.ttnoTextView);
			invid = (TextView) findViewById(R.id.ttno);
			invid.setText(ttNo);
			ttnoTV.setTypeface(tf);
			invid.setTypeface(tf);

			invoiceTV = (TextView) findViewById(R.id.invoiceTextView);
			invid = (TextView) findViewById(R.id.invid);
			invid.setText(invId);
			invoiceTV.setTypeface(tf);
			invid.setTypeface(tf);

			customerTV = (TextView) findViewById(R.id.customerTextView);
			custname = (TextView) findViewById(R.id.custname);
			custname.setText(customerName);
			customerTV.setTypeface(tf);
			custname.setTypeface(tf);

			techmobTV = (TextView) findViewById(R.id.techmobTextView);
			techmob = (TextView) findViewById(R.id.techmob);
			techmob.setText(techMob);
			techmobTV.setTypeface(tf);
			techmob.setTypeface(tf);

			addressTV = (TextView) findViewById(R.id.addressTextView);
			billaddress = (TextView) findViewById(R.id.billingAddress);
			billaddress.setText(customerAddress);
			addressTV.setTypeface(tf);
			billaddress.setTypeface(tf);

			spinnerTV = (TextView) findViewById(R.id.spinnerTextView);
			spinnerTV.setTypeface(tf1);
			productTV = (TextView) findViewById(R.id.productTextView);
			productTV.setTypeface(tf1);
			priceTV = (TextView) findViewById(R.id.priceTextView);
			priceTV.setTypeface(tf1);
			qtyTV = (TextView) findViewById(R.id.qtyTextView);
			qtyTV.setTypeface(tf1);
			amountTV = (TextView) findViewById(R.id.amountTextView);
			amountTV.setTypeface(tf1);
			currtwtTV = (TextView) findViewById(R.id.currtwtTextView);
			currtwtTV.setTypeface(tf1);
			currtotal = (TextView) findViewById(R.id.total);
			currtotal.setTypeface(tf);
			nextBTN = (Button) findViewById(R.id.nextpages);
			nextBTN.setTypeface(tf1);

			invoiceServiceList = new ArrayList<String>();
			list2 = new ArrayList<String>();
			listPos = new ArrayList<String>();
			productManipulation = new ProductManipulation(ProductInvoice.this);
			// The names loaded here are the spinner's items, and the same list is later indexed by
			// spinner position in onItemSelected.
			invoiceServiceList = productManipulation.getProductName();

			System.out
					.println("?????????????????????????????????????????"
							+ invoiceServiceList);
			rl = (LinearLayout) findViewById(R.id.linearLayout2);
			spinner1 = (Spinner) findViewById(R.id.service_select);
			ArrayAdapter<String> adp1 = new ArrayAdapter<String>(
					ProductInvoice.this,
					android.R.layout.simple_list_item_1, invoiceServiceList);
			adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner1.setAdapter(adp1);
			spinner1.setOnItemSelectedListener(this);

		} catch (Exception e) {
			e.printStackTrace();
			LogTrace.logTrace(ProductInvoice.this, "" + e.getCause(),
					"ProductInvoice", "ProductInvoiceRSService ",
					"" + e.getMessage());
		}

		/** Source code for button view */
		Button next = (Button) findViewById(R.id.nextpages);
		// On next, collects every visible row, checks that each one has a quantity, saves one
		// InvoiceDetail per row, and opens the payment screen with the total, due amount and
		// ticket.
		next.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				try {

					String notZeroQty = "true";
					// Blocks moving on while the running total kept by the watchers is still 0.00,
					// and shows the "at least one" message instead.
					if ("0.00".equals(currenttotalNext)
							&& "0.00".equals(currenttotalNext)) {

						Toast.makeText(ProductInvoice.this,
								getString(R.string.atleast_one),
								Toast.LENGTH_SHORT).show();

					} else {

						productPrice = (EditText) reminderLayout
								.findViewById(R.id.price);

						productQty = (EditText) reminderLayout
								.findViewById(R.id.qty);

						totalprice = (EditText) reminderLayout
								.findViewById(R.id.totalprice);

						List<String> priceList = new ArrayList<String>();
						List<String> qtyList = new ArrayList<String>();
						List<String> totalList = new ArrayList<String>();
						List<String> pnamelList = new ArrayList<String>();
						pay_status = "pending";
						// Source code to get value of elements
						for (int i = 0; i < counter; i++) {

							// Row i's views are found by the same offsets createSpinner used when
							// it set their ids.
							int priceId = 10000 + i;
							int qtyId = 20000 + i;
							int pnameId = 30000 + i;
							EditText price = (EditText) findViewById(i);

							EditText totalPrice = (EditText) findViewById(priceId);
							EditText qty = (EditText) findViewById(qtyId);
							TextView pname = (TextView) findViewById(pnameId);

							String tempPrice = "" + price.getText();
							String tempTPrice = "" + totalPrice.getText();
							String qtyCount = "" + qty.getText();
							String pnameCount = "" + pname.getText();

							// Removed rows are hidden with GONE, so only visible rows are checked
							// and collected.
							if (qty.getVisibility() == View.VISIBLE) {
								if ("".equals(qtyCount) || "0".equals(qtyCount)
										|| "null".equals(qtyCount)) {
									// A blank, "0" or "null" quantity in any visible row stops the
									// scan; the flag then blocks both the database writes and the
									// move to the next screen.
									notZeroQty = "false";
									break;
								} else {
									priceList.add(tempPrice);
									qtyList.add(qtyCount);
									totalList.add(tempTPrice);

									pnamelList.add(pnameCount);
								}
							}

						}

						// Source code to add value of elements in the database
						for (int i = 0; i <= priceList.size() - 1; i++) {

							// Product id and tax id are looked up by the row's displayed name, so
							// the saved records depend on product names being unique in the
							// product store.
							pamount = "" + priceList.get(i);
							strqty = "" + qtyList.get(i);
							stramountwithtax = "" + totalList.get(i);
							pname = "" + pnamelList.get(i);
							pid = productManipulation.getProductIdd(pname);
							ptaxid = productManipulation
									.getProductTaxId(pname);

							if (("true").equals(notZeroQty)) {
								idm = new InvoiceDetailManipulation(
										ProductInvoice.this);
								// Each row becomes one record that shares the invoice id, ticket,
								// customer, billing time, overall total and due amount; the fields
								// passed as "null" are left for later steps.
								invoiceDetail = new InvoiceDetail(invId, ttno,
										custId, custName, techMob,
										billingDate, billAddress, pid, pname,
										pamount, strqty, ptaxid,
										currenttotalNext, "null", dueAmount,
										"null", "null", "null", "null", "null",
										"null", pay_status);

								idm.addInvoiceDetail(invoiceDetail);
							}
						}
						// The payment screen gets the grand total as currenttotalNext, the due
						// amount from the starting Intent as overdueNext, and the ticket number as
						// TTno.
						pages = new Intent(ProductInvoice.this,
								PaymentAndSign.class);
						pages.putExtra("currenttotalNext", currenttotalNext);
						pages.putExtra("overdueNext", dueAmount);
						pages.putExtra("TTno", ttno);
						if (("true").equals(notZeroQty)) {
							startActivity(pages);
						} else {

							Toast.makeText(ProductInvoice.this,
									getString(R.string.qty_blank),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					LogTrace.logTrace(ProductInvoice.this, "" + e.getCause(),
							"ProductInvoice", "next ", "" + e.getMessage());
					e.printStackTrace();
				}
			}
		});

		// Shows the main_other menu in a popup anchored to the logout icon.
		logout = (ImageView) findViewById(R.id.logoutBtn);
		logout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				PopupMenu popup = new PopupMenu(ProductInvoice.this, logout);
				// Inflating the Popup using xml file
				popup.getMenuInflater().inflate(R.menu.main_other,
						popup.getMenu());
				popup.show();
			}
		});

		// The home bar buttons each open their screen with FLAG_ACTIVITY_CLEAR_TOP, so an existing
		// instance of that screen in the back stack is reused and the activities above it are
		// finished.
		Button taskallocation = (Button) findViewById(R.id.homeBtn2);
		taskallocation.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					Intent mainIntent = new Intent(ProductInvoice.this,
							TaskAllocation.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				} catch (Exception e) {
					LogTrace.logTrace(ProductInvoice.this, "" + e.getCause(),
							"ProductInvoice", "logout ", "" + e.getMessage());
				}
			}
		});

		Button alarm = (Button) findViewById(R.id.homeBtn3);
		alarm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					Intent mainIntent = new Intent(ProductInvoice.this,
							MainActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				} catch (Exception e) {
					LogTrace.logTrace(ProductInvoice.this, "" + e.getCause(),
							"ProductInvoice", "alarm ", "" + e.getMessage());
				}
			}
		});

		Button setting = (Button) findViewById(R.id.homeBtn4);
		setting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					Intent mainIntent = new Intent(ProductInvoice.this,
							SettingsActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				} catch (Exception e) {
					LogTrace.logTrace(ProductInvoice.this, "" + e.getCause(),
							"ProductInvoice", "setting ", "" + e.getMessage());
				}
			}
		});

		Button knowledgebase = (Button) findViewById(R.id.homeBtn5);
		knowledgebase.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					Intent mainIntent = new Intent(ProductInvoice.this,
							KnowledgeBase.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				} catch (Exception e) {
					LogTrace.logTrace(ProductInvoice.this, "" + e.getCause(),
							"ProductInvoice", "knowledgebase ",
							"" + e.getMessage());
				}
			}
		});

	}

	/**
	 * Inflates one invoice row for the chosen product, gives its views ids from the counter bands,
	 * fills in the base price and tax percent, and attaches the remove, history and recalculation
	 * listeners. The row is appended to the list layout, and every counter then moves forward by
	 * one.
	 */
	@SuppressLint("NewApi")
	public void createSpinner(String product, final String productId,
			String price_base, String taxs) {

		final String product_name = product;
		final String product_hist_id = productId;
		try {
			// The row layout is inflated without a parent and added to rl only at the end, after
			// its ids and listeners are in place.
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			reminderLayout = (ViewGroup) layoutInflater.inflate(
					R.layout.hidden, null);

			pnameClick = (TextView) reminderLayout
					.findViewById(R.id.servicename);
			// Tapping the product name asks the server for this ticket's transaction history for
			// that product, using the product id captured when the row was built.
			pnameClick.setTag("button" + counter);
			pnameClick.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					try {

						// The history request runs only when the device is linked and has internet
						// access; a toast is shown only when it is not linked.
						internateStatus = new InternetStatus();
						boolean link = internateStatus.isLinked(ProductInvoice.this);
						if (link) {
							boolean internetAccess = internateStatus
									.isInternetOn(ProductInvoice.this);
							if (internetAccess) {
								TransactionHistoryRSService transHis = new TransactionHistoryRSService(
										ProductInvoice.this, ttno,
										product_hist_id, userkey,
										base_Url_format);
								transHis.execute();

							}
						} else {
							Toast.makeText(ProductInvoice.this,
									getString(R.string.no_internet),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						LogTrace.logTrace(ProductInvoice.this, "" + e.getCause(), "ProductInvoice", "createSpinner ", "" + e.getMessage());
						e.printStackTrace();
					}

				}
			});

			removeService = (Button) reminderLayout
					.findViewById(R.id.removeService);
			// The remove button's id is 40000 + n, which lets its click handler recover the row
			// index by subtracting 40000.
			removeService.setId(counterServiceRemove);

			viewText = (TextView) reminderLayout
					.findViewById(R.id.servicename);
			viewText.setId(counterService);
			viewText.setPaintFlags(viewText.getPaintFlags()
					| Paint.UNDERLINE_TEXT_FLAG);
			viewText.setText(product);

			productPrice = (EditText) reminderLayout.findViewById(R.id.price);
			// The price field's id is the row index itself, for example 0 for the first row, which
			// is how the loops find it with findViewById(i).
			productPrice.setId(counter);
			// price_base must parse as a number; a value of 250 is shown as "250.00".
			Double tempFormat = Double.parseDouble(price_base);
			String price_base_temp = String.format("%.2f", tempFormat);
			productPrice.setText(price_base_temp);

			productQty = (EditText) reminderLayout.findViewById(R.id.qty);
			productQty.setId(counterQty);

			totalprice = (EditText) reminderLayout
					.findViewById(R.id.totalprice);
			// The row total is disabled because the watchers write it; the grand total is the sum
			// of these fields.
			totalprice.setId(counterTprice);
			totalprice.setEnabled(false);

			// Stored in the same order as rows are created, so index n holds the base price of row
			// n.
			priceCompare.add(Double.parseDouble(price_base));
			productTax = (EditText) reminderLayout.findViewById(R.id.taxs);
			productTax.setId(counterTax);
			productTax.setText(taxs);

		} catch (Exception e) {
			LogTrace.logTrace(ProductInvoice.this, "" + e.getCause(),
					"ProductInvoice", "createSpinner main ", "" + e.getMessage());
			e.printStackTrace();
		}

		// Hide the element row in the linear layout
		removeService.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Example: the remove button of row 2 has id 40002, so temp is 2 and the other ids
				// are 30002, 2, 20002, 40002, 10002 and 50002.
				int temp = v.getId() - 40000;

				int i = temp + 30000;
				int j = temp + 0;
				int p = temp + 20000;
				int q = temp + 40000;
				int r = temp + 10000;
				int k = temp + 50000;

				TextView viewText = (TextView) findViewById(i);
				EditText productPrice = (EditText) findViewById(j);
				EditText productQty = (EditText) findViewById(p);
				Button removeService = (Button) findViewById(q);
				EditText totalprice = (EditText) findViewById(r);
				EditText tax = (EditText) findViewById(k);

				viewText.setVisibility(View.GONE);
				productPrice.setVisibility(View.GONE);
				productQty.setVisibility(View.GONE);
				removeService.setVisibility(View.GONE);
				totalprice.setVisibility(View.GONE);
				tax.setVisibility(View.GONE);

				rl.recomputeViewAttributes(reminderLayout);

				counter = counter--;
				counterTprice = counterTprice--;
				counterQty = counterQty--;
				counterService = counterService--;
				counterServiceRemove = counterServiceRemove--;
				counterTax = counterTax--;

				// Setting the quantity to "0" fires the quantity watcher, which recomputes the
				// removed row's total as 0.00 so it drops out of the grand total.
				productQty.setText("0");
				// Taking the name out of listPos lets the same product be picked again later as a
				// new row.
				listPos.remove(product_name);

			}
		});

		// Recalculate the totals when a price changes
		productPrice.addTextChangedListener(new TextWatcher() {

			// Only afterTextChanged does any work; the other two callbacks are required by
			// TextWatcher.
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			// After a price edit, recomputes every row's total and the grand total, first raising
			// any price below its base price back to the base.
			public void afterTextChanged(Editable s) {
				try {
					productTax = (EditText) findViewById(R.id.taxs);
					totalAmount = (TextView) findViewById(R.id.total);

					Double taxPaid, subtotal, tax_with_qty;

					Double total = 0.00;
					// Loops over every row, including hidden ones, since a removed row's quantity
					// has been set to zero.
					for (int i = 0; i < counter; i++) {

						int priceId = 10000 + i;
						int qtyId = 20000 + i;
						int taxId = 50000 + i;
						EditText price = (EditText) findViewById(i);

						EditText totalPrice = (EditText) findViewById(priceId);
						EditText qty = (EditText) findViewById(qtyId);
						EditText tax = (EditText) findViewById(taxId);

						Double priceFix = Double.parseDouble(price.getText()
								.toString());

						// Never allow a price below the product's base price
						if (!(priceFix >= priceCompare.get(i))) {

							// Writing the base price back into the field fires this watcher again,
							// and that pass finds the price valid.
							EditText pricet = (EditText) findViewById(i);
							Double tempFormat = Double
									.parseDouble("" + priceCompare.get(i));
							String precompares = String.format("%.2f",
									tempFormat);
							pricet.refreshDrawableState();
							pricet.setText("" + precompares);

						}

						String tempPrice = "" + price.getText();

						String qtyCount = "" + qty.getText();
						String proTax = "" + tax.getText();

						if ("".equals(tempPrice) || "null".equals(tempPrice)) {
							tempPrice = "0";
						}

						if ("".equals(qtyCount) || "null".equals(qtyCount)) {
							qtyCount = "0";
						}

						// Tax is a percent of the unit price; example: price 100.00, tax 18 and
						// quantity 2 give 18 tax per unit, 36 tax in all, and a row total of
						// 236.00.
						taxPaid = (Double
								.parseDouble(tempPrice) * Double
								.parseDouble(proTax)) / 100;
						tax_with_qty = Double.parseDouble(qtyCount) * taxPaid;
						subtotal = (Double.parseDouble(tempPrice) * Double.parseDouble(qtyCount)) + tax_with_qty;

						Double tempFormat = Double
								.parseDouble("" + subtotal);
						String subtotal_temp = String.format("%.2f",
								tempFormat);

						totalPrice.setText("" + subtotal_temp);

						EditText editText = (EditText) findViewById(priceId);

						String temp = "" + editText.getText();

						if ("".equals(temp) || "null".equals(temp)) {
							temp = "0";
						}
						// The grand total is built from the formatted row totals just written, so
						// it adds the rounded two-decimal values.
						total = total
								+ Double.parseDouble(temp);
						String total_temp = String.format("%.2f", total);

						totalAmount.setText(total_temp);

						// currenttotalNext holds the grand total that the next button checks and
						// passes to the payment screen.
						currenttotalNext = total_temp;

					}

				} catch (Exception e) {
					LogTrace.logTrace(ProductInvoice.this, "" + e.getCause(),
							"ProductInvoice", "productPrice ",
							"" + e.getMessage());
					e.printStackTrace();
				}
			}
		});

		// Recalculate the totals when a quantity changes
		productQty.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// After a quantity edit, runs the same row and grand total calculation as the price
			// watcher, but without the base-price check.
			@Override
			public void afterTextChanged(Editable s) {
				try {

					productTax = (EditText) findViewById(R.id.taxs);
					totalAmount = (TextView) findViewById(R.id.total);

					Double taxPaid, subtotal, tax_with_qty;

					Double total = 0.00;
					for (int i = 0; i < counter; i++) {

						int priceId = 10000 + i;
						int qtyId = 20000 + i;
						int taxId = 50000 + i;
						EditText price = (EditText) findViewById(i);

						EditText totalPrice = (EditText) findViewById(priceId);
						EditText qty = (EditText) findViewById(qtyId);
						EditText tax = (EditText) findViewById(taxId);

						String tempPrice = "" + price.getText();
						String qtyCount = "" + qty.getText();
						String proTax = "" + tax.getText();

						if ("".equals(tempPrice) || "null".equals(tempPrice)) {
							tempPrice = "0";
						}

						// A blank or "null" quantity counts as zero, so a cleared quantity field
						// gives a row total of 0.00.
						if (qty.getVisibility() == View.VISIBLE) {
							if ("".equals(qtyCount) || "null".equals(qtyCount)
									|| "0".equals(qtyCount)) {
								qtyCount = "0";
							}
						}

						taxPaid = (Double
								.parseDouble(tempPrice) * Double
								.parseDouble(proTax)) / 100;
						tax_with_qty = Double.parseDouble(qtyCount) * taxPaid;
						subtotal = (Double.parseDouble(tempPrice) * Double.parseDouble(qtyCount)) + tax_with_qty;

						Double tempFormat = Double
								.parseDouble("" + subtotal);
						String subtotal_temp = String.format("%.2f",
								tempFormat);

						totalPrice.setText("" + subtotal_temp);

						EditText editText = (EditText) findViewById(priceId);

						String temp = "" + editText.getText();

						if ("".equals(temp) || "null".equals(temp)) {
							temp = "0";
						}
						total = total
								+ Double.parseDouble(temp);

						String total_temp = String.format("%.2f", total);

						totalAmount.setText(total_temp);

						currenttotalNext = total_temp;
					}

				} catch (Exception e) {
					LogTrace.logTrace(ProductInvoice.this, "" + e.getCause(),
							"ProductInvoice", "productQty ", "" + e.getMessage());
					e.printStackTrace();
				}

			}
		});

		// Add the inflated row (reminderLayout) to the LinearLayout (rl)
		rl.addView(reminderLayout);

		// Every band moves forward together after the row is added, so the next row gets index n +
		// 1 in each band.
		counter++;
		counterTprice++;
		counterQty++;
		counterService++;
		counterServiceRemove++;
		counterTax++;

	}

	/**
	 * Adds a row for a newly selected product and then recomputes all row totals and the grand
	 * total.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			// The spinner reports its initial selection when the adapter is set; with count still
			// 0 that call only sets count to 1.
			if (count > 0) {

				// The placeholder entry "Select Service..." (case ignored) adds no row and does
				// not trigger a recalculation.
				if (!("Select Service...".equalsIgnoreCase(parent
						.getSelectedItem().toString()))) {

					// A product that already has a row is not added again, but the totals below
					// are still recomputed.
					if (!listPos.contains(parent.getSelectedItem().toString())) {

						listPos.add(parent.getSelectedItem().toString());

						productManipulation = new ProductManipulation(
								ProductInvoice.this);
						// If the lookup returns several products, the loop leaves the last one's
						// fields in pid, pname, pamount and productTaxAmount, and that one is used
						// for the new row.
						allProduct = productManipulation
								.getAllProduct(invoiceServiceList.get(position));
						for (Product alldata : allProduct) {
							pid = alldata.getProduct_id();
							pname = alldata.getProduct_name();
							pamount = alldata.getProduct_amount();
							ptaxid = alldata.getProduct_taxid();
							ptaxname = alldata.getProduct_taxname();
							productTaxAmount = alldata.getProduct_tax_percent();
							ptaxtype = alldata.getProduct_tax_type();

							System.out.println("pid   " + pid);
							System.out.println("pname   " + pname);
							System.out.println("pamount   " + pamount);
							System.out.println("ptaxid   " + ptaxid);
							System.out.println("ptaxname   " + ptaxname);
							System.out.println("ptaxpercent   "
									+ productTaxAmount);
							System.out.println("ptaxtype    " + ptaxtype);

						}

						// The row uses the product's stored amount as its base price and its tax
						// percent as the row tax.
						createSpinner(pname, pid, pamount, productTaxAmount);

					}

					// Recalculates the totals the same way the watchers do, so a new row's 0.00
					// total is shown at once.
					try {

						productTax = (EditText) findViewById(R.id.taxs);
						totalAmount = (TextView) findViewById(R.id.total);

						Double taxPaid, subtotal, tax_with_qty;

						Double total = 0.00;
						for (int i = 0; i < counter; i++) {

							int priceId = 10000 + i;
							int qtyId = 20000 + i;
							int taxId = 50000 + i;
							EditText price = (EditText) findViewById(i);

							EditText totalPrice = (EditText) findViewById(priceId);
							EditText qty = (EditText) findViewById(qtyId);
							EditText tax = (EditText) findViewById(taxId);

							String tempPrice = "" + price.getText();
							String qtyCount = "" + qty.getText();
							String proTax = "" + tax.getText();

							if ("".equals(tempPrice) || "null".equals(tempPrice)) {
								tempPrice = "0";
							}
							if ("".equals(qtyCount) || "null".equals(qtyCount)) {
								qtyCount = "0";
							}

							// Example: price 50, tax 10 and quantity 3 give 5 tax per unit, 15 tax
							// in all, and a row total of 165.00.
							taxPaid = (Double.parseDouble(tempPrice) * Double.parseDouble(proTax)) / 100;
							tax_with_qty = Double.parseDouble(qtyCount) * taxPaid;
							subtotal = (Double.parseDouble(tempPrice) * Double.parseDouble(qtyCount))
									+ tax_with_qty;

							Double tempFormat = Double
									.parseDouble("" + subtotal);
							String subtotal_temp = String.format("%.2f",
									tempFormat);

							totalPrice.setText("" + subtotal_temp);

							EditText editText = (EditText) findViewById(priceId);

							String temp = "" + editText.getText();

							if ("".equals(temp) || "null".equals(temp)) {
								temp = "0";
							}

							total = total
									+ Double.parseDouble(temp);

							String total_temp = String.format("%.2f", total);
							totalAmount.setText(total_temp);
							currenttotalNext = total_temp;

						}

					} catch (Exception e) {
						LogTrace.logTrace(ProductInvoice.this, ""
								+ e.getCause(), "ProductInvoice",
								"onItemSelected ", "" + e.getMessage());
						e.printStackTrace();
					}

				}

			}
			// Set after the first call whatever was selected, so every later selection is handled.
			count = 1;

		} catch (Exception e) {
			LogTrace.logTrace(ProductInvoice.this, "" + e.getCause(),
					"ProductInvoice", "onItemSelected  main", "" + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Required by the listener interface; nothing happens when the selection is cleared.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Back navigation is disabled on this page.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Has the MenuItem signature of a menu click handler, but does nothing.
	 */
	public void helpCall(MenuItem item) {

	}

	/**
	 * Logs out only when the device is linked and has internet access; otherwise a no-internet
	 * toast is shown.
	 */
	public void logoutCall(MenuItem item) {

		internateStatus = new InternetStatus();
		boolean link = internateStatus.isLinked(this);
		if (link) {
			boolean internetAccess = internateStatus.isInternetOn(this);
			if (internetAccess) {

				// All local data is synced first, and the session is closed only if that sync
				// reports success; if not, a something-wrong toast is shown.
				LogoutSync sync = new LogoutSync();
				boolean state = sync.SyncAllData(ProductInvoice.this);
				if (state) {
					try {
						// Updates the stored login data, records "yes" in the job track status,
						// and then returns to the login screen with the back stack above it
						// cleared.
						loginValidate = new LoginValidate(ProductInvoice.this);
						loginValidate.open();
						loginValidate.updateLoginData();
						loginValidate.close();

						jTStatus = new JobTrackStatus(ProductInvoice.this);
						jTStatus.TrackUpdate("yes");

						Toast.makeText(ProductInvoice.this,
								getString(R.string.succes_logout),
								Toast.LENGTH_SHORT).show();
						// moving to login page
						Intent loaderPage = new Intent(ProductInvoice.this,
								LoginActivity.class);
						loaderPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(loaderPage);

					} catch (Exception e) {
						LogTrace.logTrace(ProductInvoice.this,
								"" + e.getCause(), "TaskAllocation",
								"logout 1 ", "" + e.getMessage());
						e.printStackTrace();
					}
				} else {

					Toast.makeText(ProductInvoice.this,
							getString(R.string.something_wrong),
							Toast.LENGTH_SHORT).show();
				}

			} else {

				Toast.makeText(ProductInvoice.this,
						getString(R.string.no_internet), Toast.LENGTH_SHORT)
						.show();
			}
		} else {

			Toast.makeText(ProductInvoice.this,
					getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		}

	}
}
