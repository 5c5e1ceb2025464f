/*
 * Advances the service's call clock by one second on each run, then broadcasts the elapsed time as
 * total seconds and as zero-padded text. The hour, minute and second counters are fields of
 * ConnectionService, so each run changes state shared with it.
 */
package com.telvovex.app.phone.service;

import android.content.Intent;

import java.util.TimerTask;

class CallTimerTask extends TimerTask {
    final ConnectionService service;

    CallTimerTask(ConnectionService service) {
        this.service = service;
    }

    @Override
    public void run() {
        StringBuffer times = new StringBuffer();
        service.callSeconds++;
        // Carries overflow upward, so from 0:59:59 one run gives 1:00:00.
        if (service.callSeconds >= 60) {
            service.callMinutes++;
            service.callSeconds = 0;
        }
        if (service.callMinutes >= 60) {
            service.callHours++;
            service.callMinutes = 0;
        }
        // Hours appear only once nonzero. For example, 2m 5s gives "02:05" and 1h 2m 5s gives
        // "01:02:05".
        if (service.callHours != 0) {
            if (service.callHours < 10) {
                times.append(0);
            }
            times.append(service.callHours);
            times.append(":");
        }
        if (service.callMinutes < 10) {
            times.append(0);
        }
        times.append(service.callMinutes);
        times.append(":");
        if (service.callSeconds < 10) {
            times.append(0);
        }
        times.append(service.callSeconds);
        // callduration is the total in seconds, e.g. 1h 2m 5s gives 3600 + 120 + 5 = 3725.
        service.sendBroadcast(new Intent("com.telvovex.app.phone.call_time")
                .putExtra("callduration",
                        service.callHours * 60 * 60 + service.callMinutes * 60 + service.callSeconds)
                .putExtra("timer", times.toString()));
    }
}
