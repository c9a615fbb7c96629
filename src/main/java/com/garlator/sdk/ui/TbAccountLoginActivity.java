/*
 * Shows the login form for saved or new accounts and reports the outcome through ListenerRegistry
 * when the screen closes. onCreate wires the views to listener classes, shows a loading dialog and
 * starts AutoLoginTask on a new thread. The static helpers take the activity as an argument and
 * act on its package-visible fields. doLogin chooses between a token login with a stored
 * credential and a login with the MD5 of the typed password. onLoginSuccess stores the preferences
 * and account before finishing, and the flags notifyOnFinish and isSwitchPending decide which
 * notices finish sends.
 */
package com.garlator.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.database.AccountDao;
import com.garlator.sdk.listener.OnLeavePlatformListener;
import com.garlator.sdk.listener.OnSwitchAccountListener;
import com.garlator.sdk.requests.LoginRequest;
import com.garlator.sdk.requests.LoginHistoryRequest;
import com.garlator.sdk.requests.DeleteAccountRequest;
import com.garlator.sdk.requests.TokenLoginRequest;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.ListenerRegistry;
import com.garlator.sdk.util.ResourceIds;
import com.garlator.sdk.util.SdkHelper;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.NewStyleToast;
import com.garlator.sdk.widget.TbBaseTitleView;
import com.garlator.sdk.widget.TipDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class TbAccountLoginActivity extends TbBaseActivity {
	// stands in the password field for a remembered password
	static final String PASSWORD_MARKER = "vendorpw";
	private LinearLayout usernameLayout;
	private TextView forgetPwdText;
	private TbBaseTitleView titleView;
	private LoginHistoryRequest historyRequest;
	public LoginHistoryAdapter dropdownAdapter;
	/**
	 * Sets every flag before onCreate runs; by default finish reports leaving from login, and a
	 * switch cancel when the type is "switch".
	 */
	public TbAccountLoginActivity() {
		timer = new Timer();
		history = new ArrayList<String>();
		
		isAutoLogin = false;
		notifyOnFinish = true;
		forceManualLogin = false;
		configChanged = false;
		isSwitchPending = true;
		defaultUser = new UserInfo();
		showPasswordTip = true;
		handler = new AccountLoginHandler(this);
		closeReceiver = new LoginFinishReceiver(this);
	}
	EditText usernameField;
	private Button loginButton;
	private TextView registerText;
	EditText passwordField;
	CheckBox rememberPwdBox;
	CheckBox autoLoginBox;
	PopupWindow dropdownWindow;
	LinearLayout inputLayout;
	ImageView usernameIcon;
	RelativeLayout usernameContainer;
	LoadingDialog loadingDialog;
	LoginRequest loginRequest;
	DeleteAccountRequest historyDeleteRequest;
	TokenLoginRequest tokenLoginRequest;
	
	Timer timer;
	
	/**
	 * Account names for the dropdown; toggleHistoryDropdown only hides the keyboard while this is
	 * empty.
	 */
	List<String> history;
	
	boolean isAutoLogin;
	
	/**
	 * When true, finish reports that the platform was left from the login screen; cleared on
	 * success and when registration opens.
	 */
	boolean notifyOnFinish;
	/**
	 * When true, doLogin skips both stored-token shortcuts and requires a typed password.
	 */
	boolean forceManualLogin;
	/**
	 * Set on any configuration change so the next dropdown toggle builds a new popup at the
	 * current input width.
	 */
	boolean configChanged;
	TipDialog tipDialog;
	InputMethodManager inputMethodManager;
	TipDialog failDialog;
	String loginType;
	/**
	 * True until a login succeeds; while true and loginType is "switch", finish reports a
	 * cancelled account switch.
	 */
	boolean isSwitchPending;
	/**
	 * Starts as an empty UserInfo; doLogin uses its id and token when the typed name equals its
	 * account.
	 */
	UserInfo defaultUser;
	String username;
	String password;

	Handler handler;
	private BroadcastReceiver closeReceiver;
	boolean showPasswordTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(ResourceIds.getLayoutId(this,"tb_account_login_view"));
        
        this.registerText = (TextView)this.findViewById(ResourceIds.getViewId(this,"tb_tv_login_fastreg"));
        this.loginButton = (Button)this.findViewById(ResourceIds.getViewId(this,"tb_bt_login_normal"));
        this.usernameField = (EditText)this.findViewById(ResourceIds.getViewId(this,"tb_et_login_username"));
        this.passwordField = (EditText)this.findViewById(ResourceIds.getViewId(this,"tb_et_login_password"));
        this.rememberPwdBox = (CheckBox)this.findViewById(ResourceIds.getViewId(this,"tb_cb_login_rempwd"));
        this.autoLoginBox = (CheckBox)this.findViewById(ResourceIds.getViewId(this,"tb_cb_login_autologin"));
        this.usernameIcon = (ImageView)this.findViewById(ResourceIds.getViewId(this,"tb_iv_login_username"));
        this.usernameContainer = (RelativeLayout)this.findViewById(ResourceIds.getViewId(this,"tb_rl_login_username"));
        this.inputLayout = (LinearLayout)this.findViewById(ResourceIds.getViewId(this,"tb_ll_login_input"));
        this.forgetPwdText = (TextView)this.findViewById(ResourceIds.getViewId(this,"tb_tv_login_forgetpwd"));
        this.usernameLayout = (LinearLayout)this.findViewById(ResourceIds.getViewId(this,"tb_layout_login_username"));
        this.titleView = (TbBaseTitleView)this.findViewById(ResourceIds.getViewId(this,"tb_btv_login_title"));
        this.titleView.hideBackButton();
        
        this.tipDialog = new TipDialog(this).create().setTitle(this.getStringByName("tb_base_tip"));
        this.failDialog = new TipDialog(this).create().setTitle(this.getStringByName("tb_base_login_fail"));
        this.loadingDialog = new LoadingDialog(this);
        // Both boxes start from the stored preferences, which onLoginSuccess writes back.
        this.rememberPwdBox.setChecked(GameInfoPrefs.isRemPass(this));
        this.autoLoginBox.setChecked(GameInfoPrefs.isCheckAutoLogin(this));
        
        this.registerText.setOnClickListener(new FastRegisterListener(this));
        this.usernameLayout.setOnClickListener(new HistoryDropdownListener(this));
        this.loginButton.setOnClickListener(new LoginButtonListener(this));
        this.autoLoginBox.setOnCheckedChangeListener(new CheckedSyncListener(this));
        this.rememberPwdBox.setOnCheckedChangeListener(new UncheckSyncListener(this));
        this.forgetPwdText.setOnClickListener(new ForgetPasswordListener(this));
        this.usernameField.addTextChangedListener(new ClearOnTextChangeWatcher(this));
        this.passwordField.addTextChangedListener(new ChangeTrackingWatcher(this));
        this.passwordField.setCustomSelectionActionModeCallback(new PasswordSelectionCallback(this));
        
        this.loginRequest = new LoginRequest();
        this.tokenLoginRequest = new TokenLoginRequest();
        this.historyRequest = new LoginHistoryRequest();
        this.historyDeleteRequest = new DeleteAccountRequest();
        // The dialog is shown before AutoLoginTask starts on a separate thread.
        this.loadingDialog.setMessage(ResourceIds.getStringResource(this, "tb_login_get_history")).show();
        new Thread(new AutoLoginTask(this)).start();
        // isAutoLogin is false when the extra is absent; a loginType of "switch" affects what
        // finish reports.
        this.isAutoLogin = this.getIntent().getBooleanExtra("isAutoLogin", false);
        this.loginType = this.getIntent().getStringExtra("type");
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garlator.sdk.action.ACTION_LOGIN_CLOSE");
        // Paired with unregisterReceiver in onDestroy.
        this.registerReceiver(this.closeReceiver, filter);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Marks the cached dropdown as stale; an open one is dismissed because its width came from
		// the old layout.
		configChanged = true;
		if(dropdownWindow != null && dropdownWindow.isShowing()){
            dropdownWindow.dismiss();
        }
	}

	/**
	 * Runs the token login on a new thread; autoLogin is 0 from doLogin and 1 from startAutoLogin.
	 */
	final void startLogin(int uid, String token, int autoLogin)
    {
    	new Thread(new TokenLoginTask(this, uid, token, autoLogin)).start();
    }
	
	public final void openRegisterPage() {
		// A later finish then does not report leaving the platform.
		this.notifyOnFinish = false;
		this.startActivity(new Intent(this, TbAccountRegisterActivity.class));
	}
	
	final String getStringByName(String name) {
    	return this.getResources().getString(ResourceIds.getStringId(this, name));
	}
	
	@Override
	public void finish() {
		// The base finish runs first, and the notices follow depending on the two flags.
		super.finish();
		if(this.notifyOnFinish) {
			ListenerRegistry.notifyLeaveFinished(OnLeavePlatformListener.TBPlatformLeavedFromLogin, "");
		}
		if(TextUtils.equals(this.loginType, "switch") && this.isSwitchPending) {
			ListenerRegistry.notifySwitchAccountFinished(OnSwitchAccountListener.SWITCH_ACCOUNT_CANCEL, null);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer and dismisses the loading dialog so neither outlives the activity.
		this.timer.cancel();
		this.unregisterReceiver(this.closeReceiver);
		this.loadingDialog.dismiss();
	}

	// Hides the keyboard and opens or closes the list of saved accounts.
	static void toggleHistoryDropdown(TbAccountLoginActivity activity) {
		activity.inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
		if(activity.inputMethodManager != null) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.passwordField.getWindowToken(), 0);
		}
		if(!activity.history.isEmpty()) {
			// The popup is built once and reused, and built again after a configuration change;
			// its width is inputLayout's width at build time.
			if(activity.dropdownWindow == null || activity.configChanged) {
				activity.dropdownAdapter = new LoginHistoryAdapter(activity, activity, activity.history);
				View view = LayoutInflater.from(activity).inflate(ResourceIds.getLayoutId(activity, "tb_login_dropdown_view"), null);
				ListView listView = (ListView)view.findViewById(ResourceIds.getViewId(activity, "tb_lv_login_dropdown"));
				listView.setAdapter(activity.dropdownAdapter);
				activity.dropdownWindow = new PopupWindow(view, activity.inputLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
				activity.dropdownWindow.setFocusable(true);
				activity.dropdownWindow.setOutsideTouchable(true);
				activity.dropdownWindow.setBackgroundDrawable(new BitmapDrawable());
			}
			// A call while the popup is closed opens it, offset by -10dp and 5dp under the
			// username row; a call while it shows dismisses it.
			if(!activity.dropdownWindow.isShowing()) {
				activity.dropdownWindow.showAsDropDown(activity.usernameContainer, SdkHelper.dp2px(activity, -10.0F), SdkHelper.dp2px(activity, 5.0F));
				return;
			}
			activity.dropdownWindow.dismiss();
		}
	}

	/**
	 * An empty username shows the failure dialog before any loading dialog appears.
	 */
	static void doLogin(TbAccountLoginActivity activity) {
		activity.username = activity.usernameField.getText().toString();
		if(TextUtils.isEmpty(activity.username)) {
			activity.failDialog.setMessage(activity.getStringByName("tb_pass_fail_login_username")).disableNegativeButton().show();
			return;
		}
		activity.loadingDialog.setMessage(activity.getStringByName("tb_login_loading")).show();
		UserInfo savedUser = AccountDao.findByAccount(activity, activity.username);
		activity.password = activity.passwordField.getText().toString();
		// a saved account whose password was not retyped logs in with the stored credential
		if(savedUser != null && !TextUtils.isEmpty(savedUser.token) && !activity.forceManualLogin && !TextUtils.isEmpty(activity.password)) {
			activity.startLogin(savedUser.id, savedUser.token, 0);
			return;
		}
		// Same shortcut for defaultUser, matched by name instead of the account database: a typed
		// name equal to defaultUser.account with any non-empty password logs in with
		// defaultUser.id and defaultUser.token.
		if(TextUtils.equals(activity.username, activity.defaultUser.account) && !activity.forceManualLogin && !TextUtils.isEmpty(activity.password)) {
			activity.startLogin(activity.defaultUser.id, activity.defaultUser.token, 0);
			return;
		}
		// Reached only when no stored credential applies or forceManualLogin is set; the loading
		// dialog shown above is hidden again.
		if(TextUtils.isEmpty(activity.password)) {
			activity.failDialog.setMessage(activity.getStringByName("tb_pass_fail_login_pwd")).disableNegativeButton().show();
			activity.loadingDialog.hide();
			return;
		}
		String name = activity.username;
		// Only the MD5 digest of the password is passed to the login task, not the typed text.
		String encodedPassword = CryptoUtil.md5(activity.password);
		new Thread(new AccountLoginTask(activity, name, encodedPassword)).start();
	}

	static void openForgetPassword(TbAccountLoginActivity activity) {
		// Builds a server URL with no user and the path "forget", shown in TbCustomWebActivity.
		String url = ApiUrls.getInstance().buildGameServerUrl(activity, null, null, "forget");
		Intent intent = new Intent(activity, TbCustomWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", "forget");
		activity.startActivity(intent);
	}

	/**
	 * Offers a forget-password button and an OK that clears the input; the message comes from
	 * user.des.
	 */
	static void showLoginFailDialog(TbAccountLoginActivity activity, UserInfo user) {
		activity.failDialog.setCancelable(true)
			.setNegativeButton(activity.getStringByName("tb_login_dialog_forgetpwd"), new FailDialogForgetListener(activity))
			.setPositiveButton(activity.getStringByName("tb_base_tip_dialog_ok"), new ClearInputListener(activity))
			.setMessage(user.des)
			.show();
	}

	/**
	 * Always returns false after clearing the flag, as do the two similar helpers at the end.
	 */
	static boolean disablePasswordTip(TbAccountLoginActivity activity) {
		activity.showPasswordTip = false;
		return false;
	}

	static void onLoginSuccess(TbAccountLoginActivity activity, UserInfo user) {
		// Both flags are cleared first, so the finish at the end sends neither a leave notice nor
		// a switch cancel.
		activity.notifyOnFinish = false;
		activity.isSwitchPending = false;
		GameInfoPrefs.setChangeAccount(activity, "");
		GameInfoPrefs.setAutoLogin(activity, activity.autoLoginBox.isChecked());
		GameInfoPrefs.setCheckAutoLogin(activity, activity.autoLoginBox.isChecked());
		GameInfoPrefs.setRemPass(activity, activity.rememberPwdBox.isChecked());
		AccountDao.saveAccount(activity, user);
		// 10 is the default when no position extra was passed; any other value opens
		// TbMainActivity at that position unless the status page opens instead.
		int position = activity.getIntent().getIntExtra("position", 10);
		// Only for accounts with ifPhone 0, and only once the stored next-check time has passed.
		if(user.ifPhone == 0 && AccountDao.getNextCheckTime(activity, user.id) < System.currentTimeMillis()) {
			String url = ApiUrls.getInstance().buildGameServerUrl(activity, user, null, "user/status");
			Intent intent = new Intent(activity, TbCustomWebActivity.class);
			intent.putExtra("url", url);
			// show the status page again at the earliest in one week
			AccountDao.updateNextCheckTime(activity, user.id, System.currentTimeMillis() + 604800000L);
			activity.startActivity(intent);
		} else if(position != 10) {
			Intent intent = new Intent(activity, TbMainActivity.class);
			intent.putExtra("type", activity.loginType);
			intent.putExtra("userInfo", user);
			intent.putExtra("position", position);
			activity.startActivity(intent);
		}
		NewStyleToast.makeToast(activity, user.name).show();
		SdkHelper.notifyToolbar(activity);
		activity.loadingDialog.dismiss();
		activity.finish();
	}

	/**
	 * The field gets PASSWORD_MARKER only when remember-password is on, the user has a token and
	 * remembered is true. Every other case, including a null user, empties the field.
	 */
	static void fillPassword(TbAccountLoginActivity activity, UserInfo user, boolean remembered) {
		if(user != null) {
			// a placeholder stands in for a remembered password
			if(GameInfoPrefs.isRemPass(activity) && !TextUtils.isEmpty(user.token) && remembered) {
				activity.passwordField.setText(PASSWORD_MARKER);
				return;
			}
			activity.passwordField.setText("");
			return;
		}
		activity.passwordField.setText("");
	}

	/**
	 * Same as startLogin with autoLogin set to 1.
	 */
	static void startAutoLogin(TbAccountLoginActivity activity, int uid, String token) {
		activity.startLogin(uid, token, 1);
	}

	static boolean clearNotifyOnFinish(TbAccountLoginActivity activity) {
		activity.notifyOnFinish = false;
		return false;
	}

	static boolean clearSwitchPending(TbAccountLoginActivity activity) {
		activity.isSwitchPending = false;
		return false;
	}
}
