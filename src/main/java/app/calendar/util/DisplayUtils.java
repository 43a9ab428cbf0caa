/*
 * Static helpers: one scales sizes by the screen density, and the other rewrites Myanmar text
 * through one shared myanmar-tools transliterator.
 */
package app.calendar.util;

import android.content.Context;

import com.google.myanmartools.TransliterateU2Z;

/**
 * Size and text helpers for the calendar page.
 */
public final class DisplayUtils {

    private static final TransliterateU2Z UNICODE_TO_ZAWGYI = new TransliterateU2Z("Unicode to Zawgyi");

    /**
     * Converts density-independent pixels to pixels for the display's density.
     */
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25, so 26 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Converts Unicode Myanmar text to Zawgyi; other text passes unchanged.
     */
    public static String toZawgyi(String text) {
        return UNICODE_TO_ZAWGYI.convert(text);
    }
}
