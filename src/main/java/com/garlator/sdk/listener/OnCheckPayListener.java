/*
 * Callback that receives the order information when an order check finishes.
 */
package com.garlator.sdk.listener;

import com.garlator.sdk.bean.TbOrderInfo;

public interface OnCheckPayListener {
    /**
     * 检查是否购买过某商品成功
     * @param info 购买信息
     */
    void CheckOrderFinished(TbOrderInfo info);
}
