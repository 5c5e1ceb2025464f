/*
 * Connects Unity script calls to NoxSDKPlatform and sends each result back with
 * UnityPlayer.UnitySendMessage. Each public call stores the name of the Unity game object that
 * should get the answer, then posts a message to one Handler: code 1 is init, 2 is login, 3 is
 * consume and 4 is logout. All of these share static state: the init status, the platform (set
 * only after init succeeds), the callback object names, the consuming flag and the separator that
 * joins every payload. Login and consume start an init on their own when none has succeeded, using
 * the activity stored by init().
 */
package com.telvovex.sdk.plugin.unity3d;

import static com.telvovex.sdk.NoxStatus.STATE_INIT_FAILED;
import static com.telvovex.sdk.NoxStatus.STATE_INIT_INITING;
import static com.telvovex.sdk.NoxStatus.STATE_INIT_NO_INIT;
import static com.telvovex.sdk.NoxStatus.STATE_INIT_SUCCESS;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.utils.AppUtils;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

/**
 * unity3d 接口代理.
 */
@SuppressWarnings("unused")
public class NoxSDKUnity3d {

    /**
     * Created lazily by the synchronized getInstance(). The public constructor can still make
     * other instances, and every instance shares the static fields.
     */
    private static volatile NoxSDKUnity3d instance;

    /**
     * Stored by init() and passed to NoxSDKPlatform.init in initSdk, including the inits that
     * login and consume start on their own.
     */
    private static Activity activity;

    /**
     * Built with no Looper argument, so the Android Handler binds to the looper of the thread that
     * constructs this object, and all four operations run on that thread.
     */
    private Handler handler = new Unity3dHandler(this);

    /**
     * Each callback object name is overwritten by the latest call, so only the most recent caller
     * of each operation gets the answer.
     */
    private static String consumeGameObject;

    private static String loginGameObject;

    static String initGameObject;

    static String logoutGameObject;

    static String isLoggedGameObject;

    // 1003: not initialized, 1004: initializing, 1005: initialized, 1006: init failed
    static int status = STATE_INIT_NO_INIT;

    /**
     * Assigned only in initSdk when init reports 1005, so a non-null value also means init has
     * succeeded.
     */
    static volatile NoxSDKPlatform platform;

    /**
     * Set by noxConsume and cleared only in sendConsumeFinish. While it is true, later purchase
     * requests return without sending anything to Unity.
     */
    private static boolean consuming = false;

    /**
     * Kept so that a listener registered before init can be attached to the platform once init
     * succeeds.
     */
    private static OnLogoutListener logoutListener;

    /**
     * Joins the fields of every payload sent to Unity. A field value that contains it makes the
     * payload ambiguous to split.
     */
    static String separator = "|";

    /**
     * Holds the proxy through a weak reference, so queued messages do not keep it reachable.
     */
    static class Unity3dHandler extends Handler {

        private WeakReference<NoxSDKUnity3d> unity3dRef = null;

        public Unity3dHandler(NoxSDKUnity3d unity3d) {
            unity3dRef = new WeakReference<NoxSDKUnity3d>(unity3d);
        }

