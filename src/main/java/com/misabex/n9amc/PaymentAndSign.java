/*
 * Collects a cash or check payment for one job and then hands off to the client signature screen.
 * onCreate reads the current, discount and overdue amounts and TTno from the launching Intent.
 * amountTotal turns those amounts into the net total and grand total shown on screen and keeps the
 * grand total in finalTotal. The radio group switches between the cash and check input panels, and
 * the bank spinner fills bankNamePos and bankName through onItemSelected. Pressing save-and-sign
 * validates the inputs for the checked mode, computes the balance left against finalTotal, passes
 * the payment to InvoiceDetailManipulation and starts ClientSignature for a result.
 */
package com.misabex.n9amc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.n9amc.alarm.MainActivity;
import com.misabex.n9amc.alarm.SettingsActivity;
import com.misabex.n9amc.model.InvoiceDetailManipulation;
import com.misabex.n9amc.model.JobTrackStatus;
import com.misabex.n9amc.model.LoginValidate;

/**
 * Registers itself as the bank spinner's listener, so onItemSelected below is what fills
 * bankNamePos and bankName.
 */
public class PaymentAndSign extends Activity implements AdapterView.OnItemSelectedListener{
	/**
	 * etext holds the typed bank name and is shown only while the spinner is on Others.
	 */
	EditText etext,etext1;
	Sync sync;
	Spinner otherchecks;
	EditText amountPaid,chekamount,checkNumber,discountT,editCash;
	TextView radioTV,currentT,currentTV,minusTV;
	TextView overdueTV,overdueT,distotalT;
	TextView grandTotal,totalpayTV,totalpayT,distotalTV;
	TextView plusTV ,selectbankTV,title;
	InternetStatus internateStatus;
	RadioButton radioBTN1, radioBTN2;
	LinearLayout linearLayout,linearLayout1;
	Typeface tf,tf1;
	ImageView logout;
	/**
	 * Spinner labels, indexed by the position onItemSelected receives; the last entry, Others, is
	 * the one that reveals the typed bank name field.
	 */
	private String[] selectbank={"Allahabad Bank","Andhra Bank","Axis Bank","Bank of Baroda","Bank of India",
			"Bank of Maharashtra","Canara Bank","City Bank","Central Bank of India","Corporation Bank",
			"Dena Bank","Federal Bank","HDFC Bank","IDBI Bank","IndusInd Bank","ICICI Bank","ING Vysya Bank",
			"Indian Bank","Indian Overseas Bank","Kotak Mahindra Bank","Karnataka Bank","Karur Vysya Bank",
			"Lakshmi Vilas Bank","Nainital Bank","Oriental Bank of Commerce","Punjab&Sind Bank",
			"Punjab National Bank","State Bank of Bikaner and Jaipur","State Bank of Hyderabad","State Bank of India",
			"State Bank of Mysore","State Bank of Patiala","State Bank of Travancore",
			"Syndicate Bank","UCO Bank","Union Bank of India","United Bank Of India",
			"Vijaya Bank","Yes Bank","Others"};
	/**
	 * finalTotal stays null until amountTotal succeeds, and both balance subtractions unbox it, so
	 * a failed parse there surfaces later as the click handler's generic error toast.
	 */
	Double dis, cwt, due, finalTotal;
	String totalAmt;
	Double totalCashPaidAmt, totalCheckPaidAmt;
	/**
	 * rd1 and rd2 both receive the checked radio button's label; the click handler tests one
	 * against ByCash and the other against ByCheck.
	 */
	String rd1, rd2, payment_status;
	String ttno, finalTotalAmt, overdueAmt;
	/**
	 * bankNamePos is the spinner label last picked; bankName is that label, or the typed name when
	 * Others is chosen.
	 */
	String bankName, bankNamePos;
	String syncStstus;
	String currenttaxAmt, discAmt, finalDis;
	JobTrackStatus jTStatus;
	Context context;
	LoginValidate loginValidate;
	String fontPath = "fonts/OpenSansLight.ttf";
	String fontPath1 = "fonts/OpenSansSemibold.ttf";
	/**
	 * Request code passed when ClientSignature is launched.
	 */
	public static final int SIGNATURE_ACTIVITY = 1;
	/* Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because requesting a window feature after content is
		// set raises an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Lifts StrictMode checks on this thread, so work done directly in this screen's handlers,
		// such as the synchronous sync in logoutCall, is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		tf = Typeface.createFromAsset(getAssets(), fontPath);
		tf1 = Typeface.createFromAsset(getAssets(), fontPath1);

		LocationSetting.locationServiceVerify(this);
		Bundle extras = getIntent().getExtras();

		 // The launching Intent must carry these extras (no discount counts as 0). amountTotal
		 // parses the current, discount and overdue amounts as doubles.
		 currenttaxAmt = extras.getString("currenttotalNext");
		 discAmt=extras.getString("discNext", "0");
		overdueAmt=extras.getString("overdueNext");
		totalAmt=extras.getString("totalpayNext");
		ttno=extras.getString("TTno");

		// Every payment saved from this screen is marked completed, and the same value goes to the
		// invoice update and to the signature screen.
		payment_status="completed";

		title=(TextView)findViewById(R.id.titleLabel);
		title.setText(getString(R.string.paymenttitle));
		title.setTypeface(tf);

		 distotalT=(TextView)findViewById(R.id.distotalText);
		// Shows the raw current amount first; amountTotal overwrites it with the amount after
		// discount.
		distotalT.setText(""+currenttaxAmt);

		distotalT.setTypeface(tf);

		overdueTV = (TextView) findViewById(R.id.overdueTextView);
		overdueTV.setTypeface(tf1);
		overdueT = (TextView)findViewById(R.id.overdueText);
		overdueT.setTypeface(tf);
		overdueT.setText(""+overdueAmt);

		totalpayTV= (TextView) findViewById(R.id.totalpayTextView);
		totalpayTV.setTypeface(tf1);
		totalpayT =(TextView)findViewById(R.id.totalpayText);
		totalpayT.setTypeface(tf);

		distotalTV = (TextView) findViewById(R.id.distotalTextView);
		distotalTV.setTypeface(tf1);

		amountPaid = (EditText) findViewById(R.id.amountpaid);
		amountPaid.setTypeface(tf);
		chekamount = (EditText) findViewById(R.id.chekamount);
		chekamount.setTypeface(tf);
		checkNumber = (EditText) findViewById(R.id.checknumber);
		checkNumber.setTypeface(tf);
		etext = (EditText) findViewById(R.id.otherbank);
		etext.setTypeface(tf);

		radioTV  = (TextView) findViewById(R.id.radioTextView);
		radioTV.setTypeface(tf1);
		
		radioBTN1 = (RadioButton) findViewById(R.id.radioButton1);
		radioBTN1.setTypeface(tf);
		
		radioBTN2 = (RadioButton) findViewById(R.id.radioButton2);
		radioBTN2.setTypeface(tf);

		selectbankTV = (TextView) findViewById(R.id.selectbankTextView);
		selectbankTV.setTypeface(tf1);

		// Has to run after totalpayT is bound, since it writes both totals into the views, and it
		// sets finalTotal, which the save handler subtracts from. Example: current 500, discount
		// 50 and overdue 100 give 450 in distotalT and 550 in totalpayT and finalTotal.
		amountTotal();

		linearLayout = (LinearLayout) findViewById(R.id.linearLayoutCash);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayoutChk);

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		// Only one panel is visible at a time: the cash inputs for the first button, the check
		// inputs for the second.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
				case R.id.radioButton1:
					linearLayout1.setVisibility(View.GONE);
					linearLayout.setVisibility(View.VISIBLE);
					break;
				case R.id.radioButton2:
					linearLayout.setVisibility(View.GONE);
					linearLayout1.setVisibility(View.VISIBLE);
					break;
				default:
					break;
						}
					}
				});

		Button getSignature = (Button) findViewById(R.id.saveandsign);
		getSignature.setTypeface(tf1);

		// The signature Intent is started only after the chosen mode's inputs pass validation and
		// the payment has been handed to InvoiceDetailManipulation.
		getSignature.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				Intent signature = new Intent(PaymentAndSign.this, ClientSignature.class);
				Double cashBalance = 0.0 , chkBalance = 0.0;
				try {

					String chkNo = "" + checkNumber.getText();
					String bankNameEdit = "" + etext.getText();
					String cashpay = "" + amountPaid.getText();
					String chkpay = "" + chekamount.getText();
					if ("" + etext.getText() != "") {
						bankName = etext.getText().toString();
					}

					// If no button is checked, the id is -1 and findViewById returns null. The
					// exception is caught below, which stores nothing and says so.
					rd1 = ((RadioButton) findViewById(radioGroup
							.getCheckedRadioButtonId())).getText().toString();

					rd2 = ((RadioButton) findViewById(radioGroup
							.getCheckedRadioButtonId())).getText().toString();
					// Matching is on the button's displayed text, so it must read exactly ByCash
					// or ByCheck; any other label runs neither branch and the click does nothing.
					if (("ByCash").equals(rd1)) {
						System.out.println("totalAmttttttttttttttttttttttttttt in bycash" + totalAmt);
							if (cashpay != null && !cashpay.trim().equals("")) {

									// Non-numeric text throws NumberFormatException, which is
									// caught below, so nothing is stored and the user is told.
									totalCashPaidAmt = Double.parseDouble(amountPaid.getText().toString());
									String pa = "" + totalCashPaidAmt;
									// The balance is the grand total minus the amount paid and can
									// go negative: with finalTotal 550, paying 300 leaves 250.0
									// and paying 600 leaves -50.0. Both values are sent as Double
									// strings such as 300.0.
									cashBalance = finalTotal - totalCashPaidAmt;
									String cashPay = "" + cashBalance;

									InvoiceDetailManipulation idm = new InvoiceDetailManipulation(PaymentAndSign.this);
										idm.InvoiceDetailsPaymentUpdateCash(ttno, rd1, finalDis, pa, payment_status,cashPay);
										signature.putExtra("TTno", ttno);
										signature.putExtra("paymentStatus", payment_status);
										// The signature screen receives only the job number and
										// the status; the amounts were already handed to
										// InvoiceDetailsPaymentUpdateCash.
										startActivityForResult(signature, SIGNATURE_ACTIVITY);

							} else {
								Toast.makeText(PaymentAndSign.this,	getString(R.string.fill_cash_amt),Toast.LENGTH_SHORT).show();
							}
						}
					if (("ByCheck").equals(rd2)) {
						System.out.println("bank nameeeeee ====" + bankNamePos);
						System.out.println("totalAmttttttttttttttttttttttttttt in bycheck" + totalAmt);
						// With Others, a typed bank name is required and is sent. Checks run in
						// order (bank name, check number, amount), and the first empty field shows
						// its toast and stops the save.
						if ("Others".equals(bankNamePos)) {
							String otherbank = bankName;
							if (bankNameEdit != null && !bankNameEdit.trim().equals("")) {
								if (chkNo != null && !chkNo.trim().equals("")) {
										if (chkpay != null && !chkpay.trim().equals("")) {

												totalCheckPaidAmt = Double.parseDouble (chekamount.getText().toString());
												String ca = "" + totalCheckPaidAmt;
												// Same balance rule as the cash branch: with 550
												// due, a check for 550 leaves 0.0.
												chkBalance = finalTotal - totalCheckPaidAmt;
												String checkPay = ""+ chkBalance;

												InvoiceDetailManipulation idm = new InvoiceDetailManipulation(PaymentAndSign.this);
											idm.InvoiceDetailsPaymentUpdateCheck(ttno, rd2, chkNo, otherbank,finalDis, ca, payment_status,checkPay);
											signature.putExtra("TTno", ttno);
											signature.putExtra("paymentStatus", payment_status);
											startActivityForResult(signature, SIGNATURE_ACTIVITY);

										} else {
											// A missing check amount reuses the cash amount
											// prompt.
											Toast.makeText(PaymentAndSign.this,getString(R.string.fill_cash_amt),Toast.LENGTH_SHORT).show();
										}

									} else {
										Toast.makeText(PaymentAndSign.this,	getString(R.string.fill_chk_no),Toast.LENGTH_SHORT).show();
									}
								}
							 else {
								Toast.makeText(PaymentAndSign.this,	getString(R.string.fill_bank_name),Toast.LENGTH_SHORT).show();
							}
							} else {
								// A bank picked from the list skips the bank name check, because
								// bankNamePos already holds the picked label.
								if (chkNo != null && !chkNo.trim().equals("")) {
										if (chkpay != null && !chkpay.trim().equals("")) {

												totalCheckPaidAmt =Double.parseDouble(chekamount.getText().toString());
												String ca = "" + totalCheckPaidAmt;
												chkBalance = finalTotal- totalCheckPaidAmt;
												String checkPay = ""+ chkBalance;

												InvoiceDetailManipulation idm = new InvoiceDetailManipulation(PaymentAndSign.this);
											// bankNamePos is passed in the slot where the Others
											// path passes the typed name.
											idm.InvoiceDetailsPaymentUpdateCheck(ttno, rd2, chkNo,bankNamePos, finalDis, ca, payment_status,checkPay);
											System.out.println();
											signature.putExtra("TTno", ttno);
											signature.putExtra("paymentStatus", payment_status);
											startActivityForResult(signature, SIGNATURE_ACTIVITY);

										} else {
											Toast.makeText(PaymentAndSign.this,
													getString(R.string.fill_cash_amt),Toast.LENGTH_SHORT).show();
										}

									} else {
										Toast.makeText(PaymentAndSign.this,
												getString(R.string.fill_chk_no),Toast.LENGTH_SHORT).show();
									}

								}
					}
					}
					catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(PaymentAndSign.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
				}
			}
		});

		otherchecks=(Spinner)findViewById(R.id.spinnerchk);
		otherchecks.setOnItemSelectedListener(this);

		// The adapter keeps selectbank's order, so the position handed to onItemSelected indexes
		// that array directly.
		ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,selectbank);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		otherchecks.setAdapter(aa);
		logout = (ImageView) findViewById(R.id.logoutBtn);
		// Only shows the main_other menu anchored to the icon; this listener handles no item
		// clicks itself.
		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				PopupMenu popup = new PopupMenu(PaymentAndSign.this, logout);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.main_other, popup.getMenu());
				popup.show();
			}
		});

		//taskallocation
		Button taskallocation = (Button) findViewById(R.id.homeBtn2);
		// Each navigation button uses FLAG_ACTIVITY_CLEAR_TOP. If the target is already in the
		// task, the activities above it, this one included, are closed rather than a new copy
		// being stacked. Failures are logged with the button's tag.
		taskallocation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent mainIntent = new Intent(PaymentAndSign.this, TaskAllocation.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}catch (Exception e){
					LogTrace.logTrace(PaymentAndSign.this, ""+e.getCause(), "PaymentAndSign", "taskallocation ",""+ e.getMessage());
				}
			}
		});
		//alarm
		Button alarm = (Button) findViewById(R.id.homeBtn3);
		alarm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent mainIntent = new Intent(PaymentAndSign.this, MainActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}catch (Exception e){
					LogTrace.logTrace(PaymentAndSign.this, ""+e.getCause(), "PaymentAndSign", "alarm ",""+ e.getMessage());
				}
			}
		});
		//setting
		Button setting = (Button) findViewById(R.id.homeBtn4);
		setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent mainIntent = new Intent(PaymentAndSign.this, SettingsActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}catch (Exception e){
					LogTrace.logTrace(PaymentAndSign.this, ""+e.getCause(), "PaymentAndSign", "setting ",""+ e.getMessage());
				}
			}
		});

		//knowledgeBase
		Button knowledgebase = (Button) findViewById(R.id.homeBtn5);
		knowledgebase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent mainIntent = new Intent(PaymentAndSign.this, KnowledgeBase.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}catch (Exception e){
					LogTrace.logTrace(PaymentAndSign.this, ""+e.getCause(), "PaymentAndSign", "knowledgebase ",""+ e.getMessage());
				}
			}
		});
	}
	//logout
	public void logoutCall(MenuItem item) {
		// Logout needs both InternetStatus checks to pass and SyncAllData to return true. Only
		// then is the login record updated, tracking set to yes and the login screen opened. Any
		// earlier failure leaves the user logged in and shows a toast.
		internateStatus = new InternetStatus();
		if (internateStatus.isLinked(this)) {
			if (internateStatus.isInternetOn(this)) {
				LogoutSync sync = new LogoutSync();
				boolean state = sync.SyncAllData(PaymentAndSign.this);

				if (state) {

					try {
						loginValidate = new LoginValidate(this);
						loginValidate.open();
						loginValidate.updateLoginData();
						loginValidate.close();
						jTStatus = new JobTrackStatus(this);
						jTStatus.TrackUpdate("yes");
						Toast.makeText(PaymentAndSign.this, getString(R.string.succes_logout),Toast.LENGTH_SHORT).show();
						Intent loaderPage = new Intent(PaymentAndSign.this,	LoginActivity.class);
						loaderPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(loaderPage);
					} catch (Exception e2) {
						LogTrace.logTrace(PaymentAndSign.this, "" + e2.getCause(), "TaskAllocation", "logout 1 ",""	+ e2.getMessage());
						e2.printStackTrace();
					}
				} else {
					Toast.makeText(PaymentAndSign.this,getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(PaymentAndSign.this,	getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(PaymentAndSign.this, getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
		}
	}

	public void helpCall(MenuItem item) {
		
	}

	/**
	 * Back is consumed without calling super, so this screen is left only through the save flow,
	 * the navigation buttons or logout.
	 */
	@Override
	public void onBackPressed() {
		
		//DO NOTHING
	}

 
 /**
  * Example: picking Yes Bank sets bankNamePos and bankName to Yes Bank and clears and hides the
  * typed name field. Picking Others sets only bankNamePos and shows the field.
  */
 @Override
 public void onItemSelected(AdapterView<?> parent, View view,
   int position, long id) {

	 bankNamePos=selectbank[position];
	 if(selectbank[position]=="Others")
	 {
		 etext.setVisibility(View.VISIBLE);
	 }

	 else{if (selectbank[position]==null) {
		 bankName="";
	 }

		 bankName=selectbank[position];
		 // Clearing the field stops a name typed under Others from carrying over once a listed
		 // bank is chosen.
		 etext.setText("");
		 etext.setVisibility(View.GONE);

	 }

 }

 @Override
 public void onNothingSelected(AdapterView<?> parent) {

 }
 

 /**
  * Shows current minus discount and that plus overdue, and keeps the grand total in finalTotal and
  * the discount text in finalDis. Returns true in every case; a parse failure is logged and skips
  * the remaining steps, so finalTotal stays unset.
  */
 public boolean amountTotal(){

	 try {
			dis = Double.parseDouble(discAmt);
		due=Double.parseDouble(overdueAmt.toString());
		 cwt=Double.parseDouble(currenttaxAmt.toString());
		distotalT=(TextView)findViewById(R.id.distotalText);

		 Double total = cwt-dis;
		 Double gtotal = total + due ;
		 distotalT.setText(""+total);
		 totalpayT.setText(""+gtotal);
			// finalDis goes with every payment update as a Double string, so a discount extra of
			// 50 becomes 50.0 and a missing one becomes 0.0.
			finalDis=""+dis;
		 finalTotal = gtotal;

			
		 
	 } catch (Exception e) {
		 LogTrace.logTrace(this,""+ e.getCause(), "PaymentAndSign", "amountTotal ",""+ e.getMessage());
			e.printStackTrace();
		}
	
	
	return true;
	 
 }

	}
