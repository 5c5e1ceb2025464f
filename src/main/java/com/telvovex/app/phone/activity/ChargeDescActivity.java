/*
 * Shows the static charge description layout with the same Umeng setup and status-bar handling as
 * the other screens, and finishes when the back area is clicked.
 */
package com.telvovex.app.phone.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.telvovex.app.phone.R;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("ResourceType")
public class ChargeDescActivity extends Activity implements View.OnClickListener {
    @SuppressWarnings("FieldCanBeLocal")
    private RelativeLayout backLayout;


    /**
     * Only the back area is registered, so rl_back is the one case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        setContentView(R.layout.activity_charge_desc);
        View view = findViewById(R.id.view);
        // Below API 19 the placeholder view is hidden; from API 19 on the status bar is made
        // translucent instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            view.setVisibility(View.GONE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
    }
}
