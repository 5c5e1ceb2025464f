/*
 * A send-code button that, once started, stays disabled and shows a 60-second countdown. It ticks
 * once a second on a Handler until it re-enables itself with its idle text.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.os.Handler;

public class VerifyCodeToggableButton extends ToggableButton {

    // Ticks the countdown once a second until it runs out.
    class CountdownRunnable extends java.lang.Object implements java.lang.Runnable {
        final VerifyCodeToggableButton button;

        CountdownRunnable(VerifyCodeToggableButton button) {
            super();
            this.button = button;
        }

        @Override
        public void run() {
            // Decrements before showing, so the first tick shows 59. The tick that reaches -1
            // resets the button instead of scheduling another.
            this.button.countdown = this.button.countdown - 1;
            if(this.button.countdown >= 0) {
                this.button.setText(this.button.formatCountdownText());
                this.button.handler.postDelayed(this, 1000);
                return;
            }

            this.button.reset();
        }
    }

    private Runnable tickTask;
    Handler handler;
    int countdown;

    public VerifyCodeToggableButton(Context context) {
        super(context);
        this.handler = new Handler();
        this.countdown = 60;
        this.tickTask = new CountdownRunnable(this);
    }

    // Puts the current countdown in place of the seconds in the template text.
    final String formatCountdownText() {
        final String msg = "已发送（30s）";
        String result = "";
        // Keeps the text up to and including the full-width opening parenthesis, and from the
        // first "s" onward. A countdown of 45 puts 45 where the template had 30. If either marker
        // is missing, the result is empty.
        int start = msg.indexOf("（");
        int end = msg.indexOf("s");
        if (start >= 0 && end >= 0) {
            result = msg.substring(0, start + 1) + countdown + msg.substring(end);
        }
        return result;
    }

    public final void reset() {
        this.handler.removeCallbacks(this.tickTask);
        this.setText("发送验证码");
        this.setDisabled(false);
    }

    public final void start() {
        this.setDisabled(true);
        this.countdown = 60;
        this.setText(this.formatCountdownText());
        // Posted without delay, so the first tick runs right away on this handler's thread.
        this.handler.post(this.tickTask);
    }

    public final void restart() {
        // Removing pending ticks first keeps only one countdown chain running.
        this.handler.removeCallbacks(this.tickTask);
        this.start();
    }

    /**
     * Stops the ticking but leaves the button disabled, still showing its last countdown text.
     */
    public final void stop() {
        this.handler.removeCallbacks(this.tickTask);
    }

}
