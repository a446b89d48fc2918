/*
 * Runs one timed round of a bottle-shooting game: createScene builds the background, HUD, intro
 * and pause overlays and the bottle pools, then a 0.9 s countdown timer starts play. After "GO!" a
 * scene touch listener and two repeating timers take over. One spawns bottles at an interval that
 * shrinks with elapsed time. The other ticks every 0.25 s to drain the clock, schedule heavy and
 * reversed bottles, raise the spawn level, poll the pause and end-spin flags and end the round.
 * Score, multiplier, streak, spins and time sit in static fields so the public static methods can
 * change them without a scene reference, and initState resets them for each round. When the clock
 * reaches zero the results are copied into appComponents and the scene manager shows loading.
 */
package com.rennenia.shoot.the.bottle;

import android.util.Log;

import app.game.bonus.BottleFlightPool;
import app.game.bonus.BottleLauncherA;
import app.game.bonus.BottleLauncherB;
import app.game.bonus.BottleLauncherC;
import app.game.bonus.GameSettings;
import app.game.bonus.HeavyBottleFlightPool;
import app.game.bonus.ReversedBottleFlightPool;
import app.game.bonus.SmallBottleFlightPool;
import app.game.bonus.StringIds;
import app.game.bonus.ValueIds;

import action.DelayAction;
import action.KeyframeCurve;
import modifier.RotationData;
import animation.ScaleAction;
import action.SequenceAction;
import animation.Trajectory;
import action.Tween;
import align.Alignment;
import audio.Sound;
import engine.AudioManager;
import event.Event;
import graphics.BlendMode;
import hud.HudLayer;
import input.TouchEvent;
import math.MathUtils;
import actor.Actor;
import opengl.GLState;
import scene.Scene;
import scene.TouchListener;
import sprite.ButtonSprite;
import sprite.Sprite;
import text.Text;
import text.TextOptions;
import texture.TextureRegion;
import timer.Timer;
import timer.TimerCallback;

import java.util.Calendar;

public class GameScene extends BottleBaseActivity {
    /**
     * Seconds of play since "GO!", advanced by 0.25 on each gameTimer tick. The tick handler
     * compares it with whole numbers using ==, which works because 0.25 is exact in binary
     * floating point, so every sum of quarters up to these values is exact too.
     */
    private float elapsedTime;
    private Sprite exitButton;
    private boolean gameOver;
    private Timer gameTimer;
    /**
     * Set to this in initState; the countdown callback uses it to attach the touch listener and
     * play timers, and disposeScene tears it down through it.
     */
    public static Scene currentScene;
    protected Scene introMenu;
    private Text countdownLabel;
    private Sprite leftHud;
    /**
     * Bottle pools filled by createSpawners; bottleSpawnerC holds a BottleLauncherB and
     * bottleSpawnerD a BottleLauncherC, and spawnBottle draws from them by spawnLevel.
     */
    private BottleLauncherA bottleSpawnerA;
    private BottleLauncherB bottleSpawnerC;
    private BottleLauncherC bottleSpawnerD;
    private BottleFlightPool bottleSpawnerE;
    private SmallBottleFlightPool bottleSpawnerB;
    /**
     * Pools not used by spawnBottle: spawnBonus draws from bonusSpawner and spawnSpecial from
     * rareSpawner, each on a fixed schedule of elapsed seconds.
     */
    private HeavyBottleFlightPool bonusSpawner;
    private ReversedBottleFlightPool rareSpawner;
    protected Scene pauseMenu;
    private Sprite resumeButton;
    private Timer spawnTimer;
    /**
     * Seconds between spawnTimer fires; 1.5 from initState, lowered step by step to 0.7 by
     * updateSpawnInterval.
     */
    private float spawnInterval;
    /**
     * Ranges 0 to 3: initState sets 0 and gameTimer raises it once each at 5, 25 and 45 elapsed
     * seconds, so a fourth raise never happens.
     */
    private byte spawnLevel;
    private Timer startTimer;
    /**
     * Becomes true on the first scene touch after "GO!" and is copied into appComponents by
     * saveProgress.
     */
    private boolean bonusReady;
    private static HudLayer hudLayer;
    private boolean spinning;
    private static Sprite spinPanel;
    private static ButtonSprite spinner;
    /**
     * False from initState, set true by endSpin and copied into appComponents by saveProgress.
     */
    private boolean spinActive;
    private Text spinsLabel;
    private static Sprite stageOneIcon;
    private static Sprite stageTwoIcon;
    private static Sprite stageThreeIcon;
    private static Text scoreLabel;
    private Sprite timerBar;
    private static Sprite arrow;
    private static Tween arrowTween;
    /**
     * Static round state: initState must reset these for each round, since a new GameScene
     * instance does not clear them.
     */
    private static int score;
    private static float timeLeft;
    private static float maxTime;
    /**
     * Spins left this round: 6 at start, decremented per scene touch by spinWheel, clamped at 0,
     * and refilled to 6 by resetSpins.
     */
    private static byte spinsLeft;
    /**
     * 1, 2 or 3, chosen by addCombo from streak and applied to every addScore call.
     */
    private static byte scoreMultiplier;
    private static byte streak;
    /**
     * Written from outside through setPaused and setEndRequested; gameTimer polls them on each
     * tick, so they take effect up to 0.25 s later.
     */
    private static boolean paused;
    private static boolean running;
    private static boolean endRequested;
    /**
     * Audio flags read from GameSettings in initState; the sound toggles in both overlays update
     * soundEnabled only.
     */
    private static boolean effectsEnabled;
    private static boolean soundEnabled;
    private static boolean musicEnabled;


