/*
 * Stand-in for com.unity3d.player.UnityPlayer (Unity engine): UnitySendMessage has no game to reach,
 * so each call is kept in sentMessages, which a test reads.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

	/** every UnitySendMessage call, in order: {gameObject, method, message} */
	public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		sentMessages.add(new String[] { gameObject, method, message });
	}
}
