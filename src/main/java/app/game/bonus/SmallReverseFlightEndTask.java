/*
 * Right-to-left cleanup for small bottles. If sink() returns true, the bottle is reset, detached,
 * taken off GameScene.currentScene and recycled into SmallBottleFlightPool; if false, nothing
 * happens.
 */
package app.game.bonus;

import com.rennenia.shoot.the.bottle.GameScene;

class SmallReverseFlightEndTask implements Runnable
{

  final SmallReverseFlightListener listener;
  
  SmallReverseFlightEndTask(final SmallReverseFlightListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    if (listener.item.sink())
    {
      listener.item.reset();
      listener.item.detach();
      
      GameScene.currentScene.detachSprite(listener.item);
      
      listener.pool.recycle(listener.item);
    }
  }

}
