/*
 * Shows the quick-register form and prefills the account, either from GameInfoPrefs or from a
 * background suggestion. On register it validates the input and starts RegisterTask. startLogin
 * then runs a login on another thread. Background work reports to the activity through handler.
 * The four input fields are copied into the string fields on each click, so the tasks read that
 * copy rather than the views.
 */
package com.garlator.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.requests.LoginRequest;
import com.garlator.sdk.requests.RegisterRequest;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.ResourceIds;
import com.garlator.sdk.widget.AgreementDialog;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.NewStyleToast;
import com.garlator.sdk.widget.TbBaseTitleView;
import com.garlator.sdk.widget.TipDialog;

/**
 * 快速注册：推荐账号、实名信息（配置要求时）、注册后直接登录
 */
public class TbAccountRegisterActivity extends Activity {
	EditText usernameEdit;
	private EditText passwordEdit;
	private EditText realNameEdit;
	private EditText identityEdit;
	LoadingDialog progressDialog;
	TipDialog errorDialog;
	TipDialog tipDialog;
	AgreementDialog agreementDialog;
	/**
	 * A single request object is kept per screen and reused for each attempt.
	 */
	RegisterRequest registerRequest = new RegisterRequest();
	LoginRequest loginRequest = new LoginRequest();
	Handler handler = new AccountRegisterHandler(this);
	String username;
	String password;
	String realName;
	String identityNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceIds.getLayoutId(this, "tb_account_register_view"));

		TbBaseTitleView titleView = (TbBaseTitleView) findViewById(ResourceIds.getViewId(this, "tb_btv_register_title"));
		titleView.setTitle(getLocalString("tb_register_title"));
		usernameEdit = (EditText) findViewById(ResourceIds.getViewId(this, "tb_et_register_username"));
		passwordEdit = (EditText) findViewById(ResourceIds.getViewId(this, "tb_et_register_password"));
		realNameEdit = (EditText) findViewById(ResourceIds.getViewId(this, "tb_et_register_realname"));
		identityEdit = (EditText) findViewById(ResourceIds.getViewId(this, "tb_et_register_idcard"));
		LinearLayout realLayout = (LinearLayout) findViewById(ResourceIds.getViewId(this, "tb_ll_register_real"));
		// The real-name section is visible only when getIsReal returns exactly 1; any other value
		// hides it.
		realLayout.setVisibility(GameInfoPrefs.getIsReal(this) == 1 ? View.VISIBLE : View.GONE);
		((TextView) findViewById(ResourceIds.getViewId(this, "tb_tv_register_agreement")))
				.setOnClickListener(new AgreementClickListener(this));
		((Button) findViewById(ResourceIds.getViewId(this, "tb_bt_register")))
				.setOnClickListener(new RegisterClickListener(this));

		progressDialog = new LoadingDialog(this);
		errorDialog = new TipDialog(this).create().setTitle(getLocalString("tb_base_tip"));
		tipDialog = new TipDialog(this).create().setTitle(getLocalString("tb_base_tip"));

		// 已保存的推荐账号直接使用，否则向服务器获取
		String account = GameInfoPrefs.getRegisterAccount(this);
		if (!TextUtils.isEmpty(account)) {
			usernameEdit.setText(account);
		} else {
			// The loading dialog stays up until the suggestion result reaches the handler.
			progressDialog.setMessage(getLocalString("tb_tab_top_loading")).show();
			new Thread(new SuggestAccountRunnable(this)).start();
		}
	}

	/**
	 * Username is checked before password, and only the first empty one is reported. Real name and
	 * id number are copied but not checked here. When both checks pass, the loading dialog is
	 * shown before the thread starts.
	 */
	static void onRegisterClick(TbAccountRegisterActivity activity) {
		activity.username = activity.usernameEdit.getText().toString();
		activity.password = activity.passwordEdit.getText().toString();
		activity.realName = activity.realNameEdit.getText().toString();
		activity.identityNumber = activity.identityEdit.getText().toString();
		if (TextUtils.isEmpty(activity.username)) {
			activity.errorDialog.setMessage(activity.getLocalString("tb_pass_fail_login_username")).show();
			return;
		}
		if (TextUtils.isEmpty(activity.password)) {
			activity.errorDialog.setMessage(activity.getLocalString("tb_pass_fail_login_pwd")).show();
			return;
		}
		activity.progressDialog.setMessage(activity.getLocalString("tb_tab_top_loading")).show();
		new Thread(new RegisterTask(activity)).start();
	}

	final void startLogin() {
		new Thread(new AccountRegisterLoginRunnable(this)).start();
	}

	// 进入游戏：与登录成功时一样显示欢迎提示
	final void goGame() {
		// This reads LoginState.user, so it must only run after a login has set it.
		NewStyleToast.makeToast(this, LoginState.user.name).show();
	}

	final String getLocalString(String name) {
		// Resolves the string resource by name through ResourceIds at run time.
		return getResources().getString(ResourceIds.getStringId(this, name));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops a dialog that is still showing from outliving the activity's
		// window.
		progressDialog.dismiss();
	}
}
