package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

import unnamed.h;
import unnamed.i;
import unnamed.j;
import unnamed.ni;
import unnamed.nj;
import unnamed.nt;
import unnamed.nw;
import unnamed.oc;
import unnamed.od;
import unnamed.oi;
import unnamed.op;
import unnamed.oq;
import unnamed.ou;
import unnamed.ox;
import unnamed.oy;
import unnamed.oz;
import unnamed.pc;
import unnamed.pf;
import unnamed.pk;
import unnamed.pr;
import unnamed.pz;
import unnamed.qc;
import unnamed.qe;
import unnamed.rh;
import unnamed.rm;
import unnamed.rq;
import unnamed.rr;
import unnamed.rw;
import unnamed.sa;
import unnamed.sc;
import unnamed.st;

@SuppressLint("WrongConstant") // getSystemService is called with a literal service name
public class Wallpaper_RainWallpaperActivity extends i
        implements SharedPreferences.OnSharedPreferenceChangeListener,
                   h, qe {

    /**
     * This field is static, so every instance of this class in the process shares it. n() sets 0
     * for portrait and 1 for landscape, and onConfigurationChanged compares the new orientation
     * against it.
     */
    private static int screenMode;
    public static boolean wallpaperActive;

    // Speed modifiers, one per layer and speed setting

    private oy<od> rainSpeedFast = new oy<>(0.0f, 0.0f, 500.0f, 550.0f);
    private oy<od> smallRainSpeedFast = new oy<>(0.0f, 0.0f, 1800.0f, 1900.0f);
    private oy<od> splashSpeedFastA = new oy<>(0.0f, 0.0f, 90.0f, 120.0f);
    private oy<od> splashSpeedFastB = new oy<>(0.0f, 0.0f, 140.0f, 170.0f);
    private oy<od> splashSpeedFastC = new oy<>(0.0f, 0.0f, 40.0f, 80.0f);
    private oy<od> midRainSpeedFast = new oy<>(0.0f, 0.0f, 1000.0f, 1100.0f);
    private oy<od> rainSpeedNormal = new oy<>(0.0f, 0.0f, 400.0f, 450.0f);
    private oy<od> smallRainSpeedNormal = new oy<>(0.0f, 0.0f, 1600.0f, 1700.0f);
    private oy<od> splashSpeedNormalA = new oy<>(0.0f, 0.0f, 40.0f, 80.0f);
    private oy<od> splashSpeedNormalB = new oy<>(0.0f, 0.0f, 90.0f, 120.0f);
    private oy<od> splashSpeedNormalC = new oy<>(0.0f, 0.0f, 10.0f, 35.0f);
    private oy<od> midRainSpeedNormal = new oy<>(0.0f, 0.0f, 800.0f, 900.0f);
    private oy<od> rainSpeedSlow = new oy<>(0.0f, 0.0f, 300.0f, 350.0f);
    private oy<od> smallRainSpeedSlow = new oy<>(0.0f, 0.0f, 1400.0f, 1500.0f);
    private oy<od> splashSpeedSlowA = new oy<>(0.0f, 0.0f, 15.0f, 30.0f);
    private oy<od> splashSpeedSlowB = new oy<>(0.0f, 0.0f, 45.0f, 60.0f);
    private oy<od> splashSpeedSlowC = new oy<>(0.0f, 0.0f, 5.0f, 8.0f);
    private oy<od> midRainSpeedSlow = new oy<>(0.0f, 0.0f, 600.0f, 700.0f);

    // Emitter area of the drops layer
    op dropsArea = new op(500.0f, 820.0f, 1000.0f, 450.0f);

    // Particle counts/sizes
    private int maxRainCount = 600;
    private int maxSmallRainCount = 200;
    private int splashCountA = 12;
    private int splashCountB = 12;
    private int splashCountC = 12;
    private int maxDropsCount = 400;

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
    op rainArea = new op(500.0f, -350.0f, 1000.0f, -320.0f);

    // Emitter area of the splash layers
    op dropArea = new op(500.0f, 500.0f, 1000.0f, 1000.0f);

    // Speed modifiers currently attached to each layer
    private oy<od> dropsCurveA;
    private oy<od> dropsCurveC;
    private oy<od> dropsCurveB;
    private oy<od> midRainCurve;
    private oy<od> smallRainCurve;
    private oy<od> rainCurve;

    // Background texture regions keyed by background name ("bg1", "bg2", ...)
    HashMap<String, sa> backgroundTextures;

    /**
     * Set by n(): 1000 x 560 in landscape, 560 x 1000 in portrait.
     */
    private int viewportWidth;
    private int viewportHeight;
    private rh e10Texture;
    private sa e10Region;
    private rh e1Texture;
    private sa e1Region;
    private rh e2Texture;
    private sa e2Region;
    private rh e3Texture;
    private sa e3Region;
    private rh e4Texture;
    private sa e4Region;
    private rh e5Texture;
    private sa e5Region;
    private rh e6Texture;
    private sa e6Region;
    private rh e7Texture;
    private sa e7Region;
    private rh e8Texture;
    private sa e8Region;
    private rh e9Texture;
    private sa e9Region;
    private rq background;

    // Particle system instances
    oi rainLayer;
    oi midRainLayer;
    oi smallRainLayer;
    oi splashLayerA;
    oi splashLayerB;
    oi splashLayerC;

    // Preference values

    String backgroundName;
    String rainSpeed;
    String rainDensity;
    String dropsSpeed;
    String dropsDensity;

    /**
     * Set only in d(), so it stays null until d() has run.
     */
    Boolean parallaxEnabled;

    pr backgroundSprite;
    j camera;
    private pk scene;

    /**
     * Tilt readings from the last event that passed the threshold in b(qc); both start at 0.
     */
    float lastTiltX = 0.0f;
    float lastTiltY = 0.0f;
    float tiltX;
    float tiltY;
    /**
     * Starts false. Only d() reads the stored value, which defaults to true there.
     */
    Boolean particlesEnabled = false;

    /**
     * Refreshed from the display metrics in n(), the scene setup, d() and every handled
     * orientation change.
     */
    int screenWidth;
    int screenHeight;
    private nj viewport;

    oi splashLayerD;
    oi splashLayerE;
    oi splashLayerF;
    oi dropsLayer;

    // Parent entity of all particle systems
    od rootEntity;

    private SharedPreferences prefs;
    DisplayMetrics displayMetrics;
    nt engineOptions;
    String orientationName;

    // -----------------------------------------------------------------------
    // n()
    // Engine options: landscape viewport (0,220,1000,560),
    // portrait viewport (220,0,560,1000)
    // -----------------------------------------------------------------------
    @Override
    public nt n() {
        // The screen counts as landscape only when width is strictly greater than height, so a
        // square display takes the portrait branch. Each call builds new options and overwrites
        // screenMode, viewportWidth, viewportHeight and viewport. onConfigurationChanged calls it
        // only for those side effects and ignores the returned value. "window" is the value of
        // Context.WINDOW_SERVICE.
        this.displayMetrics = new DisplayMetrics();
        ((WindowManager) this.getSystemService("window"))
                .getDefaultDisplay().getMetrics(this.displayMetrics);
        screenWidth  = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        if (screenWidth > screenHeight) {
            // Landscape
            viewportWidth  = 1000;
            viewportHeight =  560;
            screenMode     = 1;
            // The 560-unit side is offset by 220, which is (1000 - 560) / 2, so it sits centred on
            // the 1000-unit span. The portrait branch swaps the axes.
            viewport = new nj(0.0f, 220.0f, viewportWidth, viewportHeight);
            engineOptions = new nt(true,
                    nw.LANDSCAPE_SENSOR,
                    new oc(viewportWidth,viewportHeight),
                    viewport);
            return engineOptions;
        }
        // Portrait
        viewportWidth  = 560;
        viewportHeight = 1000;
        screenMode     = 0;
        viewport = new nj(220.0f, 0.0f, viewportWidth, viewportHeight);
        engineOptions = new nt(true,
                nw.PORTRAIT_SENSOR,
                new oc(viewportWidth,viewportHeight),
                viewport);
        return engineOptions;
    }

    // -----------------------------------------------------------------------
    // a(OnCreateResourcesCallback)
    // Loads the particle textures and the background textures
    // -----------------------------------------------------------------------
    @Override
    public void a(final st.a pOnCreateResourcesCallback) {
        // If any image fails to load, the exception is only printed, and that texture and the ones
        // after it stay null.
        try {
            this.e10Texture = new rw(this.l(), this.getAssets(), "gfx/e10.png",  rm.f);
            this.e1Texture  = new rw(this.l(), this.getAssets(), "gfx/e1.png",  rm.f);
            this.e2Texture  = new rw(this.l(), this.getAssets(), "gfx/e2.png",  rm.f);
            this.e3Texture  = new rw(this.l(), this.getAssets(), "gfx/e3.png",  rm.f);
            this.e4Texture  = new rw(this.l(), this.getAssets(), "gfx/e4.png",  rm.f);
            this.e5Texture  = new rw(this.l(), this.getAssets(), "gfx/e5.png",  rm.f);
            this.e6Texture  = new rw(this.l(), this.getAssets(), "gfx/e6.png",  rm.f);
            this.e7Texture  = new rw(this.l(), this.getAssets(), "gfx/e7.png",  rm.f);
            this.e8Texture  = new rw(this.l(), this.getAssets(), "gfx/e8.png",  rm.f);
            this.e9Texture  = new rw(this.l(), this.getAssets(), "gfx/e9.png",  rm.f);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each region comes from the texture of the same number: e10 feeds dropsLayer, e1 to e3
        // the rain layers, and e4 to e9 splash layers A to F.
        this.e10Region = sc.a(this.e10Texture);
        this.e1Region  = sc.a(this.e1Texture);
        this.e2Region  = sc.a(this.e2Texture);
        this.e3Region  = sc.a(this.e3Texture);
        this.e4Region  = sc.a(this.e4Texture);
        this.e5Region  = sc.a(this.e5Texture);
        this.e6Region  = sc.a(this.e6Texture);
        this.e7Region  = sc.a(this.e7Texture);
        this.e8Region  = sc.a(this.e8Texture);
        this.e9Region  = sc.a(this.e9Texture);
        this.e10Texture.f();
        this.e1Texture.f();
        this.e2Texture.f();
        this.e3Texture.f();
        this.e4Texture.f();
        this.e5Texture.f();
        this.e6Texture.f();
        this.e7Texture.f();
        this.e8Texture.f();
        this.e9Texture.f();
        // Background texture set
        this.background = new rq(this.l(), 1100, 1100, rm.b);
        // Keys run from "bg1" to "bgN", with N = UIApplication.backgroundCount, and are looked up
        // by the name stored under "optionBackground". With a count of 0 the map stays empty.
        this.backgroundTextures = new HashMap<>();
        // loop: bg1..bg{UIApplication.backgroundCount} from assets "gfx/bgN.jpg"
        for(int i = 0; i < UIApplication.backgroundCount; i++) {
            this.backgroundTextures.put("bg" + (i + 1), rr.a(this.background, this,
                    "gfx/bg" + (i + 1) + ".jpg", 0, 0));
        }
        this.background.f();
        pOnCreateResourcesCallback.a();
    }

    @Override
    public ni a(final nt pEngineOptions) {
        pEngineOptions.e().a(true);
        return new ni(pEngineOptions);
    }

    // -----------------------------------------------------------------------
    // a(OnCreateSceneCallback)
    // Creates the scene, the particle layers and the background sprite
    // -----------------------------------------------------------------------
    @Override
    public void a(final st.b pOnPopulateSceneCallback) {
        // Every layer is built here, but they are added to rootEntity later, in a(pk, st.c), so
        // rootEntity is still null when this method ends.
        a.a(new pz());
        this.scene = new pk();
        // dropsLayer is built first but added last in a(pk, st.c). Its modifiers differ from the
        // "normal" branch of applyRainDensity: pc is 2.0 rather than 1.5, the second pf ends at
        // 0.5 rather than 0.6, and there is no oz. d() replaces it with that version.
        this.dropsLayer = new oi(this.dropsArea, this.dropsMinSize, this.dropsMaxSize, this.dropsCount, this.e10Region, this.k());
        this.dropsLayer.a(770, 1);
        this.dropsLayer.a(new pc(2.0f));
        this.dropsLayer.a(new ox(0.1f, 1.0f));
        this.dropsLayer.a(new pf(0.0f, 1.0f, 0.0f, 0.3f));
        this.dropsLayer.a(new pf(1.0f, 2.0f, 0.3f, 0.5f));

        // ---------- Rain particle layers ----------

        this.rainLayer = new oi(this.rainArea, this.rainMinSize, this.rainMaxSize, this.maxRainCount, this.e1Region, this.k());
        // The constructor above takes its sizes and count from the fields, whose defaults (45 to
        // 50, 600) match the "normal" branch of applyRainDensity.
        this.rainLayer.a(770, 1);
        this.rainLayer.a(new ou());
        this.rainLayer.a(new pc(2.0f));
        this.rainLayer.a(new oq(0.0f, 0.0f, 11.0f, 13.0f));

        // MidRainLayer
        this.midRainLayer = new oi(this.rainArea, this.midRainMinSize, this.midRainMaxSize, this.maxDropsCount, this.e2Region, this.k());
        // This layer takes its count from maxDropsCount (default 400), the field the density
        // branches set next to midRainMinSize.
        this.midRainLayer.a(770, 1);
        this.midRainLayer.a(new ou());
        this.midRainLayer.a(new pc(2.0f));
        this.midRainLayer.a(new oq(0.0f, 0.0f, 11.0f, 13.0f));

        // SmallRainLayer
        this.smallRainLayer = new oi(this.rainArea, this.smallRainMinSize, this.smallRainMaxSize, this.maxSmallRainCount, this.e3Region, this.k());
        this.smallRainLayer.a(770, 1);
        this.smallRainLayer.a(new ou());
        this.smallRainLayer.a(new pc(2.0f));
        this.smallRainLayer.a(new oq(0.0f, 0.0f, 11.0f, 13.0f));

        // ---------- Splash / drops layers ----------

        // SplashLayerA
        this.splashLayerA = new oi(this.dropArea, 2.0f, 4.0f, 12, this.e4Region, this.k());
        // Sizes and count are literals here, equal to the defaults of splashMinSizeA,
        // splashMaxSizeA and splashCountA and to the "normal" branch of applyDropsDensity. B and C
        // follow the same pattern.
        this.splashLayerA.a(770, 1);
        this.splashLayerA.a(new ou());
        this.splashLayerA.a(new pc(6.0f));
        this.splashLayerA.a(new ox(0.3f, 1.0f));
        this.splashLayerA.a(new oz(0.0f, 6.0f, 1.0f, 0.0f));

        // SplashLayerB
        this.splashLayerB = new oi(this.dropArea, 2.0f, 3.0f, 12, this.e5Region, this.k());
        this.splashLayerB.a(770, 1);
        this.splashLayerB.a(new ou());
        this.splashLayerB.a(new pc(6.0f));
        this.splashLayerB.a(new ox(0.3f, 1.0f));
        this.splashLayerB.a(new oz(0.0f, 6.0f, 1.0f, 0.0f));

        // SplashLayerC
        this.splashLayerC = new oi(this.dropArea, 1.0f, 3.0f, 12, this.e6Region, this.k());
        this.splashLayerC.a(770, 1);
        this.splashLayerC.a(new ou());
        this.splashLayerC.a(new pc(6.0f));
        this.splashLayerC.a(new ox(0.6f, 1.0f));
        this.splashLayerC.a(new oz(0.0f, 6.0f, 1.0f, 0.0f));

        // SplashLayerD — fixed 2-8 sizes, 25 particles, not affected by preferences
        this.splashLayerD = new oi(this.dropArea, 2.0f, 8.0f, 25, this.e7Region, this.k());
        // D, E and F are never rebuilt or given a speed curve by the preference methods, so only
        // this setup applies. Unlike A to C, they get no ou.
        this.splashLayerD.a(770, 1);
        this.splashLayerD.a(new pc(10.0f));
        this.splashLayerD.a(new ox(0.3f, 1.0f));
        this.splashLayerD.a(new oz(0.0f, 10.0f, 1.0f, 0.0f));

        // SplashLayerE
        this.splashLayerE = new oi(this.dropArea, 2.0f, 8.0f, 25, this.e8Region, this.k());
        this.splashLayerE.a(770, 1);
        this.splashLayerE.a(new pc(8.0f));
        this.splashLayerE.a(new ox(0.3f, 1.0f));
        this.splashLayerE.a(new oz(0.0f, 8.0f, 1.0f, 0.0f));

        // SplashLayerF
        this.splashLayerF = new oi(this.dropArea, 2.0f, 4.0f, 18, this.e9Region, this.k());
        this.splashLayerF.a(770, 1);
        this.splashLayerF.a(new pc(6.0f));
        this.splashLayerF.a(new ox(0.3f, 1.0f));
        this.splashLayerF.a(new oz(0.0f, 6.0f, 1.0f, 0.0f));

        // Light blue base colour
        this.camera = new j(0.59607846f, 0.83137256f, 0.8627451f);

        // ---------- SharedPreferences read ----------
        this.prefs = this.getSharedPreferences(
                Wallpaper_MainActivity.sharedPrefsName, 0);
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        // Trigger initial load of preferences
        this.onSharedPreferenceChanged(prefs,null);

        // These values are read again in d(). The parallax and particle flags are read only there.
        this.backgroundName = prefs.getString("optionBackground",   getString(R.string.firstPicture));
        this.rainSpeed      = prefs.getString("optionRainSpeed",    getString(R.string.firstRainSpeed));
        this.rainDensity    = prefs.getString("optionRainDensity",  getString(R.string.firstRainDensity));
        this.dropsSpeed     = prefs.getString("optionRainDropsSpeed",   getString(R.string.firstRainDropsSpeed));
        this.dropsDensity   = prefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));

        // ---------- Background sprite ----------
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)this.getSystemService("window"))
                .getDefaultDisplay().getMetrics(metrics);
        this.screenWidth  = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;

        // The offsets swap between orientations: -270 goes on x in portrait and on y in landscape.
        // A backgroundName that is not a key in backgroundTextures passes null to the sprite.
        if (this.screenHeight > this.screenWidth) {
            // portrait
            this.backgroundSprite = new pr(-270.0f, -50.0f,
                    this.backgroundTextures.get(this.backgroundName), this.k());
        } else {
            // landscape
            this.backgroundSprite = new pr(-50.0f, -270.0f,
                    this.backgroundTextures.get(this.backgroundName), this.k());
        }

        this.camera.a(new j.a(0.1f, 0.1f, this.backgroundSprite));
        this.scene.a(this.camera);
        this.scene.b(true);
        pOnPopulateSceneCallback.a(this.scene);
    }

    // -----------------------------------------------------------------------
    // a(Scene, OnPopulateSceneCallback)
    // Attaches all particle layers to a root entity and the root to the scene
    // -----------------------------------------------------------------------
    @Override
    public void a(final pk pScene, final st.c pOnPopulateSceneCallback) {
        // Layers are added in this order. The density methods later call c() and b() on rootEntity
        // with these same fields, so this must run before d() applies them.
        this.rootEntity = new od();
        this.rootEntity.b(this.rainLayer);
        this.rootEntity.b(this.midRainLayer);
        this.rootEntity.b(this.smallRainLayer);
        this.rootEntity.b(this.splashLayerA);
        this.rootEntity.b(this.splashLayerB);
        this.rootEntity.b(this.splashLayerC);
        this.rootEntity.b(this.splashLayerD);
        this.rootEntity.b(this.splashLayerE);
        this.rootEntity.b(this.splashLayerF);
        this.rootEntity.b(this.dropsLayer);
        this.scene.b(this.rootEntity);
        pOnPopulateSceneCallback.a();
    }

    // -----------------------------------------------------------------------
    // d()  — resume
    // Reloads the preferences, rebuilds the layers and reloads the background
    // -----------------------------------------------------------------------
    @Override
    public void d() {
        // Reads every preference again, then rebuilds. The density methods run before the speed
        // methods because they replace rainLayer, midRainLayer, smallRainLayer and splash layers A
        // to C with new objects. A curve attached before that would stay on a layer that is no
        // longer used.
        super.d();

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
        this.parallaxEnabled = prefs.getBoolean("optionParallax", true);
        this.particlesEnabled = prefs.getBoolean("optionEnableParticles",true);

        this.displayMetrics = new DisplayMetrics();
        ((WindowManager) this.getSystemService("window"))
                .getDefaultDisplay().getMetrics(this.displayMetrics);
        this.screenWidth = this.displayMetrics.widthPixels;
        this.screenHeight = this.displayMetrics.heightPixels;

        // parallaxEnabled was set just above, so unboxing it here never meets null.
        if (this.parallaxEnabled) {
            this.a((qe)this); // listen to the accelerometer
        } else {
            this.useStaticBackground();
        }

        applyRainDensity();
        applyRainSpeed();
        applyDropsDensity();
        applyDropsSpeed();
        this.background.l();
        rr.a(this.background, this,
                "gfx/" + this.backgroundName + ".jpg",
                0, 0);
    }

    protected  boolean  useStaticBackground() {
        // stop listening to the accelerometer
        return a.a(this);
    }

    @Override
    public void g() {
        super.g();
        useStaticBackground();
    }

    @Override
    public void onDestroy() {
        this.stopSelf();
        // System.gc() is only a request; the runtime may ignore it.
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
        // Configuration orientation 1 is ORIENTATION_PORTRAIT and 2 is ORIENTATION_LANDSCAPE; any
        // other value changes nothing. When the new orientation matches screenMode, scale is reset
        // to 1 and position to 0, 0. When it differs, rootEntity and backgroundSprite get
        // stretched x and y scales.
        super.onConfigurationChanged(newConfig);

        if (screenMode == 0) {
            if (newConfig.orientation == 1) {
                // n() runs, before the null check, only in the matching branches, and it rewrites
                // screenMode. The mismatching branches leave screenMode alone, so later changes
                // still compare against the mode n() last set.
                this.n();
                // rootEntity and backgroundSprite are set only once the scene has been created and
                // populated. Before that, onCreate() is called and nothing is scaled.
                if (this.rootEntity == null || this.backgroundSprite == null) {
                    this.onCreate(); return;
                }
                this.rootEntity.e(1.0f);
                this.rootEntity.a_(0.0f, 0.0f);
                this.backgroundSprite.e(1.0f);
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager)this.getSystemService("window"))
                        .getDefaultDisplay().getMetrics(this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;

            } else if (newConfig.orientation == 2) {
                if (this.rootEntity == null  || this.backgroundSprite == null) {
                    this.onCreate(); return;
                }
                // 1.79 is about 1000 / 560 (1.786) and 0.56 is 560 / 1000. The landscape-start
                // branch below uses the same pair with x and y swapped.
                this.rootEntity.d(1.79f);
                this.rootEntity.c(0.56f);
                // The offsets differ between the two mismatching branches: 220, -340 here and
                // -400, 220 for a landscape start.
                this.rootEntity.a_(220.0f, -340.0f);
                this.backgroundSprite.d(1.79f);
                this.backgroundSprite.c(0.56f);
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager)this.getSystemService("window"))
                        .getDefaultDisplay().getMetrics(this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;
            }
        } else if (screenMode == 1) {
            if (newConfig.orientation == 1) {
                if (this.rootEntity == null || this.backgroundSprite == null) {
                    this.onCreate(); return;
                }
                this.rootEntity.d(0.56f);
                this.rootEntity.c(1.79f);
                this.rootEntity.a_(-400.0f, 220.0f);
                this.backgroundSprite.d(0.56f);
                this.backgroundSprite.c(1.79f);
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager)this.getSystemService("window"))
                        .getDefaultDisplay().getMetrics(this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;

            } else if (newConfig.orientation == 2) {
                this.n();
                if (this.rootEntity == null || this.backgroundSprite == null) {
                    this.onCreate(); return;
                }
                this.rootEntity.e(1.0f);
                this.rootEntity.a_(0.0f, 0.0f);
                this.backgroundSprite.e(1.0f);
                this.displayMetrics = new DisplayMetrics();
                ((WindowManager)this.getSystemService("window"))
                        .getDefaultDisplay().getMetrics(this.displayMetrics);
                this.screenWidth = this.displayMetrics.widthPixels;
                this.screenHeight = this.displayMetrics.heightPixels;
            }
        }
    }

    // -----------------------------------------------------------------------
    // roundFloat(int scale, Float value)
    // Rounds half-even to the given number of decimals
    // -----------------------------------------------------------------------
    public static Float roundFloat(int scale, Float value) {
        // Going through Float.toString keeps the short decimal form: new BigDecimal(0.1f) would
        // hold 0.100000001490116..., while the string gives exactly 0.1. Rounding mode 5 is
        // BigDecimal.ROUND_HALF_DOWN, so 0.125 becomes 0.12 and 0.126 becomes 0.13. A null value
        // throws NullPointerException when unboxed.
        return Float.valueOf(new BigDecimal(Float.toString(value)).setScale(scale, 5).floatValue());
    }

    // -----------------------------------------------------------------------
    // getOrientationName(Context)
    //   0=portrait, 1=landscape, 2=reverse portrait, else reverse landscape
    // -----------------------------------------------------------------------

    public String getOrientationName(Context context) {
        // getOrientation() gives the display rotation from the device's natural orientation, 0 to
        // 3, and the names assume that orientation is portrait. The result is also stored in
        // orientationName.
        int rotation = ((WindowManager)
                context.getSystemService("window")).getDefaultDisplay().getOrientation();
        switch (rotation) {
            case 0: this.orientationName = "portrait"; break;
            case 1: this.orientationName = "landscape"; break;
            case 2: this.orientationName = "reverse portrait"; break;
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
        // nothing. In each branch the previous curve is passed to b() before the field is
        // reassigned, so b() gets the curve chosen last time, or null on the first call. The same
        // oy instance per layer and speed is reused on every call. After applyRainDensity has
        // rebuilt the layers, an unrecognised value leaves them with no curve.
        if (this.rainSpeed.equalsIgnoreCase("slow")) {
            this.rainLayer.b(this.rainCurve);
            this.rainCurve = this.rainSpeedSlow;
            this.rainLayer.a(this.rainCurve);
            this.midRainLayer.b(this.midRainCurve);
            this.midRainCurve = this.midRainSpeedSlow;
            this.midRainLayer.a(this.midRainCurve);
            this.smallRainLayer.b(this.smallRainCurve);
            this.smallRainCurve = this.smallRainSpeedSlow;
            this.smallRainLayer.a(this.smallRainCurve);
        } else if (this.rainSpeed.equalsIgnoreCase("normal")) {
            this.rainLayer.b(this.rainCurve);
            this.rainCurve = this.rainSpeedNormal;
            this.rainLayer.a(this.rainCurve);
            this.midRainLayer.b(this.midRainCurve);
            this.midRainCurve = this.midRainSpeedNormal;
            this.midRainLayer.a(this.midRainCurve);
            this.smallRainLayer.b(this.smallRainCurve);
            this.smallRainCurve = this.smallRainSpeedNormal;
            this.smallRainLayer.a(this.smallRainCurve);
        } else if (this.rainSpeed.equalsIgnoreCase("fast")) {
            this.rainLayer.b(this.rainCurve);
            this.rainCurve = this.rainSpeedFast;
            this.rainLayer.a(this.rainCurve);
            this.midRainLayer.b(this.midRainCurve);
            this.midRainCurve = this.midRainSpeedFast;
            this.midRainLayer.a(this.midRainCurve);
            this.smallRainLayer.b(this.smallRainCurve);
            this.smallRainCurve = this.smallRainSpeedFast;
            this.smallRainLayer.a(this.smallRainCurve);
        }
    }

    // -----------------------------------------------------------------------
    // applyRainDensity()
    // Detaches the rain layers and the drops layer and attaches new ones
    // sized for the selected density
    // -----------------------------------------------------------------------

    void applyRainDensity() {
        // The apply* methods call c() and b() on rootEntity, so it must already be populated.
        // dropsLayer is rebuilt here, so it follows rainDensity, not dropsDensity. Each branch
        // overwrites the size and count fields, which then hold the last applied density. A value
        // other than low, normal or high, compared case-insensitively, leaves the layers as they
        // are.
        if (this.rootEntity != null) {
            this.rootEntity.a(particlesEnabled.booleanValue());
        }
        if (this.rainDensity.equalsIgnoreCase("low")) {
            // c() is given the old layer while the field still refers to it. After the
            // reassignment below, that object can no longer be reached from here.
            this.rootEntity.c(this.rainLayer);
            this.rainMinSize = 10.0f;
            this.rainMaxSize = 15.0f;
            this.maxRainCount = 200;
            this.rainLayer = new oi(this.rainArea,
                    this.rainMinSize, this.rainMaxSize,
                    this.maxRainCount, this.e1Region, this.k());
            this.rainLayer.a(770, 1);
            this.rainLayer.a(new ou());
            this.rainLayer.a(new pc(2.0f));
            this.rainLayer.a(new oq(0.0f, 0.0f, 11.0f, 13.0f));
            // The new layer gets no speed curve here; applyRainSpeed adds it afterwards in d().
            this.rootEntity.b(this.rainLayer);

            this.midRainMinSize = 5.0f;
            this.midRainMaxSize = 10.0f;
            this.maxDropsCount = 100;
            this.rootEntity.c(this.midRainLayer);
            this.midRainLayer = new oi(this.rainArea,
                    this.midRainMinSize, this.midRainMaxSize,
                    this.maxDropsCount, this.e2Region, this.k());
            this.midRainLayer.a(770, 1);
            this.midRainLayer.a(new ou());
            this.midRainLayer.a(new pc(2.0f));
            this.midRainLayer.a(new oq(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.b(this.midRainLayer);

            this.smallRainMinSize = 3.0f;
            this.smallRainMaxSize = 6.0f;
            this.maxSmallRainCount = 60;
            this.rootEntity.c(this.smallRainLayer);
            this.smallRainLayer = new oi(this.rainArea,
                    this.smallRainMinSize, this.smallRainMaxSize,
                    this.maxSmallRainCount, this.e3Region, this.k());
            this.smallRainLayer.a(770, 1);
            this.smallRainLayer.a(new ou());
            this.smallRainLayer.a(new pc(2.0f));
            this.smallRainLayer.a(new oq(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.b(this.smallRainLayer);

            // Low density ends the second oz at 0.0, where normal and high end it at -1.0, and
            // keeps pc at 2.0 rather than 1.5.
            this.dropsMaxSize = 15.0f;
            this.dropsMinSize = 6.0f;
            this.dropsCount = 20;
            this.rootEntity.c(this.dropsLayer);
            this.dropsLayer = new oi(this.dropsArea, this.dropsMinSize, this.dropsMaxSize, this.dropsCount, this.e10Region, this.k());
            this.dropsLayer.a(770, 1);
            this.dropsLayer.a(new pc(2.0f));
            this.dropsLayer.a(new ox(0.1f, 1.0f));
            this.dropsLayer.a(new pf(0.0f, 1.0f, 0.0f, 0.3f));
            this.dropsLayer.a(new pf(1.0f, 2.0f, 0.3f, 0.6f));
            this.dropsLayer.a(new oz(0.0f, 1.0f, 1.0f, 1.0f));
            this.dropsLayer.a(new oz(1.0f, 2.0f, 1.0f, 0.0f));
            this.rootEntity.b(this.dropsLayer);

        } else if (this.rainDensity.equalsIgnoreCase("normal")) {
            // Normal matches the field defaults for rain (45 to 50, 600), mid rain (20 to 30, 400)
            // and drops (20 to 30, 60). Small rain differs: 5 to 10 with 100 here, against 10 to
            // 20 with 200 before the first call.
            this.rootEntity.c(this.rainLayer);
            this.rainMinSize = 45.0f;
            this.rainMaxSize = 50.0f;
            this.maxRainCount = 600;
            this.rainLayer = new oi(this.rainArea,
                    this.rainMinSize, this.rainMaxSize,
                    this.maxRainCount, this.e1Region, this.k());
            this.rainLayer.a(770, 1);
            this.rainLayer.a(new ou());
            this.rainLayer.a(new pc(2.0f));
            this.rainLayer.a(new oq(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.b(this.rainLayer);

            this.midRainMinSize = 20.0f;
            this.midRainMaxSize = 30.0f;
            this.maxDropsCount = 400;
            this.rootEntity.c(this.midRainLayer);
            this.midRainLayer = new oi(this.rainArea,
                    this.midRainMinSize, this.midRainMaxSize,
                    this.maxDropsCount, this.e2Region, this.k());
            this.midRainLayer.a(770, 1);
            this.midRainLayer.a(new ou());
            this.midRainLayer.a(new pc(2.0f));
            this.midRainLayer.a(new oq(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.b(this.midRainLayer);

            this.smallRainMinSize = 5.0f;
            this.smallRainMaxSize = 10.0f;
            this.maxSmallRainCount = 100;
            this.rootEntity.c(this.smallRainLayer);
            this.smallRainLayer = new oi(this.rainArea,
                    this.smallRainMinSize, this.smallRainMaxSize,
                    this.maxSmallRainCount, this.e3Region, this.k());
            this.smallRainLayer.a(770, 1);
            this.smallRainLayer.a(new ou());
            this.smallRainLayer.a(new pc(2.0f));
            this.smallRainLayer.a(new oq(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.b(this.smallRainLayer);

            this.dropsMinSize = 20.0f;
            this.dropsMaxSize = 30.0f;
            this.dropsCount = 60;
            this.rootEntity.c(this.dropsLayer);
            this.dropsLayer = new oi(this.dropsArea, this.dropsMinSize, this.dropsMaxSize, this.dropsCount, this.e10Region, this.k());
            this.dropsLayer.a(770, 1);
            this.dropsLayer.a(new pc(1.5f));
            this.dropsLayer.a(new ox(0.1f, 1.0f));
            this.dropsLayer.a(new pf(0.0f, 1.0f, 0.0f, 0.3f));
            this.dropsLayer.a(new pf(1.0f, 2.0f, 0.3f, 0.6f));
            this.dropsLayer.a(new oz(0.0f, 1.0f, 1.0f, 1.0f));
            this.dropsLayer.a(new oz(1.0f, 2.0f, 1.0f, -1.0f));
            this.rootEntity.b(this.dropsLayer);

        } else if (this.rainDensity.equalsIgnoreCase("high")) {
            // Counts rise from low to high: rain 200, 600, 900; mid rain 100, 400, 600; small rain
            // 60, 100, 300; drops 20, 60, 200.
            this.rootEntity.c(this.rainLayer);
            this.rainMinSize = 90.0f;
            this.rainMaxSize = 100.0f;
            this.maxRainCount = 900;
            this.rainLayer = new oi(this.rainArea,
                    this.rainMinSize, this.rainMaxSize,
                    this.maxRainCount, this.e1Region, this.k());
            this.rainLayer.a(770, 1);
            this.rainLayer.a(new ou());
            this.rainLayer.a(new pc(2.0f));
            this.rainLayer.a(new oq(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.b(this.rainLayer);

            this.midRainMinSize = 40.0f;
            this.midRainMaxSize = 60.0f;
            this.maxDropsCount = 600;
            this.rootEntity.c(this.midRainLayer);
            this.midRainLayer = new oi(this.rainArea,
                    this.midRainMinSize, this.midRainMaxSize,
                    this.maxDropsCount, this.e2Region, this.k());
            this.midRainLayer.a(770, 1);
            this.midRainLayer.a(new ou());
            this.midRainLayer.a(new pc(2.0f));
            this.midRainLayer.a(new oq(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.b(this.midRainLayer);

            this.smallRainMinSize = 20.0f;
            this.smallRainMaxSize = 40.0f;
            this.maxSmallRainCount = 300;
            this.rootEntity.c(this.smallRainLayer);
            this.smallRainLayer = new oi(this.rainArea,
                    this.smallRainMinSize, this.smallRainMaxSize,
                    this.maxSmallRainCount, this.e3Region, this.k());
            this.smallRainLayer.a(770, 1);
            this.smallRainLayer.a(new ou());
            this.smallRainLayer.a(new pc(2.0f));
            this.smallRainLayer.a(new oq(0.0f, 0.0f, 11.0f, 13.0f));
            this.rootEntity.b(this.smallRainLayer);

            this.dropsMinSize = 70.0f;
            this.dropsMaxSize = 100.0f;
            this.dropsCount = 200;
            this.rootEntity.c(this.dropsLayer);
            this.dropsLayer = new oi(this.dropsArea, this.dropsMinSize, this.dropsMaxSize, this.dropsCount, this.e10Region, this.k());
            this.dropsLayer.a(770, 1);
            this.dropsLayer.a(new pc(1.5f));
            this.dropsLayer.a(new ox(0.1f, 1.0f));
            this.dropsLayer.a(new pf(0.0f, 1.0f, 0.0f, 0.4f));
            this.dropsLayer.a(new pf(1.0f, 2.0f, 0.4f, 0.7f));
            this.dropsLayer.a(new oz(0.0f, 1.0f, 1.0f, 1.0f));
            this.dropsLayer.a(new oz(1.0f, 2.0f, 1.0f, -1.0f));
            this.rootEntity.b(this.dropsLayer);
        }
    }

    // -----------------------------------------------------------------------
    // applyDropsSpeed()
    // Replaces the speed modifier of splash layers A, B and C
    // -----------------------------------------------------------------------

    void applyDropsSpeed() {
        // Only splash layers A to C change; D to F never get a speed curve. The rules are the same
        // as in applyRainSpeed: case-insensitive match, old curve passed to b() before
        // reassignment, and an unrecognised value changes nothing.
        if (this.dropsSpeed.equalsIgnoreCase("slow")) {
            this.splashLayerA.b(this.dropsCurveA);
            this.dropsCurveA = this.splashSpeedSlowA;
            this.splashLayerA.a(this.dropsCurveA);
            this.splashLayerB.b(this.dropsCurveB);
            this.dropsCurveB = this.splashSpeedSlowB;
            this.splashLayerB.a(this.dropsCurveB);
            this.splashLayerC.b(this.dropsCurveC);
            this.dropsCurveC = this.splashSpeedSlowC;
            this.splashLayerC.a(this.dropsCurveC);
        } else if (this.dropsSpeed.equalsIgnoreCase("normal")) {
            this.splashLayerA.b(this.dropsCurveA);
            this.dropsCurveA = this.splashSpeedNormalA;
            this.splashLayerA.a(this.dropsCurveA);
            this.splashLayerB.b(this.dropsCurveB);
            this.dropsCurveB = this.splashSpeedNormalB;
            this.splashLayerB.a(this.dropsCurveB);
            this.splashLayerC.b(this.dropsCurveC);
            this.dropsCurveC = this.splashSpeedNormalC;
            this.splashLayerC.a(this.dropsCurveC);
        } else if (this.dropsSpeed.equalsIgnoreCase("fast")) {
            this.splashLayerA.b(this.dropsCurveA);
            this.dropsCurveA = this.splashSpeedFastA;
            this.splashLayerA.a(this.dropsCurveA);
            this.splashLayerB.b(this.dropsCurveB);
            this.dropsCurveB = this.splashSpeedFastB;
            this.splashLayerB.a(this.dropsCurveB);
            this.splashLayerC.b(this.dropsCurveC);
            this.dropsCurveC = this.splashSpeedFastC;
            this.splashLayerC.a(this.dropsCurveC);
        }
    }

    // -----------------------------------------------------------------------
    // applyDropsDensity()
    // Detaches splash layers A, B and C and attaches new ones sized for the
    // selected density
    // -----------------------------------------------------------------------

    void applyDropsDensity() {
        // Rebuilds only splash layers A to C; D to F are untouched. In d() this runs before
        // applyDropsSpeed, which then attaches the curves to the new layers. Each layer has 6, 12
        // or 18 particles for low, normal and high.
        if (this.dropsDensity.equalsIgnoreCase("low")) {
            this.rootEntity.c(this.splashLayerA);
            this.splashMinSizeA = 1.0f;
            this.splashMaxSizeA = 2.0f;
            this.splashCountA = 6;
            this.splashLayerA = new oi(this.dropArea, this.splashMinSizeA, this.splashMaxSizeA, this.splashCountA, this.e4Region, this.k());
            this.splashLayerA.a(770, 1);
            this.splashLayerA.a(new ou());
            this.splashLayerA.a(new pc(6.0f));
            this.splashLayerA.a(new ox(0.3f, 1.0f));
            this.splashLayerA.a(new oz(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.b(this.splashLayerA);

            this.splashMinSizeB = 1.0f;
            this.splashMaxSizeB = 2.0f;
            this.splashCountB = 6;
            this.rootEntity.c(this.splashLayerB);
            this.splashLayerB = new oi(this.dropArea, this.splashMinSizeB, this.splashMaxSizeB, this.splashCountB, this.e5Region, this.k());
            this.splashLayerB.a(770, 1);
            this.splashLayerB.a(new ou());
            this.splashLayerB.a(new pc(6.0f));
            this.splashLayerB.a(new ox(0.3f, 1.0f));
            this.splashLayerB.a(new oz(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.b(this.splashLayerB);

            this.splashMinSizeC = 1.0f;
            this.splashMaxSizeC = 2.0f;
            this.splashCountC = 6;
            this.rootEntity.c(this.splashLayerC);
            this.splashLayerC = new oi(this.dropArea, this.splashMinSizeC, this.splashMaxSizeC, this.splashCountC, this.e6Region, this.k());
            this.splashLayerC.a(770, 1);
            this.splashLayerC.a(new ou());
            this.splashLayerC.a(new pc(6.0f));
            this.splashLayerC.a(new ox(0.6f, 1.0f));
            this.splashLayerC.a(new oz(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.b(this.splashLayerC);

        } else if (this.dropsDensity.equalsIgnoreCase("normal")) {
            // Normal restores the field defaults: A 2 to 4, B 2 to 3, C 1 to 3, 12 particles each.
            this.rootEntity.c(this.splashLayerA);
            this.splashMinSizeA = 2.0f;
            this.splashMaxSizeA = 4.0f;
            this.splashCountA = 12;
            this.splashLayerA = new oi(this.dropArea, this.splashMinSizeA, this.splashMaxSizeA, this.splashCountA, this.e4Region, this.k());
            this.splashLayerA.a(770, 1);
            this.splashLayerA.a(new ou());
            this.splashLayerA.a(new pc(6.0f));
            this.splashLayerA.a(new ox(0.3f, 1.0f));
            this.splashLayerA.a(new oz(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.b(this.splashLayerA);

            this.splashMinSizeB = 2.0f;
            this.splashMaxSizeB = 3.0f;
            this.splashCountB = 12;
            this.rootEntity.c(this.splashLayerB);
            this.splashLayerB = new oi(this.dropArea, this.splashMinSizeB, this.splashMaxSizeB, this.splashCountB, this.e5Region, this.k());
            this.splashLayerB.a(770, 1);
            this.splashLayerB.a(new ou());
            this.splashLayerB.a(new pc(6.0f));
            this.splashLayerB.a(new ox(0.3f, 1.0f));
            this.splashLayerB.a(new oz(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.b(this.splashLayerB);

            this.splashMinSizeC = 1.0f;
            this.splashMaxSizeC = 3.0f;
            this.splashCountC = 12;
            this.rootEntity.c(this.splashLayerC);
            this.splashLayerC = new oi(this.dropArea, this.splashMinSizeC, this.splashMaxSizeC, this.splashCountC, this.e6Region, this.k());
            this.splashLayerC.a(770, 1);
            this.splashLayerC.a(new ou());
            this.splashLayerC.a(new pc(6.0f));
            this.splashLayerC.a(new ox(0.6f, 1.0f));
            this.splashLayerC.a(new oz(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.b(this.splashLayerC);

        } else if (this.dropsDensity.equalsIgnoreCase("high")) {
            this.rootEntity.c(this.splashLayerA);
            this.splashMinSizeA = 4.0f;
            this.splashMaxSizeA = 6.0f;
            this.splashCountA = 18;
            this.splashLayerA = new oi(this.dropArea, this.splashMinSizeA, this.splashMaxSizeA, this.splashCountA, this.e4Region, this.k());
            this.splashLayerA.a(770, 1);
            this.splashLayerA.a(new ou());
            this.splashLayerA.a(new pc(6.0f));
            this.splashLayerA.a(new ox(0.3f, 1.0f));
            this.splashLayerA.a(new oz(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.b(this.splashLayerA);

            this.splashMinSizeB = 4.0f;
            this.splashMaxSizeB = 6.0f;
            this.splashCountB = 18;
            this.rootEntity.c(this.splashLayerB);
            this.splashLayerB = new oi(this.dropArea, this.splashMinSizeB, this.splashMaxSizeB, this.splashCountB, this.e5Region, this.k());
            this.splashLayerB.a(770, 1);
            this.splashLayerB.a(new ou());
            this.splashLayerB.a(new pc(6.0f));
            this.splashLayerB.a(new ox(0.3f, 1.0f));
            this.splashLayerB.a(new oz(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.b(this.splashLayerB);

            this.splashMinSizeC = 4.0f;
            this.splashMaxSizeC = 6.0f;
            this.splashCountC = 18;
            this.rootEntity.c(this.splashLayerC);
            this.splashLayerC = new oi(this.dropArea, this.splashMinSizeC, this.splashMaxSizeC, this.splashCountC, this.e6Region, this.k());
            this.splashLayerC.a(770, 1);
            this.splashLayerC.a(new ou());
            this.splashLayerC.a(new pc(6.0f));
            this.splashLayerC.a(new ox(0.6f, 1.0f));
            this.splashLayerC.a(new oz(0.0f, 6.0f, 1.0f, 0.0f));
            this.rootEntity.b(this.splashLayerC);
        }
    }

    // -----------------------------------------------------------------------
    // b(SensorEvent) — parallax pan of the background from the tilt
    // -----------------------------------------------------------------------
    @Override
    public void b(qc pEvent) {
            // The camera step runs only when both tilt values are beyond 0.15 in magnitude, that
            // is, on a diagonal tilt. A reading near zero on either axis changes nothing, and
            // lastTiltX and lastTiltY keep their values.
            pEvent.a(1);
            this.orientationName = getOrientationName(this);
            // In portrait the event's a() feeds x and b() feeds y. Every other orientation name
            // swaps them.
            if(this.orientationName.equalsIgnoreCase("portrait")) {
                // Rounding comes before the threshold, so the test sees two decimals. 0.154 rounds
                // to 0.15 and fails the > 0.15 test, 0.155 also goes down to 0.15 under half-down,
                // and 0.156 becomes 0.16 and passes.
                tiltX = roundFloat(2,Float.valueOf(pEvent.a()));
                tiltY = roundFloat(2,Float.valueOf(pEvent.b()));
            } else {
                tiltX = roundFloat(2,Float.valueOf(pEvent.b()));
                tiltY = roundFloat(2,Float.valueOf(pEvent.a()));
            }
            // The four cases together mean |tiltX| > 0.15 and |tiltY| > 0.15.
            if((tiltX > 0.15  && tiltY > 0.15) || (tiltX > 0.15 && tiltY < -0.15 ) || (tiltX < -0.15 && tiltY < -0.15) || (tiltX < -0.15 && tiltY > 0.15) ) {
                // The value passed is the previous plus the current reading, times 17. Last (0.10,
                // 0.10) and now (0.20, -0.30) give about (5.1, -3.4).
                this.camera.a((lastTiltX + tiltX) * 17.0f, (lastTiltY + tiltY) * 17.0f);
                lastTiltX = tiltX;
                lastTiltY = tiltY;
            }
    }

    @Override
    public void a(qc pEvent) {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    public void a(MotionEvent pSceneTouchEvent) {
    }

}