    /**
     * Picks one pool by spawnLevel with a weighted roll and adds one bottle. Level 0 is 50/50 A
     * and B; level 1 is 35/35/30 over A, B, C; level 2 is 30/30/25/15 adding E; level 3 is
     * 25/25/20/20/10 adding D. Example at level 2: a roll of 72 passes the 30 and 60 bounds, stays
     * under 85, so bottleSpawnerC supplies the sprite.
     */
    private void spawnBottle() {
        MathUtils.random(0f, 80f);
        // more bottle kinds join the draw as the spawn level rises
        Sprite bottleSprite = null;
        // Level 0 rolls with Math.random in 0 to 1, while the later levels roll MathUtils.random
        // over 0 to 100.
        if (spawnLevel == 0) {
            if (Math.random() < 0.5) {
                bottleSprite = bottleSpawnerA.obtain();
            } else {
                bottleSprite = bottleSpawnerB.obtain();
            }
        }
        if (spawnLevel == 1) {
            float randBottle = MathUtils.random(0f, 100f);
            if (randBottle < 35f) {
                bottleSprite = bottleSpawnerA.obtain();
            } else if (randBottle < 70f) {
                bottleSprite = bottleSpawnerB.obtain();
            } else {
                bottleSprite = bottleSpawnerC.obtain();
            }
        }
        if (spawnLevel == 2) {
            float randBottle = MathUtils.random(0f, 100f);
            if (randBottle < 30f) {
                bottleSprite = bottleSpawnerA.obtain();
            } else if (randBottle < 60f) {
                bottleSprite = bottleSpawnerB.obtain();
            } else if (randBottle < 85f) {
                bottleSprite = bottleSpawnerC.obtain();
            } else {
                bottleSprite = bottleSpawnerE.obtain();
            }
        }
        if (spawnLevel == 3) {
            float randBottle = MathUtils.random(0f, 100f);
            if (randBottle < 25f) {
                bottleSprite = bottleSpawnerA.obtain();
            } else if (randBottle < 50f) {
                bottleSprite = bottleSpawnerB.obtain();
            } else if (randBottle < 70f) {
                bottleSprite = bottleSpawnerC.obtain();
            } else if (randBottle < 90f) {
                bottleSprite = bottleSpawnerD.obtain();
            } else {
                bottleSprite = bottleSpawnerE.obtain();
            }
        }
        // The scene changes only when obtain gives a sprite and its sink() returns false;
        // registerTouchArea is what routes taps on the bottle to its onAreaTouched.
        if (bottleSprite != null && !bottleSprite.sink()) {
            attachChild(bottleSprite);
            registerTouchArea(bottleSprite);
        }
    }

    /**
     * The thresholds run in rising order with no else, so the last one passed wins. Example:
     * elapsed 25 sets 1.2, then 1.0, then 0.9, giving 0.9. The tests are strict, so exactly 10
     * still gives 1.2, and at 5 or below spawnInterval keeps initState's 1.5.
     */
    private void updateSpawnInterval(float elapsed) {
        if (elapsed > 5f) {
            spawnInterval = 1.2f;
        }
        if (elapsed > 10f) {
            spawnInterval = 1f;
        }
        if (elapsed > 20f) {
            spawnInterval = 0.9f;
        }
        if (elapsed > 30f) {
            spawnInterval = 0.8f;
        }
        if (elapsed > 40f) {
            spawnInterval = 0.7f;
        }
    }

    /**
     * Resets every per-round field, including the statics that outlive a previous round, and reads
     * the audio preferences. createScene calls it before createHud so the score label starts at 0.
     */
    private void initState() {
        spinActive = false;
        bonusReady = false;
        effectsEnabled = GameSettings.isSoundEffectsEnabled(hostActivity);
        soundEnabled = GameSettings.isAudioEnabled(hostActivity);
        musicEnabled = GameSettings.isMusicEnabled(hostActivity);
        // Must be set before the countdown ends, because that callback registers the listener and
        // timers through currentScene.
        currentScene = this;
        spawnLevel = 0;
        spawnInterval = 1.5f;
        elapsedTime = 0f;
        scoreMultiplier = 1;
        streak = 0;
        score = 0;
        maxTime = 60f;
        timeLeft = maxTime;
        spinsLeft = 6;
        paused = false;
        endRequested = false;
        running = true;
        spinning = false;
        // Puts the round results held in appComponents back to their starting values before play;
        // saveProgress overwrites them when the clock runs out.
        appComponents.setPlaying(false);
        appComponents.setCompleted(false);
        appComponents.setScore(0);
        appComponents.setFinished(false);
        appComponents.setSpinActive(false);
        appComponents.setBonusReady(false);
        appComponents.setElapsedSeconds(0);
    }

    /**
     * If an overlay child scene is shown it is cleared and the HUD is made visible again;
     * otherwise introMenu is shown, the HUD is hidden and paused is set. The intro slider knob and
     * the gameTimer tick call this.
     */
    private void togglePause() {
        if (hasChildScene()) {
            paused = false;
            clearChildScene();
            hudLayer.setVisible(true);
        } else {
            showOverlay(introMenu, false, true, true);
            hudLayer.setVisible(false);
            paused = true;
        }
    }

    /**
     * Chooses the sound from spinsLeft as left by the preceding spinWheel. Example: with 1 spin
     * left a touch drops it to 0, so lastSpinSound plays; with 4 left it drops to 3 and spinSound
     * plays.
     */
    public static void playSpinEffect() {
        playEffect((spinsLeft <= 0 ? appComponents.lastSpinSound : appComponents.spinSound));
    }

