/*
 * Sets up process-wide state when the application starts. It configures the shared image loader,
 * counts the "bg" assets under gfx, and derives a thumbnail width and a capped notification limit.
 * It then writes one boolean preference per background, once. The static counts are read
 * elsewhere, for example by the settings screen, and hold their default values until onCreate
 * replaces them. Sorting depends on the text after "bg" in each name being an integer.
 */
package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

import android.app.Application;
import android.content.Context;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashSet;
import java.util.TreeSet;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class UIApplication extends Application {


    /**
     * Replaced in onCreate by the integer in the number_of_notifications string resource, then
     * possibly capped.
     */
    public static int notificationLimit = 5;

    public static int backgroundCount = 10;

    /**
     * A fifth of the screen width, rounded; 1080 px gives 216.
     */
    public static int thumbnailWidth;


    private void initImageLoader(Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        config.threadPoolSize(5);

        config.denyCacheImageMultipleSizesInMemory();

        // With LIFO, the most recently requested images are loaded first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        ImageLoader.getInstance().init(config.build());
    }

    public void onCreate() {
        super.onCreate();


        initImageLoader(this);


        // Integer.parseInt throws NumberFormatException if the resource text is not an integer.
        notificationLimit = Integer.parseInt(getApplicationContext().getResources().getString(R.string.number_of_notifications));

        backgroundCount = listBackgroundNames(getApplicationContext(), "gfx").size();

        thumbnailWidth = Math.round(getBaseContext().getResources().getDisplayMetrics().widthPixels / 5F);

        // Keeps the limit below the background count. With 4 backgrounds and a limit of 5, the
        // limit becomes 2; integer division turns 1 background into 0.
        if (backgroundCount <= notificationLimit) {
            notificationLimit = backgroundCount / 2;

        }

        initBackgroundPrefs();
    }

    private void initBackgroundPrefs() {

        // The value is -1 when no counter has been stored.
        int savedCounter = getSharedPreferences(Wallpaper_MainActivity.sharedPrefsName, Context.MODE_PRIVATE).getInt("Brojac", -1);

        // The presence of the key for bg1 is treated as a sign that seeding has already run, so
        // the loop below runs only on the first start.
        if (!getSharedPreferences(Wallpaper_MainActivity.sharedPrefsName, Context.MODE_PRIVATE).contains("backgrounds_bg1")) {

            int init = 0;
            for (String name : sortBackgrounds(listBackgroundNames(getApplicationContext(), "gfx"))) {
                init++;
                // With a stored counter, the first savedCounter names in numeric order get false
                // and the rest get true. A counter of 7 over bg1..bg10 gives bg1..bg7 false and
                // bg8..bg10 true.
                if (savedCounter > -1) {
                    if (init <= savedCounter) {

                        getSharedPreferences(Wallpaper_MainActivity.sharedPrefsName, Context.MODE_PRIVATE).edit().putBoolean("backgrounds_" + name, false).apply();
                    } else {
                        getSharedPreferences(Wallpaper_MainActivity.sharedPrefsName, Context.MODE_PRIVATE).edit().putBoolean("backgrounds_" + name, true).apply();
                    }

                } else {
                    // With no counter, only the last notificationLimit names get true. 10
                    // backgrounds with a limit of 5 give bg1..bg5 false and bg6..bg10 true.
                    if (init <= backgroundCount - notificationLimit) {
                        getSharedPreferences(Wallpaper_MainActivity.sharedPrefsName, Context.MODE_PRIVATE).edit().putBoolean("backgrounds_" + name, false).apply();
                    } else {
                        getSharedPreferences(Wallpaper_MainActivity.sharedPrefsName, Context.MODE_PRIVATE).edit().putBoolean("backgrounds_" + name, true).apply();
                    }
                }
            }
        }
    }

    public static TreeSet<String> sortBackgrounds(HashSet<String> listNames) {
        TreeSet<String> bgsListSorted;
        TreeSet<String> helpList = new TreeSet<String>((listNames));
        // Because the set uses the comparator, two names whose numbers compare equal count as
        // duplicates, and only one of them is kept.
        bgsListSorted = new TreeSet(new BackgroundNameComparator());
        bgsListSorted.addAll(helpList);
        return bgsListSorted;
    }

    public static HashSet<String> listBackgroundNames(Context context, String path) {

        HashSet<String> list = new HashSet<String>();
        try {
            for (String name : context.getAssets().list(path)) {
                // Keeps names starting with "bg" and drops their last four characters, for example
                // a dot and a three-letter extension.
                if (name.startsWith("bg"))
                    list.add(name.substring(0, name.length() - 4));
            }
        } catch (IOException e) {
            // On failure the set returned holds only the names read so far, and may be empty.
            e.printStackTrace();
        }

        return list;
    }

    static class BackgroundNameComparator implements Comparator {
        public int compare(Object obj1, Object obj2) {
            String suffix;
            suffix = (String) obj1;
            // Takes the text after the first "bg"; Integer.parseInt below throws if that text is
            // not an integer.
            String a = suffix.substring(suffix.indexOf("bg") + 2);

            suffix = (String) obj2;
            String b = suffix.substring(suffix.indexOf("bg") + 2);


            return Integer.parseInt(a) - Integer.parseInt(b);
        }
    }


}
