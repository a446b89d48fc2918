/*
 * Pool of BonusSpriteClear bottles that sends each obtained bottle along a random curved path
 * across the screen and hides each recycled one. onObtain and onRecycle cast the item and delegate
 * to launchBottle and recycleBottle. The path's end listener posts a task that recycles the
 * bottle. If the bottle was never triggered, that task first calls onBottleMissed, which calls
 * game.setPlaying(true).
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

public class BottleFlightPool extends ObjectPool
{

  private TextureRegion textureRegion;

  /**
   * Only passed on to each bottle built by createItem.
   */
  private AnalyticsTracker world;
  
  private AppComponents game;
  
  public BottleFlightPool(final TextureRegion textureRegion, final AnalyticsTracker world, final Scene scene, final AppComponents game)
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
   * Reached only from this pool's end tasks, and only for a bottle whose triggered flag is still
   * false.
   */
  final void onBottleMissed()
  {
    game.setPlaying(true);
  }

  @Override
  protected void onObtain(final Object item)
  {
    launchBottle((BonusSpriteClear)item);
  }

  @Override
  protected void onRecycle(Object item)
  {
    recycleBottle((BonusSpriteClear)item);
  }

  @Override
  protected BonusSpriteClear createItem()
  {
    return new BonusSpriteClear(textureRegion.copy(), world, this, null, game);
  }
  
  protected void launchBottle(BonusSpriteClear item)
  {
    // Reset on every launch because sprites are reused; triggered has to start false for the
    // end-of-flight miss check.
    item.triggered = false;
    item.setScale(1f);
    item.setZOrder(0);
    
    // 1: flies left to right, 0: right to left
    int orientation = (Math.random() < 0.5) ? 1 : 0;
    float y = MathUtils.random(40, 250);
    RotationModifier rotModifier;
    if(orientation == 1)
    {
      // Start and end share y, and each control point is offset from it by random(50, 250). For
      // example, y=100 with picks 50, 120, 60, 200 gives (-50,100), (130,220), (517,300),
      // (850,100).
      PathModifier modifier = new PathModifier(MathUtils.random(3, 4), -50f, y, MathUtils.random(1, 106) + 80f, y + MathUtils.random(50, 250), MathUtils.random(1, 106) + 457f, y + MathUtils.random(50, 250), 850f, y, new BottleFlightListener(BottleFlightPool.this, item));
      item.addModifier(modifier);
      rotModifier = new RotationModifier(new RotationData(1f, 0f, 360f));
    }
    else
    {
      // Mirror of the branch above, running from x=850 to x=-50 and taking ReverseFlightListener
      // so the matching end task runs.
      PathModifier modifier = new PathModifier(MathUtils.random(3, 4), 850f, y, MathUtils.random(1, 106) + 447f, y + MathUtils.random(50, 250), MathUtils.random(1, 106) + 80f, y + MathUtils.random(50, 250), -50f, y, new ReverseFlightListener(BottleFlightPool.this, item));
      item.addModifier(modifier);
      rotModifier = new RotationModifier(new RotationData(1f, 360f, 0f));
    }
    // Both branches add a rotation: 0 to 360 for left-to-right, 360 to 0 for right-to-left.
    item.addModifier(rotModifier);

    item.setInactive(false);
    item.setVisible(true);
  }
  
  protected void recycleBottle(BonusSpriteClear item)
  {
    // Undoes launchBottle's activation, so an idle pooled bottle is hidden, inactive and
    // untriggered.
    item.triggered = false;
    item.setInactive(true);
    item.setVisible(false);
  }
  
}
