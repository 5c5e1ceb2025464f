/*
 * Polls once a second for the activity on top and decides what the floating entry shows. When
 * another package is on top, no task is listed, or this app's activity matches a name or class
 * prefix in SdkConstants, it posts state 12; the static suppressed flag records such a match.
 * Otherwise it keeps posting state 1 until idleTimeoutMillis have passed since
 * EntryWindowManager.lastShowTime, and then it sets state 3 and posts state 5. Each run re-posts
 * itself on the service's handler, so the loop lasts until FloatWindowService.onDestroy removes
 * it.
 */
package com.telvovex.sdk.ui.entry.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

import com.telvovex.sdk.ui.config.SdkConstants;
import com.telvovex.sdk.ui.common.TextPair;
import com.telvovex.sdk.ui.entry.EntryWindowManager;

final class TopActivityChecker implements Runnable {

    private FloatWindowService service;

    TopActivityChecker(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        TextPair pair = getCurrentTask(this.service);
        // When no task is listed, getCurrentTask returns a fresh TextPair with nothing assigned,
        // which does not equal the package name, so the else branch posts state 12.
        if (this.service.getPackageName().equals(pair.packageName)) {
            // The flag is reset first so that a match from the previous poll does not carry over.
            FloatWindowService.suppressed = false;
            for (int i = 0; i < SdkConstants.activityNames.length; i++) {
                if (SdkConstants.activityNames[i].equals(pair.className)) {
                    FloatWindowService.suppressed = true;
                    break;
                }
            }
            if (!FloatWindowService.suppressed) {
                // Prefixes are checked only when no exact activity name matched.
                for (int i = 0; i < SdkConstants.payPackagePrefixes.length; i++) {
                    if (pair.className.startsWith(SdkConstants.payPackagePrefixes[i])) {
                        FloatWindowService.suppressed = true;
                        break;
                    }
                }
            }
            if (FloatWindowService.suppressed) {
                this.service.floatManager.postState(12);
            } else {
                long curtime = System.currentTimeMillis();
                // Worked example with the 3000 ms default: lastShowTime 10000 and now 12500 give a
                // gap of 2500, so state 1 is posted again. At 13500 the gap is 3500, and if the
                // state is 1 the state becomes 3 and 5 is posted. Any state other than 1 always
                // gets 1 posted.
                if ((curtime - EntryWindowManager.lastShowTime) < FloatWindowService.idleTimeoutMillis || this.service.floatManager.getState() != 1) {
                    this.service.floatManager.postState(1);
                } else {
                    this.service.floatManager.setState(3);
                    this.service.floatManager.postState(5);
                }
            }
        } else {
            this.service.floatManager.postState(12);
        }
        // Posting again at the end keeps exactly one poll queued at a time.
        this.service.handler.postDelayed(this, 1000);
    }

    private TextPair getCurrentTask(Context context) {
        TextPair pair = new TextPair();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is asked for; its topActivity supplies the class and package that run
        // compares.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        // Newer platforms may list no task while the app has none of its own: nothing of it on top.
        if (runningTasks.isEmpty()) {
            return pair;
        }
        ActivityManager.RunningTaskInfo info = runningTasks.get(0);
        ComponentName cn = info.topActivity;
        pair.className = cn.getClassName();
        pair.packageName = cn.getPackageName();
        return pair;
    }
}
