package com.telvovex.app.phone.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.telvovex.app.phone.activity.AudioConverseActivity;
import com.telvovex.app.phone.ui.PhoneAppUtils;
import com.telvovex.sdk.NoxSDKPlatform;
import com.yzx.api.CallType;
import com.yzx.api.UCSListener;
import com.yzx.api.UCSService;

import java.util.Timer;

/**
 * Holds the VoIP connection. CallActionReceiver brings the app's requests in; the VoIP events go
 * out as the broadcasts the call screen and PhoneActivity listen for.
 */
public class ConnectionService extends Service implements UCSListener {

	// set by CallActionReceiver from the login broadcast
	String clientId, clientPassword, clientAccount, clientToken;

	// the call time, counted up by CallTimerTask
	int callSeconds, callMinutes, callHours;

	private CallActionReceiver actionReceiver;
	private Timer callTimer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		actionReceiver = new CallActionReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telvovex.app.phone.login");
		filter.addAction("com.telvovex.app.phone.dial");
		filter.addAction("com.telvovex.app.phone.logout");
		filter.addAction(UCSService.ACTION_INIT_SUCCESS);
		filter.addAction("com.telvovex.app.phone.start_time");
		filter.addAction("com.telvovex.app.phone.costom.logout");
		PhoneAppUtils.registerOwnReceiver(this, actionReceiver, filter);
		UCSService.init(this, this);
	}

	@Override
	public void onDestroy() {
		stopCallTimer();
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}

	// connects off the main thread; ConnectTask reports server.check.ok
	void connectServer(String host, String port, String account, String token, String clientId, String password) {
		new Thread(new ConnectTask(this, host, port, account, token, clientId, password)).start();
	}

	// counts from zero, one tick a second, until the call hangs up
	void startCallTimer() {
		stopCallTimer();
		callSeconds = 0;
		callMinutes = 0;
		callHours = 0;
		callTimer = new Timer();
		callTimer.schedule(new CallTimerTask(this), 1000, 1000);
	}

	private void stopCallTimer() {
		if (callTimer != null) {
			callTimer.cancel();
			callTimer = null;
		}
	}

	// LogoutCallback gets the outcome
	void customLogout() {
		NoxSDKPlatform.getInstance().noxLogout(new LogoutCallback(this));
	}

	@Override
	public void onConnectionSuccessful() {
	}

	@Override
	public void onConnectionFailed(int reason) {
		// signed in elsewhere: CallActionReceiver opens the offline notice
		if (reason == UCSService.REASON_KICKED_OFFLINE) {
			sendBroadcast(new Intent("com.telvovex.app.phone.logout"));
		}
	}

	@Override
	public void onIncomingCall(String callId, CallType callType, String callerClientId, String callerPhone) {
		Intent intent = new Intent(this, AudioConverseActivity.class);
		intent.putExtra("inCall", true);
		intent.putExtra("phoneNumber", callerPhone);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onAnswer(String callId) {
		sendBroadcast(new Intent("com.telvovex.app.phone.answer"));
	}

	@Override
	public void onCallBackSuccess(String callId) {
		sendBroadcast(new Intent("com.telvovex.app.phone.callback"));
	}

	@Override
	public void onDialFailed(String callId, int reason) {
		sendBroadcast(new Intent("com.telvovex.app.phone.dial.state").putExtra("state", reason));
	}

	@Override
	public void onHangUp(String callId, int reason) {
		stopCallTimer();
		sendBroadcast(new Intent("com.telvovex.app.phone.dial.hangup"));
	}
}
