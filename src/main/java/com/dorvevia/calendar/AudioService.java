/*
 * Started service that, thirty seconds after each start, runs an AudioServiceStarter task which
 * may call showNotification. That method posts a notification whose tap reopens MainActivity,
 * through the platform builder on API 26 and later or the compat builder before, and then plays
 * the default notification sound.
 */
package com.dorvevia.calendar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.calendar.listeners.AudioServiceStarter;
import app.calendar.settings.NotificationContext;

public class AudioService extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart(Intent intent, int startid) {
        // The Handler uses the looper of the thread calling onStart, so the delayed task runs on
        // that thread after 30000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new AudioServiceStarter(this), 30000L);
    }

    public final void showNotification(Context context, String txtHoliday) {
        CharSequence contentText = txtHoliday;
        Log.i("tag::::", "::::entry_count::::" + txtHoliday);
        // On API 26 and later the platform builder is used with channel "ANDROID"; any exception
        // there is caught and logged, and no notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationContext notificationsHelper = new NotificationContext(context);
                Notification.Builder nb;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Text is parsed as HTML on this path, so markup in txtHoliday is rendered;
                    // the older path shows it as plain text.
                    nb = new Notification.Builder(notificationsHelper.getApplicationContext(), "ANDROID")
                            .setContentTitle("Z Calendar").setContentText(Html.fromHtml(txtHoliday))
                            .setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);
                } else {
                    nb = null;
                }
                Intent intent = new Intent(context, MainActivity.class);
                // CLEAR_TOP makes a tap bring an existing MainActivity forward and remove
                // activities above it in its task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nb.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                // Fetches the system notification manager only when the helper has none set.
                if (notificationsHelper.notificationManager == null) {
                    notificationsHelper.notificationManager =
                            (NotificationManager) notificationsHelper.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                // Id 101 means a later call replaces this notification rather than adding another;
                // the older path uses id 0.
                notificationsHelper.notificationManager.notify(101, nb.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Keeps at most the first 5120 characters; e.g. a 6000-character text is cut to 5120.
            if (txtHoliday != null && txtHoliday.length() > 5120) {
                contentText = txtHoliday.subSequence(0, 5120);
            }
            Intent contentIntent = new Intent(context, MainActivity.class);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
            PendingIntent intent2 = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_ONE_SHOT);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher_small);
            notificationBuilder.setContentText(contentText);
            notificationBuilder.setColor(Color.rgb(100, 100, 100));
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            // Pattern: start at once, vibrate 500 ms, pause 200 ms, vibrate 500 ms.
            notificationBuilder.setVibrate(new long[]{0, 500, 200, 500});
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(intent2);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notificationBuilder.build());
        }
        try {
            // Runs after either notification path; any exception while getting or playing the
            // ringtone is caught and printed.
            Ringtone r = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            r.play();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
