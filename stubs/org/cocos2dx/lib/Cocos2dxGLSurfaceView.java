/*
 * Stand-in for org.cocos2dx.lib.Cocos2dxGLSurfaceView (Cocos2d-x engine's GL view). There is no GL
 * thread: queueEvent runs the queued events in order on the calling thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.LinkedList;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private static Cocos2dxGLSurfaceView instance;

	private final LinkedList<Runnable> events = new LinkedList<Runnable>();

	private boolean running;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		instance = this;
	}

	/** The view built last, null before any. */
	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	/** An event queued by a running event runs after it. */
	@Override
	public synchronized void queueEvent(Runnable event) {
		events.add(event);
		if (running) {
			return;
		}
		running = true;
		try {
			while (!events.isEmpty()) {
				events.removeFirst().run();
			}
		} finally {
			running = false;
		}
	}
}
