/*
 * Listener that BottleFlightPool gives to right-to-left paths. Only the end callback acts: it
 * posts a ReverseFlightEndTask to the AppComponents engine, so the miss check and recycling happen
 * in a later task.
 */
package app.game.bonus;

import actor.Actor;
import event.Event;
import animation.Trajectory;

class ReverseFlightListener implements Trajectory.ActionListener<Event>
{

  final BottleFlightPool pool;
  final BonusSpriteClear item;

  ReverseFlightListener(final BottleFlightPool pool, final BonusSpriteClear item)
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
    context.engine.post(new ReverseFlightEndTask(this));
  }

}
