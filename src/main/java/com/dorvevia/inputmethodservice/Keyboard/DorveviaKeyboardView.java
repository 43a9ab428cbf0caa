/*
 * Keyboard view that tints its background by the saved theme index and outlines each key. Drawing
 * runs the stock key rendering first, then applies the background colour and paints a border
 * drawable over every key's rectangle.
 */
package com.dorvevia.inputmethodservice.Keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import app.settings.ThemeApplication;
import app.ui.theme.color.palette.lookup.ColorPalette;

import com.dorvevia.calendar.R;

public class DorveviaKeyboardView extends KeyboardView {

    public DorveviaKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps theme indices 0 to 5 to a palette name and reads its red, green and blue channels from
     * ColorPalette; the colour goes to the view passed in.
     */
    public void applyThemeBackground(DorveviaKeyboardView keyboardView) {
        String color = "";
        // With no saved theme the index is 2, which selects "Blue".
        int currentTheme = ThemeApplication.readThemePref(getContext(), 2);
        int R = 0;
        int B = 0;
        int G = 0;
        switch (currentTheme) {
            case 0:
                color = "Red";
                R = ColorPalette.channel(color, "R");
                G = ColorPalette.channel(color, "G");
                B = ColorPalette.channel(color, "B");
                break;
            case 1:
                color = "Green";
                R = ColorPalette.channel(color, "R");
                G = ColorPalette.channel(color, "G");
                B = ColorPalette.channel(color, "B");
                break;
            case 2:
                color = "Blue";
                R = ColorPalette.channel(color, "R");
                G = ColorPalette.channel(color, "G");
                B = ColorPalette.channel(color, "B");
                break;
            case 3:
                color = "Yellow";
                R = ColorPalette.channel(color, "R");
                G = ColorPalette.channel(color, "G");
                B = ColorPalette.channel(color, "B");
                break;
            case 4:
                color = "Gray";
                R = ColorPalette.channel(color, "R");
                G = ColorPalette.channel(color, "G");
                B = ColorPalette.channel(color, "B");
                break;
            case 5:
                color = "Black";
                R = ColorPalette.channel(color, "R");
                G = ColorPalette.channel(color, "G");
                B = ColorPalette.channel(color, "B");
                break;
            // Any other index leaves all channels at 0, giving a translucent black.
            default:
                break;
        }
        // Alpha 200 of 255 keeps the background partly see-through.
        keyboardView.setBackgroundColor(Color.argb(200, R, G, B));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        applyThemeBackground(this);
        // Needs a keyboard set on the view; each border covers the key's box from x, y to x plus
        // width, y plus height.
        for (Keyboard.Key k : getKeyboard().getKeys()) {
            int code = k.codes[0];
            Drawable keyBackGround = getResources().getDrawable(R.drawable.transparent_border);
            keyBackGround.setBounds(k.x, k.y, k.x + k.width, k.y + k.height);
            keyBackGround.draw(canvas);
        }
    }
}
