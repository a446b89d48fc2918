/*
 * Stand-in for the 2D engine (see README): the entity every drawable thing extends. It keeps what a
 * real entity keeps (position, size, scale, rotation, colour, visibility, z-order, parent and
 * children, modifiers and update handlers) and draws nothing. Positions are centres in the parent's
 * space, whose origin is its bottom-left corner (y grows upwards), as in the engine the game was
 * written for.
 */
package event;

import java.util.ArrayList;
import java.util.List;

import actor.Actor;
import engine.AudioManager;
import input.TouchEvent;
import opengl.GLState;
import timer.Timer;

public class Event {
	protected float x, y, width, height;
	private final float initialX, initialY;
	private float scaleX = 1, scaleY = 1, rotation, alpha = 1, speed = 1;
	private int color = 0xFFFFFFFF;
	private boolean visible = true, inactive, sensor, disposed;
	private int zOrder;
	private Event parent;
	private final List<Event> children = new ArrayList<Event>();
	protected final List<Actor> modifiers = new ArrayList<Actor>();
	protected final List<Timer> updateHandlers = new ArrayList<Timer>();

	public Event() {
		this(0, 0);
	}

	public Event(float x, float y) {
		this.x = initialX = x;
		this.y = initialY = y;
	}

	public void attachChild(Event child) {
		if (child.parent != null) {
			child.detach();
		}
		child.parent = this;
		children.add(child);
	}

	public void detachChildren() {
		for (Event child : new ArrayList<Event>(children)) {
			child.detach();
		}
	}

	/** Removes this entity from its parent. */
	public void detach() {
		if (parent != null) {
			parent.children.remove(this);
			parent = null;
		}
	}

	/** Whether this entity still has a parent. */
	public boolean sink() {
		return parent != null;
	}

	public Event getParent() {
		return parent;
	}

	public int getChildCount() {
		return children.size();
	}

	public Event getChildByIndex(int index) {
		return children.get(index);
	}

	/** Puts the entity back as it was made: no modifiers, plain transform, shown and updated. */
	public void reset() {
		modifiers.clear();
		x = initialX;
		y = initialY;
		scaleX = scaleY = 1;
		rotation = 0;
		alpha = 1;
		color = 0xFFFFFFFF;
		visible = true;
		inactive = false;
	}

	public void dispose() {
		disposed = true;
	}

	public boolean isDisposed() {
		return disposed;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setScale(float scale) {
		scaleX = scaleY = scale;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setColor(int argb) {
		color = argb;
	}

	public void setColor(color.Color color) {
		this.color = color.getARGB();
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** An inactive entity is not updated: its modifiers, handlers and children stand still. */
	public void setInactive(boolean inactive) {
		this.inactive = inactive;
	}

	public void setZOrder(int zOrder) {
		this.zOrder = zOrder;
	}

	/** Time scale of this entity's updates (1 is real time). */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/** A sensor is touched but takes part in no collision; this engine has none to take part in. */
	public void setSensor(boolean sensor) {
		this.sensor = sensor;
	}

	public void addModifier(Actor modifier) {
		modifiers.add(modifier);
	}

	public void registerUpdateHandler(Timer handler) {
		updateHandlers.add(handler);
	}

	public void unregisterUpdateHandler(Timer handler) {
		updateHandlers.remove(handler);
	}

	/** One frame: nothing moves while the entity is inactive. */
	public final void update(float seconds) {
		if (!inactive) {
			act(seconds * speed);
		}
	}

	/** Runs the entity's update handlers, modifiers and children for one frame. */
	protected void act(float seconds) {
		for (Timer handler : new ArrayList<Timer>(updateHandlers)) {
			if (updateHandlers.contains(handler)) {
				handler.update(seconds);
			}
		}
		for (Actor modifier : new ArrayList<Actor>(modifiers)) {
			if (modifiers.contains(modifier)) {
				modifier.update(seconds, this);
				if (modifier.isFinished()) {
					modifiers.remove(modifier);
				}
			}
		}
		for (Event child : new ArrayList<Event>(children)) {
			if (child.parent == this) {
				child.update(seconds);
			}
		}
	}

	/** The draw pass: this engine draws nothing, but visits what would be drawn. */
	public final void draw(GLState state, AudioManager camera) {
		if (visible && !disposed) {
			onManagedDraw(state, camera);
			for (Event child : new ArrayList<Event>(children)) {
				child.draw(state, camera);
			}
		}
	}

	protected void onManagedDraw(GLState state, AudioManager camera) {
	}

	/** Called for a touch inside this registered touch area; true when it used the touch. */
	public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
		return false;
	}

	/**
	 * Maps a point of the scene into this entity's own space (origin at its bottom-left corner),
	 * undoing the position, scale and rotation of it and of its parents.
	 */
	public float[] toLocal(float sceneX, float sceneY) {
		float[] point = parent == null ? new float[] { sceneX, sceneY } : parent.toLocal(sceneX, sceneY);
		float dx = point[0] - x, dy = point[1] - y;
		double radians = Math.toRadians(rotation);
		float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
		// the rotation is clockwise, so the inverse turns counter-clockwise
		float rx = dx * cos - dy * sin, ry = dx * sin + dy * cos;
		return new float[] { rx / scaleX + width / 2, ry / scaleY + height / 2 };
	}

	public boolean contains(float sceneX, float sceneY) {
		float[] local = toLocal(sceneX, sceneY);
		return local[0] >= 0 && local[0] <= width && local[1] >= 0 && local[1] <= height;
	}
}
