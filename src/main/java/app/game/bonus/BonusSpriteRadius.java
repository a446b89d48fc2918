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
 * Bonus that cuts 5.0 from the time and spins the wheel, then passes itself to the reversed bottle
 * pool.
 */
class BonusSpriteRadius extends PhysicsSprite {
	boolean triggered = false;
	AppComponents session;
	final SpringParams springParams = Springs.create(8, 0.8f, 1);
	BonusSpriteRadius self = this;
	ReversedBottleFlightPool sink;
	public BonusSpriteRadius(Texture texture, AnalyticsTracker body, final ReversedBottleFlightPool sink, Scene scene, AppComponents session) {
		super(0, 0, texture, body);
		setSensor(true);
		this.sink = sink;
		this.session = session;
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
				GameScene.playEffect(session.radiusEffect);
				GameScene.reduceTime(5.0f);
				GameScene.spinWheel();
				GameScene.addCombo((byte) 1);
				// Shrinking starts at once with no timer delay.
				self.runAction(new ScaleAction(0.4f, new Trajectory.ActionListener<Event>() {
					
					@Override
					public void startAction(Actor actor, Event actionParams) {
						
					}
					
					@Override
					public void endAction(Actor actor, final Event actionParams) {
						// Posted to the main thread; reset, removal and launch happen only if the
						// event is still running.
						AppComponents.current().mainThread.post(new Runnable() {
							
							@Override
							public void run() {
								try {
									if (actionParams.isRunning()) {
										actionParams.stop();
									    actionParams.reset();

									    GameScene.currentScene.removeActor(self);

									    sink.launchBottle(self);
									    
									}
									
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
