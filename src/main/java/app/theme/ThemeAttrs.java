/*
 * Static helpers that read styled attribute values. They first try to resolve the attribute's
 * resource id through AppCompatResources and fall back to the array's own getter when that yields
 * nothing. A dimension that points at a theme attribute is resolved against the context's theme
 * instead. The two font-scale checks compare the configuration's fontScale with fixed thresholds.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.resources.TextAppearance;

/**
 * Declared abstract and holding only static members, so it is used without creating instances.
 */
public abstract class ThemeAttrs {
    /**
     * Returns the AppCompat-resolved list when the attribute holds a non-zero resource id that
     * resolves. Otherwise, for example with a plain color literal, it falls back to
     * typedArray.getColorStateList, which returns null when the attribute is absent.
     */
    public

    static ColorStateList getColorStateList(Context context, TypedArray typedArray, int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * Same fallback order as the TypedArray overload, through the TintTypedArray accessors.
     */
    public static ColorStateList getColorStateList(Context context, TintTypedArray tintTypedArray, int i) {
        if (tintTypedArray.hasValue(i)) {
            int resourceId = tintTypedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return tintTypedArray.getColorStateList(i);
    }

    /**
     * i2 is the default size in pixels. An attribute written as ?attr/x has type TYPE_ATTRIBUTE,
     * so x is read from the theme and converted to pixels. An absent value or a direct dimension
     * takes the plain read with the same default.
     */
    public static int getDimensionPixelSize(Context context, TypedArray typedArray, int i, int i2) {
        TypedValue typedValue = new TypedValue();
        // A theme attribute reference is resolved against the context's theme; others are read directly.
        if (!typedArray.getValue(i, typedValue) || typedValue.type != TypedValue.TYPE_ATTRIBUTE) {
            return typedArray.getDimensionPixelSize(i, i2);
        }
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
        i2 = obtainStyledAttributes.getDimensionPixelSize(0, i2);
        // The temporary array is recycled only after the value has been read out of it.
        obtainStyledAttributes.recycle();
        return i2;
    }

    /**
     * Uses the same fallback order as getColorStateList, but for drawables.
     */
    public static Drawable getDrawable(Context context, TypedArray typedArray, int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(i);
    }

    /**
     * Returns i when the array holds a value at that index, and otherwise the alternative index
     * i2, without checking i2.
     */
    static int resolveIndex(TypedArray typedArray, int i, int i2) {
        if (typedArray.hasValue(i)) {
            return i;
        }
        return i2;
    }

    /**
     * Returns null when the attribute is absent or holds a zero resource id. Otherwise it builds a
     * TextAppearance from that style id.
     */
    public static TextAppearance getThemeWrapper(Context context, TypedArray typedArray, int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                return new TextAppearance(context, resourceId);
            }
        }
        return null;
    }

    public static boolean isLargeFontScale(Context context) {
        // The comparison is inclusive: a scale of 1.3 counts and 1.15 does not. Any scale that
        // passes the 2.0 check below also passes this one.
        if(context.getResources().getConfiguration().fontScale >= 1.3F) {
            return true;
        }
        return false;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        if(context.getResources().getConfiguration().fontScale >= 2.0) {
            return true;
        }
        return false;
    }
}
