package com.garlator.sdk.listener;

public interface OnLeavePlatformListener {

    /**
     * 默认状态
     */
    int TBPlatformLeavedDefault = 0;

    /**
     * 从登录界面
     */
    int TBPlatformLeavedFromLogin = 1;

    /**
     * 从用户中心界面
     */
    int TBPlatformLeavedFromUserCenter = 2;

    /**
     * 从购买界面支付
     */
    int TBPlatformLeavedFromUserPay = 3;

    /**
     * 离开平台界面
     * @param code 界面标记
     * @param param 附加参数
     */
    void onLeaveFinished(int code, String param);
}
