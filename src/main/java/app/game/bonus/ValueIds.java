/*
 * Holds three fixed hex resource ids and five ids read from the generated R.color class, all as
 * non-final static ints that readers load at run time.
 */
package app.game.bonus;

import com.rennenia.shoot.the.bottle.R;

/**
 * Android resource identifiers.
 */
public abstract class ValueIds
{

  public static int valueIdA = 0x7F060026;

  public static int valueIdB = 0x7F060027;

  public static int valueIdC = 0x7F060028;

  public static int titleColor = R.color.title_color;

  public static int buttonTextColor = R.color.button_text_color;

  public static int scoreColor = R.color.score_color;

  public static int menuTextColor = R.color.menu_text_color;

  public static int scoreTextColor = R.color.score_text_color;
}
