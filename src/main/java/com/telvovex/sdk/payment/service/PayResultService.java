/*
 * Bound service that polls the server for a recharge's payment status. onBind reads the recharge
 * from the intent's "rechargeEntity" extra and builds a PollThread wired to a PayResultCallback.
 * Once PayResultConnection is connected, it calls startPolling, which stores the SDK and the
 * caller's listener and starts that thread. The thread sends an order query only when none is
 * outstanding and checks again every 3 seconds. PayResultCallback clears the shared checking flag
 * on each reply and clears polling to stop the loop, so onBind must run before startPolling.
 */
package com.telvovex.sdk.payment.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.callback.EventListener;
import com.telvovex.sdk.common.message.ErrorMessages;
import com.telvovex.sdk.common.response.ListResponse;
import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.payment.task.OrderQueryTask;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSRechargeEntity;

public class PayResultService extends Service
{	
	/**
	 * 业务平台对象
	 */
	private SdkFacade sdk;

	/**
	 * 是否轮询
	 */
	boolean polling = true;
	
	/**
	 * 是否正在校验
	 */
	boolean checking = false;
	
	/**
	 * 回调
	 */
	EventListener<KSRechargeEntity> callback;
	
	/**
	 * 线程
	 */
	private PollThread pollThread;
	
	/**
	 * 最大尝试次数
	 */
	private int maxRetries = 2;
	
	/**
	 * Lets PayResultConnection reach this service object by casting the IBinder it receives.
	 */
	public final class ServiceBinder extends Binder 
	{
		final PayResultService service = PayResultService.this;
	}
	
	private final IBinder binder = new ServiceBinder();

	/**
	 * 线程类
	 */
	public final class PollThread extends Thread
	{
		private PayResultService service;
		
		private KSRechargeEntity recharge;
		
		private EntityListener<KSRechargeEntity> callback;
		
		// 重试次数
		private int retries = 0;
		
		public PollThread(KSRechargeEntity recharge, EntityListener<KSRechargeEntity> callback)
		{
			this.service = PayResultService.this;
			this.recharge = recharge;
			this.callback = callback;
			
			this.retries = 0;
		}
		
		@Override
		public final void run()
		{
			// 是否因超过最大次数而退出
			boolean flag = false;
			
			// Ends when the callback clears polling on a success or failure reply, or through the
			// break once the query limit has been used.
			while(service.polling)
			{
				// 使用轮询，不错过已经完成的订单
				if(recharge != null && !service.checking)
				{
					// The last query's reply has come back pending: give up.
					if(flag)
					{
						break;
					}
					
					// Set before the query is sent, so later passes do not send a second request.
					// PayResultCallback sets it back to false when the reply arrives.
					service.checking = true;
					
					// 校验充值订单
					OrderQueryTask orderQueryTask = new OrderQueryTask(service.sdk);
					orderQueryTask.setListener(callback);
					
					// 请求参数
					RequestParams params = new RequestParams();
					params.setEntity(recharge);
					orderQueryTask.execute(params);
					
					// The limit counts queries sent. With maxRetries 2, the third query is the
					// last; the loop exits once its reply has come back still pending.
					if(this.retries < service.maxRetries)
					{
						this.retries++;
					}
					else 
					{
						// 超过最大数，退出轮询
						flag = true;
					}
				}

				try 
				{
					// The sleep runs on every pass, even while a reply is outstanding. An
					// interrupt is only printed and the loop goes on.
					Thread.sleep(3000);
				}
				catch(InterruptedException ex)
				{
					ex.printStackTrace();
				}
			}

			// polling still being true means no reply ended the payment. The callback's
			// removeListener then stops polling and hands status 1615 to the caller's
			// onEventFinished.
			if(flag && service.polling)
			{
				ListResponse<KSRechargeEntity> bizResponse = new ListResponse<KSRechargeEntity>();
				bizResponse.setCode(1615);
				bizResponse.setMessage(ErrorMessages.getErrorMessage(1615));
				
				// 回调
				callback.removeListener(bizResponse);
			}
		}
	}

	/**
	 * 开始轮询
	 * 
	 * @param sdk
	 * @param callback
	 */
	public final void startPolling(SdkFacade sdk, EventListener<KSRechargeEntity> callback)
	{
		this.sdk = sdk;
		this.callback = callback;
		
		// pollThread is the one created in onBind. A Thread can be started only once, so a second
		// startPolling for the same thread throws IllegalThreadStateException.
		this.pollThread.start();
	}

	/** 
     * 当服务被绑定的时候调用该方法
     * Activity通过onBind返回的IBinder来与服务进行通信
     */
	@Override
	public IBinder onBind(Intent intent)
	{
		Logger.log("PayResultService", "OnBind");
		
		// 获取对象
		KSRechargeEntity recharge = (KSRechargeEntity) intent.getSerializableExtra("rechargeEntity");
		
		// 回调
		EntityListener<KSRechargeEntity> callback = new PayResultCallback(this);
		
		// 线程
		this.pollThread = new PollThread(recharge, callback);
		
		// 服务绑定
		return this.binder;
	}
	
	/**
	 * 当服务被创建的时候执行
	 */
	@Override
	public void onCreate()
	{
		Logger.log("PayResultService", "OnCreate");
		
		super.onCreate();
	}

	/**
	 * 服务连接实现
	 */
	public static final class PayResultConnection implements ServiceConnection 
	{
		private SdkFacade sdk;
		
		/**
		 * 支付结果回调
		 */
		private EventListener<KSRechargeEntity> callback;
		
		/**
		 * Holds the SDK and listener until the service connects, then passes both to startPolling.
		 */
		public PayResultConnection(SdkFacade sdk, EventListener<KSRechargeEntity> callback) 
		{
			this.sdk = sdk;
			this.callback = callback;
		}
	     
	    @Override
	    public final void onServiceConnected(ComponentName name, IBinder service)
	    {
	    	Logger.log("PayResultService", "onServiceConnected()");
	    	
	    	// 取得服务实例
            ServiceBinder binder = (ServiceBinder) service;
            // This is the same object as the bound PayResultService, so startPolling acts on the
            // thread that onBind built.
            PayResultService pollService = binder.service;
	    	
            // 启动轮询子线程
	    	pollService.startPolling(sdk, callback);
	    }
	    
	    @Override
	    public final void onServiceDisconnected(ComponentName name)
	    {
	    	Logger.log("PayResultService", "onServiceDisconnected()");
	    }
	}
}
