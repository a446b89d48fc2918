/*
 * Holds one shared set of game assets and round state on a static instance created when the class
 * loads. attach stores the loader, activity and the other collaborators on that instance.
 * loadSplash, loadAssets and loadSprites then read them to build textures, fonts, music and sounds
 * into public fields that other code reads directly. The int and boolean fields are round state
 * written through setters and read through getters, and several of those getters return their flag
 * negated. releaseSplash and release unload what the loads created, and release also clears the
 * attached collaborators.
 */
package app.game.bonus;

import android.graphics.Color;
import android.util.Log;

import com.rennenia.shoot.the.bottle.GameActivity;

import java.io.IOException;

import analytics.AnalyticsTracker;
import audio.Music;
import audio.MusicFactory;
import audio.Sound;
import audio.SoundFactory;
import debug.Debug;
import engine.AudioManager;
import font.Font;
import font.FontFactory;
import loader.AssetLoader;
import texture.BitmapTextureAtlas;
import texture.BitmapTextureAtlasTextureRegionFactory;
import texture.BuildableBitmapTextureAtlas;
import texture.SpacingTextureAtlasBuilder;
import texture.TextureAtlasBuilder;
import texture.TextureOptions;
import texture.TexturePack;
import texture.TexturePackLoader;
import texture.TexturePackParseException;
import texture.TexturePackTextureRegionLibrary;
import texture.TextureRegion;
import texture.TiledTextureRegion;

public class AppComponents {

    /**
     * Created eagerly, so getInstance never returns null. The public constructor can still make
     * other, separate instances, but attach and getInstance only ever touch this one.
     */
    private static final AppComponents instance = new AppComponents();

    private int score;
    private int elapsedSeconds;

    /**
     * Each flag starts false, so each of the negating getters below starts out returning true.
     */
    private boolean playing;
    private boolean completed;
    private boolean finished;
    private boolean spinActive;
    private boolean bonusReady;

    /**
     * These three fields and activity are set only by attach and cleared by release. loadMusic
     * reads engine for the music and sound managers.
     */
    public AudioManager camera;
    public AssetLoader engine;
    public AnalyticsTracker vertexBufferObjectManager;

    public Font smallFont;
    public Font textFont;
    private BitmapTextureAtlas splashTexture;
    public TextureRegion splashSprite;

    public Sound bottleEffect;
    public Sound radiusEffect;
    public Sound spinSound;
    public Sound lastSpinSound;
    public Sound endSpinSound;
    public Sound clearEffect;
    public Sound oneEffect;
    public Sound soundEffects;

    public Music musicPlayer;
    public Music music;

    public TextureRegion buttonRegion;
    public TextureRegion overlayRegion;
    public TextureRegion backgroundTexture;
    public TiledTextureRegion bottleRegionC;
    public TiledTextureRegion spinnerRegion;
    private BuildableBitmapTextureAtlas gunTexture;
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
    public TiledTextureRegion bottleRegionB;
    public TiledTextureRegion bottleRegionA;
    public TiledTextureRegion smallBottleRegion;
    public TiledTextureRegion bottleRegion;
    public TiledTextureRegion soundToggleRegion;
    public Font largeFont;

    /**
     * The packs are kept so release can unload their textures. The matching libraries are where
     * loadSprites looks up regions by index.
     */
    private TexturePack packer0;
    private TexturePack packer1;
    private TexturePack packer2;
    TexturePackTextureRegionLibrary atlas0;
    TexturePackTextureRegionLibrary atlas2;
    TexturePackTextureRegionLibrary atlas1;

    /**
     * Sets the same values that default field initialisation would: zero score and time, every
     * flag false, and no packs or libraries.
     */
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

    public static AppComponents getInstance() {
        return instance;
    }

