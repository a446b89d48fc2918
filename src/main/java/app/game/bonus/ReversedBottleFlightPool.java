/*
 * Pool of BonusSpriteRadius bottles launched on random curved paths; onObtain and onRecycle cast
 * the item and delegate to launchBottle and recycleBottle. The Reversed listeners' end tasks
 * recycle each bottle. For a bottle that was never triggered, they first call onBottleMissed,
 * which here calls game.setCompleted(true) rather than the setPlaying(true) used by
 * BottleFlightPool. Both bounds of the duration pick are 2.
 */
package app.game.bonus;

import texture.TextureRegion;
import analytics.AnalyticsTracker;
import scene.Scene;
import pool.ObjectPool;
import modifier.PathModifier;
import modifier.RotationData;
import modifier.RotationModifier;
import math.MathUtils;

public class ReversedBottleFlightPool extends ObjectPool
{

  private TextureRegion textureRegion;

  private AnalyticsTracker world;
  
  private AppComponents game;
  
  public ReversedBottleFlightPool(final TextureRegion textureRegion, final AnalyticsTracker world, final Scene scene, final AppComponents game)
  {
    if (textureRegion == null)
    {
      throw new IllegalArgumentException("The texture region must not be NULL");
    }

    this.textureRegion = textureRegion;
    this.world = world;
    this.game = game;
  }
  
  /**
   * Only the end tasks call this, for a bottle whose triggered flag is still false at flight end.
   */
  final void onBottleMissed()
  {
    game.setCompleted(true);
  }

  @Override
  protected void onObtain(final Object item)
  {
    launchBottle((BonusSpriteRadius)item);
  }

  @Override
  protected void onRecycle(Object item)
  {
    recycleBottle((BonusSpriteRadius)item);
  }

  @Override
  protected BonusSpriteRadius createItem()
  {
    return new BonusSpriteRadius(textureRegion.copy(), world, this, null, game);
  }
  
  protected void launchBottle(BonusSpriteRadius item)
  {
    // Cleared on each launch since sprites are reused; the end tasks read triggered to decide
    // whether to call onBottleMissed.
    item.triggered = false;
    item.setScale(1f);
    
    // 1: flies left to right, 0: right to left
    int orientation = (Math.random() < 0.5) ? 1 : 0;
    float y = MathUtils.random(40, 250);
    RotationModifier rotModifier;
    if(orientation == 1)
    {
      // MathUtils.random(2, 2) is passed as the duration, and the points follow BottleFlightPool.
      // For example, y=200 with picks 10, 50, 30, 100 gives (-50,200), (90,250), (487,300),
      // (850,200).
      PathModifier modifier = new PathModifier(MathUtils.random(2, 2), -50f, y, MathUtils.random(1, 106) + 80f, y + MathUtils.random(50, 250), MathUtils.random(1, 106) + 457f, y + MathUtils.random(50, 250), 850f, y, new ReversedFlightListener(ReversedBottleFlightPool.this, item));
      item.addModifier(modifier);
      rotModifier = new RotationModifier(new RotationData(1f, 0f, 360f));
    }
    else
    {
      // Right-to-left mirror, with the first control x from random(1, 106) + 447 and
      // ReversedReverseFlightListener for cleanup.
      PathModifier modifier = new PathModifier(MathUtils.random(2, 2), 850f, y, MathUtils.random(1, 106) + 447f, y + MathUtils.random(50, 250), MathUtils.random(1, 106) + 80f, y + MathUtils.random(50, 250), -50f, y, new ReversedReverseFlightListener(ReversedBottleFlightPool.this, item));
      item.addModifier(modifier);
      rotModifier = new RotationModifier(new RotationData(1f, 360f, 0f));
    }
    item.addModifier(rotModifier);

    item.setInactive(false);
    item.setVisible(true);
  }
  
  protected void recycleBottle(BonusSpriteRadius item)
  {
    // Idle state for a pooled bottle: untriggered, inactive and hidden until the next
    // launchBottle.
    item.triggered = false;
    item.setInactive(true);
    item.setVisible(false);
  }
  
}
