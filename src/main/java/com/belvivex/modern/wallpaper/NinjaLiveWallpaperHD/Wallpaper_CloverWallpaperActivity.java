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

import javax.microedition.khronos.opengles.GL10;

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
import unnamed.or;
import unnamed.ow;
import unnamed.ox;
import unnamed.oy;
import unnamed.pc;
import unnamed.pe;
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

@SuppressLint("WrongConstant")
public class Wallpaper_CloverWallpaperActivity extends i implements SharedPreferences.OnSharedPreferenceChangeListener, h, qe {

    private static final int HALFLING_SCENE_WIDTH = 1000;
    private static final int HALFLING_SCENE_HEIGHT = 560;
    private static final int PORTRAIT_SCENE_WIDTH = 560;
    private static final int PORTRAIT_SCENE_HEIGHT = 1000;
    private static int orientationMode;
    
    DisplayMetrics displayMetrics;
    HashMap<String, sa> backgroundTextures;
    
    String snowSpeed, snowDensity, appliedDensity, backgroundName, orientationName;
    
    j backgroundColor;
    
    /**
     * These stay null until d() first runs. d() unboxes them, and applyDensityPreset unboxes
     * particlesEnabled whenever sceneGroup exists.
     */
    Boolean parallaxEnabled, particlesEnabled;

    nt config;
    private nj viewport;
    private pk scene;
    int screenWidth;
    int  screenHeight;

    float tiltX = 0;
    float tiltY = 0;
    od sceneGroup;  
    pr backgroundSprite;
    oi layer1Emitter;
    oi layer2Emitter;
    oi layer3Emitter;
    oi layer4Emitter;
    oi layer5Emitter;
    oi layer6Emitter;
    oi layer7Emitter;
    oi layer8Emitter;

    private oy<od> fastLayer1Preset = new oy<od>(-60f, 60f, -80f, -130f);
    private oy<od> fastLayer2Preset = new oy<od>(-60f, 60f, -90f, -140f);
    private oy<od> fastLayer3Preset = new oy<od>(-60f, 60f, -80f, -130f);
    private oy<od> fastLayer4Preset = new oy<od>(-250f, -450f, -250f, -530f);
    private oy<od> fastLayer5Preset = new oy<od>(350f, 450f, -450f, -510f);
    private oy<od> fastLayer6Preset = new oy<od>(-90f, 90f, -100f, -200f);
    private oy<od> fastLayer7Preset = new oy<od>(-90f, 90f, -110f, -210f);
    private oy<od> fastLayer8Preset = new oy<od>(-90f, 90f, -110f, -150f);

    /**
     * Speed presets mostly differ in their last two values. Layer 1 steps by 30: -20/-70 slow,
     * -50/-100 normal, -80/-130 fast. Slow layer 5 also lowers its first pair from 350/450 to
     * 250/350.
     */
    private oy<od> normalLayer1Preset = new oy<od>(-60f, 60f, -50f, -100f);
    private oy<od> normalLayer2Preset = new oy<od>(-60f, 60f, -60f, -100f);
    private oy<od> normalLayer3Preset = new oy<od>(-60f, 60f, -50f, -100f);
    private oy<od> normalLayer4Preset = new oy<od>(-250f, -450f, -200f, -480f);
    private oy<od> normalLayer5Preset = new oy<od>(350f, 450f, -400f, -460f);
    private oy<od> normalLayer6Preset = new oy<od>(-90f, 90f, -70f, -170f);
    private oy<od> normalLayer7Preset = new oy<od>(-90f, 90f, -80f, -180f);
    private oy<od> normalLayer8Preset = new oy<od>(-90f, 90f, -80f, -120f);

    private oy<od> slowLayer1Preset = new oy<od>(-60f, 60f, -20f, -70f);
    private oy<od> slowLayer2Preset = new oy<od>(-60f, 60f, -40f, -70f);
    private oy<od> slowLayer3Preset = new oy<od>(-60f, 60f, -30f, -70f);
    private oy<od> slowLayer4Preset = new oy<od>(-250f, -450f, -150f, -400f);
    private oy<od> slowLayer5Preset = new oy<od>(250f, 350f, -300f, -360f);
    private oy<od> slowLayer6Preset = new oy<od>(-60f, 60f, -40f, -120f);
    private oy<od> slowLayer7Preset = new oy<od>(-60f, 60f, -5f, -110f);
    private oy<od> slowLayer8Preset = new oy<od>(-60f, 60f, -50f, -90f);
    
    /**
     * All three areas use HALFLING_SCENE_WIDTH (1000) whatever the orientation. A and C hold the
     * same values. B differs only in its last argument, -100 instead of 200.
     */
    op spawnAreaA = new op(500f, 1000f, HALFLING_SCENE_WIDTH, 200f);
    op spawnAreaB = new op(500f, 1000f, HALFLING_SCENE_WIDTH, -100f);
    op spawnAreaC = new op(500f, 1000f, HALFLING_SCENE_WIDTH, 200f);
    
    private oy<od> layer1Preset, layer2Preset, layer3Preset, layer4Preset, layer5Preset, layer6Preset, layer7Preset, layer8Preset;
    
    private int layer1Count, layer2Count, layer3Count, layer4Count, layer5Count, layer6Count, layer7Count, layer8Count;
    private float layer1MinSize, layer1MaxSize, layer2MinSize, layer2MaxSize, layer3MinSize, layer3MaxSize, layer4MinSize, layer4MaxSize, layer5MinSize, layer5MaxSize, layer6MinSize, layer6MaxSize, layer7MinSize, layer7MaxSize, layer8MinSize, layer8MaxSize;

    private SharedPreferences preferences;

