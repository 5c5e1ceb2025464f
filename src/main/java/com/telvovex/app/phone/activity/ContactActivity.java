/*
 * Shows one contact's details. onCreate reads contactId from the intent, binds the views and makes
 * this activity the click listener. Each onResume starts ContactLoadThread, and the contact field
 * stays null until it is set. Clicks finish the screen, open the edit dialog, log analytics
 * events, or dial the loaded contact's phone with its server id. Umeng page tracking is paired in
 * onResume and onPause.
 */
package com.telvovex.app.phone.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.view.LoadingDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressWarnings("ResourceType")
public class ContactActivity extends Activity implements View.OnClickListener{

    /**
     * Umeng page name; onPageStart and onPageEnd use the same value.
     */
    private final String tag = ContactActivity.class.getSimpleName();
    @SuppressWarnings("FieldCanBeLocal")
    private RelativeLayout backLayout;
    TextView nameText;
    @SuppressWarnings("FieldCanBeLocal")
    private RelativeLayout shareLayout;
    @SuppressWarnings("FieldCanBeLocal")
    private RelativeLayout callZoneLayout;
    @SuppressWarnings("FieldCanBeLocal")
    private RelativeLayout blockLayout, collectionLayout;

    @SuppressWarnings("FieldCanBeLocal")
    private TextView editView;
    LoadingDialog loadingDialog = null;
    /**
     * Built with this activity, so code given the handler can reach its fields.
     */
    Handler handler = new ContactHandler(this);
    /**
     * Set once in onCreate, -1 when the intent has no id extra.
     */
    long contactId;
    Contact contact;
    CircleImageView headerImage;
    TextView headerText;
    TextView phoneText, descText;

    /**
     * Starts a new thread on each call; onResume calls it on every return to the screen.
     */
    private void loadData() {
        new ContactLoadThread(this).start();
    }

    /**
     * Bottom dialog on dialog_operatorfriends, sliding in from the bottom with 45 left and right
     * margins and no title text.
     */
    private void showEditDialog() {
        ViewHolder holder = new ViewHolder(R.layout.dialog_operatorfriends);
        ContactDialogClickListener dialogListener = new ContactDialogClickListener(this);
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        builder.setMargin(45, 0, 45, 0);
        PhoneAppUtils.showDialog(builder, holder, Gravity.BOTTOM, R.anim.slide_in_bottom, dialogListener, null);
    }

    @SuppressWarnings("unused")
    final void showDeleteConfirm() {
        ViewHolder holder = new ViewHolder(R.layout.dialog_confirm);
        ContactConfirmClickListener confirmListener = new ContactConfirmClickListener(this);
        DialogPlusBuilder builder = DialogPlus.newDialog(this);
        builder.setMargin(45, 0, 45, 0);
        PhoneAppUtils.showDialog(builder, holder, Gravity.BOTTOM, R.anim.fade_in_center, confirmListener, getString(R.string.deleteFriend));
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
            // The share, block and collection cases only log an event, and all three log
            // "linearLayoutShare".
            case R.id.relativeLayoutShare: {
                MobclickAgent.onEvent(getApplicationContext(), "linearLayoutShare");
                break;
            }
            case R.id.relativeLayoutBlock: {
                MobclickAgent.onEvent(getApplicationContext(), "linearLayoutShare");
                break;
            }
            case R.id.relativeLayoutCollection: {
                MobclickAgent.onEvent(getApplicationContext(), "linearLayoutShare");
                break;
            }
            case R.id.rl_call_zone:
                MobclickAgent.onEvent(getApplicationContext(), "contact_imageViewCall");
                // contact is null until loading has set it, or when no contact has this id.
                if (contact != null) {
                    // The dial array holds the contact's phone, then its server id as a string.
                    PhoneAppUtils.dial(this, new String[]{contact.getPhone(), String.valueOf(contact.getServerId())});
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Automatic activity duration tracking is turned off, so page tracking comes from the
        // onPageStart and onPageEnd calls.
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        setContentView(R.layout.activity_contact);
        View view = findViewById(R.id.view);
        // Below API 19 the placeholder view is hidden; from API 19 on the status bar is made
        // translucent.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            view.setVisibility(View.GONE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        contactId = getIntent().getLongExtra(AppConstants.contactIdKey, -1);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        editView = (TextView) findViewById(R.id.textViewEdit);
        editView.setOnClickListener(this);
        headerImage = (CircleImageView) findViewById(R.id.circleImageViewHeader);
        headerText = (TextView) findViewById(R.id.textViewHeader);
        nameText = (TextView) findViewById(R.id.textViewName);
        shareLayout = (RelativeLayout) findViewById(R.id.relativeLayoutShare);
        shareLayout.setOnClickListener(this);
        blockLayout = (RelativeLayout) findViewById(R.id.relativeLayoutBlock);
        blockLayout.setOnClickListener(this);
        collectionLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCollection);
        collectionLayout.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.textViewPhone);
        callZoneLayout = (RelativeLayout) findViewById(R.id.rl_call_zone);
        callZoneLayout.setOnClickListener(this);
        descText = (TextView) findViewById(R.id.textViewDesc);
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
        // Loading on every resume means the contact is read again after returning from another
        // screen, such as after an edit.
        loadData();
    }


}
