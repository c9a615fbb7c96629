package com.garlator.sdk.listener;

public interface OnInitFinishedListener {

    /**
     * 初始化成功且正常状态
     */
    int FLAG_NORMAL = 1;

    /**
     * 初始化成功强制关闭状态
     */
    int FLAG_FORCE_CLOSE = 2;

    /**
     * 检查未通过
     */
    int FLAG_CHECK_FAILED = 3;


    /**
     * 初始化完成，返回标记码
     * @param flag 标记码
     */
    void onInitFinished(int flag);
}
