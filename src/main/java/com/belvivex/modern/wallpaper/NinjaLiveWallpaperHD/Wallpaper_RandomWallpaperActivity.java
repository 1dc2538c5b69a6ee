/*
 * Runs a live wallpaper that draws a tilt-driven parallax background image under eight particle
 * emitters that use additive blending, with speed, density, particle visibility and background
 * taken from shared preferences. onCreateEngineOptions picks a 560x1000 or 1000x560 layout from
 * the display size, onCreateResources loads eight particle textures and one atlas region per
 * background, onCreateScene builds the emitters and the background sprite, and onPopulateScene
 * groups the emitters under particleGroup. onResumeGame rereads the settings, starts or stops the
 * acceleration sensor, rebuilds the emitters through applySnowDensity and then swaps their
 * velocity initializers through applySnowSpeed, in that order. Acceleration events shift the
 * parallax offset, and orientation changes rescale particleGroup and the background sprite
 * relative to the layout kept in the static screenOrientation.
 */
package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import unnamed.AccelerationData;
import unnamed.AccelerationListener;
import unnamed.AlphaInitializer;
import unnamed.AlphaModifier;
import unnamed.AssetTexture;
import unnamed.AtlasRegionFactory;
import unnamed.BaseWallpaperService;
import unnamed.Camera;
import unnamed.EngineOptions;
import unnamed.Entity;
import unnamed.FrameUpdateHandler;
import unnamed.GameLifecycle;
import unnamed.LifetimeInitializer;
import unnamed.ParallaxBackground;
import unnamed.ParticleSystem;
import unnamed.RectangleEmitter;
import unnamed.ResolutionPolicy;
import unnamed.RotationInitializer;
import unnamed.RotationModifier;
import unnamed.ScaleInitializer;
import unnamed.Scene;
import unnamed.ScreenOrientation;
import unnamed.Sprite;
import unnamed.Texture;
import unnamed.TextureAtlas;
import unnamed.TextureOptions;
import unnamed.TextureRegion;
import unnamed.TextureRegionFactory;
import unnamed.TouchEventListener;
import unnamed.VelocityInitializer;

/**
 * The class is its own preference listener, touch listener and acceleration listener: it passes
 * itself to registerOnSharedPreferenceChangeListener, enableAccelerationSensor and
 * disableAccelerationSensor.
 */
