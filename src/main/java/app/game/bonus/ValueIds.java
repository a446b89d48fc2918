package app.game.bonus;

/**
 * Android resource identifiers.
 */
public abstract class ValueIds
{

  /**
   * These values must match the app's generated resource table. Changing one breaks the lookup.
   */
  public static int valueIdA = 0x7F060026;

  public static int valueIdB = 0x7F060027;

  public static int valueIdC = 0x7F060028;
}
