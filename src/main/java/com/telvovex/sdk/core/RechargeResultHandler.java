/*
 * Routes a recharge result to the session handler: status 1614 is posted as message 110 carrying
 * the original recharge entity updated with the returned figures, and every other status is posted
 * as message 108.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.nox.client.entity.KSRechargeEntity;

final class RechargeResultHandler
  implements OnRechargeListener
{
  private SdkFacade session;
  private KSRechargeEntity rechargeEntity;

  RechargeResultHandler(SdkFacade session, KSRechargeEntity rechargeEntity)
  {
    this.session = session;
    this.rechargeEntity = rechargeEntity;
  }

  @Override
  public final void finish(NoxEvent<KSRechargeEntity> event)
  {
    if (event.getStatus() == 1614) {
      // Copy the returned payment data into the original recharge entity.
      KSRechargeEntity result = event.getObject();
      this.rechargeEntity.setPayedStatus(result.getPayedStatus());
      this.rechargeEntity.setPayedMoney(result.getPayedMoney());
      this.rechargeEntity.setOrderMoney(result.getOrderMoney());
      this.rechargeEntity.setOrderCoin(result.getOrderCoin());

      // The caller's entity, not the returned one, travels with the message, so fields not copied
      // above keep their original values.
      event.setObject(this.rechargeEntity);
      this.session.handler.obtainMessage(110, event).sendToTarget();
    } else {
      // Status 1612 is rewritten to a new event with status 1604, dropping any attached object,
      // and "20" is logged; other failures go on unchanged.
      if (event.getStatus() == 1612) {
        event = new NoxEvent<>(1604);
        this.session.logger.log("20");
      }
      this.session.handler.obtainMessage(108, event).sendToTarget();
    }
  }
}