@SuppressLint("WrongConstant")
public class Wallpaper_RandomWallpaperActivity extends BaseWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener,
        TouchEventListener, AccelerationListener {

    public static boolean running = false;
    /**
     * Name of the chosen background, read from optionBackground. onCreateScene uses it as a key
     * into backgroundSprites, and onResumeGame builds the asset path gfx/<name>.jpg from it, so a
     * value such as bg2 maps both to the map entry bg2 and to the file gfx/bg2.jpg.
     */
    String backgroundName;
    /**
     * Boxed visibility flag for particleGroup. It stays null until onResumeGame reads
     * optionEnableParticles, and applySnowDensity unboxes it whenever particleGroup exists.
     */
    Boolean particlesEnabled;
    /**
     * Particle regions, one per texture of the same number. The emitters use them out of step with
     * their own numbers: emitter1 draws sprite6, emitter2 sprite7, emitter3 sprite8, emitter4
     * sprite1, emitter5 sprite2, emitter6 sprite3, emitter7 sprite4 and emitter8 sprite5, at
     * start-up and at every density.
     */
    private TextureRegion sprite7;
    private TextureRegion sprite8;
    private TextureRegion sprite1;
    private TextureRegion sprite2;
    private TextureRegion sprite3;
    private TextureRegion sprite4;
    private TextureRegion sprite5;
    private TextureRegion sprite6;

    /**
     * Source textures for the regions above, read from gfx/e1.png to gfx/e8.png by matching
     * number. They are kept as fields because load() runs on them after the regions have been
     * extracted.
     */
    private Texture texture6;
    private Texture texture7;
    private Texture texture8;
    private Texture texture1;
    private Texture texture2;
    private Texture texture3;
    private Texture texture4;
    private Texture texture5;
    /**
     * A 1100x1100 atlas that receives every background image at position 0,0, so each region in
     * backgroundSprites refers to the same area. onResumeGame clears its sources and puts only the
     * chosen image back.
     */
    private TextureAtlas backgroundBuffer;

    /**
     * Speed setting, compared without regard to case against slow, normal and fast in
     * applySnowSpeed. Any other value leaves every velocity initializer as it is.
     */
    String snowSpeed;
    /**
     * Density setting, compared without regard to case against low, normal and high in
     * applySnowDensity. Any other value rebuilds nothing but is still recorded in lastSnowDensity.
     */
    String snowDensity;
    /**
     * Virtual layout size handed to ResolutionPolicy and Camera. The longer side is always 1000
     * and the shorter 560, whichever orientation onCreateEngineOptions picks.
     */
    private int layoutWidth;
    private int layoutHeight;

    /**
     * Velocity initializers come in three groups of eight, one instance per emitter. All share the
     * first argument pair -70 to 70 and differ only in the second pair: -10 to 10 for slow, -50 to
     * 50 for normal and -100 to 100 for fast. applySnowSpeed removes the instance it last added to
     * an emitter, which is why each emitter has its own.
     */
    private VelocityInitializer<Entity> normalMotion1 = new VelocityInitializer<>(-70.0f, 70.0f,
            -50.0f, 50.0f);
    private VelocityInitializer<Entity> normalMotion2 = new VelocityInitializer<>(-70.0f, 70.0f,
            -50.0f, 50.0f);
    private VelocityInitializer<Entity> normalMotion3 = new VelocityInitializer<>(-70.0f, 70.0f,
            -50.0f, 50.0f);
    private VelocityInitializer<Entity> normalMotion4 = new VelocityInitializer<>(-70.0f, 70.0f,
            -50.0f, 50.0f);
    private VelocityInitializer<Entity> normalMotion5 = new VelocityInitializer<>(-70.0f, 70.0f,
            -50.0f, 50.0f);
    private VelocityInitializer<Entity> normalMotion6 = new VelocityInitializer<>(-70.0f, 70.0f,
            -50.0f, 50.0f);
    private VelocityInitializer<Entity> normalMotion7 = new VelocityInitializer<>(-70.0f, 70.0f,
            -50.0f, 50.0f);
    private VelocityInitializer<Entity> normalMotion8 = new VelocityInitializer<>(-70.0f, 70.0f,
            -50.0f, 50.0f);

    /**
     * Slow group: second pair narrowed to -10 to 10, a fifth of the normal span.
     */
    private VelocityInitializer<Entity> slowMotion1 = new VelocityInitializer<>(-70.0f, 70.0f,
            -10.0f, 10.0f);
    private VelocityInitializer<Entity> slowMotion2 = new VelocityInitializer<>(-70.0f, 70.0f,
            -10.0f, 10.0f);
    private VelocityInitializer<Entity> slowMotion3 = new VelocityInitializer<>(-70.0f, 70.0f,
            -10.0f, 10.0f);
    private VelocityInitializer<Entity> slowMotion4 = new VelocityInitializer<>(-70.0f, 70.0f,
            -10.0f, 10.0f);
    private VelocityInitializer<Entity> slowMotion5 = new VelocityInitializer<>(-70.0f, 70.0f,
            -10.0f, 10.0f);
    private VelocityInitializer<Entity> slowMotion6 = new VelocityInitializer<>(-70.0f, 70.0f,
            -10.0f, 10.0f);
    private VelocityInitializer<Entity> slowMotion7 = new VelocityInitializer<>(-70.0f, 70.0f,
            -10.0f, 10.0f);
    private VelocityInitializer<Entity> slowMotion8 = new VelocityInitializer<>(-70.0f, 70.0f,
            -10.0f, 10.0f);

    /**
     * Fast group: second pair widened to -100 to 100, twice the normal span.
     */
    private VelocityInitializer<Entity> fastMotion1 = new VelocityInitializer<>(-70.0f, 70.0f,
            -100.0f, 100.0f);
    private VelocityInitializer<Entity> fastMotion2 = new VelocityInitializer<>(-70.0f, 70.0f,
            -100.0f, 100.0f);
    private VelocityInitializer<Entity> fastMotion3 = new VelocityInitializer<>(-70.0f, 70.0f,
            -100.0f, 100.0f);
    private VelocityInitializer<Entity> fastMotion4 = new VelocityInitializer<>(-70.0f, 70.0f,
            -100.0f, 100.0f);
    private VelocityInitializer<Entity> fastMotion5 = new VelocityInitializer<>(-70.0f, 70.0f,
            -100.0f, 100.0f);
    private VelocityInitializer<Entity> fastMotion6 = new VelocityInitializer<>(-70.0f, 70.0f,
            -100.0f, 100.0f);
    private VelocityInitializer<Entity> fastMotion7 = new VelocityInitializer<>(-70.0f, 70.0f,
            -100.0f, 100.0f);
    private VelocityInitializer<Entity> fastMotion8 = new VelocityInitializer<>(-70.0f, 70.0f,
            -100.0f, 100.0f);

    /**
     * The velocity initializer currently added to emitterN, or null until applySnowSpeed first
     * matches a speed. applySnowSpeed reads each one to know which instance to remove before it
     * stores and adds the next.
     */
    private VelocityInitializer<Entity> motion1;
    private VelocityInitializer<Entity> motion2;
    private VelocityInitializer<Entity> motion3;
    private VelocityInitializer<Entity> motion4;
    private VelocityInitializer<Entity> motion5;
    private VelocityInitializer<Entity> motion6;
    private VelocityInitializer<Entity> motion7;
    private VelocityInitializer<Entity> motion8;

    /**
     * These hold the second to fourth constructor arguments of emitterN. onCreateScene sets them and
     * every density rebuild overwrites them. They are only read to build the matching emitter.
     */
    private float minSpeed1;
    private float maxSpeed1;
    private int count1;
    private float minSpeed6;
    private float maxSpeed6;
    private int count6;
    private float minSpeed2;
    private float maxSpeed2;
    private int count2;
    private float minSpeed7;
    private float maxSpeed7;
    private int count7;
    private float minSpeed3;
    private float maxSpeed3;
    private int count3;
    private float minSpeed8;
    private float maxSpeed8;
    private int count8;
    private float minSpeed4;
    private float maxSpeed4;
    private int count4;
    private float minSpeed5;
    private float maxSpeed5;
    private int count5;

    /**
     * Preferences file named by Wallpaper_MainActivity.sharedPrefsName. onCreateScene fetches it
     * and onResumeGame fetches it again on every resume.
     */
    private SharedPreferences prefs;

    /**
     * Both emitter areas are built with identical values. In onCreateScene and at low and normal
     * density, emitters 1, 5 and 7 use bounds2. At high density every emitter uses bounds1.
     */
    RectangleEmitter bounds1 = new RectangleEmitter(500.0f, 500.0f,
            1000.0f, 1000.0f);
    RectangleEmitter bounds2 = new RectangleEmitter(500.0f, 500.0f,
            1000.0f, 1000.0f);

    /**
     * Display size snapshot, refreshed in onCreateEngineOptions, onResumeGame and
     * onConfigurationChanged; onCreateScene reads into a local instance instead.
     */
    DisplayMetrics displayMetrics;
    /**
     * Camera built with an offset of 220 on the short axis, x in portrait and y in landscape, and
     * 0 on the other. 220 is (1000 - 560) / 2, so 220 + 560 + 220 spans the full 1000.
     */
    private Camera viewport;
    /**
     * Boxed parallax switch read in onResumeGame with default true. When true the acceleration
     * sensor is started there, otherwise it is stopped.
     */
    Boolean parallaxEnabled;
    /**
     * Background holding the single parallax entity for backgroundSprite. onCreateScene builds it
     * and onAccelerationChanged sets its parallax value.
     */
    ParallaxBackground parallax;
    private Scene scene;
    /**
     * Maps the keys bg1 to bgN, with N from UIApplication.backgroundCount, to regions in
     * backgroundBuffer. onCreateScene is its only reader.
     */
    HashMap<String, TextureRegion> backgroundSprites;
    /**
     * Background sprite placed at -270,-50 in portrait or -50,-270 otherwise.
     * onConfigurationChanged scales it together with particleGroup but never moves it.
     */
    Sprite backgroundSprite;
    /**
     * Last string from getOrientationName: portrait, landscape, reverse portrait or reverse
     * landscape. Only the value portrait changes how onAccelerationChanged reads the axes.
     */
    String orientationName;
    /**
     * snowDensity value of the last applySnowDensity call. It is null before the first call, so
     * the first call with a non-null density enters the rebuild block.
     */
    String lastSnowDensity;
    /**
     * Pixel size of the display, stored after each metrics read. onCreateEngineOptions and
     * onCreateScene compare width against height to choose the layout.
     */
    int screenWidth;
    int screenHeight;
    EngineOptions screenConfig;

    /**
     * Parent of all eight emitters, created in onPopulateScene. applySnowDensity swaps its
     * children, and onConfigurationChanged scales and moves it as one unit.
     */
    Entity particleGroup;
    
    /**
     * The eight particle systems. Each density rebuild replaces these instances, so other code
     * must read the fields anew rather than keep an earlier reference.
     */
    ParticleSystem emitter1;
    ParticleSystem emitter2;
    ParticleSystem emitter3;
    ParticleSystem emitter4;
    ParticleSystem emitter5;
    ParticleSystem emitter6;
    ParticleSystem emitter7;
    ParticleSystem emitter8;
    /**
     * The layout chosen by onCreateEngineOptions: 0 is portrait at 560x1000, 1 is landscape at
     * 1000x560. It is static, so it is shared across instances in the process.
     * onConfigurationChanged compares new orientations against it.
     */
    private static int screenOrientation;
    /**
     * Latest tilt, rounded to two decimals and mapped to screen axes in onAccelerationChanged.
     * lastTiltX and lastTiltY hold the tilt of the last event that passed the threshold, starting
     * at 0.
     */
    float tiltX;
    float tiltY;
    float lastTiltX = 0;
    float lastTiltY = 0;

    /**
     * Reads the display size and chooses the layout: width greater than height gives landscape,
     * anything else, a square included, gives portrait. It sets layoutWidth, layoutHeight, the
     * static screenOrientation, viewport and screenConfig; onConfigurationChanged calls it again
     * only to refresh those fields and ignores the return value. Example: a 1080x2340 display
     * gives the 560x1000 layout with PORTRAIT_SENSOR and screenOrientation 0.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {
        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Strictly greater, so a square display falls through to the portrait branch.
        if (screenWidth > screenHeight) {
            layoutWidth = 1000;
            layoutHeight = 560;
            screenOrientation = 1;
            // Landscape camera: offset 0 on x and 220 on y, 1000 wide and 560 high.
            viewport = new Camera(0,
                    220, layoutWidth, layoutHeight);
            screenConfig = new EngineOptions(true,
                    ScreenOrientation.LANDSCAPE_SENSOR, new ResolutionPolicy(layoutWidth,
                    layoutHeight), viewport);
            return screenConfig;
        }
        // Portrait mirrors the landscape branch with the axes swapped: 560 wide, 1000 high, offset
        // 220 on x.
        layoutWidth = 560;
        layoutHeight = 1000;
        screenOrientation = 0;
        viewport = new Camera(220, 0, layoutWidth, layoutHeight);
        screenConfig = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR,
                new ResolutionPolicy(layoutWidth, layoutHeight), viewport);
        return screenConfig;
    }

    /**
     * Loads the eight particle textures and the background atlas, starts the acceleration sensor
     * and then signals completion through the callback. onCreateScene reads the sprite regions and
     * backgroundSprites, and onResumeGame reads backgroundBuffer, so both need this method to have
     * finished.
     */
    @Override
    public void onCreateResources(GameLifecycle.OnCreateResourcesCallback callback) {
        // All eight constructors share one try block, so an IOException from any of them skips
        // every constructor after it. Those fields keep their earlier value, null on a first run,
        // and still reach extractFromTexture and load() below.
        try {
            texture1 = new AssetTexture(
                    getTextureManager(), this.getAssets(),
                    "gfx/e1.png", TextureOptions.BILINEAR);
            texture2 = new AssetTexture(
                    getTextureManager(), this.getAssets(), "gfx/e2.png",
                    TextureOptions.BILINEAR);
            texture3 = new AssetTexture(
                    getTextureManager(), this.getAssets(), "gfx/e3.png",
                    TextureOptions.BILINEAR);
            texture4 = new AssetTexture(
                    getTextureManager(), this.getAssets(),
                    "gfx/e4.png", TextureOptions.BILINEAR);
            texture5 = new AssetTexture(
                    getTextureManager(), this.getAssets(), "gfx/e5.png",
                    TextureOptions.BILINEAR);
            texture6 = new AssetTexture(
                    getTextureManager(), this.getAssets(), "gfx/e6.png",
                    TextureOptions.BILINEAR);
            texture7 = new AssetTexture(
                    getTextureManager(), this.getAssets(), "gfx/e7.png",
                    TextureOptions.BILINEAR);
            texture8 = new AssetTexture(
                    getTextureManager(), this.getAssets(), "gfx/e8.png",
                    TextureOptions.BILINEAR);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Laden der Spritegrafiken
        this.sprite1 = TextureRegionFactory.extractFromTexture(texture1);
        this.sprite2 = TextureRegionFactory.extractFromTexture(texture2);
        this.sprite3 = TextureRegionFactory.extractFromTexture(texture3);
        this.sprite4 = TextureRegionFactory.extractFromTexture(texture4);
        this.sprite5 = TextureRegionFactory.extractFromTexture(texture5);
        this.sprite6 = TextureRegionFactory.extractFromTexture(texture6);
        this.sprite7 = TextureRegionFactory.extractFromTexture(texture7);
        this.sprite8 = TextureRegionFactory.extractFromTexture(texture8);
        // Regions are taken from the texture objects before load() runs. Both steps must finish
        // before onCreateScene builds emitters from sprite1 to sprite8.
        this.texture1.load();
        this.texture2.load();
        this.texture3.load();
        this.texture4.load();
        this.texture5.load();
        this.texture6.load();
        this.texture7.load();
        this.texture8.load();
        // The atlas uses TextureOptions.DEFAULT, unlike the BILINEAR particle textures, and is
        // 1100 on each side.
        backgroundBuffer =  new TextureAtlas(getTextureManager(),
                1100,
                1100,
                TextureOptions.DEFAULT);
        backgroundSprites = new HashMap<>();
        // Every background goes to 0,0, so the images share one spot in the atlas. Example: with
        // backgroundCount 3 the keys are bg1, bg2 and bg3 for gfx/bg1.jpg to gfx/bg3.jpg; with 0
        // the map stays empty and no key matches.
        for (int i = 0; i < UIApplication.backgroundCount; i++) {
            backgroundSprites.put("bg" + (i + 1),
                    AtlasRegionFactory.createFromAsset(backgroundBuffer,
                            this,
                            "gfx/bg" + (i + 1) + ".jpg", 0, 0));
        }
        backgroundBuffer.load();
        // The sensor starts here whatever the parallax setting is. onResumeGame turns it off again
        // when that option is false.
        enableAccelerationSensor(this);
        // Called last, so every field assigned above is set before the lifecycle moves on.
        callback.onCreateResourcesFinished();
    }

    /**
     * Turns on dithering in the render options of the supplied config before the engine is built
     * from it, so the engine is constructed with the setting already in place.
     */
    @Override
    public unnamed.Engine onCreateEngine(EngineOptions config) {
        config.getRenderOptions().setDithering(true);
        return new unnamed.Engine(config);
    }

    /**
     * Builds the scene, the parallax background and the eight emitters with their start-up counts
     * and speeds, reads the settings and places the background sprite. The emitters get no
     * velocity initializer here; onResumeGame adds one through applySnowSpeed. The speed and
     * density strings read here are not applied here; onResumeGame reads them again and applies
     * them.
     */
    @Override
    public void onCreateScene(GameLifecycle.OnCreateSceneCallback callback) {
        // A FrameUpdateHandler is registered on the engine before any scene object is built.
        engine.registerUpdateHandler(new FrameUpdateHandler());
        this.scene = new Scene();
        // Built before the emitters; the background sprite is attached to it near the end of this
        // method.
        parallax = new ParallaxBackground(0.59607846f, 0.83137256f, 0.8627451f);
        // Each emitter follows one pattern: store its values in minSpeedN, maxSpeedN and countN,
        // build the ParticleSystem on bounds1 or bounds2 with its region, set the blend mode, then
        // add lifetime, scale, rotation and alpha initializers. Start-up counts are 150, 200, 250,
        // 100, 150, 150, 20 and 20 for emitters 1, 2, 3, 6, 7, 8, 4 and 5.
        this.minSpeed1 = 5.0f;
        this.maxSpeed1 = 15.0f;
        this.count1 = 150;
        this.emitter1 = new ParticleSystem(
                this.bounds2, this.minSpeed1,
                this.maxSpeed1, this.count1,
                this.sprite6, getVertexBufferObjectManager());
        // GL_SRC_ALPHA with GL_ONE weights each particle by its alpha and adds it to what is
        // already drawn, so overlapping particles brighten rather than cover each other. Every
        // emitter in this file uses the same pair.
        this.emitter1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        // At start-up the lifetime initializer takes two arguments, 3 and 12 for emitters 1, 2, 3,
        // 6, 7 and 8 and 1 and 6 for emitters 4 and 5; the density rebuilds pass the single
        // argument 6 instead.
        this.emitter1.addParticleInitializer(new LifetimeInitializer(3.0f, 12.0f));
        this.emitter1.addParticleInitializer(new ScaleInitializer(0.2f, 0.7f));
        this.emitter1.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
        this.emitter1.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
        this.minSpeed2 = 10.0f;
        this.maxSpeed2 = 20.0f;
        this.count2 = 200;
        this.emitter2 = new ParticleSystem(
                this.bounds1, this.minSpeed2,
                this.maxSpeed2, this.count2,
                this.sprite7, getVertexBufferObjectManager());
        this.emitter2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.emitter2.addParticleInitializer(new LifetimeInitializer(3.0f, 12.0f));
        this.emitter2.addParticleInitializer(new ScaleInitializer(0.2f, 0.8f));
        this.emitter2.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
        this.emitter2.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
        this.minSpeed3 = 15.0f;
        this.maxSpeed3 = 25.0f;
        this.count3 = 250;
        this.emitter3 = new ParticleSystem(
                this.bounds1, this.minSpeed3,
                this.maxSpeed3, this.count3,
                this.sprite8, getVertexBufferObjectManager());
        this.emitter3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.emitter3.addParticleInitializer(new LifetimeInitializer(3.0f, 12.0f));
        this.emitter3.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
        this.emitter3.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
        this.emitter3.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
        this.minSpeed6 = 5.0f;
        this.maxSpeed6 = 10.0f;
        this.count6 = 100;
        this.emitter6 = new ParticleSystem(
                this.bounds1, this.minSpeed6,
                this.maxSpeed6, this.count6,
                this.sprite3, getVertexBufferObjectManager());
        this.emitter6.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.emitter6.addParticleInitializer(new LifetimeInitializer(3.0f, 12.0f));
        this.emitter6.addParticleInitializer(new ScaleInitializer(0.3f, 1.0f));
        this.emitter6.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
        this.emitter6.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
        // Emitters 6, 7, 8, 4 and 5 also get two RotationModifier stages whose first arguments run
        // 0 to 6 and 6 to 12, so the second begins where the first ends. Emitters 1, 2 and 3 get
        // no rotation modifier at any density.
        this.emitter6.addParticleModifier(new RotationModifier(0.0f, 6.0f,
                0.0f, 360.0f));
        this.emitter6.addParticleModifier(new RotationModifier(6.0f, 12.0f,
                0.0f, 360.0f));
        this.minSpeed7 = 10.0f;
        this.maxSpeed7 = 15.0f;
        this.count7 = 150;
        this.emitter7 = new ParticleSystem(
                this.bounds2, this.minSpeed7,
                this.maxSpeed7, this.count7,
                this.sprite4, getVertexBufferObjectManager());
        this.emitter7.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.emitter7.addParticleInitializer(new LifetimeInitializer(3.0f, 12.0f));
        this.emitter7.addParticleInitializer(new ScaleInitializer(0.2f, 0.8f));
        this.emitter7.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
        this.emitter7.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
        this.emitter7.addParticleModifier(new RotationModifier(0.0f, 6.0f,
                0.0f, 360.0f));
        this.emitter7.addParticleModifier(new RotationModifier(6.0f, 12.0f,
                0.0f, 360.0f));
        this.minSpeed8 = 10.0f;
        this.maxSpeed8 = 15.0f;
        this.count8 = 150;
        this.emitter8 = new ParticleSystem(
                this.bounds1, this.minSpeed8,
                this.maxSpeed8, this.count8,
                this.sprite5, getVertexBufferObjectManager());
        this.emitter8.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.emitter8.addParticleInitializer(new LifetimeInitializer(3.0f, 12.0f));
        this.emitter8.addParticleInitializer(new ScaleInitializer(0.4f, 1.0f));
        this.emitter8.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
        this.emitter8.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
        this.emitter8.addParticleModifier(new RotationModifier(0.0f, 6.0f,
                0.0f, 360.0f));
        this.emitter8.addParticleModifier(new RotationModifier(6.0f, 12.0f,
                0.0f, 360.0f));
        // Emitters 4 and 5 are the sparsest at 20 particles each, with the slowest speed
        // arguments, 1 to 2, and the widest scale arguments, 0.5 to 2.
        this.minSpeed4 = 1.0f;
        this.maxSpeed4 = 2.0f;
        this.count4 = 20;
        this.emitter4 = new ParticleSystem(
                this.bounds1, this.minSpeed4,
                this.maxSpeed4, this.count4,
                this.sprite1, getVertexBufferObjectManager());
        this.emitter4.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.emitter4.addParticleInitializer(new LifetimeInitializer(1.0f, 6.0f));
        this.emitter4.addParticleInitializer(new ScaleInitializer(0.5f, 2.0f));
        this.emitter4.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
        this.emitter4.addParticleInitializer(new AlphaInitializer(0.9f, 1.0f));
        this.emitter4.addParticleModifier(new RotationModifier(0.0f, 6.0f,
                0.0f, 360.0f));
        this.emitter4.addParticleModifier(new RotationModifier(6.0f, 12.0f,
                0.0f, 360.0f));
        this.minSpeed5 = 1.0f;
        this.maxSpeed5 = 2.0f;
        this.count5 = 20;
        this.emitter5 = new ParticleSystem(
                this.bounds2, this.minSpeed5,
                this.maxSpeed5, this.count5,
                this.sprite2, getVertexBufferObjectManager());
        this.emitter5.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.emitter5.addParticleInitializer(new LifetimeInitializer(1.0f, 6.0f));
        this.emitter5.addParticleInitializer(new ScaleInitializer(0.5f, 2.0f));
        this.emitter5.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
        this.emitter5.addParticleInitializer(new AlphaInitializer(0.9f, 1.0f));
        this.emitter5.addParticleModifier(new RotationModifier(0.0f, 6.0f,
                0.0f, 360.0f));
        this.emitter5.addParticleModifier(new RotationModifier(6.0f, 12.0f,
                0.0f, 360.0f));
        // onResumeGame registers this listener again on the same preferences file.
        prefs = getSharedPreferences(Wallpaper_MainActivity.sharedPrefsName,
                MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
        onSharedPreferenceChanged(prefs, null);
        // Defaults come from string resources when the key is unset. The value must equal one of
        // the bgN keys built in onCreateResources, or the sprite below receives a null region.
        backgroundName = prefs.getString("optionBackground",
                this.getString(R.string.firstPicture));


        // Read here and again in onResumeGame, where the speed and density settings actually take
        // effect.
        snowSpeed = prefs.getString("optionSnowSpeed",
                this.getString(R.string.firstSnowSpeed));
        snowDensity = prefs.getString("optionSnowDensity",
                this.getString(R.string.firstSnowDensity));
        // Metrics are read again here rather than reused from onCreateEngineOptions, because the
        // display may have rotated between the two calls.
        DisplayMetrics displayMetrics2 = new DisplayMetrics();
        ((WindowManager) getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                displayMetrics2);
        this.screenWidth = displayMetrics2.widthPixels;
        this.screenHeight = displayMetrics2.heightPixels;
        // Portrait here requires height strictly greater than width. A square display therefore
        // counts as landscape here but as portrait in onCreateEngineOptions.
        if (this.screenHeight > this.screenWidth) {
            // Portrait places the sprite at -270,-50 and the other case at -50,-270: the same two
            // numbers with the axes swapped.
            this.backgroundSprite = new Sprite(
                    -270.0f, -50.0f,
                    backgroundSprites.get(
                            this.backgroundName), getVertexBufferObjectManager());
        } else {
            backgroundSprite = new Sprite(-50.0f,
                    -270.0f,
                    backgroundSprites.get(
                            backgroundName), getVertexBufferObjectManager());
        }
        // Both parallax factors are 0.1. The parallax value set in onAccelerationChanged moves
        // this one entity, the only one attached.
        parallax.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.1f,
                0.1f, this.backgroundSprite));
        // The background is set and enabled before the callback passes the scene on; the particles
        // are added afterwards in onPopulateScene.
        this.scene.setBackground(this.parallax);
        this.scene.setBackgroundEnabled(true);

        callback.onCreateSceneFinished(this.scene);
    }

    /**
     * Creates particleGroup, attaches the emitters built in onCreateScene in the order 1, 2, 3, 6,
     * 7, 8, 4, 5 and adds the group to the scene. It attaches to this.scene, the field set in
     * onCreateScene, rather than to the loadedScene parameter.
     */
    @Override
    public void onPopulateScene(Scene loadedScene, GameLifecycle.OnPopulateSceneCallback callback) {
        this.particleGroup = new Entity();
        this.particleGroup.attachChild(this.emitter1);
        this.particleGroup.attachChild(this.emitter2);
        this.particleGroup.attachChild(this.emitter3);
        this.particleGroup.attachChild(this.emitter6);
        this.particleGroup.attachChild(this.emitter7);
        this.particleGroup.attachChild(this.emitter8);
        this.particleGroup.attachChild(this.emitter4);
        this.particleGroup.attachChild(this.emitter5);
        this.scene.attachChild(this.particleGroup);
        callback.onPopulateSceneFinished();
    }

    /**
     * Touch events are accepted and ignored, so touch input has no effect on the scene.
     */
    @Override
    public void onTouchEvent(MotionEvent motionEvent) {
    }

    /**
     * Accuracy changes are ignored; only onAccelerationChanged reacts to the sensor.
     */
    @Override
    public void onAccelerationAccuracyChanged(AccelerationData sensorEvent) {
    }

    /**
     * Maps the sensor reading to screen tilt and, when both axes pass the threshold, moves the
     * parallax background by 17 times the sum of the previous and current tilt. A reading with
     * either axis inside the threshold changes nothing, including lastTiltX and lastTiltY.
     */
    @Override
    public void onAccelerationChanged(AccelerationData sensorEvent) {
        // setDisplayRotation(1) is applied to the event before its axes are read.
        sensorEvent.setDisplayRotation(1);
        // getOrientationName also assigns orientationName itself; this assignment stores the same
        // string again.
        orientationName = getOrientationName(this);
        // Only ROTATION_0 reads x into tiltX and y into tiltY; landscape, reverse portrait and
        // reverse landscape all swap the axes. Each value is rounded half-down to two decimals
        // first, so 0.145 becomes 0.14 and 0.155 becomes 0.15.
        if (orientationName.equalsIgnoreCase("portrait")) {
            this.tiltX = Wallpaper_RandomWallpaperActivity
                    .roundFloat(
                            2,
                            sensorEvent.getX());
            this.tiltY = Wallpaper_RandomWallpaperActivity
                    .roundFloat(
                            2,
                            sensorEvent.getY());
        } else {
            this.tiltX = Wallpaper_RandomWallpaperActivity
                    .roundFloat(
                            2,
                            sensorEvent.getY());
            this.tiltY = Wallpaper_RandomWallpaperActivity
                    .roundFloat(
                            2,
                            sensorEvent.getX());
        }
        // The four branches cover the four sign combinations and run the same body, so together
        // they test that both tilts lie beyond 0.15 in magnitude. The tilts are floats and 0.15 a
        // double, and the float 0.15f is slightly above the double 0.15, so a rounded tilt of
        // exactly 0.15 or -0.15 passes. Example: last tilt 0.2, 0.3 and new tilt 0.3, -0.2 give
        // (0.5 x 17, 0.1 x 17) = (8.5, 1.7).
        if (this.tiltX > 0.15 && this.tiltY > 0.15) {
            this.parallax.setParallaxValue(
                    (this.lastTiltX + this.tiltX) * 17.0f,
                    (this.lastTiltY + this.tiltY) * 17.0f);
            // The last values change only inside a passing branch, so the next passing event adds
            // to the last passing tilt rather than to a rejected one.
            this.lastTiltX = this.tiltX;
            this.lastTiltY = this.tiltY;
        } else if (this.tiltX > 0.15 && this.tiltY < -0.15) {
            this.parallax.setParallaxValue(
                    (this.lastTiltX + this.tiltX) * 17.0f,
                    (this.lastTiltY + this.tiltY) * 17.0f);
            this.lastTiltX = this.tiltX;
            this.lastTiltY = this.tiltY;
        } else if (this.tiltX < -0.15 && this.tiltY < -0.15) {
            this.parallax.setParallaxValue(
                    (this.lastTiltX + this.tiltX) * 17.0f,
                    (this.lastTiltY + this.tiltY) * 17.0f);
            this.lastTiltX = this.tiltX;
            this.lastTiltY = this.tiltY;
        } else if (this.tiltX < -0.15 && this.tiltY > 0.15) {
            this.parallax.setParallaxValue(
                    (this.lastTiltX + this.tiltX) * 17.0f,
                    (this.lastTiltY + this.tiltY) * 17.0f);
            this.lastTiltX = this.tiltX;
            this.lastTiltY = this.tiltY;
        }
    }

    /**
     * Rereads every setting and the display size, starts or stops the acceleration sensor by the
     * parallax switch, applies density and then speed, and puts the chosen background back into
     * the atlas. It dereferences the emitters, backgroundBuffer and, through a density rebuild,
     * particleGroup, so onCreateResources, onCreateScene and onPopulateScene must already have
     * run.
     */
    @Override
    public void onResumeGame() {
        // super runs first, before any setting is reread.
        super.onResumeGame();
        prefs = getSharedPreferences(Wallpaper_MainActivity.sharedPrefsName,
                MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
        onSharedPreferenceChanged(prefs,
                null);
        backgroundName = prefs.getString("optionBackground",
                this.getString(R.string.firstPicture));
        snowSpeed = prefs.getString("optionSnowSpeed",
                this.getString(R.string.firstSnowSpeed));
        snowDensity = prefs.getString("optionSnowDensity",
                this.getString(R.string.firstSnowDensity));
        // Both switches default to true when their key is missing.
        parallaxEnabled = prefs.getBoolean("optionParallax",
                true);
        particlesEnabled = prefs.getBoolean("optionEnableParticles",
                true);
        this.displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                this.displayMetrics);
        this.screenWidth = this.displayMetrics.widthPixels;
        this.screenHeight = this.displayMetrics.heightPixels;
        // With the switch off, isAdsEnabled stops the sensor that onCreateResources started
        // regardless of this setting.
        if (parallaxEnabled) {
            enableAccelerationSensor(this);
        } else {
            this.isAdsEnabled();
        }
        // Density must run before speed. A rebuild replaces each emitter with a new one that
        // carries no velocity initializer, and applySnowSpeed then adds motionN to the new
        // emitter; in the reverse order a rebuild would drop the velocity just applied.
        applySnowDensity();
        applySnowSpeed();
        // The atlas sources are replaced by the single chosen background at 0,0, the same spot
        // every region from onCreateResources points to. backgroundName supplies the bgN part of the
        // file name.
        this.backgroundBuffer.clearTextureAtlasSources();
        AtlasRegionFactory.createFromAsset(this.backgroundBuffer, this, "gfx/" + backgroundName + ".jpg", 0, 0);
    }

    /**
     * Stops the acceleration sensor for this listener and returns the engine's result. onPauseGame
     * and onResumeGame both call it and ignore that result.
     */
    protected boolean isAdsEnabled() {
        return engine.disableAccelerationSensor(this);
    }

    /**
     * The sensor stops while paused. onResumeGame starts it again only when parallax is enabled.
     */
    @Override
    public void onPauseGame() {
        super.onPauseGame();
        this.isAdsEnabled();
    }

    @Override
    public void onDestroy() {
        this.stopSelf();
        System.gc();
        super.onDestroy();
    }

    /**
     * Adjusts to a new orientation relative to the layout in the static screenOrientation. When
     * the new orientation matches that layout it reruns onCreateEngineOptions and resets
     * particleGroup and the background sprite to scale 1, with particleGroup back at 0,0. When it
     * differs it stretches both by 1.79 and 0.56 on opposite axes and moves particleGroup, leaving
     * screenOrientation as it was. Orientations other than portrait and landscape change nothing.
     */
    @Override
    public void onConfigurationChanged(
            Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait layout. 1.79 is close to 1000 / 560, about 1.786, and 0.56 equals 560 / 1000,
        // the ratio of the two layout sides.
        if (screenOrientation == 0) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Called before the null check, so the layout fields and screenOrientation are
                // refreshed from the current metrics even when the method then returns early.
                onCreateEngineOptions();
                if (this.particleGroup != null
                        && this.backgroundSprite != null) {
                    this.particleGroup.setScale(1.0f);
                    // Only particleGroup is moved back to 0,0; the background sprite keeps the
                    // position set in onCreateScene and only its scale is reset.
                    this.particleGroup.setPosition(0.0f, 0.0f);
                    this.backgroundSprite.setScale(1.0f);
                } else {
                    // If particleGroup or the background sprite does not exist yet, onCreate is
                    // called and the method returns without reading the metrics.
                    this.onCreate();
                    return;
                }
                // Metrics are read after the transforms, so screenWidth and screenHeight reflect
                // the new orientation.
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager) getSystemService(
                        Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                        this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (this.particleGroup != null
                        && this.backgroundSprite != null) {
                    // Portrait layout shown in landscape: x is scaled by 1.79, y by 0.56 and the
                    // group moved to 220,-340. The background sprite gets the same scale but keeps
                    // its position.
                    this.particleGroup.setScaleX(1.79f);
                    this.particleGroup.setScaleY(0.56f);
                    this.particleGroup.setPosition(220.0f,
                            -340.0f);
                    this.backgroundSprite.setScaleX(1.79f);
                    this.backgroundSprite.setScaleY(0.56f);
                } else {
                    // Same early return as the portrait branch when the scene objects are missing.
                    this.onCreate();
                    return;
                }
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager) getSystemService(
                        Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                        this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;
            }
        } else if (screenOrientation == 1) {
            // Landscape layout. The factors swap: 0.56 on x and 1.79 on y.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (this.particleGroup != null
                        && this.backgroundSprite != null) {
                    // Landscape layout shown in portrait: the group moves to -400,220, and the
                    // background sprite is scaled the same way without moving.
                    this.particleGroup.setScaleX(0.56f);
                    this.particleGroup.setScaleY(1.79f);
                    this.particleGroup.setPosition(
                            -400.0f, 220.0f);
                    this.backgroundSprite.setScaleX(0.56f);
                    this.backgroundSprite.setScaleY(1.79f);
                } else {
                    this.onCreate();
                    return;
                }
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager) getSystemService(
                        Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                        this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Same handling as portrait shown in portrait: the layout is refreshed first and
                // both objects return to scale 1.
                onCreateEngineOptions();
                if (this.particleGroup != null
                        && this.backgroundSprite != null) {
                    this.particleGroup.setScale(1.0f);
                    this.particleGroup.setPosition(0.0f, 0.0f);
                    this.backgroundSprite.setScale(1.0f);
                } else {
                    this.onCreate();
                    return;
                }
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager) getSystemService(
                        Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                        this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;
            }
        }
    }

    /**
     * Swaps each emitter's velocity initializer for the one of the chosen speed group: remove the
     * current motionN, point motionN at the new instance, add it. Every branch handles the
     * emitters in the order 1, 2, 3, 6, 7, 8, 4, 5. On the first call motionN is still null when
     * it is passed to the remove step. Calling it twice with the same speed removes and re-adds
     * the same instance, and an unmatched speed leaves every emitter and motionN unchanged.
     */
    void applySnowSpeed() {
        if (snowSpeed.equalsIgnoreCase("slow")) {
            // The emitter is read from the field at call time, so after a density rebuild the new
            // emitter is the one that receives the initializer.
            this.emitter1.removeParticleInitializer(this.motion1);
            this.motion1 = this.slowMotion1;
            this.emitter1.addParticleInitializer(this.motion1);
            this.emitter2.removeParticleInitializer(this.motion2);
            this.motion2 = this.slowMotion2;
            this.emitter2.addParticleInitializer(this.motion2);
            this.emitter3.removeParticleInitializer(this.motion3);
            this.motion3 = this.slowMotion3;
            this.emitter3.addParticleInitializer(this.motion3);
            this.emitter6.removeParticleInitializer(this.motion6);
            this.motion6 = this.slowMotion6;
            this.emitter6.addParticleInitializer(this.motion6);
            this.emitter7.removeParticleInitializer(this.motion7);
            this.motion7 = this.slowMotion7;
            this.emitter7.addParticleInitializer(this.motion7);
            this.emitter8.removeParticleInitializer(this.motion8);
            this.motion8 = this.slowMotion8;
            this.emitter8.addParticleInitializer(this.motion8);
            this.emitter4.removeParticleInitializer(this.motion4);
            this.motion4 = this.slowMotion4;
            this.emitter4.addParticleInitializer(this.motion4);
            this.emitter5.removeParticleInitializer(this.motion5);
            this.motion5 = this.slowMotion5;
            this.emitter5.addParticleInitializer(this.motion5);
        } else if (snowSpeed.equalsIgnoreCase("normal")) {
            // Normal branch, same steps with normalMotionN.
            this.emitter1.removeParticleInitializer(this.motion1);
            this.motion1 = this.normalMotion1;
            this.emitter1.addParticleInitializer(this.motion1);
            this.emitter2.removeParticleInitializer(this.motion2);
            this.motion2 = this.normalMotion2;
            this.emitter2.addParticleInitializer(this.motion2);
            this.emitter3.removeParticleInitializer(this.motion3);
            this.motion3 = this.normalMotion3;
            this.emitter3.addParticleInitializer(this.motion3);
            this.emitter6.removeParticleInitializer(this.motion6);
            this.motion6 = this.normalMotion6;
            this.emitter6.addParticleInitializer(this.motion6);
            this.emitter7.removeParticleInitializer(this.motion7);
            this.motion7 = this.normalMotion7;
            this.emitter7.addParticleInitializer(this.motion7);
            this.emitter8.removeParticleInitializer(this.motion8);
            this.motion8 = this.normalMotion8;
            this.emitter8.addParticleInitializer(this.motion8);
            this.emitter4.removeParticleInitializer(this.motion4);
            this.motion4 = this.normalMotion4;
            this.emitter4.addParticleInitializer(this.motion4);
            this.emitter5.removeParticleInitializer(this.motion5);
            this.motion5 = this.normalMotion5;
            this.emitter5.addParticleInitializer(this.motion5);
        } else if (snowSpeed.equalsIgnoreCase("fast")) {
            // Fast branch, same steps with fastMotionN.
            this.emitter1.removeParticleInitializer(this.motion1);
            this.motion1 = this.fastMotion1;
            this.emitter1.addParticleInitializer(this.motion1);
            this.emitter2.removeParticleInitializer(this.motion2);
            this.motion2 = this.fastMotion2;
            this.emitter2.addParticleInitializer(this.motion2);
            this.emitter3.removeParticleInitializer(this.motion3);
            this.motion3 = this.fastMotion3;
            this.emitter3.addParticleInitializer(this.motion3);
            this.emitter6.removeParticleInitializer(this.motion6);
            this.motion6 = this.fastMotion6;
            this.emitter6.addParticleInitializer(this.motion6);
            this.emitter7.removeParticleInitializer(this.motion7);
            this.motion7 = this.fastMotion7;
            this.emitter7.addParticleInitializer(this.motion7);
            this.emitter8.removeParticleInitializer(this.motion8);
            this.motion8 = this.fastMotion8;
            this.emitter8.addParticleInitializer(this.motion8);
            this.emitter4.removeParticleInitializer(this.motion4);
            this.motion4 = this.fastMotion4;
            this.emitter4.addParticleInitializer(this.motion4);
            this.emitter5.removeParticleInitializer(this.motion5);
            this.motion5 = this.fastMotion5;
            this.emitter5.addParticleInitializer(this.motion5);
        }
    }

    /**
     * Applies the particle visibility switch, then rebuilds all eight emitters for the density
     * setting. Each emitter is detached, rebuilt and re-attached in turn, so the child order stays
     * 1, 2, 3, 6, 7, 8, 4, 5. The rebuild branches use particleGroup without a null check, so
     * onPopulateScene must already have run.
     */
    void applySnowDensity() {
        // Visibility is applied on every call, even when the density is unchanged and no rebuild
        // follows.
        if (particleGroup != null) {
            // This unboxes particlesEnabled, so the caller must load that setting first, as
            // onResumeGame does.
            particleGroup.setVisible(particlesEnabled);
        }
        // Rebuild the emitters only when the density setting changed
        if (lastSnowDensity != snowDensity) {
            // The check above compares references, not contents, so it skips only when snowDensity
            // is the same String object recorded here last time. The value is stored before the
            // branches, so a density that matches none of them is recorded without any rebuild.
            lastSnowDensity = snowDensity;
            // Low density totals 50+60+70+30+30+30+3+3 = 276 particles, against 1040 for the
            // emitters built in onCreateScene.
            if (snowDensity.equalsIgnoreCase("low")) {
                // Each old emitter is detached before its field is overwritten, since afterwards
                // no field refers to it. Every rebuilt emitter takes the single lifetime argument
                // 6 and gets two AlphaModifier stages with argument pairs 1 to 3 then 0 to 1, and
                // 3 to 6 then 1 to 0; the second stage ends at the lifetime value 6.
                this.particleGroup.detachChild(this.emitter1);
                this.minSpeed1 = 1.0f;
                this.maxSpeed1 = 5.0f;
                this.count1 = 50;
                this.emitter1 =  new ParticleSystem(
                        this.bounds2, this.minSpeed1, this.maxSpeed1, this.count1, this.sprite6,
                        getVertexBufferObjectManager());
                this.emitter1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter1.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter1.addParticleInitializer(new ScaleInitializer(0.2f, 0.7f));
                this.emitter1.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter1.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
                this.emitter1.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter1.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.particleGroup.attachChild(this.emitter1);
                this.particleGroup.detachChild(this.emitter2);
                this.minSpeed2 = 2.0f;
                this.maxSpeed2 = 6.0f;
                this.count2 = 60;
                this.emitter2 = new ParticleSystem(
                        this.bounds1, this.minSpeed2, this.maxSpeed2, this.count2, this.sprite7,
                        getVertexBufferObjectManager());
                this.emitter2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter2.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter2.addParticleInitializer(new ScaleInitializer(0.2f, 0.8f));
                this.emitter2.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter2.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
                this.emitter2.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter2.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.particleGroup.attachChild(this.emitter2);
                this.particleGroup.detachChild(this.emitter3);
                this.minSpeed3 = 3.0f;
                this.maxSpeed3 = 7.0f;
                this.count3 = 70;
                this.emitter3 = new ParticleSystem(
                        this.bounds1, this.minSpeed3, this.maxSpeed3, this.count3, this.sprite8,
                        getVertexBufferObjectManager());
                this.emitter3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter3.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter3.addParticleInitializer(new ScaleInitializer(0.1f, 0.8f));
                this.emitter3.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter3.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
                this.emitter3.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter3.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.particleGroup.attachChild(this.emitter3);
                this.particleGroup.detachChild(this.emitter6);
                this.minSpeed6 = 1.0f;
                this.maxSpeed6 = 3.0f;
                this.count6 = 30;
                this.emitter6 = new ParticleSystem(
                        this.bounds1, this.minSpeed6, this.maxSpeed6, this.count6, this.sprite3,
                        getVertexBufferObjectManager());
                this.emitter6.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter6.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter6.addParticleInitializer(new ScaleInitializer(0.4f, 1.0f));
                this.emitter6.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter6.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
                this.emitter6.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter6.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.emitter6.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter6.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.particleGroup.attachChild(this.emitter6);
                this.particleGroup.detachChild(this.emitter7);
                this.minSpeed7 = 1.0f;
                this.maxSpeed7 = 3.0f;
                this.count7 = 30;
                this.emitter7 = new ParticleSystem(
                        this.bounds2, this.minSpeed7, this.maxSpeed7, this.count7, this.sprite4,
                        getVertexBufferObjectManager());
                this.emitter7.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter7.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter7.addParticleInitializer(new ScaleInitializer(0.4f, 1.0f));
                this.emitter7.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter7.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
                this.emitter7.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter7.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.emitter7.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter7.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.particleGroup.attachChild(this.emitter7);
                this.particleGroup.detachChild(this.emitter8);
                this.minSpeed8 = 1.0f;
                this.maxSpeed8 = 3.0f;
                this.count8 = 30;
                this.emitter8 = new ParticleSystem(this.bounds1, this.minSpeed8, this.maxSpeed8, this.count8,
                        this.sprite5, getVertexBufferObjectManager());
                this.emitter8.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter8.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter8.addParticleInitializer(new ScaleInitializer(0.4f, 1.0f));
                this.emitter8.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter8.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
                this.emitter8.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter8.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.emitter8.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter8.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.particleGroup.attachChild(this.emitter8);
                // Emitters 4 and 5 drop to 3 particles each at low density, from 20 at start-up.
                this.particleGroup.detachChild(this.emitter4);
                this.minSpeed4 = 1.0f;
                this.maxSpeed4 = 2.0f;
                this.count4 = 3;
                this.emitter4 = new ParticleSystem(
                        this.bounds1, this.minSpeed4, this.maxSpeed4, this.count4, this.sprite1,
                        getVertexBufferObjectManager());
                this.emitter4.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter4.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter4.addParticleInitializer(new ScaleInitializer(0.5f, 1.0f));
                this.emitter4.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter4.addParticleInitializer(new AlphaInitializer(0.9f, 1.0f));
                this.emitter4.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter4.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.emitter4.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter4.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.particleGroup.attachChild(this.emitter4);
                this.particleGroup.detachChild(this.emitter5);
                this.minSpeed5 = 1.0f;
                this.maxSpeed5 = 2.0f;
                this.count5 = 3;
                this.emitter5 = new ParticleSystem(
                        this.bounds2, this.minSpeed5, this.maxSpeed5, this.count5, this.sprite2,
                        getVertexBufferObjectManager());
                this.emitter5.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter5.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter5.addParticleInitializer(new ScaleInitializer(0.5f, 1.0f));
                this.emitter5.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter5.addParticleInitializer(new AlphaInitializer(0.9f, 1.0f));
                // Emitter 5 adds its rotation stages before its alpha stages, the reverse of
                // emitters 6, 7, 8 and 4, and keeps that order at every density.
                this.emitter5.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter5.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.emitter5.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter5.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.particleGroup.attachChild(this.emitter5);
            } else if (snowDensity.equalsIgnoreCase("normal")) {
                // Emitter 1 keeps bounds2 here, as at low density; only the high branch moves it
                // to bounds1.
                this.particleGroup.detachChild(this.emitter1);
                this.minSpeed1 = 5.0f;
                this.maxSpeed1 = 10.0f;
                this.count1 = 100;
                this.emitter1 = new ParticleSystem(
                        this.bounds2, this.minSpeed1, this.maxSpeed1, this.count1, this.sprite6,
                        getVertexBufferObjectManager());
                this.emitter1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter1.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter1.addParticleInitializer(new ScaleInitializer(0.2f, 0.7f));
                this.emitter1.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter1.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
                this.emitter1.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter1.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.particleGroup.attachChild(this.emitter1);
                this.particleGroup.detachChild(this.emitter2);
                this.minSpeed2 = 10.0f;
                this.maxSpeed2 = 15.0f;
                this.count2 = 150;
                this.emitter2 = new ParticleSystem(
                        this.bounds1, this.minSpeed2, this.maxSpeed2, this.count2, this.sprite7,
                        getVertexBufferObjectManager());
                this.emitter2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter2.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter2.addParticleInitializer(new ScaleInitializer(0.2f, 0.8f));
                this.emitter2.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter2.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
                this.emitter2.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter2.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.particleGroup.attachChild(this.emitter2);
                this.particleGroup.detachChild(this.emitter3);
                this.minSpeed3 = 10.0f;
                this.maxSpeed3 = 15.0f;
                this.count3 = 150;
                this.emitter3 = new ParticleSystem(
                        this.bounds1, this.minSpeed3, this.maxSpeed3, this.count3, this.sprite8,
                        getVertexBufferObjectManager());
                this.emitter3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter3.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter3.addParticleInitializer(new ScaleInitializer(0.1f, 0.8f));
                this.emitter3.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter3.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
                this.emitter3.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter3.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.particleGroup.attachChild(this.emitter3);
                this.particleGroup.detachChild(this.emitter6);
                this.minSpeed6 = 5.0f;
                this.maxSpeed6 = 10.0f;
                this.count6 = 80;
                this.emitter6 = new ParticleSystem(
                        this.bounds1, this.minSpeed6, this.maxSpeed6, this.count6, this.sprite3,
                        getVertexBufferObjectManager());
                this.emitter6.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter6.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter6.addParticleInitializer(new ScaleInitializer(0.4f, 1.0f));
                this.emitter6.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter6.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
                this.emitter6.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter6.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.emitter6.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter6.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.particleGroup.attachChild(this.emitter6);
                this.particleGroup.detachChild(this.emitter7);
                this.minSpeed7 = 5.0f;
                this.maxSpeed7 = 10.0f;
                this.count7 = 80;
                this.emitter7 = new ParticleSystem(
                        this.bounds2, this.minSpeed7, this.maxSpeed7, this.count7, this.sprite4,
                        getVertexBufferObjectManager());
                this.emitter7.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter7.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter7.addParticleInitializer(new ScaleInitializer(0.4f, 1.0f));
                this.emitter7.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter7.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
                this.emitter7.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter7.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.emitter7.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter7.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.particleGroup.attachChild(this.emitter7);
                this.particleGroup.detachChild(this.emitter8);
                this.minSpeed8 = 5.0f;
                this.maxSpeed8 = 10.0f;
                this.count8 = 80;
                this.emitter8 = new ParticleSystem(
                        this.bounds1, this.minSpeed8, this.maxSpeed8, this.count8, this.sprite5,
                        getVertexBufferObjectManager());
                this.emitter8.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter8.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter8.addParticleInitializer(new ScaleInitializer(0.4f, 1.0f));
                this.emitter8.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter8.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
                this.emitter8.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter8.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.emitter8.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter8.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.particleGroup.attachChild(this.emitter8);
                this.particleGroup.detachChild(this.emitter4);
                this.minSpeed4 = 1.0f;
                this.maxSpeed4 = 2.0f;
                this.count4 = 10;
                this.emitter4 = new ParticleSystem(
                        this.bounds1, this.minSpeed4, this.maxSpeed4, this.count4, this.sprite1,
                        getVertexBufferObjectManager());
                this.emitter4.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter4.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter4.addParticleInitializer(new ScaleInitializer(0.5f, 1.0f));
                this.emitter4.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter4.addParticleInitializer(new AlphaInitializer(0.9f, 1.0f));
                this.emitter4.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter4.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.emitter4.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter4.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.particleGroup.attachChild(this.emitter4);
                this.particleGroup.detachChild(this.emitter5);
                this.minSpeed5 = 1.0f;
                this.maxSpeed5 = 2.0f;
                this.count5 = 10;
                this.emitter5 = new ParticleSystem(
                        this.bounds2, this.minSpeed5, this.maxSpeed5, this.count5, this.sprite2,
                        getVertexBufferObjectManager());
                this.emitter5.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter5.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter5.addParticleInitializer(new ScaleInitializer(0.5f, 1.0f));
                this.emitter5.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter5.addParticleInitializer(new AlphaInitializer(0.9f, 1.0f));
                this.emitter5.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter5.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.emitter5.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter5.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.particleGroup.attachChild(this.emitter5);
            } else if (snowDensity.equalsIgnoreCase("high")) {
                this.particleGroup.detachChild(this.emitter1);
                // Emitter 1 at high density takes speed arguments 10 to 15 and count 150; the
                // start-up emitter had 5 to 15 with the same count.
                this.minSpeed1 = 10.0f;
                this.maxSpeed1 = 15.0f;
                this.count1 = 150;
                this.emitter1 = new ParticleSystem(
                        this.bounds1, this.minSpeed1, this.maxSpeed1, this.count1, this.sprite6,
                        getVertexBufferObjectManager());
                this.emitter1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter1.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter1.addParticleInitializer(new ScaleInitializer(0.2f, 0.7f));
                this.emitter1.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter1.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
                this.emitter1.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter1.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.particleGroup.attachChild(this.emitter1);
                this.particleGroup.detachChild(this.emitter2);
                this.minSpeed2 = 15.0f;
                this.maxSpeed2 = 20.0f;
                this.count2 = 200;
                this.emitter2 = new ParticleSystem(
                        this.bounds1, this.minSpeed2, this.maxSpeed2, this.count2, this.sprite7,
                        getVertexBufferObjectManager());
                this.emitter2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter2.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter2.addParticleInitializer(new ScaleInitializer(0.2f, 0.8f));
                this.emitter2.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter2.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
                this.emitter2.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter2.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.particleGroup.attachChild(this.emitter2);
                this.particleGroup.detachChild(this.emitter3);
                this.minSpeed3 = 15.0f;
                this.maxSpeed3 = 20.0f;
                this.count3 = 200;
                this.emitter3 = new ParticleSystem(
                        this.bounds1, this.minSpeed3, this.maxSpeed3, this.count3, this.sprite8,
                        getVertexBufferObjectManager());
                this.emitter3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter3.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter3.addParticleInitializer(new ScaleInitializer(0.1f, 0.8f));
                this.emitter3.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter3.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
                this.emitter3.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter3.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.particleGroup.attachChild(this.emitter3);
                this.particleGroup.detachChild(this.emitter6);
                this.minSpeed6 = 6.0f;
                this.maxSpeed6 = 12.0f;
                this.count6 = 100;
                this.emitter6 = new ParticleSystem(
                        this.bounds1, this.minSpeed6, this.maxSpeed6, this.count6, this.sprite3,
                        getVertexBufferObjectManager());
                this.emitter6.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter6.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter6.addParticleInitializer(new ScaleInitializer(0.4f, 1.0f));
                this.emitter6.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter6.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
                this.emitter6.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter6.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.emitter6.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter6.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.particleGroup.attachChild(this.emitter6);
                this.particleGroup.detachChild(this.emitter7);
                this.minSpeed7 = 6.0f;
                this.maxSpeed7 = 12.0f;
                this.count7 = 100;
                this.emitter7 = new ParticleSystem(
                        this.bounds1, this.minSpeed7, this.maxSpeed7, this.count7, this.sprite4,
                        getVertexBufferObjectManager());
                this.emitter7.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter7.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter7.addParticleInitializer(new ScaleInitializer(0.4f, 1.0f));
                this.emitter7.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter7.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
                this.emitter7.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter7.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.emitter7.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter7.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.particleGroup.attachChild(this.emitter7);
                this.particleGroup.detachChild(this.emitter8);
                this.minSpeed8 = 6.0f;
                this.maxSpeed8 = 12.0f;
                this.count8 = 100;
                this.emitter8 = new ParticleSystem(
                        this.bounds1, this.minSpeed8, this.maxSpeed8, this.count8, this.sprite5,
                        getVertexBufferObjectManager());
                this.emitter8.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter8.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter8.addParticleInitializer(new ScaleInitializer(0.4f, 1.0f));
                this.emitter8.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter8.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
                this.emitter8.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter8.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.emitter8.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter8.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.particleGroup.attachChild(this.emitter8);
                this.particleGroup.detachChild(this.emitter4);
                // Emitters 4 and 5 get the speed arguments 1 to 3 only here; start-up, low and
                // normal all use 1 to 2.
                this.minSpeed4 = 1.0f;
                this.maxSpeed4 = 3.0f;
                this.count4 = 40;
                this.emitter4 = new ParticleSystem(
                        this.bounds1, this.minSpeed4, this.maxSpeed4, this.count4, this.sprite1,
                        getVertexBufferObjectManager());
                this.emitter4.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter4.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter4.addParticleInitializer(new ScaleInitializer(0.5f, 1.0f));
                this.emitter4.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter4.addParticleInitializer(new AlphaInitializer(0.9f, 1.0f));
                this.emitter4.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter4.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.emitter4.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter4.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.particleGroup.attachChild(this.emitter4);
                this.particleGroup.detachChild(this.emitter5);
                this.minSpeed5 = 1.0f;
                this.maxSpeed5 = 3.0f;
                this.count5 = 40;
                this.emitter5 = new ParticleSystem(
                        this.bounds1, this.minSpeed5, this.maxSpeed5, this.count5, this.sprite2,
                        getVertexBufferObjectManager());
                this.emitter5.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.emitter5.addParticleInitializer(new LifetimeInitializer(6.0f));
                this.emitter5.addParticleInitializer(new ScaleInitializer(0.5f, 1.0f));
                this.emitter5.addParticleInitializer(new RotationInitializer(0.0f, 50.0f));
                this.emitter5.addParticleInitializer(new AlphaInitializer(0.9f, 1.0f));
                this.emitter5.addParticleModifier(new RotationModifier(0.0f, 6.0f, 0.0f, 360.0f));
                this.emitter5.addParticleModifier(new RotationModifier(6.0f, 12.0f, 0.0f, 360.0f));
                this.emitter5.addParticleModifier(new AlphaModifier(1.0f, 3.0f, 0.0f, 1.0f));
                this.emitter5.addParticleModifier(new AlphaModifier(3.0f, 6.0f, 1.0f, 0.0f));
                this.particleGroup.attachChild(this.emitter5);
            }
        }
    }

    /**
     * Rounds half-down to exponent decimal places, using BigDecimal.ROUND_HALF_DOWN. It goes
     * through Float.toString, so the float's shortest decimal form is rounded, e.g. 0.125f becomes
     * 0.12. The result is the nearest float to the rounded decimal, not an exact decimal. A null
     * value throws NullPointerException on unboxing.
     */
    public static Float roundFloat(
            int exponent, Float value) {
        // Building from the string keeps the digits Float.toString prints; new BigDecimal(0.1f)
        // would instead take the exact binary value 0.100000001490116119384765625.
        BigDecimal bigDecimal = new BigDecimal(
                Float.toString(value));
        // Ties go toward zero for both signs, so -0.155 becomes -0.15. A value with fewer digits
        // is padded, so 0.5 becomes 0.50 with no change in value.
        bigDecimal = bigDecimal.setScale(exponent,
                BigDecimal.ROUND_HALF_DOWN);
        // floatValue returns the float nearest the rounded decimal, so a result of 0.15 comes back
        // as 0.15f, which compares above the double 0.15.
        return bigDecimal.floatValue();
    }

    /**
     * Maps the display rotation to one of four names and stores it in orientationName before
     * returning it. ROTATION_90 gives landscape and ROTATION_180 reverse portrait; the default
     * catches ROTATION_270 and any other value as reverse landscape. onAccelerationChanged tests
     * only for portrait.
     */
    public String getOrientationName(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getOrientation()) {
            case Surface.ROTATION_0:
                orientationName = "portrait";
                return "portrait";
            case Surface.ROTATION_90:
                orientationName = "landscape";
                return "landscape";
            case Surface.ROTATION_180:
                orientationName = "reverse portrait";
                return "reverse portrait";
            default:
                orientationName = "reverse landscape";
                return "reverse landscape";
        }
    }

    /**
     * Empty body, so a setting changed while the wallpaper runs takes effect only through the
     * rereads in onCreateScene and onResumeGame; the explicit calls with a null key do nothing
     * either.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}
