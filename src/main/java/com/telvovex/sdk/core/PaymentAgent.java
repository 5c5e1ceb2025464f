/*
 * Dispatches payment operations and relays their results to callers. Each request method stores
 * the caller's listener in the ListenerHub and passes a request plus a handler object to
 * PaymentRequester. The result methods (notifyConsume and the package-private ones) turn a
 * ListResponse into a NoxEvent and dispatch it to the listener stored for that kind. Most failure
 * paths first pass the response code through refreshTokenIfExpired. activeEntity, stored from the
 * app-active query, is what calculateAmount evaluates its rule against.
 */
package com.telvovex.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import org.wltea.expression.datameta.Variable;

import com.telvovex.sdk.common.BaseAgent;
import com.telvovex.sdk.common.listener.ListenerBase;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.EventLogger;
import com.telvovex.sdk.common.response.ListResponse;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.payment.deal.DealLog;
import com.telvovex.sdk.payment.request.DealLogRequest;
import com.telvovex.sdk.payment.deal.DealStore;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.payment.base.BasePayment;
import com.telvovex.sdk.payment.process.PaymentRequester;
import com.telvovex.sdk.payment.service.PayResultService;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveEntity;
import com.nox.client.entity.KSAppActiveRuleEntity;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSDealLogEntity;
import com.nox.client.entity.KSRechargeEntity;
import com.nox.client.entity.KSUserEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Payment agent. Dispatches payment operations and relays results to registered
 * listeners.
 */
public final class PaymentAgent extends BaseAgent {

	/**
	 * Holds at most one listener per result kind; each setter replaces the previous listener, so a
	 * later request of the same kind redirects every pending result of that kind to the new
	 * listener.
	 */
	static final class ListenerHub extends ListenerBase {

		private OnRechargeListener rechargeListener = null;
		private OnDealListListener dealListListener = null;
		private OnBalanceListener balanceListener = null;
		private OnConsumeListener consumeListener = null;
		private OnActiveRuleListener activeRuleListener = null;

		public ListenerHub() {
			super();
		}

		public final void dispatchRecharge(final NoxEvent<KSRechargeEntity> event) {
			super.notifyListener(rechargeListener, event);
		}

		public final void setActiveRuleListener(final OnActiveRuleListener listener) {
			activeRuleListener = listener;
		}

		public final void setBalanceListener(final OnBalanceListener listener) {
			balanceListener = listener;
		}

		public final void setConsumeListener(final OnConsumeListener listener) {
			consumeListener = listener;
		}

		public final void setDealListListener(final OnDealListListener listener) {
			dealListListener = listener;
		}

		public final void setRechargeListener(final OnRechargeListener listener) {
			rechargeListener = listener;
		}

		public final void dispatchDealList(final NoxEvent<KSDealLogEntity> event) {
			super.notifyListener(dealListListener, event);
		}

		public final void dispatchBalance(final NoxEvent<KSBalanceEntity> event) {
			super.notifyListener(balanceListener, event);
		}

		public final void dispatchConsume(final NoxEvent<KSConsumeEntity> event) {
			super.notifyListener(consumeListener, event);
		}

		public final void dispatchActiveRule(final NoxEvent<KSAppActiveRuleEntity> event) {
			super.notifyListener(activeRuleListener, event);
		}

	}

	BasePayment payMethod;
	KSAppActiveEntity activeEntity;
	DealStore dealStore;
	EventLogger eventLogger;

	/**
	 * Static, so the retry budget is shared by every PaymentAgent instance, and nothing in this
	 * class resets it. Starting from 2, the post-decrement check passes for 2, 1 and 0, so three
	 * expired-token responses are handled before the fourth is turned into status 1.
	 */
	private static int retryCount = 2;
	private PaymentRequester paymentRequester;

	ListenerHub listeners = new ListenerHub();
	private ServiceConnection connection = null;

	public PaymentAgent(final SdkFacade core, final Context context,
			final KSAppEntity appEntity) {
		super(core, context, appEntity);
		paymentRequester = new PaymentRequester(core);
		dealStore = new DealStore(core);
		eventLogger = EventLogger.getInstance(core);
	}

	/**
	 * Only status 10004 is touched. While the budget lasts, it keeps 10004 and swaps the user held
	 * by core; once the budget is spent, it returns 1. Any other code is returned unchanged.
	 */
	private int refreshTokenIfExpired(final int stat) {
		int status = stat;
		if (status == 10004) {
			if (retryCount-- >= 0) {
				KSUserEntity userEntity = core.getUser();
				// The replacement user carries only the request token and its expiry copied from
				// the current user; every other field of the new entity is left unset.
				KSUserEntity tokenOnlyUser = new KSUserEntity();
				tokenOnlyUser.setRequestToken(userEntity.getRequestToken());
				tokenOnlyUser.setRequestTokenExpires(userEntity
						.getRequestTokenExpires());
				core.setUser(tokenOnlyUser);
			} else {
				status = 1;
			}
		}

		return status;
	}

