/*
 * Restarts the app from a popup. The click closes the popup, finishes the dialog activity, then
 * starts the package's launch intent. FLAG_ACTIVITY_CLEAR_TOP clears activities above a running
 * instance of the launch activity.
 */
package com.telvovex.app.phone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

class RestartAppClickListener implements android.view.View.OnClickListener {
    final DialogActivity activity;
    final PopupWindow window;

    RestartAppClickListener(DialogActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        window.dismiss();
        activity.finish();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
