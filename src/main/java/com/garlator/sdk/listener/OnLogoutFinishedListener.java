package com.garlator.sdk.listener;

public interface OnLogoutFinishedListener {
    /**
     * 用于登出动作完成后回调
     * @param isSuccess 是否登出成功
     */
    void onLogoutFinished(boolean isSuccess);
}
