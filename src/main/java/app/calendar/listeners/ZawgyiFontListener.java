/*
 * Dialog click handler that writes "zawgyi" to the "font" preference and re-renders the current
 * page so the stored value takes effect.
 */
package app.calendar.listeners;

import android.content.DialogInterface;

import com.dorvevia.calendar.MainActivity;

public class ZawgyiFontListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ZawgyiFontListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.setPref(activity.getApplicationContext(), "font", "zawgyi");
        activity.showCurrentPage();
    }
}