    /**
     * Order matters: initState runs before createHud so the score label reads 0, createTimers runs
     * before createHud because createHud attaches the timerBar and leftHud built there, and
     * createHud runs before the countdown timer because that timer writes countdownLabel.
     */
    @Override
    public void createScene() {
        Log.i("GAME SCENE", "creating scene");
        prepareLayers();
        initState();
        createBackground();
        createTimers();
        createHud();
        createIntroMenu();
        createPauseMenu();
        createSpawners();
        playMusic();
        setBackgroundEnabled(true);

        // Fires every 0.9 s. countdown starts at 3 and is decremented before use, so the label
        // goes "3" (set in createHud), then 2, 1, "GO!", and on the fourth fire, about 3.6 s in,
        // it reaches -1 and play starts.
        registerUpdateHandler(startTimer = new Timer(0.9f, true, new TimerCallback() {
            byte countdown = 3;

            @Override
            public void onTimerFired(Timer timer) {
                countdown--;
                if (countdown > 0) {
                    countdownLabel.setText("" + countdown);
                }
                if (countdown == 0){
                    countdownLabel.setText("GO!");
                }
                if (countdown < 0) {
                    // Unregisters itself first so the play setup below runs once.
                    unregisterUpdateHandler(startTimer);
                    countdownLabel.dispose();
                    // From here on, any touch-down that reaches the scene listener spends a spin,
                    // plays its sound, marks bonusReady and resets the combo.
                    currentScene.setOnSceneTouchListener(new TouchListener() {

                        @Override
                        public boolean onSceneTouch(Scene scene, TouchEvent touch) {
                            if (touch.isDown()) {
                                GameScene.spinWheel();
                                GameScene.playSpinEffect();
                                bonusReady = true;
                                // A zero multiplier resets streak to 0, so such a touch breaks the
                                // current streak and puts the multiplier back to 1.
                                addCombo((byte) 0);
                            }
                            return false;
                        }
                    });
                    // Starts at 1 s; each fire spawns one bottle, recomputes the interval from
                    // elapsedTime and applies it to this timer. Example: at elapsedTime 12 the
                    // next wait becomes 1.0 s.
                    currentScene.registerUpdateHandler(spawnTimer = new Timer(1f, true, new TimerCallback() {

                        @Override
                        public void onTimerFired(Timer timer) {
                            spawnBottle();
                            updateSpawnInterval(elapsedTime);
                            spawnTimer.setInterval(spawnInterval);
                            // gameOver is set by gameTimer when the clock runs out, so the spawn
                            // fire after that removes this timer.
                            if (gameOver) {
                                unregisterUpdateHandler(spawnTimer);
                            }
                            timer.stop();
                        }
                    }));

                    // Ticks every 0.25 s, so four ticks drain one second of timeLeft and add one
                    // second to elapsedTime.
                    currentScene.registerUpdateHandler(gameTimer = new Timer(0.25f, true, new TimerCallback() { //calculate total time of gameplay

                        @Override
                        public void onTimerFired(Timer timer) {
                            elapsedTime += 0.25f;

                            // Reversed bottles come every 10 s from 10 to 100. The clock drains
                            // one second per second from at most 60, so times past 60 are reached
                            // only when addTime has added time during play.
                            if (elapsedTime == 10 || elapsedTime == 20 || elapsedTime == 30 ||
                                    elapsedTime == 40 || elapsedTime == 50 || elapsedTime == 60 ||
                                    elapsedTime == 70 || elapsedTime == 80 || elapsedTime == 90 ||
                                    elapsedTime == 100) {
                                spawnSpecial();
                            }
                            // Heavy bottles come at 8 and 16, then about every 5 s, then every 3 s
                            // from 35 onward. At 30, 50 and 80 both this and the reversed-bottle
                            // check match, so two extra bottles spawn on that tick.
                            if (elapsedTime == 8 || elapsedTime == 16 || elapsedTime == 21 || elapsedTime == 26 ||
                                    elapsedTime == 30 || elapsedTime == 35 || elapsedTime == 38 || elapsedTime == 41 ||
                                    elapsedTime == 44 || elapsedTime == 47 || elapsedTime == 50 || elapsedTime == 53 ||
                                    elapsedTime == 56 || elapsedTime == 59 || elapsedTime == 62 || elapsedTime == 65 ||
                                    elapsedTime == 68 || elapsedTime == 71 || elapsedTime == 74 || elapsedTime == 77 ||
                                    elapsedTime == 80 || elapsedTime == 83 || elapsedTime == 86 || elapsedTime == 89 ||
                                    elapsedTime == 93 || elapsedTime == 96 || elapsedTime == 99 || elapsedTime == 102 ||
                                    elapsedTime == 105 || elapsedTime == 108) {
                                spawnBonus();
                            }
                            // Three raises take spawnLevel from 0 to 3, unlocking one more pool
                            // each time in spawnBottle.
                            if (elapsedTime == 5 || elapsedTime == 25 || elapsedTime == 45) {
                                spawnLevel++;
                                System.out.println("SPAWN LVL " + spawnLevel);
                                System.out.println("TOTAL GAME TIME " + elapsedTime);
                            }
                            // Drains a quarter second per tick and rescales the bar; addTime does
                            // not stop at zero, so timeLeft can fall slightly below it before the
                            // check below.
                            addTime(-0.25f);
                            updateTimerBar();
                            if (GameScene.paused) {
                                togglePause();
                            }
                            // endSpin clears endRequested, so one request runs the refill only
                            // once.
                            if (GameScene.endRequested) {
                                endSpin();
                            }

                            // saveProgress runs before the scene ends so the results are stored
                            // while the fields still hold this round's values; gameOver is then
                            // set for spawnTimer to see.
                            if (timeLeft <= 0) {
                                System.out.println("total time "+ (int)elapsedTime+ "  score/100 "+Math.round(score/100));
                                saveProgress();
                                unregisterUpdateHandler(gameTimer);
                                currentScene.endScene();
                                gameOver = true;
                                SceneManager.getInstance().showLoading(engine);
                            }

                            timer.stop();
                        }
                    }));
                }
                timer.stop();
            }
        }));
    }

