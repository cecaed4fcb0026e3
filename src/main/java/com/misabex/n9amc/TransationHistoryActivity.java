/*
 * Shows a popup list of products and prices, sent by the starting intent as JSON array text under
 * the "listValue" extra. Each element must be an object with productName and productPrice strings;
 * each one becomes a TransactionHistoryModel row, shown in a ListView through
 * TransationHistoryCustumList. The title bar button closes the activity. A bad element ends
 * reading but keeps the rows read before it; a failure before the loop, such as a missing extra,
 * is logged and leaves the list without an adapter.
 */
package com.misabex.n9amc;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.misabex.n9amc.model.TransactionHistoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransationHistoryActivity extends Activity {

	TextView titleTV;
	JSONArray json_data_array;
	JSONObject json_data;
	Typeface tf;
	ArrayList<TransactionHistoryModel> listData;

	String fontPath = "fonts/OpenSansLight.ttf";
	Button buttonTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView; its layout is applied
		// later through setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.popup_list);
		
		
		// A permit-all policy turns off StrictMode checks for the current thread, so disk or
		// network work on it is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy); 
        
		try 
		{       
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.customhistorytransationtitlebar);
			
			Bundle bundle = getIntent().getExtras();

			// The font is loaded from the app assets at fontPath and used for both the title text
			// and the close button.
			tf = Typeface.createFromAsset(getAssets(), fontPath);			

			// A missing extras bundle or malformed JSON throws here and skips to the outer catch,
			// so no adapter or button listener is set.
			JSONArray arrJSON  = new JSONArray(bundle.getString("listValue"));			

			listData = new ArrayList<TransactionHistoryModel>();

			titleTV = (TextView) findViewById(R.id.title);
			titleTV.setTypeface(tf);
			buttonTitleBar = (Button) findViewById(R.id.historytranstitlebarButton);
			buttonTitleBar.setTypeface(tf);

			

			try{
				
				// An empty array leaves listData empty, so the list shows no rows.
				if (arrJSON.length() != 0) {
					TransactionHistoryModel transactionHModel;
					for (int i = 0; i < arrJSON.length(); i++) 
					{	
						transactionHModel = new TransactionHistoryModel();
						json_data = arrJSON.getJSONObject(i);

							// getString throws if either key is missing; that ends the loop at
							// that element and keeps the rows added before it.
							transactionHModel.setProductItem(json_data.getString("productName"));
							transactionHModel.setProductPrice(json_data.getString("productPrice"));	

						listData.add(transactionHModel);									
					}
										 

				}
				}catch (Exception e) {
					LogTrace.logTrace(this, ""+e.getCause(), "TransationHistoryActivity", " transactionHModel.setProductItem", ""+e.getMessage());
					e.printStackTrace();
				}
			
			ArrayList<TransactionHistoryModel> image_details = listData;

							
			ListView lv1 = (ListView) findViewById(R.id.custom_dialog);
			// The adapter gets the same list instance as listData, not a copy.
			lv1.setAdapter(new TransationHistoryCustumList(this, image_details));
			buttonTitleBar.setOnClickListener(new View.OnClickListener() {										
									

					public void onClick(View v) {
										
						// The close button only finishes this popup activity.
						TransationHistoryActivity.this.finish();
									
					}
										
				});



			} catch (Exception e) {
				LogTrace.logTrace(this, ""+e.getCause(), "TransationHistoryActivity", " transactionHModel", ""+e.getMessage());
				e.printStackTrace();
			}
	}

}
