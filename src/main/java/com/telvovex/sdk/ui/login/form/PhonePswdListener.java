/*
 * Implements OnPhonePswdListener with an empty finish method. The VerifyCodeView passed to its
 * constructor is not stored, and a result reported here leads to no action.
 */
package com.telvovex.sdk.ui.login.form;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.nox.client.entity.KSUserEntity;

final class PhonePswdListener implements OnPhonePswdListener {

    PhonePswdListener(VerifyCodeView view) {
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
    }
}
