/*
 * Told by payProps whether CarrierBilling.pay succeeded for the given props.
 */
package com.bridetra.platform.single.listener;

import com.bridetra.platform.single.item.GamePropsInfo;

public interface DKPaymentResultListener {

    void onPaymentSuccess(GamePropsInfo props);

    void onPaymentFailed(GamePropsInfo props);
}
