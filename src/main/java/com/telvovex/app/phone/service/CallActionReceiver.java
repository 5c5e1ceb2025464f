/*
 * Routes broadcast intents, by action string, onto the shared ConnectionService. A login action
 * stores the client credentials on the service and asks it to connect. A dial action picks a
 * UCSCall method from an integer type. The remaining actions open a dialog activity, start the
 * call timer or run a custom logout. The receiver keeps no state of its own: everything it reads
 * or writes is a field or method of the service given to the constructor.
 */
package com.telvovex.app.phone.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvovex.app.phone.R;
import com.telvovex.app.phone.activity.DialogActivity;
import com.yzx.api.CallType;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSService;

import java.util.ArrayList;

class CallActionReceiver extends BroadcastReceiver {
    final ConnectionService service;

    CallActionReceiver(ConnectionService service) {
        this.service = service;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 监听登录服务器
        if (action.equals("com.telvovex.app.phone.login")) {
            // This runs before the extras are checked, so it happens even when the login broadcast
            // is then rejected or has no credentials.
            UCSCall.hangUp("");

            // Only the ID and password extras must be present. Account and token may be absent and
            // are then stored as null. All four fields are overwritten before validation, so an
            // empty ID still replaces the previously stored values.
            if (intent.hasExtra("Telvovex_Client_ID") && intent.hasExtra("Telvovex_Client_PWD")) {
                service.clientId = intent.getStringExtra("Telvovex_Client_ID");
                service.clientPassword = intent.getStringExtra("Telvovex_Client_PWD");
                service.clientAccount = intent.getStringExtra("Telvovex_Client_Account");
                service.clientToken = intent.getStringExtra("Telvovex_Client_Token");

                // A null or empty ID or password broadcasts the check-fail action and returns
                // without connecting.
                if (service.clientId == null || service.clientId.length() <= 0 || service.clientPassword == null
                        || service.clientPassword.length() <= 0) {
                    service.sendBroadcast(new Intent("com.telvovex.app.phone.server.check.fail"));
                    return;
                }

                // Host and port are passed as null, so only the account, token, ID and password
                // just stored on the service are supplied.
                service.connectServer(null, null, service.clientAccount, service.clientToken, service.clientId, service.clientPassword);
            }
        }
        // 监听呼叫
        else if (action.equals("com.telvovex.app.phone.dial")) {
            // Without a type extra this defaults to 1, a VoIP dial to callUid. In the switch, 0
            // dials realPhone directly, 2 requests a callback, 4 starts a conference, and 5 places
            // an auto call. Any other value does nothing.
            int type = intent.getIntExtra("type", 1);
            String callUid = intent.getStringExtra("call_uid");
            String realPhone = intent.getStringExtra("call_phone");
            String fromSerNumber = "";
            String toSerNumber = "";
            ArrayList conConfig;
            // The from and to service numbers default to empty strings, and only the callback case
            // (type 2) reads them.
            if (intent.hasExtra("fromsernum")) {
                fromSerNumber = intent.getStringExtra("fromsernum");
            }
            if (intent.hasExtra("tosernum")) {
                toSerNumber = intent.getStringExtra("tosernum");
            }
            switch (type) {
                case 1:
                    UCSCall.dial(service, CallType.VOIP,
                            callUid, service.getString(R.string.welcome_black_god));
                    break;

                case 2:
                    UCSCall.callBack(service, realPhone, fromSerNumber, toSerNumber);
                    break;

                case 0:
                    UCSCall.dial(service, CallType.DIRECT,
                            realPhone);
                    break;

                case 4:
                    // The conference extra must be an ArrayList; another Serializable type makes
                    // this cast throw ClassCastException. A missing extra yields null.
                    conConfig = (ArrayList) intent.getSerializableExtra("conference");
                    UCSCall.startChatRoom(service, conConfig);
                    break;
                case 5:
                    UCSCall.dial(service, CallType.CALL_AUTO, realPhone);

            }
        }
        // 监听注销
        else if (action.equals("com.telvovex.app.phone.logout")) {
            // The service is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to start
            // DialogActivity from it.
            Intent noticeIntent = new Intent();
            noticeIntent.setClass(service, DialogActivity.class);
            noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(noticeIntent);
        } else if (action.equals(UCSService.ACTION_INIT_SUCCESS)) {
        } else if (action.equals("com.telvovex.app.phone.start_time")) {
            service.startCallTimer();
        } else if (action.equals("com.telvovex.app.phone.costom.logout")) {
            service.customLogout();
        }

    }
}
