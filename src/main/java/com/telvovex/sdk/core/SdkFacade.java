/*
 * Holds the SDK's shared state (app info, current user with its tokens, account and payment
 * helpers, UI config, main-thread handler). Each public request goes straight to a helper when its
 * preconditions hold. When one is missing, the request first runs a prerequisite step: init, login
 * from the cached session, a profile fetch, or phone binding. The original arguments then go to a
 * small callback object for the next step. The helpers exist only after a successful init.
 * ListenerRegistry keeps one listener per long-lived flow, and MainHandler turns numbered messages
 * into listener calls, activity starts, toasts and a dialog.
 */
package com.telvovex.sdk.core;

import static com.telvovex.sdk.NoxStatus.STATE_CONSUME_CANCEL;
import static com.telvovex.sdk.NoxStatus.STATE_CONSUME_FAILED;
import static com.telvovex.sdk.NoxStatus.STATE_CONSUME_INVALIDMONEY;
import static com.telvovex.sdk.NoxStatus.STATE_CONSUME_SUCCESS;
import static com.telvovex.sdk.NoxStatus.STATE_INIT_FAILED;
import static com.telvovex.sdk.NoxStatus.STATE_INIT_INITING;
import static com.telvovex.sdk.NoxStatus.STATE_INIT_NO_INIT;
import static com.telvovex.sdk.NoxStatus.STATE_LOGIN_CANCEL;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.api.QrCodeRequest;
import com.telvovex.sdk.common.http.HttpUtil;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.listener.OnCommonListener;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.common.listener.OnLoginInitListener;
import com.telvovex.sdk.common.log.EventLogger;
import com.telvovex.sdk.common.message.ErrorMessages;
import com.telvovex.sdk.common.request.UserRequest;
import com.telvovex.sdk.common.response.ListResponse;
import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.base.BasePayment;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.payment.request.DealLogRequest;
import com.telvovex.sdk.ui.entry.service.FloatWindowService;
import com.telvovex.sdk.ui.login.activities.NoxBeforeLoginActivity;
import com.telvovex.sdk.ui.login.activities.NoxLoginActivity;
import com.telvovex.sdk.ui.login.bindtel.BindTelDialog;
import com.telvovex.sdk.ui.payment.activities.NoxPayActivity;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSCommonEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSRechargeEntity;
import com.nox.client.entity.KSUserEntity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import org.json.JSONObject;

public final class SdkFacade {

    /**
     * Request object for the latest app fetch or user fetch; init and initLoginModule each replace
     * it.
     */
    private UserRequest initializer;
    /**
     * Null until InitResultCallback builds it after a successful app fetch; isSdkReady checks it
     * together with paymentHelper and userEntity.
     */
    AccountManager loginHelper;
    PaymentAgent paymentHelper;
    Context context;
    /**
     * Starts as not-initialized; init sets it to in-progress and RegisterInitCallback sets it to
     * failed.
     */
    int status = STATE_INIT_NO_INIT;
    /**
     * Stored by init before the fetch starts; the not-ready branches below pass it back into init.
     */
    KSAppEntity appInfo;
    UiUtils config;
    /**
     * Makes startConsume ignore new orders while one is in progress; it is cleared on every early
     * exit and by consume(int, ...).
     */
    private boolean consuming;
    /**
     * True from the start of an app fetch until its result is handled; package-visible so the
     * callbacks and MainHandler can clear it.
     */
    boolean initializing;
    /**
     * Source of the request token, access token, uid and telephone read by the has... checks;
     * setUser and isLoginValid replace it.
     */
    KSUserEntity userEntity;
    /**
     * Null until init or initLoginModule has run, so cancelBindTel, cancelLogin and consume(int,
     * ...) need one of them first.
     */
    Handler handler;
    EventLogger logger;
    ListenerRegistry listeners;

    /**
     * Starts with an empty listener registry and both busy flags false; the helpers, user and
     * handler stay null until init.
     */
    SdkFacade(Context context) {
        listeners = new ListenerRegistry();
        new LinkedList<>();
        consuming = false;
        initializing = false;

        this.context = context;
        if (!(context instanceof Application)) {
            context.getApplicationContext();
        }
    }

