/*
 * Routes a user-profile fetch result into the telephone-binding flow: it either continues through
 * the facade's handler, reports the number as already bound, or passes a failure status to the
 * bind listeners.
 */
package com.telvovex.sdk.core;

import android.content.Context;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.nox.client.entity.KSUserEntity;

final class BindTelAfterProfile implements OnUserProfileListener {
    private SdkFacade facade;
    private Context context;

    BindTelAfterProfile(SdkFacade facade, Context context) {
        this.facade = facade;
        this.context = context;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> response) {
        if (response.getStatus() == 0) {
            KSUserEntity rspUser = response.getObject();
            // A null or empty telephone both count as unbound, so message 206 is posted to the
            // handler with the context as its object.
            if ((rspUser.getTelephone() == null || "".equals(rspUser.getTelephone()))) {
                facade.handler.obtainMessage(206, context).sendToTarget();
            } else {
                facade.notifyTelephoneBound();
            }
        } else {
            // Only the failed status is forwarded, and the response's user object is not passed
            // on.
            NoxEvent<KSUserEntity> noxEvent = new NoxEvent<>(response.getStatus());
            facade.listeners.dispatchBindTel(noxEvent);
        }
    }
}