    /**
     * Music and sounds load in two separate try blocks. An IOException among the music leaves that
     * track and any after it null but still lets the sounds load. A failure partway through the
     * sounds leaves that sound and the ones after it null. Each factory's base path is set to mfx/
     * first, since file names are resolved against it.
     */
    private void loadMusic() {
        MusicFactory.setAssetBasePath("mfx/");
        try {
            musicPlayer = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity,"game_music.mp3");
            musicPlayer.setLooping(true);
            music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "menu_music.mp3");
            music.setLooping(true);
        } catch (IOException e) {
            Debug.e(e);
        }
        SoundFactory.setAssetBasePath("mfx/");
        try {
            bottleEffect = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "bottle_break.mp3");
            radiusEffect = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "clock.mp3");
            spinSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "shoot.mp3");
            lastSpinSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "emptygun.ogg");
            endSpinSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "reload.mp3");
            clearEffect = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "explosion.mp3");
            oneEffect = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "puszka_break.mp3");
            soundEffects = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "applause.mp3");
        } catch (IOException e) {
            Debug.e(e);
        }
    }

    /**
     * Each font gets its own 1024x1024 atlas, and load() is called right after creation so each
     * font is ready on return. largeFont and smallFont use the same face and size; only largeFont
     * adds a 2-pixel black stroke.
     */
    private void loadFonts() {
        BitmapTextureAtlas boldTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BitmapTextureAtlas angryTextureOutline = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BitmapTextureAtlas angryTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        FontFactory.setAssetBasePath("font/");

        largeFont = FontFactory.createStrokeFromAsset(activity.getFontManager(), angryTextureOutline, activity.getAssets(),
                "AngryFreeRegular.ttf", 45f , true, Color.WHITE, 2f, Color.BLACK);
        largeFont.load();

        smallFont = FontFactory.createFromAsset(activity.getFontManager(), angryTexture, activity.getAssets(),
                "AngryFreeRegular.ttf", 45f, true, Color.WHITE);
        smallFont.load();

        textFont = FontFactory.createFromAsset(activity.getFontManager(), boldTexture, activity.getAssets(),
                "voguen_bold.ttf", 46f , true, Color.WHITE);
        textFont.load();


    }

    /**
     * Must run before loadAssets, loadSplash or loadSprites, which all read activity or engine.
     * It must run again after release(), which clears these four fields.
     */
    public static void attach(AssetLoader engine, GameActivity activity, AudioManager camera, AnalyticsTracker vertexBufferObjectManager) {
        // Every assignment goes through getInstance, so it sets fields on the shared instance even
        // though this method is static.
        AppComponents.getInstance().engine = engine;
        AppComponents.getInstance().activity = activity;
        AppComponents.getInstance().camera = camera;
        AppComponents.getInstance().vertexBufferObjectManager = vertexBufferObjectManager;
    }

    /**
     * Must run only after loadFonts, because all three fonts are dereferenced.
     */
    private void releaseFonts() {
        smallFont.unload();
        textFont.unload();
        largeFont.unload();
    }

    public int getScore() {
        return score;
    }

    public int getTime() {
        return elapsedSeconds;
    }

    /**
     * Returns the inverse of the value last passed to setPlaying. For example, it returns true
     * until setPlaying(true) is called.
     */
    public boolean isFlawless() {
        return !playing;
    }

    /**
     * Like isFlawless, this getter and the three after it each return the negation of what their
     * setter last stored.
     */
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
     * Fonts load before music and sounds. Both steps need attach to have run, since loadFonts
     * reads activity and loadMusic reads engine.
     */
    public void loadAssets() {

        //fonts
        loadFonts();
        loadMusic();
    }

    /**
     * Declared down here among the methods, but it is set by attach and cleared by release like
     * the other attached fields.
     */
    public GameActivity activity;

    /**
     * The splash image is placed at the origin of an 800x480 atlas. The atlas is loaded only after
     * the region has been created on it. releaseSplash undoes this.
     */
    public void loadSplash() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        splashTexture = new BitmapTextureAtlas(activity.getTextureManager(), 800, 480, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        splashSprite = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTexture, activity, "splash.jpg",
                0, 0);
        splashTexture.load();
    }

    /**
     * The atlases are cleared first, so none from an earlier load survives a failed one. Files
     * load in the order 2, 1, 0. A TexturePackParseException failure leaves that atlas and every later one null, and
     * the failure is only logged.
     */
    public void loadSprites() {
        atlas0 = null;
        atlas1 = null;
        atlas2 = null;
        try {
            // Each pack is parsed from its XML under texturePacker/, then its texture is loaded,
            // and then its region library is kept. Pack 2 supplies most of the regions read below.
            packer2 = new TexturePackLoader(activity.getAssets(), activity.getTextureManager()).loadFromAsset("texturePacker/bottleShooter2.xml",
                    "texturePacker/");
            packer2.loadTexture();
            atlas2 = packer2.getTextureRegionLibrary();
            packer1 = new TexturePackLoader(activity.getAssets(), activity.getTextureManager()).loadFromAsset("texturePacker/bottleShooter1.xml",
                    "texturePacker/");
            packer1.loadTexture();
            atlas1 = packer1.getTextureRegionLibrary();
            packer0 = new TexturePackLoader(activity.getAssets(), activity.getTextureManager()).loadFromAsset("texturePacker/bottleShooter0.xml",
                    "texturePacker/");
            packer0.loadTexture();
            atlas0 = packer0.getTextureRegionLibrary();
        } catch (TexturePackParseException e) {
            Log.i("GAME ACTIVITY", "error: " + e.getMessage());
        }
        // Regions are taken by numeric index. The three-argument form returns a tiled region: for
        // example, atlas2.get(5, 3, 1) is three columns by one row, and soundToggleRegion is two
        // columns.
        arrowRegion= atlas2.get(4);

        bottleRegionA = atlas2.get(5, 3, 1);
        bottleRegionB = atlas2.get(6, 3, 1);
        bottleRegionC = atlas2.get(7, 3, 1);
        bottleRegion = atlas2.get(12, 3, 1);
        smallBottleRegion = atlas2.get(2, 3, 1);
        stageOneRegion = atlas2.get(8);
        introButtonRegion = atlas2.get(15);
        stageTwoRegion = atlas2.get(9);
        introPanelRegion = atlas2.get(13);
        leftHudRegion = atlas2.get(1);
        timerBarRegion = atlas2.get(3);
        buttonRegion = atlas2.get(0);
        stageThreeRegion = atlas2.get(10);
        soundToggleRegion = atlas2.get(14, 2, 1);
        spinPanelRegion = atlas2.get(11);
        heavyBottleRegion = atlas2.get(16);
        reversedBottleRegion = atlas2.get(17);
        menuItemTexture = atlas2.get(18);

        // The day and night backgrounds come from pack 1; backgroundTexture and overlayRegion come
        // from pack 0.
        dayBackground = atlas1.get(1);
        backgroundTexture = atlas0.get(2);
        overlayRegion = atlas0.get(3);
        nightBackground = atlas1.get(0);

        // The base path is set to gfx/ again because the two assets below are resolved against it.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        // Regions are added to this buildable atlas first and are only placed when build runs, so
        // load has to follow build. The spinner strip is cut into 7 frames in one row.
        gunTexture = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 712, 384, TextureOptions.BILINEAR);
        spinnerRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gunTexture, activity, "gun1_clip.png", 7, 1);
        reloadGunSprite = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gunTexture, activity, "reload_gun.9.png");
        try {
            // If build throws, load is skipped and the error is only logged.
            gunTexture.build(new SpacingTextureAtlasBuilder(0, 0, 1));
            gunTexture.load();
        } catch (TextureAtlasBuilder.TextureAtlasBuilderException e) {
            Debug.e(e);
        }

    }

    /**
     * These setters only store values; the matching getters above read them back.
     */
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
     * Only the region reference is dropped; the atlas field keeps the unloaded atlas until a later
     * loadSplash replaces it.
     */
    public void releaseSplash() {
        splashTexture.unload();
        splashSprite = null;
    }

    /**
     * Requires that loadAssets and loadSprites have run, since the fonts, all three packs and the
     * gun atlas are dereferenced. Afterwards attach must run again before any load method. Region,
     * sound and music fields keep their references.
     */
    public void release() {
        releaseFonts();

        //detach resources
        packer0.unloadTexture();
        packer1.unloadTexture();
        packer2.unloadTexture();
        gunTexture.unload();
        packer0 = null;
        packer1 = null;
        packer2 = null;

        atlas0 = null;
        atlas1 = null;
        atlas2 = null;

        this.engine = null;
        this.activity = null;
        this.camera = null;
        this.vertexBufferObjectManager = null;
    }

}