    /**
     * Failure path of the app fetch: sends init-failed with the server message to the init
     * listener, then clears initializing so the next init starts a new fetch.
     */
    void dispatchInitResult(ListResponse<KSAppEntity> response) {
        NoxEvent<KSAppEntity> event = new NoxEvent<KSAppEntity>(STATE_INIT_FAILED, response.getMessage());
        listeners.dispatchInit(event);
        initializing = false;
    }

    /**
     * config is read without a null check, so setConfig must have run first.
     */
    void showFloatWindow() {
        if (config.isFloatWindowEnabled()) {
            FloatWindowService.start(context);
        }
    }

    /**
     * Answers a listener with the login state without opening UI. It sends the init state when the
     * SDK or request token is missing. It sends status 0 at once when an access token exists.
     * Otherwise it runs refreshLogin with the listener wrapped in LoginAfterSession.
     */
    private void loginWithCachedSession(OnLoginListener listener) {
        if (!isSdkReady() || !hasRequestToken()) {
            NoxEvent<KSUserEntity> loginResponse = new NoxEvent<>(NoxSDKPlatform.getInitState());
            loginResponse.setObject(new KSUserEntity());
            listener.finish(loginResponse);
            return;
        }

        if (hasAccessToken()) {
            // Only uid and access token are copied into a fresh user, so the listener never holds
            // the facade's own userEntity.
            NoxEvent<KSUserEntity> loginResponse = new NoxEvent<>(0);
            KSUserEntity user = new KSUserEntity();
            user.setUid(userEntity.getUid());
            user.setAccessToken(userEntity.getAccessToken());
            loginResponse.setObject(user);
            listener.finish(loginResponse);
        } else {
            Logger.info("Context", "in startLoginWithAutoLogin");
            refreshLogin(new LoginAfterSession(this, listener));
        }
    }

    /**
     * All three are assigned together in InitResultCallback, so this becomes true after a
     * successful init.
     */
    private boolean isSdkReady() {
        return loginHelper != null && paymentHelper != null && userEntity != null;
    }

    private boolean hasRequestToken() {
        return userEntity != null && userEntity.getRequestToken() != null;
    }

    private boolean hasAccessToken() {
        return userEntity != null && userEntity.getAccessToken() != null;
    }

    /**
     * An empty string counts as no telephone, just like null.
     */
    private boolean hasTelephone() {
        return userEntity != null && userEntity.getTelephone() != null && !"".equals(userEntity.getTelephone());
    }

    /**
     * Reports an already-bound phone to the registered bind listener with status 1142 and its
     * message, carrying only telephone and uid.
     */
    final void notifyTelephoneBound() {
        NoxEvent<KSUserEntity> bindResponse = new NoxEvent<>(1142);
        bindResponse.setMessage(ErrorMessages.getErrorMessage(1142));
        KSUserEntity boundUser = new KSUserEntity();
        boundUser.setTelephone(userEntity.getTelephone());
        boundUser.setUid(userEntity.getUid());
        bindResponse.setObject(boundUser);
        listeners.dispatchBindTel(bindResponse);
    }

    public final long calculateGift(long balance) {
        return paymentHelper.calculateAmount(balance);
    }

    public final DealLogRequest queryDealLog(DealLogRequest request) {
        return paymentHelper.buildDealLogRequest(request);
    }

    public final String getTelephone() {
        return userEntity.getTelephone();
    }

    /**
     * Turns an outcome reported from outside into a consume event and posts it as message 109,
     * which MainHandler passes to the registered consume listener. Status values other than these
     * three post nothing. For example, STATE_CONSUME_CANCEL with a null order yields an empty
     * entity with consume status 1. Success maps to 2 and failure to 3.
     */
    public final void consume(int status, KSConsumeEntity order, OnConsumeListener listener) {
        if (status == STATE_CONSUME_CANCEL || status == STATE_CONSUME_SUCCESS || status == STATE_CONSUME_FAILED) {
            NoxEvent<KSConsumeEntity> response = new NoxEvent<>(status);
            // A null order is replaced so the event always carries an object.
            KSConsumeEntity consumeEntity = order != null ? order : new KSConsumeEntity();
            if (status == STATE_CONSUME_SUCCESS) {
                consumeEntity.setConsumeStatus(2);
            } else if(status == STATE_CONSUME_CANCEL) {
                consumeEntity.setConsumeStatus(1);
            } else {
                consumeEntity.setConsumeStatus(3);
            }
            response.setObject(consumeEntity);
            handler.obtainMessage(109, response).sendToTarget();
        }
        // Cleared in every case so startConsume accepts the next order.
        consuming = false;
    }