    /**
     * Same attach rule as spawnBottle, drawing from the heavy-bottle pool.
     */
    private void spawnBonus() {
        Sprite bonusSprite = bonusSpawner.obtain();
        if (bonusSprite != null && !bonusSprite.sink()) {
            attachChild(bonusSprite);
            registerTouchArea(bonusSprite);
        }
    }

    /**
     * Same attach rule as spawnBottle, drawing from the reversed-bottle pool.
     */
    private void spawnSpecial() {
        Sprite specialSprite = rareSpawner.obtain();
        if (specialSprite != null && !specialSprite.sink()) {
            attachChild(specialSprite);
            registerTouchArea(specialSprite);
        }
    }

    /**
     * The wheel turns a full circle in six 0.05 s rotation segments and steps through tiles 1 to 6.
     * The last segment refills the spins to 6, so the count only resets once the animation finishes.
     */
    public static void createSpinWheel() {
        spinner.setCurrentTileIndex(1);
        // Each segment with a listener hides spinPanel as it starts and advances the tile as it
        // ends. The 180 to 240 segment has no listener, so tile 4 stays through it and the next
        // change is straight to 5.
        spinner.addModifier(new Tween(new RotationData(.05f, 0f, 60f, new Trajectory.ActionListener() {

            @Override
            public void onFlightStart(Actor actor, Object data) {
                onStarted(actor, (Event) data);
            }

            @Override
            public void onFlightEnd(Actor actor, Object data) {
                onFinished(actor, (Event) data);
            }

            public void onFinished(Actor actor, Event data) {
                spinner.setCurrentTileIndex(2);
            }

            public void onStarted(Actor actor, Event data) {
                spinPanel.setVisible(false);
            }
        }), new RotationData(.05f, 60f, 120f, new Trajectory.ActionListener() {

            @Override
            public void onFlightStart(Actor actor, Object data) {
                onStarted(actor, (Event) data);
            }

            @Override
            public void onFlightEnd(Actor actor, Object data) {
                onFinished(actor, (Event) data);
            }

            public void onFinished(Actor actor, Event data) {
                spinner.setCurrentTileIndex(3);
            }

            public void onStarted(Actor actor, Event data) {
                spinPanel.setVisible(false);
            }
        }), new RotationData(.05f, 120f, 180f, new Trajectory.ActionListener() {

            @Override
            public void onFlightStart(Actor actor, Object data) {
                onStarted(actor, (Event) data);
            }

            @Override
            public void onFlightEnd(Actor actor, Object data) {
                onFinished(actor, (Event) data);
            }

            public void onFinished(Actor actor, Event data) {
                spinner.setCurrentTileIndex(4);
            }

            public void onStarted(Actor actor, Event data) {
                spinPanel.setVisible(false);
            }
        }), new RotationData(.05f, 180f, 240f), new RotationData(.05f, 240f, 300f, new Trajectory.ActionListener() {

            @Override
            public void onFlightStart(Actor actor, Object data) {
                onStarted(actor, (Event) data);
            }

            @Override
            public void onFlightEnd(Actor actor, Object data) {
                onFinished(actor, (Event) data);
            }

            public void onFinished(Actor actor, Event data) {
                spinner.setCurrentTileIndex(5);
            }

            public void onStarted(Actor actor, Event data) {
                spinPanel.setVisible(false);
            }
        }), new RotationData(.05f, 300f, 360f, new Trajectory.ActionListener() {

            @Override
            public void onFlightStart(Actor actor, Object data) {
                onStarted(actor, (Event) data);
            }

            @Override
            public void onFlightEnd(Actor actor, Object data) {
                onFinished(actor, (Event) data);
            }

            // Tile 6 matches the tile createHud sets at start, and spinWheel shows tile spinsLeft,
            // so the wheel face again agrees with the refilled count of 6.
            public void onFinished(Actor actor, Event data) {
                spinner.setCurrentTileIndex(6);
                resetSpins();
                spinPanel.setVisible(false);
            }

            public void onStarted(Actor actor, Event data) {
                spinPanel.setVisible(false);
            }
        })));
    }

    /**
     * Reached from a release on the spinner and from the gameTimer poll of endRequested. Clearing
     * the flag first keeps the next tick from starting the refill again; the animation then
     * refills spinsLeft when its last segment ends.
     */
    private void endSpin() {
        endRequested = false;
        playEffect(appComponents.endSpinSound);
        createSpinWheel();
        spinActive = true;
        spinning = false;
        spinPanel.setVisible(false);
    }

    /**
     * Sets the count to 6 at once; createSpinWheel calls it from its last segment and
     * resetSpinCount exposes it publicly.
     */
    private static void resetSpins() {
        spinsLeft = 6;
    }

    private void prepareLayers() {
    }

    /**
     * Static synchronized, so it shares the class lock with addScore and addTime. Zero resets
     * streak and shows only the stage-one icon; a positive value adds to streak. A streak of 4 to
     * 6 gives x2 and 7 or more x3; at 0 to 3 the multiplier is not touched. Example: streak 3 plus
     * 1 is 4, giving x2 and the stage-two icon.
     */
    public static synchronized void addCombo(byte multiplier) {
        if (multiplier == 0) {
            streak = 0;
            if (stageTwoIcon.isVisible()) {
                stageTwoIcon.setVisible(false);
            }
            if (stageThreeIcon.isVisible()) {
                stageThreeIcon.setVisible(false);
            }
            if (!stageOneIcon.isVisible()) {
                stageOneIcon.setVisible(true);
            }
            scoreMultiplier = 1;
        } else {
            // streak is a byte and += narrows the sum back to byte, so adding past 127 wraps to a
            // negative value; neither threshold below then matches and the multiplier keeps its
            // last value.
            streak += multiplier;
        }
        if (streak > 3 && streak < 7) {
            scoreMultiplier = 2;
            if (stageOneIcon.isVisible()) {
                stageOneIcon.setVisible(false);
            }
            if (!stageTwoIcon.isVisible()) {
                stageTwoIcon.setVisible(true);
            }
        }
        if (streak >= 7) {
            scoreMultiplier = 3;
            if (stageOneIcon.isVisible()) {
                stageOneIcon.setVisible(false);
            }
            if (stageTwoIcon.isVisible()) {
                stageTwoIcon.setVisible(false);
            }
            if (!stageThreeIcon.isVisible()) {
                stageThreeIcon.setVisible(true);
            }
        }
    }

