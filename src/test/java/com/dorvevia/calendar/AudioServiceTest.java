/*
 * Checks that AudioService, once started, posts the current month's note as notification 101 once
 * 30 seconds pass on the looper clock, and posts nothing for a second start on the same day.
 */
package com.dorvevia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

    @Test
    public void remindsOnceADayOfTodaysNote() throws Exception {
        AppHost.serverUp(true);
        MainActivity activity = AppHost.launch().get();
        // The note begins with today's day of month, unpadded: 5, not 05.
        String note = MainActivityTest.today("d") + " dentist";
        MainActivity.setPref(activity, MainActivityTest.today("MMMMyyyy"), note);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);

        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create().startCommand(0, 1);
        // Nothing after 29 seconds, then a post by 30, pins the delay to the last second before
        // the thirty-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(0, shadowOf(manager).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The channel id and title are the ones NotificationContext registers.
        assertNotNull(manager.getNotificationChannel("ANDROID"));
        Notification notification = shadowOf(manager).getNotification(101);
        assertEquals("ANDROID", notification.getChannelId());
        assertEquals("Z Calendar", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(note, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Clearing first means any notification seen next can only come from the second start,
        // with flags 0 and start id 2.
        manager.cancelAll();
        service.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, shadowOf(manager).size());
    }
}
