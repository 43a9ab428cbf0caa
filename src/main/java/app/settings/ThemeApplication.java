/*
 * Reads display settings from the app's default shared preferences: an integer theme index, and a
 * typeface file name narrowed to a few known font files.
 */
package app.settings;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ThemeApplication extends Application {

    /**
     * Returns the int stored under "theme", or defaultValue when no such entry exists.
     */
    public static int readThemePref(Context context, int defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getInt("theme", defaultValue);
    }

    public static String getTypefaceName(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String typeFaceName = "Zawgyi.ttf";
        typeFaceName = settings.getString("typeface", typeFaceName);
        // Covers a stored empty or null string, which getString returns in place of the default.
        if (typeFaceName == null || typeFaceName.isEmpty()) {
            typeFaceName = "Zawgyi.ttf";
        }
        // Matching ignores case; e.g. a stored "pyidaungsu.ttf" becomes "UnicodeNoDotted.ttf",
        // while names outside these pairs are returned unchanged.
        if (typeFaceName.equalsIgnoreCase("EnglishMyanmarZawgyiZomi.ttf") || typeFaceName.equalsIgnoreCase("Zawgyi.ttf")) {
            typeFaceName = "Zawgyi.ttf";
        } else if (typeFaceName.equalsIgnoreCase("EnglishPyidaungsuZomi.ttf") || typeFaceName.equalsIgnoreCase("Pyidaungsu.ttf")) {
            typeFaceName = "UnicodeNoDotted.ttf";
        } else if (typeFaceName.equalsIgnoreCase("EnglishMyanmar3Zomi.ttf") || typeFaceName.equalsIgnoreCase("MyanmarIII.ttf")) {
            typeFaceName = "Unicode.ttf";
        }
        return typeFaceName;
    }
}
