/*
 * Stand-in for the 2D engine (see README): a scene. It holds entities, touch areas, a background and
 * an optional child scene shown over it (the pause menu, the intro, the game-over menu), and
 * dispatches touches: child scene first, then its touch areas topmost first, then its touch
 * listener.
 */
package scene;

import java.util.ArrayList;
import java.util.List;

import background.ColorBackground;
import engine.AudioManager;
import event.Event;
import input.TouchEvent;
import opengl.GLState;

public class Scene extends Event {
	private final List<Event> touchAreas = new ArrayList<Event>();
	private Scene childScene;
	private boolean childModalDraw, childModalUpdate, childModalTouch;
	private ColorBackground background;
	private boolean backgroundEnabled = true;
	private boolean touchEnabled = true;
	private TouchListener touchListener;

	public void registerTouchArea(Event area) {
		touchAreas.add(area);
	}

	/** Unregisters the entity's touch area. */
	public void detachSprite(Event area) {
		touchAreas.remove(area);
	}

	public void clearTouchAreas() {
		touchAreas.clear();
	}

	public List<Event> getTouchAreas() {
		return touchAreas;
	}

	/**
	 * Shows the scene over this one. Modal draw hides this scene, modal update stops it, modal touch
	 * keeps touches the child does not use from reaching it.
	 */
	public void showOverlay(Scene child, boolean modalDraw, boolean modalUpdate, boolean modalTouch) {
		childScene = child;
		childModalDraw = modalDraw;
		childModalUpdate = modalUpdate;
		childModalTouch = modalTouch;
	}

	public boolean hasChildScene() {
		return childScene != null;
	}

	public Scene getChildScene() {
		return childScene;
	}

	public void clearChildScene() {
		childScene = null;
	}

	public void setBackground(ColorBackground background) {
		this.background = background;
	}

	public void setBackgroundEnabled(boolean enabled) {
		backgroundEnabled = enabled;
	}

	/** Turns the scene's own touch listener on or off; its touch areas still answer. */
	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setOnSceneTouchListener(TouchListener listener) {
		touchListener = listener;
	}

	/** Stops the scene's update handlers. */
	public void endScene() {
		updateHandlers.clear();
	}

	/** Drops the scene's own modifiers. */
	public void unloadResources() {
		modifiers.clear();
	}

	@Override
	protected void act(float seconds) {
		Scene child = childScene;
		if (child == null || !childModalUpdate) {
			super.act(seconds);
		}
		if (child != null) {
			child.update(seconds);
		}
	}

	/** Draws this scene unless a modal child hides it, then the child. */
	public void drawScene(GLState state, AudioManager camera) {
		Scene child = childScene;
		if (child == null || !childModalDraw) {
			draw(state, camera);
		}
		if (child != null) {
			child.drawScene(state, camera);
		}
	}

	/** Dispatches a touch given in this scene's coordinates; true when something used it. */
	public boolean onSceneTouchEvent(TouchEvent event) {
		Scene child = childScene;
		if (child != null) {
			if (child.onSceneTouchEvent(event)) {
				return true;
			}
			if (childModalTouch) {
				return false;
			}
		}
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			Event area = touchAreas.get(i);
			if (area.isVisible() && area.contains(event.getX(), event.getY())) {
				float[] local = area.toLocal(event.getX(), event.getY());
				if (area.onAreaTouched(event, local[0], local[1])) {
					return true;
				}
			}
		}
		return touchEnabled && touchListener != null && touchListener.onSceneTouch(this, event);
	}
}
