package com.garlator.sdk.listener;

public interface OnPayProcessListener {

    /**
     * 支付错误，需要查询
     */
    int FLAG_PAY_ERROR_QUERY = 1001;

    /**
     * 订单为空
     */
    int FLAG_PAY_ERROR_ORDER_EMPTY = 1002;

    /**
     * 网络错误
     */
    int FLAG_PAY_ERROR_NETWORK = 1003;

    /**
     * 其他错误
     */
    int FLAG_PAY_ERROR_OTHER = 1004;

    /**
     * 余额不足
     */
    int FLAG_PAY_ERROR_NOT_ENOUGH = 1005;

    /**
     * 用户取消购买
     * @param orderId 订单号
     */
    void onBuyGoodsDidCancelByUser(String orderId);

    /**
     * 商品购买成功
     * @param orderId 订单号
     */
    void onBuyGoodsDidSuccessWithOrder(String orderId);

    /**
     * 商品购买失败
     * @param orderId 订单号
     * @param code 失败类型
     */
    void onBuyGoodsDidFailedWithOrder(String orderId, int code);

    /**
     * 已开始充值
     * @param orderId 订单号
     */
    void onBuyGoodsDidStartRechargeWithOrder(String orderId);
}
