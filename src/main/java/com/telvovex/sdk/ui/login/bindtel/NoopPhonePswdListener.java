/*
 * Callback for the verification-code request that ignores the result. The dialog does not react to
 * whether sending the code succeeded.
 */
package com.telvovex.sdk.ui.login.bindtel;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.nox.client.entity.KSUserEntity;

final class NoopPhonePswdListener implements OnPhonePswdListener {
    NoopPhonePswdListener(BindTelDialog dialog) {

    }

    @Override public final void finish(NoxEvent<KSUserEntity> event) {
        // 不处理任何事情
    }
}
