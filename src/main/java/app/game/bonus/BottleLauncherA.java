/*
 * Pools BonusSpriteFive bottles and flies each obtained one across the screen on a random
 * four-point path while it spins. launchBottle resets the sprite and attaches the path and
 * rotation modifiers. At flight end the listener posts a ReleaseRunnableA to the engine. Once the
 * bottle reports sink(), that runnable detaches and resets it, removes it from
 * GameScene.currentScene and recycles it, which hides and deactivates it.
 */
package app.game.bonus;

import actor.Actor;
import texture.TextureRegion;
import com.rennenia.shoot.the.bottle.GameScene;
import analytics.AnalyticsTracker;
import scene.Scene;
import pool.ObjectPool;
import event.Event;
import modifier.PathModifier;
import modifier.RotationData;
import modifier.RotationModifier;
import animation.Trajectory;
import math.MathUtils;

public class BottleLauncherA extends ObjectPool {
	private TextureRegion textureRegion;
	private AnalyticsTracker factory;
	private AppComponents gameContext;

	public BottleLauncherA(TextureRegion textureRegion, AnalyticsTracker dynamicBodyFactory, Scene scene, AppComponents gameContext) {
		if (textureRegion == null) {
			throw new IllegalArgumentException("The texture region must not be NULL");
		}

		this.textureRegion = textureRegion;
		this.factory = dynamicBodyFactory;
		this.gameContext = gameContext;
	}

	@Override
	protected void onObtain(Object item) {
		launchBottle((BonusSpriteFive) item);
	}

	@Override
	protected void onRecycle(Object item) {
		recycleBottle((BonusSpriteFive) item);
	}

	@Override
	protected BonusSpriteFive createItem() {
		return new BonusSpriteFive(textureRegion.copy(), factory, this, null, gameContext);
	}

	/**
	 * Clears state left by an earlier flight (triggered, scale, z-order, speed) before adding
	 * modifiers, so a reused sprite starts like a new one.
	 */
	protected void launchBottle(BonusSpriteFive bottle) {
		bottle.triggered = false;
		bottle.setScale(1.f);
		bottle.setZOrder(0);
		bottle.setSpeed(1.2f);

		RotationModifier rotationModifier;
		// the bottle flies in either from the left or from the right side
		final boolean way = (Math.random() < 0.5);

		// Baseline y, between 40 and 250. Both endpoints sit at this y and both interior points
		// sit 50 to 250 beyond it, so the path bends. With fixed = 100, the ends are at y 100 and
		// the interior points are between y 150 and 350.
		float fixed = MathUtils.random(40, 250);
		if (way) {
			// Rightward flight from x -50 to x 850, through interior x values of 80 and 457 plus 1
			// to 106 each; the first argument is drawn from 4 to 5.
			bottle.addModifier(new PathModifier(MathUtils.random(4, 5),
					-50, fixed,
					80 + MathUtils.random(1, 106), fixed + MathUtils.random(50, 250),
					457 + MathUtils.random(1, 106), fixed + MathUtils.random(50, 250),
					850, fixed,
					new LaunchListenerA(this, bottle)));
			// The angle runs 0 to 360 here and 360 to 0 in the other branch, so the spin direction
			// follows the direction of travel.
			rotationModifier = new RotationModifier(new RotationData(1f, 0, 360));
		} else {
			bottle.addModifier(new PathModifier(MathUtils.random(4, 5),
					850, fixed,
					447 + MathUtils.random(1, 106), fixed + MathUtils.random(50, 250),
					80 + MathUtils.random(1, 106), fixed + MathUtils.random(50, 250),
					-50, fixed,
					new LaunchListenerB(this, bottle)));
			rotationModifier = new RotationModifier(new RotationData(1f, 360, 0));

		}

		bottle.addModifier(rotationModifier);
		bottle.setInactive(false);
		bottle.setVisible(true);
	}

	/**
	 * Pool-side cleanup: clears triggered and hides and deactivates the sprite until launchBottle
	 * runs again.
	 */
	protected void recycleBottle(BonusSpriteFive bottle) {
		bottle.triggered = false;
		bottle.setInactive(true);
		bottle.setVisible(false);
	}

	static class LaunchListenerA implements Trajectory.ActionListener {
		final BottleLauncherA launcher;
		final BonusSpriteFive bottle;

		LaunchListenerA(BottleLauncherA launcher, BonusSpriteFive bottle) {
			this.launcher = launcher;
			this.bottle = bottle;
		}

		@Override
		public void onFlightStart(Actor actor, Object event) {
			handleMiss(actor, (Event) event);
		}

		@Override
		public void onFlightEnd(Actor actor, Object event) {
			handleHit(actor, (Event) event);
		}

		/**
		 * Teardown is handed to engine.post as a ReleaseRunnableA rather than being done inside
		 * the flight-end callback.
		 */
		public void handleHit(final Actor actor, final Event event) {
			AppComponents gameContext = AppComponents.getInstance();
			gameContext.engine.post(new ReleaseRunnableA(this));
		}

		public void handleMiss(final Actor actor, final Event event) {
		}

		static class ReleaseRunnableA implements Runnable {
			final LaunchListenerA listener;

			ReleaseRunnableA(LaunchListenerA listener) {
				this.listener = listener;
			}

			@Override
			public void run() {
				// A bottle whose sink() returns false is left as it is.
				if (listener.bottle.sink()) {
					listener.bottle.detach();
					listener.bottle.reset();
					GameScene.currentScene.detachSprite(listener.bottle);
					// Recycling comes after detach and reset, so the pool only takes back a sprite
					// that is already off the scene.
					listener.launcher.recycle(listener.bottle);
				}
			}
		}
	}

	static class LaunchListenerB implements Trajectory.ActionListener {
		final BottleLauncherA launcher;
		final BonusSpriteFive bottle;

		LaunchListenerB(BottleLauncherA launcher, BonusSpriteFive bottle) {
			this.launcher = launcher;
			this.bottle = bottle;
		}

		@Override
		public void onFlightEnd(final Actor actor, final Object data) {
			this.handleHit(actor, (Event) data);
		}

		public void handleHit(final Actor actor, final Event event) {
			AppComponents gameContext = AppComponents.getInstance();
			gameContext.engine.post(new ReleaseRunnableB(this));
		}

		@Override
		public void onFlightStart(Actor actor, Object event) {
			handleMiss(actor, (Event) event);
		}

		public void handleMiss(final Actor actor, final Event event) {
		}

		static class ReleaseRunnableB implements Runnable {
			final LaunchListenerB listener;


			ReleaseRunnableB(LaunchListenerB listener) {
				this.listener = listener;
			}

			@Override
			public void run() {
				if (listener.bottle.sink()) {
					listener.bottle.detach();
					listener.bottle.reset();
					GameScene.currentScene.detachSprite(listener.bottle);
					listener.launcher.recycle(listener.bottle);
				}
			}
		}
	}
}
