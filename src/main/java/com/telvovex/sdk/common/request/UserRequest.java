package com.telvovex.sdk.common.request;

import com.telvovex.sdk.common.api.AuthorizeRequest;
import com.telvovex.sdk.common.api.VerifyRequest;
import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;

public final class UserRequest extends BaseRequest {

    public UserRequest(SdkFacade client) {
        super(client);
    }

    /**
     * No entity is sent with this request; the listener receives the KSUserEntity result.
     */
    public final void fetchUser(EntityListener<KSUserEntity> entityListener) {
        AuthorizeRequest authorizeRequest = AuthorizeRequest.create(client);
        authorizeRequest.setListener(entityListener);
        RequestParams requestParams = new RequestParams();
        requestParams.setEntity(null);
        authorizeRequest.execute(requestParams);
    }

    /**
     * The listener is attached, but app is not passed on.
     */
    public final void fetchApp(KSAppEntity app, EntityListener<KSAppEntity> entityListener) {
        VerifyRequest verifyRequest = new VerifyRequest(client);
        verifyRequest.setListener(entityListener);
        RequestParams params = new RequestParams();
        params.setEntity(app);
        // The request is started with a single null parameter; the params built above are not passed on.
        verifyRequest.execute((RequestParams) null);
    }
}
