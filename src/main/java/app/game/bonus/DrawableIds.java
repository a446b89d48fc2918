/*
 * Resource ids stored as 14 hex literals in public static int fields of an abstract holder. They
 * are not final, so they are not compile-time constants: code may reassign them and cannot use
 * them as switch case labels.
 */
package app.game.bonus;

/**
 * Android resource identifiers.
 */
public abstract class DrawableIds
{

  public static int drawableIdA = 0x7F08005C;

  public static int drawableIdB = 0x7F08007F;

  public static int drawableIdC = 0x7F080093;

  public static int drawableIdD = 0x7F080094;

  public static int drawableIdE = 0x7F080095;

  public static int drawableIdF = 0x7F0800BC;

  public static int drawableIdG = 0x7F0800CC;

  public static int drawableIdH = 0x7F0800D8;

  public static int drawableIdI = 0x7F0800E0;

  public static int drawableIdJ = 0x7F0800E1;

  public static int drawableIdK = 0x7F08010B;

  public static int drawableIdL = 0x7F08010E;

  public static int drawableIdM = 0x7F08011F;

  public static int drawableIdN = 0x7F080122;
}
