/*
 * Renders a scene made of one background picture, which moves with device tilt through a parallax
 * offset, under eight particle emitters drawn with additive blending. onCreateEngineOptions
 * measures the display and fixes the scene shape, onCreateResources loads the textures that
 * onCreateScene turns into emitters and a background sprite, and onPopulateScene groups the
 * emitters under one entity. onResumeGame reads the stored settings and applies density before
 * speed, because a density change replaces emitters and the speed step adds velocity to whichever
 * emitters then exist. Acceleration events set the parallax offset, and rotations rescale the
 * particle group and background instead of rebuilding them.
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
 * Acts as the service and as its own listener for settings, touch and acceleration. Nearly all
 * state lives in instance fields, so each step depends on earlier ones: onCreateScene needs the
 * flake regions from onCreateResources, onPopulateScene needs the eight emitters from
 * onCreateScene, and applyDensityPreset needs sceneGroup from onPopulateScene.
 */
@SuppressLint("WrongConstant")
public class Wallpaper_CloverWallpaperActivity extends BaseWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener, TouchEventListener, AccelerationListener {

    /**
     * Scene sizes in engine units. Landscape and portrait swap the same two numbers, so 1000 / 560
     * ≈ 1.79 and 560 / 1000 = 0.56 are the stretch factors that onConfigurationChanged applies
     * after a rotation.
     */
    private static final int LANDSCAPE_SCENE_WIDTH = 1000;
    private static final int LANDSCAPE_SCENE_HEIGHT = 560;
    private static final int PORTRAIT_SCENE_WIDTH = 560;
    private static final int PORTRAIT_SCENE_HEIGHT = 1000;
    /**
     * Static, so all instances in the process share it. onCreateEngineOptions sets 1 for a display
     * wider than tall and 0 otherwise. onConfigurationChanged picks its branches by this value,
     * taking it as the shape the engine options were last built for.
     */
    private static int orientationMode;
    
    /**
     * Refilled each time the display is measured. The DisplayMetrics in onCreateScene is a local
     * variable and leaves this field alone.
     */
    DisplayMetrics displayMetrics;
    /**
     * Background regions keyed "bg1", "bg2" and so on, one per picture. onCreateResources fills
     * the map and onCreateScene reads it once.
     */
    HashMap<String, TextureRegion> backgroundTextures;
    
    /**
     * snowSpeed and snowDensity are read from settings and select the branches of applySpeedPreset
     * and applyDensityPreset. appliedDensity holds the last density that applyDensityPreset
     * handled and starts null, so the first call with a non-null snowDensity takes a rebuild path.
     * Every getOrientationName call overwrites orientationName.
     */
    String snowSpeed, snowDensity, appliedDensity, backgroundName, orientationName;
    
    /**
     * Wraps the background sprite as a parallax entity; onAccelerationChanged moves it through
     * setParallaxValue.
     */
    ParallaxBackground backgroundLayer;
    
    /**
     * These stay null until onResumeGame() first runs. onResumeGame() unboxes them, and
     * applyDensityPreset unboxes particlesEnabled whenever sceneGroup exists.
     */
    Boolean parallaxEnabled, particlesEnabled;

    /**
     * Built by onCreateEngineOptions. viewport is passed into it, so when a rotation reruns that
     * method both are replaced together.
     */
    EngineOptions config;
    private Camera viewport;
    private Scene scene;
    int screenWidth;
    int  screenHeight;

    /**
     * Rounded accelerometer readings from the latest event. For any rotation other than ROTATION_0
     * the axes are already swapped.
     */
    float tiltX = 0;
    float tiltY = 0;
    /**
     * Parent of all eight emitters, built in onPopulateScene. It is null until then, which
     * onConfigurationChanged checks for. applyDensityPreset hides it and restocks it, and rotation
     * handling rescales it.
     */
    Entity sceneGroup;  
    Sprite backgroundSprite;
    /**
     * One emitter per layer. applyDensityPreset replaces these objects, so a reference taken
     * before a density change points to a detached emitter afterwards.
     */
    ParticleSystem layer1Emitter;
    ParticleSystem layer2Emitter;
    ParticleSystem layer3Emitter;
    ParticleSystem layer4Emitter;
    ParticleSystem layer5Emitter;
    ParticleSystem layer6Emitter;
    ParticleSystem layer7Emitter;
    ParticleSystem layer8Emitter;

    /**
     * Speed presets, one per layer and speed. Within each layer the third and fourth arguments
     * grow in size from slow to normal to fast; for layer 1 they are -20/-70, then -50/-100, then
     * -80/-130. In every speed set, layer 4's first two arguments are both negative and layer 5's
     * are both positive.
     */
    private VelocityInitializer<Entity> fastLayer1Preset = new VelocityInitializer<Entity>(-60f, 60f, -80f, -130f);
    private VelocityInitializer<Entity> fastLayer2Preset = new VelocityInitializer<Entity>(-60f, 60f, -90f, -140f);
    private VelocityInitializer<Entity> fastLayer3Preset = new VelocityInitializer<Entity>(-60f, 60f, -80f, -130f);
    private VelocityInitializer<Entity> fastLayer4Preset = new VelocityInitializer<Entity>(-250f, -450f, -250f, -530f);
    private VelocityInitializer<Entity> fastLayer5Preset = new VelocityInitializer<Entity>(350f, 450f, -450f, -510f);
    private VelocityInitializer<Entity> fastLayer6Preset = new VelocityInitializer<Entity>(-90f, 90f, -100f, -200f);
    private VelocityInitializer<Entity> fastLayer7Preset = new VelocityInitializer<Entity>(-90f, 90f, -110f, -210f);
    private VelocityInitializer<Entity> fastLayer8Preset = new VelocityInitializer<Entity>(-90f, 90f, -110f, -150f);

    /**
     * Each normal preset shares its first two arguments with the fast preset of the same layer and
     * differs only in the last two.
     */
    private VelocityInitializer<Entity> normalLayer1Preset = new VelocityInitializer<Entity>(-60f, 60f, -50f, -100f);
    private VelocityInitializer<Entity> normalLayer2Preset = new VelocityInitializer<Entity>(-60f, 60f, -60f, -100f);
    private VelocityInitializer<Entity> normalLayer3Preset = new VelocityInitializer<Entity>(-60f, 60f, -50f, -100f);
    private VelocityInitializer<Entity> normalLayer4Preset = new VelocityInitializer<Entity>(-250f, -450f, -200f, -480f);
    private VelocityInitializer<Entity> normalLayer5Preset = new VelocityInitializer<Entity>(350f, 450f, -400f, -460f);
    private VelocityInitializer<Entity> normalLayer6Preset = new VelocityInitializer<Entity>(-90f, 90f, -70f, -170f);
    private VelocityInitializer<Entity> normalLayer7Preset = new VelocityInitializer<Entity>(-90f, 90f, -80f, -180f);
    private VelocityInitializer<Entity> normalLayer8Preset = new VelocityInitializer<Entity>(-90f, 90f, -80f, -120f);

