/*
 * Gives every home-screen widget instance the same layout with a tap action that opens the
 * settings activity. The broadcast handler only passes to the base class, which routes update
 * broadcasts to onUpdate.
 */
package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class LWPWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;

        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            Intent intent = new Intent(context, WallpaperSettings.class);
            // Request code 0 and no flags, so each pass over the ids gets an equivalent
            // PendingIntent for the same settings intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wallpaper_widget_layout);
            views.setOnClickPendingIntent(R.id.widget, pendingIntent);
            // Each id is pushed separately; an empty id array changes nothing.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

}