    private sa flakeRegion1;
    private sa flakeRegion2;
    private sa flakeRegion3;
    private sa flakeRegion4;
    private sa flakeRegion5;
    private sa flakeRegion6;
    private sa flakeRegion7;
    private sa flakeRegion8;
    private rh flakeTexture1;
    private rh flakeTexture2;
    private rh flakeTexture3;
    private rh flakeTexture4;
    private rh flakeTexture5;
    private rh flakeTexture6;
    private rh flakeTexture7;
    private rh flakeTexture8;
    
    private rq frameBuffer;
	private int sceneHeight;
	private int sceneWidth;

    @Override
    public nt n() {
    	displayMetrics = new DisplayMetrics();
	    ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
	    screenWidth = displayMetrics.widthPixels;
	    screenHeight = displayMetrics.heightPixels;
    	
    	// A square screen counts as portrait here, while the background placement in the scene
    	// callback sends it to the landscape branch.
    	if (screenWidth > screenHeight) {
    		sceneWidth = HALFLING_SCENE_WIDTH;
    		sceneHeight = HALFLING_SCENE_HEIGHT;
    		// orientationMode is static, so every instance shares it. onConfigurationChanged reads
    		// it to decide between resetting and stretching the scene.
    		orientationMode = 1;
            // The two layouts mirror each other: 1000x560 against 560x1000, with the 220 offset
            // moved from the second argument to the first.
            viewport = new nj(0, 220, sceneWidth, sceneHeight);
            config = new nt(true, nw.LANDSCAPE_SENSOR, new oc(sceneWidth, sceneHeight), viewport);
		}
    	else {
    		sceneWidth = PORTRAIT_SCENE_WIDTH;
    		sceneHeight = PORTRAIT_SCENE_HEIGHT;
    		orientationMode = 0;
    		viewport = new nj(220, 0, sceneWidth, sceneHeight);
            config = new nt(true, nw.PORTRAIT_SENSOR, new oc(sceneWidth, sceneHeight), viewport);
		}

        return config;
    }

    @Override
    public void a(st.a pOnCreateResourcesCallback) {
    	// Load textures for particles
    	try {
			flakeTexture1 = new rw(this.l(), this.getAssets(), "gfx/e1.png", rm.f);
			flakeTexture2 = new rw(this.l(), this.getAssets(), "gfx/e2.png", rm.f);
			flakeTexture3 = new rw(this.l(), this.getAssets(), "gfx/e3.png", rm.f);
			flakeTexture4 = new rw(this.l(), this.getAssets(), "gfx/e4.png", rm.f);
			flakeTexture5 = new rw(this.l(), this.getAssets(), "gfx/e5.png", rm.f);
			flakeTexture6 = new rw(this.l(), this.getAssets(), "gfx/e6.png", rm.f);
			flakeTexture7 = new rw(this.l(), this.getAssets(), "gfx/e7.png", rm.f);
			flakeTexture8 = new rw(this.l(), this.getAssets(), "gfx/e8.png", rm.f);
		} catch (final IOException e) {
			e.printStackTrace();
		}
        
        flakeRegion1 = sc.a(flakeTexture1);
        flakeRegion2 = sc.a(flakeTexture2);
        flakeRegion3 = sc.a(flakeTexture3);
        flakeRegion4 = sc.a(flakeTexture4);
        flakeRegion5 = sc.a(flakeTexture5);
        flakeRegion6 = sc.a(flakeTexture6);
        flakeRegion7 = sc.a(flakeTexture7);
        flakeRegion8 = sc.a(flakeTexture8);
        
        flakeTexture1.f();
        flakeTexture2.f();
        flakeTexture3.f();
        flakeTexture4.f();
        flakeTexture5.f();
        flakeTexture6.f();
        flakeTexture7.f();
        flakeTexture8.f();
        
		// Every background is placed at offset 0, 0 of this one 1100x1100 frameBuffer. d() later
		// reloads the chosen picture into the same buffer.
		frameBuffer = new rq(this.l(), 1100, 1100, rm.b);
		backgroundTextures = new HashMap<String, sa>();
		// Load textures for every background 
		for (int i = 0; i < UIApplication.backgroundCount; i++) {
			backgroundTextures.put("bg"+(i+1), rr.a(frameBuffer, this, "gfx/bg"+(i+1)+".jpg", 0, 0));
		}
	    frameBuffer.f();
		
        // The cast selects the overload that takes qe, since this class also implements h.
        this.a((qe) this);
        pOnCreateResourcesCallback.a();
    }

    @Override
    public ni a(final nt pEngineConfig) {
    	pEngineConfig.e().a(true);
        return new ni(pEngineConfig);
    }
    
