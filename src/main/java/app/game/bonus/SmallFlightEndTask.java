/*
 * Runs after a small bottle's left-to-right path ends. When sink() returns true, the sprite is
 * reset, detached, removed from the current scene and recycled, with no miss check.
 */
package app.game.bonus;

import com.rennenia.shoot.the.bottle.GameScene;

class SmallFlightEndTask implements Runnable
{

  final SmallFlightListener listener;
  
  SmallFlightEndTask(final SmallFlightListener listener)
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
