/*
 * Customizes how push messages are handled and displayed. Custom messages are posted to the
 * application's main looper as a MessageClickTrackTask, so tracking and the toast run on the main
 * thread. getNotification builds a notification from the notification_view layout when builder_id
 * is 1 and uses the base class notification for any other id.
 */
package com.telvovex.app.phone.application;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.telvovex.app.phone.R;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class PushMessageHandler extends UmengMessageHandler {
    final PhoneApplication application;

    PushMessageHandler(final PhoneApplication application) {
        this.application = application;
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        // Posting to the main looper makes the toast run on the UI thread whichever thread calls
        // this method.
        new Handler(application.getMainLooper()).post(
                new MessageClickTrackTask(this, msg, context));
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        Notification notification;
        switch (msg.builder_id) {
            case 1:
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                        R.layout.notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                // Large and small icons come from the base class helpers for this message.
                myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                        getLargeIcon(context, msg));
                myNotificationView.setImageViewResource(R.id.notification_small_icon,
                        getSmallIconId(context, msg));

                builder.setContent(myNotificationView);
                builder.setSmallIcon(getSmallIconId(context, msg));
                // The notification is removed when the user taps it.
                builder.setAutoCancel(true);
                notification = builder.build();
                // The RemoteViews is also assigned directly to the built notification's
                // contentView.
                notification.contentView = myNotificationView;
                break;
            default:
                // 若填写的builder_id并不存在，使用默认。
                notification = super.getNotification(context, msg);
                break;
        }
        return notification;
    }
}
