/*
 * Downloads the product catalogue from the productinfo endpoint and replaces the local product
 * table with it. All of this runs in doInBackground, so the parsing and database writes stay off
 * the UI thread. There is no onPostExecute, so callers see only the refreshed table. The activity
 * supplies the application context for storage and the host for the failure toast.
 */
package com.misabex.n9amc.services;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.misabex.n9amc.R;
import com.misabex.n9amc.model.Product;
import com.misabex.n9amc.model.ProductManipulation;
import com.misabex.n9amc.restservice.ProductInvoiceClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductInvoiceRSService extends AsyncTask<String, String, String> {

	String locationTime;

	Context context;
	JSONArray jsonArray;
	ProductInvoiceClient client;
	String response;
	Activity activity;
	String product_id;
	String product_name;
	String product_price;
	String product_tax;
	JSONObject json_data;
	ProductManipulation productManipulation;
	String baseUrl;
	String userKey;
	
	public enum RequestMethod {
		GET,POST
	}
	public ProductInvoiceRSService(Activity activity,String base_Url,String user_Key) {
		this.activity = activity;
		this.baseUrl=base_Url;
		this.userKey=user_Key;
	}

	@Override
	protected String doInBackground(String... params) {
		
		
		String url=baseUrl + "productinfo";
		client = new ProductInvoiceClient(url);
		client.AddHeader("Content-type", "application/x-www-form-urlencoded");
		client.AddHeader("AUTH_KEY", userKey);
		
		
		
		try {
			client.Execute(RequestMethod.GET);
			response = client.getResponse();
			System.out.println("Product Response " + response);
			// This branch sees only a body equal to "error". A thrown request skips to the catch
			// and returns "error" without a toast.
			if (!response.equalsIgnoreCase("error")) {
				if("200".equals(""+client.getResponseCode()))
				{
					productManipulation=new ProductManipulation(activity.getApplicationContext());
					// The table is emptied before parsing. A 200 with an empty array leaves no
					// products, and an element that fails to parse leaves only the products added
					// before it.
					productManipulation.trancateProduct();
					JSONArray arrJSON = new JSONArray(response);

					for (int i = 0; i < arrJSON.length(); i++) {
						json_data = arrJSON.getJSONObject(i);
						String p_id=json_data.getString("productId");
						String p_name=json_data.getString("productName");
						String p_price=json_data.getString("productPrice");
						// Each element must carry all seven keys, tax details included. A missing
						// key ends the loop through the catch.
						String p_taxid=json_data.getString("taxId");
						String p_taxname=json_data.getString("taxName");
						String p_taxpercentage=json_data.getString("taxPercentage");
						String p_taxtype=json_data.getString("taxType");
						
						Product product=new Product(p_id,p_name,p_price,p_taxid,p_taxname,p_taxpercentage,p_taxtype);
						productManipulation=new ProductManipulation(activity.getApplicationContext());
						productManipulation.addProduct(product);
						}	
				}
			}else
			{
				// Toasts must be shown on the UI thread, hence runOnUiThread from this background
				// method.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity,activity.getResources().getString(R.string.something_wrong),Toast.LENGTH_SHORT).show(); 
					}
				});
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
	}
}