    /**
     * Slow presets narrow the first two arguments for layers 5 to 8: layer 5 uses 250/350 against
     * 350/450, and layers 6 to 8 use -60/60 against -90/90. Layers 1 to 4 keep the same first two
     * arguments in all three speeds.
     */
    private VelocityInitializer<Entity> slowLayer1Preset = new VelocityInitializer<Entity>(-60f, 60f, -20f, -70f);
    private VelocityInitializer<Entity> slowLayer2Preset = new VelocityInitializer<Entity>(-60f, 60f, -40f, -70f);
    private VelocityInitializer<Entity> slowLayer3Preset = new VelocityInitializer<Entity>(-60f, 60f, -30f, -70f);
    private VelocityInitializer<Entity> slowLayer4Preset = new VelocityInitializer<Entity>(-250f, -450f, -150f, -400f);
    private VelocityInitializer<Entity> slowLayer5Preset = new VelocityInitializer<Entity>(250f, 350f, -300f, -360f);
    private VelocityInitializer<Entity> slowLayer6Preset = new VelocityInitializer<Entity>(-60f, 60f, -40f, -120f);
    private VelocityInitializer<Entity> slowLayer7Preset = new VelocityInitializer<Entity>(-60f, 60f, -5f, -110f);
    private VelocityInitializer<Entity> slowLayer8Preset = new VelocityInitializer<Entity>(-60f, 60f, -50f, -90f);
    
    /**
     * All three areas use LANDSCAPE_SCENE_WIDTH (1000) whatever the orientation. A and C hold the
     * same values. B differs only in its last argument, -100 instead of 200.
     */
    RectangleEmitter spawnAreaA = new RectangleEmitter(500f, 1000f, LANDSCAPE_SCENE_WIDTH, 200f);
    RectangleEmitter spawnAreaB = new RectangleEmitter(500f, 1000f, LANDSCAPE_SCENE_WIDTH, -100f);
    RectangleEmitter spawnAreaC = new RectangleEmitter(500f, 1000f, LANDSCAPE_SCENE_WIDTH, 200f);
    
    /**
     * The speed preset currently added to each emitter, kept so that applySpeedPreset can remove
     * that same object before adding the next. These fields are null until applySpeedPreset first
     * matches a speed name.
     */
    private VelocityInitializer<Entity> layer1Preset, layer2Preset, layer3Preset, layer4Preset, layer5Preset, layer6Preset, layer7Preset, layer8Preset;
    
    /**
     * Per-layer counts and size bounds. Each is set just before its ParticleSystem is built and is
     * then passed to the constructor.
     */
    private int layer1Count, layer2Count, layer3Count, layer4Count, layer5Count, layer6Count, layer7Count, layer8Count;
    private float layer1MinSize, layer1MaxSize, layer2MinSize, layer2MaxSize, layer3MinSize, layer3MaxSize, layer4MinSize, layer4MaxSize, layer5MinSize, layer5MaxSize, layer6MinSize, layer6MaxSize, layer7MinSize, layer7MaxSize, layer8MinSize, layer8MaxSize;

    /**
     * Settings store named by Wallpaper_MainActivity.sharedPrefsName. Both onCreateScene and
     * onResumeGame fetch it again and register the listener again.
     */
    private SharedPreferences preferences;

    /**
     * Regions spanning each whole flake texture. The region number does not follow the layer
     * number: layer 1 draws flakeRegion6 and layer 4 draws flakeRegion1.
     */
    private TextureRegion flakeRegion1;
    private TextureRegion flakeRegion2;
    private TextureRegion flakeRegion3;
    private TextureRegion flakeRegion4;
    private TextureRegion flakeRegion5;
    private TextureRegion flakeRegion6;
    private TextureRegion flakeRegion7;
    private TextureRegion flakeRegion8;
    private Texture flakeTexture1;
    private Texture flakeTexture2;
    private Texture flakeTexture3;
    private Texture flakeTexture4;
    private Texture flakeTexture5;
    private Texture flakeTexture6;
    private Texture flakeTexture7;
    private Texture flakeTexture8;
    
    /**
     * One atlas shared by every background picture; onResumeGame clears it and loads the chosen
     * picture into it again.
     */
    private TextureAtlas backgroundAtlas;
	/**
	 * Set by onCreateEngineOptions to 560 x 1000 in portrait or 1000 x 560 in landscape.
	 */
	private int sceneHeight;
	private int sceneWidth;

    /**
     * Measures the default display and builds engine options to fit its shape. A display wider
     * than tall gets the landscape scene, LANDSCAPE_SENSOR and 220 as the second Camera argument.
     * Any other display, a square one included, gets the portrait set with 220 as the first
     * argument. onConfigurationChanged also calls this method and discards the result, so there
     * only the fields change.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {
    	displayMetrics = new DisplayMetrics();
	    ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
	    // Raw pixel size. For example, 1080 x 2400 is not wider than tall and so takes the
	    // portrait branch.
	    screenWidth = displayMetrics.widthPixels;
	    screenHeight = displayMetrics.heightPixels;
    	
    	if (screenWidth > screenHeight) {
    		sceneWidth = LANDSCAPE_SCENE_WIDTH;
    		sceneHeight = LANDSCAPE_SCENE_HEIGHT;
    		orientationMode = 1;
            viewport = new Camera(0, 220, sceneWidth, sceneHeight);
            config = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new ResolutionPolicy(sceneWidth, sceneHeight), viewport);
		}
    	else {
    		sceneWidth = PORTRAIT_SCENE_WIDTH;
    		sceneHeight = PORTRAIT_SCENE_HEIGHT;
    		orientationMode = 0;
    		viewport = new Camera(220, 0, sceneWidth, sceneHeight);
            config = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new ResolutionPolicy(sceneWidth, sceneHeight), viewport);
		}

        return config;
    }

    /**
     * Loads the eight flake textures and every background picture, then turns on the acceleration
     * sensor and reports completion. All eight flake constructors share one try block, so an
     * IOException at one file skips the constructors after it. The exception is printed and the
     * rest of the method still runs.
     */
    @Override
    public void onCreateResources(GameLifecycle.OnCreateResourcesCallback pOnCreateResourcesCallback) {
    	// Load textures for particles
    	try {
			flakeTexture1 = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e1.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			flakeTexture2 = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e2.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			flakeTexture3 = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e3.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			flakeTexture4 = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e4.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			flakeTexture5 = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e5.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			flakeTexture6 = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e6.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			flakeTexture7 = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e7.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			flakeTexture8 = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e8.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} catch (final IOException e) {
			e.printStackTrace();
		}
        
        // Each region spans its whole texture, and these regions are what the emitters draw. They
        // are taken before load() is called on the textures.
        flakeRegion1 = TextureRegionFactory.extractFromTexture(flakeTexture1);
        flakeRegion2 = TextureRegionFactory.extractFromTexture(flakeTexture2);
        flakeRegion3 = TextureRegionFactory.extractFromTexture(flakeTexture3);
        flakeRegion4 = TextureRegionFactory.extractFromTexture(flakeTexture4);
        flakeRegion5 = TextureRegionFactory.extractFromTexture(flakeTexture5);
        flakeRegion6 = TextureRegionFactory.extractFromTexture(flakeTexture6);
        flakeRegion7 = TextureRegionFactory.extractFromTexture(flakeTexture7);
        flakeRegion8 = TextureRegionFactory.extractFromTexture(flakeTexture8);
        
        flakeTexture1.load();
        flakeTexture2.load();
        flakeTexture3.load();
        flakeTexture4.load();
        flakeTexture5.load();
        flakeTexture6.load();
        flakeTexture7.load();
        flakeTexture8.load();
        
		// Every background is placed at offset 0, 0 of this one 1100x1100 atlas. onResumeGame()
		// later reloads the chosen picture into the same atlas.
		backgroundAtlas = new TextureAtlas(this.getTextureManager(), 1100, 1100, TextureOptions.BILINEAR);
		backgroundTextures = new HashMap<String, TextureRegion>();
		// Load textures for every background 
		for (int i = 0; i < UIApplication.backgroundCount; i++) {
			backgroundTextures.put("bg"+(i+1), AtlasRegionFactory.createFromAsset(backgroundAtlas, this, "gfx/bg"+(i+1)+".jpg", 0, 0));
		}
	    // Loaded once, after every picture has been placed.
	    backgroundAtlas.load();
		
        // Turned on here whatever the settings say; onResumeGame later turns it on or off
        // according to the parallax setting.
        this.enableAccelerationSensor(this);
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public unnamed.Engine onCreateEngine(final EngineOptions pEngineConfig) {
    	// Dithering is set on the render options before the engine is built from them, so the
    	// engine is created with it already on.
    	pEngineConfig.getRenderOptions().setDithering(true);
        return new unnamed.Engine(pEngineConfig);
    }
    
    /**
     * Builds the scene, the eight emitters in their start-up form and the parallax background.
     * Start-up counts total 150 + 200 + 250 + 100 + 150 + 150 + 20 + 20 = 1040 particles. The
     * emitters are not attached here; onPopulateScene attaches them. The speed and density
     * settings are read and stored but only applied by onResumeGame.
     */
    @Override
    public void onCreateScene(final GameLifecycle.OnCreateSceneCallback pOnCreateSceneCallback) {
        // The frame handler is registered on the engine before the scene exists.
        engine.registerUpdateHandler(new FrameUpdateHandler());
    	
        this.scene = new Scene();
        
        backgroundLayer = new ParallaxBackground(0.59607846f, 0.83137256f, 0.8627451f);

        // Particle emitters
        layer1MinSize = 5;
        layer1MaxSize = 15;
        layer1Count = 150;
        // Every start-up layer follows one pattern: size bounds, count and flake region go into
        // the ParticleSystem, blending is set, then initializers for lifetime, scale, rotation and
        // alpha are added.
        layer1Emitter = new ParticleSystem(spawnAreaC, layer1MinSize, layer1MaxSize, layer1Count, flakeRegion6, this.getVertexBufferObjectManager());
        // With GL_SRC_ALPHA and GL_ONE, each particle's colour, weighted by its alpha, is added to
        // what is already drawn, so overlapping particles brighten instead of covering each other.
        layer1Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer1Emitter.addParticleInitializer(new LifetimeInitializer(3, 12));
        layer1Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 0.7f));
        layer1Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        layer1Emitter.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
        
