/*
 * Walks an entity tree depth first and puts the text of each Text entity into one list, with a
 * parent's text ahead of its children's.
 */
package com.rennenia.shoot.the.bottle;

import java.util.ArrayList;
import java.util.List;

import event.Event;
import text.Text;

/** The texts an entity and its children show. */
final class Texts {
	private Texts() {
	}

	static List<String> of(Event entity) {
		List<String> texts = new ArrayList<String>();
		collect(entity, texts);
		return texts;
	}

	private static void collect(Event entity, List<String> texts) {
		// A hidden or disposed entity returns here, so its whole subtree is left out, even
		// children that are visible.
		if (!entity.isVisible() || entity.isDisposed()) {
			return;
		}
		if (entity instanceof Text) {
			texts.add(((Text) entity).getText());
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			collect(entity.getChildByIndex(i), texts);
		}
	}
}