    /**
     * Only sets the flag; gameTimer acts on it on its next tick by calling togglePause.
     */
    public static void setPaused(boolean pausedState) {
        paused = pausedState;
    }

    /**
     * Only sets the flag; gameTimer runs endSpin on its next tick and endSpin clears it.
     */
    public static void setEndRequested(boolean endRequest) {
        endRequested = endRequest;
    }

    /**
     * Decrements first, then branches on the new value. Example: 1 becomes 0, which is still >= 0,
     * so a 60-degree turn plays and shows tile 0. At 0 the count becomes -1, spinPanel is shown,
     * and clampSpins puts the count back to 0, so repeated touches at zero keep it at 0.
     */
    public static void spinWheel() {
        spinsLeft--;
        if (spinsLeft >= 0) {
            spinPanel.setVisible(false);
            spinner.addModifier(new RotationData(.05f, -60f, 0f, new Trajectory.ActionListener() {

                @Override
                public void onFlightStart(Actor actor, Object data) {
                    onStarted(actor, (Event) data);
                }

                @Override
                public void onFlightEnd(Actor actor, Object data) {
                    onFinished(actor, (Event) data);
                }

                public void onFinished(Actor actor, Event data) {
                }

                public void onStarted(Actor actor, Event data) {
                    // Reads spinsLeft when the turn starts rather than when it is queued; by then
                    // clampSpins has run, so the tile is never negative.
                    spinner.setCurrentTileIndex(spinsLeft);
                }
            }));
        }
        if (spinsLeft < 0) {
            spinPanel.setVisible(true);
        }
        clampSpins();
    }

    /**
     * Points are scaled by the current multiplier before being added; for example 10 points at x3
     * add 30. The label is refreshed on each call.
     */
    public synchronized static void addScore(int points) {
        score += (points * scoreMultiplier);
        scoreLabel.setText("" + score);
    }

    /**
     * Any sum at or above maxTime is capped at 60; otherwise seconds is added as given, positive
     * or negative. Example: 59.5 + 1 gives 60; 0.1 - 0.25 gives -0.15, which the round-end check
     * (timeLeft <= 0) catches.
     */
    public synchronized static void addTime(float seconds) {
        if ((timeLeft + seconds) >= maxTime) {
            timeLeft = maxTime;
        } else if (seconds > 0) {
            timeLeft = timeLeft + seconds;
        } else {
            timeLeft = timeLeft + seconds;
        }
    }

    /**
     * Copies the round's results into appComponents; elapsedTime is rounded to whole seconds, so
     * 60.25 is stored as 60.
     */
    private void saveProgress() {
        appComponents.setScore(score);
        appComponents.setSpinActive(spinActive);
        appComponents.setBonusReady(bonusReady);
        appComponents.setElapsedSeconds(Math.round(elapsedTime));
    }

    /**
     * Plays only when both sound and music are enabled; the isPlaying check returns early so a
     * call while music runs does not restart it.
     */
    public void playMusic() {
        if (soundEnabled && musicEnabled) {
            if (appComponents.musicPlayer.isPlaying()) {
                return;
            }

            appComponents.musicPlayer.play();
            appComponents.musicPlayer.setLooping(true);
        }
    }

    /**
     * Plays only when both sound and sound effects are enabled, so turning sound off with a toggle
     * also silences every effect.
     */
    public static void playEffect(Sound snd) {
        if (soundEnabled && effectsEnabled) {
            snd.play();
        }
    }

    /**
     * Resets the single tween built in createTimers before adding it again, so it runs from its
     * start on each call.
     */
    public static void startArrowTween() {
        arrow.setVisible(true);
        arrowTween.reset();
        arrow.addModifier(arrowTween);
    }

    /**
     * Public entry to resetSpins: refills to 6 at once, without the wheel animation that endSpin
     * plays.
     */
    public static void resetSpinCount() {
        resetSpins();
    }

    @Override
    public void disposeScene() {
        // Teardown runs on the UI thread. The HUD is detached from camera before being
        // disposed.
        engine.post(new Runnable() {
            @Override
            public void run() {
                camera.setScene(null);
                hudLayer.detachChildren();
                hudLayer.dispose();
                // Any open overlay is cleared before the scene's own children are detached and it
                // is disposed.
                currentScene.clearChildScene();
                currentScene.detachChildren();
                currentScene.dispose();

                // Music is paused rather than stopped, and only when it is playing.
                if (appComponents.musicPlayer.isPlaying()) {
                    appComponents.musicPlayer.pause();
                }
                unloadResources();
                detach();
                endScene();
            }
        });

    }

    @Override
    public void onMenuKeyPressed() {
    }

    /**
     * Back opens or closes pauseMenu through toggleResume, the same path as the resume button.
     */
    @Override
    public void onBackKeyPressed() {
        toggleResume();
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_GAME;
    }

