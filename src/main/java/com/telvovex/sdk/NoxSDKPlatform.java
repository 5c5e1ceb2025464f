/*
 * Public entry point that holds one shared SDK session and a static initialization state. The
 * first init builds the instance. Each init attempt then runs a network check and the session's
 * init, and that result passes through InitForwarder and LoginInitHandler before initState and the
 * caller's listener are updated. Login and consume read initState: they run at once after success,
 * answer STATE_INIT_INITING while an attempt runs, and otherwise start a new attempt with a
 * listener that resumes the request. The remaining methods call the session directly.
 */
package com.telvovex.sdk;

import static com.telvovex.sdk.NoxStatus.STATE_INIT_INITING;
import static com.telvovex.sdk.NoxStatus.STATE_INIT_NO_INIT;
import static com.telvovex.sdk.NoxStatus.STATE_INIT_SUCCESS;
import static com.telvovex.sdk.NoxStatus.STATE_NETWORK_ERROR;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.common.log.crash.CrashCollector;
import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.utils.AppUtils;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;

/**
 * SDK入口类
 * <ul>
 * <li>初始化：{@link #init(KSAppEntity, Context, OnInitListener)}</li>
 * <li>登陆:{@link #noxLogin(OnLoginListener)}</li>
 * <li>消费:{@link #noxConsume(KSConsumeEntity, OnConsumeListener)}</li>
 * <li>退出:{@link #noxLogout(OnLogoutListener)}</li>
 * <li>获取用户信息:{@link #noxUserProfile(OnUserProfileListener)}</li>
 * </ul>
 */
public class NoxSDKPlatform {
	/**
	 * Set to STATE_INIT_INITING at the start of each attempt, then to STATE_NETWORK_ERROR,
	 * STATE_INIT_FAILED or STATE_INIT_SUCCESS. Any state except INITING and SUCCESS lets the next
	 * init, login or consume call start a new attempt.
	 */
	static int initState = STATE_INIT_NO_INIT;
	private Context context;
	SdkFacade client;
	/**
	 * Set by the first init whose constructor call returns. checkNetworkAndInit reads its client,
	 * so an attempt needs this set first.
	 */
	static volatile NoxSDKPlatform instance;

	/**
	 * Any exception here is printed and thrown on, so no instance without a client is kept and
	 * a later init tries again.
	 */
	private NoxSDKPlatform(Context context) {
		this.context = context;
		try {
			CrashCollector.init(context);		
			SdkHolder.initialize(context);
			Logger.setEnabled(false);
			client = SdkHolder.getInstance().getSession();

		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 获取初始化状态
	 * 
	 * @return {@link NoxStatus#STATE_INIT_SUCCESS} 初始化成功;
	 */
	public static int getInitState() {
		return initState;
	}

	/**
	 * If there is no active connected network (info is null or isConnected is false), the attempt
	 * ends at once with STATE_NETWORK_ERROR, sent to the listener if it is not null. Otherwise
	 * initState stays STATE_INIT_INITING until the wrapped listener sets the outcome.
	 */
	private static void checkNetworkAndInit(Context context, OnInitListener listener) {
		initState = STATE_INIT_INITING;
		KSAppEntity entity = AppUtils.getAppInfo(context);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean isConnected = (info != null && info.isConnected());
		if (!isConnected) {
			NoxEvent<KSAppEntity> event = new NoxEvent<KSAppEntity>(STATE_NETWORK_ERROR);
			initState = STATE_NETWORK_ERROR;
			if (listener != null) {
				listener.finish(event);
			}
		} else {
			instance.client.init(entity, new InitForwarder(listener));
		}
	}

	public static synchronized NoxSDKPlatform getInstance() {
		if (instance == null) {
		    throw new IllegalStateException("请先调用init()方法进行初始化！");
		}
		return instance;
	}

	/**
	 * SDK初始化<br>
	 * <li>通过{@link NoxSDKPlatform#getInitState()}方法获取初始化状态
	 * 
	 * @param app
	 * @param context
	 * @param listener
	 */
	public static void init(KSAppEntity app, Context context, OnInitListener listener) {
		// Only the first call builds the instance and sets the UI config. app is read only inside
		// this block, so later calls use nothing from it.
		if (instance == null) {
			instance = new NoxSDKPlatform(context);
			SdkFacade sdk = instance.client;
			UiUtils uiUtils = new UiUtils();
			uiUtils.setShowNotice(true);
			uiUtils.setShowAccount(false);
			uiUtils.setShowFloat(true);
			uiUtils.setNumber("100000001");
			sdk.setConfig(uiUtils);
			
			KSAppEntity entity = AppUtils.getAppInfo(context);
			entity.setAppId(app.getAppId());
			entity.setAppKey(app.getAppKey());
			if (app.getPackageSign() != null) {
				entity.setPackageSign(app.getPackageSign());
			}
		}
		// An init that is running or finished is not restarted: the listener gets the current
		// state, 1004 or 1005. Other states, such as 1006 after a failure or 1001 without a
		// network, start a new attempt.
		if (initState == STATE_INIT_INITING || initState == STATE_INIT_SUCCESS) {
			NoxEvent<KSAppEntity> event = new NoxEvent<KSAppEntity>(initState);

			if (listener != null) {
				listener.finish(event);
			}
		} else {
			checkNetworkAndInit(context, listener);
		}

	}

	/**
	 * 用户绑定手机
	 * 
	 * @param context
	 * @param listener
	 */
	public void noxBindTel(Context context, OnBindTelListener listener) {
		client.bindTelephone(context, listener);
	}

	/**
	 * 检查当前是否已登录
	 */
	public boolean isLogined() {
		return client.isLoginValid();
	}

	/**
	 * While an attempt runs, the consume is not queued and the listener gets 1004 at once. The
	 * listener must not be null, because finish is called on it directly on this path and when
	 * init fails.
	 */
	public void noxConsume(KSConsumeEntity entity, OnConsumeListener listener) {
		if (initState == STATE_INIT_SUCCESS) {
			client.startConsume(entity, listener);
		} else if (initState == STATE_INIT_INITING) {
			NoxEvent<KSConsumeEntity> event = new NoxEvent<KSConsumeEntity>(initState);
			listener.finish(event);
		} else {
			checkNetworkAndInit(context, new ConsumeAfterInit(this, entity, listener));
		}
	}

	/**
	 * Follows the same three cases as noxConsume, with LoginAfterInit resuming the login after a
	 * new attempt.
	 */
	public void noxLogin(OnLoginListener listener) {
		if (initState == STATE_INIT_SUCCESS) {
			client.login(listener);
		} else if (initState == STATE_INIT_INITING) {
			NoxEvent<KSUserEntity> event = new NoxEvent<KSUserEntity>(initState);
			listener.finish(event);
		} else {
			checkNetworkAndInit(context, new LoginAfterInit(this, listener));
		}

	}

	public void noxLogout(OnLogoutListener listener) {
		client.logout(listener);
	}

	public void noxUserProfile(OnUserProfileListener listener) {
		client.getUserProfile(listener);
	}

	public void registerLogoutListener(OnLogoutListener listener) {
		client.setLogoutListener(listener);
	}
}