        @Override
        public void handleMessage(Message msg) {
            NoxSDKUnity3d unity3d = unity3dRef.get();
            // msg.what comes from the posting method: 1 from init, 2 from noxLogin, 3 from
            // noxConsume and 4 from noxLogout.
            switch (msg.what) {
                case 1:
                    // msg.obj is the MessageObject built by init(), which carries the app id, the
                    // app key and the caller's listener.
                    unity3d.initSdk((MessageObject<KSAppEntity>) msg.obj);
                    break;
                case 2:
                    // Login branches on the init state. When initialized, it logs in directly.
                    // While init is in progress, it answers at once with 1004. In any other state,
                    // it first runs init with the app info from AppUtils and logs in only if init
                    // reports 1005; otherwise it answers 1006.
                    if (status == STATE_INIT_SUCCESS) {
                        platform.noxLogin(new OnLoginListener() {
                            @Override
                            public void finish(NoxEvent<KSUserEntity> event) {
                                sendLoginFinish(event);
                            }
                        });
                    } else if (status == STATE_INIT_INITING) {
                        sendLoginFinish(new NoxEvent<KSUserEntity>(status));
                    } else {
                        final MessageObject<KSAppEntity> messageObject = new MessageObject<KSAppEntity>();
                        messageObject.setBaseEntity(AppUtils.getAppInfo(null));
                        messageObject.setEventListener(new OnInitListener() {
                            @Override
                            public void finish(NoxEvent<KSAppEntity> event) {
                                if (event.getStatus() == STATE_INIT_SUCCESS) {
                                    platform.noxLogin(new OnLoginListener() {
                                        @Override
                                        public void finish(NoxEvent<KSUserEntity> event) {
                                            sendLoginFinish(event);
                                        }
                                    });
                                } else {
                                    sendLoginFinish(new NoxEvent<KSUserEntity>(STATE_INIT_FAILED));
                                }
                            }
                        });
                        // Status is set before initSdk runs, so a login or consume that arrives
                        // during this init gets 1004 instead of starting a second init.
                        status = STATE_INIT_INITING;
                        unity3d.initSdk(messageObject);
                    }
                    break;
                // Follows the same three-way branch as login. The purchase entity is captured as
                // final so the init callback can still submit it after an automatic init.
                case 3: {
                    final MessageObject<KSConsumeEntity> messageObject = (MessageObject<KSConsumeEntity>) msg.obj;
                    if (status == STATE_INIT_SUCCESS) {
                        platform.noxConsume(messageObject.getBaseEntity(), new OnConsumeListener() {
                            @Override
                            public void finish(NoxEvent<KSConsumeEntity> event) {
                                sendConsumeFinish(event);
                            }
                        });
                    } else if (status == STATE_INIT_INITING) {
                        // Answering through sendConsumeFinish also clears the consuming flag, so
                        // the game can retry after init finishes.
                        sendConsumeFinish(new NoxEvent<KSConsumeEntity>(STATE_INIT_INITING));
                    } else {
                        final MessageObject<KSAppEntity> initMessage = new MessageObject<KSAppEntity>();
                        initMessage.setBaseEntity(AppUtils.getAppInfo(null));
                        initMessage.setEventListener(new OnInitListener() {
                            @Override
                            public void finish(NoxEvent<KSAppEntity> event) {
                                if (event.getStatus() == STATE_INIT_SUCCESS) {
                                    platform.noxConsume(messageObject.getBaseEntity(), new OnConsumeListener() {
                                        @Override
                                        public void finish(NoxEvent<KSConsumeEntity> event) {
                                            sendConsumeFinish(event);
                                        }
                                    });
                                } else {
                                    sendConsumeFinish(new NoxEvent<KSConsumeEntity>(STATE_INIT_FAILED));
                                }
                            }
                        });
                        status = STATE_INIT_INITING;
                        unity3d.initSdk(initMessage);
                    }
                }
                break;
                case 4: {
                    // Before init has succeeded there is no platform and no one signed in: the
                    // answer is the init status, with no uid.
                    if (platform == null) {
                        // Payload is only the status and a trailing separator, for example "1003|"
                        // when init was never attempted.
                        UnityPlayer.UnitySendMessage(logoutGameObject, "logoutFinish", status + separator);
                        break;
                    }
                    platform.noxLogout(new OnLogoutListener() {
                        @Override
                        public void finish(NoxEvent<KSUserEntity> event) {
                            UnityPlayer.UnitySendMessage(logoutGameObject, "logoutFinish",
                                    event.getStatus() + separator
                                            + (event.getObject() != null ? event.getObject().getUid() : ""));
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Pairs a request entity with the listener to notify. It travels to the Handler as msg.obj.
     */
    public static class MessageObject<T> {
        private T baseEntity;

        private NoxEventListener<T> eventListener;

        public T getBaseEntity() {
            return baseEntity;
        }

        public NoxEventListener<T> getEventListener() {
            return eventListener;
        }

        public void setBaseEntity(T baseEntity) {
            this.baseEntity = baseEntity;
        }

        public void setEventListener(NoxEventListener<T> eventListener) {
            this.eventListener = eventListener;
        }
    }

    /**
     * 初始化
     */
    public void init(String initFinishFunction, String appId, String appKey, Activity unityActivity,
                     OnInitListener sdkListener) {
        // A repeated init while initializing or initialized reports the current status and does
        // not restart init. initGameObject is not updated here, so Unity's answer goes to the
        // object stored earlier.
        if (status == STATE_INIT_INITING || status == STATE_INIT_SUCCESS) {
            Logger.d("unity3dLumoSDK", status + "");
            NoxEvent<KSAppEntity> event = new NoxEvent<KSAppEntity>(status);
            if (sdkListener != null) {
                sdkListener.finish(event);
            }
            if (initFinishFunction != null) {
                sendInitFinish(event);
            }
            return;
        }
        // A null activity fails at once with 1006. The new callback object name is stored first so
        // sendInitFinish can reach it.
        if (unityActivity == null) {
            status = STATE_INIT_FAILED;
            initGameObject = initFinishFunction;
            NoxEvent<KSAppEntity> event = new NoxEvent<KSAppEntity>(status);
            event.setMessage("unityActivity不能为空！");
            if (sdkListener != null) {
                sdkListener.finish(event);
            }
            if (initFinishFunction != null) {
                sendInitFinish(event);
            }
            return;
        }
        Logger.d("unity3dLumoSDK", "initing");
        // Status is set before the message is posted, so a second init call in the meantime takes
        // the early-return branch.
        status = STATE_INIT_INITING;
        initGameObject = initFinishFunction;
        activity = unityActivity;
        KSAppEntity appEntity = new KSAppEntity();
        appEntity.setAppId(appId);
        appEntity.setAppKey(appKey);

        final MessageObject<KSAppEntity> messageObject = new MessageObject<KSAppEntity>();
        messageObject.setBaseEntity(appEntity);
        messageObject.setEventListener(sdkListener);
        // The platform init itself runs on the Handler thread (code 1).
        handler.obtainMessage(1, messageObject).sendToTarget();
    }

    /**
     * 初始化
     */
    private void initSdk(final MessageObject<KSAppEntity> messageObject) {
        // Status becomes 1005 or 1006 only in this callback. Here the platform is captured, a
        // logout listener stored earlier is attached, and then the request's listener and Unity
        // are told the result.
        NoxSDKPlatform.init(messageObject.getBaseEntity(), activity, new OnInitListener() {
            @Override
            public void finish(NoxEvent<KSAppEntity> event) {
                if (event.getStatus() == STATE_INIT_SUCCESS) {
                    status = STATE_INIT_SUCCESS;
                    platform = NoxSDKPlatform.getInstance();
                    if (logoutListener != null) {
                        platform.registerLogoutListener(logoutListener);
                    }
                } else {
                    status = STATE_INIT_FAILED;
                }
                NoxEventListener<KSAppEntity> listener = messageObject.getEventListener();
                if (listener != null) {
                    listener.finish(event);
                }
                // Stays null when init() was never called, for example when login triggered the
                // init, so no initFinish is sent in that case.
                if (initGameObject != null) {
                    sendInitFinish(event);
                }
            }
        });
    }

    private static void sendInitFinish(NoxEvent<KSAppEntity> event) {
        Logger.d("unity3dLumoSDK", "inited");
        // Payload is "status|message". For example, status 1005 gives "1005|" followed by the event
        // message.
        UnityPlayer.UnitySendMessage(initGameObject, "initFinish", event.getStatus() + separator + event.getMessage());
    }

    /**
     * 是否已经登录
     */
    public void isLogined(String who) {
        // run() is called directly rather than start(), so the answer is sent on the calling
        // thread before isLogined returns. The answer is "1" only when init has succeeded and the
        // platform reports a login; otherwise it is "2".
        isLoggedGameObject = who;
        new Thread() {
            public void run() {
                UnityPlayer.UnitySendMessage(isLoggedGameObject, "isLoginedFinish", status == STATE_INIT_SUCCESS
                        && platform != null && platform.isLogined() ? "1" : "2");
            }
        }.run();
    }

    /**
     * 开始登录
     */
    public void noxLogin(String who) {
        // The result arrives through sendLoginFinish as loginFinish.
        loginGameObject = who;
        handler.sendEmptyMessage(2);
    }

    /**
     * 开始登出
     */
    public void noxLogout(String who) {
        // Uses the same callback object name as registerLogout, so each call redirects the other's
        // answers too.
        logoutGameObject = who;
        handler.sendEmptyMessage(4);
    }

    /**
     * 增加退出回调
     */
    public void registerLogout(String who) {

        // The logout payload is "status|uid", with an empty uid when the event carries no user.
        logoutGameObject = who;
        // Registered on the platform now if init has succeeded, otherwise when it does (platform
        // is assigned only when init reports 1005).
        logoutListener = new OnLogoutListener() {

            @Override
            public void finish(NoxEvent<KSUserEntity> event) {
                UnityPlayer.UnitySendMessage(logoutGameObject, "logoutFinish",
                        event.getStatus() + separator
                                + (event.getObject() != null ? event.getObject().getUid() : ""));

            }
        };
        if (platform != null) {
            platform.registerLogoutListener(logoutListener);
        }
    }

    /**
     * Payload is "status|uid|accessToken". When the event has no user, for example the 1004 or
     * 1006 answers, the fields come from a freshly constructed KSUserEntity.
     */
    private static void sendLoginFinish(NoxEvent<KSUserEntity> event) {
        KSUserEntity userEntity = event.getObject();
        if (userEntity == null) {
            userEntity = new KSUserEntity();
        }
        UnityPlayer.UnitySendMessage(loginGameObject, "loginFinish",
                event.getStatus() + separator + userEntity.getUid() + separator + userEntity.getAccessToken());
    }

    public void noxConsume(String consumeFinishFunction, String goodsTitle, String goodsOrderId, String goodsDesc,
                           String privateInfo, long orderCoin, String notifyUrl) {
        // Only one purchase can be pending. A second call before consumeFinish is dropped, and its
        // callback object name is not stored.
        if (consuming == true) {
            return;
        }
        consuming = true;
        consumeGameObject = consumeFinishFunction;
        KSConsumeEntity consumeEntity = new KSConsumeEntity();
        consumeEntity.setGoodsTitle(goodsTitle);
        consumeEntity.setGoodsOrderId(goodsOrderId);
        consumeEntity.setGoodsDesc(goodsDesc);
        consumeEntity.setPrivateInfo(privateInfo);
        consumeEntity.setOrderCoin(orderCoin);
        consumeEntity.setNotifyUrl(notifyUrl);
        final MessageObject<KSConsumeEntity> messageObject = new MessageObject<KSConsumeEntity>();
        messageObject.setBaseEntity(consumeEntity);
        // Code 3 checks the init status on the Handler thread and may run init before submitting
        // the purchase.
        handler.obtainMessage(3, messageObject).sendToTarget();
    }

    /**
     * Synchronized, so concurrent first calls still create only one shared instance.
     */
    public static synchronized NoxSDKUnity3d getInstance() {
        if (instance == null) {
            instance = new NoxSDKUnity3d();
        }
        return instance;
    }

    public NoxSDKUnity3d() {

    }

    /**
     * Clears the guard first so a new purchase is accepted once Unity hears the result. Payload is
     * "status|orderId|goodsOrderId|orderCoin|consumeStatus", with a null coin or status written as
     * "0". For example, coin 100 and a null status end in "|100|0".
     */
    private static void sendConsumeFinish(NoxEvent<KSConsumeEntity> event) {
        consuming = false;
        KSConsumeEntity consumeEntity = event.getObject();
        if (consumeEntity == null) {
            consumeEntity = new KSConsumeEntity();
        }
        String orderId = consumeEntity.getOrderId();
        String goodsOrderId = consumeEntity.getGoodsOrderId();
        Long orderCoin = consumeEntity.getOrderCoin();
        Integer consumeStatus = consumeEntity.getConsumeStatus();

        UnityPlayer.UnitySendMessage(consumeGameObject, "consumeFinish",
                event.getStatus() + separator + orderId + separator + goodsOrderId + separator + (orderCoin == null ? "0" : orderCoin.toString()) +
                        separator + (consumeStatus == null ? "0" : consumeStatus.toString()));
    }

    /**
     * Static, so the new separator applies to every later payload from all instances.
     */
    public static void setSeparator(String separator) {
        NoxSDKUnity3d.separator = separator;
    }
}
