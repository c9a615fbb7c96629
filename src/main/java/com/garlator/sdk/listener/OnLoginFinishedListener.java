package com.garlator.sdk.listener;

import com.garlator.sdk.bean.TbUser;

public interface OnLoginFinishedListener {
    /**
     * 登录结果回调
     * @param isLogined 是否已经登录
     * @param user 用户信息
     */
    void onLoginFinished(boolean isLogined, TbUser user);
}
