/*
 * Dialog confirm handler that saves the text typed into noteInput under a preferences key built
 * from the activity's title view.
 */
package app.calendar.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dorvevia.calendar.MainActivity;

/**
 * Persists a note under the current title key ("edit" replaces, any other mode appends),
 * then re-renders the current page.
 */
public class SaveNoteListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final String mode;
    public final EditText noteInput;

    public SaveNoteListener(MainActivity activity, String mode, EditText noteInput) {
        this.activity = activity;
        this.mode = mode;
        this.noteInput = noteInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mode is compared ignoring case, so "EDIT" also replaces.
        if (mode.equalsIgnoreCase("edit")) {
            MainActivity.setPref(activity.getApplicationContext(),
                    activity.titleView.getText().toString().replace(" ", ""),
                    activity.toAsciiDigits(noteInput.getText().toString()));
        } else {
            // Key is the title text with every space removed; e.g. "March 5" gives "March5", so
            // titles differing only in spaces share one note.
            String key = activity.titleView.getText().toString().replace(" ", "");
            String noteContent = MainActivity.getPref(activity.getApplicationContext(), key, "");
            // A newline goes between old and new text only when a note already exists; e.g. "a"
            // plus "b" stores "a\nb".
            if (!noteContent.equalsIgnoreCase("")) {
                noteContent += "\n";
            }
            noteContent = new StringBuilder(noteContent)
                    .append(activity.toAsciiDigits(noteInput.getText().toString())).toString();
            MainActivity.setPref(activity.getApplicationContext(), key, noteContent);
        }
        activity.showCurrentPage();
    }
}
