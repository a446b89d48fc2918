/*
 * Acts as a single-use bonus target worth 5 points. The first press-down plays the spin effect
 * and, if spins remain, plays the bottle effect, spins the wheel, adds 5 to the score and adds a
 * combo of 1. After a timer, a 0.4 scale action runs. Its end posts an engine task that detaches
 * the event only if sink() is true, then in every case resets it, removes this sprite from the
 * current scene and passes it to BottleLauncherA.
 */
package app.game.bonus;

import actor.Actor;
import sprites.PhysicsActor;
import texture.TextureRegion;
import com.rennenia.shoot.the.bottle.GameScene;
import analytics.AnalyticsTracker;
import scene.Scene;
import scene.Springs;
import input.TouchEvent;
import physics.SpringParams;
import event.Event;
import animation.ScaleAction;
import animation.Trajectory;

class BonusSpriteFive extends PhysicsActor {
	boolean triggered = false;
	AppComponents session;
	final SpringParams springParams = Springs.create(8, 0.8f, 1);
	/**
	 * Lets the nested listener and runnable reach the sprite, since this inside them names the
	 * anonymous object.
	 */
	BonusSpriteFive self = this;
	BottleLauncherA sink;
	public BonusSpriteFive(TextureRegion texture, AnalyticsTracker body, final BottleLauncherA sink, Scene scene, AppComponents session) {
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
	public boolean onAreaTouched(TouchEvent event, float touchX, float touchY) {
		if (event.isDown() && !triggered) {
			// Flipped even when no spins remain, so one press spends the sprite.
			triggered = true;
			GameScene.playSpinEffect();
			if (GameScene.getSpinsLeft() > 0) {
				GameScene.playEffect(session.bottleEffect);
				GameScene.spinWheel();
				GameScene.addScore(5);
				GameScene.addCombo((byte) 1);
				scheduleTimer(100, false, new PhysicsActor.Listener() {
					
					@Override
					public void onStart(PhysicsActor sprite, int gameTimer) {
			
						
					}
					
					@Override
					public void onProgress(PhysicsActor sprite, int gameTimer, int timerIndex) {
			
						
					}
					
					@Override
					public void onFinished(PhysicsActor sprite) {
						self.addModifier(new ScaleAction(0.4f, new Trajectory.ActionListener<Event>() {
							
							@Override
							public void onFlightStart(Actor actor, Event actionParams) {
								
							}
							
							@Override
							public void onFlightEnd(Actor actor, final Event actionParams) {
								AppComponents.getInstance().engine.post(new Runnable() {
									
									@Override
									public void run() {
										try {
											if (actionParams.sink()) {
												actionParams.detach();
											}
										    actionParams.reset();
										    GameScene.currentScene.detachSprite(self);
											sink.launchBottle(self);

											
										} catch (Exception e) {
											 // A thrown exception is printed and swallowed, and
											 // the calls after the failing one, such as
											 // launchBottle, are skipped.
											 e.printStackTrace();
										}
									}
								});
							
							}
						}));
						
					}
					
					@Override
					public void onCancel(PhysicsActor sprite, int gameTimer, int timerIndex) {
					
						
					}
				});
			}
		}
		return true;
	}
}