    /**
     * The listener goes into the registry rather than down to paymentHelper. dispatchRecharge,
     * reached from MainHandler message 108, is what calls it.
     */
    public final void startRecharge(Activity act, KSRechargeEntity request, OnRechargeListener listener) {
        listeners.setRechargeListener(listener);
        paymentHelper.recharge(act, request, new RechargeResultHandler(this, request));
    }

    /**
     * With a known phone, the bound state is reported at once. Otherwise the profile is fetched
     * first and BindTelAfterProfile gets the context. Either way the listener stored here is the
     * one notified.
     */
    public final void bindTelephone(Context context, OnBindTelListener listener) {
        listeners.setBindTelListener(listener);
        if (hasTelephone()) {
            notifyTelephoneBound();
        } else {
            getUserProfile(new BindTelAfterProfile(this, context));
        }
    }

    /**
     * The cases are checked in order. An order that already has an id is sent back with status 0.
     * With a bound phone, the order goes to paymentHelper.consume. Otherwise phone binding runs
     * first, and ConsumeAfterBind holds the order and listener.
     */
    public final void consume(Context context, KSConsumeEntity order, OnConsumeListener listener) {
        if (order.getOrderId() != null) {
            NoxEvent<KSConsumeEntity> response = new NoxEvent<>(0);
            response.setObject(order);
            listener.finish(response);
        } else if (hasTelephone()) {
            paymentHelper.consume(order, listener);
        } else {
            bindTelephone(context, new ConsumeAfterBind(this, order, listener));
        }
    }

    /**
     * Sends the app's package name under the parameter key packetName, with CommonCallback
     * wrapping the listener; appInfo must already be set by init.
     */
    public final void requestQrCode(OnCommonListener listener) {
        String packageName = appInfo.getPackageName();
        QrCodeRequest task = new QrCodeRequest(this);
        task.setListener(new CommonCallback(this, listener));
        KSCommonEntity entity = new KSCommonEntity();
        entity.setParams("packetName", packageName);
        RequestParams requestParams = new RequestParams();
        requestParams.setEntity(entity);
        task.execute(requestParams);
    }

    /**
     * When the helpers exist, it starts a user fetch whose result goes to TokenCallback. Otherwise
     * init runs first with InitResultHandler. The login-init listener is stored in the registry
     * before either path.
     */
    public final void initLoginModule(OnLoginInitListener listener) {
        listeners.setLoginInitListener(listener);
        if (isSdkReady()) {
            // A new handler and request object replace any earlier ones.
            handler = new MainHandler(this);
            initializer = new UserRequest(this);
            initializer.fetchUser(new TokenCallback(this));
        } else {
            init(appInfo, new InitResultHandler(this));
        }
    }

    /**
     * Sends the cancel status 1145 twice: to the registered bind listener through message 107, and
     * to the given listener directly.
     */
    public final void cancelBindTel(OnBindTelListener listener) {
        handler.obtainMessage(107).sendToTarget();
        listener.finish(new NoxEvent<KSUserEntity>(1145));
    }

    /**
     * Every outcome goes to the stored login listener. Without init or a request token, the init
     * state is reported at once. With an access token, the profile is fetched through
     * ProfileReadyHandler. Otherwise message 207 opens the pre-login activity.
     */
    public final void login(OnLoginListener listener) {
        listeners.setLoginListener(listener);
        if (!isSdkReady() || !hasRequestToken()) {
            NoxEvent<KSUserEntity> loginResponse = new NoxEvent<>(NoxSDKPlatform.getInitState());
            loginResponse.setObject(new KSUserEntity());
            listeners.dispatchLogin(loginResponse);
            return;
        }

        if (hasAccessToken()) {
            getUserProfile(new ProfileReadyHandler(this));
        } else {
            handler.obtainMessage(207).sendToTarget();
        }
    }

    /**
     * Without an access token it answers status 0 at once and never calls loginHelper.
     */
    public final void logout(OnLogoutListener listener) {
        if (!hasAccessToken()) {
            listener.finish(new NoxEvent<>(0));
            return;
        }
        loginHelper.logout(listener);
    }

    /**
     * Needs a known phone number; when it is missing the profile is fetched first and
     * PhonePswdAfterProfile holds the listener.
     */
    public final void sendVerifyCode(OnPhonePswdListener listener) {
        if (hasTelephone()) {
            paymentHelper.requestPhonePassword(listener);
        } else {
            getUserProfile(new PhonePswdAfterProfile(this, listener));
        }
    }

