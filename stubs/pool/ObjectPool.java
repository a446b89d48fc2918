/*
 * Stand-in for the 2D engine (see README): a pool of sprites. obtain() hands out a recycled sprite,
 * or a new one when none is free, after the obtain hook; recycle() takes one back after the recycle
 * hook.
 */
package pool;

import java.util.ArrayDeque;

import sprite.Sprite;

public abstract class ObjectPool {
	private final ArrayDeque<Sprite> available = new ArrayDeque<Sprite>();

	protected abstract Sprite createItem();

	protected void onObtain(Object item) {
	}

	protected void onRecycle(Object item) {
	}

	public Sprite obtain() {
		Sprite item = available.isEmpty() ? createItem() : available.pop();
		onObtain(item);
		return item;
	}

	public void recycle(Sprite item) {
		onRecycle(item);
		available.push(item);
	}
}
