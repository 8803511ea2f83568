/*
 * Replacement for the colour picker library's ColorPickerView (com.flask.colorpicker), written from the app's
 * calls, not the library: rows of round swatches, `density` hues around the colour wheel; a tap selects one
 * (ringed) and tells the OnColorSelectedListener. The wheel type changes nothing here.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends LinearLayout {
    private static final int COLUMNS = 4;
    private final List<View> swatches = new ArrayList<>();
    private final int ring;
    private int selectedColor;

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    public ColorPickerView(Context context, int density, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        int size = (int) (40 * dp);
        int margin = (int) (6 * dp);
        ring = (int) (4 * dp);
        setPadding(margin, margin, margin, margin);
        LinearLayout row = null;
        for (int i = 0; i < density; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            final View swatch = new View(context);
            swatch.setBackground(shape);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(color);
                    listener.onColorSelected(color);
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
            swatches.add(swatch);
        }
        // An initial colour that is not exactly one of the swatch hues leaves no swatch ringed,
        // though getSelectedColor still returns it; the library instead marks the nearest point on
        // its wheel.
        select(initialColor);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private void select(int color) {
        selectedColor = color;
        for (int i = 0; i < swatches.size(); i++) {
            int swatchColor = Color.HSVToColor(new float[]{360f * i / swatches.size(), 1f, 1f});
            ((GradientDrawable) swatches.get(i).getBackground()).setStroke(swatchColor == color ? ring : 0, Color.GRAY);
        }
    }
}