	/**
	 * Binds the amount as the variable "money", evaluates the rule through UiUtils, and parses the
	 * result's text as a double. It rounds half-up to two decimals, then longValue drops the
	 * fraction: 12.345 becomes 12.35, then 12. Any exception, such as a null or non-numeric
	 * result, leaves -1.
	 */
	private static long evaluateRuleAmount(final long amount, final String rule) {
		long result = -1;
		
		try {
			final List<Variable> variables = new ArrayList<Variable>();
			variables.add(Variable.createVariable("money", amount));
			final Object value = UiUtils.evaluate(rule, variables);
			result = new BigDecimal(Double.valueOf(value.toString())).setScale(2,
					BigDecimal.ROUND_HALF_UP).longValue();
		} catch (Exception e) {
			// do nothing
		}
			 
		return result;
	}

	/**
	 * Compute amount based on an active rule.
	 * 
	 * @param money the original money
	 * @return the amount computed by the active rule, or -1 if there is no rule or it cannot be evaluated
	 */
	public final long calculateAmount(final long money) {
		// -1 is returned when no active entity has been stored (before onAppActiveLoaded, or after
		// an empty or failed query) or when its rule is null or empty.
		long totalAmount = -1;
		if (activeEntity != null && activeEntity.getRule() != null
				&& !"".equals(activeEntity.getRule())) {
			totalAmount = evaluateRuleAmount(money, activeEntity.getRule());
		}
		return totalAmount;
	}

	public final DealLogRequest buildDealLogRequest(final DealLogRequest config) {
		final String uid = core.getUser().getUid();
		// Requires a current user from core; paging comes from the given request, and the result
		// is whatever DealStore builds for that uid.
		return dealStore.loadDealLogs(uid, config.getPage(), config.getPageSize());
	}

