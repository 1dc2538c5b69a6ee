/*
 * Runs an animated wallpaper that draws eight additively blended particle layers over a background
 * image that shifts as the device tilts. onCreateEngineOptions fixes a 1000x560 or 560x1000 design
 * size from the screen, and onCreateResources loads the particle textures and every background
 * image. onCreateScene then builds the layers and the parallax background, and onPopulateScene
 * hangs the layers under one Entity. Each onResumeGame rereads the stored options, rebuilds the
 * layers for the chosen density and then attaches the velocity presets for the chosen speed.
 * Accelerometer readings move the background, and orientation changes stretch the particle
 * container or reset it.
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
import unnamed.AccelerationInitializer;
import unnamed.AccelerationListener;
import unnamed.AlphaInitializer;
import unnamed.AssetTexture;
import unnamed.AtlasRegionFactory;
import unnamed.BaseWallpaperService;
import unnamed.Camera;
import unnamed.ColorInitializer;
import unnamed.EngineOptions;
import unnamed.Entity;
import unnamed.FrameUpdateHandler;
import unnamed.GameLifecycle;
import unnamed.LifetimeInitializer;
import unnamed.ParallaxBackground;
import unnamed.ParticleSystem;
import unnamed.RectangleEmitter;
import unnamed.ResolutionPolicy;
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
 * Keeps every texture, layer and preset in an instance field, so that onResumeGame and
 * onConfigurationChanged can swap or rescale the objects that onCreateScene and onPopulateScene
 * built.
 */
@SuppressLint({"WrongConstant"})
public class Wallpaper_SnowWallpaperActivity extends BaseWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener, TouchEventListener, AccelerationListener {
    // Set to 0 when onCreateEngineOptions last saw a portrait or square screen and to 1 when it
    // saw a landscape one. The field is static, so every instance of this class in the process
    // shares it. onConfigurationChanged reads it to tell which layout the scene was built for.
    private static int orientationMode;
    // Compared case-insensitively with "slow", "normal" and "fast" by applySnowSpeed. Any other
    // text leaves the presets that are already attached in place.
    String snowSpeedOption;
    // Compared case-insensitively with "low", "normal" and "high" by applySnowDensity. Any other
    // text rebuilds nothing.
    String snowDensityOption;
    // Holds the density string that applySnowDensity last took. It is null before the first call,
    // so that call rebuilds the layers as long as snowDensityOption holds a string.
    String appliedDensityOption;
    String backgroundOption;
    // Holds an accelerometer axis rounded to two decimals by roundToScale. Each
    // onAccelerationChanged overwrites both tilt fields, even when the reading falls inside the
    // dead zone and the background stays put.
    float tiltX;
    float tiltY;
    // Both flags are boxed and stay null until onResumeGame reads them. applySnowDensity unboxes
    // particlesEnabled for setVisible, so it has to run after that read.
    Boolean parallaxEnabled;
    Boolean particlesEnabled;
    // Reused for each pixel-size query. onResumeGame and onConfigurationChanged replace it with a
    // fresh object before filling it.
    DisplayMetrics displayMetrics;
    // Holds the label returned by getOrientationName. That method also writes the label into this
    // field.
    String orientationName;
    // Holds the display size in pixels, read again on engine setup, scene creation, resume and
    // every orientation change. onCreateScene compares the two sizes to place the background
    // sprite.
    int screenWidth;
    int screenHeight;
    private SharedPreferences preferences;
    EngineOptions config;
    // Draws a solid colour with one parallax entity, the background sprite, on top.
    // onAccelerationChanged moves that sprite through setParallaxValue.
    ParallaxBackground backgroundLayer;
    // Created once in onCreateScene from the cached region for backgroundOption.
    // onConfigurationChanged stretches it together with the particle container.
    Sprite backgroundSprite;
    // applySnowDensity replaces each of the eight layer fields with a new object. Any code that
    // held an older reference keeps a layer that is no longer attached to scene.
    ParticleSystem nearFlakeLayer;
    ParticleSystem midFlakeLayer;
    ParticleSystem farFlakeLayer;
    ParticleSystem nearDustLayer;
    ParticleSystem farDustLayer;
    ParticleSystem nearSparkLayer;
    ParticleSystem midSparkLayer;
    ParticleSystem farSparkLayer;
    // Each region covers a whole texture. The layer built in onCreateScene and every replacement
    // built by applySnowDensity share the same region object.
    private TextureRegion nearDustSprite;
    private TextureRegion farDustSprite;
    private TextureRegion nearSparkSprite;
    private TextureRegion midSparkSprite;
    private TextureRegion farSparkSprite;
    private TextureRegion nearFlakeSprite;
    private TextureRegion midFlakeSprite;
    private TextureRegion farFlakeSprite;
    // Loaded from gfx/e1.png to gfx/e8.png in onCreateResources, one file per texture. Each is
    // turned into the matching region field and then loaded.
    private Texture nearDustTexture;
    private Texture farDustTexture;
    private Texture nearSparkTexture;
    private Texture midSparkTexture;
    private Texture farSparkTexture;
    private Texture nearFlakeTexture;
    private Texture midFlakeTexture;
    private Texture farFlakeTexture;
    // The root passed back through onCreateSceneFinished. The background belongs to it directly,
    // and the particles belong to it through scene.
    private Scene sceneRoot;
    // Holds all eight particle layers apart from the root, so that scale, position and visibility
    // change for the particles alone and not for the background. It stays null until
    // onPopulateScene runs.
    Entity scene;
    // These hold the currently attached preset of any speed. applySnowSpeed removes them before
    // adding the replacement.
    private VelocityInitializer<Entity> nearFlakeMotion;
    private VelocityInitializer<Entity> midFlakeMotion;
    private VelocityInitializer<Entity> farFlakeMotion;
    private VelocityInitializer<Entity> nearDustMotion;
    private VelocityInitializer<Entity> farDustMotion;
    // These min, max and count values feed each layer's ParticleSystem constructor. They are
    // rewritten together each time a layer is built and are read nowhere else.
    private float nearFlakeMinSpeed;
    private float nearFlakeMaxSpeed;
    private int nearFlakeCount;
    private float midFlakeMinSpeed;
    private float midFlakeMaxSpeed;
    private int midFlakeCount;
    private float farFlakeMinSpeed;
    private float farFlakeMaxSpeed;
    private int farFlakeCount;
    private float nearDustMinSpeed;
    private float nearDustMaxSpeed;
    private int nearDustCount;
    private float farDustMinSpeed;
    private float farDustMaxSpeed;
    private int farDustCount;
    private float nearSparkMinSpeed;
    private float nearSparkMaxSpeed;
    private int nearSparkCount;
    private float midSparkMinSpeed;
    private float midSparkMaxSpeed;
    private int midSparkCount;
    private float farSparkMinSpeed;
    private float farSparkMaxSpeed;
    private int farSparkCount;
    // Holds the camera from the latest onCreateEngineOptions. It sits at (0, 220) for a landscape
    // design and at (220, 0) for a portrait one.
    private Camera viewport;
    // Holds the design size that the engine scales to the screen. It is 1000 by 560 in landscape
    // and 560 by 1000 in portrait, and the 1.79 and 0.56 stretch factors in onConfigurationChanged
    // come from these numbers.
    private int designHeight;
    private int designWidth;
    // Each layer has slow, normal and fast presets, built once here. applySnowSpeed swaps these
    // same instances in and out and never creates new ones. Across the three speeds only the last
    // two arguments change. For the near flake layer they are 180–200 for slow, 240–260 for normal
    // and 300–320 for fast.
    private VelocityInitializer<Entity> slowNearFlakeMotion = new VelocityInitializer<>(-48.0F, 24.0F, 180.0F, 200.0F);
    private VelocityInitializer<Entity> slowMidFlakeMotion = new VelocityInitializer<>(-12.0F, 12.0F, 60.0F, 80.0F);
    // The far flake presets have 0 as their first two arguments at every speed. The other flake
    // and dust presets keep a nonzero pair that does not change with speed.
    private VelocityInitializer<Entity> slowFarFlakeMotion = new VelocityInitializer<>(0.0F, 0.0F, 10.0F, 30.0F);
    private VelocityInitializer<Entity> slowNearDustMotion = new VelocityInitializer<>(-15.0F, 15.0F, 360.0F, 420.0F);
    private VelocityInitializer<Entity> slowFarDustMotion = new VelocityInitializer<>(-58.0F, 34.0F, 480.0F, 500.0F);
    // The slow spark presets hold the same values as the normal ones: 300–320, 260–280 and
    // 200–220. Slow and normal therefore differ only for the flake and dust layers.
    private VelocityInitializer<Entity> slowNearSparkMotion = new VelocityInitializer<>(-60.0F, 60.0F, 300.0F, 320.0F);
    private VelocityInitializer<Entity> slowMidSparkMotion = new VelocityInitializer<>(-60.0F, 60.0F, 260.0F, 280.0F);
    private VelocityInitializer<Entity> slowFarSparkMotion = new VelocityInitializer<>(-60.0F, 60.0F, 200.0F, 220.0F);
    // Hold the spark presets currently attached, the same way the flake and dust fields above do.
    // They are null until applySnowSpeed first runs.
    private VelocityInitializer<Entity> nearSparkMotion;
    private VelocityInitializer<Entity> midSparkMotion;
    private VelocityInitializer<Entity> farSparkMotion;
    // These two normal spark presets, together with normalNearSparkMotion, are separate objects
    // with the same values as the slow spark presets. Attaching the normal set after the slow set
    // therefore removes one object and adds another.
    private VelocityInitializer<Entity> normalMidSparkMotion = new VelocityInitializer<>(-60.0F, 60.0F, 260.0F, 280.0F);
    private VelocityInitializer<Entity> normalFarSparkMotion = new VelocityInitializer<>(-60.0F, 60.0F, 200.0F, 220.0F);
    // A 1100 by 1100 atlas into which onCreateResources places every background at position 0,0.
    // onResumeGame clears it and places only the chosen image there.
    private TextureAtlas backgroundCanvas;
    // Maps "bg1" to "bgN" to regions in backgroundCanvas. HashMap.get returns null for a key it
    // does not hold, so an unknown backgroundOption gives the sprite a null region.
    HashMap<String, TextureRegion> backgroundCache;
    // The fast presets raise the last two arguments of every layer above normal. For example, near
    // dust goes from 520–580 to 580–640 and far spark from 200–220 to 320–340.
    private VelocityInitializer<Entity> fastNearFlakeMotion = new VelocityInitializer<>(-48.0F, 24.0F, 300.0F, 320.0F);
    private VelocityInitializer<Entity> fastMidFlakeMotion = new VelocityInitializer<>(-12.0F, 12.0F, 180.0F, 200.0F);
    private VelocityInitializer<Entity> fastFarFlakeMotion = new VelocityInitializer<>(0.0F, 0.0F, 110.0F, 130.0F);
    private VelocityInitializer<Entity> fastNearDustMotion = new VelocityInitializer<>(-15.0F, 15.0F, 580.0F, 640.0F);
    private VelocityInitializer<Entity> fastFarDustMotion = new VelocityInitializer<>(-58.0F, 34.0F, 600.0F, 620.0F);
    private VelocityInitializer<Entity> fastNearSparkMotion = new VelocityInitializer<>(-60.0F, 60.0F, 420.0F, 440.0F);
    private VelocityInitializer<Entity> fastMidSparkMotion = new VelocityInitializer<>(-60.0F, 60.0F, 380.0F, 400.0F);
    private VelocityInitializer<Entity> fastFarSparkMotion = new VelocityInitializer<>(-60.0F, 60.0F, 320.0F, 340.0F);
    // The normal presets sit between slow and fast for flakes and dust. Near flake, for example,
    // has 240–260, between 180–200 and 300–320.
    private VelocityInitializer<Entity> normalNearFlakeMotion = new VelocityInitializer<>(-48.0F, 24.0F, 240.0F, 260.0F);
    private VelocityInitializer<Entity> normalMidFlakeMotion = new VelocityInitializer<>(-12.0F, 12.0F, 120.0F, 140.0F);
    private VelocityInitializer<Entity> normalFarFlakeMotion = new VelocityInitializer<>(0.0F, 0.0F, 60.0F, 80.0F);
    private VelocityInitializer<Entity> normalNearDustMotion = new VelocityInitializer<>(-15.0F, 15.0F, 520.0F, 580.0F);
    private VelocityInitializer<Entity> normalFarDustMotion = new VelocityInitializer<>(-58.0F, 34.0F, 540.0F, 560.0F);
    private VelocityInitializer<Entity> normalNearSparkMotion = new VelocityInitializer<>(-60.0F, 60.0F, 300.0F, 320.0F);
    // Each emitter is one object shared by several layers, so changing its area would move the
    // spawn point of every layer that holds it. The two emitters have different coordinates, and
    // each layer is built with one or the other.
    RectangleEmitter spawnAreaLeft;
    RectangleEmitter spawnAreaRight;
    // Holds the tilt last used to move the background. It changes only when a reading leaves the
    // dead zone and is added to the next reading to form the parallax value.
    float lastTiltX;
    float lastTiltY;

