/*
 * Tests how ViewTagUtils tags view trees. disposeChildren puts a ViewTagHolder under HOLDER_TAG_ID
 * on the root's direct children only. disposeTree tags every view in the tree and leaves a holder
 * that is already there in place. setFlagTag writes a Boolean under a separate key without
 * touching the holder key.
 */
package app.ui.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewTagUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void treeAndChildrenGetOneHolderEach() {
		FrameLayout root = new FrameLayout(context);
		LinearLayout group = new LinearLayout(context);
		View leaf = new View(context);
		View sibling = new View(context);
		group.addView(leaf);
		root.addView(group);
		root.addView(sibling);

		// Only the direct children of root get a holder: group and sibling do, root itself and
		// leaf inside group do not.
		ViewTagUtils.disposeChildren(root);
		assertNull(root.getTag(ViewTagIds.HOLDER_TAG_ID));
		assertNull(leaf.getTag(ViewTagIds.HOLDER_TAG_ID));
		Object groupHolder = group.getTag(ViewTagIds.HOLDER_TAG_ID);
		assertTrue(groupHolder instanceof ViewTagHolder);
		assertTrue(sibling.getTag(ViewTagIds.HOLDER_TAG_ID) instanceof ViewTagHolder);

		ViewTagUtils.disposeTree(root);
		for (View v : new View[]{root, group, leaf, sibling}) {
			assertTrue(v.getTag(ViewTagIds.HOLDER_TAG_ID) instanceof ViewTagHolder);
		}
		// The same instance is still on group, so disposeTree kept the existing holder instead of
		// replacing it.
		assertSame(groupHolder, group.getTag(ViewTagIds.HOLDER_TAG_ID));
		// A null root is expected to throw NullPointerException.
		assertThrows(NullPointerException.class, () -> ViewTagUtils.disposeTree(null));
	}

	@Test
	public void flagIsStoredUnderItsOwnKey() {
		View view = new View(context);
		ViewTagUtils.setFlagTag(view, true);
		assertEquals(Boolean.TRUE, view.getTag(ViewTagIds.FLAG_TAG_ID));
		assertNull(view.getTag(ViewTagIds.HOLDER_TAG_ID));
	}
}
