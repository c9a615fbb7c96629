/*
 * Caches one dropdown row's label and delete button; LoginHistoryAdapter.getView fills it once per
 * inflated view and reuses it.
 */
package com.garlator.sdk.ui;

import android.widget.ImageButton;
import android.widget.TextView;

final class ViewHolder {
	TextView label;
	ImageButton deleteButton;
	final TbAccountLoginActivity activity;

	ViewHolder(TbAccountLoginActivity activity) {
		this.activity = activity;
	}
}
