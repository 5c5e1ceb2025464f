/*
 * Handles the server's reply to a recharge order. When the reply has an order, it copies the order
 * identifiers into the caller's entity and starts payment through the channel that PaymentFactory
 * creates for the entity's payed type. Empty replies and removeListener calls hand the response to
 * PaymentAgent.notifyRecharge.
 */
package com.telvovex.sdk.core;

import android.app.Activity;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.response.ListResponse;
import com.telvovex.sdk.payment.channel.PaymentFactory;
import com.telvovex.sdk.payment.exception.PayException;
import com.nox.client.entity.KSRechargeEntity;

import java.util.List;

final class RechargeCallback implements EntityListener<KSRechargeEntity> {


	private PaymentAgent agent;
	private Activity activity;
	private KSRechargeEntity entity;

	RechargeCallback(final PaymentAgent agent, final Activity activity,
			final KSRechargeEntity entity) {
		super();
		this.agent = agent;
		this.activity = activity;
		this.entity = entity;
	}

	@Override
	public final void addListener(final ListResponse<KSRechargeEntity> response) {
		final List<KSRechargeEntity> list = response.getList();
		// Only the first returned entity is used. Its order id and payed order are written into
		// the caller's entity, which is what gets paid.
		if (list != null && !list.isEmpty()) {
			final KSRechargeEntity infoEntity = list.get(0);
			entity.setOrderId(infoEntity.getOrderId());
			entity.setPayedOrder(infoEntity.getPayedOrder());
			try {
				// The channel is stored on the agent so later steps can reach it;
				// RechargeStateHandler receives the payment outcome.
				agent.payMethod = PaymentFactory.getInstance(agent.core)
						.createChannel(activity, entity.getPayedType());
				agent.payMethod.pay(entity, new RechargeStateHandler(agent));
			} catch (PayException e) {
				e.printStackTrace();
				// A channel error is reported as 1611 directly to the listener, skipping the token
				// check.
				final NoxEvent<KSRechargeEntity> event = new NoxEvent<KSRechargeEntity>(
						1611);
				agent.listeners.dispatchRecharge(event);
			}
		} else {
			agent.notifyRecharge(response);
		}
	}

	@Override
	public final void removeListener(
			final ListResponse<KSRechargeEntity> response) {
		agent.notifyRecharge(response);
	}

}
