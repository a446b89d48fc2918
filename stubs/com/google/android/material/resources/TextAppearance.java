// Stand-in for material-components' TextAppearance (material's resources use <macro>, which this
// build's aapt cannot compile): the text size and colour of a TextAppearance style.
package com.google.android.material.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public class TextAppearance {
    private final float textSize;
    private final ColorStateList textColor;

    public TextAppearance(Context context, int id) {
        // Sorted attribute ids, as obtainStyledAttributes requires: textSize, then textColor.
        TypedArray a = context.obtainStyledAttributes(id, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        textSize = a.getDimension(0, 0f);
        textColor = a.getColorStateList(1);
        a.recycle();
    }

    public float getTextSize() {
        return textSize;
    }

    public ColorStateList getTextColor() {
        return textColor;
    }
}
