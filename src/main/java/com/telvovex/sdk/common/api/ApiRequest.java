/*
 * Base for requests that wrap a payload entity in a signed, optionally encrypted JSON envelope and
 * turn the server's reply into a typed ListResponse. HttpTask calls buildBody on the background
 * thread, sends the result and hands the ResultHolder back. onPostExecute then runs parseResponse
 * and reports to the listener. Both directions share one lazily created cipher, the app key and
 * the user's access token, so disableEncryption must be called before execution to affect either.
 * Subclasses override buildBody or parseResponse when an endpoint uses another format.
 */
package com.telvovex.sdk.common.api;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.crypto.CryptoFactory;
import com.telvovex.sdk.common.http.HttpTask;
import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.common.result.ResultHolder;
import com.telvovex.sdk.common.response.ListResponse;
import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.utils.SystemInfoUtils;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSBodyEntity;
import com.nox.client.entity.KSDeviceEntity;
import com.nox.client.entity.KSResponseResult;
import com.nox.client.entity.KSUserEntity;

import java.lang.reflect.ParameterizedType;

/**
 * 请求Web服务的基类
 */
public abstract class ApiRequest<T extends KSBaseEntity, V extends KSBaseEntity> extends
        HttpTask {

    /**
     * Receives the outcome in onPostExecute, where it is used without a null check, so setListener
     * must be called before the task finishes.
     */
    private EntityListener<V> callback;

    /**
     * One switch covers both encrypting the request content and decrypting the reply; it stays
     * true unless disableEncryption is called.
     */
    private boolean               encryptEnabled = true;
    /**
     * Created on first use by either buildBody or parseResponse and reused after that.
     */
    private com.telvovex.sdk.common.crypto.Cipher cipher;
    protected SdkFacade app;

    public ApiRequest(SdkFacade app, String url) {
        this(app, url, false);
    }

    private ApiRequest(SdkFacade app, String url, boolean format) {
        super(app.getContext(), url, format);
        this.app = app;
    }

    @Override
    protected ResultHolder buildResult(int statusCode, String message) {

        return new ResultHolder(statusCode, message);
    }

    protected ListResponse<V> parseResponse(ResultHolder holder) {

        ListResponse<V> response = new ListResponse<V>();

        // HttpTask has already given a transport failure its code, so that code is passed through
        // with no list.
        if (holder.getCode() != 0) {
            response.setCode(holder.getCode());
            return response;
        }

        KSResponseResult body = (KSResponseResult) holder.parse(KSResponseResult.class);

        // A reply that cannot be parsed becomes code 4 with a server-busy message.
        if (body == null) {
            response.setCode(4);
            response.setMessage("服务器繁忙，请稍后再试！");
            return response;
        }

        String contentBody = body.getContentBody();
        String appKey = app.getAppInfo().getAppKey();
        if (encryptEnabled && contentBody != null) {
            String accessToken = app.getUser().getAccessToken();
            try {
                if (cipher == null) {
                    cipher = CryptoFactory.create(CryptoFactory.ALGORITHM);
                }
                // Decryption needs the same app key and access token that were used to encrypt;
                // any failure cancels the task and yields code 1.
                contentBody = cipher.decrypt(contentBody, appKey, accessToken);
            } catch (Exception ex) {
                ex.printStackTrace();
                app.getHandler().obtainMessage(301, ex.getMessage());
                this.cancel(true);
                response.setCode(1);
                return response;
            }
        }

        // The list is parsed into the class from getResultClass, and success is decided by the
        // envelope's error number, not the HTTP result.
        response.parseList(contentBody, getResultClass());
        response.setCode(body.getErrNum());
        response.setMessage(body.getMessage());

        response.checkSign(body.getSign());

        return response;
    }

    @Override
    protected String buildBody(RequestParams param) {
        String result = "";
        KSAppEntity appInfo = app.getAppInfo();

        KSDeviceEntity deviceInfo = SystemInfoUtils.getDeviceInfo(app.getContext());

        // Every request carries this envelope with an app copy, device info and user. When no
        // payload entity is given, the content body is left unset.
        KSBodyEntity requestBody = new KSBodyEntity();
        requestBody.setSignMethod(1);
        requestBody.setApp(app.copyAppInfo());
        requestBody.setDevice(deviceInfo);
        requestBody.setVersion("1.0");

        KSUserEntity ksUserEntity = app.getUser();
        requestBody.setUser(ksUserEntity);

        if (param != null && param.getEntity() != null) {
            KSBaseEntity entity = param.getEntity();
            // The sign is a 16-character slice, characters 8 to 23, of the hex digest of the
            // entity's toString form. It is set before serializing, so it travels inside the
            // encrypted JSON.
            String sign = ResultHolder.md5Hex(entity.toString());
            entity.setSign(sign.substring(8, 24));
            result = UiUtils.toJson(entity);

            if (encryptEnabled) {
                if (cipher == null) {
                    cipher = CryptoFactory.create(CryptoFactory.ALGORITHM);
                }

                // If encryption throws, the content body stays unset and the task is cancelled,
                // yet the envelope JSON is still returned.
                try {
                    requestBody.setContentBody(cipher.encrypt(result, appInfo.getAppKey(),
                            ksUserEntity.getAccessToken()));
                } catch (Exception e) {
                    app.getHandler().obtainMessage(301, e.getMessage());
                    this.cancel(true);
                }
            } else {
                requestBody.setContentBody(result);
            }
        }

        return UiUtils.toJson(requestBody);
    }

    public final void disableEncryption() {
        this.encryptEnabled = false;
    }

    public final void setListener(EntityListener<V> callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    protected Class<V> getResultClass() {
        // Reads the first type argument of the direct superclass, e.g. KSAppEntity for
        // VerifyRequest. The cast needs a directly parameterized ApiRequest superclass; the
        // UserRequest branch overrides parseResponse and never reaches this.
        ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class<V>) genericSuperclass.getActualTypeArguments()[0];
    }

    @Override
    protected void onPostExecute(ResultHolder result) {
        final ListResponse<V> response = this.parseResponse(result);

        final boolean success = response.getCode() == 0;

        // Code 0 goes to addListener and any other code to removeListener; each receives the full
        // response.
        if (success) {
            this.callback.addListener(response);
        } else {
            this.callback.removeListener(response);
        }

    }

    @Override
    protected void onCancelled() {
    }
}
