/*
 * Preference screen for the wallpaper. It shows a banner ad only when a network is active, stores
 * the screen size in static fields, and locks screens under six inches to portrait. It binds its
 * preferences to the file named by Wallpaper_MainActivity and picks the rain or the default XML
 * layout from a string resource. The listener attached to each preference accepts every value, so
 * changes are stored unchecked. onDestroy unregisters the change listener through the preference
 * manager and destroys the ad view if one was created.
 */
package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

@SuppressLint("WrongConstant")
public class WallpaperSettings extends PreferenceActivity implements
        OnSharedPreferenceChangeListener, Wallpaper_PartSelectableList.DismissCallback {

    /**
     * Static; after onCreate it points to the separate "mypref" file, not the file the preferences
     * are bound to.
     */
    public static SharedPreferences prefs;


    /**
     * Set from the default display on every onCreate and static so other classes can read it.
     */
    public static int screenWidth;

    public static int screenHeight;

    CheckBoxPreference raindropsPref;

    CheckBoxPreference enableParticlesPref;

    CheckBoxPreference settingsPref, parallaxPref;

    ListPreference rainDensityPref;

    ListPreference rainSpeedPref;
    ListPreference rainDropsDensityPref;

    ListPreference rainDropsSpeedPref;

    ListPreference snowSpeedPref;

    ListPreference snowDensityPref;


    Wallpaper_PartSelectableList backgroundPref;


    boolean enabledFlag;


    /**
     * Screen diagonal in inches, computed from pixels and density.
     */
    double screenDiagonal;


    /**
     * Holds the stored "Brojac" value, or backgroundCount minus notificationLimit when none is
     * stored.
     */
    int savedCounter;


    IntentFilter actionFilter;


    SharedPreferences mainPrefs;


    LinearLayout bottomBanner;


    private AdView adView;


    /**
     * Suppresses the warnings for Display.getWidth/getHeight and addPreferencesFromResource.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_banner);
        bottomBanner = findViewById(R.id.baannnerbottom);

        // When offline the banner is hidden and no ad view is created, so no space is left empty.
        if (isNetworkAvailable()) {
            loadBannerAd();
            bottomBanner.setVisibility(View.VISIBLE);
        } else {
            bottomBanner.setVisibility(View.GONE);
        }

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        enabledFlag = false;

        DisplayMetrics metrics = this.getBaseContext().getResources().getDisplayMetrics();
        // 1080x1920 at 480 dpi gives sqrt(1166400 + 3686400) / 480, about 4.59, so that screen is
        // locked to portrait.
        screenDiagonal = Math.sqrt(metrics.widthPixels * metrics.widthPixels + metrics.heightPixels * metrics.heightPixels) / metrics.densityDpi;

        if (screenDiagonal < 6.0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        mainPrefs = getSharedPreferences(Wallpaper_MainActivity.sharedPrefsName, MODE_PRIVATE);
        mainPrefs.registerOnSharedPreferenceChangeListener(this);

        // With 10 backgrounds and a limit of 5, a missing counter defaults to 5.
        savedCounter = mainPrefs.getInt("Brojac", UIApplication.backgroundCount - UIApplication.notificationLimit);
        // Must come before addPreferencesFromResource so the inflated preferences read and write
        // this file rather than the default one.
        getPreferenceManager().setSharedPreferencesName(Wallpaper_MainActivity.sharedPrefsName);
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);


        // The comparison ignores case, so "rain" also selects the rain layout.
        if (getString(R.string.particles_mode).equalsIgnoreCase("RAIN")) {
            addPreferencesFromResource(R.xml.wp_settings_rain);
        } else {
            addPreferencesFromResource(R.xml.wp_settings);
        }


        CheckBoxPreference checkBoxPreference = ((CheckBoxPreference) findPreference("optionParallax"));
        if (null != checkBoxPreference) {
            checkBoxPreference.setTitle(getResources().getString(R.string.optionParallax));
        }

        // findPreference returns null for keys absent from the chosen XML, which is why each
        // listener below is set only after a null check.
        snowSpeedPref = (ListPreference) findPreference("optionSnowSpeed");
        snowDensityPref = (ListPreference) findPreference("optionSnowDensity");
        parallaxPref = (CheckBoxPreference) findPreference("optionParallax");
        rainDensityPref = (ListPreference) findPreference("optionRainDensity");
        rainSpeedPref = (ListPreference) findPreference("optionRainSpeed");
        rainDropsDensityPref = (ListPreference) findPreference("optionRainDropsDensity");
        rainDropsSpeedPref = (ListPreference) findPreference("optionRainDropsSpeed");
        raindropsPref = (CheckBoxPreference) findPreference("Raindrops");
        settingsPref = (CheckBoxPreference) findPreference("optionSettings");
        enableParticlesPref = (CheckBoxPreference) findPreference("optionEnableParticles");


        // Returning true lets the framework store every new value as given.
        Preference.OnPreferenceChangeListener listener = new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference,
                                              Object newValue) {


                return true;
            }
        };


        if (raindropsPref != null) {
            raindropsPref.setOnPreferenceChangeListener(listener);
        }


        if (settingsPref != null) {
            settingsPref.setOnPreferenceChangeListener(listener);
        }


        if (rainDensityPref != null) {
            rainDensityPref.setOnPreferenceChangeListener(listener);
        }


        if (rainSpeedPref != null) {
            rainSpeedPref.setOnPreferenceChangeListener(listener);
        }


        if (rainDropsDensityPref != null) {
            rainDropsDensityPref.setOnPreferenceChangeListener(listener);
        }


        if (rainDropsSpeedPref != null) {
            rainDropsSpeedPref.setOnPreferenceChangeListener(listener);
        }


        if (snowSpeedPref != null) {
            snowSpeedPref.setOnPreferenceChangeListener(listener);
        }


        if (snowDensityPref != null) {
            snowDensityPref.setOnPreferenceChangeListener(listener);
        }


        if (parallaxPref != null) {
            parallaxPref.setOnPreferenceChangeListener(listener);
        }


        if (enableParticlesPref != null) {
            enableParticlesPref.setOnPreferenceChangeListener(listener);
        }


        backgroundPref = (Wallpaper_PartSelectableList) findPreference("optionBackground");
        // This line has no null check, so "optionBackground" must exist in both XML layouts or a
        // NullPointerException is thrown.
        backgroundPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });


        // The action is the package name with the suffix appended directly, with no separator.
        actionFilter = new IntentFilter(getPackageName() + "custom_intent_action");
    }


    protected void onStop() {

        super.onStop();

    }


    protected void onDestroy() {


        // Removes this activity as a listener before teardown so the preference file holds no
        // reference to a destroyed activity.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);


        // adView stays null when there was no network during onCreate.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    public void onBackPressed() {

        super.onBackPressed();


    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }


    @Override
    public void onSelectionDismissed() {


    }


    private void loadBannerAd() {


        // Placement id comes from the banner_fb string resource; the banner height is fixed at 50
        // dp.
        adView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);


        LinearLayout adContainer = findViewById(R.id.banner_container);


        // The view is placed in its container before loading, so a loaded ad has somewhere to
        // appear.
        adContainer.addView(adView);


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

                // Errors are only logged; the banner container stays visible.
                Log.e("Banner Error:: ", error.getErrorMessage() + " " + error.getErrorCode());
            }

            @Override
            public void onAdClicked(Ad ad) {


            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        // Loading is asynchronous; results arrive through the listener set above.
        adView.loadAd();


    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as unavailable; a network that is still connecting counts
        // as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
