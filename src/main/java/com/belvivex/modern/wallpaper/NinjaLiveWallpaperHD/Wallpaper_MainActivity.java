/*
 * One shared constant names the preferences store; every getSharedPreferences call in this code
 * passes it, so the chooser, the tests and the host all read and write the same file.
 */
package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

/**
 * Names the one preferences file that WallpaperSettings writes and that UIApplication and the
 * wallpapers read.
 */
public class Wallpaper_MainActivity {

    public static final String sharedPrefsName = "wallpaper_settings";
}
