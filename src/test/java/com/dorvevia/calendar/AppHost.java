/*
 * Shared setup for the Robolectric tests. serverUp points the JVM's HTTP proxy properties either
 * at the CalendarServer or at a port with no listener. launch then builds MainActivity and runs
 * its main looper until the download settles, so call serverUp first.
 */
package com.dorvevia.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import calendarserver.CalendarServer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs MainActivity as Android would, with the JVM's HTTP proxy pointed at the calendar server
 * stand-in or at a loopback port where nothing listens.
 */
final class AppHost {

    /**
     * Started on the first serverUp call, on a free loopback port (port 0), and kept for later
     * calls.
     */
    static HttpServer server;

    static void serverUp(boolean up) throws IOException {
        if (server == null) {
            server = CalendarServer.start(0);
        }
        int port = server.getAddress().getPort();
        if (!up) {
            // Binding port 0 gets a free port, and closing the socket at once leaves nothing
            // listening there, so requests through the proxy fail to connect.
            try (ServerSocket unused = new ServerSocket(0)) {
                port = unused.getLocalPort();
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static ActivityController<MainActivity> launch() throws InterruptedException {
        // Robolectric's MediaPlayer shadow needs media info for each source; this gives every
        // source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitDownload(controller.get());
        return controller;
    }

    /** Runs the main looper until the download task has hidden the splash or shown the refresh image. */
    static void awaitDownload(MainActivity activity) throws InterruptedException {
        // Stops after at most 1000 rounds of 10 ms, about ten seconds, and does not fail when the
        // wait runs out.
        for (int i = 0; i < 1000 && activity.splashScreen.getVisibility() == View.VISIBLE
                && !shows(activity.splashImage, R.drawable.baseline_refresh_black_18dp); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static boolean shows(ImageView view, int drawableId) {
        // Separately loaded drawables are different objects, so sameness is judged by their shared
        // constant state.
        return view.getDrawable().getConstantState()
                == view.getContext().getDrawable(drawableId).getConstantState();
    }
}
