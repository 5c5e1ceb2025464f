/*
 * Receives the result of the session's login refresh started by NoxBeforeLoginActivity, and either
 * confirms the automatic login or falls back to the full login screen.
 */
package com.telvovex.sdk.ui.login.activities;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

final class AutoLoginListener implements OnLoginListener {
    final NoxBeforeLoginActivity activity;

    AutoLoginListener(NoxBeforeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void finish(NoxEvent<KSUserEntity> event) {
        Logger.debug(NoxBeforeLoginActivity.TAG, "autoLogin status:" + event.getStatus());
        // Status 0 is the only success case. Any other status closes this overlay and opens
        // NoxLoginActivity for a manual login.
        if (event.getStatus() == 0) {
            activity.progressOverlay.getToast().showState(ToastWindow.ToastState.SUCCEEDED, activity.user.getUserName() + "自动登录成功");
            // The 1000 ms delay keeps the success toast visible before the activity closes.
            activity.progressOverlay.getToast().scheduleTask(new DelayedFloatWindowTask(this), 1000L);
            activity.progressOverlay.setText(activity.user.getUserName() + "自动登录成功");
        } else {
            activity.finishLogin();
            NoxLoginActivity.start(activity);
        }
    }
}
