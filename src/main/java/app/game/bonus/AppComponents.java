package app.game.bonus;

import android.graphics.Color;
import android.util.Log;

import com.rennenia.shoot.the.bottle.GameActivity;

import java.io.IOException;

import analytics.AnalyticsTracker;
import audio.Sound;
import engine.AudioManager;
import loader.AssetLoader;
import texture.TextureRegion;

/**
 * Process-wide holder for game assets and settings; the static getInstance() object is the one
 * attach() fills and the load methods read.
 */
public class AppComponents {

    private static final AppComponents instance = new AppComponents();

    private int score;
    private int elapsedSeconds;

    private boolean playing;
    private boolean completed;
    private boolean finished;
    private boolean spinActive;
    private boolean bonusReady;

    public AudioManager engine;
    public AssetLoader resources;
    public AnalyticsTracker scene;

    public m6.a_2 smallFont;
    public m6.a_2 textFont;
    private t6.a_2 splashTexture;
    public TextureRegion splashSprite;

    public Sound bottleEffect;
    public Sound radiusEffect;
    public Sound spinSound;
    public Sound lastSpinSound;
    public Sound endSpinSound;
    public Sound clearEffect;
    public Sound oneEffect;
    public Sound soundEffects;

    public h5.a_2 musicPlayer;
    public h5.a_2 music;

    public TextureRegion buttonRegion;
    public TextureRegion overlayRegion;
    public TextureRegion backgroundTexture;
    public c7.c_2 bottleRegionC;
    public c7.c_2 spinnerRegion;
    private t6.c_2 gunTexture;
    public TextureRegion reloadGunSprite;
    public TextureRegion arrowRegion;
    public TextureRegion stageOneRegion;
    public TextureRegion stageTwoRegion;
    public TextureRegion dayBackground;
    public TextureRegion stageThreeRegion;
    public TextureRegion introButtonRegion;
    public TextureRegion spinPanelRegion;
    public TextureRegion nightBackground;
    public TextureRegion introPanelRegion;
    public TextureRegion leftHudRegion;
    public TextureRegion heavyBottleRegion;
    public TextureRegion reversedBottleRegion;
    public TextureRegion menuItemTexture;

    public TextureRegion timerBarRegion;
    public c7.c_2 bottleRegionB;
    public c7.c_2 bottleRegionA;
    public c7.c_2 smallBottleRegion;
    public c7.c_2 bottleRegion;
    public c7.c_2 soundToggleRegion;
    public m6.a_2 largeFont;

    private e8.a_2 packer0;
    private e8.a_2 packer1;
    private e8.a_2 packer2;
    e8.e_2 atlas0;
    e8.e_2 atlas2;
    e8.e_2 atlas1;

    public AppComponents() {
        score = 0;
        elapsedSeconds = 0;
        playing = false;
        completed = false;
        finished = false;
        spinActive = false;
        bonusReady = false;

        packer0 = null;
        packer1 = null;
        packer2 = null;
        atlas2 = null;
        atlas0 = null;
        atlas1 = null;
    }

    /**
     * Created eagerly at class load, so this never returns null.
     */
    public static AppComponents getInstance() {
        return instance;
    }

    /**
     * Two separate try blocks: a music failure does not stop the effects from loading. Inside a
     * block, the first IOException skips the remaining assignments, leaving those fields null.
     */
    private void loadMusic() {
        h5.b_2.c("mfx/");
        try {
            musicPlayer = h5.b_2.a(resources.h(), activity,"game_music.mp3");
            musicPlayer.setLooping(true);
            music = h5.b_2.a(resources.h(), activity, "menu_music.mp3");
            music.setLooping(true);
        } catch (IOException e) {
            x7.a_2.d(e);
        }
        j5.b_2.c("mfx/");
        try {
            bottleEffect = j5.b_2.a(resources.k(), activity, "bottle_break.mp3");
            radiusEffect = j5.b_2.a(resources.k(), activity, "clock.mp3");
            spinSound = j5.b_2.a(resources.k(), activity, "shoot.mp3");
            lastSpinSound = j5.b_2.a(resources.k(), activity, "emptygun.ogg");
            endSpinSound = j5.b_2.a(resources.k(), activity, "reload.mp3");
            clearEffect = j5.b_2.a(resources.k(), activity, "explosion.mp3");
            oneEffect = j5.b_2.a(resources.k(), activity, "puszka_break.mp3");
            soundEffects = j5.b_2.a(resources.k(), activity, "applause.mp3");
        } catch (IOException e) {
            x7.a_2.d(e);
        }
    }

    /**
     * Each font gets its own 1024x1024 texture, so the three fonts share no texture space.
     */
    private void loadFonts() {
        t6.a_2 boldTexture = new t6.a_2(activity.c3(), 1024, 1024, r6.f_2.g);
        t6.a_2 angryTextureOutline = new t6.a_2(activity.c3(), 1024, 1024,
                r6.f_2.g);
        t6.a_2 angryTexture = new t6.a_2(activity.c3(), 1024, 1024, r6.f_2.g);
        m6.b_2.d("font/");

        largeFont = m6.b_2.b(activity.Z2(), angryTextureOutline, activity.getAssets(),
                "AngryFreeRegular.ttf", 45f , true, Color.WHITE, 2f, Color.BLACK);
        largeFont.k();

        smallFont = m6.b_2.a(activity.Z2(), angryTexture, activity.getAssets(),
                "AngryFreeRegular.ttf", 45f, true, Color.WHITE);
        smallFont.k();

        textFont = m6.b_2.a(activity.Z2(), boldTexture, activity.getAssets(),
                "voguen_bold.ttf", 46f , true, Color.WHITE);
        textFont.k();


    }

