/*
 * Stand-in for com.iapppay.interfaces.callback.IPayResultCallback (iapppay billing SDK): the pay
 * result, as IAppPay.startPay reports it.
 */
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {

	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
