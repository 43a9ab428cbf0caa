/*
 * Parses a colour name with Color.parseColor and returns one 0–255 channel of it.
 */
package app.ui.theme.color.palette.lookup;

import android.graphics.Color;

/**
 * Looks up one channel of a named colour.
 */
public final class ColorPalette {

    /**
     * Returns the "R", "G" or "B" channel, 0 to 255, of a colour name that Color.parseColor knows.
     */
    public static int channel(String colorName, String channel) {
        int color = Color.parseColor(colorName);
        if (channel.equalsIgnoreCase("R")) {
            return Color.red(color);
        } else if (channel.equalsIgnoreCase("G")) {
            return Color.green(color);
        }
        // Any channel string other than R or G, in either case, gives blue; an unknown colour name
        // makes parseColor throw IllegalArgumentException.
        return Color.blue(color);
    }
}
