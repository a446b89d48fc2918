/*
 * Acts as a single-use bonus target worth 1 point. The first press-down plays the spin effect and,
 * if spins remain, plays the one effect, spins the wheel, adds 1 to the score and adds a combo of
 * 1. Once a timer finishes, a 0.4 scale action runs. Its end posts an engine task that detaches
 * the event only when sink() is true, then always resets it, removes this sprite from the current
 * scene and passes it to the SmallBottleFlightPool.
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

class BonusSpriteOne extends PhysicsActor {
	boolean triggered = false;
	AppComponents session;
	final SpringParams springParams = Springs.create(8, 0.8f, 1);
	BonusSpriteOne self = this;
	SmallBottleFlightPool sink;
	public BonusSpriteOne(TextureRegion texture, AnalyticsTracker body, final SmallBottleFlightPool sink, Scene scene, AppComponents session) {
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
			// Set before the spins check, so a press with zero spins left also spends the sprite
			// for good.
			triggered = true;
			GameScene.playSpinEffect();
			if (GameScene.getSpinsLeft() > 0) {
				GameScene.playEffect(session.oneEffect);
				GameScene.spinWheel();
				GameScene.addScore(1);
				GameScene.addCombo((byte) 1);
				// onFinished is the only callback here with work; the scale-out begins when this
				// timer ends.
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
										    // Runs whether or not sink() was true, unlike the
										    // detach above it.
										    actionParams.reset();

										    GameScene.currentScene.detachSprite(self);

										    sink.launchBottle(self);
									        
										} catch (Exception e) {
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
		// Returns true for every touch, so none fall through, even ignored ones.
		return true;
	}
}