    @Override
    public void a(final st.b pOnCreateSceneCallback) {
        a.a(new pz());
    	
        this.scene = new pk();
        
        // Each component is a fraction of 255: 152, 212 and 220.
        backgroundColor = new j(0.59607846f, 0.83137256f, 0.8627451f);

        // Particle emitters
        layer1MinSize = 5;
        layer1MaxSize = 15;
        layer1Count = 150;
        layer1Emitter = new oi(spawnAreaC, layer1MinSize, layer1MaxSize, layer1Count, flakeRegion6, this.k());
        // GL_SRC_ALPHA with GL_ONE is the standard additive blend factor pair.
        layer1Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer1Emitter.a(new pc(3, 12));
        layer1Emitter.a(new ox(0.2f, 0.7f));
        layer1Emitter.a(new ow(0, 50));
        layer1Emitter.a(new or(0.5f, 1.0f));
        
        layer2MinSize = 10;
        layer2MaxSize = 20;
        layer2Count = 200;
        layer2Emitter = new oi(spawnAreaB, layer2MinSize, layer2MaxSize, layer2Count, flakeRegion7, this.k());
        layer2Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer2Emitter.a(new pc(3, 12));
        layer2Emitter.a(new ox(0.2f, 0.8f));
        layer2Emitter.a(new ow(0, 50));
        layer2Emitter.a(new or(0.5f, 1.0f));
        
        layer3MinSize = 15;
        layer3MaxSize = 25;
        layer3Count = 250;
        layer3Emitter = new oi(spawnAreaB, layer3MinSize, layer3MaxSize, layer3Count, flakeRegion8, this.k());
        layer3Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer3Emitter.a(new pc(3, 12));
        layer3Emitter.a(new ox(0.1f, 0.5f));
        layer3Emitter.a(new ow(0, 50));
        layer3Emitter.a(new or(0.5f, 1.0f));
        
        layer6MinSize = 5;
        layer6MaxSize = 10;
        layer6Count = 100;
        layer6Emitter = new oi(spawnAreaB, layer6MinSize, layer6MaxSize, layer6Count, flakeRegion3, this.k());
        layer6Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer6Emitter.a(new pc(3, 12));
        layer6Emitter.a(new ox(0.3f, 1.0f));
        layer6Emitter.a(new ow(0, 50));
        layer6Emitter.a(new or(0.75f, 1.0f));
		// The two pe ranges meet at 6 and together cover 0 to 12, the same 12 as in pc(3, 12). The
		// density rebuilds use 9 and 18 to go with pc(18).
		layer6Emitter.a(new pe(0, 6, 0, 360));
        layer6Emitter.a(new pe(6, 12, 0, 360));

        layer7MinSize = 10;
        layer7MaxSize = 15;
        layer7Count = 150;
        layer7Emitter = new oi(spawnAreaC, layer7MinSize, layer7MaxSize, layer7Count, flakeRegion4, this.k());
        layer7Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer7Emitter.a(new pc(3, 12));
        layer7Emitter.a(new ox(0.2f, 0.8f));
        layer7Emitter.a(new ow(0, 50));
        layer7Emitter.a(new or(0.75f, 1.0f));
		layer7Emitter.a(new pe(0, 6, 0, 360));
        layer7Emitter.a(new pe(6, 12, 0, 360));

        layer8MinSize = 10;
        layer8MaxSize = 15;
        layer8Count = 150;
        layer8Emitter = new oi(spawnAreaB, layer8MinSize, layer8MaxSize, layer8Count, flakeRegion5, this.k());
        layer8Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer8Emitter.a(new pc(3, 12));
        layer8Emitter.a(new ox(0.4f, 1.0f));
        layer8Emitter.a(new ow(0, 50));
        layer8Emitter.a(new or(0.75f, 1.0f));
		layer8Emitter.a(new pe(0, 6, 0, 360));
        layer8Emitter.a(new pe(6, 12, 0, 360));
        
        // At start-up, layers 4 and 5 are the smallest and sparsest: sizes 1 to 2 and 20 each.
        // Their pc range starts at 1 rather than 3.
        layer4MinSize = 1;
        layer4MaxSize = 2;
        layer4Count = 20;
        layer4Emitter = new oi(spawnAreaB, layer4MinSize, layer4MaxSize, layer4Count, flakeRegion1, this.k());
        layer4Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer4Emitter.a(new pc(1, 6));
        layer4Emitter.a(new ox(0.5f, 2.0f));
        layer4Emitter.a(new ow(0, 50));
        layer4Emitter.a(new or(0.9f, 1.0f));
		layer4Emitter.a(new pe(0, 6, 0, 360));
        layer4Emitter.a(new pe(6, 12, 0, 360));
        
        layer5MinSize = 1;
        layer5MaxSize = 2;
        layer5Count = 20;
        layer5Emitter = new oi(spawnAreaC, layer5MinSize, layer5MaxSize, layer5Count, flakeRegion2, this.k());
        layer5Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        layer5Emitter.a(new pc(1, 6));
        layer5Emitter.a(new ox(0.5f, 2.0f));
        layer5Emitter.a(new ow(0, 50));
        layer5Emitter.a(new or(0.9f, 1.0f));
		layer5Emitter.a(new pe(0, 6, 0, 360));
        layer5Emitter.a(new pe(6, 12, 0, 360));
        
        // Reading values of settings
        preferences = this.getSharedPreferences(
                Wallpaper_MainActivity.sharedPrefsName,
                Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(this);
        this.onSharedPreferenceChanged(preferences, null);
        
        backgroundName = preferences.getString("optionBackground", getString(R.string.firstPicture));
        snowSpeed = preferences.getString("optionSnowSpeed", getString(R.string.firstSnowSpeed));
        snowDensity = preferences.getString("optionSnowDensity", getString(R.string.firstSnowDensity));

        // Setting background according to orientation
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels; 
        if (screenHeight > screenWidth) {
        	// backgroundName must equal one of the map keys, such as "bg3", because HashMap.get
        	// returns null for any other name. d() uses the same name as a file stem, giving
        	// "gfx/bg3.jpg". The portrait and landscape offsets are mirrored: -270, -50 against
        	// -50, -270.
        	backgroundSprite = new pr(-270, -50, backgroundTextures.get(backgroundName), this.k());
        }
        else {
        	backgroundSprite = new pr(-50, -270, backgroundTextures.get(backgroundName), this.k());
        }
        
        backgroundColor.a(new j.a(0.1f, 0.1f, backgroundSprite));
        this.scene.a(backgroundColor);
        this.scene.b(true);
        
        pOnCreateSceneCallback.a(this.scene);
    }

    @Override
    public void a(final pk pScene,
                         final st.c pOnPopulateSceneCallback) {
    	// Group all layers of particles
        sceneGroup = new od();
        sceneGroup.b(layer1Emitter);
        sceneGroup.b(layer2Emitter);
        sceneGroup.b(layer3Emitter);
        sceneGroup.b(layer6Emitter);
        sceneGroup.b(layer7Emitter);
        sceneGroup.b(layer8Emitter);
        sceneGroup.b(layer4Emitter);
        sceneGroup.b(layer5Emitter);
        this.scene.b(sceneGroup);
        pOnPopulateSceneCallback.a();
    }
    
	@Override
	// Method for parallax effect
	public void b(qc sensorEvent) {
		sensorEvent.a(1);
        orientationName = getOrientationName(this);
        // Only "portrait" keeps the two readings in order. "reverse portrait" and both landscape
        // names take the swapped branch.
        if (orientationName.equalsIgnoreCase("portrait")) {
	        tiltX = roundFloat(2, sensorEvent.a());
	        tiltY = roundFloat(2, sensorEvent.b());
        }
        else {
        	tiltX = roundFloat(2, sensorEvent.b());
        	tiltY = roundFloat(2, sensorEvent.a());
		}
        // Both axes must pass 0.15 in magnitude at the same time. A tilt of 0.5 on one axis with
        // 0.1 on the other leaves both the background and the stored previous tilt unchanged.
        if (
        		(tiltX > 0.15 && tiltY > 0.15) ||
        		(tiltX > 0.15 && tiltY < - 0.15) ||
        		(tiltX < -0.15 && tiltY < - 0.15) ||
        		(tiltX < -0.15 && tiltY > 0.15)
        	) {

			// The shift is 17 times the sum of the previous and the current rounded tilt, not
			// their difference. For example, a previous tilt of 0.20, 0.20 and a current tilt of
			// 0.30, 0.30 give 8.5, 8.5.
			backgroundColor.a((previousTiltX + tiltX) * 17, (previousTiltY + tiltY) * 17);
			
			previousTiltX = tiltX;
			previousTiltY = tiltY;
		}
	}

	@Override
	public void a(MotionEvent sensorEvent) {
	}

	@Override
	public void a(qc sensorEvent) {
	}
	
	@Override
	public void d() {
    	super.d();
    	preferences = this.getSharedPreferences(
                Wallpaper_MainActivity.sharedPrefsName,
                Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(this);
        this.onSharedPreferenceChanged(preferences, null);

        backgroundName = preferences.getString("optionBackground", getString(R.string.firstPicture));
        snowSpeed = preferences.getString("optionSnowSpeed", getString(R.string.firstSnowSpeed));
        snowDensity = preferences.getString("optionSnowDensity", getString(R.string.firstSnowDensity));
        
        // Both switches default to true when they have never been saved.
        parallaxEnabled = preferences.getBoolean("optionParallax", true);
        particlesEnabled = preferences.getBoolean("optionEnableParticles", true);
        
        if (parallaxEnabled) {
        	a((qe) this);
		}
        else {
        	this.registerSensors(); 
		}

        displayMetrics = new DisplayMetrics();
        ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels; 
        // Density must run before speed. The density step builds new emitters, and
        // applySpeedPreset then hands the current presets to those new objects. In the other
        // order, the presets would go to emitters that are about to be replaced.
        applyDensityPreset();
        applySpeedPreset();
        

        // l() runs on frameBuffer before the chosen background is loaded into it again.
        frameBuffer.l();
        rr.a(frameBuffer, this, "gfx/"+backgroundName+".jpg", 0, 0);
	}
	
	protected boolean registerSensors() {
    	return a.a(this);
    }
	
	@Override
	public void g() {
    	super.g();
    	this.registerSensors(); 
	}
	
	@Override
	public void onDestroy() {
		stopSelf();
		// System.gc() only requests a collection, and the runtime may ignore it.
		System.gc(); //Perfom garbage collector for device memory
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        // orientationMode records the layout the engine options were built for: 0 is portrait, 1
        // is landscape. Turning back to that layout resets the group and background to scale 1 at
        // 0, 0. Turning away scales them by 1.79 and 0.56, the ratio between the two scene sizes:
        // 1000/560 ≈ 1.79 and 560/1000 = 0.56. Any other orientation value changes nothing.
        if (orientationMode == 0) {
        	// Only this branch and the landscape branch of mode 1 call n(). n() re-measures the
        	// display and can rewrite orientationMode, sceneWidth, sceneHeight, viewport and
        	// config. It runs even when the scene is not built yet, because it comes before the
        	// null check.
        	if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        		
        		// Rebuild engine options for the current orientation
        		n();
        		
        		// Scene not built yet
        		if (sceneGroup == null || backgroundSprite == null) {
					onCreate();
					return;
				}
        		
                sceneGroup.e(1);
                sceneGroup.a_(0, 0);
                backgroundSprite.e(1);
                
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
        		sceneGroup.d(1.79f);
        		sceneGroup.c(0.56f);
        		// The offset for a portrait-built scene turned to landscape. The landscape-built
        		// scene turned to portrait uses -400, 220.
        		sceneGroup.a_(220, -340);
                backgroundSprite.d(1.79f);
                backgroundSprite.c(0.56f);
        		displayMetrics = new DisplayMetrics();
        		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        		screenWidth = displayMetrics.widthPixels;
        		screenHeight = displayMetrics.heightPixels; 
        		
        	}
        }
        else if (orientationMode == 1) {
        	if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        		// Scene not built yet
        		if (sceneGroup == null || backgroundSprite == null) {
					onCreate();
					return;
				}
        		
        		sceneGroup.d(0.56f);
        		sceneGroup.c(1.79f);
        		sceneGroup.a_(-400, 220);
                backgroundSprite.d(0.56f);
                backgroundSprite.c(1.79f);
        		displayMetrics = new DisplayMetrics();
        		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        		screenWidth = displayMetrics.widthPixels;
        		screenHeight = displayMetrics.heightPixels; 
        	}
        	else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {            
        		// Rebuild engine options for the current orientation
        		n();
        		
        		// Scene not built yet
        		if (sceneGroup == null || backgroundSprite == null) {
					onCreate();
					return;
				}
        		
        		sceneGroup.e(1);
        		sceneGroup.a_(0, 0);
                backgroundSprite.e(1);
        		displayMetrics = new DisplayMetrics();
        		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        		screenWidth = displayMetrics.widthPixels;
        		screenHeight = displayMetrics.heightPixels; 
        	}
        }
	}

