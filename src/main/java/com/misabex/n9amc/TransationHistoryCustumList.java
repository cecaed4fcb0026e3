/*
 * Adapter that inflates transaction_row for each TransactionHistoryModel and reads the caller's
 * list live by position. One light typeface, loaded in the constructor, is used by both text views
 * of every row.
 */
package com.misabex.n9amc;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misabex.n9amc.model.TransactionHistoryModel;

import java.util.ArrayList;

/**
 * Rows of the transaction history popup: product name and its price.
 */
public class TransationHistoryCustumList extends BaseAdapter {
	private ArrayList<TransactionHistoryModel> listData;
	private LayoutInflater inflater;
	Typeface tf;

	public TransationHistoryCustumList(Context context, ArrayList<TransactionHistoryModel> listData) {
		this.listData = listData;
		inflater = LayoutInflater.from(context);
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSansLight.ttf");
	}

	/**
	 * Kept in the row view's tag so a recycled row reuses its two TextView lookups.
	 */
	static class ViewHolder {
		TextView product, price;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The typeface is applied only to a newly inflated row, because recycled rows already have
		// it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.transaction_row, parent, false);
			holder = new ViewHolder();
			holder.product = (TextView) convertView.findViewById(R.id.transProduct);
			holder.product.setTypeface(tf);
			holder.price = (TextView) convertView.findViewById(R.id.transPrice);
			holder.price.setTypeface(tf);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every call, because a recycled row may still show an earlier item.
		TransactionHistoryModel item = listData.get(position);
		holder.product.setText(item.getProductItem());
		holder.price.setText(item.getProductPrice());
		return convertView;
	}
}