        layer2MinSize = 10;
        layer2MaxSize = 20;
        layer2Count = 200;
        // Layers 2 and 3 draw from spawnAreaB, while layer 1 uses spawnAreaC.
        layer2Emitter = new ParticleSystem(spawnAreaB, layer2MinSize, layer2MaxSize, layer2Count, flakeRegion7, this.getVertexBufferObjectManager());
        layer2Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer2Emitter.addParticleInitializer(new LifetimeInitializer(3, 12));
        layer2Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 0.8f));
        layer2Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        layer2Emitter.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
        
        layer3MinSize = 15;
        layer3MaxSize = 25;
        layer3Count = 250;
        layer3Emitter = new ParticleSystem(spawnAreaB, layer3MinSize, layer3MaxSize, layer3Count, flakeRegion8, this.getVertexBufferObjectManager());
        layer3Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer3Emitter.addParticleInitializer(new LifetimeInitializer(3, 12));
        layer3Emitter.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
        layer3Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        layer3Emitter.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
        
        layer6MinSize = 5;
        layer6MaxSize = 10;
        layer6Count = 100;
        // Layers 6 to 8 raise the alpha floor to 0.75 and, unlike layers 1 to 3, get rotation
        // modifiers on top of the rotation initializer.
        layer6Emitter = new ParticleSystem(spawnAreaB, layer6MinSize, layer6MaxSize, layer6Count, flakeRegion3, this.getVertexBufferObjectManager());
        layer6Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer6Emitter.addParticleInitializer(new LifetimeInitializer(3, 12));
        layer6Emitter.addParticleInitializer(new ScaleInitializer(0.3f, 1.0f));
        layer6Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        layer6Emitter.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
		// The two RotationModifier ranges meet at 6 and together cover 0 to 12, the same 12 as in
		// LifetimeInitializer(3, 12). The density rebuilds use 9 and 18 to go with
		// LifetimeInitializer(18).
		layer6Emitter.addParticleModifier(new RotationModifier(0, 6, 0, 360));
        layer6Emitter.addParticleModifier(new RotationModifier(6, 12, 0, 360));

        layer7MinSize = 10;
        layer7MaxSize = 15;
        layer7Count = 150;
        layer7Emitter = new ParticleSystem(spawnAreaC, layer7MinSize, layer7MaxSize, layer7Count, flakeRegion4, this.getVertexBufferObjectManager());
        layer7Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer7Emitter.addParticleInitializer(new LifetimeInitializer(3, 12));
        layer7Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 0.8f));
        layer7Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        layer7Emitter.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
		layer7Emitter.addParticleModifier(new RotationModifier(0, 6, 0, 360));
        layer7Emitter.addParticleModifier(new RotationModifier(6, 12, 0, 360));

        layer8MinSize = 10;
        layer8MaxSize = 15;
        layer8Count = 150;
        layer8Emitter = new ParticleSystem(spawnAreaB, layer8MinSize, layer8MaxSize, layer8Count, flakeRegion5, this.getVertexBufferObjectManager());
        layer8Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer8Emitter.addParticleInitializer(new LifetimeInitializer(3, 12));
        layer8Emitter.addParticleInitializer(new ScaleInitializer(0.4f, 1.0f));
        layer8Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        layer8Emitter.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
		layer8Emitter.addParticleModifier(new RotationModifier(0, 6, 0, 360));
        layer8Emitter.addParticleModifier(new RotationModifier(6, 12, 0, 360));
        
        // At start-up, layers 4 and 5 are the smallest and sparsest: sizes 1 to 2 and 20 each.
        // Their LifetimeInitializer range starts at 1 rather than 3.
        layer4MinSize = 1;
        layer4MaxSize = 2;
        layer4Count = 20;
        // Layer 4 uses spawnAreaB and layer 5 uses spawnAreaC. Both keep the 0-to-12 rotation
        // modifiers even though their lifetime range is 1 to 6.
        layer4Emitter = new ParticleSystem(spawnAreaB, layer4MinSize, layer4MaxSize, layer4Count, flakeRegion1, this.getVertexBufferObjectManager());
        layer4Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer4Emitter.addParticleInitializer(new LifetimeInitializer(1, 6));
        layer4Emitter.addParticleInitializer(new ScaleInitializer(0.5f, 2.0f));
        layer4Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        layer4Emitter.addParticleInitializer(new AlphaInitializer(0.9f, 1.0f));
		layer4Emitter.addParticleModifier(new RotationModifier(0, 6, 0, 360));
        layer4Emitter.addParticleModifier(new RotationModifier(6, 12, 0, 360));
        
        layer5MinSize = 1;
        layer5MaxSize = 2;
        layer5Count = 20;
        layer5Emitter = new ParticleSystem(spawnAreaC, layer5MinSize, layer5MaxSize, layer5Count, flakeRegion2, this.getVertexBufferObjectManager());
        layer5Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer5Emitter.addParticleInitializer(new LifetimeInitializer(1, 6));
        layer5Emitter.addParticleInitializer(new ScaleInitializer(0.5f, 2.0f));
        layer5Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        layer5Emitter.addParticleInitializer(new AlphaInitializer(0.9f, 1.0f));
		layer5Emitter.addParticleModifier(new RotationModifier(0, 6, 0, 360));
        layer5Emitter.addParticleModifier(new RotationModifier(6, 12, 0, 360));
        
        // Reading values of settings
        preferences = this.getSharedPreferences(
                Wallpaper_MainActivity.sharedPrefsName,
                Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(this);
        this.onSharedPreferenceChanged(preferences, null);
        
        // Defaults come from string resources. All three fields are stored, but this method uses
        // only backgroundName.
        backgroundName = preferences.getString("optionBackground", getString(R.string.firstPicture));
        snowSpeed = preferences.getString("optionSnowSpeed", getString(R.string.firstSnowSpeed));
        snowDensity = preferences.getString("optionSnowDensity", getString(R.string.firstSnowDensity));

        // Setting background according to orientation
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // The local DisplayMetrics above shadows the field, so the field keeps the metrics from
        // onCreateEngineOptions. This test is height greater than width, so a square display gets
        // the landscape offsets here while onCreateEngineOptions gives it the portrait scene.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels; 
        if (screenHeight > screenWidth) {
        	// backgroundName must equal one of the map keys, such as "bg3", because HashMap.get
        	// returns null for any other name. onResumeGame() uses the same name as a file stem,
        	// giving "gfx/bg3.jpg". The portrait and landscape offsets are mirrored: -270, -50
        	// against -50, -270.
        	backgroundSprite = new Sprite(-270, -50, backgroundTextures.get(backgroundName), this.getVertexBufferObjectManager());
        }
        else {
        	backgroundSprite = new Sprite(-50, -270, backgroundTextures.get(backgroundName), this.getVertexBufferObjectManager());
        }
        
        // The sprite becomes a parallax entity with both factors set to 0.1. onAccelerationChanged
        // supplies the parallax value.
        backgroundLayer.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.1f, 0.1f, backgroundSprite));
        this.scene.setBackground(backgroundLayer);
        this.scene.setBackgroundEnabled(true);
        
        // The scene is handed back with its background enabled; the emitters are still detached at
        // this point.
        pOnCreateSceneCallback.onCreateSceneFinished(this.scene);
    }

    /**
     * Groups the eight emitters under one entity. onConfigurationChanged rescales them all through
     * it, and applyDensityPreset hides or shows them with one call. The attach order is 1, 2, 3,
     * 6, 7, 8, 4, 5, and applyDensityPreset detaches and re-attaches the layers in this same
     * sequence.
     */
    @Override
    public void onPopulateScene(final Scene pScene,
                         final GameLifecycle.OnPopulateSceneCallback pOnPopulateSceneCallback) {
    	// Group all layers of particles
        sceneGroup = new Entity();
        sceneGroup.attachChild(layer1Emitter);
        sceneGroup.attachChild(layer2Emitter);
        sceneGroup.attachChild(layer3Emitter);
        sceneGroup.attachChild(layer6Emitter);
        sceneGroup.attachChild(layer7Emitter);
        sceneGroup.attachChild(layer8Emitter);
        sceneGroup.attachChild(layer4Emitter);
        sceneGroup.attachChild(layer5Emitter);
        // Once attached, sceneGroup is non-null, which lets applyDensityPreset and
        // onConfigurationChanged take their full paths.
        this.scene.attachChild(sceneGroup);
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }
    
	/**
	 * Turns each acceleration event into a parallax offset. Readings are rounded to two places and
	 * mapped to screen axes by the current rotation. The background moves only on a diagonal tilt,
	 * when both values are beyond 0.15 in size. The offset is the current tilt plus the last
	 * accepted tilt, times 17. Example: previous 0, 0 and new 0.3, -0.2 give (5.1, -3.4); a next
	 * tilt of 0.25, 0.2 gives (0.55 × 17, 0 × 17) = (9.35, 0).
	 */
	@Override
	// Method for parallax effect
	public void onAccelerationChanged(AccelerationData sensorEvent) {
		// The same value 1 is set on every event; the display's actual rotation is read separately
		// just below.
		sensorEvent.setDisplayRotation(1);
        orientationName = getOrientationName(this);
        // Only ROTATION_0 is named "portrait"; reverse portrait and both landscape rotations take
        // the swapped branch.
        if (orientationName.equalsIgnoreCase("portrait")) {
	        tiltX = roundFloat(2, sensorEvent.getX());
	        tiltY = roundFloat(2, sensorEvent.getY());
        }
        else {
        	tiltX = roundFloat(2, sensorEvent.getY());
        	tiltY = roundFloat(2, sensorEvent.getX());
		}
        // The tilt values are floats compared with the double 0.15. 0.15f widens to about
        // 0.1500000006, so a reading rounded to 0.15 passes, while 0.1449 rounds to 0.14 and
        // fails. Tilt along a single axis leaves the background where it is.
        if (
        		(tiltX > 0.15 && tiltY > 0.15) ||
        		(tiltX > 0.15 && tiltY < - 0.15) ||
        		(tiltX < -0.15 && tiltY < - 0.15) ||
        		(tiltX < -0.15 && tiltY > 0.15)
        	) {

			// previousTiltX and previousTiltY hold the last accepted tilt, not the last reading,
			// because they change only inside this branch.
			backgroundLayer.setParallaxValue((previousTiltX + tiltX) * 17, (previousTiltY + tiltY) * 17);
			
			previousTiltX = tiltX;
			previousTiltY = tiltY;
		}
	}

	/**
	 * Touch events are received but ignored.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData sensorEvent) {
	}
	
	/**
	 * Reads every setting again and applies it each time the wallpaper resumes. The order matters.
	 * particlesEnabled must be set before applyDensityPreset unboxes it. applyDensityPreset must
	 * run before applySpeedPreset so that emitters it replaces receive a speed preset. Last, the
	 * chosen background picture is loaded into the shared atlas.
	 */
	@Override
	public void onResumeGame() {
    	super.onResumeGame();
    	preferences = this.getSharedPreferences(
                Wallpaper_MainActivity.sharedPrefsName,
                Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(this);
        this.onSharedPreferenceChanged(preferences, null);

        backgroundName = preferences.getString("optionBackground", getString(R.string.firstPicture));
        snowSpeed = preferences.getString("optionSnowSpeed", getString(R.string.firstSnowSpeed));
        snowDensity = preferences.getString("optionSnowDensity", getString(R.string.firstSnowDensity));
        
        // Both default to true when never stored. getBoolean returns a primitive, so from here on
        // both Boolean fields hold a value.
        parallaxEnabled = preferences.getBoolean("optionParallax", true);
        particlesEnabled = preferences.getBoolean("optionEnableParticles", true);
        
        if (parallaxEnabled) {
        	enableAccelerationSensor(this);
		}
        else {
        	// registerSensors() calls engine.disableAccelerationSensor, so with parallax off this
        	// branch turns the acceleration sensor off.
        	this.registerSensors(); 
		}

        displayMetrics = new DisplayMetrics();
        ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels; 
        applyDensityPreset();
        applySpeedPreset();
        

        // clearTextureAtlasSources() runs on backgroundAtlas before the chosen background is loaded
        // into it again.
        backgroundAtlas.clearTextureAtlasSources();
        // The returned region is not kept. backgroundSprite still holds its region from
        // onCreateScene, which also starts at 0, 0 in this atlas.
        AtlasRegionFactory.createFromAsset(backgroundAtlas, this, "gfx/"+backgroundName+".jpg", 0, 0);
	}
	
	/**
	 * Turns the acceleration sensor off through engine and returns that call's result; both
	 * callers ignore the result.
	 */
	protected boolean registerSensors() {
    	return engine.disableAccelerationSensor(this);
    }
	
	/**
	 * After the base pause, the acceleration sensor is turned off. onResumeGame turns it back on
	 * only when parallax is enabled.
	 */
	@Override
	public void onPauseGame() {
    	super.onPauseGame();
    	this.registerSensors(); 
	}
	
	/**
	 * Asks the service to stop itself and requests a garbage collection before the base class runs
	 * its own teardown.
	 */
	@Override
	public void onDestroy() {
		stopSelf();
		System.gc(); //Perfom garbage collector for device memory
		super.onDestroy();
	}
	
	/**
	 * Adapts the built scene to a rotation without rebuilding it. If the new orientation matches
	 * the shape the options were built for, the options are rebuilt and the group and background
	 * go back to scale 1 at 0, 0. Otherwise the group is stretched by 1.79 on one axis and 0.56 on
	 * the other, so 560 × 1000 becomes about 1002 × 560. If the scene is not built yet, onCreate()
	 * runs instead and the method returns.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        // Orientations other than portrait and landscape match no branch and change nothing.
        if (orientationMode == 0) {
        	// Only this branch and the landscape branch of mode 1 call onCreateEngineOptions(). It
        	// re-measures the display and can rewrite orientationMode, sceneWidth, sceneHeight,
        	// viewport and config. It runs even when the scene is not built yet, because it comes
        	// before the null check.
        	if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        		
        		// Rebuild engine options for the current orientation
        		onCreateEngineOptions();
        		
        		// Scene not built yet
        		if (sceneGroup == null || backgroundSprite == null) {
					// Falls back to onCreate() and returns before any rescaling or re-measuring.
					onCreate();
					return;
				}
        		
                sceneGroup.setScale(1);
                sceneGroup.setPosition(0, 0);
                backgroundSprite.setScale(1);
                
        		displayMetrics = new DisplayMetrics();
        		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        		screenWidth = displayMetrics.widthPixels;
        		screenHeight = displayMetrics.heightPixels; 
        	}
        	else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        		// Scene not built yet
        		if (sceneGroup == null || backgroundSprite == null) {
					onCreate();
					return;
				}
        		// A portrait-built group shown in landscape: 560 × 1.79 ≈ 1002 wide and 1000 ×
        		// 0.56 = 560 tall, which is close to the 1000 × 560 landscape scene. The group is
        		// then moved to 220, -340.
        		sceneGroup.setScaleX(1.79f);
        		sceneGroup.setScaleY(0.56f);
        		sceneGroup.setPosition(220, -340);
                // The background gets the same factors but keeps the position it was given in
                // onCreateScene.
                backgroundSprite.setScaleX(1.79f);
                backgroundSprite.setScaleY(0.56f);
        		displayMetrics = new DisplayMetrics();
        		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        		screenWidth = displayMetrics.widthPixels;
        		screenHeight = displayMetrics.heightPixels; 
        		
        	}
        }
        else if (orientationMode == 1) {
        	// Orientation mode 1 mirrors mode 0. Rotating to portrait stretches the group, and
        	// rotating back to landscape rebuilds the options and resets the scale.
        	if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        		// Scene not built yet
        		if (sceneGroup == null || backgroundSprite == null) {
					onCreate();
					return;
				}
        		
        		// A landscape-built group shown in portrait: 1000 × 0.56 = 560 wide and 560 × 1.79
        		// ≈ 1002 tall, with the group moved to -400, 220.
        		sceneGroup.setScaleX(0.56f);
        		sceneGroup.setScaleY(1.79f);
        		sceneGroup.setPosition(-400, 220);
                backgroundSprite.setScaleX(0.56f);
                backgroundSprite.setScaleY(1.79f);
        		displayMetrics = new DisplayMetrics();
        		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        		screenWidth = displayMetrics.widthPixels;
        		screenHeight = displayMetrics.heightPixels; 
        	}
        	else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {            
        		// Rebuild engine options for the current orientation
        		onCreateEngineOptions();
        		
        		// Scene not built yet
        		if (sceneGroup == null || backgroundSprite == null) {
					onCreate();
					return;
				}
        		
        		// Scale 1 at 0, 0 undoes any stretch applied by the portrait branch above.
        		sceneGroup.setScale(1);
        		sceneGroup.setPosition(0, 0);
                backgroundSprite.setScale(1);
        		displayMetrics = new DisplayMetrics();
        		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        		screenWidth = displayMetrics.widthPixels;
        		screenHeight = displayMetrics.heightPixels; 
        	}
        }
	}

	/**
	 * The body is empty, so the explicit calls with a null key and later change events do nothing.
	 * Settings take effect only when onResumeGame() reads them again.
	 */
	@Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
	
	// Apply particle speed setting
	void applySpeedPreset() {
        // Swaps each layer's velocity initializer for the one matching snowSpeed, ignoring case.
        // For each layer, the preset added last is removed from its emitter, the field is pointed
        // at the new preset, and that preset is added. A speed string other than slow, normal or
        // fast changes nothing. When applyDensityPreset has just replaced an emitter, the removed
        // preset was never on it, and the add gives the new emitter its velocity.
        if (snowSpeed.equalsIgnoreCase("slow")) {
        	 layer1Emitter.removeParticleInitializer(layer1Preset);
    	     layer1Preset = slowLayer1Preset;
    	     layer1Emitter.addParticleInitializer(layer1Preset);

        	 layer2Emitter.removeParticleInitializer(layer2Preset);
    	     layer2Preset = slowLayer2Preset;
    	     layer2Emitter.addParticleInitializer(layer2Preset);
        	 
        	 layer3Emitter.removeParticleInitializer(layer3Preset);
    	     layer3Preset = slowLayer3Preset;
    	     layer3Emitter.addParticleInitializer(layer3Preset);
        	 
        	 layer6Emitter.removeParticleInitializer(layer6Preset);
    	     layer6Preset = slowLayer6Preset;
    	     layer6Emitter.addParticleInitializer(layer6Preset);
        	 
        	 layer7Emitter.removeParticleInitializer(layer7Preset);
    	     layer7Preset = slowLayer7Preset;
    	     layer7Emitter.addParticleInitializer(layer7Preset);

        	 layer8Emitter.removeParticleInitializer(layer8Preset);
    	     layer8Preset = slowLayer8Preset;
    	     layer8Emitter.addParticleInitializer(layer8Preset);

        	 // In each branch layers 4 and 5 come last, in the same order as they are attached to
        	 // sceneGroup.
        	 layer4Emitter.removeParticleInitializer(layer4Preset);
    	     layer4Preset = slowLayer4Preset;
    	     layer4Emitter.addParticleInitializer(layer4Preset);

        	 layer5Emitter.removeParticleInitializer(layer5Preset);
    	     layer5Preset = slowLayer5Preset;
    	     layer5Emitter.addParticleInitializer(layer5Preset);
		}
        
        else if (snowSpeed.equalsIgnoreCase("normal")) {
        	 layer1Emitter.removeParticleInitializer(layer1Preset);
    	     layer1Preset = normalLayer1Preset;
    	     layer1Emitter.addParticleInitializer(layer1Preset);

        	 layer2Emitter.removeParticleInitializer(layer2Preset);
    	     layer2Preset = normalLayer2Preset;
    	     layer2Emitter.addParticleInitializer(layer2Preset);
        	 
        	 layer3Emitter.removeParticleInitializer(layer3Preset);
    	     layer3Preset = normalLayer3Preset;
    	     layer3Emitter.addParticleInitializer(layer3Preset);
        	 
        	 layer6Emitter.removeParticleInitializer(layer6Preset);
    	     layer6Preset = normalLayer6Preset;
    	     layer6Emitter.addParticleInitializer(layer6Preset);
        	 
        	 layer7Emitter.removeParticleInitializer(layer7Preset);
    	     layer7Preset = normalLayer7Preset;
    	     layer7Emitter.addParticleInitializer(layer7Preset);

        	 layer8Emitter.removeParticleInitializer(layer8Preset);
    	     layer8Preset = normalLayer8Preset;
    	     layer8Emitter.addParticleInitializer(layer8Preset);

        	 layer4Emitter.removeParticleInitializer(layer4Preset);
    	     layer4Preset = normalLayer4Preset;
    	     layer4Emitter.addParticleInitializer(layer4Preset);

        	 layer5Emitter.removeParticleInitializer(layer5Preset);
    	     layer5Preset = normalLayer5Preset;
    	     layer5Emitter.addParticleInitializer(layer5Preset);
		}

        else if (snowSpeed.equalsIgnoreCase("fast")) {
        	 layer1Emitter.removeParticleInitializer(layer1Preset);
    	     layer1Preset = fastLayer1Preset;
    	     layer1Emitter.addParticleInitializer(layer1Preset);

        	 layer2Emitter.removeParticleInitializer(layer2Preset);
    	     layer2Preset = fastLayer2Preset;
    	     layer2Emitter.addParticleInitializer(layer2Preset);
        	 
        	 layer3Emitter.removeParticleInitializer(layer3Preset);
    	     layer3Preset = fastLayer3Preset;
    	     layer3Emitter.addParticleInitializer(layer3Preset);
        	 
        	 layer6Emitter.removeParticleInitializer(layer6Preset);
    	     layer6Preset = fastLayer6Preset;
    	     layer6Emitter.addParticleInitializer(layer6Preset);
        	 
        	 layer7Emitter.removeParticleInitializer(layer7Preset);
    	     layer7Preset = fastLayer7Preset;
    	     layer7Emitter.addParticleInitializer(layer7Preset);

        	 layer8Emitter.removeParticleInitializer(layer8Preset);
    	     layer8Preset = fastLayer8Preset;
    	     layer8Emitter.addParticleInitializer(layer8Preset);

        	 layer4Emitter.removeParticleInitializer(layer4Preset);
    	     layer4Preset = fastLayer4Preset;
    	     layer4Emitter.addParticleInitializer(layer4Preset);

        	 layer5Emitter.removeParticleInitializer(layer5Preset);
    	     layer5Preset = fastLayer5Preset;
    	     layer5Emitter.addParticleInitializer(layer5Preset);
		}
	}
	
	// Apply particle density setting
	void applyDensityPreset() {
		// Enables or disables particles
		if (sceneGroup != null) {
			sceneGroup.setVisible(particlesEnabled);
		}
        // != compares String references, not contents. After the assignment below both fields hold
        // the same object, so a repeat call with nothing read again skips the rebuild. A string
        // read fresh from settings can be a different object with equal text, and then the rebuild
        // runs again. A density string that matches no branch still updates appliedDensity. The
        // rebuild branches need sceneGroup, because they detach from it and attach to it.
        if (appliedDensity != snowDensity) {
        	appliedDensity = snowDensity;
        	// Low density totals 60 + 60 + 60 + 20 + 20 + 20 + 10 + 5 = 255 particles. Each layer
        	// is detached, rebuilt with new bounds, count and initializers, and attached again.
        	// The rebuilt emitters have no speed preset until applySpeedPreset adds one.
        	if (snowDensity.equalsIgnoreCase("low")) {
        		sceneGroup.detachChild(layer1Emitter);
        		layer1MinSize = 2;
        		layer1MaxSize = 6;
        		layer1Count = 60;
        		layer1Emitter = new ParticleSystem(spawnAreaC, layer1MinSize, layer1MaxSize, layer1Count, flakeRegion6, this.getVertexBufferObjectManager());
        		layer1Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer1Emitter.addParticleInitializer(new LifetimeInitializer(18));
        		layer1Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 0.5f));
        		layer1Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        		layer1Emitter.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
    			sceneGroup.attachChild(layer1Emitter);

				sceneGroup.detachChild(layer2Emitter);
				layer2MinSize = 3;
				layer2MaxSize = 6;
				layer2Count = 60;
				layer2Emitter = new ParticleSystem(spawnAreaB,
						layer2MinSize, layer2MaxSize, layer2Count,
						flakeRegion7, this.getVertexBufferObjectManager());
				layer2Emitter.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				layer2Emitter.addParticleInitializer(new LifetimeInitializer(18));
				layer2Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 0.6f));
				layer2Emitter.addParticleInitializer(new RotationInitializer(0, 50));
				layer2Emitter.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
				sceneGroup.attachChild(layer2Emitter);

				sceneGroup.detachChild(layer3Emitter);
				layer3MinSize = 3;
				layer3MaxSize = 6;
				layer3Count = 60;
				layer3Emitter = new ParticleSystem(spawnAreaB,
						layer3MinSize, layer3MaxSize, layer3Count,
						flakeRegion8, this.getVertexBufferObjectManager());
				layer3Emitter.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				layer3Emitter.addParticleInitializer(new LifetimeInitializer(18));
				layer3Emitter.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
				layer3Emitter.addParticleInitializer(new RotationInitializer(0, 50));
				layer3Emitter.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
				sceneGroup.attachChild(layer3Emitter);

				sceneGroup.detachChild(layer6Emitter);
				layer6MinSize = 1;
				layer6MaxSize = 2;
				layer6Count = 20;
				layer6Emitter = new ParticleSystem(spawnAreaB,
						layer6MinSize, layer6MaxSize, layer6Count,
						flakeRegion3, this.getVertexBufferObjectManager());
				layer6Emitter.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				layer6Emitter.addParticleInitializer(new LifetimeInitializer(18));
				layer6Emitter.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
				layer6Emitter.addParticleInitializer(new RotationInitializer(0, 50));
				layer6Emitter.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
				layer6Emitter.addParticleModifier(new RotationModifier(0, 9, 0, 360));
				layer6Emitter.addParticleModifier(new RotationModifier(9, 18, 0, 360));
				sceneGroup.attachChild(layer6Emitter);

				sceneGroup.detachChild(layer7Emitter);
				layer7MinSize = 0;
				layer7MaxSize = 2;
				layer7Count = 20;
				layer7Emitter = new ParticleSystem(spawnAreaC,
						layer7MinSize, layer7MaxSize, layer7Count,
						flakeRegion4, this.getVertexBufferObjectManager());
				layer7Emitter.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				layer7Emitter.addParticleInitializer(new LifetimeInitializer(18));
				layer7Emitter.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
				layer7Emitter.addParticleInitializer(new RotationInitializer(0, 50));
				layer7Emitter.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
				layer7Emitter.addParticleModifier(new RotationModifier(0, 9, 0, 360));
				layer7Emitter.addParticleModifier(new RotationModifier(9, 18, 0, 360));
				sceneGroup.attachChild(layer7Emitter);

				sceneGroup.detachChild(layer8Emitter);
				layer8MinSize = 0;
				layer8MaxSize = 2;
				layer8Count = 20;
				layer8Emitter = new ParticleSystem(spawnAreaB,
						layer8MinSize, layer8MaxSize, layer8Count,
						flakeRegion5, this.getVertexBufferObjectManager());
				layer8Emitter.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				layer8Emitter.addParticleInitializer(new LifetimeInitializer(18));
				layer8Emitter.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
				layer8Emitter.addParticleInitializer(new RotationInitializer(0, 50));
				layer8Emitter.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
				layer8Emitter.addParticleModifier(new RotationModifier(0, 9, 0, 360));
				layer8Emitter.addParticleModifier(new RotationModifier(9, 18, 0, 360));
				sceneGroup.attachChild(layer8Emitter);

				// At low density, layers 4 and 5 keep only lifetime and scale initializers: no
				// rotation, no alpha and no rotation modifiers.
				sceneGroup.detachChild(layer4Emitter);
				layer4MinSize = 0;
				layer4MaxSize = 1;
				layer4Count = 10;
				layer4Emitter = new ParticleSystem(spawnAreaB,
						layer4MinSize, layer4MaxSize, layer4Count,
						flakeRegion1, this.getVertexBufferObjectManager());
				layer4Emitter.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				layer4Emitter.addParticleInitializer(new LifetimeInitializer(12));
				layer4Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 1.0f));
				sceneGroup.attachChild(layer4Emitter);

				sceneGroup.detachChild(layer5Emitter);
				layer5MinSize = 1;
				layer5MaxSize = 2;
				layer5Count = 5;
				layer5Emitter = new ParticleSystem(spawnAreaC,
						layer5MinSize, layer5MaxSize, layer5Count,
						flakeRegion2, this.getVertexBufferObjectManager());
				layer5Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
				layer5Emitter.addParticleInitializer(new LifetimeInitializer(12));
				layer5Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 1.0f));
				sceneGroup.attachChild(layer5Emitter);

			} else if (snowDensity.equalsIgnoreCase("normal")) {
        		// Normal density totals 150 + 200 + 250 + 30 + 30 + 30 + 10 + 10 = 710 particles.
        		// Layers 1 to 3 get their start-up counts and size bounds back, with lifetime 18
        		// and narrower scale ranges for layers 1 and 2. Layers 6 to 8 drop to 30 each,
        		// against 100, 150 and 150 at start-up.
        		sceneGroup.detachChild(layer1Emitter);
        		layer1MinSize = 5;
        		layer1MaxSize = 15;
        		layer1Count = 150;
        		layer1Emitter = new ParticleSystem(spawnAreaC, layer1MinSize, layer1MaxSize, layer1Count, flakeRegion6, this.getVertexBufferObjectManager());
        		layer1Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer1Emitter.addParticleInitializer(new LifetimeInitializer(18));
        		layer1Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 0.5f));
        		layer1Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        		layer1Emitter.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
    			sceneGroup.attachChild(layer1Emitter);

        		sceneGroup.detachChild(layer2Emitter);
        		layer2MinSize = 10;
        		layer2MaxSize = 20;
        		layer2Count = 200;
        		layer2Emitter = new ParticleSystem(spawnAreaB, layer2MinSize, layer2MaxSize, layer2Count, flakeRegion7, this.getVertexBufferObjectManager());
        		layer2Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer2Emitter.addParticleInitializer(new LifetimeInitializer(18));
        		layer2Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 0.6f));
        		layer2Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        		layer2Emitter.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
    			sceneGroup.attachChild(layer2Emitter);

        		sceneGroup.detachChild(layer3Emitter);
        		layer3MinSize = 15;
        		layer3MaxSize = 25;
        		layer3Count = 250;
        		layer3Emitter = new ParticleSystem(spawnAreaB, layer3MinSize, layer3MaxSize, layer3Count, flakeRegion8, this.getVertexBufferObjectManager());
        		layer3Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer3Emitter.addParticleInitializer(new LifetimeInitializer(18));
        		layer3Emitter.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
        		layer3Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        		layer3Emitter.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
    			sceneGroup.attachChild(layer3Emitter);

        		sceneGroup.detachChild(layer6Emitter);
        		layer6MinSize = 1;
        		layer6MaxSize = 2;
        		layer6Count = 30;
        		layer6Emitter = new ParticleSystem(spawnAreaB, layer6MinSize, layer6MaxSize, layer6Count, flakeRegion3, this.getVertexBufferObjectManager());
        		layer6Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer6Emitter.addParticleInitializer(new LifetimeInitializer(18));
        		layer6Emitter.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
        		layer6Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        		layer6Emitter.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
        		layer6Emitter.addParticleModifier(new RotationModifier(0, 9, 0, 360));
                layer6Emitter.addParticleModifier(new RotationModifier(9, 18, 0, 360));
    			sceneGroup.attachChild(layer6Emitter);

        		sceneGroup.detachChild(layer7Emitter);
        		layer7MinSize = 1;
        		layer7MaxSize = 2;
        		layer7Count = 30;
        		layer7Emitter = new ParticleSystem(spawnAreaC, layer7MinSize, layer7MaxSize, layer7Count, flakeRegion4, this.getVertexBufferObjectManager());
        		layer7Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer7Emitter.addParticleInitializer(new LifetimeInitializer(18));
        		layer7Emitter.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
        		layer7Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        		layer7Emitter.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
        		layer7Emitter.addParticleModifier(new RotationModifier(0, 9, 0, 360));
                layer7Emitter.addParticleModifier(new RotationModifier(9, 18, 0, 360));
    			sceneGroup.attachChild(layer7Emitter);

    			sceneGroup.detachChild(layer8Emitter);
        		layer8MinSize = 1;
        		layer8MaxSize = 2;
        		layer8Count = 30;
        		layer8Emitter = new ParticleSystem(spawnAreaB, layer8MinSize, layer8MaxSize, layer8Count, flakeRegion5, this.getVertexBufferObjectManager());
        		layer8Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer8Emitter.addParticleInitializer(new LifetimeInitializer(18));
        		layer8Emitter.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
        		layer8Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        		layer8Emitter.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
        		layer8Emitter.addParticleModifier(new RotationModifier(0, 9, 0, 360));
                layer8Emitter.addParticleModifier(new RotationModifier(9, 18, 0, 360));
                sceneGroup.attachChild(layer8Emitter);

                sceneGroup.detachChild(layer4Emitter);
        		layer4MinSize = 0;
        		layer4MaxSize = 1;
        		layer4Count = 10;
        		layer4Emitter = new ParticleSystem(spawnAreaB, layer4MinSize, layer4MaxSize, layer4Count, flakeRegion1, this.getVertexBufferObjectManager());
        		layer4Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer4Emitter.addParticleInitializer(new LifetimeInitializer(12));
        		layer4Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 1.0f));
        		// At normal density only layer 4 gets an alpha initializer; layer 5 below has
        		// none.
        		layer4Emitter.addParticleInitializer(new AlphaInitializer(0.9f, 1.0f));
    			sceneGroup.attachChild(layer4Emitter);
    			
                sceneGroup.detachChild(layer5Emitter);
        		layer5MinSize = 0;
        		layer5MaxSize = 1;
        		layer5Count = 10;
        		layer5Emitter = new ParticleSystem(spawnAreaC, layer5MinSize, layer5MaxSize, layer5Count, flakeRegion2, this.getVertexBufferObjectManager());
        		layer5Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer5Emitter.addParticleInitializer(new LifetimeInitializer(12));
        		layer5Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 1.0f));
    			sceneGroup.attachChild(layer5Emitter);
			}
        	
        	else if (snowDensity.equalsIgnoreCase("high")) {
        		// High density totals 200 + 300 + 350 + 80 + 80 + 80 + 20 + 20 = 1130 particles.
        		// Layers 1, 5 and 7 switch from spawnAreaC to spawnAreaB, so every layer at this
        		// density spawns from B.
        		sceneGroup.detachChild(layer1Emitter);
        		layer1MinSize = 10;
        		layer1MaxSize = 20;
        		layer1Count = 200;
        		layer1Emitter = new ParticleSystem(spawnAreaB, layer1MinSize, layer1MaxSize, layer1Count, flakeRegion6, this.getVertexBufferObjectManager());
        		layer1Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer1Emitter.addParticleInitializer(new LifetimeInitializer(18));
        		layer1Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 0.5f));
        		layer1Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        		layer1Emitter.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
    			sceneGroup.attachChild(layer1Emitter);

        		sceneGroup.detachChild(layer2Emitter);
        		layer2MinSize = 15;
        		layer2MaxSize = 25;
        		layer2Count = 300;
        		layer2Emitter = new ParticleSystem(spawnAreaB, layer2MinSize, layer2MaxSize, layer2Count, flakeRegion7, this.getVertexBufferObjectManager());
        		layer2Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer2Emitter.addParticleInitializer(new LifetimeInitializer(18));
        		layer2Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 0.6f));
        		layer2Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        		layer2Emitter.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
    			sceneGroup.attachChild(layer2Emitter);

        		sceneGroup.detachChild(layer3Emitter);
        		layer3MinSize = 20;
        		layer3MaxSize = 30;
        		layer3Count = 350;
        		layer3Emitter = new ParticleSystem(spawnAreaB, layer3MinSize, layer3MaxSize, layer3Count, flakeRegion8, this.getVertexBufferObjectManager());
        		layer3Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer3Emitter.addParticleInitializer(new LifetimeInitializer(18));
        		layer3Emitter.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
        		layer3Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        		layer3Emitter.addParticleInitializer(new AlphaInitializer(0.5f, 1.0f));
    			sceneGroup.attachChild(layer3Emitter);

        		sceneGroup.detachChild(layer6Emitter);
        		layer6MinSize = 2;
        		layer6MaxSize = 5;
        		layer6Count = 80;
        		layer6Emitter = new ParticleSystem(spawnAreaB, layer6MinSize, layer6MaxSize, layer6Count, flakeRegion3, this.getVertexBufferObjectManager());
        		layer6Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer6Emitter.addParticleInitializer(new LifetimeInitializer(18));
        		layer6Emitter.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
        		layer6Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        		layer6Emitter.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
        		layer6Emitter.addParticleModifier(new RotationModifier(0, 9, 0, 360));
                layer6Emitter.addParticleModifier(new RotationModifier(9, 18, 0, 360));
    			sceneGroup.attachChild(layer6Emitter);

        		sceneGroup.detachChild(layer7Emitter);
        		layer7MinSize = 2;
        		layer7MaxSize = 5;
        		layer7Count = 80;
        		layer7Emitter = new ParticleSystem(spawnAreaB, layer7MinSize, layer7MaxSize, layer7Count, flakeRegion4, this.getVertexBufferObjectManager());
        		layer7Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer7Emitter.addParticleInitializer(new LifetimeInitializer(18));
        		layer7Emitter.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
        		layer7Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        		layer7Emitter.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
        		layer7Emitter.addParticleModifier(new RotationModifier(0, 9, 0, 360));
                layer7Emitter.addParticleModifier(new RotationModifier(9, 18, 0, 360));
    			sceneGroup.attachChild(layer7Emitter);

    			sceneGroup.detachChild(layer8Emitter);
        		layer8MinSize = 2;
        		layer8MaxSize = 5;
        		layer8Count = 80;
        		layer8Emitter = new ParticleSystem(spawnAreaB, layer8MinSize, layer8MaxSize, layer8Count, flakeRegion5, this.getVertexBufferObjectManager());
        		layer8Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer8Emitter.addParticleInitializer(new LifetimeInitializer(18));
        		layer8Emitter.addParticleInitializer(new ScaleInitializer(0.1f, 0.5f));
        		layer8Emitter.addParticleInitializer(new RotationInitializer(0, 50));
        		layer8Emitter.addParticleInitializer(new AlphaInitializer(0.75f, 1.0f));
        		layer8Emitter.addParticleModifier(new RotationModifier(0, 9, 0, 360));
                layer8Emitter.addParticleModifier(new RotationModifier(9, 18, 0, 360));
                sceneGroup.attachChild(layer8Emitter);

                sceneGroup.detachChild(layer4Emitter);
        		layer4MinSize = 0;
        		layer4MaxSize = 2;
        		layer4Count = 20;
        		layer4Emitter = new ParticleSystem(spawnAreaB, layer4MinSize, layer4MaxSize, layer4Count, flakeRegion1, this.getVertexBufferObjectManager());
        		layer4Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer4Emitter.addParticleInitializer(new LifetimeInitializer(12));
        		layer4Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 1.0f));
        		// At high density both small layers, 4 and 5, get an alpha initializer.
        		layer4Emitter.addParticleInitializer(new AlphaInitializer(0.9f, 1.0f));
    			sceneGroup.attachChild(layer4Emitter);
    			
                sceneGroup.detachChild(layer5Emitter);
        		layer5MinSize = 1;
        		layer5MaxSize = 2;
        		layer5Count = 20;
        		layer5Emitter = new ParticleSystem(spawnAreaB, layer5MinSize, layer5MaxSize, layer5Count, flakeRegion2, this.getVertexBufferObjectManager());
        		layer5Emitter.setBlendFunction(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer5Emitter.addParticleInitializer(new LifetimeInitializer(12));
        		layer5Emitter.addParticleInitializer(new ScaleInitializer(0.2f, 1.0f));
        		layer5Emitter.addParticleInitializer(new AlphaInitializer(0.9f, 1.0f));
    			sceneGroup.attachChild(layer5Emitter);
			}
		}
	}
	
	/**
	 * Float.toString gives the shortest decimal that maps back to the same float, so rounding
	 * works on the printed value rather than on the binary expansion. With HALF_DOWN at 2 places,
	 * 0.125 becomes 0.12 and 0.126 becomes 0.13. A null value fails on unboxing, and NaN or an
	 * infinity fails in the BigDecimal constructor.
	 */
	public static Float roundFloat (final int places, Float value) {
     return new BigDecimal(Float.toString(value)).setScale(places,
     BigDecimal.ROUND_HALF_DOWN).floatValue();
	}
	
	/**
	 * Last tilt accepted by onAccelerationChanged. Both start at 0, so the first accepted offset
	 * is just that tilt times 17.
	 */
	float previousTiltX = 0, previousTiltY = 0;

	/**
	 * Maps the default display's rotation to a name, storing it in orientationName as well as
	 * returning it. ROTATION_0 gives "portrait", ROTATION_90 "landscape" and ROTATION_180 "reverse
	 * portrait". Every other value, ROTATION_270 included, gives "reverse landscape". The context
	 * is used only to reach the window service.
	 */
	public String getOrientationName(Context context) {
		int orientation = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
		        .getOrientation();
        if (orientation == Surface.ROTATION_0) {
        	orientationName = "portrait";
        }
        else if (orientation == Surface.ROTATION_90) {
        	orientationName = "landscape";
        }
        else if (orientation == Surface.ROTATION_180) {
        	orientationName = "reverse portrait";
        }
        else {
        	orientationName = "reverse landscape";
        }
        return orientationName;     
	}
}
