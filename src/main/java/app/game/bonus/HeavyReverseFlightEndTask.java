/*
 * Right-to-left twin of HeavyFlightEndTask. When sink() returns true it resets and detaches the
 * bottle, drops it from the current scene and hands it back to HeavyBottleFlightPool; otherwise it
 * does nothing.
 */
package app.game.bonus;

import com.rennenia.shoot.the.bottle.GameScene;

class HeavyReverseFlightEndTask implements Runnable
{
  
  final HeavyReverseFlightListener listener;
  
  HeavyReverseFlightEndTask(final HeavyReverseFlightListener listener)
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