	/**
	 * The body is empty, so the explicit calls with a null key and later change events do nothing.
	 * Settings take effect only when d() reads them again.
	 */
	@Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
	
	// Apply particle speed setting
	void applySpeedPreset() {
        // For each layer, the preset held so far goes to b before the field is replaced, and the
        // new preset then goes to a. On the first call every layerNPreset is still null, so b
        // receives null. A speed other than slow, normal or fast leaves every layer unchanged.
        if (snowSpeed.equalsIgnoreCase("slow")) {
        	 layer1Emitter.b(layer1Preset);
    	     layer1Preset = slowLayer1Preset;
    	     layer1Emitter.a(layer1Preset);

        	 layer2Emitter.b(layer2Preset);
    	     layer2Preset = slowLayer2Preset;
    	     layer2Emitter.a(layer2Preset);
        	 
        	 layer3Emitter.b(layer3Preset);
    	     layer3Preset = slowLayer3Preset;
    	     layer3Emitter.a(layer3Preset);
        	 
        	 layer6Emitter.b(layer6Preset);
    	     layer6Preset = slowLayer6Preset;
    	     layer6Emitter.a(layer6Preset);
        	 
        	 layer7Emitter.b(layer7Preset);
    	     layer7Preset = slowLayer7Preset;
    	     layer7Emitter.a(layer7Preset);

        	 layer8Emitter.b(layer8Preset);
    	     layer8Preset = slowLayer8Preset;
    	     layer8Emitter.a(layer8Preset);

        	 layer4Emitter.b(layer4Preset);
    	     layer4Preset = slowLayer4Preset;
    	     layer4Emitter.a(layer4Preset);

        	 layer5Emitter.b(layer5Preset);
    	     layer5Preset = slowLayer5Preset;
    	     layer5Emitter.a(layer5Preset);
		}
        
        else if (snowSpeed.equalsIgnoreCase("normal")) {
        	 layer1Emitter.b(layer1Preset);
    	     layer1Preset = normalLayer1Preset;
    	     layer1Emitter.a(layer1Preset);

        	 layer2Emitter.b(layer2Preset);
    	     layer2Preset = normalLayer2Preset;
    	     layer2Emitter.a(layer2Preset);
        	 
        	 layer3Emitter.b(layer3Preset);
    	     layer3Preset = normalLayer3Preset;
    	     layer3Emitter.a(layer3Preset);
        	 
        	 layer6Emitter.b(layer6Preset);
    	     layer6Preset = normalLayer6Preset;
    	     layer6Emitter.a(layer6Preset);
        	 
        	 layer7Emitter.b(layer7Preset);
    	     layer7Preset = normalLayer7Preset;
    	     layer7Emitter.a(layer7Preset);

        	 layer8Emitter.b(layer8Preset);
    	     layer8Preset = normalLayer8Preset;
    	     layer8Emitter.a(layer8Preset);

        	 layer4Emitter.b(layer4Preset);
    	     layer4Preset = normalLayer4Preset;
    	     layer4Emitter.a(layer4Preset);

        	 layer5Emitter.b(layer5Preset);
    	     layer5Preset = normalLayer5Preset;
    	     layer5Emitter.a(layer5Preset);
		}

        else if (snowSpeed.equalsIgnoreCase("fast")) {
        	 layer1Emitter.b(layer1Preset);
    	     layer1Preset = fastLayer1Preset;
    	     layer1Emitter.a(layer1Preset);

        	 layer2Emitter.b(layer2Preset);
    	     layer2Preset = fastLayer2Preset;
    	     layer2Emitter.a(layer2Preset);
        	 
        	 layer3Emitter.b(layer3Preset);
    	     layer3Preset = fastLayer3Preset;
    	     layer3Emitter.a(layer3Preset);
        	 
        	 layer6Emitter.b(layer6Preset);
    	     layer6Preset = fastLayer6Preset;
    	     layer6Emitter.a(layer6Preset);
        	 
        	 layer7Emitter.b(layer7Preset);
    	     layer7Preset = fastLayer7Preset;
    	     layer7Emitter.a(layer7Preset);

        	 layer8Emitter.b(layer8Preset);
    	     layer8Preset = fastLayer8Preset;
    	     layer8Emitter.a(layer8Preset);

        	 layer4Emitter.b(layer4Preset);
    	     layer4Preset = fastLayer4Preset;
    	     layer4Emitter.a(layer4Preset);

        	 layer5Emitter.b(layer5Preset);
    	     layer5Preset = fastLayer5Preset;
    	     layer5Emitter.a(layer5Preset);
		}
	}
	
