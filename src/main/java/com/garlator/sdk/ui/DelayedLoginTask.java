/*
 * Starts an automatic login with the stored uid and token when the Timer fires. Cancelling the
 * timer before then drops the login.
 */
package com.garlator.sdk.ui;

import java.util.TimerTask;

/**
 * 延迟执行的自动登录，可在执行前通过取消计时器中止
 */
final class DelayedLoginTask extends TimerTask {
	final AccountLoginHandler handler;
	final int uid;
	final String token;

	DelayedLoginTask(AccountLoginHandler handler, int uid, String token) {
		this.handler = handler;
		this.uid = uid;
		this.token = token;
	}

	@Override
	public final void run() {
		// This runs on the Timer's thread, and the handler's activity is read at that moment, not
		// when the task was built.
		TbAccountLoginActivity.startAutoLogin(handler.activity, uid, token);
	}
}
