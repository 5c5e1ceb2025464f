/*
 * Finishes an outward slide by hiding the floating icon window and then showing the handle.
 */
package com.telvovex.sdk.ui.entry.view;

final class SnapEndRunnable implements Runnable {

    private SnapEndListener listener;

    SnapEndRunnable(SnapEndListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.floatButton.floatManager.hideFloat();
        listener.floatButton.floatManager.showHandle();
    }
}
