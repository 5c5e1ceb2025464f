/*
 * Turns IAppPay's payment result into NoxEvent callbacks on the EventListener supplied by
 * IappPayProvider. Result 0 counts as success only when signvalue parses into transdata, sign and
 * signtype and an RSA check of transdata against the public key passes; otherwise it reports code
 * 1608. Result 4 calls onStart, result 2 calls onFinish, and any other code is passed on with its
 * code and resultInfo through onEventFinished.
 */
package com.telvovex.sdk.payment.iapppay;

import android.text.TextUtils;

import com.telvovex.sdk.common.callback.EventListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.message.ErrorMessages;
import com.telvovex.sdk.utils.Logger;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.utils.RSAHelper;
import com.nox.client.entity.KSRechargeEntity;

import java.net.URLDecoder;

final class IappPayResultHandler implements IPayResultCallback {
	private IappPayProvider    provider;
	private KSRechargeEntity   entity;
	private EventListener callback;
	
		IappPayResultHandler(IappPayProvider provider, KSRechargeEntity entity, EventListener callback) {
		this.provider = provider;
		this.entity = entity;
		this.callback = callback;
	}
	
	@Override
	public final void onPayResult(final int requestCode, final String signvalue, final String resultInfo) {
		
		switch (requestCode) {
			case 0:
				/**
				 * IPayResultCallback(接口)-onPayResult(方法)中参数requestCode值为0-支付成功，signvalue不为空，
				 * 请对signvalue字符串进一步验签操作，如果验签成功，则表示该接口返回的请求结果是可依赖的，如果验签失败，则表示该接口返回的请求结果不可靠。
				 */
				String str = signvalue;
				Logger.info("TelvoVexSDK", "sign = "+str);
				// An empty or null signvalue is treated as a failure and reported with the same
				// code, 1608, as a failed check.
				if(TextUtils.isEmpty(str)){
					NoxEvent<KSRechargeEntity> info = new NoxEvent<KSRechargeEntity>();
					info.setCode(1608);
					info.setMessage(ErrorMessages.getErrorMessage(1608));
					info.setData(entity);
					callback.onEventFinished(info);

				}else{
					
					// ret stays -1 unless verification passes. Any exception thrown during parsing
					// also leaves it at -1 and ends in the failure event; for example, a missing
					// "&sign=" makes indexOf return -1, and substring then throws.
					int ret = -1;
					try {
						// "transdata=" is 10 characters long
						String transdata = str.substring(10, str.indexOf("&sign="));
						transdata = URLDecoder.decode(transdata, "UTF-8");
						// sign lies between "&sign=" (6 characters) and "&signtype=", and signtype
						// is everything after "&signtype=" (10 characters); sign is URL-decoded as
						// UTF-8, while signtype is not.
						String sign = str.substring(str.indexOf("&sign=") + 6, str.indexOf("&signtype="));
						sign = URLDecoder.decode(sign, "UTF-8");
						String signtype = str.substring(str.indexOf("&signtype=") + 10);
						if (signtype.equals("RSA") && RSAHelper.verify(transdata, "YOUR_IAPPPAY_PUBLIC_KEY", sign)) { 
							ret = 1;
						} else {
							Logger.error("TelvoVexSDK", "wrong type ");
						}
					} catch (Exception e) {
						ret = -1;
					}
					if (ret == 1) {
						NoxEvent<KSRechargeEntity> info = new NoxEvent<KSRechargeEntity>();
						info.setCode(1614);
						info.setMessage("Pay success");
						info.setData(entity);
						// Success goes through onEvent, while the failure paths use
						// onEventFinished.
						callback.onEvent(info);
					} else {
						NoxEvent<KSRechargeEntity> info = new NoxEvent<KSRechargeEntity>();
						info.setCode(1608);
						info.setMessage(ErrorMessages.getErrorMessage(1608));
						info.setData(entity);
						callback.onEventFinished(info);
					}
				}
				break;
				
			case 4:
			{
				NoxEvent<KSRechargeEntity> info = new NoxEvent<KSRechargeEntity>();
				info.setCode(1613);
				info.setMessage(ErrorMessages.getErrorMessage(1613));
				info.setData(entity);
				callback.onStart();
			}
				break;
			default:
				Logger.error("TelvoVexSDK", "failure pay, callback cp errorinfo : " + requestCode  + "," +  resultInfo);
				NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>();
				event.setCode(requestCode);
				event.setMessage(resultInfo);
				event.setData(entity);
				// Code 2 calls onFinish without passing an event; the event built above is used
				// only for the other codes.
				if (requestCode == 2) {
					callback.onFinish();
				} else {
					callback.onEventFinished(event);
				}
				break;
		}
		// Logged after the switch for every result code.
		Logger.debug("GoodsActivity", "requestCode:"+requestCode+",signvalue:"+signvalue+",resultInfo:"+resultInfo);
	}
};
