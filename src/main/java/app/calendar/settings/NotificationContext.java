/*
 * Wraps a Context so that, on Android 8.0 (API 26) and later, building one registers the
 * notification channel that posts must name; earlier releases have no channels and skip the step.
 */
package app.calendar.settings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * Context for posting notifications; on API 26 and later it registers the "ANDROID" channel.
 */
public class NotificationContext extends ContextWrapper {

    public NotificationManager notificationManager;

    public NotificationContext(Context base) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists makes no second channel, so each new
            // wrapper may repeat the call.
            manager.createNotificationChannel(
                    new NotificationChannel("ANDROID", "Z Calendar", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
