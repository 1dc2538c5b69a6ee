/*
 * Runs the same three tests against each of the four wallpaper services, with the parameters
 * naming the private fields and preference keys each one uses. The host stores the settings,
 * starts the service and makes it visible; the tests then read fields by reflection and compare
 * the lines the engine logged. The first test checks that low density with fast speed gives the
 * low counts and the fast motion objects, and that tilt moves the scene and hiding stops the
 * sensor. The second checks that each particle layer has at most one initializer of each class.
 * The third checks that unknown values keep the first counts, along with the orientation handling
 * and the rounding.
 */
package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

import static com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD.WallpaperHost.field;
import static com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD.WallpaperHost.lastLog;
import static com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD.WallpaperHost.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import unnamed.ParticleSystem;

/**
 * The four wallpapers, each through its own code: the names say where each one keeps what it
 * read and built. Rain reads two densities and two speeds, for its rain and its drops.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpapersTest {

    @Parameters(name = "{0}")
    public static List<Object[]> wallpapers() {
        // Each row follows the constructor's order: service class, group label, rounding method,
        // density keys, speed keys, count fields, counts for low, counts for unknown values,
        // motion fields and fast motion fields. Rain has two of each, one for its rain and one for
        // its splashes.
        return List.of(
                new Object[]{Wallpaper_SnowWallpaperActivity.class, "group of 8", "roundToScale",
                        new String[]{"optionSnowDensity"}, new String[]{"optionSnowSpeed"},
                        new String[]{"nearFlakeCount"}, new int[]{100}, new int[]{150},
                        new String[]{"nearFlakeMotion", "farSparkMotion"}, new String[]{"fastNearFlakeMotion", "fastFarSparkMotion"}},
                new Object[]{Wallpaper_RandomWallpaperActivity.class, "group of 8", "roundFloat",
                        new String[]{"optionSnowDensity"}, new String[]{"optionSnowSpeed"},
                        new String[]{"count1"}, new int[]{50}, new int[]{150},
                        new String[]{"motion1"}, new String[]{"fastMotion1"}},
                new Object[]{Wallpaper_CloverWallpaperActivity.class, "group of 8", "roundFloat",
                        new String[]{"optionSnowDensity"}, new String[]{"optionSnowSpeed"},
                        new String[]{"layer1Count"}, new int[]{60}, new int[]{150},
                        new String[]{"layer1Preset"}, new String[]{"fastLayer1Preset"}},
                new Object[]{Wallpaper_RainWallpaperActivity.class, "group of 10", "roundFloat",
                        new String[]{"optionRainDensity", "optionRainDropsDensity"}, new String[]{"optionRainSpeed", "optionRainDropsSpeed"},
                        new String[]{"maxRainCount", "splashCountA"}, new int[]{200, 6}, new int[]{600, 12},
                        new String[]{"rainCurve", "dropsCurveA"}, new String[]{"rainSpeedFast", "splashSpeedFastA"}});
    }

    /** Where each wallpaper keeps its particle layers. */
    private static final Map<Class<?>, String> GROUPS = Map.of(Wallpaper_SnowWallpaperActivity.class, "scene",
            Wallpaper_RandomWallpaperActivity.class, "particleGroup", Wallpaper_CloverWallpaperActivity.class, "sceneGroup",
            Wallpaper_RainWallpaperActivity.class, "rootEntity");

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh host and a newly
     * registered sensor.
     */
    private final WallpaperHost host = new WallpaperHost();

    private final Class<? extends WallpaperService> type;

    /**
     * The label the engine puts in its log lines for this wallpaper's group, such as "hidden group
     * of 8".
     */
    private final String group;

    private final String rounding;

    private final String[] densityKeys;

    private final String[] speedKeys;

    private final String[] countFields;

    /**
     * Counts expected when every density key holds low, one per count field.
     */
    private final int[] lowCounts;

    /**
     * Counts expected when the density value is not recognised, such as dense, one per count
     * field.
     */
    private final int[] firstCounts;

    private final String[] motionFields;

    /**
     * Paired by index with motionFields: under fast speed, each motion field must hold the very
     * object in its fast field.
     */
    private final String[] fastMotions;

    public WallpapersTest(Class<? extends WallpaperService> type, String group, String rounding, String[] densityKeys, String[] speedKeys,
                          String[] countFields, int[] lowCounts, int[] firstCounts, String[] motionFields, String[] fastMotions) {
        this.type = type;
        this.group = group;
        this.rounding = rounding;
        this.densityKeys = densityKeys;
        this.speedKeys = speedKeys;
        this.countFields = countFields;
        this.lowCounts = lowCounts;
        this.firstCounts = firstCounts;
        this.motionFields = motionFields;
        this.fastMotions = fastMotions;
    }

    /**
     * Writes the same value to every density key and every speed key. The editor is returned
     * uncommitted so callers can add more before commit.
     */
    private SharedPreferences.Editor store(String density, String speed) {
        SharedPreferences.Editor editor = host.prefs().edit();
        for (String key : densityKeys) {
            editor.putString(key, density);
        }
        for (String key : speedKeys) {
            editor.putString(key, speed);
        }
        return editor;
    }

    @Test
    public void startsFromStoredSettingsAndMovesWithTilt() throws Exception {
        // Particles are switched off, so the group is expected to log as hidden, and bg2 is the
        // background expected in the log.
        store("low", "fast").putString("optionBackground", "bg2").putBoolean("optionEnableParticles", false).commit();
        WallpaperService wallpaper = host.start(type);

        for (int i = 0; i < countFields.length; i++) {
            assertEquals(lowCounts[i], field(wallpaper, countFields[i]));
            // Each count must also appear as the maximum of an attached particle system.
            assertTrue(log().contains("attached particle system (max " + lowCounts[i] + ")"));
        }
        for (int i = 0; i < motionFields.length; i++) {
            // assertSame requires the same instance, not just an equal one.
            assertSame(field(wallpaper, fastMotions[i]), field(wallpaper, motionFields[i]));
        }
        assertTrue(log().contains("hidden " + group));
        // Being the last line logged means loading the background is the final step of starting.
        assertEquals("atlas source gfx/bg2.jpg at 0,0", lastLog());

        host.tilt(0.1F, 0.5F);
        // The first reading, (0.1, 0.5), logs no parallax line.
        assertFalse(lastLog().startsWith("parallax"));
        host.tilt(0.5F, -0.25F);
        // For (0.5, -0.25) the logged values are each the reading times 17: 0.5 × 17 = 8.5 and
        // -0.25 × 17 = -4.25.
        assertEquals("parallax value 8.5,-4.25", lastLog());

        assertTrue(host.sensorOn());
        host.hide();
        // Hiding the wallpaper removes its sensor listener.
        assertFalse(host.sensorOn());
        host.prefs().edit().putBoolean("optionParallax", false).commit();
        host.show();
        // With parallax switched off before show, showing again registers no listener, so the
        // setting is read on each show.
        assertFalse(host.sensorOn());
    }

    @Test
    public void givesEachLayerItsOwnInitializersAtHighDensity() throws Exception {
        store("high", "normal").commit();
        WallpaperService wallpaper = host.start(type);

        // Reads the children list of the field where this wallpaper keeps its layers and checks
        // only the layers that are particle systems.
        for (Object layer : (List<?>) field(field(wallpaper, GROUPS.get(type)), "children")) {
            if (layer instanceof ParticleSystem) {
                List<Class<?>> kinds = new ArrayList<>();
                for (Object initializer : (List<?>) field(layer, "initializers")) {
                    // The failure message names the layer and the repeated initializer class.
                    assertFalse(layer + " has two " + initializer.getClass(), kinds.contains(initializer.getClass()));
                    kinds.add(initializer.getClass());
                }
            }
        }
    }

    @Test
    public void keepsItsLayersForUnknownValuesAndFollowsTheDisplay() throws Exception {
        // Neither dense nor warp is a known value, so counts stay at firstCounts and the first
        // motion field stays null.
        store("dense", "warp").commit();
        WallpaperService wallpaper = host.start(type);

        for (int i = 0; i < countFields.length; i++) {
            assertEquals(firstCounts[i], field(wallpaper, countFields[i]));
        }
        assertNull(field(wallpaper, motionFields[0]));

        // Started in portrait: turning to landscape stretches the particles and the background,
        // turning back resets them.
        Configuration turned = new Configuration();
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        wallpaper.onConfigurationChanged(turned);
        // The x and y scales are close to reciprocals (1.79 × 0.56 ≈ 1.0), and the sprite gets the
        // same pair.
        assertTrue(log().containsAll(List.of(group + " scale x 1.79", group + " scale y 0.56", group + " at 220.0,-340.0",
                "sprite scale x 1.79", "sprite scale y 0.56")));
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        wallpaper.onConfigurationChanged(turned);
        // Turning back logs a scale of 1.0 and a position of 0,0 again.
        assertTrue(log().containsAll(List.of(group + " scale x 1.0", group + " at 0.0,0.0", "sprite scale y 1.0")));

        // Each display rotation has its name; away from portrait the tilt axes swap.
        Method orientationName = type.getMethod("getOrientationName", Context.class);
        assertEquals("portrait", orientationName.invoke(wallpaper, wallpaper));
        host.rotate(Surface.ROTATION_90);
        assertEquals("landscape", orientationName.invoke(wallpaper, wallpaper));
        host.tilt(-0.25F, 0.5F);
        // In landscape, the reading (-0.25, 0.5) logs the same 8.5,-4.25 as (0.5, -0.25) in
        // portrait, so x and y swap with no change of sign.
        assertEquals("parallax value 8.5,-4.25", lastLog());
        host.rotate(Surface.ROTATION_180);
        assertEquals("reverse portrait", orientationName.invoke(wallpaper, wallpaper));
        host.rotate(Surface.ROTATION_270);
        assertEquals("reverse landscape", orientationName.invoke(wallpaper, wallpaper));

        // Half-down rounding of the printed digits
        assertEquals(0.12F, type.getMethod(rounding, int.class, Float.class).invoke(null, 2, 0.125F));
        assertEquals(0.13F, type.getMethod(rounding, int.class, Float.class).invoke(null, 2, 0.126F));
    }
}
