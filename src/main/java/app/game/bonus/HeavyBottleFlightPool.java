/*
 * Launches pooled BonusSpriteScaled bottles on random curved paths and hides them on recycle.
 * onObtain and onRecycle cast the item and call launchBottle or recycleBottle. The Heavy listeners
 * attached to each path post end tasks that only clean up and recycle. Compared with
 * BottleFlightPool, the duration pick is random(3, 5) and z-order is left untouched.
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

/**
 * Pool of BonusSpriteScaled bottles. It has no onBottleMissed, so a missed bottle never ends the bonus.
 */
public class HeavyBottleFlightPool extends ObjectPool
{

  private TextureRegion textureRegion;

  private AnalyticsTracker world;
  
  private AppComponents game;
  
  public HeavyBottleFlightPool(final TextureRegion textureRegion, final AnalyticsTracker world, final Scene scene, final AppComponents game)
  {
    if (textureRegion == null)
    {
      throw new IllegalArgumentException("The texture region must not be NULL");
    }

    this.textureRegion = textureRegion;
    this.world = world;
    this.game = game;
  }

  @Override
  protected void onObtain(final Object item)
  {
    launchBottle((BonusSpriteScaled)item);
  }

  @Override
  protected void onRecycle(Object item)
  {
    recycleBottle((BonusSpriteScaled)item);
  }

  @Override
  protected BonusSpriteScaled createItem()
  {
    return new BonusSpriteScaled(textureRegion.copy(), world, this, null, game);
  }
  
  protected void launchBottle(BonusSpriteScaled item)
  {
    // triggered and scale are reset because the same sprite is reused across launches.
    item.triggered = false;
    item.setScale(1f);
    
    // 1: flies left to right, 0: right to left
    int orientation = (Math.random() < 0.5) ? 1 : 0;
    float y = MathUtils.random(40, 250);
    RotationModifier rotModifier;
    if(orientation == 1)
    {
      // With y=40 and picks 1, 50, 106, 250, the points are (-50,40), (81,90), (563,290),
      // (850,40). The first argument takes random(3, 5).
      PathModifier modifier = new PathModifier(MathUtils.random(3, 5), -50f, y, MathUtils.random(1, 106) + 80f, y + MathUtils.random(50, 250), MathUtils.random(1, 106) + 457f, y + MathUtils.random(50, 250), 850f, y, new HeavyFlightListener(HeavyBottleFlightPool.this, item));
      item.addModifier(modifier);
      rotModifier = new RotationModifier(new RotationData(1f, 0f, 360f));
    }
    else
    {
      // Right-to-left mirror ending at x=-50; HeavyReverseFlightListener pairs it with
      // HeavyReverseFlightEndTask.
      PathModifier modifier = new PathModifier(MathUtils.random(3, 5), 850f, y, MathUtils.random(1, 106) + 447f, y + MathUtils.random(50, 250), MathUtils.random(1, 106) + 80f, y + MathUtils.random(50, 250), -50f, y, new HeavyReverseFlightListener(HeavyBottleFlightPool.this, item));
      item.addModifier(modifier);
      rotModifier = new RotationModifier(new RotationData(1f, 360f, 0f));
    }
    item.addModifier(rotModifier);

    // The bottle is made active and visible only after both modifiers are attached; recycleBottle
    // reverses both calls.
    item.setInactive(false);
    item.setVisible(true);
  }
  
  protected void recycleBottle(BonusSpriteScaled item)
  {
    // Clears triggered so a stale hit flag does not carry into the bottle's next flight.
    item.triggered = false;
    item.setInactive(true);
    item.setVisible(false);
  }

  
}