    /**
     * Uses the day background when the hour is strictly between 8 and 20, that is from 9:00 to
     * 19:59; hours 0 to 8 and 20 to 23 get the night background.
     */
    private void createBackground() {
        Calendar c = Calendar.getInstance();
        TextureRegion dayRegion;

        if (c.get(Calendar.HOUR_OF_DAY) > 8 && c.get(Calendar.HOUR_OF_DAY) < 20) {
            dayRegion = appComponents.dayBackground;
            System.out.println("mamy dzien " + c.get(Calendar.HOUR_OF_DAY));
        } else {
            dayRegion = appComponents.nightBackground;
            System.out.println("mamy noc " + c.get(Calendar.HOUR_OF_DAY));
        }
        attachChild(new Sprite(400, 240, dayRegion, analyticsTracker) {
            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        });
    }

    /**
     * Builds the overlay scene that toggleResume shows: a full-width overlay at 40 percent alpha
     * and a panel scaled to 0.85 holding the title, exit, resume and sound buttons. The buttons
     * are registered as touch areas of pauseMenu, not of the game scene.
     */
    private void createPauseMenu() {
        pauseMenu = new Scene();
        pauseMenu.setTouchEnabled(false);

        Sprite overlaySprite = new Sprite(400, 480, appComponents.overlayRegion, analyticsTracker) {
            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };
        overlaySprite.setWidth(960f);
        overlaySprite.setBlendMode(BlendMode.DEFAULT);
        overlaySprite.setAlpha(0.4f);
        Sprite panelSprite = new Sprite(400, 240, appComponents.overlayRegion, analyticsTracker) {
            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };
        // Press scales the button to 1.2; release restores it, disposes the scene and finishes the
        // activity. Returning true marks each touch on it as handled.
        exitButton = new Sprite(266, 100, appComponents.buttonRegion, analyticsTracker) {
            @Override
            public boolean onAreaTouched(TouchEvent pHandler, float cx, float cy) {
                if (pHandler.isDown()) {
                    exitButton.setScale(1.2f);
                }
                if (pHandler.isActionUp()) {
                    exitButton.setScale(1f);
                    disposeScene();
                    appComponents.activity.finish();
                }
                return true;
            }

            @Override
            protected void onManagedDraw(GLState pGLState,
                                         AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };
        // Same press feedback as exit; release closes the pause overlay through toggleResume.
        resumeButton = new Sprite(533, 100, appComponents.buttonRegion, analyticsTracker) {
            @Override
            public boolean onAreaTouched(TouchEvent pHandler, float cx, float cy) {
                if (pHandler.isDown()) {
                    resumeButton.setScale(1.2f);
                }
                if (pHandler.isActionUp()) {
                    resumeButton.setScale(1f);
                    toggleResume();
                }
                return true;
            }

            @Override
            protected void onManagedDraw(GLState pGLState,
                                         AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };
        // Tile 1 means sound on and tile 0 off. A release flips the tile, saves the setting,
        // resumes or pauses the music and updates soundEnabled; effectsEnabled and musicEnabled
        // are left as they are.
        ButtonSprite soundToggle = new ButtonSprite(750, 430, appComponents.soundToggleRegion, analyticsTracker) {

            @Override
            public boolean onAreaTouched(TouchEvent pHandler, float cx, float cy) {

                if (pHandler.isActionUp()) {
                    if (getCurrentTileIndex() == 0) {
                        setCurrentTileIndex(1);
                        GameSettings.setAudioEnabled(hostActivity, true);
                        appComponents.musicPlayer.resume();
                        soundEnabled = true;
                        System.out.println("sound is " + GameSettings.isAudioEnabled(hostActivity));
                    } else {
                        setCurrentTileIndex(0);
                        GameSettings.setAudioEnabled(hostActivity, false);
                        appComponents.musicPlayer.pause();
                        soundEnabled = false;
                        System.out.println("sound is " + GameSettings.isAudioEnabled(hostActivity));
                    }
                }
                return super.onAreaTouched(pHandler, cx, cy);
            }

            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };

        System.out.println("sound set to " + GameSettings.isAudioEnabled(hostActivity));
        // The toggle's first tile comes from the saved setting, so it matches the audio state read
        // in initState.
        if (GameSettings.isAudioEnabled(hostActivity)) {
            soundToggle.setCurrentTileIndex(1);
        } else {
            soundToggle.setCurrentTileIndex(0);
        }
        Text pauseTitle = new Text(400, 190, appComponents.smallFont, hostActivity.getResources().getString(StringIds.pauseTitle), analyticsTracker);
        // Placed at half the button's width and height and attached to the button, so each label
        // sits at its button's centre.
        Text xLabel = new Text(exitButton.getWidth() / 2, exitButton.getHeight() / 2, appComponents.textFont, hostActivity.getResources().getString(StringIds.exitLabel), new TextOptions(Alignment.CENTER), analyticsTracker);
        Text sLabel = new Text(resumeButton.getWidth() / 2, resumeButton.getHeight() / 2, appComponents.textFont, hostActivity.getResources().getString(StringIds.resumeLabel), new TextOptions(Alignment.CENTER), analyticsTracker);
        pauseTitle.setColor(hostActivity.getResources().getColor(ValueIds.titleColor));
        xLabel.setColor(hostActivity.getResources().getColor(ValueIds.buttonTextColor));
        sLabel.setColor(hostActivity.getResources().getColor(ValueIds.buttonTextColor));
        xLabel.setScale(0.5f);
        sLabel.setScale(0.5f);
        exitButton.attachChild(xLabel);
        resumeButton.attachChild(sLabel);
        panelSprite.setScale(0.85f);
        panelSprite.attachChild(pauseTitle);
        panelSprite.attachChild(exitButton);
        panelSprite.attachChild(resumeButton);
        panelSprite.attachChild(soundToggle);
        pauseMenu.attachChild(overlaySprite);
        pauseMenu.attachChild(panelSprite);
        pauseMenu.registerTouchArea(soundToggle);
        pauseMenu.registerTouchArea(exitButton);
        pauseMenu.registerTouchArea(resumeButton);
        pauseMenu.setBackgroundEnabled(true);
    }

    /**
     * Same logic as togglePause but with pauseMenu, reached from the back key and the resume
     * button.
     */
    private void toggleResume() {
        if (hasChildScene()) {
            paused = false;
            clearChildScene();
            hudLayer.setVisible(true);
        } else {
            showOverlay(pauseMenu, false, true, true);
            hudLayer.setVisible(false);
            paused = true;
        }
    }

    /**
     * Builds leftHud and timerBar for createHud to attach later, plus the arrow and its reusable
     * tween; createScene runs it first for that reason. The positions given to the constructors
     * are replaced by the setPosition calls.
     */
    private void createTimers() {

        leftHud = new Sprite(150, 431, appComponents.leftHudRegion, analyticsTracker) {
            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };

        leftHud.setRotation(0f);
        leftHud.setPosition(20, 431);

        timerBar = new Sprite(260, 430, appComponents.timerBarRegion, analyticsTracker) {
            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };
        timerBar.setRotation(0f);
        timerBar.setPosition(80, 426);
        // Built once and reused: startArrowTween resets it and adds it to the arrow again on each
        // call.
        arrowTween = new Tween(new Trajectory.ActionListener() {

            @Override
            public void onFlightStart(Actor pActor, Object userData) {
                onStarted(pActor, (Event) userData);
            }

            @Override
            public void onFlightEnd(Actor pActor, Object userData) {
                onFinished(pActor, (Event) userData);
            }

            public void onStarted(final Actor pActor, final Event event) {
            }

            public void onFinished(final Actor pActor, final Event event) {
                // The finish listener posts its work to the engine instead of running it inside
                // the listener callback.
                engine.post(new Runnable() {
                    @Override
                    public void run() {
                        event.setVisible(false);
                    }
                });
            }
        }, new SequenceAction(new KeyframeCurve(0.2f, 0, 1.1f, 0, 1.1f), new DelayAction(0.3f)), new DelayAction(1.3f), new ScaleAction(0.3f));
        arrow = new Sprite(400, 240, appComponents.arrowRegion, analyticsTracker) {
            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };
        arrow.setVisible(false);
        attachChild(arrow);
    }

    /**
     * Bar width follows time left at 3.2 per second: 60 s gives an x scale of 192 and 0.5 s gives
     * 1.6. The position is set again each call so the bar stays anchored at (80, 426).
     */
    public void updateTimerBar() {
        float barScale = (float) (timeLeft * 3.2);
        timerBar.setScaleX(barScale);
        timerBar.setPosition(80, 426);
    }

    /**
     * Builds the HUD layer and hands it to the camera at the end. It holds the spins and score
     * labels, the countdown, the three stage icons, the spin panel, the spinner and the timer bars
     * from createTimers.
     */
    private void createHud() {
        hudLayer = new HudLayer();
        spinsLabel = new Text(775 - 40, 450, appComponents.largeFont, hostActivity.getResources().getString(StringIds.spinsTitle), new TextOptions(Alignment.CENTER), analyticsTracker);
        // Moves the label so its centre is half its width plus 10 to the left of x = 800.
        spinsLabel.setPosition(800 - spinsLabel.getWidth() / 2 - 10, 450);
        scoreLabel = new Text(775 - 40, 400, appComponents.smallFont, "1234567890", new TextOptions(Alignment.CENTER), analyticsTracker);
        scoreLabel.setColor(hostActivity.getResources().getColor(ValueIds.scoreColor));
        scoreLabel.setText("" + score);
        countdownLabel = new Text(400, 280, appComponents.largeFont, "123", new TextOptions(Alignment.CENTER), analyticsTracker);
        countdownLabel.setText("3");
        hudLayer.attachChild(spinsLabel);
        hudLayer.attachChild(scoreLabel);
        hudLayer.attachChild(countdownLabel);
        // All three stage icons share this spot to the left of the spins label; addCombo shows one
        // at a time, and stages two and three start hidden below.
        float iconPosX = spinsLabel.getX() - spinsLabel.getWidth() / 2 - 30;
        stageOneIcon = new Sprite(iconPosX, 450, appComponents.stageOneRegion, analyticsTracker) {
            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };
        stageTwoIcon = new Sprite(iconPosX, 450, appComponents.stageTwoRegion, analyticsTracker) {
            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };
        stageThreeIcon = new Sprite(iconPosX, 450, appComponents.stageThreeRegion, analyticsTracker) {
            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };
        spinPanel = new Sprite(590, 345, appComponents.spinPanelRegion, analyticsTracker) {
            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };

        spinPanel.setScale(0.75f);
        // A release on the spinner runs endSpin. It is registered as a touch area of the game
        // scene, although it is drawn on the HUD layer.
        spinner = new ButtonSprite(735, 300, appComponents.spinnerRegion, analyticsTracker) {
            @Override
            public boolean onAreaTouched(TouchEvent pHandler, float cx, float cy) {
                pHandler.isDown();

                if (pHandler.isActionUp()) {
                    endSpin();
                }
                return true;
            }

            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };
        registerTouchArea(spinner);

        // Tile 6 matches the six spins set by initState.
        spinner.setCurrentTileIndex(6);
        Text spinPanelLabel = new Text(spinPanel.getWidth() / 2, spinPanel.getHeight() / 2 + 14, appComponents.largeFont, hostActivity.getResources().getString(StringIds.spinPanelTitle), new TextOptions(Alignment.CENTER), analyticsTracker);
        spinPanelLabel.setScale(0.8f);

        spinPanel.attachChild(spinPanelLabel);
        spinPanel.setVisible(false);
        hudLayer.attachChild(spinPanel);
        hudLayer.attachChild(stageOneIcon);
        hudLayer.attachChild(stageTwoIcon);
        hudLayer.attachChild(stageThreeIcon);
        hudLayer.attachChild(spinner);
        stageTwoIcon.setVisible(false);
        stageThreeIcon.setVisible(false);
        hudLayer.attachChild(timerBar);
        hudLayer.attachChild(leftHud);
        // The HUD layer is set on the camera; disposeScene sets the camera scene back to null
        // before disposing it.
        camera.setScene(hudLayer);
    }

    /**
     * Builds the overlay that togglePause shows: a dim overlay, a slider track with a draggable
     * knob, a sound toggle and a hint label.
     */
    private void createIntroMenu() {
        introMenu = new Scene();
        introMenu.setTouchEnabled(false);
        Sprite overlaySprite = new Sprite(400, 240, appComponents.overlayRegion, analyticsTracker) {
            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };
        introMenu.attachChild(overlaySprite);
        final Sprite slider = new Sprite(400, 150, appComponents.introPanelRegion, analyticsTracker) {
            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };
        introMenu.attachChild(slider);

        // dragging the knob to the end of the slider closes the intro
        final Sprite sliderKnob = new Sprite(275, 150, appComponents.introButtonRegion, analyticsTracker) {

            @Override
            public boolean onAreaTouched(TouchEvent touchEvent, float localX, float localY) {
                // The knob follows the finger's x minus 10 with y fixed at 150, and snaps back to
                // 275 on release, so only a drag that reaches the end before release counts.
                setPosition(touchEvent.getX() - 10, 150);
                if (touchEvent.isActionUp()) {
                    setPosition(275, 150);
                }
                return true;
            }

            @Override
            protected void act(float pSecondsElapsed) {
                // Checked on every act: once the knob reaches x 525, 250 px from its start, it is
                // reset and togglePause closes the intro.
                if (getX() >= 525f) {
                    setPosition(275, 150);
                    togglePause();
                }
                super.act(pSecondsElapsed);
            }

            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };
        // Same behaviour as the pause menu's sound toggle, with its own first tile read from the
        // saved setting below.
        ButtonSprite soundToggle = new ButtonSprite(750, 430, appComponents.soundToggleRegion, analyticsTracker) {

            @Override
            public boolean onAreaTouched(TouchEvent pHandler, float cx, float cy) {

                if (pHandler.isActionUp()) {
                    if (getCurrentTileIndex() == 0) {
                        setCurrentTileIndex(1);
                        GameSettings.setAudioEnabled(hostActivity, true);
                        appComponents.musicPlayer.resume();
                        soundEnabled = true;
                        System.out.println("sound is " + GameSettings.isAudioEnabled(hostActivity));
                    } else {
                        setCurrentTileIndex(0);
                        GameSettings.setAudioEnabled(hostActivity, false);
                        appComponents.musicPlayer.pause();
                        soundEnabled = false;
                        System.out.println("sound is " + GameSettings.isAudioEnabled(hostActivity));
                    }
                }
                return super.onAreaTouched(pHandler, cx, cy);
            }

            @Override
            protected void onManagedDraw(GLState pGLState, AudioManager pCamera) {
                super.onManagedDraw(pGLState, pCamera);
                pGLState.pop();
            }
        };

        System.out.println("sound set to " + GameSettings.isAudioEnabled(hostActivity));
        if (GameSettings.isAudioEnabled(hostActivity)) {
            soundToggle.setCurrentTileIndex(1);
        } else {
            soundToggle.setCurrentTileIndex(0);
        }
        Text introLabel = new Text(400, 70, appComponents.smallFont, hostActivity.getResources().getString(StringIds.introHint), analyticsTracker);
        introLabel.setColor(hostActivity.getResources().getColor(ValueIds.titleColor));
        introMenu.attachChild(introLabel);
        introMenu.setBackgroundEnabled(true);
        introMenu.registerTouchArea(sliderKnob);
        introMenu.registerTouchArea(soundToggle);
        introMenu.attachChild(sliderKnob);
        introMenu.attachChild(soundToggle);
    }

    /**
     * Creates one pool per bottle kind from its texture region in appComponents; createScene runs
     * this before play starts, so every pool exists before the first spawn.
     */
    private void createSpawners() {
        bottleSpawnerA = new BottleLauncherA(appComponents.bottleRegionA, analyticsTracker, null, appComponents);
        bottleSpawnerC = new BottleLauncherB(appComponents.bottleRegionB, analyticsTracker, null, appComponents);
        bottleSpawnerD = new BottleLauncherC(appComponents.bottleRegionC, analyticsTracker, null, appComponents);
        bottleSpawnerE = new BottleFlightPool(appComponents.bottleRegion, analyticsTracker, null, appComponents);
        bottleSpawnerB = new SmallBottleFlightPool(appComponents.smallBottleRegion, analyticsTracker, null, appComponents);
        bonusSpawner = new HeavyBottleFlightPool(appComponents.heavyBottleRegion, analyticsTracker, null, appComponents);
        rareSpawner = new ReversedBottleFlightPool(appComponents.reversedBottleRegion, analyticsTracker, null, appComponents);
    }

    /**
     * Besides returning the count, shows spinPanel when no spins are left.
     */
    public static byte getSpinsLeft() {
        if (spinsLeft <= 0) {
            spinPanel.setVisible(true);
        }
        return spinsLeft;
    }

    /**
     * Keeps spinsLeft from staying negative after spinWheel's decrement at zero.
     */
    private static void clampSpins() {
        if (spinsLeft < 0) {
            spinsLeft = 0;
        }
    }
}
