/*
 * Edits the user's name. onCreate starts UpdateTextInfoLoadThread and wires the back and save
 * buttons. Save checks the text locally and then runs UpdateNameTask, which is given
 * UpdateTextInfoHandler (the handler field) to report back. The title, message, edit field,
 * userInfo and savingDialog fields are package-visible so the thread and handler can reach them.
 */
package com.telvovex.app.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.task.UpdateNameTask;
import com.telvovex.app.phone.ui.CustomToast;
import com.iapppay.ui.widget.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改文本信息页面
 */
public class UpdateTextInfoActivity extends Activity implements OnClickListener {

    /**
     * Page name for the paired onPageStart and onPageEnd analytics calls.
     */
    private final String pageName = UpdateTextInfoActivity.class.getSimpleName();

    private RelativeLayout backLayout;
    private Button saveButton;

    TextView titleView;
    TextView messageView;

    EditText infoEdit;

    Contact userInfo;

    /**
     * Created on each valid save. This class does not show or dismiss it.
     */
    ProgressDialog savingDialog = null;

    /**
     * Holds the "Update_Info_Name" extra read in onCreate, defaulting to 1. This class does not
     * read it again.
     */
    int infoType;

    Handler handler = new UpdateTextInfoHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.buttonSave:
                MobclickAgent.onEvent(getApplicationContext(), "save_name");
                // Empty input gets the "name cannot be empty" toast. More than 20 chars
                // (String.length, counting UTF-16 units) gets "name too long". A 20-char name
                // passes and a 21-char one is rejected.
                String info = infoEdit.getText().toString();
                if (TextUtils.isEmpty(info)) {
                    CustomToast.showToast(getApplicationContext(), "名字不能为空", Toast.LENGTH_SHORT);
                } else if (info.length() > 20) {
                    CustomToast.showToast(getApplicationContext(), "名字太长了", Toast.LENGTH_SHORT);
                } else {
                    // Only input that passed both checks reaches the task. The task gets the
                    // application context and this activity's handler.
                    savingDialog = new ProgressDialog(UpdateTextInfoActivity.this, "更改名字中...");
                    /* 执行修改用户姓名的异步任务 */
                    new UpdateNameTask(getApplicationContext(), handler).execute(info);
                }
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

        // 设置无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_updatetextinfo);

        // The load thread is started before the views below are looked up, so whatever it touches
        // must not depend on them being assigned yet.
        new UpdateTextInfoLoadThread(this).start();

        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        messageView = (TextView) findViewById(R.id.textViewMessage);
        infoEdit = (EditText) findViewById(R.id.editTextInfo);
        saveButton = (Button) findViewById(R.id.buttonSave);
        saveButton.setOnClickListener(this);

        // The intent extra is read last. Its default of 1 applies when the caller passes none.
        infoType = getIntent().getIntExtra("Update_Info_Name", 1);
    }

    /**
     * onPageEnd pairs with onPageStart in onResume, since automatic page tracking is disabled in
     * onCreate.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟页面统计
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getApplicationContext());
    }

}