    /**
     * When no access token is held, it logs in from the cached session first, with
     * ProfileAfterLogin wrapping the listener.
     */
    public final void getUserProfile(OnUserProfileListener listener) {
        if (hasAccessToken()) {
            loginHelper.fetchUserProfile(listener);
        } else {
            loginWithCachedSession(new ProfileAfterLogin(this, listener));
        }
    }

    /**
     * Same pattern as getUserProfile, used also by queryBalance and queryDealList: with an access
     * token the listener goes to paymentHelper, otherwise a cached-session login runs first with a
     * matching wrapper.
     */
    public final void queryActiveRule(OnActiveRuleListener listener) {
        if (hasAccessToken()) {
            paymentHelper.registerActiveRuleListener(listener);
        } else {
            loginWithCachedSession(new ActiveRuleAfterLogin(this, listener));
        }
    }

    public final void queryBalance(OnBalanceListener listener) {
        if (hasAccessToken()) {
            paymentHelper.registerBalanceListener(listener);
        } else {
            loginWithCachedSession(new BalanceAfterLogin(this, listener));
        }
    }

    public final void queryDealList(OnDealListListener listener) {
        if (hasAccessToken()) {
            paymentHelper.registerDealListListener(listener);
        } else {
            loginWithCachedSession(new DealListAfterLogin(this, listener));
        }
    }

    public final void setConfig(UiUtils config) {
        this.config = config;
    }

    /**
     * Unless a fetch is already running, it records the app info, marks the state in progress and
     * creates a fresh handler and request object. It then starts the app fetch, whose result
     * InitResultCallback handles.
     */
    public final void init(KSAppEntity appEntity, OnInitListener listener) {
        if (initializing) {
            // The running init keeps its listener; this caller is told that it is under way.
            ListenerRegistry.dispatch(listener, new NoxEvent<KSAppEntity>(STATE_INIT_INITING));
        } else {
            // Set before the fetch starts, so init calls take the in-progress branch until
            // InitResultCallback or dispatchInitResult clears this flag.
            initializing = true;

            // The result is later sent to this listener through dispatchInit.
            listeners.setInitListener(listener);

            status = STATE_INIT_INITING;
            appInfo = appEntity;

            // The no-argument Handler binds to the calling thread's Looper, so init must run on a
            // thread that has one.
            handler = new MainHandler(this);

            initializer = new UserRequest(this);
            initializer.fetchApp(appEntity, new InitResultCallback(this));
        }
    }

    /**
     * While an order is in progress, further calls return silently and their listener is never
     * called. The not-ready case answers the given listener directly. The coin check answers
     * through the registry, which by then holds this same listener. A valid order is posted as
     * message 203, and consuming stays true until consume(int, ...) clears it.
     */
    public final void startConsume(KSConsumeEntity order, OnConsumeListener listener) {
        if (consuming) {
            return;
        }
        consuming = true;
        Logger.debug("startConsume", "begin");

        if (!isSdkReady() || !hasRequestToken()) {
            NoxEvent<KSConsumeEntity> response = new NoxEvent<>(NoxSDKPlatform.getInitState());
            response.setObject(order);
            listener.finish(response);
            consuming = false;
            return;
        }

        listeners.setConsumeListener(listener);
        // Zero or negative amounts are rejected; for example, orderCoin 0 produces
        // STATE_CONSUME_INVALIDMONEY with its message and the order attached.
        if (order.getOrderCoin() <= 0) {
            NoxEvent<KSConsumeEntity> errorResponse = new NoxEvent<>(STATE_CONSUME_INVALIDMONEY, ErrorMessages.getErrorMessage(STATE_CONSUME_INVALIDMONEY));
            errorResponse.setObject(order);
            listeners.dispatchConsume(errorResponse);
            consuming = false;
        } else {
            handler.obtainMessage(203, order).sendToTarget();
        }
    }

    /**
     * 使用动态验证码消费
     */
    public final void consume(KSConsumeEntity order, KSUserEntity userWithCode, OnConsumeListener listener) {
        // The dynamic code is copied onto the facade's own user before consumeOffline, which
        // receives no user argument. Without a phone, the profile is fetched first and
        // ConsumeAfterProfile holds all three arguments.
        if (hasTelephone()) {
            userEntity.setDynamicCode(userWithCode.getDynamicCode());
            paymentHelper.consumeOffline(order, listener);
        } else {
            getUserProfile(new ConsumeAfterProfile(this, userWithCode, order, listener));
        }
    }