    // Builds the two shared spawn areas before any layer exists, so that onCreateScene can hand
    // them to the particle systems. It also starts the previous tilt at zero, so the first
    // parallax value comes from a single reading.
    public Wallpaper_SnowWallpaperActivity() {
        this.spawnAreaLeft = new RectangleEmitter(500.0F, -50.0F, 1000.0F, -100.0F);
        this.spawnAreaRight = new RectangleEmitter(1000.0F, -100.0F, 1500.0F, -200.0F);
        this.lastTiltX = 0.0F;
        this.lastTiltY = 0.0F;
    }

    // Chooses the design size and the sensor orientation from the current pixel size of the
    // default display. A width greater than the height gives the landscape setup. Equal sizes fall
    // to the portrait branch, with a 560 by 1000 design and orientationMode 0. The method also
    // stores the result in config and the camera in viewport. onConfigurationChanged calls it
    // again only for these field updates and discards the returned options.
    @Override
    public EngineOptions onCreateEngineOptions() {
        this.displayMetrics = new DisplayMetrics();
        ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics);
        this.screenWidth = this.displayMetrics.widthPixels;
        this.screenHeight = this.displayMetrics.heightPixels;
        // For a 1920 by 1080 screen, 1920 > 1080 picks the landscape branch. For 1080 by 1920 the
        // test fails and the portrait branch runs.
        if (this.screenWidth > this.screenHeight) {
            this.designWidth = 1000;
            this.designHeight = 560;
            orientationMode = 1;
            this.viewport = new Camera(0.0F, 220.0F, this.designWidth, this.designHeight);
            // The resolution policy gets the same design size as the camera, so the 1000 by 560
            // coordinate space is what gets scaled to the real screen.
            this.config = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new ResolutionPolicy(this.designWidth, this.designHeight), this.viewport);
            return this.config;
        } else {
            this.designWidth = 560;
            this.designHeight = 1000;
            orientationMode = 0;
            this.viewport = new Camera(220.0F, 0.0F, this.designWidth, this.designHeight);
            // The portrait branch mirrors the landscape one: the design size is swapped and the
            // camera offset of 220 moves to the other axis.
            this.config = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new ResolutionPolicy(this.designWidth, this.designHeight), this.viewport);
            return this.config;
        }
    }

    // Loads the textures and backgrounds the scene needs, then reports completion through the
    // callback. The layers built in onCreateScene use the region fields set here, so this method
    // must finish before any layer is constructed.
    @Override
    public void onCreateResources(GameLifecycle.OnCreateResourcesCallback callback) {
        // All eight textures share one try block. The first IOException ends the block, so
        // textures after the failing file are not created, and the printed stack trace is the only
        // report.
        try {
            // Uses bilinear filtering with premultiplied alpha for the particle textures. The
            // backgrounds use plain bilinear filtering on the atlas instead.
            this.nearDustTexture = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e1.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.farDustTexture = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e2.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.nearSparkTexture = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e3.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.midSparkTexture = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e4.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.farSparkTexture = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e5.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.nearFlakeTexture = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e6.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.midFlakeTexture = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e7.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.farFlakeTexture = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e8.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each region is taken from its whole texture before the texture is loaded. The region
        // only refers to the texture, so this order works.
        this.nearDustSprite = TextureRegionFactory.extractFromTexture(this.nearDustTexture);
        this.farDustSprite = TextureRegionFactory.extractFromTexture(this.farDustTexture);
        this.nearSparkSprite = TextureRegionFactory.extractFromTexture(this.nearSparkTexture);
        this.midSparkSprite = TextureRegionFactory.extractFromTexture(this.midSparkTexture);
        this.farSparkSprite = TextureRegionFactory.extractFromTexture(this.farSparkTexture);
        this.nearFlakeSprite = TextureRegionFactory.extractFromTexture(this.nearFlakeTexture);
        this.midFlakeSprite = TextureRegionFactory.extractFromTexture(this.midFlakeTexture);
        this.farFlakeSprite = TextureRegionFactory.extractFromTexture(this.farFlakeTexture);
        // Loads all eight textures after the regions exist. A layer created later can then draw
        // from them.
        this.nearDustTexture.load();
        this.farDustTexture.load();
        this.nearSparkTexture.load();
        this.midSparkTexture.load();
        this.farSparkTexture.load();
        this.nearFlakeTexture.load();
        this.midFlakeTexture.load();
        this.farFlakeTexture.load();
        // The 1100 by 1100 size is larger than the 1000 by 560 or 560 by 1000 design, which leaves
        // room for a background image placed at 0,0.
        this.backgroundCanvas = new TextureAtlas(this.getTextureManager(), 1100, 1100, TextureOptions.BILINEAR);
        this.backgroundCache = new HashMap<>();

        // Background keys are "bg1".."bgN", matching the asset file names
        for(int index = 0; index < UIApplication.backgroundCount; ++index) {
            // Every image goes to 0,0 of the same atlas, so all regions point at the same area.
            // The pixels there come from whichever source the atlas holds at that moment.
            // onResumeGame relies on this when it clears the atlas and adds only the chosen
            // background. If backgroundCount is zero, the loop adds nothing and the cache stays
            // empty.
            this.backgroundCache.put("bg" + (index + 1), AtlasRegionFactory.createFromAsset(this.backgroundCanvas, this, "gfx/bg" + (index + 1) + ".jpg", 0, 0));
        }

        // Loads the atlas once, with every background source added.
        this.backgroundCanvas.load();
        // The sensor is switched on here whatever the parallax option says. onResumeGame switches
        // it off again when the option is false.
        this.enableAccelerationSensor(this);
        // Signals completion only after all textures and the atlas have been loaded.
        callback.onCreateResourcesFinished();
    }

    // Turns dithering on in the render options and builds the engine from the options that
    // onCreateEngineOptions returned.
    @Override
    public unnamed.Engine onCreateEngine(EngineOptions options) {
        options.getRenderOptions().setDithering(true);
        return new unnamed.Engine(options);
    }

    // Builds the eight particle layers with their starting values and the parallax background. It
    // hands the root back without attaching the layers; onPopulateScene does that. These starting
    // values are replaced whenever applySnowDensity rebuilds the layers. They do not match any
    // single density branch exactly: the mid flake count is 200 here but 250 in the normal branch.
    // All eight counts together add up to 1220.
    @Override
    public void onCreateScene(GameLifecycle.OnCreateSceneCallback callback) {
        // Registers one FrameUpdateHandler with the engine for each scene creation.
        engine.registerUpdateHandler(new FrameUpdateHandler());
        this.sceneRoot = new Scene();
        // The three float arguments set the solid colour drawn behind the parallax sprite.
        this.backgroundLayer = new ParallaxBackground(0.59607846F, 0.83137256F, 0.8627451F);
        this.nearFlakeMinSpeed = 5.0F;
        this.nearFlakeMaxSpeed = 15.0F;
        this.nearFlakeCount = 150;
        this.nearFlakeLayer = new ParticleSystem(this.spawnAreaRight, this.nearFlakeMinSpeed, this.nearFlakeMaxSpeed, this.nearFlakeCount, this.nearFlakeSprite, this.getVertexBufferObjectManager());
        // Uses standard OpenGL additive blending. The particle colour, weighted by its alpha, is
        // added to what is already drawn, so overlapping flakes brighten the image instead of
        // covering it. Every layer in this class uses the same pair.
        this.nearFlakeLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        // Gives each particle its colour, lifetime, scale, acceleration and alpha when it is
        // spawned. No velocity is added here; applySnowSpeed attaches the speed preset later.
        this.nearFlakeLayer.addParticleInitializer(new ColorInitializer());
        this.nearFlakeLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
        this.nearFlakeLayer.addParticleInitializer(new ScaleInitializer(0.5F, 1.0F));
        // Every layer, in every density branch, uses the same acceleration of (0, 50). Only
        // counts, the min and max values, emitters and the scale and alpha ranges differ between
        // layers.
        this.nearFlakeLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
        this.nearFlakeLayer.addParticleInitializer(new AlphaInitializer(0.5F, 1.0F));
        this.midFlakeMinSpeed = 15.0F;
        this.midFlakeMaxSpeed = 25.0F;
        this.midFlakeCount = 200;
        // The near flake layer uses spawnAreaRight, while the mid and far flake layers use
        // spawnAreaLeft.
        this.midFlakeLayer = new ParticleSystem(this.spawnAreaLeft, this.midFlakeMinSpeed, this.midFlakeMaxSpeed, this.midFlakeCount, this.midFlakeSprite, this.getVertexBufferObjectManager());
        this.midFlakeLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.midFlakeLayer.addParticleInitializer(new ColorInitializer());
        this.midFlakeLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
        this.midFlakeLayer.addParticleInitializer(new ScaleInitializer(0.5F, 0.8F));
        this.midFlakeLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
        this.midFlakeLayer.addParticleInitializer(new AlphaInitializer(0.5F, 1.0F));
        this.farFlakeMinSpeed = 25.0F;
        this.farFlakeMaxSpeed = 35.0F;
        // Far flakes have the largest count here: 350, against 200 for mid flakes and 150 for near
        // flakes.
        this.farFlakeCount = 350;
        this.farFlakeLayer = new ParticleSystem(this.spawnAreaLeft, this.farFlakeMinSpeed, this.farFlakeMaxSpeed, this.farFlakeCount, this.farFlakeSprite, this.getVertexBufferObjectManager());
        this.farFlakeLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.farFlakeLayer.addParticleInitializer(new ColorInitializer());
        this.farFlakeLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
        this.farFlakeLayer.addParticleInitializer(new ScaleInitializer(0.4F, 0.8F));
        this.farFlakeLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
        this.farFlakeLayer.addParticleInitializer(new AlphaInitializer(0.5F, 1.0F));
        this.nearSparkMinSpeed = 4.0F;
        this.nearSparkMaxSpeed = 8.0F;
        this.nearSparkCount = 80;
        this.nearSparkLayer = new ParticleSystem(this.spawnAreaLeft, this.nearSparkMinSpeed, this.nearSparkMaxSpeed, this.nearSparkCount, this.nearSparkSprite, this.getVertexBufferObjectManager());
        this.nearSparkLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.nearSparkLayer.addParticleInitializer(new ColorInitializer());
        this.nearSparkLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
        this.nearSparkLayer.addParticleInitializer(new ScaleInitializer(0.3F, 0.8F));
        this.nearSparkLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
        this.nearSparkLayer.addParticleInitializer(new AlphaInitializer(0.75F, 1.0F));
        // Spark and dust layers get two rotation modifiers, and flake layers get none. The first
        // two arguments split 0..12 into 0..6 and 6..12, which is the same span as the value given
        // to this layer's LifetimeInitializer. Each window goes from 0 to 360.
        this.nearSparkLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
        this.nearSparkLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
        this.midSparkMinSpeed = 10.0F;
        this.midSparkMaxSpeed = 16.0F;
        this.midSparkCount = 160;
        // The mid spark layer uses spawnAreaRight, while the near and far spark layers use
        // spawnAreaLeft.
        this.midSparkLayer = new ParticleSystem(this.spawnAreaRight, this.midSparkMinSpeed, this.midSparkMaxSpeed, this.midSparkCount, this.midSparkSprite, this.getVertexBufferObjectManager());
        this.midSparkLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.midSparkLayer.addParticleInitializer(new ColorInitializer());
        this.midSparkLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
        this.midSparkLayer.addParticleInitializer(new ScaleInitializer(0.2F, 0.6F));
        this.midSparkLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
        this.midSparkLayer.addParticleInitializer(new AlphaInitializer(0.75F, 1.0F));
        this.midSparkLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
        this.midSparkLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
        this.farSparkMinSpeed = 14.0F;
        this.farSparkMaxSpeed = 20.0F;
        this.farSparkCount = 200;
        this.farSparkLayer = new ParticleSystem(this.spawnAreaLeft, this.farSparkMinSpeed, this.farSparkMaxSpeed, this.farSparkCount, this.farSparkSprite, this.getVertexBufferObjectManager());
        this.farSparkLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.farSparkLayer.addParticleInitializer(new ColorInitializer());
        this.farSparkLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
        this.farSparkLayer.addParticleInitializer(new ScaleInitializer(0.4F, 0.7F));
        this.farSparkLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
        this.farSparkLayer.addParticleInitializer(new AlphaInitializer(0.75F, 1.0F));
        this.farSparkLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
        this.farSparkLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
        // Both dust layers start with values 1 and 3 and a count of 40. They differ only in their
        // emitter and texture.
        this.nearDustMinSpeed = 1.0F;
        this.nearDustMaxSpeed = 3.0F;
        this.nearDustCount = 40;
        this.nearDustLayer = new ParticleSystem(this.spawnAreaLeft, this.nearDustMinSpeed, this.nearDustMaxSpeed, this.nearDustCount, this.nearDustSprite, this.getVertexBufferObjectManager());
        this.nearDustLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.nearDustLayer.addParticleInitializer(new ColorInitializer());
        this.nearDustLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
        this.nearDustLayer.addParticleInitializer(new ScaleInitializer(0.5F, 1.0F));
        this.nearDustLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
        this.nearDustLayer.addParticleInitializer(new AlphaInitializer(0.9F, 1.0F));
        this.nearDustLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
        this.nearDustLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
        this.farDustMinSpeed = 1.0F;
        this.farDustMaxSpeed = 3.0F;
        this.farDustCount = 40;
        // Far dust spawns from spawnAreaRight, unlike near dust, which uses spawnAreaLeft.
        this.farDustLayer = new ParticleSystem(this.spawnAreaRight, this.farDustMinSpeed, this.farDustMaxSpeed, this.farDustCount, this.farDustSprite, this.getVertexBufferObjectManager());
        this.farDustLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.farDustLayer.addParticleInitializer(new ColorInitializer());
        this.farDustLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
        this.farDustLayer.addParticleInitializer(new ScaleInitializer(0.5F, 1.0F));
        this.farDustLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
        this.farDustLayer.addParticleInitializer(new AlphaInitializer(0.9F, 1.0F));
        this.farDustLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
        this.farDustLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
        // Mode 0 is Context.MODE_PRIVATE. onResumeGame opens the same preferences file under the
        // same name.
        this.preferences = this.getSharedPreferences(com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD.Wallpaper_MainActivity.sharedPrefsName, 0);
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        this.onSharedPreferenceChanged(this.preferences, null);
        // The defaults come from string resources, so a fresh install starts with those values.
        // The background option must name a key of the form "bgN", or the lookup below finds
        // nothing.
        this.backgroundOption = this.preferences.getString("optionBackground", this.getString(R.string.firstPicture));
        this.snowSpeedOption = this.preferences.getString("optionSnowSpeed", this.getString(R.string.firstSnowSpeed));
        this.snowDensityOption = this.preferences.getString("optionSnowDensity", this.getString(R.string.firstSnowDensity));
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // Only a height strictly greater than the width uses the portrait offsets (-270, -50). A
        // square screen takes the landscape offsets (-50, -270).
        if (this.screenHeight > this.screenWidth) {
            // An unknown backgroundOption makes HashMap.get return null, so the sprite is built
            // with a null region.
            this.backgroundSprite = new Sprite(-270.0F, -50.0F, this.backgroundCache.get(this.backgroundOption), this.getVertexBufferObjectManager());
        } else {
            this.backgroundSprite = new Sprite(-50.0F, -270.0F, this.backgroundCache.get(this.backgroundOption), this.getVertexBufferObjectManager());
        }

        // The parallax entity factor of 0.1 on both axes scales the values that setParallaxValue
        // passes to the background sprite.
        this.backgroundLayer.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.1F, 0.1F, this.backgroundSprite));
        this.sceneRoot.setBackground(this.backgroundLayer);
        this.sceneRoot.setBackgroundEnabled(true);
        // Hands back the root with only the background set. The particle container is added in
        // onPopulateScene.
        callback.onCreateSceneFinished(this.sceneRoot);
    }

    // Wraps the layers that onCreateScene built in one Entity and attaches that Entity to the
    // root. onConfigurationChanged and applySnowDensity both depend on this container: it receives
    // the stretching and visibility changes, and the density rebuild detaches and attaches
    // children here.
    @Override
    public void onPopulateScene(Scene root, GameLifecycle.OnPopulateSceneCallback callback) {
        // Creates a new container on each call. The eight layer fields in use at that moment
        // become its children.
        this.scene = new Entity();
        this.scene.attachChild(this.nearFlakeLayer);
        this.scene.attachChild(this.midFlakeLayer);
        this.scene.attachChild(this.farFlakeLayer);
        this.scene.attachChild(this.nearSparkLayer);
        this.scene.attachChild(this.midSparkLayer);
        this.scene.attachChild(this.farSparkLayer);
        this.scene.attachChild(this.nearDustLayer);
        this.scene.attachChild(this.farDustLayer);
        // The particles hang under scene, not directly under sceneRoot, so the stretch in
        // onConfigurationChanged reaches them through one node.
        this.sceneRoot.attachChild(this.scene);
        callback.onPopulateSceneFinished();
    }

    // Turns each accelerometer reading into a parallax offset for the background. The axis order
    // depends on display rotation: only the "portrait" label, which means ROTATION_0, keeps x and
    // y. Reverse portrait and both landscape rotations swap them. Rounding to two decimals with
    // roundToScale keeps small jitter from changing the values.
    @Override
    public void onAccelerationChanged(AccelerationData accelerationData) {
        // Passes a fixed value of 1 to setDisplayRotation on each reading before the axes are
        // read.
        accelerationData.setDisplayRotation(1);
        // Asks for the current rotation on every reading, so a turn of the device takes effect
        // from the next reading on.
        this.orientationName = this.getOrientationName(this);
        if (this.orientationName.equalsIgnoreCase("portrait")) {
            this.tiltX = roundToScale(2, accelerationData.getX());
            this.tiltY = roundToScale(2, accelerationData.getY());
        } else {
            // In any rotation other than ROTATION_0, the sensor's y goes to tiltX and its x goes
            // to tiltY.
            this.tiltX = roundToScale(2, accelerationData.getY());
            this.tiltY = roundToScale(2, accelerationData.getX());
        }

        // Only shift the background once both axes leave the dead zone
        if (this.tiltX > 0.15D && this.tiltY > 0.15D || this.tiltX > 0.15D && this.tiltY < -0.15D || this.tiltX < -0.15D && this.tiltY < -0.15D || this.tiltX < -0.15D && this.tiltY > 0.15D) {
            // Starting with last values (0, 0), a reading of (0.30, -0.20) gives
            // setParallaxValue(5.1, -3.4) and stores (0.30, -0.20). A next reading of (0.40,
            // -0.25) gives (0.70 × 17, -0.45 × 17) = (11.9, -7.65). A reading such as (0.30, 0.10)
            // is skipped because y lies within ±0.15, and the last values stay as they are.
            this.backgroundLayer.setParallaxValue((this.lastTiltX + this.tiltX) * 17.0F, (this.lastTiltY + this.tiltY) * 17.0F);
            // The last values are updated only inside the branch, so readings in the dead zone do
            // not count toward the next offset.
            this.lastTiltX = this.tiltX;
            this.lastTiltY = this.tiltY;
        }

    }

    // Rereads every stored option and applies it, so preference edits reach the wallpaper here.
    // The order matters: applySnowDensity may replace all eight layers with new systems that have
    // no velocity preset. applySnowSpeed runs afterwards, so the presets land on the layers that
    // stay attached. Swapping the two calls would put the presets on layers that are then thrown
    // away.
    @Override
    public void onResumeGame() {
        // Calls the base class first, before the options are read.
        super.onResumeGame();
        this.preferences = this.getSharedPreferences(com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD.Wallpaper_MainActivity.sharedPrefsName, 0);
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        this.onSharedPreferenceChanged(this.preferences, null);
        this.backgroundOption = this.preferences.getString("optionBackground", this.getString(R.string.firstPicture));
        this.snowSpeedOption = this.preferences.getString("optionSnowSpeed", this.getString(R.string.firstSnowSpeed));
        this.snowDensityOption = this.preferences.getString("optionSnowDensity", this.getString(R.string.firstSnowDensity));
        // Both flags default to true when no value is stored.
        this.parallaxEnabled = this.preferences.getBoolean("optionParallax", true);
        this.particlesEnabled = this.preferences.getBoolean("optionEnableParticles", true);
        this.displayMetrics = new DisplayMetrics();
        ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics);
        this.screenWidth = this.displayMetrics.widthPixels;
        this.screenHeight = this.displayMetrics.heightPixels;
        // Unboxes parallaxEnabled, which was set two lines above. When it is false the sensor is
        // switched off, so no acceleration reading moves the background.
        if (this.parallaxEnabled) {
            this.enableAccelerationSensor(this);
        } else {
            this.shouldRefreshScene();
        }

        // Needs scene, which onPopulateScene creates. The rebuild runs only when the density
        // string has changed since the last call.
        this.applySnowDensity();
        this.applySnowSpeed();
        // Clears the atlas and adds only the chosen background at 0,0. All cached regions point at
        // that same area, so the sprite shows the newly chosen image without a new region.
        this.backgroundCanvas.clearTextureAtlasSources();
        AtlasRegionFactory.createFromAsset(this.backgroundCanvas, this, "gfx/" + this.backgroundOption + ".jpg", 0, 0);
    }

    // Switches the acceleration sensor off and returns the result from the engine. Neither caller
    // in this class reads that boolean.
    protected boolean shouldRefreshScene() {
        return engine.disableAccelerationSensor(this);
    }

    // Stops sensor readings while the wallpaper is paused. onResumeGame switches them back on only
    // if parallax is enabled.
    @Override
    public void onPauseGame() {
        super.onPauseGame();
        this.shouldRefreshScene();
    }

    // Calls stopSelf and asks the runtime for a garbage collection with System.gc, which is only a
    // hint. super.onDestroy runs last.
    @Override
    public void onDestroy() {
        this.stopSelf();
        System.gc();
        super.onDestroy();
    }

    // Stretches or resets the particle container and background sprite according to the layout
    // chosen at startup. If the new orientation matches the layout in orientationMode, it rebuilds
    // the engine options and resets the scale to 1 and the position to 0,0. If the orientation
    // differs, it stretches the design to the other aspect ratio. When scene or backgroundSprite
    // is still null, it calls onCreate and returns without touching either one. Orientations other
    // than portrait and landscape change nothing.
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Stretch the scene when the device turns away from the orientation it started in
        if (orientationMode == 0) {
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Reruns only for the side effects on the design size, camera, config and
                // orientationMode. The returned options are ignored.
                this.onCreateEngineOptions();
                // Before onPopulateScene and onCreateScene have run there is nothing to rescale,
                // so onCreate is called instead and the method returns.
                if (this.scene == null || this.backgroundSprite == null) {
                    this.onCreate();
                    return;
                }

                // Scale 1 and position 0,0 restore the layout from onPopulateScene, since the
                // design already matches this orientation.
                this.scene.setScale(1.0F);
                this.scene.setPosition(0.0F, 0.0F);
                this.backgroundSprite.setScale(1.0F);
                // Refreshes the stored pixel size after the change. Each branch that reaches this
                // point does the same.
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;
            } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The branches that stretch the scene do not call onCreateEngineOptions.
                // orientationMode therefore keeps the starting layout, and the next turn back is
                // still recognised.
                if (this.scene == null || this.backgroundSprite == null) {
                    this.onCreate();
                    return;
                }

                // 1.79 is about 1000 / 560 and 0.56 is 560 / 1000. The 560 by 1000 portrait design
                // becomes about 1002 by 560, close to the 1000 by 560 landscape size.
                this.scene.setScaleX(1.79F);
                this.scene.setScaleY(0.56F);
                // Moves the stretched container to (220, -340). The background sprite gets the
                // same scale but no new position.
                this.scene.setPosition(220.0F, -340.0F);
                this.backgroundSprite.setScaleX(1.79F);
                this.backgroundSprite.setScaleY(0.56F);
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;
            }
        } else if (orientationMode == 1) {
            // Reached when the wallpaper started in landscape and the device is now portrait.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (this.scene == null || this.backgroundSprite == null) {
                    this.onCreate();
                    return;
                }

                // Swaps the factors: 1000 × 0.56 = 560 and 560 × 1.79 ≈ 1002, which squeezes the
                // landscape design into portrait proportions.
                this.scene.setScaleX(0.56F);
                this.scene.setScaleY(1.79F);
                // The offset (-400, 220) applies to this stretch only. The portrait-start case
                // uses (220, -340).
                this.scene.setPosition(-400.0F, 220.0F);
                this.backgroundSprite.setScaleX(0.56F);
                this.backgroundSprite.setScaleY(1.79F);
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;
            } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The landscape start matches this orientation again, so the engine options are
                // rebuilt and the stretch is undone below.
                this.onCreateEngineOptions();
                if (this.scene == null || this.backgroundSprite == null) {
                    this.onCreate();
                    return;
                }

                this.scene.setScale(1.0F);
                this.scene.setPosition(0.0F, 0.0F);
                this.backgroundSprite.setScale(1.0F);
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;
            }
        }

    }

    // Swaps the velocity preset on each of the eight layers for the one that matches
    // snowSpeedOption. For each layer it removes the preset recorded in the current-preset field,
    // stores the new preset there and adds it. That field is the only record of what is attached,
    // so it has to change in step with each add. An unknown option changes nothing. On the first
    // call the current-preset fields are still null.
    void applySnowSpeed() {
        // Case-insensitive, so "Slow" and "SLOW" both pick this branch.
        if (this.snowSpeedOption.equalsIgnoreCase("slow")) {
            this.nearFlakeLayer.removeParticleInitializer(this.nearFlakeMotion);
            this.nearFlakeMotion = this.slowNearFlakeMotion;
            this.nearFlakeLayer.addParticleInitializer(this.nearFlakeMotion);
            this.midFlakeLayer.removeParticleInitializer(this.midFlakeMotion);
            this.midFlakeMotion = this.slowMidFlakeMotion;
            this.midFlakeLayer.addParticleInitializer(this.midFlakeMotion);
            this.farFlakeLayer.removeParticleInitializer(this.farFlakeMotion);
            this.farFlakeMotion = this.slowFarFlakeMotion;
            this.farFlakeLayer.addParticleInitializer(this.farFlakeMotion);
            // The slow spark presets are separate objects from the normal ones but hold the same
            // values, so in this branch the spark layers change only the object they hold.
            this.nearSparkLayer.removeParticleInitializer(this.nearSparkMotion);
            this.nearSparkMotion = this.slowNearSparkMotion;
            this.nearSparkLayer.addParticleInitializer(this.nearSparkMotion);
            this.midSparkLayer.removeParticleInitializer(this.midSparkMotion);
            this.midSparkMotion = this.slowMidSparkMotion;
            this.midSparkLayer.addParticleInitializer(this.midSparkMotion);
            this.farSparkLayer.removeParticleInitializer(this.farSparkMotion);
            this.farSparkMotion = this.slowFarSparkMotion;
            this.farSparkLayer.addParticleInitializer(this.farSparkMotion);
            this.nearDustLayer.removeParticleInitializer(this.nearDustMotion);
            this.nearDustMotion = this.slowNearDustMotion;
            this.nearDustLayer.addParticleInitializer(this.nearDustMotion);
            this.farDustLayer.removeParticleInitializer(this.farDustMotion);
            this.farDustMotion = this.slowFarDustMotion;
            this.farDustLayer.addParticleInitializer(this.farDustMotion);
        } else if (this.snowSpeedOption.equalsIgnoreCase("normal")) {
            this.nearFlakeLayer.removeParticleInitializer(this.nearFlakeMotion);
            this.nearFlakeMotion = this.normalNearFlakeMotion;
            this.nearFlakeLayer.addParticleInitializer(this.nearFlakeMotion);
            this.midFlakeLayer.removeParticleInitializer(this.midFlakeMotion);
            this.midFlakeMotion = this.normalMidFlakeMotion;
            this.midFlakeLayer.addParticleInitializer(this.midFlakeMotion);
            this.farFlakeLayer.removeParticleInitializer(this.farFlakeMotion);
            this.farFlakeMotion = this.normalFarFlakeMotion;
            this.farFlakeLayer.addParticleInitializer(this.farFlakeMotion);
            this.nearSparkLayer.removeParticleInitializer(this.nearSparkMotion);
            this.nearSparkMotion = this.normalNearSparkMotion;
            this.nearSparkLayer.addParticleInitializer(this.nearSparkMotion);
            this.midSparkLayer.removeParticleInitializer(this.midSparkMotion);
            this.midSparkMotion = this.normalMidSparkMotion;
            this.midSparkLayer.addParticleInitializer(this.midSparkMotion);
            this.farSparkLayer.removeParticleInitializer(this.farSparkMotion);
            this.farSparkMotion = this.normalFarSparkMotion;
            this.farSparkLayer.addParticleInitializer(this.farSparkMotion);
            this.nearDustLayer.removeParticleInitializer(this.nearDustMotion);
            this.nearDustMotion = this.normalNearDustMotion;
            this.nearDustLayer.addParticleInitializer(this.nearDustMotion);
            this.farDustLayer.removeParticleInitializer(this.farDustMotion);
            this.farDustMotion = this.normalFarDustMotion;
            this.farDustLayer.addParticleInitializer(this.farDustMotion);
        } else if (this.snowSpeedOption.equalsIgnoreCase("fast")) {
            this.nearFlakeLayer.removeParticleInitializer(this.nearFlakeMotion);
            this.nearFlakeMotion = this.fastNearFlakeMotion;
            this.nearFlakeLayer.addParticleInitializer(this.nearFlakeMotion);
            this.midFlakeLayer.removeParticleInitializer(this.midFlakeMotion);
            this.midFlakeMotion = this.fastMidFlakeMotion;
            this.midFlakeLayer.addParticleInitializer(this.midFlakeMotion);
            this.farFlakeLayer.removeParticleInitializer(this.farFlakeMotion);
            this.farFlakeMotion = this.fastFarFlakeMotion;
            this.farFlakeLayer.addParticleInitializer(this.farFlakeMotion);
            this.nearSparkLayer.removeParticleInitializer(this.nearSparkMotion);
            this.nearSparkMotion = this.fastNearSparkMotion;
            this.nearSparkLayer.addParticleInitializer(this.nearSparkMotion);
            this.midSparkLayer.removeParticleInitializer(this.midSparkMotion);
            this.midSparkMotion = this.fastMidSparkMotion;
            this.midSparkLayer.addParticleInitializer(this.midSparkMotion);
            this.farSparkLayer.removeParticleInitializer(this.farSparkMotion);
            this.farSparkMotion = this.fastFarSparkMotion;
            this.farSparkLayer.addParticleInitializer(this.farSparkMotion);
            this.nearDustLayer.removeParticleInitializer(this.nearDustMotion);
            this.nearDustMotion = this.fastNearDustMotion;
            this.nearDustLayer.addParticleInitializer(this.nearDustMotion);
            this.farDustLayer.removeParticleInitializer(this.farDustMotion);
            this.farDustMotion = this.fastFarDustMotion;
            this.farDustLayer.addParticleInitializer(this.farDustMotion);
        }

    }

    // Applies the particles option and rebuilds every layer when the density option has changed.
    // Each layer is detached from scene, built again with the counts for the chosen level and its
    // usual initializers and modifiers, and attached again. The new systems have no velocity
    // preset, so applySnowSpeed must run afterwards. Layer totals are 890 for low, 1270 for normal
    // and 1350 for high.
    void applySnowDensity() {
        // The null check covers the visibility step only. The rebuild below uses scene without a
        // check, so it needs onPopulateScene to have run.
        if (this.scene != null) {
            // Hides or shows the whole particle container while the background stays visible.
            this.scene.setVisible(this.particlesEnabled);
        }

        // The option is compared with the last applied one using !=. appliedDensityOption is
        // updated before the level is matched, so an unknown level is still recorded as applied.
        if (this.appliedDensityOption != this.snowDensityOption) {
            this.appliedDensityOption = this.snowDensityOption;
            // The low level uses spawnAreaLeft for all eight layers and has the smallest counts:
            // 100, 250 and 300 for flakes, 60 for each spark layer and 30 for each dust layer.
            if (this.snowDensityOption.equalsIgnoreCase("low")) {
                // Detaching before the field is replaced means the old system leaves scene while
                // it can still be reached. After the reassignment, nothing in this class refers to
                // the old system any more.
                this.scene.detachChild(this.nearFlakeLayer);
                this.nearFlakeMinSpeed = 5.0F;
                this.nearFlakeMaxSpeed = 10.0F;
                this.nearFlakeCount = 100;
                // The other two levels use new values for near flake, 5 to 15 for normal and 10 to
                // 20 for high; low uses 5 to 10.
                this.nearFlakeLayer = new ParticleSystem(this.spawnAreaLeft, this.nearFlakeMinSpeed, this.nearFlakeMaxSpeed, this.nearFlakeCount, this.nearFlakeSprite, this.getVertexBufferObjectManager());
                this.nearFlakeLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.nearFlakeLayer.addParticleInitializer(new ColorInitializer());
                this.nearFlakeLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.nearFlakeLayer.addParticleInitializer(new ScaleInitializer(0.5F, 1.0F));
                this.nearFlakeLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.nearFlakeLayer.addParticleInitializer(new AlphaInitializer(0.5F, 1.0F));
                this.scene.attachChild(this.nearFlakeLayer);
                this.scene.detachChild(this.midFlakeLayer);
                this.midFlakeMinSpeed = 10.0F;
                this.midFlakeMaxSpeed = 20.0F;
                // Low and normal both give mid flakes a count of 250 but different min and max
                // values: 10–20 for low and 15–25 for normal.
                this.midFlakeCount = 250;
                this.midFlakeLayer = new ParticleSystem(this.spawnAreaLeft, this.midFlakeMinSpeed, this.midFlakeMaxSpeed, this.midFlakeCount, this.midFlakeSprite, this.getVertexBufferObjectManager());
                this.midFlakeLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.midFlakeLayer.addParticleInitializer(new ColorInitializer());
                this.midFlakeLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.midFlakeLayer.addParticleInitializer(new ScaleInitializer(0.5F, 0.8F));
                this.midFlakeLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.midFlakeLayer.addParticleInitializer(new AlphaInitializer(0.5F, 1.0F));
                this.scene.attachChild(this.midFlakeLayer);
                this.scene.detachChild(this.farFlakeLayer);
                this.farFlakeMinSpeed = 20.0F;
                this.farFlakeMaxSpeed = 30.0F;
                this.farFlakeCount = 300;
                this.farFlakeLayer = new ParticleSystem(this.spawnAreaLeft, this.farFlakeMinSpeed, this.farFlakeMaxSpeed, this.farFlakeCount, this.farFlakeSprite, this.getVertexBufferObjectManager());
                this.farFlakeLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.farFlakeLayer.addParticleInitializer(new ColorInitializer());
                this.farFlakeLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.farFlakeLayer.addParticleInitializer(new ScaleInitializer(0.4F, 0.8F));
                this.farFlakeLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.farFlakeLayer.addParticleInitializer(new AlphaInitializer(0.5F, 1.0F));
                this.scene.attachChild(this.farFlakeLayer);
                // In the low level all three spark layers share the values 2 to 4 and a count of
                // 60, while their scale ranges still differ.
                this.scene.detachChild(this.nearSparkLayer);
                this.nearSparkMinSpeed = 2.0F;
                this.nearSparkMaxSpeed = 4.0F;
                this.nearSparkCount = 60;
                this.nearSparkLayer = new ParticleSystem(this.spawnAreaLeft, this.nearSparkMinSpeed, this.nearSparkMaxSpeed, this.nearSparkCount, this.nearSparkSprite, this.getVertexBufferObjectManager());
                this.nearSparkLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.nearSparkLayer.addParticleInitializer(new ColorInitializer());
                this.nearSparkLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.nearSparkLayer.addParticleInitializer(new ScaleInitializer(0.3F, 0.8F));
                this.nearSparkLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.nearSparkLayer.addParticleInitializer(new AlphaInitializer(0.75F, 1.0F));
                this.nearSparkLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.nearSparkLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.nearSparkLayer);
                this.scene.detachChild(this.midSparkLayer);
                this.midSparkMinSpeed = 2.0F;
                this.midSparkMaxSpeed = 4.0F;
                this.midSparkCount = 60;
                this.midSparkLayer = new ParticleSystem(this.spawnAreaLeft, this.midSparkMinSpeed, this.midSparkMaxSpeed, this.midSparkCount, this.midSparkSprite, this.getVertexBufferObjectManager());
                this.midSparkLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.midSparkLayer.addParticleInitializer(new ColorInitializer());
                this.midSparkLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.midSparkLayer.addParticleInitializer(new ScaleInitializer(0.2F, 0.6F));
                this.midSparkLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.midSparkLayer.addParticleInitializer(new AlphaInitializer(0.75F, 1.0F));
                this.midSparkLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.midSparkLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.midSparkLayer);
                this.scene.detachChild(this.farSparkLayer);
                this.farSparkMinSpeed = 2.0F;
                this.farSparkMaxSpeed = 4.0F;
                this.farSparkCount = 60;
                this.farSparkLayer = new ParticleSystem(this.spawnAreaLeft, this.farSparkMinSpeed, this.farSparkMaxSpeed, this.farSparkCount, this.farSparkSprite, this.getVertexBufferObjectManager());
                this.farSparkLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.farSparkLayer.addParticleInitializer(new ColorInitializer());
                this.farSparkLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.farSparkLayer.addParticleInitializer(new ScaleInitializer(0.4F, 0.7F));
                this.farSparkLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.farSparkLayer.addParticleInitializer(new AlphaInitializer(0.75F, 1.0F));
                this.farSparkLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.farSparkLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.farSparkLayer);
                // Low gives each dust layer 30 particles, against 40 for normal and 50 for high.
                // The min and max values stay at 1 and 3 for every level.
                this.scene.detachChild(this.nearDustLayer);
                this.nearDustMinSpeed = 1.0F;
                this.nearDustMaxSpeed = 3.0F;
                this.nearDustCount = 30;
                this.nearDustLayer = new ParticleSystem(this.spawnAreaLeft, this.nearDustMinSpeed, this.nearDustMaxSpeed, this.nearDustCount, this.nearDustSprite, this.getVertexBufferObjectManager());
                this.nearDustLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.nearDustLayer.addParticleInitializer(new ColorInitializer());
                this.nearDustLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.nearDustLayer.addParticleInitializer(new ScaleInitializer(0.5F, 1.0F));
                this.nearDustLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.nearDustLayer.addParticleInitializer(new AlphaInitializer(0.9F, 1.0F));
                this.nearDustLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.nearDustLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.nearDustLayer);
                this.scene.detachChild(this.farDustLayer);
                this.farDustMinSpeed = 1.0F;
                this.farDustMaxSpeed = 3.0F;
                this.farDustCount = 30;
                this.farDustLayer = new ParticleSystem(this.spawnAreaLeft, this.farDustMinSpeed, this.farDustMaxSpeed, this.farDustCount, this.farDustSprite, this.getVertexBufferObjectManager());
                this.farDustLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.farDustLayer.addParticleInitializer(new ColorInitializer());
                this.farDustLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                // Far dust scales from 0.5 to 0.8 in low and high, but from 0.5 to 1.0 in normal.
                this.farDustLayer.addParticleInitializer(new ScaleInitializer(0.5F, 0.8F));
                this.farDustLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.farDustLayer.addParticleInitializer(new AlphaInitializer(0.9F, 1.0F));
                this.farDustLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.farDustLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.farDustLayer);
            } else if (this.snowDensityOption.equalsIgnoreCase("normal")) {
                this.scene.detachChild(this.nearFlakeLayer);
                this.nearFlakeMinSpeed = 5.0F;
                this.nearFlakeMaxSpeed = 15.0F;
                this.nearFlakeCount = 150;
                // Near flake goes back to spawnAreaRight here, after the low level moved it to
                // spawnAreaLeft.
                this.nearFlakeLayer = new ParticleSystem(this.spawnAreaRight, this.nearFlakeMinSpeed, this.nearFlakeMaxSpeed, this.nearFlakeCount, this.nearFlakeSprite, this.getVertexBufferObjectManager());
                this.nearFlakeLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.nearFlakeLayer.addParticleInitializer(new ColorInitializer());
                this.nearFlakeLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.nearFlakeLayer.addParticleInitializer(new ScaleInitializer(0.5F, 1.0F));
                this.nearFlakeLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.nearFlakeLayer.addParticleInitializer(new AlphaInitializer(0.5F, 1.0F));
                this.scene.attachChild(this.nearFlakeLayer);
                this.scene.detachChild(this.midFlakeLayer);
                this.midFlakeMinSpeed = 15.0F;
                this.midFlakeMaxSpeed = 25.0F;
                // Mid flake gets 250 here, while onCreateScene starts it at 200. The normal level
                // is therefore not an exact copy of the starting layers.
                this.midFlakeCount = 250;
                this.midFlakeLayer = new ParticleSystem(this.spawnAreaLeft, this.midFlakeMinSpeed, this.midFlakeMaxSpeed, this.midFlakeCount, this.midFlakeSprite, this.getVertexBufferObjectManager());
                this.midFlakeLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.midFlakeLayer.addParticleInitializer(new ColorInitializer());
                this.midFlakeLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.midFlakeLayer.addParticleInitializer(new ScaleInitializer(0.5F, 0.8F));
                this.midFlakeLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.midFlakeLayer.addParticleInitializer(new AlphaInitializer(0.5F, 1.0F));
                this.scene.attachChild(this.midFlakeLayer);
                this.scene.detachChild(this.farFlakeLayer);
                this.farFlakeMinSpeed = 25.0F;
                this.farFlakeMaxSpeed = 35.0F;
                this.farFlakeCount = 350;
                this.farFlakeLayer = new ParticleSystem(this.spawnAreaLeft, this.farFlakeMinSpeed, this.farFlakeMaxSpeed, this.farFlakeCount, this.farFlakeSprite, this.getVertexBufferObjectManager());
                this.farFlakeLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.farFlakeLayer.addParticleInitializer(new ColorInitializer());
                this.farFlakeLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.farFlakeLayer.addParticleInitializer(new ScaleInitializer(0.4F, 0.8F));
                this.farFlakeLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.farFlakeLayer.addParticleInitializer(new AlphaInitializer(0.5F, 1.0F));
                this.scene.attachChild(this.farFlakeLayer);
                this.scene.detachChild(this.nearSparkLayer);
                this.nearSparkMinSpeed = 4.0F;
                this.nearSparkMaxSpeed = 8.0F;
                this.nearSparkCount = 80;
                this.nearSparkLayer = new ParticleSystem(this.spawnAreaLeft, this.nearSparkMinSpeed, this.nearSparkMaxSpeed, this.nearSparkCount, this.nearSparkSprite, this.getVertexBufferObjectManager());
                this.nearSparkLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.nearSparkLayer.addParticleInitializer(new ColorInitializer());
                this.nearSparkLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.nearSparkLayer.addParticleInitializer(new ScaleInitializer(0.3F, 0.8F));
                this.nearSparkLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.nearSparkLayer.addParticleInitializer(new AlphaInitializer(0.75F, 1.0F));
                this.nearSparkLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.nearSparkLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.nearSparkLayer);
                this.scene.detachChild(this.midSparkLayer);
                this.midSparkMinSpeed = 10.0F;
                this.midSparkMaxSpeed = 16.0F;
                this.midSparkCount = 160;
                // Mid spark is the only spark layer on spawnAreaRight in this level, with 160
                // particles.
                this.midSparkLayer = new ParticleSystem(this.spawnAreaRight, this.midSparkMinSpeed, this.midSparkMaxSpeed, this.midSparkCount, this.midSparkSprite, this.getVertexBufferObjectManager());
                this.midSparkLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.midSparkLayer.addParticleInitializer(new ColorInitializer());
                this.midSparkLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.midSparkLayer.addParticleInitializer(new ScaleInitializer(0.2F, 0.6F));
                this.midSparkLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.midSparkLayer.addParticleInitializer(new AlphaInitializer(0.75F, 1.0F));
                this.midSparkLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.midSparkLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.midSparkLayer);
                this.scene.detachChild(this.farSparkLayer);
                this.farSparkMinSpeed = 14.0F;
                this.farSparkMaxSpeed = 20.0F;
                this.farSparkCount = 200;
                this.farSparkLayer = new ParticleSystem(this.spawnAreaLeft, this.farSparkMinSpeed, this.farSparkMaxSpeed, this.farSparkCount, this.farSparkSprite, this.getVertexBufferObjectManager());
                this.farSparkLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.farSparkLayer.addParticleInitializer(new ColorInitializer());
                this.farSparkLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.farSparkLayer.addParticleInitializer(new ScaleInitializer(0.4F, 0.7F));
                this.farSparkLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.farSparkLayer.addParticleInitializer(new AlphaInitializer(0.75F, 1.0F));
                this.farSparkLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.farSparkLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.farSparkLayer);
                this.scene.detachChild(this.nearDustLayer);
                this.nearDustMinSpeed = 1.0F;
                this.nearDustMaxSpeed = 3.0F;
                this.nearDustCount = 40;
                this.nearDustLayer = new ParticleSystem(this.spawnAreaLeft, this.nearDustMinSpeed, this.nearDustMaxSpeed, this.nearDustCount, this.nearDustSprite, this.getVertexBufferObjectManager());
                this.nearDustLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.nearDustLayer.addParticleInitializer(new ColorInitializer());
                this.nearDustLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.nearDustLayer.addParticleInitializer(new ScaleInitializer(0.5F, 1.0F));
                this.nearDustLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.nearDustLayer.addParticleInitializer(new AlphaInitializer(0.9F, 1.0F));
                this.nearDustLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.nearDustLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.nearDustLayer);
                this.scene.detachChild(this.farDustLayer);
                this.farDustMinSpeed = 1.0F;
                this.farDustMaxSpeed = 3.0F;
                this.farDustCount = 40;
                // Far dust returns to spawnAreaRight in the normal level, while near dust stays on
                // spawnAreaLeft.
                this.farDustLayer = new ParticleSystem(this.spawnAreaRight, this.farDustMinSpeed, this.farDustMaxSpeed, this.farDustCount, this.farDustSprite, this.getVertexBufferObjectManager());
                this.farDustLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.farDustLayer.addParticleInitializer(new ColorInitializer());
                this.farDustLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.farDustLayer.addParticleInitializer(new ScaleInitializer(0.5F, 1.0F));
                this.farDustLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.farDustLayer.addParticleInitializer(new AlphaInitializer(0.9F, 1.0F));
                this.farDustLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.farDustLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.farDustLayer);
            } else if (this.snowDensityOption.equalsIgnoreCase("high")) {
                this.scene.detachChild(this.nearFlakeLayer);
                this.nearFlakeMinSpeed = 10.0F;
                this.nearFlakeMaxSpeed = 20.0F;
                this.nearFlakeCount = 250;
                // For near flake, the values 10 to 20 are higher than the 5 to 15 used at normal.
                this.nearFlakeLayer = new ParticleSystem(this.spawnAreaLeft, this.nearFlakeMinSpeed, this.nearFlakeMaxSpeed, this.nearFlakeCount, this.nearFlakeSprite, this.getVertexBufferObjectManager());
                this.nearFlakeLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.nearFlakeLayer.addParticleInitializer(new ColorInitializer());
                this.nearFlakeLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.nearFlakeLayer.addParticleInitializer(new ScaleInitializer(0.5F, 1.0F));
                this.nearFlakeLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.nearFlakeLayer.addParticleInitializer(new AlphaInitializer(0.5F, 1.0F));
                this.scene.attachChild(this.nearFlakeLayer);
                this.scene.detachChild(this.midFlakeLayer);
                this.midFlakeMinSpeed = 20.0F;
                this.midFlakeMaxSpeed = 30.0F;
                this.midFlakeCount = 300;
                this.midFlakeLayer = new ParticleSystem(this.spawnAreaLeft, this.midFlakeMinSpeed, this.midFlakeMaxSpeed, this.midFlakeCount, this.midFlakeSprite, this.getVertexBufferObjectManager());
                this.midFlakeLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.midFlakeLayer.addParticleInitializer(new ColorInitializer());
                this.midFlakeLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.midFlakeLayer.addParticleInitializer(new ScaleInitializer(0.5F, 0.8F));
                this.midFlakeLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.midFlakeLayer.addParticleInitializer(new AlphaInitializer(0.5F, 1.0F));
                this.scene.attachChild(this.midFlakeLayer);
                this.scene.detachChild(this.farFlakeLayer);
                this.farFlakeMinSpeed = 30.0F;
                this.farFlakeMaxSpeed = 40.0F;
                this.farFlakeCount = 400;
                this.farFlakeLayer = new ParticleSystem(this.spawnAreaLeft, this.farFlakeMinSpeed, this.farFlakeMaxSpeed, this.farFlakeCount, this.farFlakeSprite, this.getVertexBufferObjectManager());
                this.farFlakeLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.farFlakeLayer.addParticleInitializer(new ColorInitializer());
                this.farFlakeLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.farFlakeLayer.addParticleInitializer(new ScaleInitializer(0.4F, 0.8F));
                this.farFlakeLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.farFlakeLayer.addParticleInitializer(new AlphaInitializer(0.5F, 1.0F));
                this.scene.attachChild(this.farFlakeLayer);
                this.scene.detachChild(this.nearSparkLayer);
                // All three spark layers share the values 6 to 12 and a count of 100 in this
                // level. At normal, each spark layer has its own values.
                this.nearSparkMinSpeed = 6.0F;
                this.nearSparkMaxSpeed = 12.0F;
                this.nearSparkCount = 100;
                this.nearSparkLayer = new ParticleSystem(this.spawnAreaLeft, this.nearSparkMinSpeed, this.nearSparkMaxSpeed, this.nearSparkCount, this.nearSparkSprite, this.getVertexBufferObjectManager());
                this.nearSparkLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.nearSparkLayer.addParticleInitializer(new ColorInitializer());
                this.nearSparkLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.nearSparkLayer.addParticleInitializer(new ScaleInitializer(0.3F, 0.8F));
                this.nearSparkLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.nearSparkLayer.addParticleInitializer(new AlphaInitializer(0.75F, 1.0F));
                this.nearSparkLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.nearSparkLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.nearSparkLayer);
                this.scene.detachChild(this.midSparkLayer);
                this.midSparkMinSpeed = 6.0F;
                this.midSparkMaxSpeed = 12.0F;
                this.midSparkCount = 100;
                this.midSparkLayer = new ParticleSystem(this.spawnAreaLeft, this.midSparkMinSpeed, this.midSparkMaxSpeed, this.midSparkCount, this.midSparkSprite, this.getVertexBufferObjectManager());
                this.midSparkLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.midSparkLayer.addParticleInitializer(new ColorInitializer());
                this.midSparkLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.midSparkLayer.addParticleInitializer(new ScaleInitializer(0.2F, 0.6F));
                this.midSparkLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.midSparkLayer.addParticleInitializer(new AlphaInitializer(0.75F, 1.0F));
                this.midSparkLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.midSparkLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.midSparkLayer);
                this.scene.detachChild(this.farSparkLayer);
                this.farSparkMinSpeed = 6.0F;
                this.farSparkMaxSpeed = 12.0F;
                this.farSparkCount = 100;
                this.farSparkLayer = new ParticleSystem(this.spawnAreaLeft, this.farSparkMinSpeed, this.farSparkMaxSpeed, this.farSparkCount, this.farSparkSprite, this.getVertexBufferObjectManager());
                this.farSparkLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.farSparkLayer.addParticleInitializer(new ColorInitializer());
                this.farSparkLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.farSparkLayer.addParticleInitializer(new ScaleInitializer(0.4F, 0.7F));
                this.farSparkLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.farSparkLayer.addParticleInitializer(new AlphaInitializer(0.75F, 1.0F));
                this.farSparkLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.farSparkLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.farSparkLayer);
                this.scene.detachChild(this.nearDustLayer);
                this.nearDustMinSpeed = 1.0F;
                this.nearDustMaxSpeed = 3.0F;
                this.nearDustCount = 50;
                this.nearDustLayer = new ParticleSystem(this.spawnAreaLeft, this.nearDustMinSpeed, this.nearDustMaxSpeed, this.nearDustCount, this.nearDustSprite, this.getVertexBufferObjectManager());
                this.nearDustLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.nearDustLayer.addParticleInitializer(new ColorInitializer());
                this.nearDustLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.nearDustLayer.addParticleInitializer(new ScaleInitializer(0.5F, 1.0F));
                this.nearDustLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.nearDustLayer.addParticleInitializer(new AlphaInitializer(0.9F, 1.0F));
                this.nearDustLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.nearDustLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.nearDustLayer);
                this.scene.detachChild(this.farDustLayer);
                this.farDustMinSpeed = 1.0F;
                this.farDustMaxSpeed = 3.0F;
                this.farDustCount = 50;
                this.farDustLayer = new ParticleSystem(this.spawnAreaLeft, this.farDustMinSpeed, this.farDustMaxSpeed, this.farDustCount, this.farDustSprite, this.getVertexBufferObjectManager());
                this.farDustLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                this.farDustLayer.addParticleInitializer(new ColorInitializer());
                this.farDustLayer.addParticleInitializer(new LifetimeInitializer(12.0F));
                this.farDustLayer.addParticleInitializer(new ScaleInitializer(0.5F, 0.8F));
                this.farDustLayer.addParticleInitializer(new AccelerationInitializer(0.0F, 50.0F));
                this.farDustLayer.addParticleInitializer(new AlphaInitializer(0.9F, 1.0F));
                this.farDustLayer.addParticleModifier(new RotationModifier(0.0F, 6.0F, 0.0F, 360.0F));
                this.farDustLayer.addParticleModifier(new RotationModifier(6.0F, 12.0F, 0.0F, 360.0F));
                this.scene.attachChild(this.farDustLayer);
            }
        }

    }

    // Rounds half-down at the given number of decimals
    public static Float roundToScale(int scale, Float value) {
        // Going through Float.toString keeps the short decimal form instead of the exact binary
        // expansion, so rounding applies to the digits as printed; 0.125f becomes "0.125". At scale
        // 2, 0.125 gives 0.12 and 0.126 gives 0.13. A null value throws NullPointerException when
        // unboxed.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_DOWN).floatValue();
    }

    // Maps the display rotation to a text label and also stores it in orientationName. ROTATION_0
    // gives "portrait", ROTATION_90 "landscape" and ROTATION_180 "reverse portrait".
    // onAccelerationChanged compares the result with "portrait", so only ROTATION_0 keeps the
    // sensor axes unswapped.
    public String getOrientationName(Context context) {
        // getOrientation on the default display returns one of the Surface rotation constants.
        int rotation = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        switch(rotation) {
            case Surface.ROTATION_0:
                this.orientationName = "portrait";
                break;
            case Surface.ROTATION_90:
                this.orientationName = "landscape";
                break;
            case Surface.ROTATION_180:
                this.orientationName = "reverse portrait";
                break;
            // Catches ROTATION_270 and any other value, so the result always holds one of the four
            // labels.
            default:
                this.orientationName = "reverse landscape";
        }

        return this.orientationName;
    }

    // Accuracy changes have no effect; only onAccelerationChanged uses the sensor.
    @Override
    public void onAccelerationAccuracyChanged(AccelerationData accelerationData) {
    }

    // Touch events change nothing in the scene.
    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    // Preference edits reach the wallpaper through onResumeGame, which rereads every option. Calls
    // to this method change no state.
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }
}