    /**
     * Must run before loadAssets, loadSplash or loadSprites, which all read activity or resources.
     * It must run again after release(), which clears these four fields.
     */
    public static void attach(AssetLoader resources, GameActivity activity, AudioManager engine, AnalyticsTracker scene) {
        AppComponents.getInstance().resources = resources;
        AppComponents.getInstance().activity = activity;
        AppComponents.getInstance().engine = engine;
        AppComponents.getInstance().scene = scene;
    }

    /**
     * Needs loadFonts to have run; otherwise the fields are null and this throws
     * NullPointerException.
     */
    private void releaseFonts() {
        smallFont.l();
        textFont.l();
        largeFont.l();
    }

    public int getScore() {
        return score;
    }

    public int getTime() {
        return elapsedSeconds;
    }

    public boolean isFlawless() {
        return !playing;
    }

    public boolean hasNoSkips() {
        return !completed;
    }

    public boolean hasNoMisses() {
        return !finished;
    }

    public boolean hasNoRepeats() {
        return !spinActive;
    }

    public boolean hasNoEmpty() {
        return !bonusReady;
    }

    /**
     * Fonts load before music.
     */
    public void loadAssets() {

        //fonts
        loadFonts();
        loadMusic();
    }

    public GameActivity activity;

    /**
     * Needs attach() first, because activity is read here. The splash texture is freed only by
     * releaseSplash(), not by release().
     */
    public void loadSplash() {
        t6.b_2.l("gfx/");
        splashTexture = new t6.a_2(activity.c3(), 800, 480, r6.f_2.g);
        splashSprite = t6.b_2.a(splashTexture, activity, "splash.jpg",
                0, 0);
        splashTexture.i();
    }

    /**
     * The atlases are cleared first, so none from an earlier load survives a failed one. Files
     * load in the order 2, 1, 0. An f8.a_2 failure leaves that atlas and every later one null, and
     * the failure is only logged.
     */
    public void loadSprites() {
        atlas0 = null;
        atlas1 = null;
        atlas2 = null;
        try {
            packer2 = new e8.b_2(activity.getAssets(), activity.c3()).b("texturePacker/bottleShooter2.xml",
                    "texturePacker/");
            packer2.b();
            atlas2 = packer2.a();
            packer1 = new e8.b_2(activity.getAssets(), activity.c3()).b("texturePacker/bottleShooter1.xml",
                    "texturePacker/");
            packer1.b();
            atlas1 = packer1.a();
            packer0 = new e8.b_2(activity.getAssets(), activity.c3()).b("texturePacker/bottleShooter0.xml",
                    "texturePacker/");
            packer0.b();
            atlas0 = packer0.a();
        } catch (f8.a_2 e) {
            Log.i("GAME ACTIVITY", "error: " + e.getMessage());
        }
        arrowRegion= atlas2.b(4);

        bottleRegionA = atlas2.a(5, 3, 1);
        bottleRegionB = atlas2.a(6, 3, 1);
        bottleRegionC = atlas2.a(7, 3, 1);
        bottleRegion = atlas2.a(12, 3, 1);
        smallBottleRegion = atlas2.a(2, 3, 1);
        stageOneRegion = atlas2.b(8);
        introButtonRegion = atlas2.b(15);
        stageTwoRegion = atlas2.b(9);
        introPanelRegion = atlas2.b(13);
        leftHudRegion = atlas2.b(1);
        timerBarRegion = atlas2.b(3);
        buttonRegion = atlas2.b(0);
        stageThreeRegion = atlas2.b(10);
        soundToggleRegion = atlas2.a(14, 2, 1);
        spinPanelRegion = atlas2.b(11);
        heavyBottleRegion = atlas2.b(16);
        reversedBottleRegion = atlas2.b(17);
        menuItemTexture = atlas2.b(18);

        // These sprites come from atlas1 and atlas0; all the others come from atlas2.
        dayBackground = atlas1.b(1);
        backgroundTexture = atlas0.b(2);
        overlayRegion = atlas0.b(3);
        nightBackground = atlas1.b(0);

        t6.b_2.l("gfx/");

        // One 712x384 texture holds both the clip and the reload-gun images.
        gunTexture = new t6.c_2(activity.c3(), 712, 384, r6.f_2.f);
        spinnerRegion = t6.b_2.h(gunTexture, activity, "gun1_clip.png", 7, 1);
        reloadGunSprite = t6.b_2.c(gunTexture, activity, "reload_gun.9.png");
        try {
            gunTexture.r(new w6.a_2(0, 0, 1));
            gunTexture.i();
        } catch (w6.b_2.a_2 e) {
            x7.a_2.d(e);
        }

    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setSpinActive(boolean spinActive) {
        this.spinActive = spinActive;
    }

    public void setBonusReady(boolean bonusReady) {
        this.bonusReady = bonusReady;
    }

    public void setElapsedSeconds(int elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }

    /**
     * The texture field keeps its reference; only the sprite is dropped.
     */
    public void releaseSplash() {
        splashTexture.h();
        splashSprite = null;
    }

    /**
     * Needs loadAssets and loadSprites to have run, because fonts and packers are dereferenced
     * without null checks.
     */
    public void release() {
        releaseFonts();

        //detach resources
        packer0.c();
        packer1.c();
        packer2.c();
        gunTexture.h();
        packer0 = null;
        packer1 = null;
        packer2 = null;

        atlas0 = null;
        atlas1 = null;
        atlas2 = null;

        // After this, attach() must run again before any load method.
        this.resources = null;
        this.activity = null;
        this.engine = null;
        this.scene = null;
    }

}
