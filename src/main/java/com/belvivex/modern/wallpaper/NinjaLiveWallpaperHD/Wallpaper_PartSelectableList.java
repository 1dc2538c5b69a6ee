/*
 * Reads the background names from the gfx asset folder once, in the constructor. When the dialog
 * opens, it wraps them in an adapter that reads each lock flag from the shared preferences, greys
 * the locked rows and hands each thumbnail to the image loader, which loads it in the background.
 * A click on an enabled row goes through callChangeListener before setValue, so a listener can
 * refuse it. When the dialog closes, the hosting context is told if it implements DismissCallback.
 */
package com.belvivex.modern.wallpaper.NinjaLiveWallpaperHD;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The background chooser: lists the gfx/bgN backgrounds in numeric order, each with its thumbnail.
 * A background whose backgrounds_bgN flag is true is locked and can't be chosen.
 */
public class Wallpaper_PartSelectableList extends ListPreference {

    /** The screen that hosts the chooser is told when its dialog closes. */
    public interface DismissCallback {
        void onSelectionDismissed();
    }

    public Wallpaper_PartSelectableList(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] names = UIApplication.sortBackgrounds(UIApplication.listBackgroundNames(context, "gfx")).toArray(new String[0]);
        setEntries(names);
        setEntryValues(names);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        final CharSequence[] names = getEntryValues();
        // The flags are read on every isEnabled call rather than cached, so a flag changed before
        // the dialog opens shows up in that dialog.
        final SharedPreferences prefs = getContext().getSharedPreferences(Wallpaper_MainActivity.sharedPrefsName, Context.MODE_PRIVATE);
        final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.background_row, R.id.background_name, names) {
            @Override
            public boolean isEnabled(int position) {
                // A missing flag counts as unlocked. With ten backgrounds and only bg6 to bg10
                // flagged true, positions 0 to 4 are enabled and 5 to 9 are not.
                return !prefs.getBoolean("backgrounds_" + names[position], false);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ImageView thumbnail = row.findViewById(R.id.background_image);
                // The width is set on every bind because the super call may hand back a recycled
                // row.
                thumbnail.getLayoutParams().width = UIApplication.thumbnailWidth;
                ImageLoader.getInstance().displayImage("assets://gfx/" + names[position] + ".jpg", thumbnail);
                // The same flag check decides both whether the row takes clicks and its look: 40%
                // alpha when locked.
                boolean unlocked = isEnabled(position);
                row.setEnabled(unlocked);
                row.setAlpha(unlocked ? 1F : 0.4F);
                return row;
            }
        };
        // The dialog closes itself after a click; a locked background's click changes nothing.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A click on a locked position returns before any value is touched, while the
                // dialog still closes as usual.
                if (!adapter.isEnabled(which)) {
                    return;
                }
                String value = names[which].toString();
                // A false from callChangeListener leaves the previous value stored.
                if (callChangeListener(value)) {
                    setValue(value);
                }
            }
        });
        // With no OK button, clicking a row is the only way to choose a value.
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A context that does not implement DismissCallback is simply not told.
        if (getContext() instanceof DismissCallback) {
            ((DismissCallback) getContext()).onSelectionDismissed();
        }
    }
}
