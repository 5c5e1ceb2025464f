/*
 * Runs the audio call screen. onCreate inflates the layout, wires each button to a listener built
 * with this activity, reads the call details from the launching intent, and registers callReceiver
 * for dial state, callback, answer, call time, hangup and headset-plug broadcasts. When inCall is
 * true it shows fromDialLayout and starts ringing on the speaker. Otherwise it shows the call
 * controls and startDialing broadcasts a dial request whose extras depend on callType. The
 * listeners, handler and receiver all get this activity, so its package and public fields are the
 * state they share. onDestroy unregisters the receiver and stops ringing.
 */
package com.telvovex.app.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.constant.AppConstants;
import com.telvovex.app.phone.data.entity.Contact;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.app.phone.ui.ViewHelper;
import com.yzx.api.UCSCall;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 音频通话类
 */
public class AudioConverseActivity extends ConverseActivity {
    /**
     * Public and package fields like these can be read and set by the listener, handler and
     * receiver objects, since each is given this activity.
     */
    public int callDuration = 0;
    public boolean inCall = false;
    public int callMode = AppConstants.callTypeNotConnected;
    public String phoneNumber;
    public String clientId;
    // ui locaters
    TextView nameText;
    TextView clientText;
    TextView infoText;
    Contact contact;
    String contactKey;
    LinearLayout keyLayout, fromDialLayout, endUpLayout, funLayout;
    FrameLayout headerFrame;
    private ImageButton hangupButton, answerButton;
    private ImageButton endCallButton;              // hangup button
    ImageButton speakerButton;                      // hands-free button
    private ImageButton muteButton;                 // mute button
    private ImageButton dialButton;                 // dial panel toggle button
    private TextView dialCloseButton;
    EditText dtmfInput;
    CircleImageView headerImage;
    TextView headerText;
    boolean answered = false;
    private AudioManager audioManager;
    private int maxVolume = 0;
    private int savedVolume = 0;
    /**
     * Default used when the intent has no "call_type" extra; 2 sends call_phone from startDialing
     * and shows the huibo_calling label.
     */
    int callType = 2;
    int connectState = AppConstants.zeroFlag;
    boolean speakerWasOn = false;
    /**
     * The handler, pause task and receiver are created with the instance, so each holds this
     * activity from construction.
     */
    Handler handler = new AudioConverseHandler(this);

    Runnable pauseTask = new SaveCallRecordTask(this);

    /**
     * Registered in onCreate through PhoneAppUtils.registerOwnReceiver and removed in onDestroy,
     * so it only gets broadcasts while the activity exists.
     */
    private BroadcastReceiver callReceiver = new CallStateReceiver(this);


    /**
     * Must run after setContentView in onCreate; before that findViewById finds no views and the
     * setOnClickListener calls would fail.
     */
    private void initViews() {

        nameText = (TextView) findViewById(R.id.converse_name);
        clientText = (TextView) findViewById(R.id.converse_client);
        infoText = (TextView) findViewById(R.id.converse_information);
        muteButton = (ImageButton) findViewById(R.id.converse_call_mute);
        fromDialLayout = (LinearLayout) findViewById(R.id.linearLayoutFromDail);
        endUpLayout = (LinearLayout) findViewById(R.id.linearLayoutEndUp);
        funLayout = (LinearLayout) findViewById(R.id.linearLayoutFun);
        headerFrame = (FrameLayout) findViewById(R.id.frameLayoutHeader);
        keyLayout = (LinearLayout) findViewById(R.id.key_layout);
        endCallButton = (ImageButton) findViewById(R.id.dial_endcall);
        dtmfInput = (EditText) findViewById(R.id.text_dtmf_number);
        headerText = (TextView) findViewById(R.id.textViewHeader);
        headerImage = (CircleImageView) findViewById(R.id.circleImageViewHeader);
        speakerButton = (ImageButton) findViewById(R.id.converse_call_speaker);
        speakerButton.setOnClickListener(new SpeakerToggleListener(this));

        answerButton = (ImageButton) findViewById(R.id.audio_call_answer);
        answerButton.setOnClickListener(new AnswerClickListener(this));

        hangupButton = (ImageButton) findViewById(R.id.audio_call_hangup);
        hangupButton.setOnClickListener(new RefuseClickListener(this));

        endCallButton = (ImageButton) findViewById(R.id.dial_endcall);
        endCallButton.setOnClickListener(new HangupClickListener(this));

        dialButton = (ImageButton) findViewById(R.id.converse_call_dial);
        dialButton.setOnClickListener(new ShowPanelClickListener(this));

        dialCloseButton = (TextView) findViewById(R.id.dial_close);
        dialCloseButton.setOnClickListener(new HidePanelClickListener(this));

        // Each keypad digit has its own listener class, all built with this activity.
        findViewById(R.id.digit0).setOnClickListener(new DtmfKey0ClickListener(this));
        findViewById(R.id.digit1).setOnClickListener(new DtmfKey1ClickListener(this));
        findViewById(R.id.digit2).setOnClickListener(new DtmfKey2ClickListener(this));
        findViewById(R.id.digit3).setOnClickListener(new DtmfKey3ClickListener(this));
        findViewById(R.id.digit4).setOnClickListener(new DtmfKey4ClickListener(this));
        findViewById(R.id.digit5).setOnClickListener(new DtmfKey5ClickListener(this));
        findViewById(R.id.digit6).setOnClickListener(new DtmfKey6ClickListener(this));
        findViewById(R.id.digit7).setOnClickListener(new DtmfKey7ClickListener(this));
        findViewById(R.id.digit8).setOnClickListener(new DtmfKey8ClickListener(this));
        findViewById(R.id.digit9).setOnClickListener(new DtmfKey9ClickListener(this));

        // The star and hash keys are wired the same way as the digits.
        findViewById(R.id.digit_star).setOnClickListener(new DtmfStarClickListener(this));
        findViewById(R.id.digit_husa).setOnClickListener(new DtmfHashClickListener(this));
    }


