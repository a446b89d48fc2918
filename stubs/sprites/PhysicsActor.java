/*
 * Stand-in for the 2D engine (see README): a tiled sprite that can play its tiles as an animation.
 */
package sprites;

import analytics.AnalyticsTracker;
import sprite.ButtonSprite;
import texture.TextureRegion;

public class PhysicsActor extends ButtonSprite {

	/** Told when an animation starts, changes frame, ends a loop and finishes. */
	public interface Listener {
		void onStart(PhysicsActor sprite, int loops);

		void onProgress(PhysicsActor sprite, int oldTile, int newTile);

		void onFinished(PhysicsActor sprite);

		void onCancel(PhysicsActor sprite, int loopsLeft, int loops);
	}

	private Listener listener;
	private boolean animating, looping;
	private float frameSeconds, frameTime;

	public PhysicsActor(float x, float y, TextureRegion region, AnalyticsTracker buffers) {
		super(x, y, region, buffers);
	}

	/** Plays every tile from the first, frameMillis apiece, once or in a loop, telling the listener. */
	public void scheduleTimer(long frameMillis, boolean loop, Listener listener) {
		this.listener = listener;
		this.looping = loop;
		this.frameSeconds = frameMillis / 1000f;
		this.frameTime = 0;
		this.animating = true;
		setCurrentTileIndex(0);
		listener.onStart(this, loop ? -1 : 1);
	}

	@Override
	protected void act(float seconds) {
		super.act(seconds);
		if (!animating) {
			return;
		}
		frameTime += seconds;
		while (animating && frameTime >= frameSeconds - 1e-4f) {
			frameTime -= frameSeconds;
			int tile = getCurrentTileIndex();
			if (tile + 1 < getTileCount()) {
				setCurrentTileIndex(tile + 1);
				listener.onProgress(this, tile, tile + 1);
			} else if (looping) {
				listener.onCancel(this, -1, -1);
				setCurrentTileIndex(0);
				listener.onProgress(this, tile, 0);
			} else {
				animating = false;
				listener.onFinished(this);
			}
		}
	}
}
