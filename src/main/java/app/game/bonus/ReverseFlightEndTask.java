/*
 * Cleanup for a right-to-left clear bottle. Once sink() returns true, an untriggered bottle counts
 * as missed via BottleFlightPool.onBottleMissed, then the sprite is reset, detached, unhooked from
 * the scene and recycled.
 */
package app.game.bonus;

import com.rennenia.shoot.the.bottle.GameScene;

class ReverseFlightEndTask implements Runnable
{

  final ReverseFlightListener listener;
  
  ReverseFlightEndTask(final ReverseFlightListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    if (listener.item.sink())
    {
      // the bottle left the screen without being hit
      if (!listener.item.triggered)
      {
        listener.pool.onBottleMissed();
      }
      
      listener.item.reset();
      listener.item.detach();
      
      GameScene.currentScene.detachSprite(listener.item);
      
      // Keep this after the triggered check, because recycling goes through the pool's onRecycle
      // hook, which clears triggered.
      listener.pool.recycle(listener.item);
    }
  }

}
