package com.telvovex.sdk.ui.entry.view;

final class DockEndRunnable implements Runnable {

    private DockEndListener listener;

    DockEndRunnable(DockEndListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.dock.moveIconTo(listener.dock.floatManager.position);
        listener.dock.floatManager.updateFloat();
        listener.dock.floatManager.setState(1);
    }
}
