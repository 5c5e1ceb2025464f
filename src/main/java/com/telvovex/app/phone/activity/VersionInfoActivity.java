/*
 * Shows the app's version name on a simple page with a back button. onCreate sets up analytics,
 * handles the status bar by SDK level, and writes "V" plus the installed package's versionName
 * into the version text view.
 */
package com.telvovex.app.phone.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.app.phone.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 版本页
 */
public class VersionInfoActivity extends Activity implements OnClickListener {

    private RelativeLayout backLayout;

    private TextView versionView;

    /**
     * Asks PackageManager for this app's own package info with no flags. If the package is not
     * found, the exception is printed and null is returned.
     */
    public String getVersionName() {
        PackageManager manager = this.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            name = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 关闭调试模式
        MobclickAgent.setDebugMode(false);
        // 禁止默认的页面统计方式
        MobclickAgent.openActivityDurationTrack(false);
        // 更新配置
        MobclickAgent.updateOnlineConfig(this);

        setContentView(R.layout.activity_version_info);

        View view = findViewById(R.id.view);

        // 根据版本号来决定显示,
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.setVisibility(View.GONE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        versionView = (TextView) findViewById(R.id.version_num);

        // String concatenation turns a null name into "Vnull". A versionName of x shows as "Vx".
        versionView.setText("V" + getVersionName());
    }
}
