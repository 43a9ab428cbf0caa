/*
 * Click handler for any view that asks the held activity to open its note dialog with the mode
 * string "edit".
 */
package app.calendar.listeners;

import android.view.View;

import com.dorvevia.calendar.MainActivity;

public class EditClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public EditClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showNoteDialog("edit");
    }
}
