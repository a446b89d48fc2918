/*
 * Acts as a single-use bonus target that adds time. The first press-down plays the spin effect
 * and, if spins remain, plays the radius effect, adds 5.0 to the time, spins the wheel and adds a
 * combo of 1. The 0.4 scale action starts at once, with no timer. The action's end posts an engine
 * task that, only when sink() is true, detaches and resets the event, removes the sprite from the
 * scene and passes it to the ReversedBottleFlightPool.
 */
package app.game.bonus;

import actor.Actor;
import sprite.Sprite;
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

class BonusSpriteRadius extends Sprite {
	boolean triggered = false;
	AppComponents session;
	final SpringParams springParams = Springs.create(8, 0.8f, 1);
	BonusSpriteRadius self = this;
	ReversedBottleFlightPool sink;
	public BonusSpriteRadius(TextureRegion texture, AnalyticsTracker body, final ReversedBottleFlightPool sink, Scene scene, AppComponents session) {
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
			// Set before the spins check, so one press spends the sprite whether or not spins
			// remain.
			triggered = true;
			GameScene.playSpinEffect();
			if (GameScene.getSpinsLeft() > 0) {
				GameScene.playEffect(session.radiusEffect);
				GameScene.addTime(5.0f);
				GameScene.spinWheel();
				GameScene.addCombo((byte) 1);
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
		}
		return true;
	}
}
