/*
 * Stand-in for the 2D engine (see README): a scene of menu items that tells its listener which item
 * was chosen (pressed and released on the item).
 */
package menu;

import java.util.ArrayList;
import java.util.List;

import engine.AudioManager;
import event.Event;
import frame.Frame;
import input.TouchEvent;
import item.Item;
import scene.Scene;

public class Menu extends Scene {

	public interface Listener {
		boolean onItemSelected(Menu menu, Item item, float touchX, float touchY);
	}

	private final AudioManager camera;
	private final List<Frame> items = new ArrayList<Frame>();
	private Listener listener;
	private Frame pressed;

	public Menu(AudioManager camera) {
		this.camera = camera;
	}

	public void addMenuItem(final Frame frame) {
		items.add(frame);
		attachChild(frame);
		registerTouchArea(new Event() {
			@Override
			public boolean contains(float x, float y) {
				return frame.contains(x, y);
			}

			@Override
			public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
				return onItemTouched(frame, event);
			}
		});
	}

	/** Lays the items out in a column in the middle of the camera, the first on top. */
	public void build() {
		float total = 0;
		for (Frame item : items) {
			total += item.getHeight();
		}
		float top = camera.getHeight() / 2 + total / 2;
		for (Frame item : items) {
			item.setPosition(camera.getWidth() / 2, top - item.getHeight() / 2);
			top -= item.getHeight();
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	private boolean onItemTouched(Frame frame, TouchEvent event) {
		if (event.isDown()) {
			pressed = frame;
			frame.setSelected(true);
		} else if (event.isActionUp()) {
			frame.setSelected(false);
			boolean chosen = pressed == frame;
			pressed = null;
			if (chosen && listener != null) {
				return listener.onItemSelected(this, frame, event.getX(), event.getY());
			}
		}
		return true;
	}
}
