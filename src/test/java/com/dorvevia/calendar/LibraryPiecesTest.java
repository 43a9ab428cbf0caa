/*
 * Checks three pieces on their own under Robolectric: DorveviaKeyboardView's theme background and
 * key borders, ThemeApplication's mapping from the stored typeface preference to a font file name,
 * and CirclePageIndicator's page surviving a Parcel round trip.
 */
package com.dorvevia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;

import app.settings.ThemeApplication;

import com.dorvevia.inputmethodservice.Keyboard.DorveviaKeyboardView;
import com.dorvevia.view.ViewPager.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * The Robolectric application, asserted below to be a ThemeApplication.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keyboardBackgroundFollowsThemeAndEveryKeyGetsBorder() {
        DorveviaKeyboardView view = new DorveviaKeyboardView(context, null);
        // Each pair is a stored theme index and its expected background; every colour has alpha
        // 200, so theme 4 expects a translucent grey with 0x88 in each channel.
        int[][] themes = {{0, Color.argb(200, 255, 0, 0)}, {4, Color.argb(200, 0x88, 0x88, 0x88)}, {9, Color.argb(200, 0, 0, 0)}};
        for (int[] theme : themes) {
            // commit writes synchronously, so the next read of the preference already sees the new
            // value.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("theme", theme[0]).commit();
            view.applyThemeBackground(view);
            assertEquals(theme[1], ((ColorDrawable) view.getBackground()).getColor());
        }

        // Loads the framework's own numeric password keyboard layout by resource name from the
        // android package, so the test needs no keyboard XML of its own.
        Keyboard keyboard = new Keyboard(context, context.getResources().getIdentifier("password_kbd_numeric", "xml", "android"));
        view.setKeyboard(keyboard);
        // Exact measure and layout at the keyboard's size make the bitmap below cover every key.
        view.measure(View.MeasureSpec.makeMeasureSpec(keyboard.getMinWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(keyboard.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, keyboard.getMinWidth(), keyboard.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(keyboard.getMinWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Keeps an empty key list from letting the loop below pass without checking anything.
        assertTrue(keyboard.getKeys().size() > 1);
        for (Keyboard.Key key : keyboard.getKeys()) {
            // The pixel just inside each key's top-left corner must be the opaque border colour,
            // which only real drawing in NATIVE graphics mode yields.
            assertEquals(0xFFE0E0E0, bitmap.getPixel(key.x + 1, key.y + 1));
        }
    }

    @Test
    public void themeApplicationMapsStoredTypefaceNames() {
        assertTrue(context instanceof ThemeApplication);
        // Stored name to expected result: two names map to Unicode fonts, a blank value gives
        // Zawgyi.ttf and an unknown name passes through unchanged.
        String[][] names = {{"Pyidaungsu.ttf", "UnicodeNoDotted.ttf"}, {"EnglishMyanmar3Zomi.ttf", "Unicode.ttf"},
                {"", "Zawgyi.ttf"}, {"Other.ttf", "Other.ttf"}};
        for (String[] name : names) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("typeface", name[0]).commit();
            assertEquals(name[1], ThemeApplication.getTypefaceName(context));
        }
    }

    @Test
    public void indicatorPageSurvivesParcel() {
        CirclePageIndicator indicator = new CirclePageIndicator(context, null);
        indicator.currentPage = 3;
        Parcel parcel = Parcel.obtain();
        indicator.onSaveInstanceState().writeToParcel(parcel, 0);
        // Rewinds the parcel so that the CREATOR reads from the start of what was written.
        parcel.setDataPosition(0);
        CirclePageIndicator restored = new CirclePageIndicator(context, null);
        restored.onRestoreInstanceState((Parcelable) CirclePageIndicator.SavedState.CREATOR.createFromParcel(parcel));
        assertEquals(3, restored.currentPage);
        // newArray must give an array of the SavedState type, not a plain Object[].
        assertTrue(CirclePageIndicator.SavedState.CREATOR.newArray(1) instanceof CirclePageIndicator.SavedState[]);
    }
}
