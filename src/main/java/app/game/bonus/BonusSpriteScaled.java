package app.game.bonus;

import actors.Actor;
import sprites.PhysicsSprite;
import textures.Texture;
import com.rennenia.shoot.the.bottle.GameScene;
import analytics.AnalyticsTracker;
import scene.Scene;
import scene.Springs;
import input.TouchEvent;
import physics.SpringParams;
import events.Event;
import animation.ScaleAction;
import animation.Trajectory;

/**
 * Bonus drawn at 0.8 scale that resets the spin count and rebuilds the wheel instead of scoring.
 */
class BonusSpriteScaled extends PhysicsSprite {
	boolean triggered = false;
	AppComponents session;
	final SpringParams springParams = Springs.create(8, 0.8f, 1);
	BonusSpriteScaled self = this;
	HeavyBottleFlightPool sink;
	public BonusSpriteScaled(Texture texture, AnalyticsTracker body, final HeavyBottleFlightPool sink, Scene scene, AppComponents session) {
		super(0, 0, texture, body);
		setSensor(true);
		this.sink = sink;
		this.session = session;
		setScale(0.8f);
	}
	
	@Override
	protected void act(float deltaTime) {
		super.act(deltaTime);
	}
	@Override
	public boolean onTouchDown(TouchEvent event, float touchX, float touchY) {
		// Only the first down-touch counts; triggered is set even when no spins are left.
		if (event.isDown() && !triggered) {
			triggered = true;
			GameScene.playSpinEffect();
			if (GameScene.getSpinsLeft() > 0) {
				GameScene.playEffect(session.scaledEffect);
				// Spin count is reset before the wheel is recreated.
				GameScene.resetSpinCount();
				GameScene.createSpinWheel();
				GameScene.addCombo((byte) 1);
				// Unlike the scoring bonuses, shrinking starts at once with no timer delay.
				self.runAction(new ScaleAction(0.4f, new Trajectory.ActionListener<Event>() {
					
					@Override
					public void startAction(Actor actor, Event actionParams) {
						
					}
					
					@Override
					public void endAction(Actor actor, final Event actionParams) {
						// Reset is unconditional, so removal and launch always follow on the main
						// thread.
						AppComponents.current().mainThread.post(new Runnable() {
							
							@Override
							public void run() {
								try {
									if (actionParams.isRunning()) {
										actionParams.stop();
									}
									actionParams.reset();
									GameScene.currentScene.removeActor(self);
									sink.launchBottle(self);
									
								} catch (Exception e) {
									 e.printStackTrace();
								}
							}
						});
					
					}
				}));
			}
		}
		return true;
	}
}
