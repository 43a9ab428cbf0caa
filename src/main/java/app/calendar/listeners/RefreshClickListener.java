package app.calendar.listeners;

import android.os.AsyncTask;
import android.view.View;

import com.dorvevia.calendar.MainActivity;
import com.dorvevia.calendar.R;

public class RefreshClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Resets the splash image before the fetch task starts; the task gets one parameter, the
        // URL decoded from the activity's fields.
        activity.splashImage.setImageResource(R.drawable.ic_launcher);
        AsyncTask task = activity.new FetchCalendarTask();
        String[] params = new String[1];
        params[0] = activity.decodeCodes(activity.encodedUrl, activity.decodedUrl);
        task.execute(params);
    }
}
