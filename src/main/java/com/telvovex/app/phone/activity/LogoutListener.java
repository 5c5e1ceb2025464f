/*
 * Receives the outcome of a logout request. On success it removes both stored access-token
 * preferences, uninitialises UCSService and broadcasts the start.login action. Any other status
 * only shows a logout-failed toast.
 */
package com.telvovex.app.phone.activity;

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

class LogoutListener implements OnLogoutListener {
    final DialogActivity activity;

    LogoutListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finish(NoxEvent<KSUserEntity> event) {
        // Only STATE_LOGOUT_SUCCESS clears local state. On any other status the tokens and
        // UCSService are left as they were.
        if(event.getStatus() == NoxStatus.STATE_LOGOUT_SUCCESS) {
            PhoneAppUtils.removePreference(activity.getApplicationContext(), "Passport_Cookie_Access_Token");
            PhoneAppUtils.removePreference(activity.getApplicationContext(), "Server_Cookie_Access_Token");
            UCSService.uninit();
            activity.sendBroadcast(new Intent("com.telvovex.app.phone.start.login"));
        }
        else {
            CustomToast.showToast(activity.getApplicationContext(), activity.getString(R.string.logout_fail), Toast.LENGTH_SHORT);
        }
    }
}
