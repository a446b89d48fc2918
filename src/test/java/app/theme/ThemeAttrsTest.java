/*
 * Tests ThemeAttrs' readers of styled attribute arrays under an AppCompat theme, comparing each
 * result with what the framework or the theme itself gives for the same value. Robolectric builds
 * attribute sets with a single attribute set to a resource reference, a literal colour or
 * dimension, or a theme attribute reference, and each value is read at index 0. Colour lookups are
 * checked on both TypedArray and AppCompat's TintTypedArray. A last test steps the font scale
 * across two thresholds and checks the large and extra-large predicates.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.TintTypedArray;

import com.rennenia.shoot.the.bottle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeAttrsTest {
	/**
	 * Single-entry attribute array, so index 0 in every lookup below is textColor.
	 */
	private static final int[] ATTRS = {android.R.attr.textColor};
	private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat);

	/**
	 * Builds an attribute set in which only textColor is set, to the given raw string.
	 */
	private static AttributeSet attrs(String value) {
		return attrs(android.R.attr.textColor, value);
	}

	private static AttributeSet attrs(int attr, String value) {
		return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
	}

	@Test
	public void colorStateListFromAResourceOrAPlainValue() {
		TypedArray res = context.obtainStyledAttributes(attrs("@color/score_color"), ATTRS);
		// A colour resource reference resolves to that resource's colour, expected here as
		// 0xFFD00000 for score_color.
		assertEquals(0xFFD00000, ThemeAttrs.getColorStateList(context, res, 0).getDefaultColor());
		TypedArray plain = context.obtainStyledAttributes(attrs("#FF00FF00"), ATTRS);
		assertEquals(0xFF00FF00, ThemeAttrs.getColorStateList(context, plain, 0).getDefaultColor());
		TintTypedArray tint = TintTypedArray.obtainStyledAttributes(context, attrs("@color/score_color"), ATTRS);
		assertEquals(0xFFD00000, ThemeAttrs.getColorStateList(context, tint, 0).getDefaultColor());
		TintTypedArray tintPlain = TintTypedArray.obtainStyledAttributes(context, attrs("#FF0000FF"), ATTRS);
		assertEquals(0xFF0000FF, ThemeAttrs.getColorStateList(context, tintPlain, 0).getDefaultColor());

		// A selector resource must come back as a stateful list whose default colour matches the
		// one the framework's own getColorStateList gives.
		TypedArray selector = context.obtainStyledAttributes(attrs("@color/abc_tint_default"), ATTRS);
		ColorStateList framework = selector.getColorStateList(0);
		ColorStateList list = ThemeAttrs.getColorStateList(context, selector, 0);
		assertTrue(list.isStateful());
		assertEquals(framework.getDefaultColor(), list.getDefaultColor());
		TintTypedArray tintSelector = TintTypedArray.obtainStyledAttributes(context, attrs("@color/abc_tint_default"), ATTRS);
		assertEquals(framework.getDefaultColor(), ThemeAttrs.getColorStateList(context, tintSelector, 0).getDefaultColor());
	}

	@Test
	public void dimensionResolvesAThemeAttributeReference() {
		int[] size = {android.R.attr.textSize};
		// Resources.obtainAttributes does not use the theme, so the ?attr reference remains in the
		// array; ThemeAttrs has to resolve it through the context's theme to match the value read
		// directly from the theme.
		TypedArray ref = context.getResources().obtainAttributes(attrs(size[0], "?attr/actionBarSize"), size);
		TypedArray theme = context.obtainStyledAttributes(new int[]{R.attr.actionBarSize});
		assertEquals(theme.getDimensionPixelSize(0, -1), ThemeAttrs.getDimensionPixelSize(context, ref, 0, -1));
		// Rules out both sides agreeing only on the -1 default.
		assertTrue(theme.getDimensionPixelSize(0, -1) > 0);
		TypedArray plain = context.obtainStyledAttributes(attrs(size[0], "12px"), size);
		assertEquals(12, ThemeAttrs.getDimensionPixelSize(context, plain, 0, -1));
	}

	@Test
	public void drawableAndTextAppearance() {
		assertTrue(ThemeAttrs.getDrawable(context, context.obtainStyledAttributes(attrs("@drawable/app_icon"), ATTRS), 0) != null);
		// A literal colour value yields a ColorDrawable rather than a drawable resource.
		assertTrue(ThemeAttrs.getDrawable(context, context.obtainStyledAttributes(attrs("#FF0000FF"), ATTRS), 0) instanceof ColorDrawable);

		TypedArray style = context.obtainStyledAttributes(attrs("@android:style/TextAppearance.Large"), ATTRS);
		float large = context.obtainStyledAttributes(android.R.style.TextAppearance_Large, new int[]{android.R.attr.textSize}).getDimension(0, 0);
		// The wrapper built from a text appearance reference has the textSize that
		// TextAppearance.Large defines; @null and a null attribute set both give no wrapper.
		assertEquals(large, ThemeAttrs.getThemeWrapper(context, style, 0).getTextSize(), 0f);
		assertNull(ThemeAttrs.getThemeWrapper(context, context.obtainStyledAttributes(attrs("@null"), ATTRS), 0));
		assertNull(ThemeAttrs.getThemeWrapper(context, context.obtainStyledAttributes(null, ATTRS), 0));
	}

	@Test
	public void fontScaleThresholds() {
		// The scales sit on both sides of each cut-off the test expects: large from 1.3, extra
		// large from 2, so 1.29 is neither and 1.99 is only large.
		float[] scales = {1.29f, 1.3f, 1.99f, 2f};
		boolean[] large = {false, true, true, true};
		boolean[] extra = {false, false, false, true};
		for (int i = 0; i < scales.length; i++) {
			RuntimeEnvironment.setFontScale(scales[i]);
			Context app = RuntimeEnvironment.getApplication();
			assertEquals(large[i], ThemeAttrs.isLargeFontScale(app));
			assertEquals(extra[i], ThemeAttrs.isExtraLargeFontScale(app));
		}
	}
}
