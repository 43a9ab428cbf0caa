/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button was pressed; the
 * constructor keeps nothing.
 */
package app.calendar.listeners;

import android.content.DialogInterface;

import com.dorvevia.calendar.MainActivity;

public class CloseDialogListener implements DialogInterface.OnClickListener {
    public CloseDialogListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
