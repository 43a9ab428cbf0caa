/*
 * Dialog click handler that chains two dialogs through the held activity.
 */
package app.calendar.listeners;

import android.content.DialogInterface;

import com.dorvevia.calendar.MainActivity;

/**
 * Cancels the dialog and then shows the font dialog.
 */
public class ResetDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ResetDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling first takes the pressed dialog off screen before the font dialog is shown.
        dialog.cancel();
        activity.showFontDialog();
    }
}
