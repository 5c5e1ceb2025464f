/*
 * Sends the payment API calls. Each public method builds a new request object for one endpoint and
 * passes it to BaseRequest.execute with an entity, or null, and the caller's listener. Each nested
 * class fixes its POST endpoint under HOST and its reply entity type. ConsumeRequest takes its
 * path as an argument, so the code request, consume and offline confirm share one class. recharge
 * goes through GenerateOrderTask instead.
 */
package com.telvovex.sdk.payment.process;

import com.telvovex.sdk.common.api.ApiRequest;
import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.request.BaseRequest;
import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.payment.recharge.GenerateOrderTask;
import com.nox.client.entity.KSAppActiveEntity;
import com.nox.client.entity.KSAppActiveRuleEntity;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSDealLogEntity;
import com.nox.client.entity.KSRechargeEntity;

/**
 * 
 * 支付请求执行类
 * 
 */
public final class PaymentRequester extends BaseRequest {

	/**
	 * The base address that every nested request class puts its endpoint path after.
	 */
	private static final String HOST = "https://pay.vendor.example";

	/*
	 * One request class per reply entity; ApiRequest parses the reply list as the first type
	 * argument.
	 */

	static final class ConsumeRequest extends ApiRequest<KSConsumeEntity, KSConsumeEntity> {
		/**
		 * The caller picks the path, so this one class serves the consume code, consume and
		 * offline confirm endpoints.
		 */
		ConsumeRequest(SdkFacade client, String path) {
			// The method and the full URL travel in one string, as "POST:" followed by HOST and
			// the path.
			super(client, "POST:" + HOST + path);
		}
	}

	static final class BalanceRequest extends ApiRequest<KSBalanceEntity, KSBalanceEntity> {
		BalanceRequest(SdkFacade client) {
			super(client, "POST:" + HOST + "/ws/recharge/balance");
		}
	}

	static final class ActiveRuleRequest extends ApiRequest<KSAppActiveRuleEntity, KSAppActiveRuleEntity> {
		ActiveRuleRequest(SdkFacade client) {
			super(client, "POST:" + HOST + "/ws/recharge/rules");
		}
	}

	static final class AppActiveRequest extends ApiRequest<KSAppActiveEntity, KSAppActiveEntity> {
		AppActiveRequest(SdkFacade client) {
			super(client, "POST:" + HOST + "/ws/app/active");
		}
	}

	static final class DealLogsRequest extends ApiRequest<KSDealLogEntity, KSDealLogEntity> {
		DealLogsRequest(SdkFacade client) {
			super(client, "POST:" + HOST + "/ws/deal/logs");
		}
	}

	public PaymentRequester(SdkFacade client) {
		// This is the client each request below is built with.
		super(client);
	}

	/**
	 * 生成充值订单
	 * 
	 * KSRechargeEntity payedType, orderMoney.
	 * 
	 */
	public final void recharge(KSRechargeEntity entity, EntityListener<KSRechargeEntity> listener) {
		// The only call here that uses a request class outside this file.
		execute(new GenerateOrderTask(client), entity, listener);
	}

	/**
	 * 发送消费验证码 (to the session user's phone)
	 */
	public final void queryPhonePassword(EntityListener<KSConsumeEntity> listener) {
		// A null entity sends no request entity, and the reply is parsed as KSConsumeEntity.
		execute(new ConsumeRequest(client, "/ws/consume/code"), null, listener);
	}

	/**
	 * 查询充值档位
	 */
	public final void queryActiveRules(EntityListener<KSAppActiveRuleEntity> listener) {
		execute(new ActiveRuleRequest(client), null, listener);
	}

	/**
	 * 查询应用活动 (the gift rule)
	 */
	public final void queryAppActive(EntityListener<KSAppActiveEntity> listener) {
		execute(new AppActiveRequest(client), null, listener);
	}

	/**
	 * 查询余额
	 */
	public final void queryBalance(EntityListener<KSBalanceEntity> listener) {
		execute(new BalanceRequest(client), null, listener);
	}

	/**
	 * 查询交易记录
	 */
	public final void queryDealLogs(EntityListener<KSDealLogEntity> listener) {
		// This fetches deal logs from the server, separate from the local copies that DealStore
		// reads.
		execute(new DealLogsRequest(client), null, listener);
	}

	/**
	 * 创建消费订单
	 * 
	 * KSConsumeEntity from the game: goodsTitle, goodsDesc, goodsOrderId, privateInfo, orderCoin,
	 * notifyUrl.
	 * 
	 */
	public final void consume(KSConsumeEntity entity, EntityListener<KSConsumeEntity> listener) {
		// Same class and reply type as the offline confirm below; only the path differs.
		execute(new ConsumeRequest(client, "/ws/consume"), entity, listener);
	}

	/**
	 * 确认消费 (the session user carries the dynamicCode)
	 */
	public final void consumeOffline(KSConsumeEntity entity, EntityListener<KSConsumeEntity> listener) {
		// A new ConsumeRequest is built on each call, so calls do not share request state.
		execute(new ConsumeRequest(client, "/ws/consume/offline"), entity, listener);
	}
}
