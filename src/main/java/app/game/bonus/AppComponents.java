package app.game.bonus;

import android.graphics.Color;
import android.util.Log;

import com.rennenia.shoot.the.bottle.GameActivity;

import java.io.IOException;

/**
 * Process-wide holder for game assets and settings; the static getInstance() object is the one
 * attach() fills and the load methods read.
 */
public class AppComponents {

    private static final AppComponents instance = new AppComponents();

    private int ammo;
    private int level;

    private boolean soundOn;
    private boolean fxOn;
    private boolean reloading;
    private boolean gameOver;
    private boolean musicOn;

    public m5.a_2 engine;
    public l5.a_2 resources;
    public e7.e_2 scene;

    public m6.a_2 angryFont;
    public m6.a_2 boldFont;
    private t6.a_2 splashTexture;
    public c7.b_2 splashSprite;

    public j5.a_2 bottleBreakSound;
    public j5.a_2 clockSound;
    public j5.a_2 shootSound;
    public j5.a_2 emptyGunSound;
    public j5.a_2 reloadSound;
    public j5.a_2 explosionSound;
    public j5.a_2 canBreakSound;
    public j5.a_2 applauseSound;

    public h5.a_2 gameMusic;
    public h5.a_2 menuMusic;

    public c7.b_2 sprite0;
    public c7.b_2 sprite2b;
    public c7.b_2 sprite3c;
    public c7.c_2 tileSprite7;
    public c7.f_2 gunClipSprite;
    private t6.c_2 gunTexture;
    public c7.d_2 reloadGunSprite;
    public c7.b_2 sprite4;
    public c7.b_2 sprite8;
    public c7.b_2 sprite9;
    public c7.b_2 sprite1b;
    public c7.b_2 sprite10;
    public c7.b_2 sprite15;
    public c7.b_2 sprite11;
    public c7.b_2 sprite0b;
    public c7.b_2 sprite13;
    public c7.b_2 sprite1;
    public c7.b_2 sprite16;
    public c7.b_2 sprite17;
    public c7.b_2 sprite18;

    public c7.b_2 sprite3;
    public c7.c_2 tileSprite6;
    public c7.c_2 tileSprite5;
    public c7.c_2 tileSprite2;
    public c7.c_2 tileSprite12;
    public c7.c_2 tileSprite14;
    public m6.a_2 angryOutlineFont;

    private e8.a_2 packer0;
    private e8.a_2 packer1;
    private e8.a_2 packer2;
    e8.e_2 atlas0;
    e8.e_2 atlas2;
    e8.e_2 atlas1;

    public AppComponents() {
        ammo = 0;
        level = 0;
        soundOn = false;
        fxOn = false;
        reloading = false;
        gameOver = false;
        musicOn = false;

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
            gameMusic = h5.b_2.a(resources.h(), activity,"game_music.mp3");
            gameMusic.g(true);
            menuMusic = h5.b_2.a(resources.h(), activity, "menu_music.mp3");
            menuMusic.g(true);
        } catch (IOException e) {
            x7.a_2.d(e);
        }
        j5.b_2.c("mfx/");
        try {
            bottleBreakSound = j5.b_2.a(resources.k(), activity, "bottle_break.mp3");
            clockSound = j5.b_2.a(resources.k(), activity, "clock.mp3");
            shootSound = j5.b_2.a(resources.k(), activity, "shoot.mp3");
            emptyGunSound = j5.b_2.a(resources.k(), activity, "emptygun.ogg");
            reloadSound = j5.b_2.a(resources.k(), activity, "reload.mp3");
            explosionSound = j5.b_2.a(resources.k(), activity, "explosion.mp3");
            canBreakSound = j5.b_2.a(resources.k(), activity, "puszka_break.mp3");
            applauseSound = j5.b_2.a(resources.k(), activity, "applause.mp3");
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

        angryOutlineFont = m6.b_2.b(activity.Z2(), angryTextureOutline, activity.getAssets(),
                "AngryFreeRegular.ttf", 45f , true, Color.WHITE, 2f, Color.BLACK);
        angryOutlineFont.k();

        angryFont = m6.b_2.a(activity.Z2(), angryTexture, activity.getAssets(),
                "AngryFreeRegular.ttf", 45f, true, Color.WHITE);
        angryFont.k();

        boldFont = m6.b_2.a(activity.Z2(), boldTexture, activity.getAssets(),
                "voguen_bold.ttf", 46f , true, Color.WHITE);
        boldFont.k();


    }

    /**
     * Must run before loadAssets, loadSplash or loadSprites, which all read activity or resources.
     * It must run again after release(), which clears these four fields.
     */
    public static void attach(l5.a_2 resources, GameActivity activity, m5.a_2 engine, e7.e_2 scene) {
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
        angryFont.l();
        boldFont.l();
        angryOutlineFont.l();
    }

    public int getAmmo() {
        return ammo;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public boolean isFxOn() {
        return fxOn;
    }

    public boolean isReloading() {
        return reloading;
    }

    public boolean isGameOver() {
        return gameOver;
    }

    public boolean isMusicOn() {
        return musicOn;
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
        sprite4= atlas2.b(4);

        tileSprite5 = atlas2.a(5, 3, 1);
        tileSprite6 = atlas2.a(6, 3, 1);
        tileSprite7 = atlas2.a(7, 3, 1);
        tileSprite12 = atlas2.a(12, 3, 1);
        tileSprite2 = atlas2.a(2, 3, 1);
        sprite8 = atlas2.b(8);
        sprite15 = atlas2.b(15);
        sprite9 = atlas2.b(9);
        sprite13 = atlas2.b(13);
        sprite1 = atlas2.b(1);
        sprite3 = atlas2.b(3);
        sprite0 = atlas2.b(0);
        sprite10 = atlas2.b(10);
        tileSprite14 = atlas2.a(14, 2, 1);
        sprite11 = atlas2.b(11);
        sprite16 = atlas2.b(16);
        sprite17 = atlas2.b(17);
        sprite18 = atlas2.b(18);

        // These sprites come from atlas1 and atlas0; all the others come from atlas2.
        sprite1b = atlas1.b(1);
        sprite3c = atlas0.b(2);
        sprite2b = atlas0.b(3);
        sprite0b = atlas1.b(0);

        t6.b_2.l("gfx/");

        // One 712x384 texture holds both the clip and the reload-gun images.
        gunTexture = new t6.c_2(activity.c3(), 712, 384, r6.f_2.f);
        gunClipSprite = t6.b_2.h(gunTexture, activity, "gun1_clip.png", 7, 1);
        reloadGunSprite = t6.b_2.c(gunTexture, activity, "reload_gun.9.png");
        try {
            gunTexture.r(new w6.a_2(0, 0, 1));
            gunTexture.i();
        } catch (w6.b_2.a_2 e) {
            x7.a_2.d(e);
        }

    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    public void setFxOn(boolean fxOn) {
        this.fxOn = fxOn;
    }

    public void setAmmo(int ammo) {
        this.ammo = ammo;
    }

    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }

    public void setMusicOn(boolean musicOn) {
        this.musicOn = musicOn;
    }

    public void setLevel(int level) {
        this.level = level;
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
