/*
 * Shows one number's call history with contact actions. onCreate reads the phone number and
 * contactId from the intent, binds the views, and puts a CallDetailAdapter over the shared records
 * list inside a ScrollViewWithList. Each onResume starts CalllogLoadThread, so the details reload
 * whenever the screen comes back. Clicks finish the screen, open the edit dialog, dial the number,
 * or open ContactEditActivity for a result; onActivityResult then reads back the contact id. Umeng
 * page tracking is started in onResume and ended in onPause.
 */
package com.telvovex.app.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.adapter.CallDetailAdapter;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.CallLog;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.view.LoadingDialog;
import com.telvovex.app.phone.view.ScrollViewWithList;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ResourceType")
public class CalllogActivity extends Activity implements View.OnClickListener{

    /**
     * Used as the Umeng page name, so onPageStart and onPageEnd must pass the same string.
     */
    private final String tag = CalllogActivity.class.getSimpleName();
    @SuppressWarnings("FieldCanBeLocal")
    private LinearLayout backLayout;
    TextView nameText;
    private ListView detailList;
    @SuppressWarnings("FieldCanBeLocal")
    private RelativeLayout shareLayout;
    @SuppressWarnings("FieldCanBeLocal")
    private RelativeLayout callZoneLayout;

    @SuppressWarnings("FieldCanBeLocal")
    private ScrollViewWithList scrollView;
    TextView editView;
    /**
     * The adapter is built over this same list instance in onCreate, so it must not be replaced by
     * another list.
     */
    List<CallLog> records = new ArrayList<>();
    CallDetailAdapter adapter;
    LoadingDialog loadingDialog = null;
    /**
     * Built with this activity, so code given the handler can reach its fields.
     */
    Handler handler = new CalllogHandler(this);
    String phone;
    /**
     * Set from the intent in onCreate, -1 if the extra is missing, and replaced by
     * onActivityResult after contact editing.
     */
    long contactId;
    ImageButton addButton;
    Contact contact;
    CircleImageView headerImage;
    TextView headerText;
    @SuppressWarnings("FieldCanBeLocal")
    private RelativeLayout blockLayout;
    TextView phoneText, descText;
    LinearLayout descLayout;
    RelativeLayout collectionLayout;

    /**
     * Starts a new thread on each call; onResume calls it every time the screen returns.
     */
    private void loadCallLogs() {
        new CalllogLoadThread(this).start();
    }

    /**
     * Bottom dialog on the dialog_operatorfriends layout, sliding in from the bottom with 45 left
     * and right margins and no title text.
     */
    private void showEditDialog() {
        ViewHolder holder = new ViewHolder(R.layout.dialog_operatorfriends);
        CalllogDialogClickListener dialogListener = new CalllogDialogClickListener(this);
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        builder.setMargin(45, 0, 45, 0);
        PhoneAppUtils.showDialog(builder, holder, Gravity.BOTTOM, R.anim.slide_in_bottom, dialogListener, null);
    }

    @SuppressWarnings("unused")
    final void showDeleteConfirm() {
        ViewHolder holder = new ViewHolder(R.layout.dialog_confirm);
        CalllogConfirmClickListener confirmListener = new CalllogConfirmClickListener(this);
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        builder.setMargin(45, 0, 45, 0);
        PhoneAppUtils.showDialog(builder, holder, Gravity.BOTTOM, R.anim.fade_in_center, confirmListener, getString(R.string.deleteFriend));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the appId request code sent by the add button are read; resultCode is
        // not checked. With data present but no id extra, contactId becomes -1.
        if (requestCode == AppConstants.appId) {
            if (data != null) {
                contactId = data.getLongExtra(AppConstants.contactIdKey, -1);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
            {
                finish();
                break;
            }
            case R.id.textViewEdit:
            {
                showEditDialog();
                break;
            }
            case R.id.rl_call_zone:
                MobclickAgent.onEvent(getApplicationContext(), "contact_imageViewCall");
                // dial gets a two-item array of number and id string; an unknown contact gives
                // "-1" as the second item.
                PhoneAppUtils.dial(this, new String[]{phone, String.valueOf(contactId)});
                break;
            case R.id.imageButtonAdd:
                Intent intent = new Intent(this, ContactEditActivity.class);
                intent.putExtra(AppConstants.contactIdKey, contactId);
                intent.putExtra(AppConstants.phoneNumberKey, phone);
                // appId is the request code that onActivityResult matches to read the edited
                // contact's id.
                startActivityForResult(intent, AppConstants.appId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Automatic activity duration tracking is turned off, so the onPageStart and onPageEnd
        // calls in onResume and onPause do the page tracking.
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        setContentView(R.layout.activity_firends_callin);
        View view = findViewById(R.id.view);
        // Below API 19 the placeholder view is removed; from API 19 on the status bar becomes
        // translucent and the view stays.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            view.setVisibility(View.GONE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        phone = getIntent().getStringExtra(AppConstants.phoneNumberKey);
        contactId = getIntent().getLongExtra(AppConstants.contactIdKey, -1);
        backLayout = (LinearLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        addButton = (ImageButton) findViewById(R.id.imageButtonAdd);
        addButton.setOnClickListener(this);
        headerImage = (CircleImageView) findViewById(R.id.circleImageViewHeader);
        headerText = (TextView) findViewById(R.id.textViewHeader);
        headerText.setText(PhoneAppUtils.getHeaderText(null, phone));
        nameText = (TextView) findViewById(R.id.textViewName);
        shareLayout = (RelativeLayout) findViewById(R.id.relativeLayoutShare);
        blockLayout = (RelativeLayout) findViewById(R.id.relativeLayoutBlock);
        collectionLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCollection);
        adapter = new CallDetailAdapter(this, records);
        detailList = (ListView) findViewById(R.id.listViewCalllogDetail);
        detailList.setAdapter(adapter);
        phoneText = (TextView) findViewById(R.id.textViewPhone);
        phoneText.setText(phone);
        callZoneLayout = (RelativeLayout) findViewById(R.id.rl_call_zone);
        callZoneLayout.setOnClickListener(this);
        editView = (TextView) findViewById(R.id.textViewEdit);
        editView.setOnClickListener(this);
        descLayout = (LinearLayout) findViewById(R.id.linearLayoutDesc);
        descText = (TextView) findViewById(R.id.textViewDesc);
        scrollView = (ScrollViewWithList) findViewById(R.id.scroll_view);
        // The scroll view is given the detail list so the two are linked.
        scrollView.setListView(detailList);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(getApplicationContext());
        // Loading runs after the analytics calls on every resume, including the first after
        // onCreate.
        loadCallLogs();
    }


}
