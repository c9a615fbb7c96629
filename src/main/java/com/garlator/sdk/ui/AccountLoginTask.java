/*
 * Runs a username-and-password login off the UI thread. It posts the returned UserInfo to the
 * activity handler as message 1, or posts message 3 if anything throws. AccountLoginHandler
 * handles both messages.
 */
package com.garlator.sdk.ui;

import android.os.Message;

import com.garlator.sdk.bean.UserInfo;

/**
 * 用户名密码登录任务
 */
final class AccountLoginTask implements Runnable {
    final TbAccountLoginActivity activity;
    final String account;
    final String password;

    AccountLoginTask(TbAccountLoginActivity activity, String account,
            String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            UserInfo userInfo = this.activity.loginRequest.sendRequest(this.activity,
                    this.account, this.password);
            // arg1 keeps its default of 0, so the handler treats the result as a user-started
            // login and may show the wrong-password tip.
            Message message = new Message();
            message.what = 1;
            message.obj = userInfo;
            this.activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessage(3);
        }
    }
}
