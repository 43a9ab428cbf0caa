/*
 * Launches MainActivity against the CalendarServer, or with -Doffline against a port with no
 * listener, and prints the screen as text. If the download failed it prints the splash image;
 * otherwise it prints the title, subtitle, each calendar row as a day line over a moon line, and
 * the notes. It then prints the buttons of any alert dialog still showing, draws the window into a
 * bitmap and saves it as a PNG.
 */
package com.dorvevia.calendar;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start, left out of the plain test run: MainActivity under Robolectric as Android
 * runs it, against the calendar server stand-in (with -Doffline, against none). It prints what the
 * screen holds and writes the window to target/screen.png.
 * mvn -B test -Dtest=AppStart [-Doffline]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Only whether the property is set matters, not its value.
        AppHost.serverUp(System.getProperty("offline") == null);
        MainActivity activity = AppHost.launch().get();
        // A visible splash after launch means the download either failed and left the refresh
        // image, or had not finished when the wait ran out.
        if (activity.splashScreen.getVisibility() == View.VISIBLE) {
            System.out.println("Splash: " + (AppHost.shows(activity.splashImage, R.drawable.baseline_refresh_black_18dp)
                    ? "the refresh image (tap it to retry)" : "ic_launcher"));
        } else {
            System.out.println(activity.titleView.getText() + "\n" + activity.subtitleView.getText());
            for (int row = 0; row < activity.calendarLayout.getChildCount(); row++) {
                ViewGroup cells = (ViewGroup) activity.calendarLayout.getChildAt(row);
                StringBuilder days = new StringBuilder();
                StringBuilder moons = new StringBuilder();
                for (int cell = 0; cell < cells.getChildCount(); cell++) {
                    View view = cells.getChildAt(cell);
                    // A row's cells are either bare TextViews, as in the weekday header, or groups
                    // holding the day text first and the moon text second; %-5s pads each to five
                    // columns so the two lines align.
                    days.append(String.format("%-5s", text(view instanceof TextView ? view : ((ViewGroup) view).getChildAt(0))));
                    // Header cells get a blank moon column.
                    moons.append(String.format("%-5s", view instanceof TextView ? "" : text(((ViewGroup) view).getChildAt(1))));
                }
                System.out.println(days + "\n" + moons);
            }
            for (int note = 0; note < activity.noteLayout.getChildCount(); note++) {
                System.out.println("Note: " + text(activity.noteLayout.getChildAt(note)));
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            // An AlertDialog hides the buttons it was given no text for, so only the buttons in
            // use print.
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button.getVisibility() == View.VISIBLE) {
                    System.out.println("Dialog button: " + button.getText());
                }
            }
        }
        View window = activity.getWindow().getDecorView();
        // The NATIVE graphics mode and the 411 by 891 dp screen set by the qualifiers let this
        // draw real pixels at a known size.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The target directory must already exist, as it does after a Maven build, or this throws
        // FileNotFoundException.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen written to target/screen.png");
    }

    static CharSequence text(View view) {
        return ((TextView) view).getText();
    }
}
