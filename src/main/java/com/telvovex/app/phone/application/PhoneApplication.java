/*
 * Application subclass that sets up process-wide services at start. onCreate stores the
 * application context in a static field for getAppContext, starts ConnectionService, registers the
 * push message and notification click handlers, starts feedback push, configures the image loader
 * with defaults and calls ContactSearcher.getInstance. When AppConfig.enabled is set on API 9 or
 * later, StrictMode logs every detectable thread and VM violation.
 */
package com.telvovex.app.phone.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telvovex.app.phone.cache.ContactSearcher;
import com.telvovex.app.phone.service.ConnectionService;
import com.telvovex.app.phone.ui.AppConfig;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;

/**
 * 应用的入口
 */
public class PhoneApplication extends Application {
    private static final String TAG = PhoneApplication.class.getName();
    private PushAgent pushAgent;
    // android 上下文
    private static Context appContext;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    private void initPush() {
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);

        // Both handlers keep a reference to this application; PushMessageHandler uses its main
        // looper.
        UmengMessageHandler messageHandler = new PushMessageHandler(this);
        pushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler clickHandler = new NotificationClickHandler(this);
        pushAgent.setNotificationClickHandler(clickHandler);
    }

    /**
     * 图片显示引擎
     */
    protected void initImageLoader() {
        ImageLoader.getInstance()
                .init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getAppContext is non-null for the rest of onCreate.
        appContext = getApplicationContext();

        // 启动服务
        startService(new Intent(this, ConnectionService.class));

        // 消息推送
        initPush();

        // 反馈
        FeedbackPush.getInstance(this).init(false);

        // 图片加载
        initImageLoader();

        // The returned instance is not kept; the call is made for its effect at startup.
        ContactSearcher.getInstance();

        // 开发模式
        if (AppConfig.enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // penaltyLog only writes violations to the log and does not stop the app.
            StrictMode
                    .setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll()
                            .penaltyLog().build());
            StrictMode
                    .setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll()
                            .penaltyLog().build());
        }
    }
}