    /**
     * Also called by MainHandler for message 110 with the recharge entity from the event.
     */
    public final void submitRecharge(KSRechargeEntity request) {
        paymentHelper.bindPayResultService(request);
    }

    /**
     * Replaces the whole user, tokens included, so the has... checks read the new one from now on.
     */
    final void setUser(KSUserEntity user) {
        userEntity = user;
    }

    public final void submitBindTel(KSUserEntity user, OnBindTelListener listener) {
        loginHelper.bindTelephone(user, listener);
    }

    /**
     * When not ready, init runs with the stored appInfo and FindPasswordInitCallback continues or
     * reports init failure. requestPhonePassword, resetPassword and register below follow the same
     * shape with their own callbacks.
     */
    public final void findPassword(KSUserEntity user, OnFindPasswordListener listener) {
        if (isSdkReady()) {
            loginHelper.findPassword(user, listener);
        } else {
            init(appInfo, new FindPasswordInitCallback(this, user, listener));
        }
    }

    public final void requestPhonePassword(KSUserEntity user, OnPhonePswdListener listener) {
        if (isSdkReady()) {
            loginHelper.requestPhonePassword(user, listener);
        } else {
            init(appInfo, new PhonePswdInitCallback(this, user, listener));
        }
    }

    /**
     * The ready case calls loginHelper.register, whereas register below calls
     * loginHelper.registerUser; the not-ready case goes through init with RegisterAfterInit.
     */
    public final void sendVerifyCode(KSUserEntity user, OnRegisterListener listener) {
        if (isSdkReady()) {
            loginHelper.register(user, listener);
        } else {
            init(appInfo, new RegisterAfterInit(this, user, listener));
        }
    }

    /**
     * Gated on the request token, not on isSdkReady. Without a request token, initLoginModule runs
     * first and LoginWithEntityInitCallback carries the user, the remember flag and the listener.
     */
    public final void login(KSUserEntity user, boolean remember, OnLoginListener listener) {
        if (hasRequestToken()) {
            loginHelper.loginWithEntity(user, remember, listener);
        } else {
            initLoginModule(new LoginWithEntityInitCallback(this, user, remember, listener));
        }
    }

    public final KSUserEntity getUser() {
        return userEntity;
    }

    /**
     * There are three tiers. An existing access token gets status 0 with no user object. A request
     * token alone logs in through loginHelper. With neither, initLoginModule runs first and
     * LoginInitCallback holds the listener.
     */
    public final void refreshLogin(OnLoginListener listener) {
        if (hasAccessToken()) {
            NoxEvent<KSUserEntity> response = new NoxEvent<>();
            response.setStatus(0);
            listener.finish(response);
        } else if (hasRequestToken()) {
            loginHelper.login(listener);
        } else {
            initLoginModule(new LoginInitCallback(this, listener));
        }
    }

    public final void setLogoutListener(OnLogoutListener listener) {
        listeners.setLogoutListener(listener);
    }

    public final void resetPassword(KSUserEntity user, OnFindPasswordListener listener) {
        if (isSdkReady()) {
            loginHelper.resetPassword(user, listener);
        } else {
            init(appInfo, new ResetPasswordInitCallback(this, user, listener));
        }
    }

    public final void register(KSUserEntity user, OnRegisterListener listener) {
        if (isSdkReady()) {
            loginHelper.registerUser(user, listener);
        } else {
            init(appInfo, new RegisterInitCallback(this, user, listener));
        }
    }

    public final KSAppEntity getAppInfo() {
        return appInfo;
    }

    /**
     * The given listener hears the cancel directly, and message 102 then sends the same status to
     * the registered login listener.
     */
    public final void cancelLogin(OnLoginListener listener) {
        listener.finish(new NoxEvent<KSUserEntity>(STATE_LOGIN_CANCEL));
        handler.obtainMessage(102).sendToTarget();
    }

