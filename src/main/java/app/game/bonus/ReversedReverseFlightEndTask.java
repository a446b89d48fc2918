/*
 * Right-to-left counterpart of ReversedFlightEndTask. When sink() returns true, an untriggered
 * bottle calls onBottleMissed, which calls setCompleted(true), and the sprite is then reset,
 * detached, taken off the current scene and recycled.
 */
package app.game.bonus;

import com.rennenia.shoot.the.bottle.GameScene;

class ReversedReverseFlightEndTask implements Runnable
{

  final ReversedReverseFlightListener listener;
  
  ReversedReverseFlightEndTask(final ReversedReverseFlightListener listener)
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
      
      listener.pool.recycle(listener.item);
    }
  }

}
