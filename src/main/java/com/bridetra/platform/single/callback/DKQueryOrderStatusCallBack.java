/*
 * Receives an order id and CarrierBilling's paid answer from queryOrderStatus.
 */
package com.bridetra.platform.single.callback;

public interface DKQueryOrderStatusCallBack {

    void onOrderStatus(String orderId, boolean paid);
}
