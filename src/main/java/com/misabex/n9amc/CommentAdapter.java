/*
 * Adapter for a ListView that reads the caller's TaskHistory list by position each time it is
 * asked, so the rows follow that list's current contents. Both typefaces are loaded once in the
 * constructor and shared by every row.
 */
package com.misabex.n9amc;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misabex.n9amc.model.TaskHistory;

import java.util.ArrayList;

/**
 * Comment history of a task: one row per TaskHistory with its date, technician and comment.
 */
public class CommentAdapter extends BaseAdapter {
	private ArrayList<TaskHistory> historyList;
	private LayoutInflater inflater;
	Typeface tf, tf1;

	public CommentAdapter(Context context, ArrayList<TaskHistory> historyList) {
		this.historyList = historyList;
		inflater = LayoutInflater.from(context);
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSansLight.ttf");
		tf1 = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSansSemibold.ttf");
	}

	/**
	 * Stored in the row view's tag so a recycled row can skip its findViewById lookups.
	 */
	static class ViewHolder {
		TextView date, techName, comment;
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids move along with the rows when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Typefaces are set only when a row is inflated; a recycled row keeps the ones it already
		// has.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_row, parent, false);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.commentDate);
			holder.date.setTypeface(tf);
			holder.techName = (TextView) convertView.findViewById(R.id.commentBy);
			holder.techName.setTypeface(tf1);
			holder.comment = (TextView) convertView.findViewById(R.id.commentText);
			holder.comment.setTypeface(tf);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TaskHistory history = historyList.get(position);
		// All three texts are set on every call, because a recycled row may still show another
		// entry.
		holder.date.setText(history.getTh_comment_date());
		holder.techName.setText(history.getTh_tech_name());
		holder.comment.setText(history.getTh_tech_comment());
		return convertView;
	}
}
