/*
 * Stand-in for org.cocos2dx.lib.Cocos2dxActivity (Cocos2d-x engine): the game's activity, which
 * shows the engine's GL view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
	}
}
