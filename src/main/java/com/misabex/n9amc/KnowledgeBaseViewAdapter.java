/*
 * Lists knowledge-base entries in a scrolling list, narrows them by a title search, and opens an
 * entry's detail on tap. The constructor reads the user key from the local login store and builds
 * the service base URL once; both are reused by every row's click handler. getView binds rows from
 * filteredList, which filter() rebuilds from kbList, falling back to reInitializeList when kbList
 * has been emptied. A tap starts a KnowledgeBaseDetailRSService for the tapped entry's id, but
 * only when InternetStatus reports both a link and working internet.
 */
package com.misabex.n9amc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misabex.n9amc.model.KnowledgeBaseModel;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.services.KnowledgeBaseDetailRSService;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeBaseViewAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * filteredList is what the list shows, kbList is the pool filter() searches, and
	 * reInitializeList keeps the constructor's items so the pool can be rebuilt after a search
	 * empties it; each list is its own ArrayList, so later changes to the caller's list do not
	 * reach the adapter.
	 */
	private List<KnowledgeBaseModel> kbList,filteredList,reInitializeList;
	private Activity mActivity;
	private LayoutInflater inflater;
	private int selectedPos = -1;
	TextView contentShow;
	String numRegex = ".*[0-9].*" ;
	String  alphaRegex= ".*[A-Z].*";
	 String fontPath = "fonts/OpenSansLight.ttf";
	 String fontPath1 = "fonts/OpenSansSemibold.ttf";
	 Typeface tf,tf1;
	 String userKey,base_Url_format;	
 	 InternetStatus internateStatus;
 	
	 public KnowledgeBaseViewAdapter() {
	}
	 
	 public KnowledgeBaseViewAdapter(Context context,Activity activity,int textViewResourceId,List<KnowledgeBaseModel> listItems, TextView txt){	
			
		 contentShow=txt;
		 filteredList = new ArrayList<KnowledgeBaseModel>();
		 filteredList.addAll(listItems);
		 kbList = new ArrayList<KnowledgeBaseModel>();	
         kbList.addAll(filteredList);
         reInitializeList = new ArrayList<KnowledgeBaseModel>();	
         reInitializeList.addAll(listItems);
         
		mContext = context;		
		mActivity = activity;
		inflater = LayoutInflater.from(context);
	
		try 
     	{ 				
     		//getting object of db connect from login validate java 
    		LoginValidate getmbl = new LoginValidate(mActivity);
     		// The login store is opened only long enough to read the user key and then closed; if
     		// any step throws, userKey and base_Url_format stay null and are passed to the detail
     		// service like that.
     		getmbl.open();
     		
     		//get user key from database
			userKey=getmbl.getUserKey();
			getmbl.close();
			// get the Base_Url From strings.xml
			String base_Url = context.getString(R.string.url_path);
			String live_url = context.getString(R.string.live_url);
			// The live host string comes first and the path is appended, so the request URL is
			// live_url followed by url_path.
			base_Url_format  = (live_url+base_Url);
     	}
     	catch(Exception e)	
     	{     	
     		e.printStackTrace();    		
    	}	
	}
	
	public static class ViewHolder
	{
		TextView kbtitleTV,kbdescriptionTV;		
		TextView kb_title;
		TextView kb_status_id;
		TextView kb_description;
	}
	
	
	@Override
	public int getCount() {
		return filteredList.size();
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public Object getItem(int position) {
		return filteredList.get(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewholder;
	
		
		// A row is inflated and its views looked up only when there is no recycled view; recycled
		// rows reuse the holder stored in the tag, which is why setTag must run before a row is
		// returned.
		if (convertView == null) 
		{
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.knowledge_base_list_item, parent,false);
			// Both typefaces are loaded from assets again for every newly inflated row and stored
			// in shared fields.
			tf = Typeface.createFromAsset(convertView.getContext().getAssets(), fontPath);
			tf1 = Typeface.createFromAsset(convertView.getContext().getAssets(), fontPath1);
			viewholder.kbtitleTV=(TextView)convertView.findViewById(R.id.titlelabel);
			viewholder.kbtitleTV.setTypeface(tf1);
			
			viewholder.kbdescriptionTV=(TextView)convertView.findViewById(R.id.descriptionlabel);
			viewholder.kbdescriptionTV.setTypeface(tf1);
			
			viewholder.kb_status_id=(TextView)convertView.findViewById(R.id.kbid);			
			viewholder.kb_status_id.setTypeface(tf);
			
			viewholder.kb_title=(TextView)convertView.findViewById(R.id.kbtitle);			
			viewholder.kb_title.setTypeface(tf);
			
			viewholder.kb_description=(TextView)convertView.findViewById(R.id.kbdescription);	
			viewholder.kb_description.setTypeface(tf);
			
			convertView.setTag(viewholder);			
		} 
		else 
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		if (filteredList != null) 
		{
			 KnowledgeBaseModel rowItem = (KnowledgeBaseModel) getItem(position);
			
			 viewholder.kb_status_id.setText(rowItem.getKb_status_id());
			 viewholder.kb_title.setText(rowItem.getKb_title());
			 viewholder.kb_description.setText(rowItem.getKb_description());

		}
		// The listener is replaced on every bind, so a recycled row always carries the handler for
		// its current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
	
				try
				{
					internateStatus=new InternetStatus();
					// Both checks must pass before the detail request is sent; if either fails,
					// the tap does nothing.
					if (internateStatus.isLinked(mActivity))
					{
						if (internateStatus.isInternetOn(mActivity))
						{
							KnowledgeBaseModel rowItem=filteredList.get(position);
							KnowledgeBaseDetailRSService kbservice=new KnowledgeBaseDetailRSService(mActivity,rowItem.getKb_status_id(),userKey,base_Url_format);
							kbservice.execute();
						}
					
					}
				}
				catch(Exception e)
				{	
					e.printStackTrace();
				}
				
							
			}
		});
	
		// Rows alternate colours by position: position 0 gets white, 1 the light grey, 2 white
		// again.
		if (position % 2 == 0) // Whether the current position % 2=0
		{
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		} else 
		{
			convertView.setBackgroundColor(Color.parseColor("#F8F8F8"));
		}
		
		return convertView;
	}

	// Filters the list by title
	public void filter(String charText) 
	{

		// After a search with no matches kbList is cleared below, so the next call reloads it from
		// the constructor's copy before searching.
		if (kbList.isEmpty())
		{
			kbList = new ArrayList<KnowledgeBaseModel>(reInitializeList);
		}

		String charTextLower = charText.toLowerCase();		
		filteredList.clear();
		if (charTextLower.length() == 0) 
		{			
			filteredList.addAll(kbList);

		} else 
		{		
				for (KnowledgeBaseModel ts : kbList) 
				{

					// Matching is a case-insensitive substring test on the title, so the query
					// "Wi" keeps "WiFi setup" and drops "Printer".
					if (ts.getKb_title().toLowerCase().contains(charTextLower)) 
					{
							filteredList.add(ts);
					}
					
				}

		}
		
		// Clearing the pool here forces the reload at the start of the next filter() call.
		if(filteredList.isEmpty())
		{
			kbList.clear();
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Accepts an optional minus sign, digits, and an optional fraction: "98" and "-1.5" match,
	 * "1." and "+91" do not.
	 */
	public static boolean isNumeric(String str)
	{
	    return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
	}
}
