/*
 * Applies results that background login tasks post to this handler, on the handler's thread.
 * Message 1 carries a UserInfo from a password login: it updates the dialogs, shows a failure tip
 * or completes the login, and then reports the outcome to the login or switch-account listeners.
 * Message 2 carries a LoginResult from the history lookup: it fills the history list and username
 * field, restores a saved account from the local table by uid, and may schedule a delayed
 * automatic login. Messages 3 and 4 report network failures from the two tasks.
 */
package com.garlator.sdk.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.garlator.sdk.bean.LoginResult;
import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.database.AccountDbHelper;
import com.garlator.sdk.listener.OnSwitchAccountListener;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.ListenerRegistry;
import com.garlator.sdk.util.SdkHelper;

import org.json.JSONArray;

final class AccountLoginHandler extends Handler {
	/**
	 * All UI state read and changed below lives on this activity.
	 */
	final TbAccountLoginActivity activity;

	AccountLoginHandler(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (activity.loadingDialog.isShowing()) {
				activity.loadingDialog.hide();
			}

			// The tip dialog is always dismissed so that the result below can reuse it.
			activity.tipDialog.dismiss();
			UserInfo userInfo = (UserInfo) message.obj;
			// The global user is set on success before the toolbar count and the listeners run.
			if (userInfo.code == 1) {
				LoginState.user = userInfo;
			}

			// Codes -4 and -6 go to the activity's own failure dialog; any other code except 1
			// shows a tip, and 1 completes the login.
			if (userInfo.code != -4 && userInfo.code != -6) {
				if (userInfo.code != 1) {
					// arg1 is 0 for logins the user started. The first such failure shows the
					// wrong-password tip and clears the password field.
					if (message.arg1 == 0 && activity.showPasswordTip) {
						activity.tipDialog
								.setMessage(activity
										.getStringByName("tb_login_failed_pass"))
								.setCancelable(false).show();
						activity.passwordField.setText("");
						TbAccountLoginActivity.disablePasswordTip(activity);
					} else {
						// Otherwise the server's description text is shown as the tip.
						activity.tipDialog.setMessage(userInfo.des).setCancelable(false).show();
					}
				} else {
					TbAccountLoginActivity.onLoginSuccess(activity, userInfo);
				}
			} else {
				TbAccountLoginActivity.showLoginFailDialog(activity, userInfo);
			}

			// Listeners are told the outcome whatever the code, including -4 and -6. A "switch"
			// loginType selects the switch-account callback, which reports success only for code
			// 1.
			int status;
			if (TextUtils.equals(activity.loginType, "switch")) {
				if (userInfo.code == 1) {
					status = OnSwitchAccountListener.SWITCH_ACCOUNT_SUCCESS;
				} else {
					status = OnSwitchAccountListener.SWITCH_ACCOUNT_FAILED;
				}

				ListenerRegistry.notifySwitchAccountFinished(status,
						SdkHelper.toTbUser(userInfo));
			} else {
				ListenerRegistry.notifyLoginFinished(
						userInfo.code == 1,
						SdkHelper.toTbUser(userInfo));
			}

			break;
		case 2:
			try {
				LoginResult loginResult = (LoginResult) message.obj;
				String lastAccount;
				boolean isLastAccount = false;

				// A saved change-account name that is not already in the history takes the
				// username field. isLastAccount then stops the first history entry from
				// overwriting it and rules out auto-login below. The check runs before this
				// response's names are added to history.
				if (!TextUtils
						.isEmpty(lastAccount = GameInfoPrefs
								.getChangeAccount(activity))
						&& !activity.history.contains(lastAccount)) {
					activity.usernameField.setText(lastAccount);
					isLastAccount = true;
				}

				// The account icon shows only when the lookup succeeded.
				if (loginResult.code != 1) {
					activity.loadingDialog.hide();
					activity.usernameIcon.setVisibility(View.GONE);
				} else {
					activity.usernameIcon.setVisibility(View.VISIBLE);
					// data is parsed as a JSON array of account names and appended to history
					// without removing duplicates. A non-string entry throws ClassCastException,
					// which the catch below handles.
					JSONArray jsonArray = new JSONArray(loginResult.data);
					int length = jsonArray.length();
					String loginToken;

					if (length > 0) {
						for (int i = 0; i < length; i++) {
							activity.history.add((String) jsonArray.get(i));
						}
					}

					// history.get(0) throws when both the response and the existing history are
					// empty; the catch then hides the loading dialog and the icon.
					if (!isLastAccount) {
						activity.usernameField
								.setText(activity.history
										.get(0));
						activity.usernameField
								.setSelection(activity.usernameField.getText()
										.length());
					}

					activity.loadingDialog.hide();

					// With remember-password unchecked, focus moves to the password field so the
					// user can type it.
					if (!activity.rememberPwdBox.isChecked()) {
						activity.passwordField.setFocusable(true);
						activity.passwordField.requestFocus();
					}

					// defaultUser holds the first history account with the uid and token from this
					// lookup. HistoryItemClickListener compares selections against this account.
					activity.defaultUser.account = activity.history
							.get(0);
					activity.defaultUser.id = loginResult.uid;
					activity.defaultUser.token = loginResult.token;

					// 从本地数据库查找该 uid 保存的账号
					String sql = "select * from account_table where uid = "
							+ loginResult.uid;
					// Only the first row with this uid is read. Its columns fill a new UserInfo,
					// and no row gives null.
					Cursor cursor = AccountDbHelper.getInstance(activity)
							.getWritableDatabase().rawQuery(sql, null);
					UserInfo user;

					if (cursor.moveToNext()) {
						user = new UserInfo();
						user.id = cursor.getInt(cursor
								.getColumnIndexOrThrow("uid"));
						user.account = cursor.getString(cursor
								.getColumnIndexOrThrow("account"));
						user.name = cursor.getString(cursor
								.getColumnIndexOrThrow("name"));
						user.token = cursor.getString(cursor
								.getColumnIndexOrThrow("token"));
						user.nextCheckTime = cursor.getLong(cursor
								.getColumnIndexOrThrow("next_check_time"));
					} else {
						user = null;
					}
					cursor.close();

					if (user != null) {
						TbAccountLoginActivity.fillPassword(activity, user, true);

						// Auto-login is considered only when the change-account name did not
						// replace the username and the server status is "1". The break then leaves
						// the switch at once.
						if (!isLastAccount && loginResult.status.equals("1")) {
							loginToken = loginResult.token;
							int uid = loginResult.uid;

							// All three must hold: the checkbox, the activity flag and the stored
							// preference.
							if (activity.autoLoginBox.isChecked()
									&& activity.isAutoLogin
									&& GameInfoPrefs.isAutoLogin(activity)) {
								activity.tipDialog
										.setMessage(activity
												.getStringByName("tb_login_loading"))
										.setCancelable(false)
										.setNegativeButton(activity
												.getStringByName("tb_base_tip_cancel"),
												new LoginCancelListener(this))
										.show();
								// The login runs after 3000 ms unless LoginCancelListener cancels
								// the timer first.
								activity.timer.schedule(new DelayedLoginTask(this, uid,
										loginToken), 3000L);
							}
							break;
						}
					} else if (loginResult.uid != 0) {
						// With no local record but a known uid, the password field gets the
						// remembered-password marker. ChangeTrackingWatcher does not count that marker as
						// typing.
						activity.passwordField.setText(TbAccountLoginActivity.PASSWORD_MARKER);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception in this branch ends like a failed lookup: the loading dialog is
				// hidden and the icon is gone.
				activity.loadingDialog.hide();
				activity.usernameIcon.setVisibility(View.GONE);
			}
			break;
		// AccountLoginTask posts 3 when the password login throws; this also closes the tip
		// dialog.
		case 3:
			activity.loadingDialog.hide();
			activity.tipDialog.dismiss();
			Toast.makeText(activity,
					activity.getStringByName("tb_base_net_error"), Toast.LENGTH_SHORT).show();
			break;
		// AutoLoginTask posts 4 when the history lookup throws.
		case 4:
			activity.loadingDialog.hide();
			Toast.makeText(activity,
					activity.getStringByName("tb_base_net_error"), Toast.LENGTH_SHORT).show();
			break;
		// Message 0 and unknown codes are ignored.
		case 0:
		default:
			break;
		}
	}
}
