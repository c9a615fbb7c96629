/*
 * Backs the account-history dropdown with a list of account names. Each row is inflated from a
 * layout looked up by name, and its label and delete button get listeners bound to that row's
 * position. The adapter keeps the list it was given, not a copy, and HistoryDeleteListener removes
 * entries from it directly before calling notifyDataSetChanged.
 */
package com.garlator.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlator.sdk.util.ResourceIds;

import java.util.List;

// 账号历史下拉列表的适配器
final class LoginHistoryAdapter extends BaseAdapter {
	final TbAccountLoginActivity activity;
	/**
	 * The row listeners share this list and read or remove entries by position.
	 */
	List<String> items = null;
	private Context context;

	public LoginHistoryAdapter(TbAccountLoginActivity activity,
			Context context, List<String> items) {
		this.activity = activity;
		this.items = items;
		this.context = context;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		// Row ids are positions, so they shift when an entry is deleted.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new view stores its holder as its tag, so the findViewById lookups run once for each
		// inflated view rather than on every bind.
		if (convertView == null) {
			holder = new ViewHolder(activity);
			convertView = LayoutInflater
					.from(this.context)
					.inflate(
							ResourceIds.getLayoutId(this.context,
									"tb_login_dropdown_item"), null);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(ResourceIds.getViewId(this.context,
							"tb_ib_login_delete"));
			holder.label = (TextView) convertView.findViewById(ResourceIds
					.getViewId(this.context, "tb_tv_login_history"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.label.setText(this.items.get(position));
		// Listeners are replaced on every bind because a recycled view may now show another
		// position.
		holder.label.setOnClickListener(new HistoryItemClickListener(this, position));
		holder.deleteButton.setOnClickListener(new HistoryDeleteListener(this, position));
		return convertView;
	}
}
