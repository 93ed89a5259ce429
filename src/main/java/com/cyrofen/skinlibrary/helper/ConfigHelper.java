package com.cyrofen.skinlibrary.helper;

import android.content.Context;

import com.valvavel.forum.R;

/** The app's configured look and names. */
public final class ConfigHelper {

    private ConfigHelper() {
    }

    /** The theme's main colour (R.color.color_main). */
    public static int getColorMainInt(Context context) {
        return context.getResources().getColor(R.color.color_main, null);
    }

    /** The display name of the pai feature (R.string.pai_name). */
    public static String getPaiName(Context context) {
        return context.getString(R.string.pai_name);
    }
}
