/*
 * Holds layout resource ids: five fixed hex literals and two values taken from the generated
 * R.layout class. None is final, so each is read at run time.
 */
package app.game.bonus;

import com.rennenia.shoot.the.bottle.R;

/**
 * Android resource identifiers.
 */
public abstract class LayoutIds
{

  public static int layoutIdA = 0x7F0C001C;

  public static int layoutIdB = 0x7F0C0040;

  public static int layoutIdC = 0x7F0C007B;

  public static int layoutIdD = 0x7F0C007C;

  public static int layoutIdE = 0x7F0C0082;

  public static int exitPopup = R.layout.exit_popup;

  public static int settingsDialog = R.layout.settings_dialog;
}
