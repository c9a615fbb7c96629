package com.garlator.sdk.listener;

public interface OnDebugModelListener {
    /**
     *设置调试模式结果的方法
     * @param result true 设置成功；false：设置失败
     */
    void isChangeSuccess(boolean result);
}
