/*
 * Pools BonusSpriteTwenty bottles, launches each obtained one on a random spinning arc across the
 * screen, and ends the game when a bottle finishes its flight untriggered. At flight end a
 * listener posts a release runnable to the engine. If the bottle's sink() is true and triggered is
 * still false, onBottleMissed marks gameContext finished. The bottle is then detached, reset,
 * removed from the current GameScene and recycled, which hides and deactivates it.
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

public class BottleLauncherC extends ObjectPool {
    private TextureRegion textureRegion;
    private AnalyticsTracker factory;
    private AppComponents gameContext;

    public BottleLauncherC(TextureRegion textureRegion, AnalyticsTracker dynamicBodyFactory, Scene scene, AppComponents gameContext) {
        if (textureRegion == null) {
            throw new IllegalArgumentException("The texture region must not be NULL");
        }

        this.textureRegion = textureRegion;
        this.factory = dynamicBodyFactory;
        this.gameContext = gameContext;
    }

    /**
     * Marks the shared game context finished. It is called only from the release runnables, for a
     * bottle that was never triggered.
     */
    final void onBottleMissed() {
        gameContext.setFinished(true);
    }

    @Override
    protected void onObtain(Object item) {
        launchBottle((BonusSpriteTwenty)item);
    }

    @Override
    protected void onRecycle(Object item) {
        recycleBottle((BonusSpriteTwenty)item);
    }

    @Override
    protected BonusSpriteTwenty createItem() {
        return new BonusSpriteTwenty(textureRegion.copy(), factory, this, null, gameContext);
    }

    /**
     * Clears triggered before the new flight, so the miss check at flight end sees only what
     * happens during this flight; scale, z-order and speed are also reset.
     */
    protected void launchBottle(BonusSpriteTwenty bottle) {
        bottle.triggered = false;
        bottle.setScale(1.f);
        bottle.setZOrder(0);
        bottle.setSpeed(1.2f);

        RotationModifier rotationModifier;
        final boolean way = (Math.random() < 0.5);

        // Shared y of both path ends, 40 to 250; the interior points lie 50 to 250 further in y.
        // With fixed = 40, the ends are at y 40 and the bends between y 90 and 290.
        float fixed = MathUtils.random(40, 250);

        if (way) {
            // Left-to-right path, x -50 to x 850, with a first argument drawn from 2 to 4.
            bottle.addModifier(new PathModifier(MathUtils.random(2, 4),
                    -50, fixed,
                    80+MathUtils.random(1, 106), fixed+MathUtils.random(50, 250),
                    457 + MathUtils.random(1, 106), fixed + MathUtils.random(50, 250),
                    850, fixed,
                    new LaunchListenerE(this, bottle)));
            rotationModifier = new RotationModifier(new RotationData(1f, 0, 360));
        } else {
            // Right-to-left counterpart, x 850 to x -50, wired to LaunchListenerF.
            bottle.addModifier(new PathModifier(MathUtils.random(2, 4),
                    850, fixed,
                    447 + MathUtils.random(1, 106), fixed + MathUtils.random(50, 250),
                    80 + MathUtils.random(1, 106), fixed + MathUtils.random(50, 250),
                    -50, fixed,
                    new LaunchListenerF(this, bottle)));
            // The angle range is reversed so the bottle spins the other way when travelling left.
            rotationModifier = new RotationModifier(new RotationData(1f, 360, 0));
        }

        bottle.addModifier(rotationModifier);
        bottle.setInactive(false);
        bottle.setVisible(true);
    }

    /**
     * Recycle hook: clears triggered and hides and deactivates the sprite.
     */
    protected void recycleBottle(BonusSpriteTwenty bottle) {
        bottle.triggered = false;
        bottle.setInactive(true);
        bottle.setVisible(false);
    }

    static class LaunchListenerE implements Trajectory.ActionListener {
        final BottleLauncherC launcher;
        final BonusSpriteTwenty bottle;

        LaunchListenerE(BottleLauncherC launcher, BonusSpriteTwenty bottle) {
            this.launcher = launcher;
            this.bottle = bottle;
        }

        @Override
        public void onFlightEnd(final Actor actor, final Object data) {
            handleHit(actor, (Event) data);
        }

        /**
         * Defers teardown by posting ReleaseRunnableE to the engine rather than running it in the
         * flight-end callback.
         */
        public void handleHit(final Actor actor, final Event event) {
            AppComponents gameContext = AppComponents.getInstance();
            gameContext.engine.post(new ReleaseRunnableE(this));
        }

        @Override
        public void onFlightStart(Actor actor, Object event) {
            handleMiss(actor, (Event) event);
        }

        /**
         * Empty, so flight start has no effect.
         */
        public void handleMiss(final Actor actor, final Event event) {
        }

        static class ReleaseRunnableE implements Runnable {

            final LaunchListenerE listener;

            ReleaseRunnableE(LaunchListenerE listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                // Nothing happens unless sink() returns true.
                if (listener.bottle.sink()) {
                    // Checked before recycle, because recycleBottle clears triggered; an
                    // untriggered bottle that completes its path ends the game.
                    if(!listener.bottle.triggered)
                        listener.launcher.onBottleMissed();
                    listener.bottle.detach();
                    listener.bottle.reset();
                    GameScene.currentScene.detachSprite(listener.bottle);
                    // Recycling last hands the pool a sprite that is already detached, reset and
                    // off the scene.
                    listener.launcher.recycle(listener.bottle);
                }
            }

        }
    }

    static class LaunchListenerF implements Trajectory.ActionListener {
        final BottleLauncherC launcher;
        final BonusSpriteTwenty bottle;

        LaunchListenerF(BottleLauncherC launcher, BonusSpriteTwenty bottle) {
            this.launcher = launcher;
            this.bottle = bottle;
        }

        @Override
        public void onFlightEnd(final Actor actor, final Object data) {
            this.handleHit(actor, (Event) data);
        }

        public void handleHit(final Actor actor, final Event event) {
            AppComponents gameContext = AppComponents.getInstance();
            gameContext.engine.post(new ReleaseRunnableF(this));
        }

        @Override
        public void onFlightStart(Actor actor, Object event) {
            handleMiss(actor, (Event) event);
        }

        public void handleMiss(final Actor actor, final Event event) {
        }


        static class ReleaseRunnableF implements Runnable {
            final LaunchListenerF listener;

            ReleaseRunnableF(LaunchListenerF listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                if (listener.bottle.sink()) {
                    // Same miss rule as the left-to-right runnable: triggered is read before
                    // recycle resets it.
                    if(!listener.bottle.triggered)
                        listener.launcher.onBottleMissed();
                    listener.bottle.detach();
                    listener.bottle.reset();
                    GameScene.currentScene.detachSprite(listener.bottle);
                    listener.launcher.recycle(listener.bottle);
                }
            }
        }
    }
}
