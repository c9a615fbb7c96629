package com.garlator.sdk.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.database.AccountDao;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.ListenerRegistry;
import com.garlator.sdk.util.SdkHelper;

final class AccountRegisterHandler extends Handler {

	final TbAccountRegisterActivity activity;
	
	AccountRegisterHandler(TbAccountRegisterActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				this.activity.progressDialog.hide();
				if (msg.obj != null) {
					UserInfo info = (UserInfo) msg.obj;
					if (info.code == 1) {
						GameInfoPrefs.setRegisterAccount(this.activity, info.account);
						this.activity.usernameEdit.setText(info.account);
					} else {
						Toast.makeText(this.activity, this.activity.getLocalString("tb_register_fast_msg"), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this.activity, this.activity.getLocalString("tb_register_fast_msg"), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2: {
					this.activity.progressDialog.hide();
					UserInfo info = (UserInfo) msg.obj;
					if (info.code != 1) {
						this.activity.errorDialog.setMessage(info.des).show();
					} else {
						GameInfoPrefs.setRegisterAccount(this.activity, "");
						this.activity.progressDialog.setMessage(this.activity.getLocalString("tb_login_loading")).show();
						this.activity.startLogin(); // 注册成功后直接登录
					}
				}
				break;
			case 3: {
					this.activity.progressDialog.hide();
					UserInfo info = (UserInfo) msg.obj;
					if (info.code == 1) {
						LoginState.user = info;
						AccountDao.saveAccount(this.activity, info);
						
						if (info.ifPhone == 0) {
							//尝试弹出绑定手机推广页面
							long nextDate = AccountDao.getNextCheckTime(this.activity, info.id);
							long currentDate = System.currentTimeMillis();
							if (nextDate < currentDate) {
								String url = ApiUrls.getInstance().buildGameServerUrl(this.activity, info, null, "user/status");
								Intent intent = new Intent(this.activity, TbCustomWebActivity.class);
								intent.putExtra("url", url);
								
								//延迟7天继续显示
								long sevenDay = 1000 * 60 * 60 * 24 * 7;
								AccountDao.updateNextCheckTime(this.activity, info.id, System.currentTimeMillis() + sevenDay);
								this.activity.startActivity(intent);
							}
						}
						
						SdkHelper.notifyToolbar(this.activity);
						this.activity.goGame();
						this.activity.finish();
						this.activity.sendBroadcast(new Intent("com.garlator.sdk.action.ACTION_LOGIN_CLOSE"));
						ListenerRegistry.notifyLoginFinished(info.code == 1, SdkHelper.toTbUser(info));
					} else {
						this.activity.tipDialog.setMessage(info.des).setCancelable(false).show();
					}
				}
				break;
			case 4:
				this.activity.progressDialog.hide();
				Toast.makeText(this.activity, this.activity.getLocalString("tb_app_update_net"), Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
