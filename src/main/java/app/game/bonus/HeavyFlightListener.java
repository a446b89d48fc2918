/*
 * End-of-path listener for a left-to-right heavy bottle. onFlightStart is empty, and onFlightEnd
 * queues a HeavyFlightEndTask on the singleton's engine; the task reaches the pool and sprite
 * through this listener's fields.
 */
package app.game.bonus;

import actor.Actor;
import event.Event;
import animation.Trajectory;

class HeavyFlightListener implements Trajectory.ActionListener<Event>
{

  final HeavyBottleFlightPool pool;
  final BonusSpriteScaled item;
  
  HeavyFlightListener(final HeavyBottleFlightPool pool, final BonusSpriteScaled item)
  {
    this.pool = pool;
    this.item = item;
  }
  
  @Override
  public void onFlightStart(Actor actor, Event event)
  {
    
  }
  
  @Override
  public void onFlightEnd(Actor actor, Event event)
  {
    final AppComponents context = AppComponents.getInstance();
    context.engine.post(new HeavyFlightEndTask(this));
  }

}
