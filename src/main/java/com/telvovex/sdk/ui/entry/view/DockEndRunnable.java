/*
 * Ends an inward slide: puts the window back at the stored center position, applies it, and sets
 * state 1 so touches and drags are accepted again.
 */
package com.telvovex.sdk.ui.entry.view;

final class DockEndRunnable implements Runnable {

    private DockEndListener listener;

    DockEndRunnable(DockEndListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.floatButton.moveIconTo(listener.floatButton.floatManager.position);
        listener.floatButton.floatManager.updateFloat();
        listener.floatButton.floatManager.setState(1);
    }
}
