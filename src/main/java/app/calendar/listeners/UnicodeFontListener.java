/*
 * Dialog click handler that stores "unicode" under the "font" preference, then redraws the current
 * page so the new choice is read at once.
 */
package app.calendar.listeners;

import android.content.DialogInterface;

import com.dorvevia.calendar.MainActivity;

public class UnicodeFontListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public UnicodeFontListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.setPref(activity.getApplicationContext(), "font", "unicode");
        activity.showCurrentPage();
    }
}
