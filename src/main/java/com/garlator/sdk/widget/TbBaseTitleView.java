/*
 * Title bar that inflates its own layout and wires a back button and a close button, both of which
 * finish the host activity. The two-argument constructor requires an Activity as its context. The
 * one-argument constructor inflates nothing and leaves context and activity null.
 */
package com.garlator.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlator.sdk.util.ResourceIds;

public class TbBaseTitleView extends LinearLayout {
	private TextView titleText;
	private LinearLayout backButton;
	private LinearLayout closeButton;
	private LinearLayout titleLayout;
	Activity activity;
	private Context context;

	public TbBaseTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated before context is stored. onFinishInflate, which needs context,
		// runs after the constructor and only when this view is itself inflated from XML.
		LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "tb_tab_top"), this, true);
		this.context = context;
		activity = (Activity)context;
	}

	public TbBaseTitleView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views are found by resource name through ResourceIds, from the layout inflated in
		// the constructor.
		backButton = (LinearLayout) findViewById(ResourceIds.getViewId(this.context, "tb_ll_title_back"));
		closeButton = (LinearLayout) findViewById(ResourceIds.getViewId(this.context, "tb_ll_title_close"));
		titleText = (TextView) findViewById(ResourceIds.getViewId(this.context, "tb_tv_title_main"));
		titleLayout = (LinearLayout) findViewById(ResourceIds.getViewId(this.context, "tb_layout_title_main"));
		// Both handlers finish the same activity, so back and close behave alike.
		this.backButton.setOnClickListener(new BackClickListener(this));
		this.closeButton.setOnClickListener(new CloseClickListener(this));
	}
	
	public final void setTitle(String title) {
		titleText.setText(title);
	}
	
	public final void hideBackButton() {
		backButton.setVisibility(View.GONE);
	}
}
