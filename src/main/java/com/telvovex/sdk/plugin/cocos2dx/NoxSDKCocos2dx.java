/*
 * Bridges Cocos2d-x game code to the platform SDK. init stores the game's GL surface view and the
 * platform instance. login, logout, isLogined and consume each queue their platform call onto that
 * view and need init to have run first. Each listener result is flattened into ints, longs and
 * strings and handed to a matching native method, so native code never receives SDK entities.
 */
package com.telvovex.sdk.plugin.cocos2dx;

import static com.telvovex.sdk.NoxStatus.STATE_CONSUME_SUCCESS;
import static com.telvovex.sdk.NoxStatus.STATE_LOGIN_SUCCESS;

import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * 
 * Cocos2dx Java 调用包装类
 * 
 */
public class NoxSDKCocos2dx
{
	/**
	 * Cocos2d-x GLSurface
	 */
	private static Cocos2dxGLSurfaceView glSurfaceView = null;

	/**
	 * 单例对象
	 */
	private static volatile NoxSDKCocos2dx instance;

	/**
	 * Lazily creates one shared instance under the class lock. The other members are static and do
	 * not use it.
	 */
	public static synchronized NoxSDKCocos2dx getInstance()
	{
		if(instance == null) 
		{
			instance = new NoxSDKCocos2dx();
		}
		
		return instance;
	}
	
	/**
	 * 平台
	 */
	volatile static NoxSDKPlatform platform;
	
	/**
	 * 平台初始化
	 * 
	 * @param activity
	 * @param appId
	 * @param appKey
	 * @param callback
	 */
	public static void init(Cocos2dxActivity activity, String appId, String appKey, final OnInitListener callback)
	{
		KSAppEntity app = new KSAppEntity();
		app.setAppId(appId);
		app.setAppKey(appKey);
		
		// Stored for the later queueEvent calls. Until init runs it is null, and those calls
		// cannot be queued.
		glSurfaceView = Cocos2dxGLSurfaceView.getInstance();
		
		// On completion, the platform instance is read again and the event is forwarded unchanged
		// to the game's listener.
		NoxSDKPlatform.init(app, activity, new OnInitListener()
		{
			@Override
			public void finish(NoxEvent<KSAppEntity> event)
			{
				platform = NoxSDKPlatform.getInstance();
				callback.finish(event);
			}
		});
		// Set at once, so calls made while init runs are answered with its state.
		platform = NoxSDKPlatform.getInstance();
	}

	/**
	 * 登录成功回调
	 * 
	 * @param status
	 * @param message
	 * @param uid
	 * @param userName
	 */
	public static native void loginFinish(int status, String message, String uid, String userName);
	
	/**
	 * 登录
	 */
	public static void login()
	{
		// queueEvent runs the runnable on the surface view's GL rendering thread, so the platform
		// login starts from there rather than from the calling thread.
		glSurfaceView.queueEvent(new Runnable() 
		{
			@Override
			public void run()
			{
				// 开启登录
				platform.noxLogin(new OnLoginListener() 
				{
					@Override
					public void finish(NoxEvent<KSUserEntity> event)
					{
						int status = event.getStatus();
						String message = event.getMessage();

						String uid = null;
						String userName = null;
						// uid and userName are filled only on success. For any other status,
						// native code gets null for both, along with the event's status and
						// message.
						if(status == STATE_LOGIN_SUCCESS)
						{
							KSUserEntity userEntity = event.getObject();
							uid = userEntity.getUid();
							userName = userEntity.getUserName();
							if(userName == null)
							{
								// On success, a missing user name is replaced by the fixed text
								// "Name", so native code receives a non-null name.
								userName = "Name";
							}
						}
						
						Logger.log("NoxSDKCocos", "login finish");
						
						// 回调Cocos方法
						NoxSDKCocos2dx.loginFinish(status, message, uid, userName);
					}
				});
			}
		});
	}

	/**
	 * 注销成功回调
	 * 
	 * @param status
	 * @param message
	 */
	public static native void logoutFinish(int status, String message);
	
	/**
	 * 注销
	 */
	public static void logout()
	{
		glSurfaceView.queueEvent(new Runnable() 
		{
			@Override
			public void run()
			{
				// The logout event's status and message are passed to native code as they are,
				// with no entity data.
				platform.noxLogout(new OnLogoutListener() 
				{
					@Override
					public void finish(NoxEvent<KSUserEntity> event)
					{
						// 回调Cocos方法
						NoxSDKCocos2dx.logoutFinish(event.getStatus(), event.getMessage());
					}
				});
			}
		});
	}
	
	/**
	 * 是否已登录回调
	 * 
	 * @param status
	 */
	public static native void isLoginedFinish(int status);
	
	/**
	 * 是否已登录
	 */
	public static void isLogined()
	{
		glSurfaceView.queueEvent(new Runnable() 
		{
			@Override
			public void run()
			{
				boolean loggedIn = platform.isLogined();
				
				// Native code gets 0 when logged in and 0x88 otherwise.
				int statusCode = loggedIn ? 0x00 : 0x88;
				
				NoxSDKCocos2dx.isLoginedFinish(statusCode);
			}
		});
	}

	/**
	 * 支付成功回调
	 * 
	 * @param status
	 * @param message
	 * @param orderId
	 * @param goodsOrderId
	 * @param orderCoin
	 */
	public static native void consumeFinish(int status, String message, String orderId, String goodsOrderId, long orderCoin);
	
	/**
	 * 支付
	 * 
	 * @param goodsTitle
	 * @param goodsDesc
	 * @param goodsOrderId
	 * @param privateInfo
	 * @param orderCoin
	 * @param notifyUrl
	 */
	public static void consume(String goodsTitle, String goodsDesc, String goodsOrderId, String privateInfo, long orderCoin, String notifyUrl)
	{
		// 订单
		KSConsumeEntity consume = new KSConsumeEntity();
		// The entity is filled on the calling thread and captured by the queued runnable, so the
		// GL thread sends exactly these values.
		consume.setGoodsTitle(goodsTitle);
		consume.setGoodsDesc(goodsDesc);
		consume.setPrivateInfo(privateInfo);
		consume.setOrderCoin(orderCoin);
		consume.setGoodsOrderId(goodsOrderId);
		consume.setNotifyUrl(notifyUrl);
		
		// 开始支付
		glSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				// 发起支付
				platform.noxConsume(consume, new OnConsumeListener() 
				{
					@Override
					public void finish(NoxEvent<KSConsumeEntity> event)
					{
						int status = event.getStatus();
						String message = event.getMessage();

						String orderId = null;
						String goodsOrderId = null;
						// When the status is not success, the order ids stay null and orderCoin
						// stays 0.
						long orderCoin = 0;
						
						if(status == STATE_CONSUME_SUCCESS)
						{
							KSConsumeEntity consumeEntity = event.getObject();
							orderId = consumeEntity.getOrderId();
							orderCoin = consumeEntity.getOrderCoin();
							goodsOrderId = consumeEntity.getGoodsOrderId();
						}

						// 回调Cocos方法
						NoxSDKCocos2dx.consumeFinish(status, message, orderId, goodsOrderId, orderCoin);
					}
				});
			}
		});
	}
}
