/*
 * Acts as a single-use bonus target. The first press-down plays the spin effect and, if GameScene
 * reports spins left, plays the clear effect, spins the wheel, adds a combo of 0 and starts the
 * arrow tween. After a timer finishes, a 0.4 scale action runs. Its end posts an engine task that,
 * when the event's sink() is true, detaches and resets the event, removes this sprite from the
 * current scene and passes it to the BottleFlightPool.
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

class BonusSpriteClear extends PhysicsActor {
	AnalyticsTracker body;
	boolean triggered = false;
	AppComponents session;
	final SpringParams springParams = Springs.create(8, 0.8f, 1);
	BonusSpriteClear self = this;
	BottleFlightPool sink;
	public BonusSpriteClear(TextureRegion texture, AnalyticsTracker body, final BottleFlightPool sink, Scene scene, AppComponents session) {
		super(0, 0, texture, body);
		setSensor(true);
		this.sink = sink;
		this.body = body;
		this.session = session;
	}
	
	@Override
	protected void act(float deltaTime) {
		super.act(deltaTime);
	}
	@Override
	public boolean onAreaTouched(TouchEvent event, float touchX, float touchY) {
		if (event.isDown() && !triggered) {
			// Set before the spin check, so a press with no spins left still spends the sprite,
			// which then ignores all later touches.
			triggered = true;
			GameScene.playSpinEffect();
			if (GameScene.getSpinsLeft() > 0) {
				GameScene.playEffect(session.clearEffect);
				GameScene.spinWheel();
				GameScene.addCombo((byte) 0);
				GameScene.startArrowTween();
				scheduleTimer(100, false, new PhysicsActor.Listener() {
					
					@Override
					public void onStart(PhysicsActor sprite, int timerId) {
			
						
					}
					
					@Override
					public void onProgress(PhysicsActor sprite, int remainingTime, int timerId) {
			
						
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
											// With sink() false the task does nothing, leaving the
											// sprite in the scene and out of the pool.
											if (actionParams.sink()) {
												actionParams.detach();
											    actionParams.reset();

											    GameScene.currentScene.detachSprite(self);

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
					
					@Override
					public void onCancel(PhysicsActor sprite, int timerId, int stage) {
					
						
					}
				});
			}
		}
		// Every touch is reported as handled, even ignored ones.
		return true;
	}
}
