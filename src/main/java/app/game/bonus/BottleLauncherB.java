/*
 * Pools BonusSpriteTen bottles and launches each obtained one on a random arc across the screen,
 * spinning in its direction of travel. At flight end, either path listener posts a release
 * runnable to the engine. When the bottle's sink() is true, the runnable detaches and resets the
 * sprite, takes it off the current GameScene and recycles it. recycleBottle then hides and
 * deactivates it for reuse.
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

public class BottleLauncherB extends ObjectPool {
    private TextureRegion textureRegion;
    private AnalyticsTracker factory;
    private AppComponents gameContext;

	public BottleLauncherB(TextureRegion textureRegion, AnalyticsTracker dynamicBodyFactory, Scene scene, AppComponents gameContext) {
		if (textureRegion == null) {
			throw new IllegalArgumentException("The texture region must not be NULL");
		}

		this.textureRegion = textureRegion;
		this.factory = dynamicBodyFactory;
		this.gameContext = gameContext;
	}

	@Override
	protected void onObtain(Object item) {
		// Each acquire resets the pooled BonusSpriteTen and starts a new random flight.
		launchBottle((BonusSpriteTen)item);
	}

	@Override
	protected void onRecycle(Object item) {
		recycleBottle((BonusSpriteTen)item);
	}

	/**
	 * Each new pooled sprite is built from textureRegion.copy(), with this launcher, a null
	 * argument and gameContext.
	 */
	@Override
	protected BonusSpriteTen createItem() {
        return new BonusSpriteTen(textureRegion.copy(), factory, this, null, gameContext);
	}

	/**
	 * Resets triggered, scale, z-order and speed first, since the sprite may come back from an
	 * earlier flight.
	 */
	protected void launchBottle(BonusSpriteTen bottle) {
        bottle.triggered = false;
        bottle.setScale(1.f);
        bottle.setZOrder(0);
		bottle.setSpeed(1.2f);

        RotationModifier rotationModifier;
		// Even odds of a left-to-right flight (true) or a right-to-left flight (false).
		final boolean way = (Math.random() < 0.5);

		// Both ends of the path share this y, between 40 and 250, and the interior points add 50
		// to 250. For example, fixed = 200 puts both ends at y 200 and the bends between y 250 and
		// 450.
		float fixed = MathUtils.random(40, 250);

		if (way) {
			// The first argument here ranges from 3 to 5. The path runs from x -50 to x 850, and
			// LaunchListenerC receives its callbacks.
			bottle.addModifier(new PathModifier(MathUtils.random(3, 5),
					-50, fixed,
					80+MathUtils.random(1, 106), fixed+MathUtils.random(50, 250),
					457 + MathUtils.random(1, 106), fixed + MathUtils.random(50, 250),
					850, fixed,
					new LaunchListenerC(this, bottle)));
			rotationModifier = new RotationModifier(new RotationData(1f, 0, 360));
		} else {
			// Reverse path, from x 850 to x -50, handled by LaunchListenerD; its nearer interior x
			// starts from 447.
			bottle.addModifier(new PathModifier(MathUtils.random(3, 5),
					850, fixed,
					447 + MathUtils.random(1, 106), fixed + MathUtils.random(50, 250),
					80 + MathUtils.random(1, 106), fixed + MathUtils.random(50, 250),
					-50, fixed,
					new LaunchListenerD(this, bottle)));
			rotationModifier = new RotationModifier(new RotationData(1f, 360, 0));
		}

        bottle.addModifier(rotationModifier);
		bottle.setInactive(false);
		bottle.setVisible(true);
	}

	/**
	 * Clears triggered and makes the sprite inactive and invisible while it sits in the pool.
	 */
	protected void recycleBottle(BonusSpriteTen bottle) {
        bottle.triggered = false;
		bottle.setInactive(true);
		bottle.setVisible(false);
	}

	static class LaunchListenerC implements Trajectory.ActionListener {
		final BottleLauncherB launcher;
		final BonusSpriteTen bottle;

		LaunchListenerC(BottleLauncherB launcher, BonusSpriteTen bottle) {
			this.launcher = launcher;
			this.bottle = bottle;
		}

		@Override
		public void onFlightEnd(final Actor actor, final Object data) {
			handleHit(actor, (Event) data);
		}

		/**
		 * Posts ReleaseRunnableC to the engine instead of tearing the bottle down inside the
		 * flight-end callback.
		 */
		public void handleHit(final Actor actor, final Event event) {
			AppComponents gameContext = AppComponents.getInstance();
			gameContext.engine.post(new ReleaseRunnableC(this));
		}

		/**
		 * Flight start reaches only handleMiss, whose body is empty.
		 */
		@Override
		public void onFlightStart(Actor actor, Object event) {
			handleMiss(actor, (Event) event);
		}

		public void handleMiss(final Actor actor, final Event event) {
		}

		static class ReleaseRunnableC implements Runnable {
			final LaunchListenerC listener;

			ReleaseRunnableC(LaunchListenerC listener) {
				this.listener = listener;
			}

			@Override
			public void run() {
				// Teardown order is detach, reset, removal from the scene, then recycle, so the
				// pool gets the sprite back only after it is off the scene; nothing happens when
				// sink() is false.
				if (listener.bottle.sink()) {
					listener.bottle.detach();
					listener.bottle.reset();
                    GameScene.currentScene.detachSprite(listener.bottle);
					listener.launcher.recycle(listener.bottle);
				}
			}
		}
	}

	static class LaunchListenerD implements Trajectory.ActionListener {
		final BottleLauncherB launcher;
		final BonusSpriteTen bottle;

		LaunchListenerD(BottleLauncherB launcher, BonusSpriteTen bottle) {
			this.launcher = launcher;
			this.bottle = bottle;
		}

		@Override
		public void onFlightEnd(final Actor actor, final Object data) {
			this.handleHit(actor, (Event) data);
		}

		public void handleHit(final Actor actor, final Event event) {
			AppComponents gameContext = AppComponents.getInstance();
			gameContext.engine.post(new ReleaseRunnableD(this));
		}

		@Override
		public void onFlightStart(Actor actor, Object event) {
			handleMiss(actor, (Event) event);
		}

		public void handleMiss(final Actor actor, final Event event) {
		}

		static class ReleaseRunnableD implements Runnable {
			final LaunchListenerD listener;

			ReleaseRunnableD(LaunchListenerD listener) {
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