	public final void disconnect() {
		if (connection != null) {
			try {
				Logger.log("NoxPaymentAgent", "unbind");
				// Unbinds through the application context, the same context bindPayResultService
				// binds with. If unbinding throws, connection stays set and a later call tries
				// again.
				context.getApplicationContext().unbindService(connection);
				connection = null;
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	public final void recharge(final Activity activity,
			final KSRechargeEntity rechargeEntity,
			final OnRechargeListener rechargeListener) {

		// Marks the agent state before the request is sent; RechargeCallback continues the flow
		// once the order response arrives.
		state = 1601;
		eventLogger.logEvent("17");
		listeners.setRechargeListener(rechargeListener);
		paymentRequester.recharge(rechargeEntity, new RechargeCallback(this,
				activity, rechargeEntity));
	}

	public final void notifyConsume(final ListResponse<KSConsumeEntity> response) {
		eventLogger.logEvent("23");
		// The code is rewritten in place so the dispatched event carries 1 instead of 10004 once
		// the retry budget is spent.
		response.setCode(refreshTokenIfExpired(response.getCode()));
		final NoxEvent<KSConsumeEntity> event = new NoxEvent<KSConsumeEntity>(
				response.getCode());
		listeners.dispatchConsume(event);
	}

	public final void requestPhonePassword(final OnPhonePswdListener listener) {
		paymentRequester.queryPhonePassword(new PhonePswdConsumeHandler(this, listener));
	}

	public final void registerActiveRuleListener(
			final OnActiveRuleListener listener) {
		listeners.setActiveRuleListener(listener);

		// Two independent queries: the rules result goes to the listener, while the app-active
		// result only sets activeEntity and is never dispatched.
		paymentRequester.queryActiveRules(new AppActiveRuleQueryHandler(this));

		paymentRequester.queryAppActive(new AppActiveQueryHandler(this));
	}

	public final void registerBalanceListener(final OnBalanceListener listener) {
		listeners.setBalanceListener(listener);
		paymentRequester.queryBalance(new BalanceQueryHandler(this));
	}

	public final void registerDealListListener(
			final OnDealListListener listener) {
		listeners.setDealListListener(listener);
		paymentRequester.queryDealLogs(new DealLogQueryHandler(this));
	}

	public final void consume(final KSConsumeEntity consumeEntity,
			final OnConsumeListener listener) {
		listeners.setConsumeListener(listener);
		eventLogger.logEvent("21");
		paymentRequester.consume(consumeEntity, new ConsumeOrderHandler(this,
				consumeEntity));
	}

	public final void bindPayResultService(KSRechargeEntity entity) {
		final RechargeHandler handler = new RechargeHandler(this);

		// The recharge entity travels to PayResultService as an Intent extra. The connection
		// object receives the handler that processes the pay result.
		final Intent bindIntent = new Intent(context, PayResultService.class);
		bindIntent.putExtra("rechargeEntity", entity);

		// Overwrites any earlier connection, so disconnect only unbinds the most recent binding.
		connection = new PayResultService.PayResultConnection(this.core, handler);
		context.getApplicationContext().bindService(bindIntent, connection,
				Context.BIND_AUTO_CREATE);
	}

	public final void consumeOffline(final KSConsumeEntity consumeEntity,
			final OnConsumeListener listener) {
		listeners.setConsumeListener(listener);
		paymentRequester.consumeOffline(consumeEntity, new ConsumeStatusHandler(this));
	}

	final void notifyRecharge(final ListResponse<KSRechargeEntity> response) {
		response.setCode(refreshTokenIfExpired(response.getCode()));
		final NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>(
				response.getCode());
		listeners.dispatchRecharge(event);
	}

	final void notifyBalance(final ListResponse<KSBalanceEntity> response) {
		response.setCode(refreshTokenIfExpired(response.getCode()));
		final NoxEvent<KSBalanceEntity> event = new NoxEvent<KSBalanceEntity>(
				response.getCode());
		listeners.dispatchBalance(event);
	}

	/**
	 * Stores the received deal logs locally and reports whether that worked.
	 */
	final void onDealLogsLoaded(final ListResponse<KSDealLogEntity> response) {
		final List<KSDealLogEntity> list = response.getList();
		final List<DealLog> dealLogs = new ArrayList<DealLog>();
		// Copies each server entity field by field into a DealLog so DealStore can persist it.
		for (KSDealLogEntity logEntity : list) {
			final DealLog dealLog = new DealLog();
			dealLog.setId(logEntity.getId());
			dealLog.setUid(logEntity.getUid());
			dealLog.setChangeCoin(logEntity.getChangeCoin());
			dealLog.setOrderId(logEntity.getOrderId());
			dealLog.setDealType(logEntity.getDealType());
			dealLog.setNote(logEntity.getNote());
			dealLog.setAppId(logEntity.getAppId());
			dealLog.setCreateTime(logEntity.getCreateTime());
			dealLog.setRechargeMoney(logEntity.getRechargeMoney());
			dealLog.setAppName(logEntity.getAppName());
			dealLog.setRechargeType(logEntity.getRechargeType());
			dealLog.setRechargeTypeName(logEntity.getRechargeTypeName());
			dealLogs.add(dealLog);
		}
		// The event carries only a status, 0 if the store saved the logs or 1803 if not; the
		// entities themselves are not attached.
		final NoxEvent<KSDealLogEntity> event = dealStore.saveDealLogs(dealLogs)
				? new NoxEvent<KSDealLogEntity>(0)
				: new NoxEvent<KSDealLogEntity>(1803);
		listeners.dispatchDealList(event);
	}

	final void onDealLogsFailed(final ListResponse<KSDealLogEntity> response) {
		response.setCode(refreshTokenIfExpired(response.getCode()));
		final NoxEvent<KSDealLogEntity> event = new NoxEvent<KSDealLogEntity>(
				response.getCode());
		listeners.dispatchDealList(event);
	}

	final void onActiveRulesLoaded(final ListResponse<KSAppActiveRuleEntity> response) {
		final List<KSAppActiveRuleEntity> list = response.getList();
		final NoxEvent<KSAppActiveRuleEntity> event = new NoxEvent<KSAppActiveRuleEntity>(0);
		event.setEntities(list);
		listeners.dispatchActiveRule(event);
	}

	final void onActiveRulesFailed(final ListResponse<KSAppActiveRuleEntity> response) {
		response.setCode(refreshTokenIfExpired(response.getCode()));
		final NoxEvent<KSAppActiveRuleEntity> event = new NoxEvent<KSAppActiveRuleEntity>(
				response.getCode());
		listeners.dispatchActiveRule(event);
	}

	/**
	 * Keeps the first active entity; an empty result clears it.
	 */
	final void onAppActiveLoaded(final ListResponse<KSAppActiveEntity> response) {
		final List<KSAppActiveEntity> list = response.getList();
		if (!list.isEmpty()) {
			activeEntity = list.get(0);
		} else {
			// The code change stays on the response object and is not dispatched from here;
			// clearing activeEntity makes calculateAmount return -1.
			response.setCode(1);
			activeEntity = null;
		}
	}

	final void onAppActiveFailed(final ListResponse<KSAppActiveEntity> response) {
		activeEntity = null;
	}

	final void onBalanceLoaded(final ListResponse<KSBalanceEntity> response) {
		final List<KSBalanceEntity> list = response.getList();
		// A null or empty list counts as a failure: the code becomes 1712 and goes through
		// notifyBalance, where the token check leaves 1712 unchanged.
		if (list != null && !list.isEmpty()) {
			final KSBalanceEntity balanceEntity = list.get(0);
			final NoxEvent<KSBalanceEntity> event = new NoxEvent<KSBalanceEntity>(0);
			event.setEntity(balanceEntity);
			listeners.dispatchBalance(event);
		} else {
			response.setCode(1712);
			notifyBalance(response);
		}
	}

	/**
	 * Same path as notifyConsume, minus the logged event.
	 */
	final void notifyConsumeOrderFailed(final ListResponse<KSConsumeEntity> response) {
		response.setCode(refreshTokenIfExpired(response.getCode()));
		final NoxEvent<KSConsumeEntity> event = new NoxEvent<KSConsumeEntity>(
				response.getCode());
		listeners.dispatchConsume(event);
	}
}
