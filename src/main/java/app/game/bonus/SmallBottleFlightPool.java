/*
 * Pool that launches BonusSpriteOne bottles on random curved paths and parks them hidden on
 * recycle. onObtain and onRecycle cast the item and delegate to launchBottle and recycleBottle.
 * The Small listeners on each path post end tasks that reset, detach and recycle the bottle. Like
 * BottleFlightPool it resets z-order to 0, but its duration pick is random(3, 5).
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
 * Pool of BonusSpriteOne bottles. Unlike the clear pool, it has no onBottleMissed, so a missed bottle
 * never ends the bonus.
 */
public class SmallBottleFlightPool extends ObjectPool
{

  private TextureRegion textureRegion;

  private AnalyticsTracker world;
  
  private AppComponents game;
  
  public SmallBottleFlightPool(final TextureRegion textureRegion, final AnalyticsTracker world, final Scene scene, final AppComponents game)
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
    launchBottle((BonusSpriteOne)item);
  }

  @Override
  protected void onRecycle(Object item)
  {
    recycleBottle((BonusSpriteOne)item);
  }

  @Override
  protected BonusSpriteOne createItem()
  {
    return new BonusSpriteOne(textureRegion.copy(), world, this, null, game);
  }
  
  protected void launchBottle(BonusSpriteOne item)
  {
    // triggered, scale and z-order are set afresh on each launch because the pool hands out reused
    // sprites.
    item.triggered = false;
    item.setScale(1f);
    item.setZOrder(0);
    
    // 1: flies left to right, 0: right to left
    int orientation = (Math.random() < 0.5) ? 1 : 0;
    float y = MathUtils.random(40, 250);
    RotationModifier rotModifier;
    if(orientation == 1)
    {
      // Worked case: y=250 with picks 106, 250, 1, 50 gives (-50,250), (186,500), (458,300),
      // (850,250), with the two control points offset 250 and 50 from the baseline.
      PathModifier modifier = new PathModifier(MathUtils.random(3, 5), -50f, y, MathUtils.random(1, 106) + 80f, y + MathUtils.random(50, 250), MathUtils.random(1, 106) + 457f, y + MathUtils.random(50, 250), 850f, y, new SmallFlightListener(SmallBottleFlightPool.this, item));
      item.addModifier(modifier);
      rotModifier = new RotationModifier(new RotationData(1f, 0f, 360f));
    }
    else
    {
      // Right-to-left version from x=850 to x=-50, paired with SmallReverseFlightListener and a
      // rotation running from 360 to 0.
      PathModifier modifier = new PathModifier(MathUtils.random(3, 5), 850f, y, MathUtils.random(1, 106) + 447f, y + MathUtils.random(50, 250), MathUtils.random(1, 106) + 80f, y + MathUtils.random(50, 250), -50f, y, new SmallReverseFlightListener(SmallBottleFlightPool.this, item));
      item.addModifier(modifier);
      rotModifier = new RotationModifier(new RotationData(1f, 360f, 0f));
    }
    item.addModifier(rotModifier);

    // Activation comes after both modifiers are attached; recycleBottle reverses it.
    item.setInactive(false);
    item.setVisible(true);
  }
  
  protected void recycleBottle(BonusSpriteOne item)
  {
    // Leaves a pooled bottle untriggered, inactive and hidden until its next launch.
    item.triggered = false;
    item.setInactive(true);
    item.setVisible(false);
  }

  
}