    /**
     * Only these five fields are copied into a new entity, so callers can change the copy without
     * touching appInfo.
     */
    public final KSAppEntity copyAppInfo() {
        KSAppEntity copy = new KSAppEntity();
        copy.setAppId(appInfo.getAppId());
        copy.setAppName(appInfo.getAppName());
        copy.setPackageName(appInfo.getPackageName());
        copy.setPackageSign(appInfo.getPackageSign());
        copy.setSign(appInfo.getSign());
        return copy;
    }

    public final Context getContext() {
        return context;
    }

    public final int getStatus() {
        return status;
    }

    public final Handler getHandler() {
        return handler;
    }

    /**
     * Read from loginHelper rather than userEntity, so it needs a successful init.
     */
    public final KSUserEntity getCurrentUser() {
        return loginHelper.getCurrentUser();
    }

    public final String getLastLoginUserName() {
        return loginHelper.getCurrentUserName();
    }

    /**
     * Checks the access token with the server; if it is not valid, only the request token is kept.
     * When the check itself fails (network, reply), false is returned and the tokens stay.
     */
    public final boolean isLoginValid() {
        // Without an access token this block is skipped and the token reset below runs directly.
        if (hasAccessToken()) {
            try {
                String result = HttpUtil.send("GET:https://pay.vendor.example/ws/account/userInfo",
                        "access_token=" + userEntity.getAccessToken() + "&uid=" + userEntity.getUid());
                // optString returns null only when message_id is absent. A reply that has the
                // field, even with an empty value, falls through to the reset.
                if (new JSONObject(result).optString("message_id", null) == null) {
                    return true;
                }
            } catch (Exception ignored) {
                return false;
            }
        }
        KSUserEntity oldUser = userEntity;
        if (oldUser == null) {
            return false;
        }
        // The new user keeps only the request token and its expiry. hasAccessToken and
        // hasTelephone turn false, while hasRequestToken still holds.
        KSUserEntity user = new KSUserEntity();
        user.setRequestToken(oldUser.getRequestToken());
        user.setRequestTokenExpires(oldUser.getRequestTokenExpires());
        userEntity = user;
        return false;
    }

    public final UiUtils getConfig() {
        return config;
    }

    /**
     * MainHandler calls this for message 108 before passing the recharge result on.
     */
    public final void refreshPaymentState() {
        paymentHelper.disconnect();
    }

    public final BasePayment getPayMethod() {
        return paymentHelper.payMethod;
    }

    /**
     * Keeps one listener per flow; each setter overwrites the previous one, and results for an
     * empty slot are dropped by dispatch.
     */
    static final class ListenerRegistry {
        private OnInitListener initListener = null;
        private OnLoginInitListener loginInitListener = null;
        private OnLoginListener loginListener = null;
        private OnLogoutListener logoutListener = null;
        private OnBindTelListener bindTelListener = null;
        private OnRechargeListener rechargeListener = null;
        private OnConsumeListener consumeListener = null;

        /**
         * Static so init can answer a caller whose listener is not stored in any slot.
         */
        private static <T extends KSBaseEntity> void dispatch(NoxEventListener<T> listener, NoxEvent<T> response) {
            if (listener != null) {
                listener.finish(response);
            }
        }

        public final OnLoginInitListener getLoginInitListener() {
            return loginInitListener;
        }

        public final void dispatchInit(NoxEvent<KSAppEntity> response) {
            dispatch(initListener, response);
        }

        public final void setInitListener(OnInitListener listener) {
            initListener = listener;
        }

        public final void setLoginInitListener(OnLoginInitListener listener) {
            loginInitListener = listener;
        }

        public final void setBindTelListener(OnBindTelListener listener) {
            bindTelListener = listener;
        }

        public final void setLoginListener(OnLoginListener listener) {
            loginListener = listener;
        }

        public final void setLogoutListener(OnLogoutListener listener) {
            logoutListener = listener;
        }

        public final void setConsumeListener(OnConsumeListener listener) {
            consumeListener = listener;
        }

        public final void setRechargeListener(OnRechargeListener listener) {
            rechargeListener = listener;
        }

        public final void finishLoginInit(NoxEvent<KSUserEntity> response) {
            dispatch(loginInitListener, response);
        }

        public final void dispatchLogin(NoxEvent<KSUserEntity> response) {
            dispatch(loginListener, response);
        }

        public final void dispatchLogout(NoxEvent<KSUserEntity> response) {
            dispatch(logoutListener, response);
        }

        public final void dispatchBindTel(NoxEvent<KSUserEntity> response) {
            dispatch(bindTelListener, response);
        }

