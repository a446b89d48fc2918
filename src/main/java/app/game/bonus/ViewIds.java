/*
 * View resource ids: 27 fixed hex literals and five values taken from the generated R.id class.
 * All are public static int fields that are not final, so any code may reassign them.
 */
package app.game.bonus;

import com.rennenia.shoot.the.bottle.R;

/**
 * Android resource identifiers.
 */
public abstract class ViewIds
{

  public static int viewIdUpper = 0x7F090202;

  /**
   * The lettered literals run A to Z in rising value, with gaps, and none is checked against a
   * resource at compile time.
   */
  public static int viewIdA = 0x7F090011;

  public static int viewIdB = 0x7F090014;

  public static int viewIdC = 0x7F090015;

  public static int viewIdD = 0x7F090016;

  public static int viewIdE = 0x7F090051;

  public static int viewIdF = 0x7F090092;

  public static int viewIdG = 0x7F090093;

  public static int viewIdH = 0x7F090094;

  public static int viewIdI = 0x7F090095;

  public static int viewIdJ = 0x7F090096;

  public static int viewIdK = 0x7F09009F;

  public static int viewIdL = 0x7F0900A0;

  public static int viewIdM = 0x7F0900A1;

  public static int viewIdN = 0x7F0900A3;

  public static int viewIdO = 0x7F0900DF;

  public static int viewIdP = 0x7F09010D;

  public static int viewIdQ = 0x7F09011A;

  public static int viewIdR = 0x7F09011B;

  public static int viewIdS = 0x7F09011C;

  public static int viewIdT = 0x7F09011D;

  public static int viewIdU = 0x7F090137;

  public static int viewIdV = 0x7F0901C6;

  public static int viewIdW = 0x7F0901FE;

  public static int viewIdX = 0x7F0901FF;

  public static int viewIdY = 0x7F090200;

  public static int viewIdZ = 0x7F090201;

  /**
   * These five come from R.id, so a renamed or removed view id fails the build; each field name is
   * the camel-case form of its resource name.
   */
  public static int exitYesButton = R.id.exit_yes_button;

  public static int exitNoButton = R.id.exit_no_button;

  public static int analyticsCheckBox = R.id.analytics_check_box;

  public static int soundEffectsCheckBox = R.id.sound_effects_check_box;

  public static int musicCheckBox = R.id.music_check_box;
}
