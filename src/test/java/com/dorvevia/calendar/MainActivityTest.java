package com.dorvevia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void offlineWithoutCacheShowsRefreshImage() throws Exception {
        AppHost.serverUp(false);
        MainActivity activity = AppHost.launch();
        assertEquals(View.VISIBLE, activity.splashScreen.getVisibility());
        assertTrue(AppHost.shows(activity.splashImage, R.drawable.baseline_refresh_black_18dp));
    }
}
