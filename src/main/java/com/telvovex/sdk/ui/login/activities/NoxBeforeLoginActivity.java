/*
 * Shows a loading overlay while the session tries to log the saved user back in without any input.
 * onCreate reads the current user. With no user it closes at once and opens NoxLoginActivity.
 * Otherwise it starts refreshLogin with an AutoLoginListener, and that listener reads this
 * activity's user and progressOverlay fields when the result arrives.
 */
package com.telvovex.sdk.ui.login.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.telvovex.sdk.core.SdkHolder;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.ui.widget.LoadingController;
import com.telvovex.sdk.ui.widget.ToastWindow;
import com.nox.client.entity.KSUserEntity;

public class NoxBeforeLoginActivity extends Activity {
    static final String TAG = NoxBeforeLoginActivity.class.getName();

    /**
     * Static guard shared by start and finishLogin. It stays true from launch until finishLogin
     * runs, so repeated start calls in between open no second copy.
     */
    private static boolean launched = false;
    KSUserEntity user;
    LoadingController progressOverlay;

    public static void start(Context context) {
        if (!launched) {
            context.startActivity(new Intent(context, NoxBeforeLoginActivity.class));
            launched = true;
        }
    }

    public final void finishLogin() {
        progressOverlay.dismiss();
        finish();
        // Reset so that start can launch the activity again.
        launched = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        progressOverlay.getToast().refreshWidth();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before the user check, because finishLogin dismisses it on the no-user path.
        progressOverlay = new LoadingController(this);
        progressOverlay.setState(UiUtils.OverlayStyle.LOADING);
        this.user = SdkHolder.getInstance().getSession().getCurrentUser();
        if (this.user == null) {
            finishLogin();
            NoxLoginActivity.start(this);
        } else {
            progressOverlay.getToast().showState(ToastWindow.ToastState.LOADING, user.getUserName() + "自动登录中...");
            progressOverlay.getToast().updateOrAttach();
            progressOverlay.setText(user.getUserName() + "自动登录中...");
            SdkHolder.getInstance().getSession().refreshLogin(new AutoLoginListener(this));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        progressOverlay.dismiss();
        super.onDestroy();
    }
}
