/*
 * Stand-in for the 2D engine (see README): frames a menu item and scales it while it is pressed.
 */
package frame;

import event.Event;
import item.Item;
import item.ItemSprite;

public class Frame extends Event implements Item {
	private final ItemSprite item;
	private final float selectedScale, unselectedScale;

	public Frame(ItemSprite item, float selectedScale, float unselectedScale) {
		this.item = item;
		this.selectedScale = selectedScale;
		this.unselectedScale = unselectedScale;
		this.width = item.getWidth();
		this.height = item.getHeight();
		item.setPosition(width / 2, height / 2);
		attachChild(item);
		setScale(unselectedScale);
	}

	@Override
	public int getId() {
		return item.getId();
	}

	public void setSelected(boolean selected) {
		setScale(selected ? selectedScale : unselectedScale);
	}
}
