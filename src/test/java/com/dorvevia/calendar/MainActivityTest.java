/*
 * Drives MainActivity end to end under Robolectric with the CalendarServer behind the HTTP proxy.
 * It covers download and caching, the offline refresh image and retry, and the month grid with its
 * moon, holiday and note styling. It also covers month changes by arrow and swipe, the font
 * dialog, and writing and editing the month's note. The helpers at the end open the activity with
 * chosen preferences, click, swipe and find grid cells; clicks idle the main looper so that posted
 * work runs before the assertions.
 */
package com.dorvevia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.calendar.data.EventLists;
import app.calendar.util.DisplayUtils;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void downloadSavesDataAndOpensCurrentMonth() throws Exception {
        AppHost.serverUp(true);
        ActivityController<MainActivity> controller = AppHost.launch();
        MainActivity activity = controller.get();
        assertEquals(View.GONE, activity.splashScreen.getVisibility());
        // Opening shows the current month, whose title is its English name and four-digit year.
        assertEquals(today("MMMM yyyy"), activity.titleView.getText().toString());
        String json = MainActivity.getPref(activity, "data", "");
        // The cached download is a JSON array of months, and each month is an array whose first
        // element is the titles array, hence the three opening brackets.
        assertTrue(json.startsWith("[[["));
        // readData must give back exactly the cached string.
        assertEquals(json, activity.readData(activity));
        assertEquals(AudioService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertNotNull(((AdView) activity.findViewById(R.id.adView01)).request);
        // The player runs once the download is done and must stop when the activity is destroyed.
        assertTrue(activity.player.isPlaying());
        controller.destroy();
        assertFalse(activity.player.isPlaying());
    }

    @Test
    public void offlineShowsCachedDataElseRefreshImage() throws Exception {
        // The first offline launch has no cache and shows the refresh image; an online launch then
        // caches the data, and the next offline launch opens from that cache.
        AppHost.serverUp(false);
        MainActivity activity = AppHost.launch().get();
        assertEquals(View.VISIBLE, activity.splashScreen.getVisibility());
        assertTrue(AppHost.shows(activity.splashImage, R.drawable.baseline_refresh_black_18dp));
        AppHost.serverUp(true);
        // Launched only so that it stores the downloaded data.
        AppHost.launch();
        AppHost.serverUp(false);
        activity = AppHost.launch().get();
        assertEquals(View.GONE, activity.splashScreen.getVisibility());
        assertEquals(today("MMMM yyyy"), activity.titleView.getText().toString());
    }

    @Test
    public void tappingRefreshImageRetriesDownload() throws Exception {
        AppHost.serverUp(false);
        MainActivity activity = AppHost.launch().get();
        AppHost.serverUp(true);
        activity.splashImage.performClick();
        // The click swaps back to the launcher icon at once, before the retried download finishes.
        assertTrue(AppHost.shows(activity.splashImage, R.drawable.ic_launcher));
        AppHost.awaitDownload(activity);
        assertEquals(View.GONE, activity.splashScreen.getVisibility());
        assertEquals(today("MMMM yyyy"), activity.titleView.getText().toString());
    }

    @Test
    public void monthPageShowsGridMoonHolidaysAndNote() throws Exception {
        // The note names days 3 and 9, which must get green borders.
        MainActivity activity = start("3 and 9");
        EventLists month = activity.calendarData.get(activity.pageIndex);
        assertEquals(activity.fixDigits(month.titles.get(1) + " " + month.titles.get(2)), activity.subtitleView.getText().toString());
        // A weekday header row plus six week rows of seven, matching the 42 cells in each month's
        // data.
        assertEquals(7, activity.calendarLayout.getChildCount());
        assertEquals("SMTWTFS", texts((LinearLayout) activity.calendarLayout.getChildAt(0)));
        String today = today("d");
        for (int cell = 0; cell < 42; cell++) {
            LinearLayout view = cell(activity, cell);
            // A star in the data marks a holiday; the cell shows the number without it.
            String day = month.dayNumbers.get(cell).replace("*", "");
            // Today's red border wins over the green of a day named in the note; other cells,
            // blank ones included, get the plain border.
            int border = day.equals(today) ? R.drawable.button_border_red
                    : day.equals("3") || day.equals("9") ? R.drawable.button_border_green : R.drawable.button_border;
            assertSame(activity.getDrawable(border).getConstantState(), view.getBackground().getConstantState());
            TextView dayView = (TextView) view.getChildAt(0);
            assertEquals(day, dayView.getText().toString());
            // Red text marks Sunday (column 0), Saturday (column 6) and starred holidays.
            boolean red = cell % 7 == 0 || cell % 7 == 6 || month.dayNumbers.get(cell).contains("*");
            assertEquals(red ? Color.RED : Color.BLACK, dayView.getCurrentTextColor());
        }
        StringBuilder holidays = new StringBuilder();
        // Every day note, blank ones too, goes through fixDigits and is expected in the note area
        // ahead of the user's note, which comes last.
        for (String note : month.dayNotes) {
            holidays.append(activity.fixDigits(note));
        }
        TextView note = (TextView) activity.noteLayout.getChildAt(activity.noteLayout.getChildCount() - 1);
        assertEquals(holidays + "3 and 9", texts(activity.noteLayout));
        assertSame(activity.getDrawable(R.drawable.button_border_green).getConstantState(), note.getBackground().getConstantState());

        activity.pageIndex = 0;
        activity.showCurrentPage();
        StringBuilder moons = new StringBuilder();
        for (int cell = 0; cell < 42; cell++) {
            moons.append(((TextView) cell(activity, cell).getChildAt(1)).getText());
        }
        // Page 0, the earliest month, must show both searched symbols somewhere in its grid; the
        // assertion message is the whole moon row, so a failure shows what was drawn.
        assertTrue(moons.toString(), moons.indexOf("\uD83C\uDF11") >= 0 && moons.indexOf("\uD83C\uDF15") >= 0);
    }

    @Test
    public void arrowsAndSwipesChangeMonthAndEndsReturnToCurrentMonth() throws Exception {
        MainActivity activity = start("");
        int current = activity.pageIndex;
        click(activity.backArrow);
        assertEquals(activity.calendarData.get(current - 1).titles.get(0), activity.titleView.getText().toString());
        // Dragging left, from x 300 to 50, moves forward a month; dragging right moves back one.
        swipe(activity, 300, 50);
        assertEquals(current, activity.pageIndex);
        swipe(activity, 50, 300);
        assertEquals(current - 1, activity.pageIndex);
        click(activity.nextArrow);
        assertEquals(current, activity.pageIndex);

        // Past the last page, the next arrow toasts No Data and jumps to the current month; before
        // page 0, the back arrow also returns to it.
        activity.pageIndex = activity.calendarData.size() - 1;
        click(activity.nextArrow);
        assertEquals("No Data", ShadowToast.getTextOfLatestToast());
        assertEquals(current, activity.pageIndex);
        assertEquals(today("MMMM yyyy"), activity.titleView.getText().toString());
        activity.pageIndex = 0;
        click(activity.backArrow);
        assertEquals(current, activity.pageIndex);

        // data that ends before this month
        activity.calendarData.subList(current, activity.calendarData.size()).clear();
        // With no page left for the current month, the index must stay where it was.
        click(activity.nextArrow);
        assertEquals(current, activity.pageIndex);
    }

    @Test
    public void fontDialogStoresChoiceAndRedraws() throws Exception {
        AppHost.serverUp(true);
        MainActivity activity = AppHost.launch().get();
        // This test stores no font first, so launch shows the font dialog; its positive button
        // picks unicode.
        AlertDialog fontDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(fontDialog.isShowing());
        click(fontDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("unicode", MainActivity.getPref(activity, "font", ""));
        EventLists month = activity.calendarData.get(activity.pageIndex);
        String subtitle = activity.fixDigits(month.titles.get(1) + " " + month.titles.get(2));
        assertEquals(subtitle, activity.subtitleView.getText().toString());

        click(activity.addNote);
        AlertDialog noteDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The note dialog's neutral button closes it and opens the font dialog again as a new
        // dialog object.
        click(noteDialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertFalse(noteDialog.isShowing());
        fontDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(fontDialog != noteDialog && fontDialog.isShowing());
        click(fontDialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("zawgyi", MainActivity.getPref(activity, "font", ""));
        // Makes sure the subtitle really changes under Zawgyi, so that the next assertion tests
        // something.
        assertNotEquals(subtitle, DisplayUtils.toZawgyi(subtitle));
        assertEquals(DisplayUtils.toZawgyi(subtitle), activity.subtitleView.getText().toString());
    }

    @Test
    public void addNoteAppendsWithAsciiDigitsAndCancelKeepsIt() throws Exception {
        MainActivity activity = start("");
        // The note starts empty; the Myanmar digits one and two are stored as the ASCII digits 12.
        assertEquals("", writeNote(activity.addNote, "\u1041\u1042 meeting", DialogInterface.BUTTON_POSITIVE));
        assertEquals("12 meeting", MainActivity.getPref(activity, today("MMMMyyyy"), ""));
        // A second save appends on a new line, and the cancelled third text is dropped.
        writeNote(activity.addNote, "5 lunch", DialogInterface.BUTTON_POSITIVE);
        writeNote(activity.addNote, "gone", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("12 meeting\n5 lunch", MainActivity.getPref(activity, today("MMMMyyyy"), ""));
        TextView note = (TextView) activity.noteLayout.getChildAt(activity.noteLayout.getChildCount() - 1);
        assertEquals("12 meeting\n5 lunch", note.getText().toString());
    }

    @Test
    public void tappingNoteEditsIt() throws Exception {
        MainActivity activity = start("3 old");
        TextView note = (TextView) activity.noteLayout.getChildAt(activity.noteLayout.getChildCount() - 1);
        // Tapping the note opens the dialog with the current text, and saving replaces that text
        // rather than appending to it.
        assertEquals("3 old", writeNote(note, "7 new", DialogInterface.BUTTON_POSITIVE));
        assertEquals("7 new", MainActivity.getPref(activity, today("MMMMyyyy"), ""));
        note = (TextView) activity.noteLayout.getChildAt(activity.noteLayout.getChildCount() - 1);
        assertEquals("7 new", note.getText().toString());
    }

    /** Downloads with the Unicode font chosen and the current month's note set. */
    static MainActivity start(String note) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity.setPref(context, "font", "unicode");
        MainActivity.setPref(context, today("MMMMyyyy"), note);
        AppHost.serverUp(true);
        return AppHost.launch().get();
    }

    /** Opens the note dialog from the view, writes the text and closes it with the button; gives what it held. */
    static String writeNote(View opener, String text, int button) {
        click(opener);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.editTextDialogUserInput);
        // Read before setText, so it is the text the dialog opened with.
        String held = input.getText().toString();
        input.setText(text);
        click(dialog.getButton(button));
        return held;
    }

    static void click(View view) {
        view.performClick();
        // Runs the work the click posted, such as showing a dialog or redrawing, before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void swipe(MainActivity activity, float fromX, float toX) {
        View window = activity.getWindow().getDecorView();
        int[] grid = new int[2];
        activity.calendarLayout.getLocationInWindow(grid);
        long now = SystemClock.uptimeMillis();
        // A down at fromX, two moves to toX and an up there, all stamped with one time, so the
        // drag takes no time at all.
        for (float[] step : new float[][] {{MotionEvent.ACTION_DOWN, fromX}, {MotionEvent.ACTION_MOVE, toX}, {MotionEvent.ACTION_MOVE, toX}, {MotionEvent.ACTION_UP, toX}}) {
            // y lies 20 px below the grid's top in window coordinates so that the touch lands on
            // the grid, and the events go through the decor view as real touches would.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) step[0], step[1], grid[1] + 20, 0));
        }
    }

    static LinearLayout cell(MainActivity activity, int cell) {
        // Row 0 is the weekday header, so cell n sits in row 1 + n / 7, column n % 7; for example,
        // cell 9 is in row 2, column 2.
        return (LinearLayout) ((LinearLayout) activity.calendarLayout.getChildAt(1 + cell / 7)).getChildAt(cell % 7);
    }

    static String texts(LinearLayout layout) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            text.append(((TextView) layout.getChildAt(i)).getText());
        }
        return text.toString();
    }

    static String today(String pattern) {
        // The English locale makes month names read like January whatever the host's default
        // locale is.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }
}
