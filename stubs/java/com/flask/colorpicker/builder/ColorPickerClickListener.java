/*
 * Replacement for the colour picker library's ColorPickerClickListener (com.flask.colorpicker.builder), written
 * from the app's calls, not the library: the positive button's callback with the selected colour.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
