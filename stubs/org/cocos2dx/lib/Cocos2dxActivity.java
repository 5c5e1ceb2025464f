/*
 * Stand-in for org.cocos2dx.lib.Cocos2dxActivity (Cocos2d-x engine): the game's activity, which
 * loads the game's native library (here stubs/jni/cocos2dx_standin.c, found on java.library.path)
 * and shows the engine's GL view. The library hands each native call it gets to nativeCallback,
 * which keeps it in nativeCalls for a test to read.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxActivity extends Activity {

	/** every native call the game's side got, in order: {method, values...} */
	public static final List<String[]> nativeCalls = Collections.synchronizedList(new ArrayList<String[]>());

	static void nativeCallback(String[] call) {
		nativeCalls.add(call);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.loadLibrary("cocos2dx_standin");
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
	}
}
