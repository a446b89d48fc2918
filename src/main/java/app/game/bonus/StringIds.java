/*
 * String resource ids kept as public static int fields of an abstract holder class: 51 are fixed
 * hex literals and 33 are taken from the generated R.string class when the class initializes. No
 * field is final, so none is a compile-time constant. Readers load the current value at run time,
 * any code may reassign it, and none can serve as a switch case label.
 */
package app.game.bonus;

import com.rennenia.shoot.the.bottle.R;

/**
 * Android resource identifiers.
 */
public abstract class StringIds
{

  /**
   * These 25 upper-letter fields are plain literals. Unlike the R-based fields below, nothing at
   * compile time checks that each one still names a string resource.
   */
  public static int stringIdUpperA = 0x7F1000DD;

  public static int stringIdUpperB = 0x7F1000DE;

  public static int stringIdUpperC = 0x7F1000DF;

  public static int stringIdUpperD = 0x7F1000E0;

  public static int stringIdUpperE = 0x7F1000E1;

  public static int stringIdUpperF = 0x7F1000E2;

  public static int stringIdUpperG = 0x7F1000E3;

  public static int stringIdUpperH = 0x7F1000E4;

  public static int stringIdUpperI = 0x7F1000E5;

  public static int stringIdUpperJ = 0x7F1000E6;

  public static int stringIdUpperK = 0x7F1000E7;

  public static int stringIdUpperL = 0x7F1000E8;

  public static int stringIdUpperM = 0x7F1000E9;

  public static int stringIdUpperN = 0x7F1000EA;

  public static int stringIdUpperO = 0x7F1000F7;

  public static int stringIdUpperP = 0x7F1000F8;

  public static int stringIdUpperQ = 0x7F1000FC;

  public static int stringIdUpperR = 0x7F100112;

  public static int stringIdUpperS = 0x7F100143;

  public static int stringIdUpperT = 0x7F10015C;

  public static int stringIdUpperU = 0x7F10015D;

  public static int stringIdUpperV = 0x7F10016F;

  public static int stringIdUpperW = 0x7F100173;

  public static int stringIdUpperX = 0x7F100178;

  public static int stringIdUpperY = 0x7F100179;

  /**
   * 26 more literals, A to Z. The values are not consecutive, so each must be edited on its own
   * rather than derived from a neighbour.
   */
  public static int stringIdA = 0x7F100037;

  public static int stringIdB = 0x7F100038;

  public static int stringIdC = 0x7F100039;

  public static int stringIdD = 0x7F10003A;

  public static int stringIdE = 0x7F10003B;

  public static int stringIdF = 0x7F10003C;

  public static int stringIdG = 0x7F10003D;

  public static int stringIdH = 0x7F10003E;

  public static int stringIdI = 0x7F10003F;

  public static int stringIdJ = 0x7F100040;

  public static int stringIdK = 0x7F100041;

  public static int stringIdL = 0x7F100043;

  public static int stringIdM = 0x7F100044;

  public static int stringIdN = 0x7F100045;

  public static int stringIdO = 0x7F100046;

  public static int stringIdP = 0x7F100047;

  public static int stringIdQ = 0x7F10004A;

  public static int stringIdR = 0x7F1000A4;

  public static int stringIdS = 0x7F1000AC;

  public static int stringIdT = 0x7F1000C1;

  public static int stringIdU = 0x7F1000C2;

  public static int stringIdV = 0x7F1000CF;

  public static int stringIdW = 0x7F1000D7;

  public static int stringIdX = 0x7F1000D8;

  public static int stringIdY = 0x7F1000D9;

  public static int stringIdZ = 0x7F1000DA;

  /**
   * From here each field copies an R.string value, and each field name is the camel-case form of
   * its resource name. Removing or renaming a resource breaks compilation of this class instead of
   * failing at run time.
   */
  public static int leaderboardId = R.string.leaderboard_id;

  public static int signInFailed = R.string.sign_in_failed;

  public static int loadingText = R.string.loading_text;

  public static int pauseTitle = R.string.pause_title;

  public static int exitLabel = R.string.exit_label;

  public static int resumeLabel = R.string.resume_label;

  public static int spinsTitle = R.string.spins_title;

  public static int spinPanelTitle = R.string.spin_panel_title;

  public static int introHint = R.string.intro_hint;

  public static int scoreText = R.string.score_text;

  public static int exitButtonText = R.string.exit_button_text;

  public static int playAgainButtonText = R.string.play_again_button_text;

  public static int leaderboardButtonText = R.string.leaderboard_button_text;

  public static int achievementsButtonText = R.string.achievements_button_text;

  public static int achievementPlayTime = R.string.achievement_play_time;

  public static int achievementPlayTimeLonger = R.string.achievement_play_time_longer;

  public static int achievementPlayTimeLongest = R.string.achievement_play_time_longest;

  public static int achievementGamesPlayed = R.string.achievement_games_played;

  public static int achievementTotalScore = R.string.achievement_total_score;

  public static int achievementTotalScoreHigher = R.string.achievement_total_score_higher;

  public static int achievementNotFlawless = R.string.achievement_not_flawless;

  public static int achievementWithMisses = R.string.achievement_with_misses;

  public static int achievementWithEmpty = R.string.achievement_with_empty;

  public static int achievementWithSkips = R.string.achievement_with_skips;

  public static int achievementWithRepeats = R.string.achievement_with_repeats;

  public static int achievementScore777 = R.string.achievement_score_777;

  public static int achievementScore1000 = R.string.achievement_score_1000;

  public static int achievementScore1500 = R.string.achievement_score_1500;

  public static int achievementScore2000 = R.string.achievement_score_2000;

  public static int noConnectionTitle = R.string.no_connection_title;

  public static int noConnectionMessage = R.string.no_connection_message;

  public static int openSettings = R.string.open_settings;

  public static int cancel = R.string.cancel;
}