	// Apply particle density setting
	void applyDensityPreset() {
		// Enables or disables particles
		if (sceneGroup != null) {
			sceneGroup.a(particlesEnabled);
		}
        // The rebuild is skipped while snowDensity is the very String last stored in
        // appliedDensity. The first call always rebuilds, because appliedDensity starts null. A
        // value other than low, normal or high is stored here but rebuilds nothing.
        if (appliedDensity != snowDensity) {
        	appliedDensity = snowDensity;
        	if (snowDensity.equalsIgnoreCase("low")) {
        		// Layers are handled in the order 1, 2, 3, 6, 7, 8, 4, 5, the order sceneGroup
        		// first received them in the populate callback. All three density branches keep
        		// that order.
        		sceneGroup.c(layer1Emitter);
        		layer1MinSize = 2;
        		layer1MaxSize = 6;
        		layer1Count = 60;
        		layer1Emitter = new oi(spawnAreaC, layer1MinSize, layer1MaxSize, layer1Count, flakeRegion6, this.k());
        		layer1Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer1Emitter.a(new pc(18));
        		layer1Emitter.a(new ox(0.2f, 0.5f));
        		layer1Emitter.a(new ow(0, 50));
        		layer1Emitter.a(new or(0.5f, 1.0f));
    			sceneGroup.b(layer1Emitter);

				sceneGroup.c(layer2Emitter);
				layer2MinSize = 3;
				layer2MaxSize = 6;
				layer2Count = 60;
				layer2Emitter = new oi(spawnAreaB,
						layer2MinSize, layer2MaxSize, layer2Count,
						flakeRegion7, this.k());
				layer2Emitter.a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				layer2Emitter.a(new pc(18));
				layer2Emitter.a(new ox(0.2f, 0.6f));
				layer2Emitter.a(new ow(0, 50));
				layer2Emitter.a(new or(0.5f, 1.0f));
				sceneGroup.b(layer2Emitter);

				sceneGroup.c(layer3Emitter);
				layer3MinSize = 3;
				layer3MaxSize = 6;
				layer3Count = 60;
				layer3Emitter = new oi(spawnAreaB,
						layer3MinSize, layer3MaxSize, layer3Count,
						flakeRegion8, this.k());
				layer3Emitter.a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				layer3Emitter.a(new pc(18));
				layer3Emitter.a(new ox(0.1f, 0.5f));
				layer3Emitter.a(new ow(0, 50));
				layer3Emitter.a(new or(0.5f, 1.0f));
				sceneGroup.b(layer3Emitter);

				sceneGroup.c(layer6Emitter);
				layer6MinSize = 1;
				layer6MaxSize = 2;
				layer6Count = 20;
				layer6Emitter = new oi(spawnAreaB,
						layer6MinSize, layer6MaxSize, layer6Count,
						flakeRegion3, this.k());
				layer6Emitter.a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				layer6Emitter.a(new pc(18));
				layer6Emitter.a(new ox(0.1f, 0.5f));
				layer6Emitter.a(new ow(0, 50));
				layer6Emitter.a(new or(0.75f, 1.0f));
				layer6Emitter.a(new pe(0, 9, 0, 360));
				layer6Emitter.a(new pe(9, 18, 0, 360));
				sceneGroup.b(layer6Emitter);

				sceneGroup.c(layer7Emitter);
				layer7MinSize = 0;
				layer7MaxSize = 2;
				layer7Count = 20;
				layer7Emitter = new oi(spawnAreaC,
						layer7MinSize, layer7MaxSize, layer7Count,
						flakeRegion4, this.k());
				layer7Emitter.a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				layer7Emitter.a(new pc(18));
				layer7Emitter.a(new ox(0.1f, 0.5f));
				layer7Emitter.a(new ow(0, 50));
				layer7Emitter.a(new or(0.75f, 1.0f));
				layer7Emitter.a(new pe(0, 9, 0, 360));
				layer7Emitter.a(new pe(9, 18, 0, 360));
				sceneGroup.b(layer7Emitter);

				sceneGroup.c(layer8Emitter);
				layer8MinSize = 0;
				layer8MaxSize = 2;
				layer8Count = 20;
				layer8Emitter = new oi(spawnAreaB,
						layer8MinSize, layer8MaxSize, layer8Count,
						flakeRegion5, this.k());
				layer8Emitter.a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				layer8Emitter.a(new pc(18));
				layer8Emitter.a(new ox(0.1f, 0.5f));
				layer8Emitter.a(new ow(0, 50));
				layer8Emitter.a(new or(0.75f, 1.0f));
				layer8Emitter.a(new pe(0, 9, 0, 360));
				layer8Emitter.a(new pe(9, 18, 0, 360));
				sceneGroup.b(layer8Emitter);

				sceneGroup.c(layer4Emitter);
				layer4MinSize = 0;
				layer4MaxSize = 1;
				layer4Count = 10;
				layer4Emitter = new oi(spawnAreaB,
						layer4MinSize, layer4MaxSize, layer4Count,
						flakeRegion1, this.k());
				layer4Emitter.a(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				layer4Emitter.a(new pc(12));
				layer4Emitter.a(new ox(0.2f, 1.0f));
				sceneGroup.b(layer4Emitter);

				sceneGroup.c(layer5Emitter);
				layer5MinSize = 1;
				layer5MaxSize = 2;
				layer5Count = 5;
				layer5Emitter = new oi(spawnAreaC,
						layer5MinSize, layer5MaxSize, layer5Count,
						flakeRegion2, this.k());
				layer5Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
				layer5Emitter.a(new pc(12));
				layer5Emitter.a(new ox(0.2f, 1.0f));
				sceneGroup.b(layer5Emitter);

			} else if (snowDensity.equalsIgnoreCase("normal")) {
        		sceneGroup.c(layer1Emitter);
        		layer1MinSize = 5;
        		layer1MaxSize = 15;
        		layer1Count = 150;
        		layer1Emitter = new oi(spawnAreaC, layer1MinSize, layer1MaxSize, layer1Count, flakeRegion6, this.k());
        		layer1Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer1Emitter.a(new pc(18));
        		layer1Emitter.a(new ox(0.2f, 0.5f));
        		layer1Emitter.a(new ow(0, 50));
        		layer1Emitter.a(new or(0.5f, 1.0f));
    			sceneGroup.b(layer1Emitter);

        		sceneGroup.c(layer2Emitter);
        		layer2MinSize = 10;
        		layer2MaxSize = 20;
        		layer2Count = 200;
        		layer2Emitter = new oi(spawnAreaB, layer2MinSize, layer2MaxSize, layer2Count, flakeRegion7, this.k());
        		layer2Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer2Emitter.a(new pc(18));
        		layer2Emitter.a(new ox(0.2f, 0.6f));
        		layer2Emitter.a(new ow(0, 50));
        		layer2Emitter.a(new or(0.5f, 1.0f));
    			sceneGroup.b(layer2Emitter);

        		sceneGroup.c(layer3Emitter);
        		layer3MinSize = 15;
        		layer3MaxSize = 25;
        		layer3Count = 250;
        		layer3Emitter = new oi(spawnAreaB, layer3MinSize, layer3MaxSize, layer3Count, flakeRegion8, this.k());
        		layer3Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer3Emitter.a(new pc(18));
        		layer3Emitter.a(new ox(0.1f, 0.5f));
        		layer3Emitter.a(new ow(0, 50));
        		layer3Emitter.a(new or(0.5f, 1.0f));
    			sceneGroup.b(layer3Emitter);

        		sceneGroup.c(layer6Emitter);
        		layer6MinSize = 1;
        		layer6MaxSize = 2;
        		layer6Count = 30;
        		layer6Emitter = new oi(spawnAreaB, layer6MinSize, layer6MaxSize, layer6Count, flakeRegion3, this.k());
        		layer6Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer6Emitter.a(new pc(18));
        		layer6Emitter.a(new ox(0.1f, 0.5f));
        		layer6Emitter.a(new ow(0, 50));
        		layer6Emitter.a(new or(0.75f, 1.0f));
        		layer6Emitter.a(new pe(0, 9, 0, 360));
                layer6Emitter.a(new pe(9, 18, 0, 360));
    			sceneGroup.b(layer6Emitter);

        		sceneGroup.c(layer7Emitter);
        		layer7MinSize = 1;
        		layer7MaxSize = 2;
        		layer7Count = 30;
        		layer7Emitter = new oi(spawnAreaC, layer7MinSize, layer7MaxSize, layer7Count, flakeRegion4, this.k());
        		layer7Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer7Emitter.a(new pc(18));
        		layer7Emitter.a(new ox(0.1f, 0.5f));
        		layer7Emitter.a(new ow(0, 50));
        		layer7Emitter.a(new or(0.75f, 1.0f));
        		layer7Emitter.a(new pe(0, 9, 0, 360));
                layer7Emitter.a(new pe(9, 18, 0, 360));
    			sceneGroup.b(layer7Emitter);

    			sceneGroup.c(layer8Emitter);
        		layer8MinSize = 1;
        		layer8MaxSize = 2;
        		layer8Count = 30;
        		layer8Emitter = new oi(spawnAreaB, layer8MinSize, layer8MaxSize, layer8Count, flakeRegion5, this.k());
        		layer8Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer8Emitter.a(new pc(18));
        		layer8Emitter.a(new ox(0.1f, 0.5f));
        		layer8Emitter.a(new ow(0, 50));
        		layer8Emitter.a(new or(0.75f, 1.0f));
        		layer8Emitter.a(new pe(0, 9, 0, 360));
                layer8Emitter.a(new pe(9, 18, 0, 360));
                sceneGroup.b(layer8Emitter);

                sceneGroup.c(layer4Emitter);
        		layer4MinSize = 0;
        		layer4MaxSize = 1;
        		layer4Count = 10;
        		layer4Emitter = new oi(spawnAreaB, layer4MinSize, layer4MaxSize, layer4Count, flakeRegion1, this.k());
        		layer4Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer4Emitter.a(new pc(12));
        		layer4Emitter.a(new ox(0.2f, 1.0f));
        		layer4Emitter.a(new or(0.9f, 1.0f));
    			sceneGroup.b(layer4Emitter);
    			
                sceneGroup.c(layer5Emitter);
        		layer5MinSize = 0;
        		layer5MaxSize = 1;
        		layer5Count = 10;
        		layer5Emitter = new oi(spawnAreaC, layer5MinSize, layer5MaxSize, layer5Count, flakeRegion2, this.k());
        		layer5Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer5Emitter.a(new pc(12));
        		layer5Emitter.a(new ox(0.2f, 1.0f));
    			sceneGroup.b(layer5Emitter);
			}
        	
        	else if (snowDensity.equalsIgnoreCase("high")) {
        		sceneGroup.c(layer1Emitter);
        		layer1MinSize = 10;
        		layer1MaxSize = 20;
        		layer1Count = 200;
        		layer1Emitter = new oi(spawnAreaB, layer1MinSize, layer1MaxSize, layer1Count, flakeRegion6, this.k());
        		layer1Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer1Emitter.a(new pc(18));
        		layer1Emitter.a(new ox(0.2f, 0.5f));
        		layer1Emitter.a(new ow(0, 50));
        		layer1Emitter.a(new or(0.5f, 1.0f));
    			sceneGroup.b(layer1Emitter);

        		sceneGroup.c(layer2Emitter);
        		layer2MinSize = 15;
        		layer2MaxSize = 25;
        		layer2Count = 300;
        		layer2Emitter = new oi(spawnAreaB, layer2MinSize, layer2MaxSize, layer2Count, flakeRegion7, this.k());
        		layer2Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer2Emitter.a(new pc(18));
        		layer2Emitter.a(new ox(0.2f, 0.6f));
        		layer2Emitter.a(new ow(0, 50));
        		layer2Emitter.a(new or(0.5f, 1.0f));
    			sceneGroup.b(layer2Emitter);

        		sceneGroup.c(layer3Emitter);
        		layer3MinSize = 20;
        		layer3MaxSize = 30;
        		layer3Count = 350;
        		layer3Emitter = new oi(spawnAreaB, layer3MinSize, layer3MaxSize, layer3Count, flakeRegion8, this.k());
        		layer3Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer3Emitter.a(new pc(18));
        		layer3Emitter.a(new ox(0.1f, 0.5f));
        		layer3Emitter.a(new ow(0, 50));
        		layer3Emitter.a(new or(0.5f, 1.0f));
    			sceneGroup.b(layer3Emitter);

        		sceneGroup.c(layer6Emitter);
        		layer6MinSize = 2;
        		layer6MaxSize = 5;
        		layer6Count = 80;
        		layer6Emitter = new oi(spawnAreaB, layer6MinSize, layer6MaxSize, layer6Count, flakeRegion3, this.k());
        		layer6Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer6Emitter.a(new pc(18));
        		layer6Emitter.a(new ox(0.1f, 0.5f));
        		layer6Emitter.a(new ow(0, 50));
        		layer6Emitter.a(new or(0.75f, 1.0f));
        		layer6Emitter.a(new pe(0, 9, 0, 360));
                layer6Emitter.a(new pe(9, 18, 0, 360));
    			sceneGroup.b(layer6Emitter);

        		sceneGroup.c(layer7Emitter);
        		layer7MinSize = 2;
        		layer7MaxSize = 5;
        		layer7Count = 80;
        		layer7Emitter = new oi(spawnAreaB, layer7MinSize, layer7MaxSize, layer7Count, flakeRegion4, this.k());
        		layer7Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer7Emitter.a(new pc(18));
        		layer7Emitter.a(new ox(0.1f, 0.5f));
        		layer7Emitter.a(new ow(0, 50));
        		layer7Emitter.a(new or(0.75f, 1.0f));
        		layer7Emitter.a(new pe(0, 9, 0, 360));
                layer7Emitter.a(new pe(9, 18, 0, 360));
    			sceneGroup.b(layer7Emitter);

    			sceneGroup.c(layer8Emitter);
        		layer8MinSize = 2;
        		layer8MaxSize = 5;
        		layer8Count = 80;
        		layer8Emitter = new oi(spawnAreaB, layer8MinSize, layer8MaxSize, layer8Count, flakeRegion5, this.k());
        		layer8Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer8Emitter.a(new pc(18));
        		layer8Emitter.a(new ox(0.1f, 0.5f));
        		layer8Emitter.a(new ow(0, 50));
        		layer8Emitter.a(new or(0.75f, 1.0f));
        		layer8Emitter.a(new pe(0, 9, 0, 360));
                layer8Emitter.a(new pe(9, 18, 0, 360));
                sceneGroup.b(layer8Emitter);

                sceneGroup.c(layer4Emitter);
        		layer4MinSize = 0;
        		layer4MaxSize = 2;
        		layer4Count = 20;
        		layer4Emitter = new oi(spawnAreaB, layer4MinSize, layer4MaxSize, layer4Count, flakeRegion1, this.k());
        		layer4Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer4Emitter.a(new pc(12));
        		layer4Emitter.a(new ox(0.2f, 1.0f));
        		layer4Emitter.a(new or(0.9f, 1.0f));
    			sceneGroup.b(layer4Emitter);
    			
                sceneGroup.c(layer5Emitter);
        		layer5MinSize = 1;
        		layer5MaxSize = 2;
        		layer5Count = 20;
        		layer5Emitter = new oi(spawnAreaB, layer5MinSize, layer5MaxSize, layer5Count, flakeRegion2, this.k());
        		layer5Emitter.a(GL10.GL_SRC_ALPHA,  GL10.GL_ONE);
        		layer5Emitter.a(new pc(12));
        		layer5Emitter.a(new ox(0.2f, 1.0f));
        		layer5Emitter.a(new or(0.9f, 1.0f));
    			sceneGroup.b(layer5Emitter);
			}
		}
	}
	
	/**
	 * Float.toString gives the shortest decimal that maps back to the same float, so rounding
	 * works on the printed value rather than on the binary expansion. With HALF_DOWN at 2 places,
	 * 0.125 becomes 0.12 and 0.126 becomes 0.13. A null d fails on unboxing, and NaN or an
	 * infinity fails in the BigDecimal constructor.
	 */
	public static Float roundFloat (final int places, Float d) {
     return new BigDecimal(Float.toString(d)).setScale(places,
     BigDecimal.ROUND_HALF_DOWN).floatValue();
	}
	
	/**
	 * These hold the last tilt that passed the threshold. Both start at 0.
	 */
	float previousTiltX = 0, previousTiltY = 0;

	/**
	 * Display.getOrientation() returns a rotation from 0 to 3. Any value other than 0, 1 or 2 maps
	 * to "reverse landscape". The result is also stored in the orientationName field.
	 */
	public String getOrientationName(Context context) {
		int orientation = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
		        .getOrientation();
        if (orientation == 0) {
        	orientationName = "portrait";
        }
        else if (orientation == 1) {
        	orientationName = "landscape";
        }
        else if (orientation == 2) {
        	orientationName = "reverse portrait";
        }
        else {
        	orientationName = "reverse landscape";
        }
        return orientationName;     
	}
}
