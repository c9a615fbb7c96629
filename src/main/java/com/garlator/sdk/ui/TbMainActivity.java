/*
 * Hosts three web fragments in a swipe-disabled pager, where tab index i matches fragment index i:
 * 0 user, 1 messages, 2 forum. Tab clicks, back presses, net errors and failed-url records all go
 * to the fragment at currentPage. A background MainCountRunnable posts the unread count through
 * postMessage to handler, which runs on the handler's thread. Finishing tells listeners that the
 * user left the user center, unless suppressExitReport was called first.
 */
package com.garlator.sdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.garlator.sdk.bean.PageResult;
import com.garlator.sdk.fragment.BaseWebFragment;
import com.garlator.sdk.fragment.BbsFragment;
import com.garlator.sdk.fragment.MsgFragment;
import com.garlator.sdk.fragment.UserFragment;
import com.garlator.sdk.listener.OnLeavePlatformListener;
import com.garlator.sdk.util.ListenerRegistry;
import com.garlator.sdk.util.ResourceIds;
import com.garlator.sdk.widget.TbBadgeView;
import com.garlator.sdk.widget.TbBaseTitleView;
import com.garlator.sdk.widget.TbMainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 主界面：个人中心、消息、论坛三个标签。extra "position" 为打开时的标签
 */
public class TbMainActivity extends FragmentActivity {
	List<BaseWebFragment> fragments = new ArrayList<BaseWebFragment>();
	TbMainViewPager viewPager;
	/**
	 * The badge is attached to tab 1, the messages tab.
	 */
	TbBadgeView smsBadge;
	Handler handler = new MainCountHandler(this);
	int currentPage;
	private TbBaseTitleView titleView;
	private TextView[] tabs;
	private boolean exitReportSuppressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceIds.getLayoutId(this, "tb_main_view"));
		titleView = (TbBaseTitleView) findViewById(ResourceIds.getViewId(this, "tb_btv_main_title"));
		titleView.hideBackButton();
		String[] tabIds = { "tb_tv_main_tab_user", "tb_tv_main_tab_msg", "tb_tv_main_tab_bbs" };
		tabs = new TextView[tabIds.length];
		for (int i = 0; i < tabIds.length; i++) {
			tabs[i] = (TextView) findViewById(ResourceIds.getViewId(this, tabIds[i]));
			tabs[i].setOnClickListener(new MainTabClickListener(this, i));
		}
		smsBadge = new TbBadgeView(this, tabs[1]);

		fragments.add(new UserFragment());
		fragments.add(new MsgFragment());
		fragments.add(new BbsFragment());
		viewPager = (TbMainViewPager) findViewById(ResourceIds.getViewId(this, "tb_vp_main"));
		viewPager.disableSwipe();
		// The limit equals the page count, so all three fragments stay alive while the user
		// switches tabs.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));

		// The value indexes the tabs array directly, so it must be 0 to 2; with no extra it opens
		// on the user tab.
		currentPage = getIntent().getIntExtra("position", 0);
		viewPager.setCurrentItem(currentPage);
		showTabText(currentPage);
		selectTab(currentPage);

		new Thread(new MainCountRunnable(this)).start();
	}

	// 标题显示当前标签的名字
	final void showTabText(int position) {
		titleView.setTitle(tabs[position].getText().toString());
	}

	// 选中当前标签
	final void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
		}
	}

	// 页面退出登录后离开，不再通知离开用户中心
	public final void suppressExitReport() {
		// The flag is only ever set, never cleared, so one call silences the notice for the rest
		// of this activity's life.
		exitReportSuppressed = true;
	}

	// 当前页面网络异常
	public final void showCurrentNetError() {
		fragments.get(currentPage).showNetError();
	}

	// 记下出错的地址，重试时重新加载
	public final void setCurrentFailedUrl(String url) {
		fragments.get(currentPage).setFailedUrl(url);
	}

	// 未读消息数，由后台线程调用
	public final void postMessage(PageResult result) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed here; the current fragment decides whether to go back a page
			// or finish.
			fragments.get(currentPage).goBackOrFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		if (!exitReportSuppressed) {
			// The order id is empty because this exit has no order.
			ListenerRegistry.notifyLeaveFinished(OnLeavePlatformListener.TBPlatformLeavedFromUserCenter, "");
		}
	}
}
