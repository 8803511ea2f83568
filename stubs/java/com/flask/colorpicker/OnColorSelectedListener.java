/*
 * Replacement for the colour picker library's OnColorSelectedListener (com.flask.colorpicker), written from
 * the app's calls, not the library: told each time a swatch is tapped.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
