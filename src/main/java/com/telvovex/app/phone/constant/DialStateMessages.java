package com.telvovex.app.phone.constant;

import com.telvovex.app.phone.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts (string resource ids) that the call screen shows for a dial-state code, the int extra
 * "state" of com.telvovex.app.phone.dial.state. The call-back codes 300233 to 300243 have their
 * own texts in CallStateReceiver.
 */
public class DialStateMessages {

	public static Map<Integer, Integer> messages = new HashMap<Integer, Integer>();

	static {
		// 未连接语音服务器
		messages.put(300210, R.string.not_online);
		// 余额不足
		messages.put(300211, R.string.balance_not_enough);
		// 不能呼叫自己
		messages.put(300219, R.string.not_call_myself);
	}
}
