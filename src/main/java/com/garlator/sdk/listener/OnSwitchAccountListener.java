package com.garlator.sdk.listener;

import com.garlator.sdk.bean.TbUser;

public interface OnSwitchAccountListener {
    /**
     * 换游戏帐号开始
     */
    int SWITCH_ACCOUNT_START = 1;

    /**
     * 换游戏帐号登出成功
     */
    int SWITCH_ACCOUNT_LOGOUT = 2;

    /**
     * 换游戏帐号登录成功
     */
    int SWITCH_ACCOUNT_SUCCESS = 3;

    /**
     * 换游戏帐号取消
     */
    int SWITCH_ACCOUNT_CANCEL = 4;

    /**
     * 换游戏帐号登陆失败
     */
    int SWITCH_ACCOUNT_FAILED = 5;

    /**
     * 换游戏帐号完成回调方法
     * @param stateCode 返回码 参考常量
     * @param user 返回用户信息
     */
    void onSwitchAccountFinished(int stateCode, TbUser user);
}