    /**
     * Turns the speaker off, starts ringing with dialling_tone.pcm, then broadcasts the dial
     * request. It reads callType, phoneNumber and clientId, so onCreate calls it only after those
     * are taken from the intent.
     */
    public void startDialing() {
        UCSCall.setSpeakerphone(false);
        UCSCall.startCallRinging("dialling_tone.pcm");
        Intent intent = new Intent("com.telvovex.app.phone.dial");
        // fromsernum and tosernum are copied only when the launching intent has them, so a missing
        // one is absent from the broadcast rather than null.
        if(getIntent().hasExtra("fromsernum")) {
            intent.putExtra("fromsernum",getIntent().getStringExtra("fromsernum"));
        }
        if(getIntent().hasExtra("tosernum")){
            intent.putExtra("tosernum",getIntent().getStringExtra("tosernum"));
        }
        // callType picks the extras. 0 and 2 send call_phone, 1 sends call_uid from clientId, 3
        // sends phoneNumber under call_uid, and 5 sends both, e.g. call_uid = clientId and
        // call_phone = phoneNumber. Any other value, such as 4, sends no broadcast.
        switch (callType){
            case 0:
                sendBroadcast(intent.putExtra("call_phone", phoneNumber).putExtra("type", callType));
                break;
            case 1:
                sendBroadcast(intent.putExtra("call_uid", clientId).putExtra("type", callType));
                break;
            case 2:
                sendBroadcast(intent.putExtra("call_phone", phoneNumber).putExtra("type", callType));
                break;
            case 3:
                sendBroadcast(intent.putExtra("call_uid", phoneNumber).putExtra("type", callType));
                break;
            case 5:
                sendBroadcast(intent.putExtra("call_uid", clientId).putExtra("call_phone", phoneNumber).putExtra("type", callType));
                break;
        }

    }

    /**
     * Public, so code holding this activity can stop ringing; onDestroy also calls it so ringing
     * does not outlast the screen.
     */
    public void stopRinging() {
        UCSCall.stopCallRinging();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android needs window features requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_audio_converse);
        initViews();

        // The voice-call stream's maximum and current volume are read once here and kept in
        // maxVolume and savedVolume.
        audioManager = (AudioManager) AudioConverseActivity.this.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvovex.app.phone.dial.state");
        filter.addAction("com.telvovex.app.phone.callback");
        filter.addAction("com.telvovex.app.phone.answer");
        filter.addAction("com.telvovex.app.phone.call_time");
        filter.addAction("com.telvovex.app.phone.dial.hangup");
        filter.addAction("android.intent.action.HEADSET_PLUG");
        PhoneAppUtils.registerOwnReceiver(this, callReceiver, filter);
        // Each extra is read only if present, so the field defaults stay otherwise: callType 2,
        // inCall false, and null for the strings.
        if (getIntent().hasExtra(AppConstants.contactIdKey)) {
            contactKey = getIntent().getStringExtra(AppConstants.contactIdKey);
        }
        if (getIntent().hasExtra("call_type")) {
            callType = getIntent().getIntExtra("call_type", 2);
        }
        if (getIntent().hasExtra("inCall")) {
            inCall = getIntent().getBooleanExtra("inCall", false);
        }

        if (getIntent().hasExtra("call_phone")) {
            phoneNumber = getIntent().getStringExtra("call_phone");
        }

        if (getIntent().hasExtra("call_client")) {
            clientId = getIntent().getStringExtra("call_client");
        }

        // Here phoneNumber is replaced by the "phoneNumber" extra, overriding any call_phone
        // value; if that extra is missing, phoneNumber becomes null.
        if (inCall) {
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            ViewHelper.hideView(funLayout);
            ViewHelper.hideView(endUpLayout);
            ViewHelper.showView(fromDialLayout);
            UCSCall.setSpeakerphone(true);
            UCSCall.startCallRinging("dialling_tone.pcm");
        } else {
            ViewHelper.hideView(fromDialLayout);
            ViewHelper.showView(funLayout);
            ViewHelper.showView(endUpLayout);
            startDialing();
            // Label by callType: 1 free_calling, 0 zhibo_calling, 5 zhineng_calling, and any other
            // value, including 2 and 3, huibo_calling.
            if(callType == 1) {
                infoText.setText(getString(R.string.free_calling));
            } else if(callType == 0) {
                infoText.setText(getString(R.string.zhibo_calling));
            } else if(callType == 5){
                infoText.setText(getString(R.string.zhineng_calling));
            }else {
                infoText.setText(getString(R.string.huibo_calling));
            }
        }
        // The header and client text are set after the inCall branch so they show the final
        // phoneNumber.
        headerText.setText(PhoneAppUtils.getHeaderText(null, phoneNumber));
        clientText.setText(phoneNumber);
        // AudioConverseLoader runs on its own thread, so onCreate returns without waiting for it.
        new Thread(new AudioConverseLoader(this)).start();


    }

    @Override
    protected void onDestroy() {

        // The user-info sync broadcast is sent only when the screen did not start with inCall set.
        if (!inCall) {
            sendBroadcast(new Intent("com.telvovex.app.phone.just.sync.user.info"));
        }
        // The receiver is removed before super.onDestroy; left registered, it would leak with the
        // destroyed activity and keep getting call broadcasts.
        unregisterReceiver(callReceiver);
        stopRinging();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        // Each pause starts a new Thread, but it reuses the same pauseTask instance every time.
        new Thread(pauseTask).start();
        super.onPause();
    }



}