        public final void dispatchRecharge(NoxEvent<KSRechargeEntity> response) {
            dispatch(rechargeListener, response);
        }

        public final void dispatchConsume(NoxEvent<KSConsumeEntity> response) {
            dispatch(consumeListener, response);
        }
    }

    /**
     * Runs on the Looper of the thread that created it and maps message codes to listener
     * dispatches, activity starts, toasts and the bind dialog. The facade is held through a
     * WeakReference so a queued message does not keep it reachable.
     */
    static final class MainHandler extends Handler {

        private WeakReference<SdkFacade> facadeRef;

        public MainHandler(SdkFacade facade) {
            facadeRef = new WeakReference<>(facade);
        }

        @Override
        public final void handleMessage(Message msg) {
            int what = msg.what;
            SdkFacade facade = facadeRef.get();
            switch (what) {
                case 101:
                    // msg.obj must be the login event to deliver.
                    facade.listeners.dispatchLogin((NoxEvent<KSUserEntity>) msg.obj);
                    break;
                case 202:
                    // Shows a long toast; nothing is dispatched.
                    Toast.makeText(facade.context, "\u7528\u6237\u5df2\u7ecf\u767b\u5f55\uff01", Toast.LENGTH_LONG).show();
                    break;
                // Posted by startConsume; the pay activity gets the order and a user holding just
                // the telephone.
                case 203:
                    Intent intent = new Intent();
                    intent.setClass(facade.context, NoxPayActivity.class);
                    intent.putExtra("KSConsumeEntity", (KSConsumeEntity) msg.obj);
                    KSUserEntity user = new KSUserEntity();
                    user.setTelephone(facade.userEntity.getTelephone());
                    intent.putExtra("KSUserEntity", user);
                    facade.context.startActivity(intent);
                    break;
                // Status 0 to the logout listener, carrying msg.obj when present and an empty user
                // otherwise.
                case 103:
                    NoxEvent<KSUserEntity> logoutResponse = new NoxEvent<>(0);
                    KSUserEntity logoutUser = new KSUserEntity();
                    logoutResponse.setObject(msg.obj != null ? (KSUserEntity) msg.obj : logoutUser);
                    facade.listeners.dispatchLogout(logoutResponse);
                    break;
                // msg.obj must be a Context to host the dialog.
                case 206:
                    BindTelDialog dlg = new BindTelDialog((Context)msg.obj);
                    dlg.show();
                    break;
                // Posted by cancelBindTel.
                case 107:
                    NoxEvent<KSUserEntity> cancelResponse = new NoxEvent<>(1145);
                    facade.listeners.dispatchBindTel(cancelResponse);
                    break;
                // Success with the bound user taken from msg.obj.
                case 106:
                    KSUserEntity boundUser = (KSUserEntity) msg.obj;
                    NoxEvent<KSUserEntity> successResponse = new NoxEvent<>(0);
                    successResponse.setObject(boundUser);
                    facade.listeners.dispatchBindTel(successResponse);
                    break;
                // Posted by login when only a request token is held.
                case 207:
                    NoxBeforeLoginActivity.start(facade.context);
                    break;
                // Payment state is refreshed before the recharge listener hears the result.
                case 108:
                    NoxEvent<KSRechargeEntity> rechargeResponse = (NoxEvent<KSRechargeEntity>) msg.obj;
                    facade.refreshPaymentState();
                    facade.listeners.dispatchRecharge(rechargeResponse);
                    break;
                case 110:
                    facade.submitRecharge(((NoxEvent<KSRechargeEntity>) msg.obj).getObject());
                    break;
                // Posted by consume(int, ...).
                case 109:
                    facade.listeners.dispatchConsume((NoxEvent<KSConsumeEntity>) msg.obj);
                    break;
                // Posted by cancelLogin.
                case 102:
                    NoxEvent<KSUserEntity> cancelLoginEvent = new NoxEvent<>(STATE_LOGIN_CANCEL);
                    facade.listeners.dispatchLogin(cancelLoginEvent);
                    break;
                case 201:
                    NoxLoginActivity.start(facade.context);
                    break;
                case 302:
                    // Shows a short toast and dispatches nothing.
                    Toast.makeText(facade.context, "\u6b63\u5728\u5904\u7406\u4e2d\uff0c\u8bf7\u7a0d\u540e", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Runs after every message, whatever its code.
            facade.initializing = false;
        }
    }
}
