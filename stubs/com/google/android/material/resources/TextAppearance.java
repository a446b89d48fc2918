// Stand-in for material-components' TextAppearance (material's resources use <macro>, which this
// build's aapt cannot compile): the text size of a TextAppearance style.
package com.google.android.material.resources;

import android.content.Context;
import android.content.res.TypedArray;

public class TextAppearance {
    private final float textSize;

    public TextAppearance(Context context, int id) {
        TypedArray a = context.obtainStyledAttributes(id, new int[]{android.R.attr.textSize});
        textSize = a.getDimension(0, 0f);
        a.recycle();
    }

    public float getTextSize() {
        return textSize;
    }
}
