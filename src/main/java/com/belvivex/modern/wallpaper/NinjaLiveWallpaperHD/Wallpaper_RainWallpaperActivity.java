/*
 * Renders a rain scene for a BaseWallpaperService subclass: ten particle layers sit under one root
 * entity in front of a background sprite that pans with device tilt. The engine calls
 * onCreateEngineOptions() first, which picks a 1000 x 560 or 560 x 1000 camera from the screen
 * shape. It then calls onCreateResources(), onCreateScene() to build the layers and background,
 * and onPopulateScene() to attach the layers to rootEntity. onResumeGame() rereads the
 * preferences, rebuilds layers through the apply methods and swaps the background image, so
 * rootEntity must already be populated. onConfigurationChanged() stretches the scene when the
 * device turns away from the camera's orientation.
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
import unnamed.AlphaModifier;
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
import unnamed.ScaleInitializer;
import unnamed.ScaleModifier;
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
 * The class is its own listener: onCreateScene() and onResumeGame() register it for preference
 * changes, and onResumeGame() registers it for accelerometer readings when the parallax option is
 * on.
 */
@SuppressLint("WrongConstant")
public class Wallpaper_RainWallpaperActivity extends BaseWallpaperService
        implements SharedPreferences.OnSharedPreferenceChangeListener,
                   TouchEventListener, AccelerationListener {

    /**
     * This field is static, so every instance of this class in the process shares it.
     * onCreateEngineOptions() sets 0 for portrait and 1 for landscape, and onConfigurationChanged
     * compares the new orientation against it.
     */
    private static int screenMode;
    public static boolean wallpaperActive;

    // Speed modifiers, one per layer and speed setting

    private VelocityInitializer<Entity> rainSpeedFast = new VelocityInitializer<>(0.0f, 0.0f, 500.0f, 550.0f);
    /**
     * Every preset keeps its first two arguments at 0 and varies only the last pair. Across slow,
     * normal and fast, each rain layer steps by a fixed amount: the main layer goes 300-350,
     * 400-450, 500-550; the mid layer 600-700, 800-900, 1000-1100; the small layer 1400-1500,
     * 1600-1700, 1800-1900. The speed methods attach these same instances on every call instead of
     * building new ones.
     */
    private VelocityInitializer<Entity> smallRainSpeedFast = new VelocityInitializer<>(0.0f, 0.0f, 1800.0f, 1900.0f);
    /**
     * The splash ranges overlap between levels and layers: fast A matches normal B at 90-120, and
     * fast C matches normal A at 40-80. Slow C, at 5-8, is the narrowest range of all the presets.
     */
    private VelocityInitializer<Entity> splashSpeedFastA = new VelocityInitializer<>(0.0f, 0.0f, 90.0f, 120.0f);
    private VelocityInitializer<Entity> splashSpeedFastB = new VelocityInitializer<>(0.0f, 0.0f, 140.0f, 170.0f);
    private VelocityInitializer<Entity> splashSpeedFastC = new VelocityInitializer<>(0.0f, 0.0f, 40.0f, 80.0f);
    private VelocityInitializer<Entity> midRainSpeedFast = new VelocityInitializer<>(0.0f, 0.0f, 1000.0f, 1100.0f);
    private VelocityInitializer<Entity> rainSpeedNormal = new VelocityInitializer<>(0.0f, 0.0f, 400.0f, 450.0f);
    private VelocityInitializer<Entity> smallRainSpeedNormal = new VelocityInitializer<>(0.0f, 0.0f, 1600.0f, 1700.0f);
    private VelocityInitializer<Entity> splashSpeedNormalA = new VelocityInitializer<>(0.0f, 0.0f, 40.0f, 80.0f);
    private VelocityInitializer<Entity> splashSpeedNormalB = new VelocityInitializer<>(0.0f, 0.0f, 90.0f, 120.0f);
    private VelocityInitializer<Entity> splashSpeedNormalC = new VelocityInitializer<>(0.0f, 0.0f, 10.0f, 35.0f);
    private VelocityInitializer<Entity> midRainSpeedNormal = new VelocityInitializer<>(0.0f, 0.0f, 800.0f, 900.0f);
    private VelocityInitializer<Entity> rainSpeedSlow = new VelocityInitializer<>(0.0f, 0.0f, 300.0f, 350.0f);
    private VelocityInitializer<Entity> smallRainSpeedSlow = new VelocityInitializer<>(0.0f, 0.0f, 1400.0f, 1500.0f);
    private VelocityInitializer<Entity> splashSpeedSlowA = new VelocityInitializer<>(0.0f, 0.0f, 15.0f, 30.0f);
    private VelocityInitializer<Entity> splashSpeedSlowB = new VelocityInitializer<>(0.0f, 0.0f, 45.0f, 60.0f);
    private VelocityInitializer<Entity> splashSpeedSlowC = new VelocityInitializer<>(0.0f, 0.0f, 5.0f, 8.0f);
    private VelocityInitializer<Entity> midRainSpeedSlow = new VelocityInitializer<>(0.0f, 0.0f, 600.0f, 700.0f);

    // Emitter area of the drops layer
    RectangleEmitter dropsArea = new RectangleEmitter(500.0f, 820.0f, 1000.0f, 450.0f);

    // Particle counts/sizes
    private int maxRainCount = 600;
    /**
     * These starting values are what onCreateScene() builds the rain and drops layers with. Most
     * equal the normal branch of applyRainDensity(), but the small rain layer starts at 10-20 with
     * 200 particles, which no branch sets: low gives 3-6 and 60, normal 5-10 and 100, high 20-40
     * and 300. maxDropsCount is the particle count of midRainLayer, while dropsLayer uses
     * dropsCount.
     */
    private int maxSmallRainCount = 200;
    /**
     * onCreateScene() passes literal sizes and counts for splash layers A to C instead of these
     * fields, so these fields are read only inside applyDropsDensity(), right after each branch
     * writes them.
     */
    private int splashCountA = 12;
    private int splashCountB = 12;
    private int splashCountC = 12;
    private int maxDropsCount = 400;

    /**
     * Each size pair goes in as the second and third ParticleSystem arguments and each count as
     * the fourth, both at the first build and at every rebuild.
     */
    private float dropsMaxSize = 30.0f;
    private int dropsCount = 60;
    private float rainMaxSize = 50.0f;
    private float smallRainMaxSize = 20.0f;
    private float splashMaxSizeA = 4.0f;
    private float splashMaxSizeB = 3.0f;
    private float splashMaxSizeC = 3.0f;
    private float midRainMaxSize = 30.0f;
    private float dropsMinSize = 20.0f;
    private float rainMinSize = 45.0f;
    private float smallRainMinSize = 10.0f;
    private float splashMinSizeA = 2.0f;
    private float splashMinSizeB = 2.0f;
    private float splashMinSizeC = 1.0f;
    private float midRainMinSize = 20.0f;

    // Emitter area of the rain layers
    RectangleEmitter rainArea = new RectangleEmitter(500.0f, -350.0f, 1000.0f, -320.0f);

    // Emitter area of the splash layers
    RectangleEmitter dropArea = new RectangleEmitter(500.0f, 500.0f, 1000.0f, 1000.0f);

    // Speed modifiers currently attached to each layer
    private VelocityInitializer<Entity> dropsCurveA;
    /**
     * dropsCurveA to dropsCurveC belong to splash layers A to C and the other three to the rain
     * layers; splash D to F and dropsLayer have no curve field. A curve field survives a density
     * rebuild, so after applyRainDensity() replaces rainLayer, rainCurve still names the preset
     * that was added to the old layer.
     */
    private VelocityInitializer<Entity> dropsCurveC;
    private VelocityInitializer<Entity> dropsCurveB;
    private VelocityInitializer<Entity> midRainCurve;
    private VelocityInitializer<Entity> smallRainCurve;
    private VelocityInitializer<Entity> rainCurve;

    // Background texture regions keyed by background name ("bg1", "bg2", ...)
    HashMap<String, TextureRegion> backgroundTextures;

    /**
     * Set by onCreateEngineOptions(): 1000 x 560 in landscape, 560 x 1000 in portrait.
     */
    private int viewportWidth;
    private int viewportHeight;
    /**
     * Texture to layer mapping: e1 to e3 feed the main, mid and small rain layers, e4 to e6 splash
     * A to C, e7 to e9 splash D to F, and e10 the drops layer. Each texture is read from gfx/
     * under its own name with a .png extension.
     */
    private Texture e10Texture;
    private TextureRegion e10Region;
    private Texture e1Texture;
    private TextureRegion e1Region;
    private Texture e2Texture;
    private TextureRegion e2Region;
    private Texture e3Texture;
    private TextureRegion e3Region;
    private Texture e4Texture;
    private TextureRegion e4Region;
    private Texture e5Texture;
    private TextureRegion e5Region;
    private Texture e6Texture;
    private TextureRegion e6Region;
    private Texture e7Texture;
    private TextureRegion e7Region;
    private Texture e8Texture;
    private TextureRegion e8Region;
    private Texture e9Texture;
    private TextureRegion e9Region;
    /**
     * One 1100 x 1100 atlas serves every background. Each region in backgroundTextures is created
     * at 0, 0 on it, so all of them cover the same area of the atlas.
     */
    private TextureAtlas background;

    // Particle system instances
    ParticleSystem rainLayer;
    /**
     * The density methods replace these objects with new ones, so a reference to a layer taken
     * before onResumeGame() may point at one no longer attached to rootEntity. Speed curves are
     * added to whatever object the field holds at the time of the call.
     */
    ParticleSystem midRainLayer;
    ParticleSystem smallRainLayer;
    ParticleSystem splashLayerA;
    ParticleSystem splashLayerB;
    ParticleSystem splashLayerC;

    // Preference values

    String backgroundName;
    /**
     * rainSpeed and dropsSpeed are matched case-insensitively against slow, normal and fast, and
     * the two densities against low, normal and high. backgroundName serves twice: as a key into
     * backgroundTextures and as a file name, so "bg2" selects the key bg2 and the file
     * gfx/bg2.jpg.
     */
    String rainSpeed;
    String rainDensity;
    String dropsSpeed;
    String dropsDensity;

    /**
     * Set only in onResumeGame(), so it stays null until onResumeGame() has run.
     */
    Boolean parallaxEnabled;

    /**
     * Created once in onCreateScene(); onConfigurationChanged() scales it with the same factors as
     * rootEntity, so the picture and the particles stretch together.
     */
    Sprite backgroundSprite;
    /**
     * Its only parallax entity is backgroundSprite, and onAccelerationChanged() is where its
     * parallax value is set.
     */
    ParallaxBackground backgroundLayer;
    private Scene scene;

    /**
     * Tilt readings from the last event that passed the threshold in onAccelerationChanged; both
     * start at 0.
     */
    float lastTiltX = 0.0f;
    float lastTiltY = 0.0f;
    /**
     * Rounded to two decimals on every accelerometer event, whether or not the threshold test then
     * passes, so they can differ from lastTiltX and lastTiltY.
     */
    float tiltX;
    float tiltY;
    /**
     * Starts false. Only onResumeGame() reads the stored value, which defaults to true there.
     */
    Boolean particlesEnabled = false;

    /**
     * Refreshed from the display metrics in onCreateEngineOptions(), the scene setup,
     * onResumeGame() and every handled orientation change.
     */
    int screenWidth;
    int screenHeight;
    private Camera viewport;

    /**
     * Splash layers D to F draw textures e7 to e9 and keep their onCreateScene() setup for the
     * life of the scene.
     */
    ParticleSystem splashLayerD;
    ParticleSystem splashLayerE;
    ParticleSystem splashLayerF;
    /**
     * Built in onCreateScene() and rebuilt by applyRainDensity(); it draws e10 inside dropsArea
     * and is the last child added in onPopulateScene().
     */
    ParticleSystem dropsLayer;

    // Parent entity of all particle systems
    Entity rootEntity;

    /**
     * Opened with mode 0, Context.MODE_PRIVATE, on the file named by
     * Wallpaper_MainActivity.sharedPrefsName.
     */
    private SharedPreferences prefs;
    DisplayMetrics displayMetrics;
    /**
     * engineOptions, viewport and the viewport sizes are rewritten on every
     * onCreateEngineOptions() call, including the calls made from onConfigurationChanged().
     */
    EngineOptions engineOptions;
    /**
     * getOrientationName() writes this field and also returns it, so onAccelerationChanged()
     * assigns the same string it was just given.
     */
    String orientationName;

    // -----------------------------------------------------------------------
    // onCreateEngineOptions()
    // Engine options: landscape viewport (0,220,1000,560),
    // portrait viewport (220,0,560,1000)
    // -----------------------------------------------------------------------
    @Override
    public EngineOptions onCreateEngineOptions() {
        // The screen counts as landscape only when width is strictly greater than height, so a
        // square display takes the portrait branch. Each call builds new options and overwrites
        // screenMode, viewportWidth, viewportHeight and viewport. onConfigurationChanged calls it
        // only for those side effects and ignores the returned value.
        this.displayMetrics = new DisplayMetrics();
        ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(this.displayMetrics);
        // These are the pixel sizes reported for the default display; a 1080 x 2340 screen, for
        // example, fails the width > height test below and gets the portrait camera.
        screenWidth  = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        if (screenWidth > screenHeight) {
            // Landscape
            viewportWidth  = 1000;
            viewportHeight =  560;
            screenMode     = 1;
            // The two cameras mirror each other: here the 560-high view starts at y 220, and 220 +
            // 560 + 220 = 1000, so it shows the middle band of a 1000-unit height; the portrait
            // camera does the same along x.
            viewport = new Camera(0.0f, 220.0f, viewportWidth, viewportHeight);
            engineOptions = new EngineOptions(true,
                    ScreenOrientation.LANDSCAPE_SENSOR,
                    new ResolutionPolicy(viewportWidth,viewportHeight),
                    viewport);
            return engineOptions;
        }
        // Portrait
        viewportWidth  = 560;
        viewportHeight = 1000;
        screenMode     = 0;
        viewport = new Camera(220.0f, 0.0f, viewportWidth, viewportHeight);
        engineOptions = new EngineOptions(true,
                ScreenOrientation.PORTRAIT_SENSOR,
                new ResolutionPolicy(viewportWidth,viewportHeight),
                viewport);
        return engineOptions;
    }

    // -----------------------------------------------------------------------
    // onCreateResources
    // Loads the particle textures and the background textures
    // -----------------------------------------------------------------------
    @Override
    public void onCreateResources(final GameLifecycle.OnCreateResourcesCallback pOnCreateResourcesCallback) {
        // All ten particle textures use bilinear filtering with premultiplied alpha, while the
        // background atlas below uses plain bilinear. An IOException is printed and not rethrown,
        // so the method goes on to the region and load steps.
        try {
            this.e10Texture = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e10.png",  TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.e1Texture  = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e1.png",  TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.e2Texture  = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e2.png",  TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.e3Texture  = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e3.png",  TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.e4Texture  = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e4.png",  TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.e5Texture  = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e5.png",  TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.e6Texture  = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e6.png",  TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.e7Texture  = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e7.png",  TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.e8Texture  = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e8.png",  TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            this.e9Texture  = new AssetTexture(this.getTextureManager(), this.getAssets(), "gfx/e9.png",  TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The regions are taken from the texture objects first; load() is called on each texture
        // afterwards.
        this.e10Region = TextureRegionFactory.extractFromTexture(this.e10Texture);
        this.e1Region  = TextureRegionFactory.extractFromTexture(this.e1Texture);
        this.e2Region  = TextureRegionFactory.extractFromTexture(this.e2Texture);
        this.e3Region  = TextureRegionFactory.extractFromTexture(this.e3Texture);
        this.e4Region  = TextureRegionFactory.extractFromTexture(this.e4Texture);
        this.e5Region  = TextureRegionFactory.extractFromTexture(this.e5Texture);
        this.e6Region  = TextureRegionFactory.extractFromTexture(this.e6Texture);
        this.e7Region  = TextureRegionFactory.extractFromTexture(this.e7Texture);
        this.e8Region  = TextureRegionFactory.extractFromTexture(this.e8Texture);
        this.e9Region  = TextureRegionFactory.extractFromTexture(this.e9Texture);
        this.e10Texture.load();
        this.e1Texture.load();
        this.e2Texture.load();
        this.e3Texture.load();
        this.e4Texture.load();
        this.e5Texture.load();
        this.e6Texture.load();
        this.e7Texture.load();
        this.e8Texture.load();
        this.e9Texture.load();
        // Background texture set
        this.background = new TextureAtlas(this.getTextureManager(), 1100, 1100, TextureOptions.BILINEAR);
        this.backgroundTextures = new HashMap<>();
        // loop: bg1..bg{UIApplication.backgroundCount} from assets "gfx/bgN.jpg"
        for(int i = 0; i < UIApplication.backgroundCount; i++) {
            // Keys are 1-based: with backgroundCount 3 the map gets bg1, bg2 and bg3 from
            // gfx/bg1.jpg to gfx/bg3.jpg. With a count of 0 the map stays empty and the lookup in
            // onCreateScene() returns null.
            this.backgroundTextures.put("bg" + (i + 1), AtlasRegionFactory.createFromAsset(this.background, this,
                    "gfx/bg" + (i + 1) + ".jpg", 0, 0));
        }
        this.background.load();
        // Reported only after every particle texture and the atlas have had load() called.
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public unnamed.Engine onCreateEngine(final EngineOptions pEngineOptions) {
        // Dithering is switched on in the options before they are handed to the Engine
        // constructor, which reads them.
        pEngineOptions.getRenderOptions().setDithering(true);
        return new unnamed.Engine(pEngineOptions);
    }

    // -----------------------------------------------------------------------
    // onCreateScene
    // Creates the scene, the particle layers and the background sprite
    // -----------------------------------------------------------------------
    @Override
    public void onCreateScene(final GameLifecycle.OnCreateSceneCallback pOnCreateSceneCallback) {
        // Every layer is built here, but they are added to rootEntity later, in onPopulateScene, so
        // rootEntity is still null when this method ends.
        engine.registerUpdateHandler(new FrameUpdateHandler());
        // Kept in a field because onPopulateScene() attaches rootEntity to this same scene after
        // the background is set on it here.
        this.scene = new Scene();
        // dropsLayer is built first but added last in onPopulateScene. Its modifiers differ from
        // the "normal" branch of applyRainDensity: LifetimeInitializer is 2.0 rather than 1.5, the
        // second ScaleModifier ends at 0.5 rather than 0.6, and there is no AlphaModifier.
        // onResumeGame() replaces it with that version.
        this.dropsLayer = new ParticleSystem(this.dropsArea, this.dropsMinSize, this.dropsMaxSize, this.dropsCount, this.e10Region, this.getVertexBufferObjectManager());
        // GL_SRC_ALPHA, GL_ONE is additive blending: each particle's colour, scaled by its alpha,
        // is added to what is already drawn, so overlapping drops brighten. Every layer in this
        // class uses the same pair.
        this.dropsLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.dropsLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
        this.dropsLayer.addParticleInitializer(new ScaleInitializer(0.1f, 1.0f));
        this.dropsLayer.addParticleModifier(new ScaleModifier(0.0f, 1.0f, 0.0f, 0.3f));
        this.dropsLayer.addParticleModifier(new ScaleModifier(1.0f, 2.0f, 0.3f, 0.5f));

        // ---------- Rain particle layers ----------

        this.rainLayer = new ParticleSystem(this.rainArea, this.rainMinSize, this.rainMaxSize, this.maxRainCount, this.e1Region, this.getVertexBufferObjectManager());
        this.rainLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.rainLayer.addParticleInitializer(new ColorInitializer());
        this.rainLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
        this.rainLayer.addParticleInitializer(new AccelerationInitializer(0.0f, 0.0f, 11.0f, 13.0f));

        // MidRainLayer
        this.midRainLayer = new ParticleSystem(this.rainArea, this.midRainMinSize, this.midRainMaxSize, this.maxDropsCount, this.e2Region, this.getVertexBufferObjectManager());
        this.midRainLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.midRainLayer.addParticleInitializer(new ColorInitializer());
        this.midRainLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
        this.midRainLayer.addParticleInitializer(new AccelerationInitializer(0.0f, 0.0f, 11.0f, 13.0f));

        // SmallRainLayer
        this.smallRainLayer = new ParticleSystem(this.rainArea, this.smallRainMinSize, this.smallRainMaxSize, this.maxSmallRainCount, this.e3Region, this.getVertexBufferObjectManager());
        this.smallRainLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.smallRainLayer.addParticleInitializer(new ColorInitializer());
        this.smallRainLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
        this.smallRainLayer.addParticleInitializer(new AccelerationInitializer(0.0f, 0.0f, 11.0f, 13.0f));

        // ---------- Splash / drops layers ----------

        // SplashLayerA
        this.splashLayerA = new ParticleSystem(this.dropArea, 2.0f, 4.0f, 12, this.e4Region, this.getVertexBufferObjectManager());
        this.splashLayerA.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.splashLayerA.addParticleInitializer(new ColorInitializer());
        this.splashLayerA.addParticleInitializer(new LifetimeInitializer(6.0f));
        this.splashLayerA.addParticleInitializer(new ScaleInitializer(0.3f, 1.0f));
        this.splashLayerA.addParticleModifier(new AlphaModifier(0.0f, 6.0f, 1.0f, 0.0f));

        // SplashLayerB
        this.splashLayerB = new ParticleSystem(this.dropArea, 2.0f, 3.0f, 12, this.e5Region, this.getVertexBufferObjectManager());
        this.splashLayerB.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.splashLayerB.addParticleInitializer(new ColorInitializer());
        this.splashLayerB.addParticleInitializer(new LifetimeInitializer(6.0f));
        this.splashLayerB.addParticleInitializer(new ScaleInitializer(0.3f, 1.0f));
        this.splashLayerB.addParticleModifier(new AlphaModifier(0.0f, 6.0f, 1.0f, 0.0f));

        // SplashLayerC
        this.splashLayerC = new ParticleSystem(this.dropArea, 1.0f, 3.0f, 12, this.e6Region, this.getVertexBufferObjectManager());
        this.splashLayerC.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.splashLayerC.addParticleInitializer(new ColorInitializer());
        this.splashLayerC.addParticleInitializer(new LifetimeInitializer(6.0f));
        this.splashLayerC.addParticleInitializer(new ScaleInitializer(0.6f, 1.0f));
        this.splashLayerC.addParticleModifier(new AlphaModifier(0.0f, 6.0f, 1.0f, 0.0f));

        // SplashLayerD — fixed 2-8 sizes, 25 particles, not affected by preferences
        this.splashLayerD = new ParticleSystem(this.dropArea, 2.0f, 8.0f, 25, this.e7Region, this.getVertexBufferObjectManager());
        // D, E and F are never rebuilt or given a speed curve by the preference methods, so only
        // this setup applies. Unlike A to C, they get no ColorInitializer.
        this.splashLayerD.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        // Lifetime 10 is paired with a fade span of 0 to 10; E pairs 8 with 8 and F 6 with 6, so
        // in each splash layer the fade span equals the lifetime.
        this.splashLayerD.addParticleInitializer(new LifetimeInitializer(10.0f));
        this.splashLayerD.addParticleInitializer(new ScaleInitializer(0.3f, 1.0f));
        this.splashLayerD.addParticleModifier(new AlphaModifier(0.0f, 10.0f, 1.0f, 0.0f));

        // SplashLayerE
        this.splashLayerE = new ParticleSystem(this.dropArea, 2.0f, 8.0f, 25, this.e8Region, this.getVertexBufferObjectManager());
        this.splashLayerE.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.splashLayerE.addParticleInitializer(new LifetimeInitializer(8.0f));
        this.splashLayerE.addParticleInitializer(new ScaleInitializer(0.3f, 1.0f));
        this.splashLayerE.addParticleModifier(new AlphaModifier(0.0f, 8.0f, 1.0f, 0.0f));

        // SplashLayerF
        this.splashLayerF = new ParticleSystem(this.dropArea, 2.0f, 4.0f, 18, this.e9Region, this.getVertexBufferObjectManager());
        this.splashLayerF.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        this.splashLayerF.addParticleInitializer(new LifetimeInitializer(6.0f));
        this.splashLayerF.addParticleInitializer(new ScaleInitializer(0.3f, 1.0f));
        this.splashLayerF.addParticleModifier(new AlphaModifier(0.0f, 6.0f, 1.0f, 0.0f));

        // Light blue base colour
        this.backgroundLayer = new ParallaxBackground(0.59607846f, 0.83137256f, 0.8627451f);

        // ---------- SharedPreferences read ----------
        this.prefs = this.getSharedPreferences(
                Wallpaper_MainActivity.sharedPrefsName, 0);
        // The same object is registered again on every onResumeGame().
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        // Trigger initial load of preferences
        this.onSharedPreferenceChanged(prefs,null);

        // These values are read again in onResumeGame(). The parallax and particle flags are read
        // only there.
        this.backgroundName = prefs.getString("optionBackground",   getString(R.string.firstPicture));
        // Each key falls back to a string resource when unset, and all five reads happen before
        // the sprite below looks up backgroundName.
        this.rainSpeed      = prefs.getString("optionRainSpeed",    getString(R.string.firstRainSpeed));
        this.rainDensity    = prefs.getString("optionRainDensity",  getString(R.string.firstRainDensity));
        this.dropsSpeed     = prefs.getString("optionRainDropsSpeed",   getString(R.string.firstRainDropsSpeed));
        this.dropsDensity   = prefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));

        // ---------- Background sprite ----------
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        // Measured again here rather than reusing the values from onCreateEngineOptions().
        this.screenWidth  = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;

        // A square screen fails this strict test and takes the landscape branch. The offsets swap
        // between branches: x -270 and y -50 in portrait, the reverse in landscape.
        if (this.screenHeight > this.screenWidth) {
            // portrait
            this.backgroundSprite = new Sprite(-270.0f, -50.0f,
                    this.backgroundTextures.get(this.backgroundName), this.getVertexBufferObjectManager());
        } else {
            // landscape
            this.backgroundSprite = new Sprite(-50.0f, -270.0f,
                    this.backgroundTextures.get(this.backgroundName), this.getVertexBufferObjectManager());
        }

        // The parallax factor is 0.1 on both axes, and backgroundSprite is the only parallax
        // entity, so tilt panning moves the picture but not the particles under rootEntity.
        this.backgroundLayer.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.1f, 0.1f, this.backgroundSprite));
        this.scene.setBackground(this.backgroundLayer);
        this.scene.setBackgroundEnabled(true);
        pOnCreateSceneCallback.onCreateSceneFinished(this.scene);
    }

    // -----------------------------------------------------------------------
    // onPopulateScene
    // Attaches all particle layers to a root entity and the root to the scene
    // -----------------------------------------------------------------------
    @Override
    public void onPopulateScene(final Scene pScene, final GameLifecycle.OnPopulateSceneCallback pOnPopulateSceneCallback) {
        // Layers are added in this order. The density methods later call detachChild() and
        // attachChild() on rootEntity with these same fields, so this must run before
        // onResumeGame() applies them.
        this.rootEntity = new Entity();
        this.rootEntity.attachChild(this.rainLayer);
        this.rootEntity.attachChild(this.midRainLayer);
        this.rootEntity.attachChild(this.smallRainLayer);
        this.rootEntity.attachChild(this.splashLayerA);
        this.rootEntity.attachChild(this.splashLayerB);
        this.rootEntity.attachChild(this.splashLayerC);
        this.rootEntity.attachChild(this.splashLayerD);
        this.rootEntity.attachChild(this.splashLayerE);
        this.rootEntity.attachChild(this.splashLayerF);
        this.rootEntity.attachChild(this.dropsLayer);
        // Because every layer is a child of rootEntity, the scale and position set on it in
        // onConfigurationChanged() and the visibility set in applyRainDensity() apply to all ten
        // layers at once.
        this.scene.attachChild(this.rootEntity);
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    // -----------------------------------------------------------------------
    // onResumeGame()
    // Reloads the preferences, rebuilds the layers and reloads the background
    // -----------------------------------------------------------------------
    @Override
    public void onResumeGame() {
        // super.onResumeGame() runs before the preference reload and the layer rebuild.
        super.onResumeGame();

        // reload preference values
        this.prefs = this.getSharedPreferences(
                Wallpaper_MainActivity.sharedPrefsName, 0);
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        this.onSharedPreferenceChanged(prefs,null);
        this.backgroundName = prefs.getString("optionBackground",      getString(R.string.firstPicture));
        this.rainSpeed      = prefs.getString("optionRainSpeed",       getString(R.string.firstRainSpeed));
        this.rainDensity    = prefs.getString("optionRainDensity",     getString(R.string.firstRainDensity));
        this.dropsSpeed     = prefs.getString("optionRainDropsSpeed",  getString(R.string.firstRainDropsSpeed));
        this.dropsDensity   = prefs.getString("optionRainDropsDensity",getString(R.string.firstRainDropsDensity));
        // getBoolean() returns a primitive boxed into this Boolean field; the if below unboxes
        // parallaxEnabled.
        this.parallaxEnabled = prefs.getBoolean("optionParallax", true);
        // Read here, before applyRainDensity() uses it to show or hide rootEntity.
        this.particlesEnabled = prefs.getBoolean("optionEnableParticles",true);

        this.displayMetrics = new DisplayMetrics();
        ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(this.displayMetrics);
        this.screenWidth = this.displayMetrics.widthPixels;
        this.screenHeight = this.displayMetrics.heightPixels;

        // With parallax on, the accelerometer listener is registered; with it off,
        // useStaticBackground() deregisters it, and the background keeps whatever parallax value
        // was last set.
        if (this.parallaxEnabled) {
            this.enableAccelerationSensor(this); // listen to the accelerometer
        } else {
            this.useStaticBackground();
        }

        // Reversing density and speed would put the curves on the layers that density then
        // detaches. All four run on every resume, so each resume with recognised values builds
        // fresh layers even when no setting changed.
        applyRainDensity();
        applyRainSpeed();
        applyDropsDensity();
        applyDropsSpeed();
        // After the clear, the chosen image is added as the atlas's only source, at 0, 0, the spot
        // every region in backgroundTextures covers, so the sprite's region needs no change.
        this.background.clearTextureAtlasSources();
        AtlasRegionFactory.createFromAsset(this.background, this,
                "gfx/" + this.backgroundName + ".jpg",
                0, 0);
    }

    /**
     * Returns the result of engine.disableAccelerationSensor(this); called on every pause and on
     * resume when parallax is off.
     */
    protected  boolean  useStaticBackground() {
        // stop listening to the accelerometer
        return engine.disableAccelerationSensor(this);
    }

    @Override
    public void onPauseGame() {
        // Every pause stops the accelerometer; onResumeGame() starts it again only if parallax is
        // on.
        super.onPauseGame();
        useStaticBackground();
    }

    @Override
    public void onDestroy() {
        // stopSelf() asks the system to stop this service before super.onDestroy() runs;
        // System.gc() is only a request to the VM.
        this.stopSelf();
        System.gc();
        super.onDestroy();
    }

    // -----------------------------------------------------------------------
    // onConfigurationChanged
    // Rescales and moves the particles and the background when the
    // orientation differs from the one the engine was started in
    // -----------------------------------------------------------------------
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // An orientation other than ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE changes nothing.
        // When the new orientation matches screenMode, scale is reset to 1 and position to 0, 0.
        // When it differs, rootEntity and backgroundSprite get stretched x and y scales.
        super.onConfigurationChanged(newConfig);

        if (screenMode == 0) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // onCreateEngineOptions() runs, before the null check, only in the matching
                // branches, and it rewrites screenMode. The mismatching branches leave screenMode
                // alone, so later changes still compare against the mode onCreateEngineOptions()
                // last set.
                this.onCreateEngineOptions();
                // When rootEntity or the sprite has not been built yet, onCreate() is called and
                // the method returns before any scaling.
                if (this.rootEntity == null || this.backgroundSprite == null) {
                    this.onCreate(); return;
                }
                // A matching orientation restores scale 1 and position 0, 0, undoing the stretch
                // from an earlier mismatched turn.
                this.rootEntity.setScale(1.0f);
                this.rootEntity.setPosition(0.0f, 0.0f);
                this.backgroundSprite.setScale(1.0f);
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getMetrics(this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;

            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (this.rootEntity == null  || this.backgroundSprite == null) {
                    this.onCreate(); return;
                }
                // Worked numbers: the portrait layout is 560 wide and 1000 high, and 1000 / 560 is
                // about 1.786, rounded here to 1.79, while 560 / 1000 is 0.56. Stretching x and
                // shrinking y by these factors gives the content landscape proportions, and the
                // offset is 220, -340.
                this.rootEntity.setScaleX(1.79f);
                this.rootEntity.setScaleY(0.56f);
                this.rootEntity.setPosition(220.0f, -340.0f);
                this.backgroundSprite.setScaleX(1.79f);
                this.backgroundSprite.setScaleY(0.56f);
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getMetrics(this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;
            }
        } else if (screenMode == 1) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (this.rootEntity == null || this.backgroundSprite == null) {
                    this.onCreate(); return;
                }
                // The landscape camera on a portrait screen gets the inverse factors, 0.56 on x
                // and 1.79 on y, with offset -400, 220, which is not the mirror of the 220, -340
                // used in the other case.
                this.rootEntity.setScaleX(0.56f);
                this.rootEntity.setScaleY(1.79f);
                this.rootEntity.setPosition(-400.0f, 220.0f);
                this.backgroundSprite.setScaleX(0.56f);
                this.backgroundSprite.setScaleY(1.79f);
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getMetrics(this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;

            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.onCreateEngineOptions();
                if (this.rootEntity == null || this.backgroundSprite == null) {
                    this.onCreate(); return;
                }
                this.rootEntity.setScale(1.0f);
                this.rootEntity.setPosition(0.0f, 0.0f);
                this.backgroundSprite.setScale(1.0f);
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getMetrics(this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;
            }
        }
    }

    // -----------------------------------------------------------------------
    // roundFloat(int scale, Float value)
    // Rounds half-down to the given number of decimals
    // -----------------------------------------------------------------------
    public static Float roundFloat(int scale, Float value) {
        // Going through Float.toString keeps the short decimal form: new BigDecimal(0.1f) would
        // hold 0.100000001490116..., while the string gives exactly 0.1. With ROUND_HALF_DOWN,
        // 0.125 becomes 0.12 and 0.126 becomes 0.13. A null value throws NullPointerException when
        // unboxed.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_DOWN).floatValue();
    }

    // -----------------------------------------------------------------------
    // getOrientationName(Context)
    //   0=portrait, 1=landscape, 2=reverse portrait, else reverse landscape
    // -----------------------------------------------------------------------

    public String getOrientationName(Context context) {
        // Display rotation maps as ROTATION_0 to portrait, ROTATION_90 to landscape and
        // ROTATION_180 to reverse portrait; ROTATION_270 and any other value fall to the default
        // branch.
        int rotation = ((WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        switch (rotation) {
            case Surface.ROTATION_0: this.orientationName = "portrait"; break;
            case Surface.ROTATION_90: this.orientationName = "landscape"; break;
            case Surface.ROTATION_180: this.orientationName = "reverse portrait"; break;
            default: this.orientationName = "reverse landscape"; break;
        }
        return this.orientationName;
    }

    // -----------------------------------------------------------------------
    // applyRainSpeed()
    // Replaces the speed modifier of the three rain layers
    // -----------------------------------------------------------------------

    void applyRainSpeed() {
        // The value is compared case-insensitively; anything but slow, normal or fast changes
        // nothing. In each branch the previous curve is passed to removeParticleInitializer()
        // before the field is reassigned, so removeParticleInitializer() gets the curve chosen last
        // time, or null on the first call. The same VelocityInitializer instance per layer and
        // speed is reused on every call. After applyRainDensity has rebuilt the layers, an
        // unrecognised value leaves them with no curve.
        if (this.rainSpeed.equalsIgnoreCase("slow")) {
            this.rainLayer.removeParticleInitializer(this.rainCurve);
            // Slow gives the main, mid and small rain layers 300-350, 600-700 and 1400-1500.
            this.rainCurve = this.rainSpeedSlow;
            this.rainLayer.addParticleInitializer(this.rainCurve);
            this.midRainLayer.removeParticleInitializer(this.midRainCurve);
            this.midRainCurve = this.midRainSpeedSlow;
            this.midRainLayer.addParticleInitializer(this.midRainCurve);
            this.smallRainLayer.removeParticleInitializer(this.smallRainCurve);
            this.smallRainCurve = this.smallRainSpeedSlow;
            this.smallRainLayer.addParticleInitializer(this.smallRainCurve);
        } else if (this.rainSpeed.equalsIgnoreCase("normal")) {
            this.rainLayer.removeParticleInitializer(this.rainCurve);
            this.rainCurve = this.rainSpeedNormal;
            this.rainLayer.addParticleInitializer(this.rainCurve);
            this.midRainLayer.removeParticleInitializer(this.midRainCurve);
            this.midRainCurve = this.midRainSpeedNormal;
            this.midRainLayer.addParticleInitializer(this.midRainCurve);
            this.smallRainLayer.removeParticleInitializer(this.smallRainCurve);
            this.smallRainCurve = this.smallRainSpeedNormal;
            this.smallRainLayer.addParticleInitializer(this.smallRainCurve);
        } else if (this.rainSpeed.equalsIgnoreCase("fast")) {
            this.rainLayer.removeParticleInitializer(this.rainCurve);
            this.rainCurve = this.rainSpeedFast;
            this.rainLayer.addParticleInitializer(this.rainCurve);
            this.midRainLayer.removeParticleInitializer(this.midRainCurve);
            this.midRainCurve = this.midRainSpeedFast;
            this.midRainLayer.addParticleInitializer(this.midRainCurve);
            this.smallRainLayer.removeParticleInitializer(this.smallRainCurve);
            this.smallRainCurve = this.smallRainSpeedFast;
            this.smallRainLayer.addParticleInitializer(this.smallRainCurve);
        }
    }

    // -----------------------------------------------------------------------
    // applyRainDensity()
    // Detaches the rain layers and the drops layer and attaches new ones
    // sized for the selected density
    // -----------------------------------------------------------------------

    void applyRainDensity() {
        // The apply* methods call detachChild() and attachChild() on rootEntity, so it must already
        // be populated. dropsLayer is rebuilt here, so it follows rainDensity, not dropsDensity.
        // Each branch overwrites the size and count fields, which then hold the last applied
        // density. A value other than low, normal or high, compared case-insensitively, leaves the
        // layers as they are.
        if (this.rootEntity != null) {
            // This visibility step comes before the density match, so it applies even when
            // rainDensity is unrecognised.
            this.rootEntity.setVisible(particlesEnabled);
        }
        // Low: main rain 10-15 with 200, mid 5-10 with 100, small 3-6 with 60, drops 6-15 with 20.
        if (this.rainDensity.equalsIgnoreCase("low")) {
            // detachChild() is given the old layer while the field still refers to it. After the
            // reassignment below, that object can no longer be reached from here.
            this.rootEntity.detachChild(this.rainLayer);
            this.rainMinSize = 10.0f;
            this.rainMaxSize = 15.0f;
            this.maxRainCount = 200;
            this.rainLayer = new ParticleSystem(this.rainArea,
                    this.rainMinSize, this.rainMaxSize,
                    this.maxRainCount, this.e1Region, this.getVertexBufferObjectManager());
            this.rainLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.rainLayer.addParticleInitializer(new ColorInitializer());
            this.rainLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
            this.rainLayer.addParticleInitializer(new AccelerationInitializer(0.0f, 0.0f, 11.0f, 13.0f));
            // The new layer gets no speed curve here; applyRainSpeed adds it afterwards in
            // onResumeGame().
            this.rootEntity.attachChild(this.rainLayer);

            this.midRainMinSize = 5.0f;
            this.midRainMaxSize = 10.0f;
            this.maxDropsCount = 100;
            this.rootEntity.detachChild(this.midRainLayer);
            this.midRainLayer = new ParticleSystem(this.rainArea,
                    this.midRainMinSize, this.midRainMaxSize,
                    this.maxDropsCount, this.e2Region, this.getVertexBufferObjectManager());
            this.midRainLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.midRainLayer.addParticleInitializer(new ColorInitializer());
            this.midRainLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
            this.midRainLayer.addParticleInitializer(new AccelerationInitializer(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.attachChild(this.midRainLayer);

            this.smallRainMinSize = 3.0f;
            this.smallRainMaxSize = 6.0f;
            this.maxSmallRainCount = 60;
            this.rootEntity.detachChild(this.smallRainLayer);
            this.smallRainLayer = new ParticleSystem(this.rainArea,
                    this.smallRainMinSize, this.smallRainMaxSize,
                    this.maxSmallRainCount, this.e3Region, this.getVertexBufferObjectManager());
            this.smallRainLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.smallRainLayer.addParticleInitializer(new ColorInitializer());
            this.smallRainLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
            this.smallRainLayer.addParticleInitializer(new AccelerationInitializer(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.attachChild(this.smallRainLayer);

            // Low density ends the second AlphaModifier at 0.0, where normal and high end it at
            // -1.0, and keeps LifetimeInitializer at 2.0 rather than 1.5.
            this.dropsMaxSize = 15.0f;
            this.dropsMinSize = 6.0f;
            this.dropsCount = 20;
            // dropsLayer is detached and replaced in the same way as the rain layers, using
            // dropsArea and texture e10.
            this.rootEntity.detachChild(this.dropsLayer);
            this.dropsLayer = new ParticleSystem(this.dropsArea, this.dropsMinSize, this.dropsMaxSize, this.dropsCount, this.e10Region, this.getVertexBufferObjectManager());
            this.dropsLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.dropsLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
            this.dropsLayer.addParticleInitializer(new ScaleInitializer(0.1f, 1.0f));
            this.dropsLayer.addParticleModifier(new ScaleModifier(0.0f, 1.0f, 0.0f, 0.3f));
            this.dropsLayer.addParticleModifier(new ScaleModifier(1.0f, 2.0f, 0.3f, 0.6f));
            this.dropsLayer.addParticleModifier(new AlphaModifier(0.0f, 1.0f, 1.0f, 1.0f));
            this.dropsLayer.addParticleModifier(new AlphaModifier(1.0f, 2.0f, 1.0f, 0.0f));
            this.rootEntity.attachChild(this.dropsLayer);

        } else if (this.rainDensity.equalsIgnoreCase("normal")) {
            // Normal restores the starting values for main rain (45-50, 600), mid (20-30, 400) and
            // drops (20-30, 60), but gives small rain 5-10 with 100 rather than its starting 10-20
            // with 200.
            this.rootEntity.detachChild(this.rainLayer);
            this.rainMinSize = 45.0f;
            this.rainMaxSize = 50.0f;
            this.maxRainCount = 600;
            this.rainLayer = new ParticleSystem(this.rainArea,
                    this.rainMinSize, this.rainMaxSize,
                    this.maxRainCount, this.e1Region, this.getVertexBufferObjectManager());
            this.rainLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.rainLayer.addParticleInitializer(new ColorInitializer());
            this.rainLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
            this.rainLayer.addParticleInitializer(new AccelerationInitializer(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.attachChild(this.rainLayer);

            this.midRainMinSize = 20.0f;
            this.midRainMaxSize = 30.0f;
            this.maxDropsCount = 400;
            this.rootEntity.detachChild(this.midRainLayer);
            this.midRainLayer = new ParticleSystem(this.rainArea,
                    this.midRainMinSize, this.midRainMaxSize,
                    this.maxDropsCount, this.e2Region, this.getVertexBufferObjectManager());
            this.midRainLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.midRainLayer.addParticleInitializer(new ColorInitializer());
            this.midRainLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
            this.midRainLayer.addParticleInitializer(new AccelerationInitializer(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.attachChild(this.midRainLayer);

            this.smallRainMinSize = 5.0f;
            this.smallRainMaxSize = 10.0f;
            this.maxSmallRainCount = 100;
            this.rootEntity.detachChild(this.smallRainLayer);
            this.smallRainLayer = new ParticleSystem(this.rainArea,
                    this.smallRainMinSize, this.smallRainMaxSize,
                    this.maxSmallRainCount, this.e3Region, this.getVertexBufferObjectManager());
            this.smallRainLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.smallRainLayer.addParticleInitializer(new ColorInitializer());
            this.smallRainLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
            this.smallRainLayer.addParticleInitializer(new AccelerationInitializer(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.attachChild(this.smallRainLayer);

            this.dropsMinSize = 20.0f;
            this.dropsMaxSize = 30.0f;
            this.dropsCount = 60;
            this.rootEntity.detachChild(this.dropsLayer);
            this.dropsLayer = new ParticleSystem(this.dropsArea, this.dropsMinSize, this.dropsMaxSize, this.dropsCount, this.e10Region, this.getVertexBufferObjectManager());
            this.dropsLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            // Normal and high use lifetime 1.5, while the second ScaleModifier and AlphaModifier
            // span 1.0 to 2.0, so a particle expires halfway through that span.
            this.dropsLayer.addParticleInitializer(new LifetimeInitializer(1.5f));
            this.dropsLayer.addParticleInitializer(new ScaleInitializer(0.1f, 1.0f));
            this.dropsLayer.addParticleModifier(new ScaleModifier(0.0f, 1.0f, 0.0f, 0.3f));
            this.dropsLayer.addParticleModifier(new ScaleModifier(1.0f, 2.0f, 0.3f, 0.6f));
            this.dropsLayer.addParticleModifier(new AlphaModifier(0.0f, 1.0f, 1.0f, 1.0f));
            this.dropsLayer.addParticleModifier(new AlphaModifier(1.0f, 2.0f, 1.0f, -1.0f));
            this.rootEntity.attachChild(this.dropsLayer);

        } else if (this.rainDensity.equalsIgnoreCase("high")) {
            // High: main rain 90-100 with 900, mid 40-60 with 600, small 20-40 with 300, drops
            // 70-100 with 200.
            this.rootEntity.detachChild(this.rainLayer);
            this.rainMinSize = 90.0f;
            this.rainMaxSize = 100.0f;
            this.maxRainCount = 900;
            this.rainLayer = new ParticleSystem(this.rainArea,
                    this.rainMinSize, this.rainMaxSize,
                    this.maxRainCount, this.e1Region, this.getVertexBufferObjectManager());
            this.rainLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.rainLayer.addParticleInitializer(new ColorInitializer());
            this.rainLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
            this.rainLayer.addParticleInitializer(new AccelerationInitializer(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.attachChild(this.rainLayer);

            this.midRainMinSize = 40.0f;
            this.midRainMaxSize = 60.0f;
            this.maxDropsCount = 600;
            this.rootEntity.detachChild(this.midRainLayer);
            this.midRainLayer = new ParticleSystem(this.rainArea,
                    this.midRainMinSize, this.midRainMaxSize,
                    this.maxDropsCount, this.e2Region, this.getVertexBufferObjectManager());
            this.midRainLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.midRainLayer.addParticleInitializer(new ColorInitializer());
            this.midRainLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
            this.midRainLayer.addParticleInitializer(new AccelerationInitializer(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.attachChild(this.midRainLayer);

            this.smallRainMinSize = 20.0f;
            this.smallRainMaxSize = 40.0f;
            this.maxSmallRainCount = 300;
            this.rootEntity.detachChild(this.smallRainLayer);
            this.smallRainLayer = new ParticleSystem(this.rainArea,
                    this.smallRainMinSize, this.smallRainMaxSize,
                    this.maxSmallRainCount, this.e3Region, this.getVertexBufferObjectManager());
            this.smallRainLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.smallRainLayer.addParticleInitializer(new ColorInitializer());
            this.smallRainLayer.addParticleInitializer(new LifetimeInitializer(2.0f));
            this.smallRainLayer.addParticleInitializer(new AccelerationInitializer(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.attachChild(this.smallRainLayer);

            this.dropsMinSize = 70.0f;
            this.dropsMaxSize = 100.0f;
            this.dropsCount = 200;
            this.rootEntity.detachChild(this.dropsLayer);
            this.dropsLayer = new ParticleSystem(this.dropsArea, this.dropsMinSize, this.dropsMaxSize, this.dropsCount, this.e10Region, this.getVertexBufferObjectManager());
            this.dropsLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.dropsLayer.addParticleInitializer(new LifetimeInitializer(1.5f));
            this.dropsLayer.addParticleInitializer(new ScaleInitializer(0.1f, 1.0f));
            // High grows drops further than the other branches: the scale steps go 0 to 0.4 then
            // 0.4 to 0.7, against 0.3 and then 0.6 in low and normal.
            this.dropsLayer.addParticleModifier(new ScaleModifier(0.0f, 1.0f, 0.0f, 0.4f));
            this.dropsLayer.addParticleModifier(new ScaleModifier(1.0f, 2.0f, 0.4f, 0.7f));
            this.dropsLayer.addParticleModifier(new AlphaModifier(0.0f, 1.0f, 1.0f, 1.0f));
            this.dropsLayer.addParticleModifier(new AlphaModifier(1.0f, 2.0f, 1.0f, -1.0f));
            this.rootEntity.attachChild(this.dropsLayer);
        }
    }

    // -----------------------------------------------------------------------
    // applyDropsSpeed()
    // Replaces the speed modifier of splash layers A, B and C
    // -----------------------------------------------------------------------

    void applyDropsSpeed() {
        // Only splash layers A to C change; D to F never get a speed curve. The rules are the same
        // as in applyRainSpeed: case-insensitive match, old curve passed to
        // removeParticleInitializer() before reassignment, and an unrecognised value changes
        // nothing.
        if (this.dropsSpeed.equalsIgnoreCase("slow")) {
            // Slow gives splash A 15-30, B 45-60 and C 5-8.
            this.splashLayerA.removeParticleInitializer(this.dropsCurveA);
            this.dropsCurveA = this.splashSpeedSlowA;
            this.splashLayerA.addParticleInitializer(this.dropsCurveA);
            this.splashLayerB.removeParticleInitializer(this.dropsCurveB);
            this.dropsCurveB = this.splashSpeedSlowB;
            this.splashLayerB.addParticleInitializer(this.dropsCurveB);
            this.splashLayerC.removeParticleInitializer(this.dropsCurveC);
            this.dropsCurveC = this.splashSpeedSlowC;
            this.splashLayerC.addParticleInitializer(this.dropsCurveC);
        } else if (this.dropsSpeed.equalsIgnoreCase("normal")) {
            this.splashLayerA.removeParticleInitializer(this.dropsCurveA);
            this.dropsCurveA = this.splashSpeedNormalA;
            this.splashLayerA.addParticleInitializer(this.dropsCurveA);
            this.splashLayerB.removeParticleInitializer(this.dropsCurveB);
            this.dropsCurveB = this.splashSpeedNormalB;
            this.splashLayerB.addParticleInitializer(this.dropsCurveB);
            this.splashLayerC.removeParticleInitializer(this.dropsCurveC);
            this.dropsCurveC = this.splashSpeedNormalC;
            this.splashLayerC.addParticleInitializer(this.dropsCurveC);
        } else if (this.dropsSpeed.equalsIgnoreCase("fast")) {
            this.splashLayerA.removeParticleInitializer(this.dropsCurveA);
            this.dropsCurveA = this.splashSpeedFastA;
            this.splashLayerA.addParticleInitializer(this.dropsCurveA);
            this.splashLayerB.removeParticleInitializer(this.dropsCurveB);
            this.dropsCurveB = this.splashSpeedFastB;
            this.splashLayerB.addParticleInitializer(this.dropsCurveB);
            this.splashLayerC.removeParticleInitializer(this.dropsCurveC);
            this.dropsCurveC = this.splashSpeedFastC;
            this.splashLayerC.addParticleInitializer(this.dropsCurveC);
        }
    }

    // -----------------------------------------------------------------------
    // applyDropsDensity()
    // Detaches splash layers A, B and C and attaches new ones sized for the
    // selected density
    // -----------------------------------------------------------------------

    void applyDropsDensity() {
        // Rebuilds only splash layers A to C; D to F are untouched. In onResumeGame() this runs
        // before applyDropsSpeed, which then attaches the curves to the new layers. Each layer has
        // 6, 12 or 18 particles for low, normal and high.
        if (this.dropsDensity.equalsIgnoreCase("low")) {
            // Low sizes all three layers to 1-2.
            this.rootEntity.detachChild(this.splashLayerA);
            this.splashMinSizeA = 1.0f;
            this.splashMaxSizeA = 2.0f;
            this.splashCountA = 6;
            this.splashLayerA = new ParticleSystem(this.dropArea, this.splashMinSizeA, this.splashMaxSizeA, this.splashCountA, this.e4Region, this.getVertexBufferObjectManager());
            this.splashLayerA.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.splashLayerA.addParticleInitializer(new ColorInitializer());
            this.splashLayerA.addParticleInitializer(new LifetimeInitializer(6.0f));
            this.splashLayerA.addParticleInitializer(new ScaleInitializer(0.3f, 1.0f));
            this.splashLayerA.addParticleModifier(new AlphaModifier(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.attachChild(this.splashLayerA);

            this.splashMinSizeB = 1.0f;
            this.splashMaxSizeB = 2.0f;
            this.splashCountB = 6;
            this.rootEntity.detachChild(this.splashLayerB);
            this.splashLayerB = new ParticleSystem(this.dropArea, this.splashMinSizeB, this.splashMaxSizeB, this.splashCountB, this.e5Region, this.getVertexBufferObjectManager());
            this.splashLayerB.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.splashLayerB.addParticleInitializer(new ColorInitializer());
            this.splashLayerB.addParticleInitializer(new LifetimeInitializer(6.0f));
            this.splashLayerB.addParticleInitializer(new ScaleInitializer(0.3f, 1.0f));
            this.splashLayerB.addParticleModifier(new AlphaModifier(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.attachChild(this.splashLayerB);

            this.splashMinSizeC = 1.0f;
            this.splashMaxSizeC = 2.0f;
            this.splashCountC = 6;
            this.rootEntity.detachChild(this.splashLayerC);
            this.splashLayerC = new ParticleSystem(this.dropArea, this.splashMinSizeC, this.splashMaxSizeC, this.splashCountC, this.e6Region, this.getVertexBufferObjectManager());
            this.splashLayerC.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.splashLayerC.addParticleInitializer(new ColorInitializer());
            this.splashLayerC.addParticleInitializer(new LifetimeInitializer(6.0f));
            this.splashLayerC.addParticleInitializer(new ScaleInitializer(0.6f, 1.0f));
            this.splashLayerC.addParticleModifier(new AlphaModifier(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.attachChild(this.splashLayerC);

        } else if (this.dropsDensity.equalsIgnoreCase("normal")) {
            // Normal gives the same sizes and counts that onCreateScene() built with: A 2-4, B
            // 2-3, C 1-3, 12 particles each.
            this.rootEntity.detachChild(this.splashLayerA);
            this.splashMinSizeA = 2.0f;
            this.splashMaxSizeA = 4.0f;
            this.splashCountA = 12;
            this.splashLayerA = new ParticleSystem(this.dropArea, this.splashMinSizeA, this.splashMaxSizeA, this.splashCountA, this.e4Region, this.getVertexBufferObjectManager());
            this.splashLayerA.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.splashLayerA.addParticleInitializer(new ColorInitializer());
            this.splashLayerA.addParticleInitializer(new LifetimeInitializer(6.0f));
            this.splashLayerA.addParticleInitializer(new ScaleInitializer(0.3f, 1.0f));
            this.splashLayerA.addParticleModifier(new AlphaModifier(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.attachChild(this.splashLayerA);

            this.splashMinSizeB = 2.0f;
            this.splashMaxSizeB = 3.0f;
            this.splashCountB = 12;
            this.rootEntity.detachChild(this.splashLayerB);
            this.splashLayerB = new ParticleSystem(this.dropArea, this.splashMinSizeB, this.splashMaxSizeB, this.splashCountB, this.e5Region, this.getVertexBufferObjectManager());
            this.splashLayerB.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.splashLayerB.addParticleInitializer(new ColorInitializer());
            this.splashLayerB.addParticleInitializer(new LifetimeInitializer(6.0f));
            this.splashLayerB.addParticleInitializer(new ScaleInitializer(0.3f, 1.0f));
            this.splashLayerB.addParticleModifier(new AlphaModifier(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.attachChild(this.splashLayerB);

            this.splashMinSizeC = 1.0f;
            this.splashMaxSizeC = 3.0f;
            this.splashCountC = 12;
            this.rootEntity.detachChild(this.splashLayerC);
            this.splashLayerC = new ParticleSystem(this.dropArea, this.splashMinSizeC, this.splashMaxSizeC, this.splashCountC, this.e6Region, this.getVertexBufferObjectManager());
            this.splashLayerC.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.splashLayerC.addParticleInitializer(new ColorInitializer());
            this.splashLayerC.addParticleInitializer(new LifetimeInitializer(6.0f));
            this.splashLayerC.addParticleInitializer(new ScaleInitializer(0.6f, 1.0f));
            this.splashLayerC.addParticleModifier(new AlphaModifier(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.attachChild(this.splashLayerC);

        } else if (this.dropsDensity.equalsIgnoreCase("high")) {
            // High sizes all three layers to 4-6 with 18 particles each.
            this.rootEntity.detachChild(this.splashLayerA);
            this.splashMinSizeA = 4.0f;
            this.splashMaxSizeA = 6.0f;
            this.splashCountA = 18;
            this.splashLayerA = new ParticleSystem(this.dropArea, this.splashMinSizeA, this.splashMaxSizeA, this.splashCountA, this.e4Region, this.getVertexBufferObjectManager());
            this.splashLayerA.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.splashLayerA.addParticleInitializer(new ColorInitializer());
            this.splashLayerA.addParticleInitializer(new LifetimeInitializer(6.0f));
            this.splashLayerA.addParticleInitializer(new ScaleInitializer(0.3f, 1.0f));
            this.splashLayerA.addParticleModifier(new AlphaModifier(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.attachChild(this.splashLayerA);

            this.splashMinSizeB = 4.0f;
            this.splashMaxSizeB = 6.0f;
            this.splashCountB = 18;
            this.rootEntity.detachChild(this.splashLayerB);
            this.splashLayerB = new ParticleSystem(this.dropArea, this.splashMinSizeB, this.splashMaxSizeB, this.splashCountB, this.e5Region, this.getVertexBufferObjectManager());
            this.splashLayerB.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.splashLayerB.addParticleInitializer(new ColorInitializer());
            this.splashLayerB.addParticleInitializer(new LifetimeInitializer(6.0f));
            this.splashLayerB.addParticleInitializer(new ScaleInitializer(0.3f, 1.0f));
            this.splashLayerB.addParticleModifier(new AlphaModifier(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.attachChild(this.splashLayerB);

            this.splashMinSizeC = 4.0f;
            this.splashMaxSizeC = 6.0f;
            this.splashCountC = 18;
            this.rootEntity.detachChild(this.splashLayerC);
            this.splashLayerC = new ParticleSystem(this.dropArea, this.splashMinSizeC, this.splashMaxSizeC, this.splashCountC, this.e6Region, this.getVertexBufferObjectManager());
            this.splashLayerC.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            this.splashLayerC.addParticleInitializer(new ColorInitializer());
            this.splashLayerC.addParticleInitializer(new LifetimeInitializer(6.0f));
            this.splashLayerC.addParticleInitializer(new ScaleInitializer(0.6f, 1.0f));
            this.splashLayerC.addParticleModifier(new AlphaModifier(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.attachChild(this.splashLayerC);
        }
    }

    // -----------------------------------------------------------------------
    // onAccelerationChanged — parallax pan of the background from the tilt
    // -----------------------------------------------------------------------
    @Override
    public void onAccelerationChanged(AccelerationData pEvent) {
            // The parallax step runs only when both tilt values are beyond 0.15 in magnitude, that
            // is, on a diagonal tilt. A reading near zero on either axis changes nothing, and
            // lastTiltX and lastTiltY keep their values.
            pEvent.setDisplayRotation(1);
            // The display rotation is queried on every event to pick the axis mapping below, after
            // setDisplayRotation(1) has been applied to the event.
            this.orientationName = getOrientationName(this);
            // In portrait the event's getX() feeds x and getY() feeds y. Every other orientation
            // name swaps them.
            if(this.orientationName.equalsIgnoreCase("portrait")) {
                tiltX = roundFloat(2, pEvent.getX());
                tiltY = roundFloat(2, pEvent.getY());
            } else {
                // Example: in "landscape", an event with getX 0.3 and getY -0.2 gives tiltX -0.2
                // and tiltY 0.3.
                tiltX = roundFloat(2, pEvent.getY());
                tiltY = roundFloat(2, pEvent.getX());
            }
            // Rounding happens before the strict test: a raw 0.146 rounds to 0.15 and fails 0.15 >
            // 0.15; 0.155 rounds half-down to 0.15 and also fails; 0.156 becomes 0.16 and passes.
            if((tiltX > 0.15  && tiltY > 0.15) || (tiltX > 0.15 && tiltY < -0.15 ) || (tiltX < -0.15 && tiltY < -0.15) || (tiltX < -0.15 && tiltY > 0.15) ) {
                // The value is the previous accepted reading plus the current one, times 17, not a
                // running total. From 0, 0, a reading of 0.2, -0.3 gives about 3.4, -5.1; the same
                // reading again gives about 6.8, -10.2, and a third identical reading gives that
                // again.
                this.backgroundLayer.setParallaxValue((lastTiltX + tiltX) * 17.0f, (lastTiltY + tiltY) * 17.0f);
                // Updated only inside this branch, so after a rejected reading such as 0.1, 0.4
                // the next accepted one is still added to the last accepted pair.
                lastTiltX = tiltX;
                lastTiltY = tiltY;
            }
    }

    @Override
    public void onAccelerationAccuracyChanged(AccelerationData pEvent) {
    }

    /**
     * Empty, so the direct calls in onCreateScene() and onResumeGame() do nothing, and a changed
     * preference shows only when onResumeGame() next rereads the values.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    public void onTouchEvent(MotionEvent pSceneTouchEvent) {
    }

}
