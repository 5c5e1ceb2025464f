package com.telvovex.sdk.payment.service;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.response.ListResponse;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSRechargeEntity;

import java.util.List;

/**
 * 
 *服务绑定后响应
 * 
 */
final class PayResultCallback implements EntityListener<KSRechargeEntity> 
{
	private PayResultService service;

	PayResultCallback(PayResultService service) 
	{
		this.service = service;
	}

	@Override
	public final void addListener(ListResponse<KSRechargeEntity> response) 
	{
		List<KSRechargeEntity> rechargeList = response.getList();
		
		// An empty list sends 1611 to the caller but leaves polling on, so querying continues
		// until the retry limit.
		if(!rechargeList.isEmpty())
		{
			KSRechargeEntity recharge = rechargeList.get(0);
			Integer payedStatus = recharge.getPayedStatus();
			
			NoxEvent<KSRechargeEntity> vo = new NoxEvent<KSRechargeEntity>();
			vo.setStatus(payedStatus.intValue());
			vo.setObject(recharge);
			
			// Status 1 and any unknown value count as pending: the caller gets onStart and the
			// thread queries again after its pause. Status 2 stops polling with success.
			if(payedStatus.equals(1))
			{
				this.service.callback.onStart();
				
				// 充值中,需要继续轮询
				service.polling = true;
				
				Logger.log("PayResultService", "order of " + recharge.getOrderId() + " status = " + payedStatus + " result of PENDING");
			}
			else if(payedStatus.equals(2))
			{
				// 停止轮询
				service.polling = false;

				this.service.callback.onEvent(vo);
				
				Logger.log("PayResultService", "order of " + recharge.getOrderId() + " status = " + payedStatus + " result of SUCCESS");
			}
			else if(payedStatus.equals(3))
			{
				// A failed payment goes through removeListener so polling stops. The event then
				// carries 1611 (recharge failed), not the query's success code.
				response.setCode(1611);
				removeListener(response); // 充值失败
				
				Logger.log("PayResultService", "order of " + recharge.getOrderId() + " status = " + payedStatus + " result of FAIL");
			}
			else 
			{
				this.service.callback.onStart();
				
				service.polling = true;
				
				Logger.log("PayResultService", "order of " + recharge.getOrderId() + " status = " + payedStatus + " result of PENDING");
			}
		}
		else 
		{ // 没有订单
			NoxEvent<KSRechargeEntity> vo = new NoxEvent<KSRechargeEntity>();
			vo.setStatus(1611);
			
			this.service.callback.onEventFinished(vo);
		}
		
		// This is cleared last, so the poll thread sends its next query only after this reply is
		// fully handled.
		service.checking = false;
	}

	@Override
	public final void removeListener(ListResponse<KSRechargeEntity> response)
	{
		// 停止轮询
		service.polling = false;

		NoxEvent<KSRechargeEntity> vo = new NoxEvent<KSRechargeEntity>();
		vo.setStatus(response.getCode());
		
		this.service.callback.onEventFinished(vo);
		
		// This is cleared on failure too, otherwise the poll thread would never send another
		// query.
		service.checking = false;
	}
}
