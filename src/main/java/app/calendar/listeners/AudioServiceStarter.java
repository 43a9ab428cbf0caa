package app.calendar.listeners;

import com.dorvevia.calendar.AudioService;
import com.dorvevia.calendar.MainActivity;

/**
 * Deferred task that asks MainActivity for a status and, when it is "true",
 * shows the returned text as a notification from AudioService.
 */
public class AudioServiceStarter implements Runnable {

    public final AudioService audioService;

    public AudioServiceStarter(AudioService audioService) {
        this.audioService = audioService;
    }

    @Override
    public void run() {
        // Expects a two-element result: element 0 must equal "true" ignoring case, and element 1
        // becomes the notification text.
        MainActivity mainActivity = new MainActivity();
        String[] status = mainActivity.checkTodaysReminder(audioService.getApplicationContext());
        if (status[0].equalsIgnoreCase("true")) {
            audioService.showNotification(audioService.getApplicationContext(), status[1]);
        }
    }
}
