/*
 * Keeps the floating entry running as a started service that cannot be bound. onCreate sets up the
 * shared EntryWindowManager and starts a TopActivityChecker, which polls once a second on this
 * service's handler. Start commands pass status 1 or 12 on to the manager, and onDestroy stops the
 * polling and posts state 12. The checker reads and writes the static fields declared here and
 * reaches floatManager and handler directly.
 */
package com.telvovex.sdk.ui.entry.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;

import com.telvovex.sdk.ui.entry.EntryWindowManager;
import com.telvovex.sdk.utils.Logger;

/**
 * 浮窗服务
 * 
 */
public class FloatWindowService extends Service {

    private static final String TAG = FloatWindowService.class.getName();
    
    /**
     * TopActivityChecker rewrites this flag on each poll where one of this app's activities is on
     * top; it is true when that activity matched a listed name or class prefix.
     */
    public static boolean suppressed = false;
    /**
     * The number of milliseconds after the last touch before the checker moves the icon on from
     * state 1; TopActivityChecker.run shows the rule.
     */
    public static int idleTimeoutMillis = 3000;
    
    public static void start(Context context) {
        Intent intent = new Intent(context, FloatWindowService.class);
        intent.putExtra("status", 1);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.floatManager.relayout();
    }

    @Override
    public void onCreate() {
        Logger.log(TAG, "onCreate");
        super.onCreate();
        this.floatManager = EntryWindowManager.getInstance();
        this.floatManager.init(this);
        this.pollTask = new TopActivityChecker(this);
        // The first poll is delayed 1000 ms, so it runs only after init above has finished.
        handler.postDelayed(pollTask, 1000);
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, "onDestroy");
        // The checker re-posts itself after each run, so removing it here is what ends the loop.
        handler.removeCallbacks(pollTask);
        this.floatManager.postState(12);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        Logger.log(TAG, "onStartCommand");
        if (intent != null) {
            // A missing extra counts as 1, and any other value is ignored. The intent can be null
            // when the system restarts a service it killed, which the default sticky return of
            // onStartCommand allows.
            int status = intent.getIntExtra("status", 1);
            switch (status) {
                case 1:
                    this.floatManager.postState(1);
                    break;
                case 12:
                    this.floatManager.postState(12);
                    break;
            }
        }
        return super.onStartCommand(intent, flag, startId);
    }
    
    EntryWindowManager floatManager;
    Handler handler = new Handler();
    private Runnable pollTask;

}
