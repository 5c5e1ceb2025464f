/*
 * Handles the result of a logout request. On success it clears two stored access tokens, shows a
 * confirmation toast, uninitializes UCSService and broadcasts the start-login action. Otherwise it
 * only shows a failure toast.
 */
package com.telvovex.app.phone.service;

import android.content.Intent;
import android.widget.Toast;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.ui.CustomToast;
import com.telvovex.sdk.NoxStatus;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.nox.client.entity.KSUserEntity;
import com.yzx.api.UCSService;

class LogoutCallback implements OnLogoutListener {
    final ConnectionService service;

    LogoutCallback(ConnectionService service) {
        this.service = service;
    }

    @Override
    public void finish(NoxEvent<KSUserEntity> noxEvent) {
        // Only STATE_LOGOUT_SUCCESS counts as success; every other status takes the failure
        // branch.
        if (noxEvent.getStatus() == NoxStatus.STATE_LOGOUT_SUCCESS) {
            //成功
            PhoneAppUtils.removePreference(service.getApplicationContext(), "Passport_Cookie_Access_Token");
            PhoneAppUtils.removePreference(service.getApplicationContext(), "Server_Cookie_Access_Token");
            // CustomToast reuses a single toast, so this message replaces whatever it currently
            // shows.
            CustomToast.showToast(service.getApplicationContext(), service.getString(R.string.logout_ok),
                    Toast.LENGTH_SHORT);
            // 注销
            UCSService.uninit();
            // Sent last, after UCSService.uninit, so start-login receivers run with the SDK
            // already uninitialized.
            service.sendBroadcast(new Intent("com.telvovex.app.phone.start.login"));
        } else {
            //失败
            CustomToast.showToast(service.getApplicationContext(), service.getString(R.string.logout_fail),
                    Toast.LENGTH_SHORT);
        }
    }
}
